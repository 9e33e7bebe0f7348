/*
 * Binds one titled tile per YzCategoriesModel. Each tile's background is a fresh GradientDrawable
 * whose corner radius depends on shape and radius. A tap hands the bound position and its model to
 * ConnectCallback.
 */
package com.rennolix.tjp.yunzhong.adapter.category;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rennolix.tjp.R;
import com.rennolix.tjp.yunzhong.model.category.YzCategoriesModel;

import java.util.List;

/**
 * Grid of the shop's categories: one titled tile each. Shape 1 gives tiles with corners of
 * radius dp, any other shape round-ended tiles; a tap hands the tile's category to the callback.
 */
public class YzCategoryGridAdapter extends RecyclerView.Adapter<YzCategoryGridAdapter.ViewHolder> {

    private Context mContext;
    private List<YzCategoriesModel> models;
    private ConnectCallback callback;
    private int radius;
    /**
     * Shape defaults to 1, so until setShape is called, radius is used as is; radius itself
     * defaults to 0, which gives square corners.
     */
    private int shape = 1;

    public YzCategoryGridAdapter(Context mContext, List<YzCategoriesModel> models, ConnectCallback callback) {
        this.mContext = mContext;
        this.models = models;
        this.callback = callback;
    }

    /**
     * Only the reference changes; the caller must notify. Null gives an empty grid.
     */
    public void setModels(List<YzCategoriesModel> models) {
        this.models = models;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.yz_category_grid_item_view, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        viewHolder.categoryName.setText(models.get(position).getTitle());
        float density = mContext.getResources().getDisplayMetrics().density;
        // Each bind builds a new drawable, so tiles never share a corner radius or colour.
        GradientDrawable background = new GradientDrawable();
        background.setColor(ContextCompat.getColor(mContext, R.color.home_tile));
        // The radius is given in dp and scaled by density: with shape 1, radius 8 at density 2
        // gives 16px. Any other shape uses 100dp, which rounds the short sides fully on any tile
        // under 200dp high.
        background.setCornerRadius((shape == 1 ? radius : 100) * density);
        viewHolder.categoryName.setBackground(background);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is read from the list at tap time, using the position captured at bind
                // time.
                if (callback != null)
                    callback.itemCallback(position, models.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView categoryName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(R.id.categoryName);
        }
    }

    public interface ConnectCallback {
        void itemCallback(int position, YzCategoriesModel model);
    }
}
