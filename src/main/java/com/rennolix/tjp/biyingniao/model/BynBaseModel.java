package com.rennolix.tjp.biyingniao.model;

/**
 * Envelope of every Biyingniao reply: code 0 is success, data is kept as its JSON text.
 */
public class BynBaseModel {
    public String data;
    public String msg;
    /**
     * Check for 0 before reading data.
     */
    public int code;
}
