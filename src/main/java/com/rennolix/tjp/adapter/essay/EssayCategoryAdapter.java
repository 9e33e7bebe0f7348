/*
 * Feeds a RecyclerView with essay categories, each row showing a title, a horizontal child list of
 * that category's essays and a more button. Each holder builds its own EssayHorizontalListAdapter
 * on the first bind that has content and afterwards only swaps that adapter's list. Clicks on a
 * child essay go to the childCallback given at construction, shared by every child adapter, and
 * the more button reports the category to ConnectCallback.
 */
package com.rennolix.tjp.adapter.essay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennolix.tjp.R;
import com.rennolix.tjp.rennolix.model.EssayCategoryModel;

import java.util.ArrayList;
import java.util.List;

public class EssayCategoryAdapter extends RecyclerView.Adapter<EssayCategoryAdapter.ViewHolder> {

    private int tagId = -1;

    private List<EssayCategoryModel> models;
    private Context mContext;
    /**
     * Passed unchanged to every child adapter, so one handler receives essay clicks from all rows.
     */
    private EssayHorizontalListAdapter.ConnectCallback childCallback;
    private ConnectCallback callback;

    public EssayCategoryAdapter(Context context, List<EssayCategoryModel> data, ConnectCallback connectCallback, EssayHorizontalListAdapter.ConnectCallback childCallback) {
        mContext = context;
        models = data;
        callback = connectCallback;
        this.childCallback = childCallback;
    }

    //添加一个元素
    public void addItem(EssayCategoryModel data) {
        // Appends without a notify call; the caller must notify before the new row appears.
        models.add(data);
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        if (this.tagId == tagId) {
            return;
        }
        this.tagId = tagId;
        notifyDataSetChanged();
    }

    public List<EssayCategoryModel> getModels() {
        return models;
    }

    public void setModels(List<EssayCategoryModel> models) {
        this.models = models;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.essay_category_item_view, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.name.setText(models.get(position).getTitle());

        // A null or empty content list empties the row's child list, so a recycled holder does not
        // show another category's items.
        if (models.get(position).getContent() != null && models.get(position).getContent().size() > 0) {
            // First bind with content on this holder sets up the layout manager, adapter and
            // divider once. The decoration is added only here because addItemDecoration stacks, so
            // adding it on each bind would pile up dividers; its count comes from the category
            // this holder first shows.
            if (holder.collegeAdapter == null) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.collegeAdapter = new EssayHorizontalListAdapter(mContext, models.get(position).getContent(), childCallback);
                holder.childRecyclerView.setLayoutManager(linearLayoutManager);
                holder.childRecyclerView.setAdapter(holder.collegeAdapter);
                holder.childRecyclerView.addItemDecoration(new EssayListDividerItemDecoration(mContext, models.get(position).getContent().size()));
            } else {
                // A reused holder keeps its layout manager and decoration and only swaps the list;
                // notifyDataSetChanged is needed because setModels itself does not notify.
                holder.collegeAdapter.setModels(models.get(position).getContent());
                holder.collegeAdapter.notifyDataSetChanged();
            }
        } else if (holder.collegeAdapter != null) {
            // Uses a fresh empty list rather than null, since the child adapter's getItemCount
            // calls size on it.
            holder.collegeAdapter.setModels(new ArrayList<>());
            holder.collegeAdapter.notifyDataSetChanged();
        }

        holder.moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Reports the category at the bind-time position, which matches the tapped row
                    // only while the list is unchanged since the last bind.
                    callback.itemCallback(position, models.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public RecyclerView childRecyclerView;
        /**
         * Null until the first bind with non-empty content; a holder bound only to empty
         * categories never gets a child adapter, so its child list shows nothing.
         */
        public EssayHorizontalListAdapter collegeAdapter;
        public LinearLayout moreBtn;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            childRecyclerView = view.findViewById(R.id.childRecyclerView);
            moreBtn = view.findViewById(R.id.moreBtn);
        }
    }

    public interface ConnectCallback {
        void itemCallback(int select_position, EssayCategoryModel data);
    }

    /**
     * Same rounding dp-to-pixel conversion as in CommunityAdapter: 8 dp at density 3 gives 24 +
     * 0.5 = 24.5, cast to 24.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
