/*
 * Turns taps on the four sort tabs into a sort key for the callback without marking any tab
 * itself; the marks change only when the owner calls switchSortTag back. The current key is kept
 * in sort, which the price tab reads to choose its direction. A bar that is never told the new
 * sort therefore keeps asking for price_asc.
 */
package com.rennolix.tjp.view.goods;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennolix.tjp.R;

/**
 * The sort bar of a goods list: 综合 (""), 销量 (sales_desc), 价格 (price_asc, a second tap
 * price_desc) and 收益 (commission_desc). A tap reports the new sort; the list then marks it
 * through switchSortTag, which also keeps two bars (list header and pinned copy) alike.
 */
public class GoodsFilterView extends LinearLayout implements View.OnClickListener {
    public static final String SORT_DEFAULT = "";
    public static final String SORT_SALES = "sales_desc";
    public static final String SORT_PRICE_ASC = "price_asc";
    public static final String SORT_PRICE_DESC = "price_desc";
    public static final String SORT_COMMISSION = "commission_desc";

    private TextView sortDefault, sortSales, sortPrice, sortCommission;
    private GoodsFilterCallback goodsFilterCallback;
    private String sort = SORT_DEFAULT;

    public interface GoodsFilterCallback {
        void filterChange(String sort);

        void filterCouponChange(int checkedId);
    }

    public GoodsFilterView(Context context) {
        this(context, null);
    }

    public GoodsFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.goods_filter_view, this);
        sortDefault = findViewById(R.id.sortDefault);
        sortSales = findViewById(R.id.sortSales);
        sortPrice = findViewById(R.id.sortPrice);
        sortCommission = findViewById(R.id.sortCommission);
        sortDefault.setOnClickListener(this);
        sortSales.setOnClickListener(this);
        sortPrice.setOnClickListener(this);
        sortCommission.setOnClickListener(this);
        // Starts with 综合 marked and the plain 价格 label, whether or not a callback has been set.
        switchSortTag(SORT_DEFAULT, false);
    }

    public void setType(int type) {
    }

    public void initGoodsFilter(GoodsFilterCallback goodsFilterCallback) {
        this.goodsFilterCallback = goodsFilterCallback;
    }

    /**
     * Marks the tab of the sort; the price tab shows its direction.
     */
    public void switchSortTag(String sort, boolean isTop) {
        // Null counts as the default sort; an unknown key marks no tab at all, while null or ""
        // marks 综合.
        this.sort = sort == null ? SORT_DEFAULT : sort;
        sortDefault.setSelected(TextUtils.isEmpty(this.sort));
        sortSales.setSelected(SORT_SALES.equals(this.sort));
        // Any key that starts with price_ marks the price tab, but an arrow appears only for the
        // two known price keys; e.g. price_desc shows 价格↓.
        sortPrice.setSelected(this.sort.startsWith("price_"));
        sortPrice.setText(SORT_PRICE_DESC.equals(this.sort) ? "价格↓" : SORT_PRICE_ASC.equals(this.sort) ? "价格↑" : "价格");
        sortCommission.setSelected(SORT_COMMISSION.equals(this.sort));
    }

    @Override
    public void onClick(View v) {
        String next;
        int id = v.getId();
        if (id == R.id.sortSales) {
            next = SORT_SALES;
        } else if (id == R.id.sortPrice) {
            // Only price_asc flips to price_desc; from price_desc or any other sort, the tab asks
            // for price_asc.
            next = SORT_PRICE_ASC.equals(sort) ? SORT_PRICE_DESC : SORT_PRICE_ASC;
        } else if (id == R.id.sortCommission) {
            next = SORT_COMMISSION;
        } else {
            // Any other id, the 综合 tab included, asks for the default sort.
            next = SORT_DEFAULT;
        }
        // Without a callback the tap is dropped and the marks stay as they were.
        if (goodsFilterCallback != null) {
            goodsFilterCallback.filterChange(next);
        }
    }
}
