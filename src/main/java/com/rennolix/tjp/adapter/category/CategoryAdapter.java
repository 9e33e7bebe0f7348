/*
 * Lists top-level categories as tappable rows and marks one as current. The host passes the list
 * and a callback. A tap reports the row's index and category, and the host moves the highlight
 * with setTagId, which redraws all rows only when the index changes.
 */
package com.rennolix.tjp.adapter.category;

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
import com.rennolix.tjp.biyingniao.model.category.v3.BynCategoryModelV3;

import java.util.List;

/**
 * Left list of the shop tab: one row per top category; the row at tagId is drawn highlighted.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    private Context mContext;
    private List<BynCategoryModelV3> models;
    private ConnectCallback callback;

    /**
     * -1 matches no position, so no row is highlighted until setTagId gives an index.
     */
    private int tagId = -1;

    public CategoryAdapter(Context mContext, List<BynCategoryModelV3> models, ConnectCallback callback) {
        this.mContext = mContext;
        this.models = models;
        this.callback = callback;
    }

    public void setTagId(int tagId) {
        // Skips the full redraw when the same row is selected again; for example, setTagId(2)
        // called twice redraws only once.
        if (this.tagId == tagId)
            return;
        this.tagId = tagId;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.category_item_view, viewGroup, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {

        viewHolder.categoryName.setText(models.get(position).getName());

        // Both branches set the colour and the background, because a recycled row may still carry
        // the other state.
        if (tagId == position) {
            viewHolder.categoryName.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_3));
            viewHolder.categoryName.setBackgroundResource(R.drawable.bg_text_1);
        } else {
            viewHolder.categoryName.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_2));
            viewHolder.categoryName.setBackgroundResource(R.drawable.bg_text_2);
        }

        // The listener keeps the position it was bound with and reads the list at tap time. With a
        // null callback, taps do nothing.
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
        // models must not be null. The list reference is stored as given, so the host's later
        // changes show after a notify.
        return models.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView categoryName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(R.id.categoryName);
        }
    }

    public interface ConnectCallback {
        void itemCallback(int index, BynCategoryModelV3 model);
    }
}
