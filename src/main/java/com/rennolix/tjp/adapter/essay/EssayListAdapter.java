/*
 * Feeds a RecyclerView with essays, one essay_list_item_view row per EssayModel showing its image
 * and title. Tapping anywhere on a row reports the bound position and essay to ConnectCallback, if
 * one was given. The adapter holds the caller's list directly; addItem and setModels change it
 * without notifying, so the caller must send the notify call.
 */
package com.rennolix.tjp.adapter.essay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rennolix.tjp.R;
import com.rennolix.tjp.rennolix.model.EssayModel;

import java.util.List;

public class EssayListAdapter extends RecyclerView.Adapter<EssayListAdapter.ViewHolder> {

    /**
     * Starts at -1; setTagId rebinds all rows only when the id changes.
     */
    private int tagId = -1;

    private List<EssayModel> models;
    private Context mContext;
    private ConnectCallback callback;

    public EssayListAdapter(Context context, List<EssayModel> data, ConnectCallback connectCallback) {
        mContext = context;
        models = data;
        callback = connectCallback;
    }

    //添加一个元素
    public void addItem(EssayModel data) {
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

    public List<EssayModel> getModels() {
        return models;
    }

    public void setModels(List<EssayModel> models) {
        this.models = models;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.essay_list_item_view, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Passes the address string directly to the String overload of
        // SimpleDraweeView.setImageURI, with no Uri.parse step.
        holder.itemImg.setImageURI(models.get(position).getImg_url());
        holder.essayName.setText(models.get(position).getTitle());
        // The handler captures the bind-time position, so the list must be rebound after any
        // change or a tap may report the wrong essay.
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

    /**
     * Looks up the image and title views once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView itemImg;
        public TextView essayName;

        public ViewHolder(View view) {
            super(view);
            itemImg = view.findViewById(R.id.itemImg);
            essayName = view.findViewById(R.id.essayName);
        }
    }

    public interface ConnectCallback {
        void itemCallback(int select_position, EssayModel data);
    }

    /**
     * Density-scaled conversion, rounded for positive input: 12 dp at density 2 gives 24 + 0.5 =
     * 24.5, cast to 24.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
