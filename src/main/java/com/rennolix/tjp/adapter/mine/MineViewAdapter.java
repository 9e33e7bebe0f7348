/*
 * Shows a list of plain strings, each in the title TextView of mine_view_item_view, and passes the
 * position and string of a tapped row to ConnectCallback. The list reference is kept as passed and
 * has no setter, so changes go into that same list followed by a notify.
 */
package com.rennolix.tjp.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennolix.tjp.R;

import java.util.List;

/**
 * Rows of entries under a page's header, one title each; a tap hands the entry to the callback.
 */
public class MineViewAdapter extends RecyclerView.Adapter<MineViewAdapter.ViewHolder> {

    private Context mContext;
    private List<String> models;
    private ConnectCallback callback;

    public MineViewAdapter(Context mContext, List<String> models, ConnectCallback callback) {
        this.mContext = mContext;
        this.models = models;
        this.callback = callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mine_view_item_view, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        // The click listener is set again on every bind, so a recycled view reports the row it now
        // shows.
        viewHolder.title.setText(models.get(position));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // callback may be null, and taps then do nothing.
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
        public TextView title;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }

    public interface ConnectCallback {
        void itemCallback(int position, String title);
    }
}
