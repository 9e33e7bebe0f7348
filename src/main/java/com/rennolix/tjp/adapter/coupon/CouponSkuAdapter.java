/*
 * Binds each coupon specification's logo and name and marks the selected one. The coupon model is
 * kept only to supply a fallback logo, and the chosen logo address goes through
 * BynUtils.getHttpsUrl before loading. setTagId stores the index and redraws every row. A tap only
 * reports the position and specification, so the host decides whether to call setTagId.
 */
package com.rennolix.tjp.adapter.coupon;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rennolix.tjp.R;
import com.rennolix.tjp.biyingniao.BynUtils;
import com.rennolix.tjp.biyingniao.model.coupon.v3.BynCouponModelV3;
import com.rennolix.tjp.biyingniao.model.coupon.v3.BynCouponSkuModelV3;

import java.util.List;

/**
 * The coupon's specifications side by side, logo (the coupon's when the specification has none)
 * and name; the one at tagId is drawn selected.
 */
public class CouponSkuAdapter extends RecyclerView.Adapter<CouponSkuAdapter.ViewHolder> {

    private Context mContext;
    private List<BynCouponSkuModelV3> models;
    /**
     * Supplies the logo for any specification whose own logo is empty; it must not be null when
     * that happens.
     */
    private BynCouponModelV3 couponModel;
    private ConnectCallback callback;
    /**
     * Starts on the first specification.
     */
    private int tagId = 0;

    public CouponSkuAdapter(Context mContext, List<BynCouponSkuModelV3> models, BynCouponModelV3 couponModel, ConnectCallback callback) {
        this.mContext = mContext;
        this.models = models;
        this.couponModel = couponModel;
        this.callback = callback;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
        // Redraws every row, so the old selection loses its mark and the new one gains it.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.coupon_sku_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        final BynCouponSkuModelV3 model = models.get(position);
        // Example: a specification with an empty logo shows the coupon's logo, and one with its
        // own logo shows that.
        String logo = TextUtils.isEmpty(model.getLogo()) ? couponModel.getLogo() : model.getLogo();
        viewHolder.skuIcon.setImageURI(Uri.parse(BynUtils.getHttpsUrl(logo)));
        viewHolder.skuName.setText(model.getName());
        // Colour and background are set in both states, because a recycled row may still carry the
        // other one.
        viewHolder.skuName.setTextColor(ContextCompat.getColor(mContext, tagId == position ? R.color.colorAccent : R.color.text_color_3));
        viewHolder.itemView.setBackgroundResource(tagId == position ? R.drawable.bg_sku_select : R.drawable.bg_text_2);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // model is captured at bind time, so the tap reports the specification that was
                // drawn.
                if (callback != null)
                    callback.itemCallback(position, model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView skuIcon;
        TextView skuName;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            skuIcon = itemView.findViewById(R.id.skuIcon);
            skuName = itemView.findViewById(R.id.skuName);
        }
    }

    public interface ConnectCallback {
        void itemCallback(int index, BynCouponSkuModelV3 skuModel);
    }
}
