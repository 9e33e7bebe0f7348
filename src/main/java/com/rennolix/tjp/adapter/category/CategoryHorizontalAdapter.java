/*
 * Draws a row of category tabs, one per model, colouring the selected one and showing its
 * underline. The host recolours the tabs with setTabColor and setTabActiveColor and moves the
 * selection with setTagId. None of these setters redraw, so the host calls notifyDataSetChanged
 * after them. A tap only reports the position and category to the callback; moving the highlight
 * is left to the host.
 */
package com.rennolix.tjp.adapter.category;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rennolix.tjp.R;
import com.rennolix.tjp.biyingniao.model.category.v3.BynCategoryModelV3;

import java.util.List;

/**
 * Horizontal category tabs; the tab at tagId is drawn in the active colour with a bar under it.
 */
public class CategoryHorizontalAdapter extends RecyclerView.Adapter<CategoryHorizontalAdapter.ViewHolder> {

    private Context mContext;
    private List<BynCategoryModelV3> models;
    private ConnectCallback callback;

    /**
     * The first tab ("首页", which the hosts put in front) is the selected one until a tap.
     */
    private int tagId = 0;
    /**
     * Tab colours ("#RRGGBB"); empty ones fall back to the app's text and accent colours.
     */
    private String tabColor;
    /**
     * Null or empty selects the app's colorPrimary for the active tab.
     */
    private String tabActiveColor;

    public CategoryHorizontalAdapter(Context mContext, List<BynCategoryModelV3> models, ConnectCallback callback) {
        this.mContext = mContext;
        this.models = models;
        this.callback = callback;
    }

    /**
     * Replaces the list without redrawing. The selection index is kept, so afterwards it may point
     * at a different category.
     */
    public void setModels(List<BynCategoryModelV3> models) {
        this.models = models;
    }

    /**
     * Callers redraw the tabs themselves after changing the selection.
     */
    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setTabColor(String tabColor) {
        this.tabColor = tabColor;
    }

    public void setTabActiveColor(String tabActiveColor) {
        this.tabActiveColor = tabActiveColor;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.category_horizontal_item_view, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        viewHolder.categoryName.setText(models.get(position).getName());
        int color;
        if (tagId == position) {
            // Color.parseColor throws IllegalArgumentException for text it cannot read, so a
            // non-empty colour must be in a form it accepts, such as "#FF5000".
            color = TextUtils.isEmpty(tabActiveColor) ? ContextCompat.getColor(mContext, R.color.colorPrimary) : Color.parseColor(tabActiveColor);
            viewHolder.categoryLine.setVisibility(View.VISIBLE);
        } else {
            color = TextUtils.isEmpty(tabColor) ? ContextCompat.getColor(mContext, R.color.text_color_3) : Color.parseColor(tabColor);
            // INVISIBLE rather than GONE keeps the bar's space, so selected and unselected tabs
            // stay the same height.
            viewHolder.categoryLine.setVisibility(View.INVISIBLE);
        }
        viewHolder.categoryName.setTextColor(color);
        // The bar takes the text colour, but it is seen only on the selected tab, where it is
        // visible.
        viewHolder.categoryLine.setBackgroundColor(color);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.itemCallback(position, models.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the list given last; it must not be null.
        return models.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView categoryName;
        public View categoryLine;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(R.id.categoryName);
            categoryLine = itemView.findViewById(R.id.categoryLine);
        }
    }

    public interface ConnectCallback {
        void itemCallback(int position, BynCategoryModelV3 model);
    }
}
