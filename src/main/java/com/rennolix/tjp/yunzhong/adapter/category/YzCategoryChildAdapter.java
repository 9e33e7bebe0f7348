/*
 * Vertical list of category sections. Each row shows its model's title above a 3-column grid of
 * the model's children, made by a nested YzCategoryGridAdapter. Radius and shape are held here and
 * pushed into every nested grid each time a row binds. Tile taps go straight to the grid callback
 * given here.
 */
package com.rennolix.tjp.yunzhong.adapter.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennolix.tjp.R;
import com.rennolix.tjp.yunzhong.model.category.YzCategoriesModel;

import java.util.List;

/**
 * Right list of the shop's category page: one section per model, its title over a grid of its
 * children. Tiles take the page's shape and corner radius.
 */
public class YzCategoryChildAdapter extends RecyclerView.Adapter<YzCategoryChildAdapter.ViewHolder> {

    private Context mContext;
    private List<YzCategoriesModel> models;
    private YzCategoryGridAdapter.ConnectCallback callback;
    /**
     * The radius is in dp and is applied only when shape is 1.
     */
    private int radius;
    /**
     * This defaults to 0, so unless setShape is called, every nested grid gets shape 0 and
     * round-ended tiles, even though the grid's own default is 1.
     */
    private int shape;

    public YzCategoryChildAdapter(Context mContext, List<YzCategoriesModel> models, YzCategoryGridAdapter.ConnectCallback callback) {
        this.mContext = mContext;
        this.models = models;
        this.callback = callback;
    }

    /**
     * Only the reference changes; the caller must notify. Null is allowed and shows no rows.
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
        View view = LayoutInflater.from(mContext).inflate(R.layout.category_child_item_view, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        viewHolder.categoryName.setText(models.get(position).getTitle());
        // Each holder creates its nested adapter once; a recycled holder only swaps the children
        // list.
        if (viewHolder.gridAdapter == null) {
            viewHolder.gridAdapter = new YzCategoryGridAdapter(mContext, models.get(position).getChild(), callback);
            viewHolder.gridRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            viewHolder.gridRecyclerView.setAdapter(viewHolder.gridAdapter);
        } else {
            viewHolder.gridAdapter.setModels(models.get(position).getChild());
        }
        // Radius, shape and notifyDataSetChanged are applied on every bind, so a recycled grid
        // redraws with the new section's children and the current settings.
        viewHolder.gridAdapter.setRadius(radius);
        viewHolder.gridAdapter.setShape(shape);
        viewHolder.gridAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView categoryName;
        public RecyclerView gridRecyclerView;
        public YzCategoryGridAdapter gridAdapter;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(R.id.categoryName);
            gridRecyclerView = itemView.findViewById(R.id.gridRecyclerView);
        }
    }
}
