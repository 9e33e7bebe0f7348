/*
 * Overrides the two server calls of the forgot-password screen: one requests an SMS code for the
 * entered phone, and one submits the phone, code and new password. Each shows a loading dialog,
 * hands trimmed field text to the YzRegisterUtils singleton with an anonymous YzHttpCallback, and
 * closes the dialog in onComplete. On success it toasts the msg from the server's model; on
 * failure it toasts the callback's msg.
 */
package com.rennolix.tjp.yunzhong.fragment.login;

import com.rennolix.tjp.fragment.login.LoginForgetPasswordFragment;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.register.YzRegisterUtils;

public class YzLoginForgetPasswordFragment extends LoginForgetPasswordFragment {
    @Override
    public void getValidateCode() {
        // The dialog opened here is closed only in onComplete; no other branch dismisses it.
        showSweetDialogLoading("获取中...");
        YzRegisterUtils.getInstance(getContext())
                .getPhoneValidateCodeByForgetPassword(phoneEd.getText().toString().trim(), new YzHttpCallback() {
                    @Override
                    public void onSuccessCallback(String result) {

                    }

                    @Override
                    public void onSuccessCallback(String msg, YzBaseModel result) {
                        showToast(result.msg);
                        // This runs only after the server accepts the request, so a failed request
                        // never calls setVerCodeBtn.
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
    public void forgetPasswordBase() {
        showSweetDialogLoading("提交中...");
        YzRegisterUtils.getInstance(getContext())
                .forgetPasswordByCode(phoneEd.getText().toString().trim(),msmCodeEd.getText().toString().trim(), pwdEd.getText().toString().trim(), new YzHttpCallback() {
                    @Override
                    public void onSuccessCallback(String result) {

                    }

                    @Override
                    public void onSuccessCallback(String msg, YzBaseModel result) {
                        showToast(result.msg);
                        // After a successful reset the host activity returns to page index 0; on
                        // failure the user stays on this page with the toast.
                        activity.setCurrentItem(0);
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
