/*
 * Draws the bottom navigation menu as equal-width cells, one for each TabMenuModel. For each cell,
 * onBindViewHolder picks one of three icon modes and colours the text and icon by whether the
 * cell's position equals tagId. setTagId moves the highlight and redraws every cell. A tap only
 * reports the position and model to ConnectCallback; the highlight moves only when the caller then
 * calls setTagId.
 */
package com.rennolix.tjp.adapter.menu;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rennolix.tjp.R;
import com.rennolix.tjp.model.TabMenuModel;

import java.util.List;

/**
 * 底部菜单：每个菜单一格，平分屏宽。图标三种画法：网络图片（装修菜单），上下两层按颜色着色（isTint），
 * 或本地的普通/选中图标；文字取默认/选中颜色。只有 tagId 所在的一格画成选中。
 */
public class TabMenuAdapter extends RecyclerView.Adapter<TabMenuAdapter.ViewHolder> {

    private Context mContext;
    private List<TabMenuModel> models;
    private ConnectCallback callback;

    /**
     * 默认选中第一个菜单
     */
    private int tagId = 0;

    public TabMenuAdapter(Context mContext, List<TabMenuModel> models, ConnectCallback callback) {
        this.mContext = mContext;
        this.models = models;
        this.callback = callback;
    }

    /**
     * Swaps the list without notifying, so the caller must notify. Views that were already created
     * keep the width computed from the old count.
     */
    public void setModels(List<TabMenuModel> models) {
        this.models = models;
    }

    /**
     * Selection is by adapter position, not by model. notifyDataSetChanged rebinds every cell, so
     * the previously selected cell is redrawn as unselected.
     */
    public void setTagId(int tagId) {
        this.tagId = tagId;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.tab_menu_item_view, viewGroup, false);
        // Width is the screen width divided by the menu count: 1080 px and 4 menus give 270 px
        // each. Math.max keeps an empty list from dividing by zero.
        view.getLayoutParams().width = mContext.getResources().getDisplayMetrics().widthPixels / Math.max(1, models.size());
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        TabMenuModel model = models.get(position);
        boolean selected = tagId == position;
        viewHolder.name.setText(model.getName());
        // Falls back to grey #777777 when the configured title colour does not parse.
        viewHolder.name.setTextColor(parseColor(selected ? model.getTitleSelectColor() : model.getTitleDefaultColor(), "#777777"));

        // A non-empty default or selected URL switches the cell to the network image. The tint
        // mode also needs a non-zero top icon resource, and otherwise the local icons are used.
        // The three visibility lines below leave exactly one icon view shown.
        boolean isImage = !TextUtils.isEmpty(model.getSelect_image_url()) || !TextUtils.isEmpty(model.getDefault_image_url());
        boolean isTint = !isImage && model.isTint() && model.getTopIcon() != 0;
        viewHolder.imageIcon.setVisibility(isImage ? View.VISIBLE : View.GONE);
        viewHolder.tintLin.setVisibility(isTint ? View.VISIBLE : View.GONE);
        viewHolder.icon.setVisibility(!isImage && !isTint ? View.VISIBLE : View.GONE);
        if (isImage) {
            String url = selected ? model.getSelect_image_url() : model.getDefault_image_url();
            // When the URL for the current state is empty, null is passed instead of parsing an
            // empty string.
            viewHolder.imageIcon.setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
        } else if (isTint) {
            viewHolder.topIcon.setImageResource(model.getTopIcon());
            viewHolder.bottomIcon.setImageResource(model.getBottomIcon());
            // Each layer falls back to #DFC19C when its colour string does not parse.
            viewHolder.topIcon.setColorFilter(parseColor(selected ? model.getSelectTopColor() : model.getDefaultTopColor(), "#DFC19C"));
            viewHolder.bottomIcon.setColorFilter(parseColor(selected ? model.getSelectBottomColor() : model.getDefaultBottomColor(), "#DFC19C"));
        } else {
            viewHolder.icon.setImageResource(selected ? model.getIconSelected() : model.getIconNormal());
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time. The null check lets the adapter be built
                // without a callback, in which case taps do nothing.
                if (callback != null)
                    callback.itemCallback(position, models.get(position));
            }
        });
    }

    /**
     * 服务端配置的颜色可能为空或写错，此时用默认色
     */
    private static int parseColor(String color, String defaultColor) {
        // Color.parseColor throws on a null, empty or unknown string, and catching Exception turns
        // each of these into the fallback. The fallback itself must be a valid colour.
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return Color.parseColor(defaultColor);
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * tintLin is the view shown for the tint mode, whose two layers are topIcon and bottomIcon.
     * icon and imageIcon serve the other two modes.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public FrameLayout tintLin;
        public ImageView topIcon;
        public ImageView bottomIcon;
        public SimpleDraweeView imageIcon;
        public TextView name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            tintLin = itemView.findViewById(R.id.tintLin);
            topIcon = itemView.findViewById(R.id.topIcon);
            bottomIcon = itemView.findViewById(R.id.bottomIcon);
            imageIcon = itemView.findViewById(R.id.imageIcon);
            name = itemView.findViewById(R.id.name);
        }
    }

    public interface ConnectCallback {
        void itemCallback(int position, TabMenuModel model);
    }
}
