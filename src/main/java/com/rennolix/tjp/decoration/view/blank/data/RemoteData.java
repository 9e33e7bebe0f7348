package com.rennolix.tjp.decoration.view.blank.data;

/**
 * Settings of the blank module (U_blank): its height in dp and background colour.
 */
public class RemoteData {
    /**
     * In dp; 0 when the module leaves it out.
     */
    private int height;
    private String bg_color;

    public int getHeight() {
        return height;
    }

    public String getBg_color() {
        return bg_color;
    }
}
