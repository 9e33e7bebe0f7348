/*
 * Binds a list of suggestion strings to the suggestTitle text of search_suggest_item and passes a
 * tapped row's position and text to ConnectCallback. getItemCount and binding read the current
 * list, so after setModels they use the new one.
 */
package com.rennolix.tjp.adapter.search;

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
 * The keywords the server suggests for the text typed, one a row; a tap reports the keyword.
 */
public class SearchSuggestAdapter extends RecyclerView.Adapter<SearchSuggestAdapter.ViewHolder> {
    private Context mContext;
    private List<String> models;
    private ConnectCallback callback;

    public SearchSuggestAdapter(Context context, List<String> models, ConnectCallback callback) {
        this.mContext = context;
        this.models = models;
        this.callback = callback;
    }

    /**
     * Does not notify; the caller does.
     */
    public void setModels(List<String> models) {
        // models must not be null, since getItemCount calls size() on it.
        this.models = models;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.search_suggest_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Text and listener are reset on every bind, so a recycled row carries no text or position
        // from an earlier row.
        holder.suggestTitle.setText(models.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // A null callback makes taps do nothing.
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
        TextView suggestTitle;

        ViewHolder(View itemView) {
            super(itemView);
            suggestTitle = itemView.findViewById(R.id.suggestTitle);
        }
    }

    public interface ConnectCallback {
        void itemCallback(int position, String title);
    }
}
