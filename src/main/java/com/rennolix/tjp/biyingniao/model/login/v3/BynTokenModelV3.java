package com.rennolix.tjp.biyingniao.model.login.v3;

/**
 * What a login or registration answers: the member's token.
 */
public class BynTokenModelV3 {
    /**
     * The field name is the JSON key token; renaming it breaks parsing.
     */
    private String token;

    public String getToken() {
        return token;
    }
}
