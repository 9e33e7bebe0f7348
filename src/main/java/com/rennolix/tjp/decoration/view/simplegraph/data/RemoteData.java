package com.rennolix.tjp.decoration.view.simplegraph.data;

import java.util.List;

/**
 * Settings of the single-picture module (U_simplegraph): paddings and corner radius in dp, and the
 * pictures shown one below the other.
 */
public class RemoteData {
    private int padding_left;
    private int padding_top;
    private int padding_right;
    private int padding_bottom;
    private int picture_border;
    /**
     * No initial value, so this stays null when the settings leave the list out; check it before
     * iterating.
     */
    private List<PictureInfo> list;

    public int getPadding_left() {
        return padding_left;
    }

    public int getPadding_top() {
        return padding_top;
    }

    public int getPadding_right() {
        return padding_right;
    }

    public int getPadding_bottom() {
        return padding_bottom;
    }

    public int getPicture_border() {
        return picture_border;
    }

    public List<PictureInfo> getList() {
        return list;
    }
}
