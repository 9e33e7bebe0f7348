/*
 * Feeds a RecyclerView with goods models, one community_item_view row per model. Binding fills the
 * cover, price, mall badge, an estimated-earnings block and a share text built by
 * refreshRecommendView. Every button in the row hands the bound position and model to the
 * ConnectCallback, and the two copy buttons also pass the share text as shown. The adapter holds
 * the caller's list itself rather than a copy, so edits through addItem, setModels or the caller
 * must be followed by a notify call before rows refresh.
 */
package com.rennolix.tjp.adapter.community;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rennolix.tjp.R;
import com.rennolix.tjp.biyingniao.BynUtils;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsModelV3;
import com.rennolix.tjp.utils.TjpUtils;

import java.util.List;

public class CommunityAdapter extends RecyclerView.Adapter<CommunityAdapter.ViewHolder> {

    /**
     * Starts at -1, so the first setTagId call with any other value triggers a full rebind.
     */
    private int tagId = -1;

    private List<BynGoodsModelV3> models;
    private Context mContext;
    private ConnectCallback callback;

    /**
     * Keeps the given list itself; the callback may be null, in which case every click handler
     * does nothing.
     */
    public CommunityAdapter(Context context, List<BynGoodsModelV3> data, ConnectCallback connectCallback) {
        mContext = context;
        models = data;
        callback = connectCallback;
    }

    //添加一个元素
    public void addItem(BynGoodsModelV3 data) {
        // Appends without notifying the RecyclerView; the caller must send a notify call before
        // the new row appears.
        models.add(data);
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        // Returns early on an unchanged id, so repeated calls with the same value cost no full
        // rebind.
        if (this.tagId == tagId) {
            return;
        }
        this.tagId = tagId;
        notifyDataSetChanged();
    }

    public List<BynGoodsModelV3> getModels() {
        return models;
    }

    public void setModels(List<BynGoodsModelV3> models) {
        // Swaps the backing list without notifying; getItemCount reads the new list at once, so
        // call notifyDataSetChanged right after.
        this.models = models;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so the row gets the parent's layout
        // params while RecyclerView itself attaches it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.community_item_view, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The commission fields, the discount price as text and tk_rate as a float feed
        // TjpUtils.getAppCommissionAmount; tk_rate goes through its string form, so a value whose
        // text is not a number throws NumberFormatException here.
        int earnings = TjpUtils.getAppCommissionAmount(mContext, models.get(position).getFl_commission()
                , models.get(position).getFl_commission_amount()
                , String.valueOf(models.get(position).getDiscount_price())
                , Float.parseFloat(String.valueOf(models.get(position).getTk_rate())));
        // INVISIBLE rather than GONE keeps the earnings block's space, so rows with and without
        // earnings keep the same layout; zero and negative amounts are both hidden.
        if (earnings <= 0) {
            holder.earningsLin.setVisibility(View.INVISIBLE);
        } else {
            holder.earningsLin.setVisibility(View.VISIBLE);
            holder.earningsMoney.setText(BynUtils.changeF2Y(earnings));
            holder.tips2.setText("预估" + TjpUtils.getAppCommissionTitle(mContext));
        }
        // The cover address passes through BynUtils.getHttpsUrl before being parsed into a Uri for
        // the drawee view.
        holder.goodsCoverImg.setImageURI(Uri.parse(BynUtils.getHttpsUrl(models.get(position).getCover_image())));
        holder.discountPrice.setText(String.valueOf(models.get(position).getDiscount_price()));
        String mallName = BynUtils.getMallName(models.get(position).getPlatform_id()
                , models.get(position).isIs_tmall());
        String title = models.get(position).getTitle();
        // With no mall name the badge is cleared, so a recycled holder does not show the previous
        // item's badge.
        if (TextUtils.isEmpty(mallName)) {
            holder.mallName.setText("");
            holder.mallName.setBackgroundResource(0);
            holder.goodsTitle.setText(models.get(position).getTitle());
        } else {
            holder.mallName.setText(mallName);
            holder.mallName.setBackgroundResource(BynUtils.getMallBg(mContext, models.get(position).getPlatform_id(), models.get(position).isIs_tmall()));
            // The title gets three ideographic spaces in front only when a badge is shown; the
            // empty-badge branch sets the plain title.
            holder.goodsTitle.setText("　　　" + title);
        }
        // The share text is rebuilt on every bind and stored in the TextView; both copy handlers
        // read it back from there instead of building it again.
        holder.recommendedInfo.setText(refreshRecommendView(models.get(position)));

        // 一键复制
        holder.copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Handlers index models with the position captured at bind time, so the list
                    // must be rebound after any change or a tap may report a different item or run
                    // past the end.
                    callback.itemCopyInfo(position, models.get(position), holder.recommendedInfo.getText().toString().trim());
                }
            }
        });
        // 复制文案
        holder.copyTextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Sends the same trimmed share text as the one-tap copy button above.
                    callback.itemCopyInfo(position, models.get(position), holder.recommendedInfo.getText().toString().trim());
                }
            }
        });
        // 去购买
        holder.buyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.itemBuyCallback(position, models.get(position));
                }
            }
        });

        holder.copyTklBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Unlike the two copy buttons, passes no text, only position and model.
                    callback.itemCopyTkl(position, models.get(position));
                }
            }
        });

        // 保存图片
        holder.saveImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Saving the image is routed through itemCallback with position and model.
                    callback.itemCallback(position, models.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Holds the row's views, looked up once when the row is inflated so binding does no
     * findViewById calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView goodsCoverImg;
        public TextView goodsTitle;
        public TextView mallName;
        public TextView discountPrice;// 到手价
        public TextView earningsMoney;// 预估赚
        public Button buyBtn;// 购买
        public TextView recommendedInfo;
        public Button copyBtn;// 一键复制
        public LinearLayout saveImgBtn;// 保存图片
        public LinearLayout copyTextBtn;// 一键复制文案
        public LinearLayout copyTklBtn;// 一键复制淘口令
        public LinearLayout earningsLin;// 赚
        public TextView tips2;// 赚

        public ViewHolder(View view) {
            super(view);
            goodsCoverImg = view.findViewById(R.id.goodsCoverImg);
            goodsTitle = view.findViewById(R.id.goodsTitle);
            mallName = view.findViewById(R.id.mallName);
            discountPrice = view.findViewById(R.id.discountPrice);
            earningsMoney = view.findViewById(R.id.earningsMoney);
            buyBtn = view.findViewById(R.id.buyBtn);
            recommendedInfo = view.findViewById(R.id.recommendedInfo);
            copyBtn = view.findViewById(R.id.copyBtn);
            saveImgBtn = view.findViewById(R.id.saveImgBtn);
            copyTextBtn = view.findViewById(R.id.copyTextBtn);
            copyTklBtn = view.findViewById(R.id.copyTklBtn);
            earningsLin = view.findViewById(R.id.earningsLin);
            tips2 = view.findViewById(R.id.tips2);
        }
    }

    /**
     * Implemented by the host; each method receives the bound position and the model at that
     * position.
     */
    public interface ConnectCallback {
        void itemCallback(int select_position, BynGoodsModelV3 data);

        void itemBuyCallback(int select_position, BynGoodsModelV3 data);

        void itemCopyInfo(int select_position, BynGoodsModelV3 data, String info);

        void itemCopyTkl(int select_position, BynGoodsModelV3 data);
    }

    /**
     * Returns the builder itself, which setText accepts as a CharSequence. The 在售价 line appears
     * only when the coupon is not empty. For title T, price 20, discount price 15 and a coupon,
     * the text starts with T, 【在售价】20元 and 【到手价】15元 on separate lines, then the commission line
     * with the app name, a dashed divider, the download link and the invite code, each line ending
     * in a newline.
     */
    public StringBuilder refreshRecommendView(BynGoodsModelV3 model) {
        StringBuilder builder = new StringBuilder();
        builder.append(model.getTitle())
                .append("\n");

        // 领券
        if (!BynUtils.isCouponEmpty(model.getCoupon_money())) {
            builder.append("【在售价】")
                    .append(model.getPrice())
                    .append("元")
                    .append("\n");
        }

        builder.append("【到手价】")
                .append(model.getDiscount_price())
                .append("元")
                .append("\n")
                // 赚
                .append("【用").append(mContext.getString(R.string.app_name)).append("再省】")
                .append(BynUtils.changeF2Y(model.getFl_commission_amount()))
                .append("元")
                .append("\n")
                .append("--------------------")
                .append("\n")
                .append("【下载APP】")
                .append(TjpUtils.getAppUrl(mContext))
                .append("\n")
                .append("【邀请码】")
                .append(TjpUtils.getRecommendCode(mContext))
                .append("\n");
        return builder;
    }

    /**
     * Converts dp to pixels by multiplying by screen density and adding 0.5 before the int cast,
     * which rounds positive results: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px. Negative
     * input truncates toward zero instead, so -10 dp at density 1.5 gives -14.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
