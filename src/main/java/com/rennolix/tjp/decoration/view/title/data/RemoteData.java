package com.rennolix.tjp.decoration.view.title.data;

/**
 * Settings of the title module (U_title): the text, its colour and size (sp), background colour.
 */
public class RemoteData {
    private String title;
    private String font_color;
    /**
     * This is 0 when the settings leave it out, since an int cannot be null.
     */
    private int font_size;
    private String bg_color;

    public String getTitle() {
        return title;
    }

    public String getFont_color() {
        return font_color;
    }

    public int getFont_size() {
        return font_size;
    }

    public String getBg_color() {
        return bg_color;
    }
}
