package com.rennolix.tjp.yunzhong.model;

/**
 * Envelope of every Yunzhong reply: result 1 is success, data is kept as its JSON text.
 */
public class YzBaseModel {
    /**
     * Null when the reply has no data; callers parse the text themselves.
     */
    public String data;
    public String msg;
    public int result;
}
