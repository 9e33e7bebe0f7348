/*
 * Binds goods cards from a list the host can swap with setModels and then redraw. Each bind loads
 * the cover through BynUtils.getHttpsUrl, writes the title, prefixes the discount price with a
 * yuan sign and hooks a tap to GoodsItemCallback with that position and model.
 */
package com.rennolix.tjp.adapter.goods;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rennolix.tjp.R;
import com.rennolix.tjp.biyingniao.BynUtils;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsModelV3;

import java.util.List;

/**
 * Recommended goods as cards (cover, title, price after coupon); a tap hands the card's goods to
 * the callback, which may be null.
 */
public class GoodsRecommendGridAdapter extends RecyclerView.Adapter<GoodsRecommendGridAdapter.ViewHolder> {
    private Context mContext;
    /**
     * May be null; getItemCount then gives 0 rows, so no bind reads it.
     */
    private List<BynGoodsModelV3> models;
    private GoodsItemCallback callback;

    public GoodsRecommendGridAdapter(Context context, List<BynGoodsModelV3> models, GoodsItemCallback callback) {
        this.mContext = context;
        this.models = models;
        this.callback = callback;
    }

    /**
     * Does not notify; the caller does.
     */
    public void setModels(List<BynGoodsModelV3> models) {
        // Swaps the reference without copying, so later changes to the caller's list show after a
        // notify.
        this.models = models;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.goods_recommend_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final BynGoodsModelV3 model = models.get(position);
        holder.goodsCoverImg.setImageURI(Uri.parse(BynUtils.getHttpsUrl(model.getCover_image())));
        holder.goodsTitle.setText(model.getTitle());
        // The sign is joined to the price text as it comes, so 19.9 shows as ¥19.9; no rounding or
        // formatting is applied.
        holder.discountPrice.setText("¥" + model.getDiscount_price());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Reports the model captured at bind time, not a fresh lookup by position.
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
        SimpleDraweeView goodsCoverImg;
        TextView goodsTitle;
        TextView discountPrice;

        ViewHolder(View itemView) {
            super(itemView);
            goodsCoverImg = itemView.findViewById(R.id.goodsCoverImg);
            goodsTitle = itemView.findViewById(R.id.goodsTitle);
            discountPrice = itemView.findViewById(R.id.discountPrice);
        }
    }
}
