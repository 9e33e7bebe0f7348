package com.rennolix.tjp.adapter.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennolix.tjp.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The parts of the share text (标题, 收益, 邀请码, 链接) as chips; a bound chip is selected. Every
 * part starts bound; putMap toggles one. A tap reports the chip's title.
 */
public class ShareBankAdapter extends RecyclerView.Adapter<ShareBankAdapter.ViewHolder> {
    private Context mContext;
    private List<String> models;
    private ConnectCallback callback;
    /**
     * Keyed by title, so duplicate titles share one flag.
     */
    private Map<String, Boolean> map = new HashMap<>();

    public ShareBankAdapter(Context context, List<String> models, ConnectCallback callback) {
        this.mContext = context;
        this.models = models;
        this.callback = callback;
        // Every title starts bound. A title not present here has no entry and counts as unbound.
        for (String title : models) {
            map.put(title, true);
        }
    }

    /**
     * Binds the part when unbound and unbinds it when bound, then redraws.
     */
    public void putMap(String title) {
        // A missing entry counts as unbound, so the first call for an unknown title binds it.
        map.put(title, !Boolean.TRUE.equals(map.get(title)));
        notifyDataSetChanged();
    }

    /**
     * Whether the part is bound into the share text.
     */
    public boolean isBound(String title) {
        return Boolean.TRUE.equals(map.get(title));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.share_bank_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final String title = models.get(position);
        holder.bankTitle.setText(title);
        // The selected state drives the chip's bound look.
        holder.bankTitle.setSelected(Boolean.TRUE.equals(map.get(title)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // A tap doesn't toggle the chip; the caller calls putMap.
                    callback.itemCallback(position, title);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView bankTitle;

        ViewHolder(View itemView) {
            super(itemView);
            bankTitle = itemView.findViewById(R.id.bankTitle);
        }
    }

    public interface ConnectCallback {
        void itemCallback(int position, String title);
    }
}
