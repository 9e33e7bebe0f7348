package com.rennolix.tjp.decoration.model;

/**
 * An entry of a list module (cube, buttons): a picture with an optional title and price text,
 * tapped like any LinkData.
 */
public class ItemData extends LinkData {
    private String title;
    /**
     * Text shown as sent; it is not parsed as a number.
     */
    private String price;

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }
}
