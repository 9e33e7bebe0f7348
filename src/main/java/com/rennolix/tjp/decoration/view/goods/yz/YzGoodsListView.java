/*
 * Shows a list of goods in a RecyclerView, built from a loosely typed payload passed to initGoods.
 * Jackson converts the payload into RemoteData. Its sort style picks a two-column grid, a
 * three-column grid or a horizontal row. Its list data, radius and display flags go to getGoods,
 * which creates YzGoodsGridAdapter once and updates it on later calls. Every constructor runs
 * initView first, because initGoods needs the views and layout managers that initView creates.
 * Item taps come back from the adapter through callback and are passed on to cpsCallback.
 */
package com.rennolix.tjp.decoration.view.goods.yz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.rennolix.tjp.R;
import com.rennolix.tjp.adapter.goods.GridDividerItemHeaderDecoration4;
import com.rennolix.tjp.adapter.goods.GridDividerItemHeaderDecoration5;
import com.rennolix.tjp.adapter.goods.GridDividerItemHeaderDecoration6;
import com.rennolix.tjp.decoration.view.base.CPSBaseView;
import com.rennolix.tjp.decoration.view.goods.yz.adapter.YzGoodsGridAdapter;
import com.rennolix.tjp.decoration.view.goods.yz.data.GoodsDataModel;
import com.rennolix.tjp.decoration.view.goods.yz.data.RemoteData;

import java.util.List;

public class YzGoodsListView extends CPSBaseView {

    private ConstraintLayout rootView;
    private RecyclerView recyclerView;

    private List<GoodsDataModel> goods;
    private YzGoodsGridAdapter goodsGridAdapter;

    /**
     * getGoods uses page to choose between appending new items (page above 1) and replacing the
     * list (page 1, the starting value).
     */
    private int page = 1;
    private final ObjectMapper objectMapper = new ObjectMapper();
    /**
     * initGoods overwrites this from the payload before getGoods runs, so a newly built adapter
     * gets the parsed style; the "2" default matches the two-column grid.
     */
    private String sort_style = "2";

    /**
     * Both managers are created once and reused; initGoods changes the grid's span count on each
     * call instead of creating a new manager.
     */
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;

    public YzGoodsListView(@NonNull Context context) {
        super(context);
        initView();
    }

    public YzGoodsListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public YzGoodsListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public YzGoodsListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initView();
    }

    private void initView() {
        // Keys with no matching property in RemoteData or GoodsDataModel are ignored instead of
        // making convertValue throw.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        LayoutInflater.from(getContext()).inflate(R.layout.yz_goods_list_view, this, true);

        rootView = findViewById(R.id.rootView);
        recyclerView = findViewById(R.id.recyclerView);

        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        linearLayoutManager = new LinearLayoutManager(getContext());
        // Style "5" uses this manager to show a single row that scrolls sideways.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    }

    public void initGoods(Object goodsData) {
        try {
            // If the conversion fails, or a nested value read below is null, control jumps to the
            // catch and every later step of this call is skipped.
            RemoteData remoteData = objectMapper.convertValue(goodsData, RemoteData.class);
            setBaseBackgroundColor(recyclerView, remoteData.getPreview_color());
            firstBg = remoteData.getPreview_color();

            sort_style = remoteData.getSort_style().getChoose_icon();
            // "2" gives two vertical columns, "4" gives three, and "5" gives the horizontal row;
            // any other value keeps the previous layout manager, or leaves none on a first call.
            switch (remoteData.getSort_style().getChoose_icon()) {
                case "2":
                    gridLayoutManager.setSpanCount(2);
                    gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(gridLayoutManager);
                    // A decoration is added only when none exists, so repeated calls do not stack
                    // spacing; the first one added stays even if a later call switches style.
                    if (recyclerView.getItemDecorationCount() == 0) {
                        recyclerView.addItemDecoration(new GridDividerItemHeaderDecoration4(getContext(), remoteData.getPreview_color()));
                    }
                    break;
                case "4":
                    gridLayoutManager.setSpanCount(3);
                    gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(gridLayoutManager);
                    if (recyclerView.getItemDecorationCount() == 0) {
                        recyclerView.addItemDecoration(new GridDividerItemHeaderDecoration5(getContext(), remoteData.getPreview_color()));
                    }
                    break;
                case "5":
                    recyclerView.setLayoutManager(linearLayoutManager);
                    if (recyclerView.getItemDecorationCount() == 0) {
                        recyclerView.addItemDecoration(new GridDividerItemHeaderDecoration6(getContext(), remoteData.getPreview_color()));
                    }
                    break;
            }

            getGoods(remoteData.getList().getData(), remoteData.getItem_radius(), remoteData.getContent_list(), remoteData.getDisable_good(), remoteData.isShow_price_text());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getGoods(List<GoodsDataModel> data, int itemRadius, List<String> content_list, String disable_type, boolean show_price_text) {
        // A null list leaves the current adapter and its items untouched; an empty list still goes
        // through and, with page at 1, clears the shown items.
        if (data == null) {
            return;
        }
        goods = data;
        if (goodsGridAdapter == null) {
            // sort_style and disable_type reach the adapter only here; later calls refresh radius,
            // content list and the price-text flag, but not these two.
            goodsGridAdapter = new YzGoodsGridAdapter(getContext(), goods, sort_style, content_list, disable_type, callback);
            goodsGridAdapter.setBorder_radius(itemRadius);
            goodsGridAdapter.setContent_list(content_list);
            goodsGridAdapter.setShow_price_text(show_price_text);
            recyclerView.setAdapter(goodsGridAdapter);
        } else {
            goodsGridAdapter.setBorder_radius(itemRadius);
            goodsGridAdapter.setContent_list(content_list);
            goodsGridAdapter.setShow_price_text(show_price_text);
            // With page above 1, each new item is added after the existing ones; otherwise
            // setModels replaces the whole list.
            if (page > 1) {
                if (goods != null && goods.size() > 0) {
                    for (GoodsDataModel item : goods) {
                        goodsGridAdapter.addItem(item);
                    }
                }
            } else {
                goodsGridAdapter.setModels(goods);
            }
        }
        // One full refresh covers both the first build and every update.
        goodsGridAdapter.notifyDataSetChanged();
    }

    /**
     * Passes the tapped item's index and model on to cpsCallback, which CPSBaseView holds.
     */
    private YzGoodsGridAdapter.ConnectCallback callback = new YzGoodsGridAdapter.ConnectCallback() {
        @Override
        public void itemCallback(int index, GoodsDataModel data) {
            cpsCallback.onYzGoodsConnectCallback(index, data);
        }
    };
}
