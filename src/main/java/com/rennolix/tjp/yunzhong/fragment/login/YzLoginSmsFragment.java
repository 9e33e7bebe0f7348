/*
 * Backs the SMS-code login screen with two requests: getValidateCode asks YzRegisterUtils for a
 * login code for the entered phone, and login sends the phone and code to YzLoginUtils. On success
 * the code request toasts the server message and calls setVerCodeBtn. On success login parses
 * result.data into a YzTokenModel, stores its values in yzSpImp and passes the uid to
 * activity.bynOutLoginV3. Both show a loading dialog first, close it in onComplete and toast msg
 * on failure.
 */
package com.rennolix.tjp.yunzhong.fragment.login;

import com.rennolix.tjp.fragment.login.LoginSmsFragment;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.login.YzTokenModel;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.login.YzLoginUtils;
import com.rennolix.tjp.yunzhong.utils.register.YzRegisterUtils;

public class YzLoginSmsFragment extends LoginSmsFragment {
    @Override
    protected void getValidateCode() {
        showSweetDialogLoading("获取中...");
        YzRegisterUtils.getInstance(getContext())
                .getPhoneValidateCodeByLogin(phoneEd.getText().toString().trim(), new YzHttpCallback() {
                    @Override
                    public void onSuccessCallback(String result) {

                    }

                    @Override
                    public void onSuccessCallback(String msg, YzBaseModel result) {
                        // This shows the msg carried in the model, not the separate msg argument.
                        showToast(result.msg);
                        setVerCodeBtn();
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

    @Override
    protected void login() {
        showSweetDialogLoading("登陆中...");
        YzLoginUtils.getInstance(getContext())
                .phoneLoginByValidateCode(phoneEd.getText().toString().trim(), msmCodeEd.getText().toString().trim(), new YzHttpCallback() {
                    @Override
                    public void onSuccessCallback(String result) {

                    }

                    @Override
                    public void onSuccessCallback(String msg, YzBaseModel result) {
                        // The token and ratio values are saved before bynOutLoginV3 runs, so it
                        // sees the new login state.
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
                        // The msg argument here comes from the failure callback, not from a
                        // YzBaseModel.
                        showToast(msg);
                    }

                    @Override
                    public void onComplete() {
                        dismissSweetAlertLoadingDialog();
                    }
                });
    }
}
