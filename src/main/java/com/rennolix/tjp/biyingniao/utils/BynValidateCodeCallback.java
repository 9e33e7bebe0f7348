package com.rennolix.tjp.biyingniao.utils;

/**
 * Told whether an SMS validate code was sent, so the screen can start its countdown.
 */
public interface BynValidateCodeCallback {

    void onSuccessCallback();

    /**
     * The code was not sent, so no countdown should start.
     */
    void onFailureCallback();
}
