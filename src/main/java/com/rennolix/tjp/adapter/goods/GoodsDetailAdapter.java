/*
 * Shows a scrolling column of square images, one per URL string, each side set to the screen width
 * in pixels. The list passed in is kept by reference. addItem and setModels change it without
 * notifying the adapter, while setTagId stores an int and triggers a full rebind.
 */
package com.rennolix.tjp.adapter.goods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rennolix.tjp.R;
import com.rennolix.tjp.biyingniao.BynUtils;

import java.util.List;

public class GoodsDetailAdapter extends RecyclerView.Adapter<GoodsDetailAdapter.ViewHolder> {
    private Context mContext;
    private List<String> models;
    private int tagId;
    private ConnectCallback callback;
    private DisplayMetrics localDisplayMetrics;
    private float itemWidth;

    public GoodsDetailAdapter(Context context, List<String> models, ConnectCallback callback) {
        this.mContext = context;
        this.models = models;
        this.callback = callback;
        localDisplayMetrics = context.getResources().getDisplayMetrics();
        itemWidth = localDisplayMetrics.widthPixels;
    }

    /**
     * Appends to the shared list but raises no change event, so the new row appears only after the
     * caller notifies the adapter.
     */
    public void addItem(String goodsModel) {
        this.models.add(goodsModel);
    }


    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
        notifyDataSetChanged();
    }

    public List<String> getModels() {
        return models;
    }

    /**
     * Replaces the list reference without notifying the adapter.
     */
    public void setModels(List<String> models) {
        this.models = models;
    }

    @NonNull
    @Override
    public GoodsDetailAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.goods_detail_item, parent, false);
        return new GoodsDetailAdapter.ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull GoodsDetailAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Width and height both equal the screen width, so each image is a square spanning the
        // display; e.g. a 1080-pixel-wide screen gives 1080×1080.
        holder.itemImg.setLayoutParams(new LinearLayout.LayoutParams((int) itemWidth, (int) itemWidth));
        holder.itemImg.setImageURI(BynUtils.getHttpsUrl(models.get(position)));
        if (callback != null) {
            holder.itemImg.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Unlike the image request above, the long-press callback gets the stored
                    // string without https conversion.
                    callback.itemOnLongCallback(position, models.get(position));
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView itemImg;

        ViewHolder(View itemView) {
            super(itemView);
            itemImg = itemView.findViewById(R.id.itemImg);
        }
    }

    public interface ConnectCallback {
        void itemCallback(int position, String item);

        void itemOnLongCallback(int position, String item);
    }

    /**
     * Converts dp to pixels, adding 0.5 before the int cast to round to nearest; e.g. 10 dp at
     * density 2.75 gives 27.5 + 0.5 = 28.
     */
    private static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5F);
    }
}
