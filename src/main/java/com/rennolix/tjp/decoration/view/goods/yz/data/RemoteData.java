package com.rennolix.tjp.decoration.view.goods.yz.data;

import java.util.List;

/**
 * Settings of the shop goods module (U_goods): background colour, style (sort_style.choose_icon
 * "2" two columns, "4" three columns, "5" one row), the goods, card corner radius in dp, which
 * fields a card shows, how sold-out goods show and whether the price has its label.
 */
public class RemoteData {
    private String preview_color;
    private SortStyle sort_style;
    private GoodsList list;
    /**
     * In dp.
     */
    private int item_radius;
    /**
     * Null makes the adapter show name and price.
     */
    private List<String> content_list;
    private String disable_good;
    /**
     * False when the module leaves it out.
     */
    private boolean show_price_text;

    public String getPreview_color() {
        return preview_color;
    }

    public SortStyle getSort_style() {
        return sort_style;
    }

    public GoodsList getList() {
        return list;
    }

    public int getItem_radius() {
        return item_radius;
    }

    public List<String> getContent_list() {
        return content_list;
    }

    public String getDisable_good() {
        return disable_good;
    }

    public boolean isShow_price_text() {
        return show_price_text;
    }

    public static class SortStyle {
        /**
         * "2", "4" or "5", as listed on the class.
         */
        private String choose_icon;

        public String getChoose_icon() {
            return choose_icon;
        }
    }

    public static class GoodsList {
        private List<GoodsDataModel> data;

        public List<GoodsDataModel> getData() {
            return data;
        }
    }
}
