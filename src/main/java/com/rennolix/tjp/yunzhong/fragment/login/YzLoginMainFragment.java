/*
 * Completes a WeChat login by sending the authorization code to YzLoginUtils. On success it parses
 * result.data as a YzTokenModel, writes its token, ratio fields and download URL to yzSpImp, and
 * then calls activity.bynOutLoginV3 with the user id. Failure shows the message, and onComplete
 * closes the loading dialog.
 */
package com.rennolix.tjp.yunzhong.fragment.login;

import com.rennolix.tjp.fragment.login.LoginMainFragment;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.login.YzTokenModel;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.login.YzLoginUtils;

public class YzLoginMainFragment extends LoginMainFragment {

    @Override
    protected void wxLogin(String code) {
        showSweetDialogLoading("登录中...");
        YzLoginUtils.getInstance(getContext()).wxLogin(code, new YzHttpCallback() {
            @Override
            public void onSuccessCallback(String result) {

            }

            @Override
            public void onSuccessCallback(String msg, YzBaseModel result) {

                // result.data is JSON text for a YzTokenModel, and gson fills its fields by
                // matching names.
                YzTokenModel tokenModel = gson.fromJson(result.data,YzTokenModel.class);
                yzSpImp.setToken(tokenModel.getToken());
                yzSpImp.setRatio(tokenModel.getRatio());
                yzSpImp.setRatioType(tokenModel.getRatio_type());
                yzSpImp.setRatioName(tokenModel.getRatio_name());
                yzSpImp.setAgentRatio(tokenModel.getAgent_ratio());
                yzSpImp.setAppUrl(tokenModel.getDownload_url());

                // This is called after every value is stored, so code it triggers can read them
                // from yzSpImp.
                activity.bynOutLoginV3(tokenModel.getUid());
            }

            @Override
            public void onAuthorizationFailureCallback() {

            }

            @Override
            public void onFailureCallback(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onComplete() {
                dismissSweetAlertLoadingDialog();
            }
        });
    }
}
