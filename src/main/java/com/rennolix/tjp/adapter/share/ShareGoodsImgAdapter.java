/*
 * Shows the share images as squares one third of the screen wide and tracks a selected flag for
 * each position in map, keyed 0 to size minus one. The adapter never changes a flag on a tap. The
 * caller flips one flag with setMap or sets them all with initMap, and reads them with
 * getMapByValue or getMap. Both the URL shown and the URL reported on a tap come from getImgUrl.
 */
package com.rennolix.tjp.adapter.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rennolix.tjp.R;
import com.rennolix.tjp.biyingniao.BynUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The goods images to share, as squares three to a row; each can be selected for saving. The map
 * holds one flag per adapter position, none selected at start. A tap reports the position and
 * image URL; the caller toggles it with setMap.
 */
public class ShareGoodsImgAdapter extends RecyclerView.Adapter<ShareGoodsImgAdapter.ViewHolder> {
    private Context mContext;
    private List<String> models;
    private ConnectCallback callback;
    private Map<Integer, Boolean> map = new HashMap<>();
    private int itemWidth;

    public ShareGoodsImgAdapter(Context context, List<String> models, String promotionUrl, ConnectCallback callback) {
        this.mContext = context;
        // A null list becomes an empty one, so the count and initMap need no null checks.
        this.models = models == null ? new ArrayList<String>() : models;
        this.callback = callback;
        // A screen 1080 px wide gives 360 px squares.
        itemWidth = context.getResources().getDisplayMetrics().widthPixels / 3;
        initMap(false);
    }

    /**
     * Sets every image's flag; the caller notifies.
     */
    public void initMap(boolean selected) {
        // Overwrites keys 0 to size-1. models is never reassigned after construction, so these are
        // all the keys.
        for (int i = 0; i < models.size(); i++) {
            map.put(i, selected);
        }
    }

    /**
     * Toggles one image's flag and redraws it.
     */
    public void setMap(int position) {
        // A missing key counts as unselected, so the first toggle sets it to true.
        // notifyItemChanged redraws only that square.
        map.put(position, !Boolean.TRUE.equals(map.get(position)));
        notifyItemChanged(position);
    }

    public Map<Integer, Boolean> getMap() {
        // Returns the field itself, so changes made through it show at the next bind.
        return map;
    }

    /**
     * How many images have the given flag.
     */
    public int getMapByValue(boolean value) {
        int count = 0;
        // Flags {0:true, 1:false, 2:true} give 2 for true and 1 for false.
        for (Boolean selected : map.values()) {
            if (selected == value) count++;
        }
        return count;
    }

    public String getImgUrl(int position) {
        return BynUtils.getHttpsUrl(models.get(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.share_goods_img_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // New square params are set on every bind, so every image is itemWidth by itemWidth
        // whatever the layout declares.
        holder.goodsImg.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, itemWidth));
        holder.goodsImg.setImageURI(getImgUrl(position));
        // selectImg is shown only on images whose flag is true.
        holder.selectImg.setVisibility(Boolean.TRUE.equals(map.get(position)) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.itemCallback(position, getImgUrl(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView goodsImg;
        View selectImg;

        ViewHolder(View itemView) {
            super(itemView);
            goodsImg = itemView.findViewById(R.id.goodsImg);
            selectImg = itemView.findViewById(R.id.selectImg);
        }
    }

    public interface ConnectCallback {
        void itemCallback(int position, String value);
    }
}
