/*
 * Lays out channel names from a string list. The name at index tagId gets colorPrimary text and a
 * visible underline; the others get text_color_3 and a hidden line. tagId starts at 0, so the
 * first channel is marked until setTagId is called. A tap only reports the index and name; moving
 * the mark is left to the caller.
 */
package com.rennolix.tjp.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rennolix.tjp.R;

import java.util.List;

/**
 * The search channels (malls) in one row; tagId is the highlighted one, the first at start. A tap
 * reports the channel's index and name.
 */
public class SearchChannelAdapter extends RecyclerView.Adapter<SearchChannelAdapter.ViewHolder> {
    private Context mContext;
    private List<String> models;
    private ConnectCallback callback;
    /**
     * Adapter position of the marked channel. A value outside the list marks no channel.
     */
    private int tagId;

    public SearchChannelAdapter(Context context, List<String> models, ConnectCallback callback) {
        this.mContext = context;
        this.models = models;
        this.callback = callback;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
        // Rebinds every row, since both the old and the new marked rows change.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.search_channel_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.channelName.setText(models.get(position));
        holder.channelName.setTextColor(ContextCompat.getColor(mContext, position == tagId ? R.color.colorPrimary : R.color.text_color_3));
        // INVISIBLE rather than GONE keeps the line's layout space in unmarked rows, so marking a
        // channel does not change its row's size.
        holder.channelLine.setVisibility(position == tagId ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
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
        TextView channelName;
        View channelLine;

        ViewHolder(View itemView) {
            super(itemView);
            channelName = itemView.findViewById(R.id.channelName);
            channelLine = itemView.findViewById(R.id.channelLine);
        }
    }

    public interface ConnectCallback {
        /**
         * Receives the tapped row's position as tagId and the channel name as value.
         */
        void itemCallback(int tagId, String value);
    }
}
