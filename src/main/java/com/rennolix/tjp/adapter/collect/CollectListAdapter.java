/*
 * Holds the favourite-goods list and binds each row's cover, title and formatted price. Items can
 * be appended with addItem or the list replaced with setModels. Neither redraws, so the caller
 * notifies afterwards. A tap reports the position and the model at that position when tapped.
 */
package com.rennolix.tjp.adapter.collect;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rennolix.tjp.R;
import com.rennolix.tjp.biyingniao.model.collect.BynCollectModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's favourite goods: cover, title and price; a tap hands the goods to the callback.
 * A null list (an empty first page) shows no rows.
 */
public class CollectListAdapter extends RecyclerView.Adapter<CollectListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * May start null: addItem creates a list on first use, and getItemCount treats null as zero
     * rows.
     */
    private List<BynCollectModel> models;
    private ConnectCallback callback;

    public CollectListAdapter(Context mContext, List<BynCollectModel> models, ConnectCallback callback) {
        this.mContext = mContext;
        this.models = models;
        this.callback = callback;
    }

    /**
     * When a list was passed in, this appends to that same object, so the caller's list gets the
     * new item too.
     */
    public void addItem(BynCollectModel model) {
        if (models == null) {
            models = new ArrayList<>();
        }
        models.add(model);
    }

    public void setModels(List<BynCollectModel> models) {
        // Replaces the reference without copying or redrawing; passing null empties the view after
        // a notify.
        this.models = models;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.collect_item_view, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        BynCollectModel model = models.get(position);
        viewHolder.goodsCoverImg.setImageURI(Uri.parse(String.valueOf(model.getCover_image())));
        viewHolder.goodsTitle.setText(model.getTitle());
        // The home_price string takes the discount price as its format argument.
        viewHolder.discountPrice.setText(mContext.getString(R.string.home_price, model.getDiscount_price()));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the list at tap time with the bound position. With a null callback, rows
                // do nothing when tapped.
                if (callback != null)
                    callback.itemCallback(position, models.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView goodsCoverImg;
        public TextView goodsTitle;
        public TextView discountPrice;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            goodsCoverImg = itemView.findViewById(R.id.goodsCoverImg);
            goodsTitle = itemView.findViewById(R.id.goodsTitle);
            discountPrice = itemView.findViewById(R.id.discountPrice);
        }
    }

    public interface ConnectCallback {
        void itemCallback(int pos, BynCollectModel model);
    }
}
