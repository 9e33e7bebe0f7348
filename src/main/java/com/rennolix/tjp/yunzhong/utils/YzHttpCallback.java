/*
 * Receives a request's outcome: success with or without a parsed model, failure with code and
 * message, authorization failure, and completion.
 */
package com.rennolix.tjp.yunzhong.utils;

import com.rennolix.tjp.yunzhong.model.YzBaseModel;

public interface YzHttpCallback {

    void onSuccessCallback(String showMsg, YzBaseModel baseModel);

    void onSuccessCallback(String msg);

    void onFailureCallback(int code, String errorMsg);

    void onAuthorizationFailureCallback();

    void onComplete();
}
