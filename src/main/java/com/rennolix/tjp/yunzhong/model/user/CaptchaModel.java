package com.rennolix.tjp.yunzhong.model.user;

import java.io.Serializable;

/**
 * Image captcha: status "0" means no image check is needed; img is a data URI ("prefix,base64").
 */
public class CaptchaModel implements Serializable {
    /**
     * A string, so compare it with "0" as text, not as a number.
     */
    private String status;
    private String img;

    public String getStatus() {
        return status;
    }

    public String getImg() {
        return img;
    }
}
