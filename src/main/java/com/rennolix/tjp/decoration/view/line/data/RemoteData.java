package com.rennolix.tjp.decoration.view.line.data;

/**
 * Settings of the divider module (U_line): line colour and thickness in dp, background colour.
 */
public class RemoteData {
    private String line_color;
    /**
     * In dp; 0 when left out, which draws 1 px.
     */
    private int line_height;
    private String bg_color;

    public String getLine_color() {
        return line_color;
    }

    public int getLine_height() {
        return line_height;
    }

    public String getBg_color() {
        return bg_color;
    }
}
