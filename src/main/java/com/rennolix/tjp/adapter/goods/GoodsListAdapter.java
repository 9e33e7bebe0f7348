/*
 * Binds product models into list rows showing the cover, shop, title with an optional mall badge,
 * discounted price, coupon, original price, monthly sales and an estimated earnings line. Each
 * bind decides visibility afresh for the coupon row, the original price and the earnings row, and
 * it resets the mall label. Holders are recycled and would otherwise keep the previous product's
 * state. Taps go to GoodsItemCallback with the bound position and model. The list is held by
 * reference, and only setTagId notifies the adapter.
 */
package com.rennolix.tjp.adapter.goods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rennolix.tjp.R;
import com.rennolix.tjp.biyingniao.BynUtils;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsModelV3;
import com.rennolix.tjp.utils.TjpUtils;

import java.util.List;

public class GoodsListAdapter extends RecyclerView.Adapter<GoodsListAdapter.ViewHolder> {
    private Context mContext;
    private List<BynGoodsModelV3> models;
    private int tagId;
    private GoodsItemCallback callback;

    public GoodsListAdapter(Context context, List<BynGoodsModelV3> models, GoodsItemCallback callback) {
        this.mContext = context;
        this.models = models;
        this.callback = callback;
    }

    /**
     * Adds to the shared list without notifying; the caller must notify the adapter before the row
     * shows.
     */
    public void addItem(BynGoodsModelV3 goodsModel) {
        this.models.add(goodsModel);
    }


    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
        notifyDataSetChanged();
    }

    public List<BynGoodsModelV3> getModels() {
        return models;
    }

    public void setModels(List<BynGoodsModelV3> models) {
        this.models = models;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.goods_list_item_view, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // When BynUtils.isCouponEmpty reports no coupon, the original price and the coupon row are
        // both hidden, and they are shown again otherwise. Both branches are needed because
        // holders are recycled.
        if (BynUtils.isCouponEmpty(models.get(position).getCoupon_money())) {
            holder.goodsPrice.setVisibility(View.GONE);
            holder.couponLin.setVisibility(View.GONE);
        } else {
            holder.goodsPrice.setVisibility(View.VISIBLE);
            holder.couponLin.setVisibility(View.VISIBLE);
        }

        // tk_rate is turned into text and parsed back as a float, whatever its declared type;
        // Float.parseFloat throws NumberFormatException if that text is not numeric.
        int appCommission = TjpUtils.getAppCommissionAmount(mContext, models.get(position).getFl_commission(), models.get(position).getFl_commission_amount(),
                String.valueOf(models.get(position).getDiscount_price()), Float.parseFloat(String.valueOf(models.get(position).getTk_rate())));

        // A commission of zero or less hides the earnings row; a positive one is formatted by
        // TjpUtils.changeF2Y after the 预估 prefix.
        if (appCommission <= 0) {
            holder.earningsLin.setVisibility(View.GONE);
        } else {
            holder.earningsLin.setVisibility(View.VISIBLE);
            holder.earningsMoney.setText("预估" + TjpUtils.changeF2Y(mContext, appCommission));
        }

        // The cover URL goes through BynUtils.getHttpsUrl before being parsed into a Uri for the
        // image request.
        holder.goodsCoverImg.setImageURI(Uri.parse(BynUtils.getHttpsUrl(models.get(position).getCover_image())));
        holder.shopName.setText(models.get(position).getShop_name());
        holder.discountPrice.setText(String.valueOf(models.get(position).getDiscount_price()));
        // Coupon and price text are set even when their views were hidden above, so the text is
        // current when a later bind shows them again.
        holder.couponMoney.setText(models.get(position).getCoupon_money() + "元券");
        holder.goodsPrice.setText("原价¥" + models.get(position).getPrice());
        holder.goodsSales.setText("月销" + models.get(position).getMonth_sales());

        String mallName = BynUtils.getMallName(models.get(position).getPlatform_id(), models.get(position).isIs_tmall());
        String title = models.get(position).getTitle();
        // The title gets three full-width spaces (U+3000) in front only when a mall label exists.
        // Without a label it is shown as-is, and the label is cleared so a recycled holder does not
        // show the previous product's.
        if (!TextUtils.isEmpty(mallName)) {
            holder.mallName.setText(mallName);
            holder.mallName.setBackgroundResource(BynUtils.getMallBg(mContext, models.get(position).getPlatform_id(), models.get(position).isIs_tmall()));
            holder.goodsTitle.setText("　　　" + title);
        } else {
            holder.mallName.setText("");
            // Resource id 0 removes the badge background left from a previous bind.
            holder.mallName.setBackgroundResource(0);
            holder.goodsTitle.setText(models.get(position).getTitle());
        }

        // A new listener is set on every bind. The callback null check happens at click time, and
        // the listener passes the position captured at bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.itemCallback(position, models.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView goodsCoverImg;
        public TextView shopName;
        public TextView mallName;
        public TextView goodsTitle;
        public TextView discountPrice;
        public TextView couponMoney;
        public TextView goodsPrice;
        public RelativeLayout couponLin;
        public TextView goodsSales;
        public RelativeLayout earningsLin;
        public TextView earningsMoney;

        public ViewHolder(View itemView) {
            super(itemView);
            goodsCoverImg = itemView.findViewById(R.id.goodsCoverImg);
            shopName = itemView.findViewById(R.id.shopName);
            mallName = itemView.findViewById(R.id.mallName);
            goodsTitle = itemView.findViewById(R.id.goodsTitle);
            discountPrice = itemView.findViewById(R.id.discountPrice);
            couponMoney = itemView.findViewById(R.id.couponMoney);
            goodsPrice = itemView.findViewById(R.id.goodsPrice);
            couponLin = itemView.findViewById(R.id.couponLin);
            goodsSales = itemView.findViewById(R.id.goodsSales);
            earningsLin = itemView.findViewById(R.id.earningsLin);
            earningsMoney = itemView.findViewById(R.id.earningsMoney);
        }
    }

    /**
     * Public dp-to-pixel helper that rounds to nearest by adding 0.5 before truncating; e.g. 8 dp
     * at density 3 gives 24.5, cast to 24.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5F);
    }
}
