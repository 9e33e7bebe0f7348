/*
 * Base for grid modules: the constructor inflates cps_list_view and finds its title and
 * RecyclerView, and subclasses then call initItems with the module's JSON plus their default
 * column count and picture size. initItems maps the JSON to ItemListData, applies the background
 * and title, and sizes the pictures from the screen width. It creates the CPSItemAdapter on the
 * first call and afterwards hands it the new list. Taps on entries come back through the callback
 * field to CPSBaseView's linkCallback.
 */
package com.rennolix.tjp.decoration.view.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.rennolix.tjp.R;
import com.rennolix.tjp.decoration.model.ItemData;
import com.rennolix.tjp.decoration.model.ItemListData;

/**
 * A module made of an optional title over entries (ItemListData) in a grid of columns. A tapped
 * entry goes to the page by its is_minApp.
 */
public abstract class CPSItemListView extends CPSBaseView {

    private final ObjectMapper objectMapper = new ObjectMapper();
    private LinearLayout rootView;
    private TextView titleTv;
    private RecyclerView recyclerView;
    private CPSItemAdapter adapter;

    public CPSItemListView(@NonNull Context context) {
        super(context);
        // Unknown JSON properties are ignored, so extra keys in the module data do not fail the
        // mapping.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        LayoutInflater.from(getContext()).inflate(R.layout.cps_list_view, this, true);
        rootView = findViewById(R.id.rootView);
        titleTv = findViewById(R.id.titleTv);
        recyclerView = findViewById(R.id.recyclerView);
    }

    /**
     * @param columns   columns when the module sets none
     * @param imageDp   picture side in dp, 0 for as wide as a column
     */
    protected void initItems(Object json, int columns, int imageDp) {
        try {
            ItemListData data = objectMapper.convertValue(json, ItemListData.class);
            setBaseBackgroundColor(rootView, data.getBg_color());
            // The background colour is also kept in the CPSBaseView field firstBg.
            firstBg = data.getBg_color();
            titleTv.setVisibility(TextUtils.isEmpty(data.getTitle()) ? GONE : VISIBLE);
            titleTv.setText(data.getTitle());
            setBaseTextColor(titleTv, data.getFont_color());

            // A column count of 0 or less in the data keeps the subclass default.
            if (data.getColumn() > 0) {
                columns = data.getColumn();
            }
            // Available width is the screen width minus the root's left and right padding.
            int width = getResources().getDisplayMetrics().widthPixels - rootView.getPaddingLeft() - rootView.getPaddingRight();
            // A new GridLayoutManager is set on every call so that a changed column count takes
            // effect.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columns));
            // With imageDp 0 the picture fills one column less 8 dp, e.g. 1080 px, no padding, 2
            // columns, density 3: 540 − 24 = 516 px; otherwise the fixed dp size is converted with
            // dip2px.
            int imageSize = imageDp > 0 ? dip2px(getContext(), imageDp) : width / columns - dip2px(getContext(), 8);
            // The adapter is created once and reused, so a later call only swaps the list and
            // settings.
            if (adapter == null) {
                adapter = new CPSItemAdapter(getContext(), data.getList(), callback);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setModels(data.getList());
            }
            // Cells always fill their column; only the picture size varies.
            adapter.setSizes(imageSize, ViewGroup.LayoutParams.MATCH_PARENT);
            adapter.setRadius(dip2px(getContext(), data.getPicture_border()));
            adapter.setFontColor(data.getFont_color());
            // Needed because setModels and the setters do not notify.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards a tapped entry and its index to CPSBaseView's linkCallback.
     */
    private final CPSItemAdapter.ConnectCallback callback = new CPSItemAdapter.ConnectCallback() {
        @Override
        public void itemCallback(int index, ItemData item) {
            linkCallback(index, item);
        }
    };
}
