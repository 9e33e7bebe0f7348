package com.rennolix.tjp.decoration.view.notice.data;

import com.rennolix.tjp.decoration.model.LinkData;

/**
 * Settings of the notice module (U_notice): the notice text, its colour, background colour, and
 * where a tap on it goes.
 */
public class RemoteData extends LinkData {
    /**
     * The link fields come from LinkData, so this whole object is what CPSNoticeView passes to
     * linkCallback.
     */
    private String content;
    private String font_color;
    private String bg_color;

    public String getContent() {
        return content;
    }

    public String getFont_color() {
        return font_color;
    }

    public String getBg_color() {
        return bg_color;
    }
}
