/*
 * Builds one section per top category, each a name over a three-column nested grid of its
 * children. Each holder creates its own CategoryGridAdapter once and later swaps in the children
 * of whatever section it is bound to. Taps on a subcategory go straight from the grid to the
 * callback given here, with the position inside that section's grid.
 */
package com.rennolix.tjp.adapter.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennolix.tjp.R;
import com.rennolix.tjp.biyingniao.model.category.v3.BynCategoryModelV3;

import java.util.List;

/**
 * Right list of the shop tab: one section per top category, its name over a grid of its
 * subcategories. Section i belongs to row i of the left list.
 */
public class CategoryChildAdapter extends RecyclerView.Adapter<CategoryChildAdapter.ViewHolder> {

    private Context mContext;
    private List<BynCategoryModelV3> models;
    /**
     * Handed unchanged to every nested grid; this adapter never calls it itself.
     */
    private CategoryGridAdapter.ConnectCallback callback;

    public CategoryChildAdapter(Context mContext, List<BynCategoryModelV3> models, CategoryGridAdapter.ConnectCallback callback) {
        this.mContext = mContext;
        this.models = models;
        this.callback = callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.category_child_item_view, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        viewHolder.categoryName.setText(models.get(position).getName());
        // The grid adapter is made once per holder and given the section's children on each bind.
        if (viewHolder.gridAdapter == null) {
            viewHolder.gridAdapter = new CategoryGridAdapter(mContext, models.get(position).getChildren(), callback);
            // Three columns: a section with 7 children lays out as rows of 3, 3 and 1.
            viewHolder.gridRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            viewHolder.gridRecyclerView.setAdapter(viewHolder.gridAdapter);
        } else {
            // A recycled holder still shows its last section's children, so the new list is set
            // and the grid redrawn.
            viewHolder.gridAdapter.setModels(models.get(position).getChildren());
            viewHolder.gridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // models must not be null. Null children are fine, because the grid counts them as zero
        // tiles.
        return models.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView categoryName;
        public RecyclerView gridRecyclerView;
        public CategoryGridAdapter gridAdapter;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(R.id.categoryName);
            gridRecyclerView = itemView.findViewById(R.id.gridRecyclerView);
        }
    }
}
