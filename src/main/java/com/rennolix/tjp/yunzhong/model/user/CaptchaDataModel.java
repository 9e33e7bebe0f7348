/*
 * Reply wrapper; captcha holds the parsed CaptchaModel, null when the key is absent.
 */
package com.rennolix.tjp.yunzhong.model.user;

public class CaptchaDataModel {
    private CaptchaModel captcha;

    public CaptchaModel getCaptcha() {
        return captcha;
    }
}
