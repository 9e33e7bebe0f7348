package com.rennolix.tjp.biyingniao.model.user.v3.oauth;

/**
 * Whether the member has authorised the Pinduoduo union, and where to do it if not.
 */
public class BynUserOauthModel {
    private boolean is_oauth;
    /**
     * Null when the reply omits it; check it before reading mobile_short_url.
     */
    private OauthUrlInfo oauth_url_info;

    public boolean isIs_oauth() {
        return is_oauth;
    }

    public OauthUrlInfo getOauth_url_info() {
        return oauth_url_info;
    }

    /**
     * Static, so Gson can create it without an outer instance.
     */
    public static class OauthUrlInfo {
        private String mobile_short_url;

        public String getMobile_short_url() {
            return mobile_short_url;
        }
    }
}
