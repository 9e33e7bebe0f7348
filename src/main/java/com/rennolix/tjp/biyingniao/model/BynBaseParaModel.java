/*
 * Carries the values BynUtils.getSign puts into one request: getSign builds a new instance on each
 * call and sets all seven fields, so no instance is reused across requests.
 */
package com.rennolix.tjp.biyingniao.model;

/**
 * The signed header values of one request (BynUtils.getSign); every value is plain ASCII and
 * never null, as OkHttp headers require.
 */
public class BynBaseParaModel {
    /**
     * Always 32 hex digits, because MD5 gives 16 bytes and each byte is written as two.
     */
    private String sign;
    /**
     * Seconds, not milliseconds; the same value is part of the signed text, so changing one
     * without the other breaks the sign.
     */
    private long t;
    private String appKey;
    private String v;
    private String authorization;
    private String md;
    private String sch;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public String getMd() {
        return md;
    }

    public void setMd(String md) {
        this.md = md;
    }

    public String getSch() {
        return sch;
    }

    public void setSch(String sch) {
        this.sch = sch;
    }
}
