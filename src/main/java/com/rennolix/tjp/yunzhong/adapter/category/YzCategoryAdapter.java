/*
 * Lists category titles in a RecyclerView and highlights the one whose position equals the
 * selected tag index. Row clicks go to the caller through ConnectCallback with the position and
 * model. The list passed in is held directly and can be swapped or grown, and setTagId redraws
 * every row only when the selection actually changes.
 */
package com.rennolix.tjp.yunzhong.adapter.category;

import android.annotation.SuppressLint;
import android.content.Context;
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

public class YzCategoryAdapter extends RecyclerView.Adapter<YzCategoryAdapter.ViewHolder> {

    private Context mContext;
    private List<YzCategoriesModel> models;
    private ConnectCallback callback;

    /**
     * Position of the highlighted row; -1 matches no position, so every row is drawn as
     * unselected.
     */
    private int tagId = -1;

    public YzCategoryAdapter(Context mContext, List<YzCategoriesModel> models, ConnectCallback callback) {
        this.mContext = mContext;
        this.models = models;
        this.callback = callback;
    }

    /**
     * Appends to the shared list without notifying, so the caller must refresh the adapter to show
     * the new row.
     */
    public void addItem(YzCategoriesModel model) {
        models.add(model);
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        // Skips the redraw when the same index is set again, avoiding a full rebind.
        if (this.tagId == tagId)
            return;
        this.tagId = tagId;
        notifyDataSetChanged();
    }

    public List<YzCategoriesModel> getModels() {
        return models;
    }

    /**
     * Replaces the list without notifying; a redraw happens only on a later notify, for example
     * from setTagId.
     */
    public void setModels(List<YzCategoriesModel> models) {
        this.models = models;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.category_item_view, viewGroup, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull YzCategoryAdapter.ViewHolder viewHolder, final int position) {

        viewHolder.categoryName.setText(models.get(position).getTitle());

        // Selection is by position, not by model, so reordering or inserting items moves the
        // highlight to whatever item lands at that index.
        if (tagId == position) {
            viewHolder.categoryName.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_3));
            viewHolder.categoryName.setBackgroundResource(R.drawable.bg_text_1);
        } else {
            viewHolder.categoryName.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_2));
            viewHolder.categoryName.setBackgroundResource(R.drawable.bg_text_2);
        }

        // The listener captures the position it was bound with; after list changes without a
        // rebind, a click reports that older index.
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
        return models.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView categoryName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(R.id.categoryName);
        }
    }
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values, e.g. 3dp
        // at density 1.5 gives 4.5 + 0.5 = 5.0, so 5px.
        return (int) (dipValue * scale + 0.5f);
    }

    public interface ConnectCallback {
        void itemCallback(int index, YzCategoriesModel model);
    }

}
