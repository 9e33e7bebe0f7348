/*
 * Logs in with phone and password through YzLoginUtils.phoneLoginByPassword, sending both fields
 * trimmed. On success the YzTokenModel parsed from result.data is saved field by field into
 * yzSpImp, and its uid goes to activity.bynOutLoginV3; on failure the message is toasted. The
 * loading dialog shown first is closed in onComplete.
 */
package com.rennolix.tjp.yunzhong.fragment.login;

import com.rennolix.tjp.fragment.login.LoginPasswordFragment;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.login.YzTokenModel;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.login.YzLoginUtils;

public class YzLoginPasswordFragment extends LoginPasswordFragment {

    @Override
    public void login() {
        showSweetDialogLoading("登陆中...");
        YzLoginUtils.getInstance(getContext())
                .phoneLoginByPassword(phoneEd.getText().toString().trim(), pwdEd.getText().toString().trim(), new YzHttpCallback() {
                    @Override
                    public void onSuccessCallback(String result) {

                    }

                    @Override
                    public void onSuccessCallback(String msg, YzBaseModel result) {
                        // This is the same storing sequence as the WeChat and SMS logins, so a
                        // change to stored login state needs all three kept in step.
                        YzTokenModel tokenModel = gson.fromJson(result.data, YzTokenModel.class);
                        yzSpImp.setToken(tokenModel.getToken());
                        yzSpImp.setRatio(tokenModel.getRatio());
                        yzSpImp.setRatioType(tokenModel.getRatio_type());
                        yzSpImp.setRatioName(tokenModel.getRatio_name());
                        yzSpImp.setAgentRatio(tokenModel.getAgent_ratio());
                        yzSpImp.setAppUrl(tokenModel.getDownload_url());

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
