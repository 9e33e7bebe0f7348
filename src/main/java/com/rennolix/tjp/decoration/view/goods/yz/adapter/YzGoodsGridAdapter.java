/*
 * Binds GoodsDataModel entries to yz_goods_grid_item cards. onCreateViewHolder fixes each card's
 * picture size once, from sortStyle and the screen. onBindViewHolder applies the parts that belong
 * to each good: rounded corners, the thumbnail or else the full image, the text fields that
 * content_list chooses, and a sold-out badge. The setters store values without notifying, so the
 * caller refreshes the adapter after changing them. A tap passes the position and the good to
 * ConnectCallback, except when the good is sold out and disableType is "1".
 */
package com.rennolix.tjp.decoration.view.goods.yz.adapter;

import android.content.Context;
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
import com.rennolix.tjp.decoration.view.goods.yz.data.GoodsDataModel;

import java.util.Arrays;
import java.util.List;

/**
 * Goods cards of the shop goods module: square picture, then the fields content_list names
 * ("name", "pricenow", "priceold", "sales"; name and price when it is not given). sortStyle "2"
 * and "4" size the cards for two and three columns, "5" for one sideways row. Sold-out goods
 * (no stock) are marked, and cannot be tapped when disableType is "1".
 */
public class YzGoodsGridAdapter extends RecyclerView.Adapter<YzGoodsGridAdapter.ViewHolder> {

    /**
     * Fields shown when content_list is null; an empty list instead hides all four.
     */
    private static final List<String> DEFAULT_CONTENT = Arrays.asList("name", "pricenow");

    private final Context context;
    private List<GoodsDataModel> models;
    /**
     * Fixed per adapter because onCreateViewHolder computes the card sizes from it.
     */
    private final String sortStyle;
    private List<String> content_list;
    private final String disableType;
    private final ConnectCallback callback;
    /**
     * In dp; it is converted to px with the screen density at bind time.
     */
    private int border_radius;
    private boolean show_price_text;

    public YzGoodsGridAdapter(Context context, List<GoodsDataModel> models, String sortStyle, List<String> contentList,
                              String disableType, ConnectCallback callback) {
        this.context = context;
        this.models = models;
        this.sortStyle = sortStyle;
        this.content_list = contentList;
        this.disableType = disableType;
        this.callback = callback;
    }

    /** Card corner radius in dp. */
    public void setBorder_radius(int border_radius) {
        this.border_radius = border_radius;
    }

    public void setContent_list(List<String> content_list) {
        this.content_list = content_list;
    }

    /** Whether the price carries its label. */
    public void setShow_price_text(boolean show_price_text) {
        this.show_price_text = show_price_text;
    }

    /**
     * Adds to the current list in place without notifying, so the list passed in must be
     * modifiable.
     */
    public void addItem(GoodsDataModel model) {
        models.add(model);
    }

    public void setModels(List<GoodsDataModel> models) {
        this.models = models;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.yz_goods_grid_item, parent, false);
        float density = context.getResources().getDisplayMetrics().density;
        // Picture side is 120 dp for "5"; otherwise it is the screen width less 24 dp, split into
        // 3 columns for "4" and into 2 for any other value, e.g. 1080 px at density 3: (1080 − 72)
        // / 2 = 504 px, or / 3 = 336 px.
        int size = "5".equals(sortStyle) ? (int) (120 * density)
                : (int) ((context.getResources().getDisplayMetrics().widthPixels - 24 * density) / ("4".equals(sortStyle) ? 3 : 2));
        // Only the sideways row fixes the card width; the grid styles leave it to the layout.
        if ("5".equals(sortStyle)) {
            view.getLayoutParams().width = size;
        }
        ViewHolder holder = new ViewHolder(view);
        // Only the picture height is set here; its width comes from the layout.
        holder.goodsImg.getLayoutParams().height = size;
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final GoodsDataModel model = models.get(position);
        // Read on each bind, so setContent_list takes effect at the next refresh.
        List<String> content = content_list == null ? DEFAULT_CONTENT : content_list;
        float density = context.getResources().getDisplayMetrics().density;
        holder.goodsImg.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(border_radius * density));
        // The thumbnail is preferred and the full image is the fallback when it is null or empty;
        // with neither, no new image is set.
        String img = TextUtils.isEmpty(model.getThumb()) ? model.getImg() : model.getThumb();
        if (!TextUtils.isEmpty(img)) {
            holder.goodsImg.setImageURI(Uri.parse(img));
        }
        show(holder.goodsName, content.contains("name"), model.getName());
        // The price is formatted even when it is hidden; show_price_text picks the labelled
        // format.
        show(holder.goodsPrice, content.contains("pricenow"),
                context.getString(show_price_text ? R.string.yz_goods_price_label : R.string.yz_goods_price, model.getPricenow()));
        // The old price needs both its key in content_list and a non-empty value.
        show(holder.goodsPriceOld, content.contains("priceold") && !TextUtils.isEmpty(model.getPriceold()),
                context.getString(R.string.yz_goods_price, model.getPriceold()));
        show(holder.goodsSales, content.contains("sales"), context.getString(R.string.yz_goods_sales, model.getSales()));
        // Stock of 0 or less counts as sold out; the flag is captured so the tap check matches
        // what was bound.
        final boolean soldOut = model.getStock() <= 0;
        holder.soldOut.setVisibility(soldOut ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A sold-out good ignores taps only when disableType is exactly "1"; otherwise it
                // goes to the callback like any other.
                if (soldOut && "1".equals(disableType)) {
                    return;
                }
                if (callback != null) {
                    // Passes the good bound here together with the position read at tap time.
                    callback.itemCallback(holder.getAdapterPosition(), model);
                }
            }
        });
    }

    /**
     * Visibility follows the flag alone, so a shown field with empty text still takes its place.
     */
    private void show(TextView view, boolean shown, String text) {
        view.setVisibility(shown ? View.VISIBLE : View.GONE);
        view.setText(text);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return models == null ? 0 : models.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView goodsImg;
        final TextView goodsName, goodsPrice, goodsPriceOld, goodsSales, soldOut;

        ViewHolder(View itemView) {
            super(itemView);
            goodsImg = itemView.findViewById(R.id.goodsImg);
            goodsName = itemView.findViewById(R.id.goodsName);
            goodsPrice = itemView.findViewById(R.id.goodsPrice);
            goodsPriceOld = itemView.findViewById(R.id.goodsPriceOld);
            goodsSales = itemView.findViewById(R.id.goodsSales);
            soldOut = itemView.findViewById(R.id.soldOut);
        }
    }

    public interface ConnectCallback {
        void itemCallback(int index, GoodsDataModel data);
    }
}
