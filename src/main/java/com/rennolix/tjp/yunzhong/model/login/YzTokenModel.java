package com.rennolix.tjp.yunzhong.model.login;

/**
 * What a login or registration returns: the member's token, commission ratios and the uid handed
 * on to the Biyingniao login.
 */
public class YzTokenModel {
    private String token;
    /**
     * The ratio fields use the same names as the keys YzSpImp keeps, which logout removes.
     */
    private String ratio;
    private int ratio_type;
    private String ratio_name;
    private String agent_ratio;
    private String download_url;
    /**
     * A string as the server sends it, passed on unchanged to the Biyingniao login.
     */
    private String uid;

    public String getToken() {
        return token;
    }

    public String getRatio() {
        return ratio;
    }

    public int getRatio_type() {
        return ratio_type;
    }

    public String getRatio_name() {
        return ratio_name;
    }

    public String getAgent_ratio() {
        return agent_ratio;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getUid() {
        return uid;
    }
}
