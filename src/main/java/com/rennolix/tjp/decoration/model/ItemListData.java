package com.rennolix.tjp.decoration.model;

import java.util.List;

/**
 * Settings of a list module (cube, buttons, recommend, flash sales, goods): an optional title,
 * background and text colours, the number of columns (0 = the module's own), the picture corner
 * radius in dp, and the entries; the goods modules name the activity type of their goods.
 */
public class ItemListData {
    private String title;
    private String bg_color;
    private String font_color;
    /**
     * 0 when the server sends no column count.
     */
    private int column;
    /**
     * In dp; views convert it to pixels, e.g. with dip2px.
     */
    private int picture_border;
    private List<ItemData> list;
    /**
     * CPSGoodsView uses it both to load its goods and to open the full list.
     */
    private int activity_type;

    public String getTitle() {
        return title;
    }

    public String getBg_color() {
        return bg_color;
    }

    public String getFont_color() {
        return font_color;
    }

    public int getColumn() {
        return column;
    }

    public int getPicture_border() {
        return picture_border;
    }

    public List<ItemData> getList() {
        return list;
    }

    public int getActivity_type() {
        return activity_type;
    }
}
