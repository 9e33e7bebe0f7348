/*
 * Binds YzOrderModel rows to yz_order_list_item and reports taps to ConnectCallback: copy button
 * taps send the order id, and row taps send the bound position and model. The adapter holds the
 * caller's list itself. addItem and setModels change it without notifying, so the caller must call
 * a notify method afterwards.
 */
package com.rennolix.tjp.yunzhong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennolix.tjp.R;
import com.rennolix.tjp.yunzhong.config.YzConfig;
import com.rennolix.tjp.yunzhong.fragment.order.YzOrderTypeFragment;
import com.rennolix.tjp.yunzhong.model.order.YzOrderModel;

import java.util.List;

/**
 * Order rows: goods title, order id with a copy button, settlement status, paid amount, commission
 * and order time.
 */
public class YzOrderListAdapter extends RecyclerView.Adapter<YzOrderListAdapter.ViewHolder> {

    private Context mContext;
    private List<YzOrderModel> models;
    private ConnectCallback callback;

    public YzOrderListAdapter(Context mContext, List<YzOrderModel> models, ConnectCallback callback) {
        this.mContext = mContext;
        // This is the caller's list itself, so addItem writes into it.
        this.models = models;
        this.callback = callback;
    }

    /**
     * The item is not shown until the caller notifies the adapter.
     */
    public void addItem(YzOrderModel model) {
        models.add(model);
    }

    /**
     * Only the reference is swapped; the caller must notify the adapter, and models must not be
     * null because getItemCount reads its size.
     */
    public void setModels(List<YzOrderModel> models) {
        this.models = models;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.yz_order_list_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        // The listeners below capture this model and the position from bind time.
        final YzOrderModel model = models.get(position);
        viewHolder.orderTitle.setText(model.getTitle());
        viewHolder.orderId.setText(mContext.getString(R.string.yz_order_id, model.getOrder_id()));
        viewHolder.orderStatus.setText(getStatusName(model.getStatus()));
        viewHolder.payAmount.setText(mContext.getString(R.string.yz_order_pay_amount, model.getPay_amount()));
        viewHolder.commission.setText(mContext.getString(R.string.yz_order_commission, model.getCommission()));
        viewHolder.createdAt.setText(model.getCreated_at());

        viewHolder.copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, taps are ignored.
                if (callback != null)
                    callback.copyOrderId(model.getOrder_id());
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.itemCallback(position, model);
            }
        });
    }

    /**
     * Status 1 pending, 2 settled, -1 failed, by the same labels as the order tabs.
     */
    private String getStatusName(int status) {
        // Status values with no case, ORDER_STATUS_ALL among them, get an empty label.
        switch (status) {
            case YzOrderTypeFragment.ORDER_STATUS_PENDING_SETTLEMENT:
                return YzConfig.ORDER_TYPE_PENDING_SETTLEMENT;
            case YzOrderTypeFragment.ORDER_STATUS_COMPLETE_SETTLEMENT:
                return YzConfig.ORDER_TYPE_COMPLETE_SETTLED;
            case YzOrderTypeFragment.ORDER_STATUS_FAILURE:
                return YzConfig.ORDER_TYPE_FAILURE;
            default:
                return "";
        }
    }

    @Override
    public int getItemCount() {
        // Unlike the category adapters, this has no null check.
        return models.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView orderTitle, orderId, copyBtn, orderStatus, payAmount, commission, createdAt;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            orderTitle = itemView.findViewById(R.id.orderTitle);
            orderId = itemView.findViewById(R.id.orderId);
            copyBtn = itemView.findViewById(R.id.copyBtn);
            orderStatus = itemView.findViewById(R.id.orderStatus);
            payAmount = itemView.findViewById(R.id.payAmount);
            commission = itemView.findViewById(R.id.commission);
            createdAt = itemView.findViewById(R.id.createdAt);
        }
    }

    /**
     * Implemented by the list's owner. copyOrderId gets the raw order id, not the formatted
     * yz_order_id text.
     */
    public interface ConnectCallback {
        void itemCallback(int position, YzOrderModel model);

        void copyOrderId(String order_id);
    }
}
