/*
 * Holds the shop's page settings as typed fields named after their JSON keys. Most fields are int
 * switches or strings, returned as stored. The bottom menu is kept as a raw JsonElement and turned
 * into JSON text on request, so callers get one form whether the server sent an array or a string.
 */
package com.rennolix.tjp.yunzhong.model.app;

import com.google.gson.JsonElement;

/**
 * Page settings of the shop: menus, decoration and the switches of the mine page.
 */
public class AppPageModel {
    private int message_open_state;
    private int member_cancel_status;
    private int is_decorate;
    private int is_search_coupon;
    private int is_withdraw;
    private int search_div_type;
    /**
     * Declared as JsonElement so that an array and a string form of this key can both be stored.
     */
    private JsonElement decorate_bottom_menu;
    private String decorate_bottom_default_color;
    private String decorate_bottom_select_color;
    private int decorate_icon_show;
    private int decorate_icon_location;

    public int getMessage_open_state() {
        return message_open_state;
    }

    public int getMember_cancel_status() {
        return member_cancel_status;
    }

    public int getIs_decorate() {
        return is_decorate;
    }

    public int getIs_search_coupon() {
        return is_search_coupon;
    }

    public int getIs_withdraw() {
        return is_withdraw;
    }

    public int getSearch_div_type() {
        return search_div_type;
    }

    /**
     * The bottom menu list as JSON text, whether the server sends it as an array or as text.
     */
    public String getDecorate_bottom_menu() {
        // A missing key and an explicit JSON null both give "".
        if (decorate_bottom_menu == null || decorate_bottom_menu.isJsonNull()) {
            return "";
        }
        // A string primitive returns its own text without quotes, while an array or object is
        // written back as JSON text; in both cases the caller receives the menu list as JSON.
        return decorate_bottom_menu.isJsonPrimitive() ? decorate_bottom_menu.getAsString() : decorate_bottom_menu.toString();
    }

    public String getDecorate_bottom_default_color() {
        return decorate_bottom_default_color;
    }

    public String getDecorate_bottom_select_color() {
        return decorate_bottom_select_color;
    }

    public int getDecorate_icon_show() {
        return decorate_icon_show;
    }

    public int getDecorate_icon_location() {
        return decorate_icon_location;
    }
}
