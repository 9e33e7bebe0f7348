/*
 * Binds flash-sale slots and remembers which one is highlighted. setModels both stores the list
 * and picks the starting highlight, and the constructor goes through it, so a new adapter already
 * highlights the current slot. setTagId and setModels never redraw. The host calls
 * notifyDataSetChanged and reads the choice back with getTagId.
 */
package com.rennolix.tjp.adapter.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rennolix.tjp.R;
import com.rennolix.tjp.biyingniao.model.goods.BynFlashSalesTimeModel;

import java.util.List;

/**
 * The strip of flash-sale time slots (time over status words). tagId is the highlighted slot; it
 * starts on the slot that is on now (status 1), else the first. A tap is reported to the callback.
 */
public class GoodsFlashSalesTitleAdapter extends RecyclerView.Adapter<GoodsFlashSalesTitleAdapter.ViewHolder> {
    private Context mContext;
    private List<BynFlashSalesTimeModel> models;
    private ConnectCallback callback;
    /**
     * Index into models. It is 0 when the list is empty or null, and then it matches no row.
     */
    private int tagId;

    public GoodsFlashSalesTitleAdapter(Context context, List<BynFlashSalesTimeModel> models, ConnectCallback callback) {
        this.mContext = context;
        this.callback = callback;
        setModels(models);
    }

    /**
     * Also moves tagId to the slot on now. Does not notify; the caller does.
     */
    public void setModels(List<BynFlashSalesTimeModel> models) {
        this.models = models;
        // Reset first, so a list with no slot on now falls back to the first slot.
        tagId = 0;
        // getItemCount reads the field just set, so a null list skips the loop. Example: statuses
        // 2, 1, 0 give tagId 1, and statuses 0, 2 give tagId 0.
        for (int i = 0; i < getItemCount(); i++) {
            if (models.get(i).getStatus() == 1) {
                tagId = i;
                // Stops at the first match, so if two slots report 1 the earlier one wins.
                break;
            }
        }
    }

    public int getTagId() {
        return tagId;
    }

    /**
     * Does not notify; the caller does.
     */
    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.goods_flash_sales_title_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final BynFlashSalesTimeModel model = models.get(position);
        holder.timeTv.setText(model.getTime());
        holder.statusTv.setText(model.getTitle());
        // Time and status share one colour: white for the highlighted slot, the
        // goods_flash_sales_title colour otherwise.
        int color = ContextCompat.getColor(mContext, position == tagId ? R.color.white : R.color.goods_flash_sales_title);
        holder.timeTv.setTextColor(color);
        holder.statusTv.setTextColor(color);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Reports the model captured at bind time. Moving the highlight is left to the
                    // host.
                    callback.itemCallback(position, model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView timeTv;
        TextView statusTv;

        ViewHolder(View itemView) {
            super(itemView);
            timeTv = itemView.findViewById(R.id.timeTv);
            statusTv = itemView.findViewById(R.id.statusTv);
        }
    }

    public interface ConnectCallback {
        void itemCallback(int position, BynFlashSalesTimeModel model);
    }
}
