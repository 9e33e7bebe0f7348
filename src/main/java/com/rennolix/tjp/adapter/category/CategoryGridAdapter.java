/*
 * Lays out subcategory tiles, icon and name, and reports taps. The list can be replaced with
 * setModels, which does not redraw. The owner calls notifyDataSetChanged afterwards, as the
 * section adapter does when it reuses a holder.
 */
package com.rennolix.tjp.adapter.category;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rennolix.tjp.R;
import com.rennolix.tjp.biyingniao.model.category.v3.BynCategoryModelV3;

import java.util.List;

/**
 * Grid of subcategories: icon over name; a tap hands the tile's category to the callback.
 */
public class CategoryGridAdapter extends RecyclerView.Adapter<CategoryGridAdapter.ViewHolder> {

    private Context mContext;
    /**
     * May be null; getItemCount then reports 0, so onBindViewHolder never reads it.
     */
    private List<BynCategoryModelV3> models;
    private ConnectCallback callback;

    public CategoryGridAdapter(Context mContext, List<BynCategoryModelV3> models, ConnectCallback callback) {
        this.mContext = mContext;
        this.models = models;
        this.callback = callback;
    }

    /**
     * Swaps the list reference without copying or redrawing.
     */
    public void setModels(List<BynCategoryModelV3> models) {
        this.models = models;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.category_grid_item_view, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        viewHolder.categoryName.setText(models.get(position).getName());
        // The image is loaded only for a non-empty icon address.
        if (!TextUtils.isEmpty(models.get(position).getIcon())) {
            viewHolder.categoryIcon.setImageURI(Uri.parse(models.get(position).getIcon()));
        }
        // The click uses the position from this bind but reads the list at tap time, so it reports
        // whatever that list holds there.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback, tiles do nothing when tapped.
                if (callback != null)
                    callback.itemCallback(position, models.get(position));
            }
        });
    }

    /**
     * A category without children shows an empty grid.
     */
    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView categoryIcon;
        public TextView categoryName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            categoryIcon = itemView.findViewById(R.id.categoryIcon);
            categoryName = itemView.findViewById(R.id.categoryName);
        }
    }

    public interface ConnectCallback {
        void itemCallback(int position, BynCategoryModelV3 model);
    }
}
