package com.rennolix.tjp.decoration.model.menu;

/**
 * One tab of the decorated bottom menu: its tab type, page url and the two icon images.
 */
public class DecorateBottomMenuModel {
    /**
     * There are no setters; the fields are filled by reflection from the JSON keys, so a renamed
     * field loses its value.
     */
    private String title;
    private int type;
    private String url;
    private String select_image_url;
    private String default_image_url;

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getSelect_image_url() {
        return select_image_url;
    }

    public String getDefault_image_url() {
        return default_image_url;
    }
}
