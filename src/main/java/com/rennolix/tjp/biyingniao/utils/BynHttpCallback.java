/*
 * Receives the outcome of one server request: success, coded failure, authorisation failure, and a
 * final completion signal.
 */
package com.rennolix.tjp.biyingniao.utils;

import com.rennolix.tjp.biyingniao.model.BynBaseModel;

public interface BynHttpCallback {

    void onSuccessCallback(String msg);

    void onSuccessCallback(String msg, BynBaseModel bynBaseModel);

    void onFailureCallback(int code, String msg);

    void onAuthorizationFailureCallback();

    void onComplete();
}
