package com.rennolix.tjp.biyingniao.model.login.v2;

/**
 * What a login or registration answers: the member's token.
 */
public class BynTokenModel {
    /**
     * A null token given to setPrimary storage removes the key, so a later read gets the default.
     */
    private String token;

    public String getToken() {
        return token;
    }
}
