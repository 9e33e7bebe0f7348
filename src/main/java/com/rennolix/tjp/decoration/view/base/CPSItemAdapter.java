/*
 * Binds ItemData entries to cps_item_view cells for a RecyclerView. Each bind sizes the cell and
 * its square picture from the values given to setSizes and setRadius. It loads the picture by URI
 * when one is given, and shows the title and price only when they have text. The setters only
 * store values, so cells already on screen pick up a change only after notifyDataSetChanged. A tap
 * passes the cell's current adapter position and its entry to the ConnectCallback, if one was
 * given.
 */
package com.rennolix.tjp.decoration.view.base;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rennolix.tjp.R;
import com.rennolix.tjp.decoration.model.ItemData;

import java.util.List;

/**
 * Entries of a list module: a square picture with its title and price below when they are given.
 */
public class CPSItemAdapter extends RecyclerView.Adapter<CPSItemAdapter.ViewHolder> {

    private final Context context;
    private List<ItemData> models;
    private final ConnectCallback callback;
    /**
     * Side of the square picture in px; it stays 0 until setSizes is called.
     */
    private int imageSize;
    /**
     * Width applied to every cell's root view, MATCH_PARENT until setSizes gives another.
     */
    private int itemWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int radius;
    /**
     * Colour string applied to titles only; when it is null or empty the title keeps the colour it
     * already has.
     */
    private String fontColor;

    public CPSItemAdapter(Context context, List<ItemData> models, ConnectCallback callback) {
        this.context = context;
        this.models = models;
        this.callback = callback;
    }

    /**
     * Replaces the list reference without notifying, so the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void setModels(List<ItemData> models) {
        this.models = models;
    }

    /** Picture side and entry width in px; the entry fills its cell when the width is MATCH_PARENT. */
    public void setSizes(int imageSize, int itemWidth) {
        this.imageSize = imageSize;
        this.itemWidth = itemWidth;
    }

    /** Corner radius in px. */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.cps_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        ItemData item = models.get(position);
        // Sizes are applied again on every bind because a recycled cell may have been bound with
        // earlier values.
        holder.itemView.getLayoutParams().width = itemWidth;
        holder.itemImg.getLayoutParams().width = imageSize;
        holder.itemImg.getLayoutParams().height = imageSize;
        // fromCornersRadius takes px, so the stored value is passed as it is; 0 gives square
        // corners.
        holder.itemImg.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(radius));
        // A null or empty image leaves the picture untouched rather than parsing an empty URI.
        if (!TextUtils.isEmpty(item.getImage())) {
            holder.itemImg.setImageURI(Uri.parse(item.getImage()));
        }
        show(holder.itemTitle, item.getTitle());
        // The price goes through the cps_item_price format only when present; otherwise null
        // reaches show, which hides the view, e.g. price "" → null → GONE.
        show(holder.itemPrice, TextUtils.isEmpty(item.getPrice()) ? null : context.getString(R.string.cps_item_price, item.getPrice()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // The position is read at tap time, not captured at bind, so it follows moves
                    // made after the bind.
                    callback.itemCallback(holder.getAdapterPosition(), models.get(holder.getAdapterPosition()));
                }
            }
        });
    }

    /**
     * Hides the view for null or empty text and shows it otherwise; the font colour is set only on
     * the title, so the price keeps its layout colour although it goes through here too.
     */
    private void show(TextView view, String text) {
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text);
        // fontColor must be a string Color.parseColor accepts, such as "#RRGGBB".
        if (!TextUtils.isEmpty(fontColor) && view.getId() == R.id.itemTitle) {
            view.setTextColor(Color.parseColor(fontColor));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return models == null ? 0 : models.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView itemImg;
        final TextView itemTitle, itemPrice;

        ViewHolder(View itemView) {
            super(itemView);
            itemImg = itemView.findViewById(R.id.itemImg);
            itemTitle = itemView.findViewById(R.id.itemTitle);
            itemPrice = itemView.findViewById(R.id.itemPrice);
        }
    }

    public interface ConnectCallback {
        void itemCallback(int index, ItemData item);
    }
}
