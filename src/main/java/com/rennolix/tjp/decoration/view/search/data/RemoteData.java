package com.rennolix.tjp.decoration.view.search.data;

import java.util.List;

/**
 * Settings of the search-bar module (U_cpsappsearch): background (colour or picture), logo,
 * search box colours, size and text, the colours of the buttons beside it and which of them show
 * (button_list codes "1".."4"), and the search type the box opens.
 */
public class RemoteData {
    /**
     * Colour or picture, chosen by isColor.
     */
    private PreviewColor preview_color;
    private String logo_image;
    /**
     * Colour of the search box; font_color, font_size and search_title are its text.
     */
    private String search_color;
    private String font_color;
    /**
     * 0 when left out.
     */
    private int font_size;
    private String search_title;
    /**
     * Colours of the buttons beside the box and of their text.
     */
    private String cate_color;
    private String cate_font_color;
    /**
     * Codes "1" to "4", each naming a button that shows.
     */
    private List<String> button_list;
    private String search_type;

    public PreviewColor getPreview_color() {
        return preview_color;
    }

    public String getLogo_image() {
        return logo_image;
    }

    public String getSearch_color() {
        return search_color;
    }

    public String getFont_color() {
        return font_color;
    }

    public int getFont_size() {
        return font_size;
    }

    public String getSearch_title() {
        return search_title;
    }

    public String getCate_color() {
        return cate_color;
    }

    public String getCate_font_color() {
        return cate_font_color;
    }

    public List<String> getButton_list() {
        return button_list;
    }

    public String getSearch_type() {
        return search_type;
    }

    /** The background: isColor "1" for the colour, otherwise the picture. */
    public static class PreviewColor {
        /**
         * Compared as a string: only "1" selects the colour; anything else, null included, selects
         * the picture.
         */
        private String isColor;
        private String color;
        private String image;

        public String getIsColor() {
            return isColor;
        }

        public String getColor() {
            return color;
        }

        public String getImage() {
            return image;
        }
    }
}
