/*
 * Fills in RegisterMainFragment's three server steps through YzRegisterUtils: loading the
 * registration options, asking for a phone verification code, and registering with phone, code and
 * invite code. Each step opens a loading dialog first and closes it in its callback's onComplete.
 * The options decide whether the invite field shows and whether it is required. A successful
 * registration stores the returned token and ratio values in yzSpImp and then passes the user ID
 * to activity.bynOutLoginV3.
 */
package com.rennolix.tjp.yunzhong.fragment.register;

import android.view.View;

import androidx.annotation.NonNull;

import com.rennolix.tjp.fragment.register.RegisterMainFragment;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.login.YzTokenModel;
import com.rennolix.tjp.yunzhong.model.user.YzRegisterOptionModel;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.register.YzRegisterUtils;

public class YzRegisterMainFragment extends RegisterMainFragment {
    @Override
    public void initOption() {
        showSweetDialogLoading("初始化...");

        YzRegisterUtils.getInstance(getContext()).initOption(new YzHttpCallback() {
            @Override
            public void onSuccessCallback(@NonNull String msg, @NonNull YzBaseModel yzBaseModel) {
                // The answer's data is a JSON string, which is parsed into the options model here.
                YzRegisterOptionModel yzRegisterOptionModel = gson.fromJson(yzBaseModel.data, YzRegisterOptionModel.class);
                // is_invite 0 hides the invite field, and any other value shows it. For example, 2
                // shows it. Only an is_required of exactly 1 makes the field required.
                visibilityInvite(yzRegisterOptionModel.getIs_invite() == 0 ? View.GONE : View.VISIBLE);
                checkInvite(yzRegisterOptionModel.getIs_required() == 1);
            }

            @Override
            public void onSuccessCallback(@NonNull String msg) {

            }

            @Override
            public void onFailureCallback(int code, @NonNull String msg) {

            }

            @Override
            public void onComplete() {
                dismissSweetAlertLoadingDialog();
            }

            @Override
            public void onAuthorizationFailureCallback() {

            }
        });
    }

    @Override
    protected void getValidateCode() {
        showSweetDialogLoading("获取中...");

        YzRegisterUtils.getInstance(getContext()).getPhoneValidateCodeByRegister(getPhoneNumber(), new YzHttpCallback() {
            @Override
            public void onSuccessCallback(@NonNull String msg, @NonNull YzBaseModel yzBaseModel) {
                // The code request succeeded, so the code button is updated through setVerCodeBtn.
                setVerCodeBtn();
            }

            @Override
            public void onSuccessCallback(@NonNull String msg) {

            }

            @Override
            public void onFailureCallback(int code, @NonNull String msg) {
                // The server's message is shown, and initVerCodeBtn is called, the same pair of
                // calls that a failed registration makes.
                showToast(msg);
                initVerCodeBtn();
            }

            @Override
            public void onComplete() {
                dismissSweetAlertLoadingDialog();
            }

            @Override
            public void onAuthorizationFailureCallback() {

            }
        });
    }

    @Override
    public void register() {
        showSweetDialogLoading("注册中...");

        YzRegisterUtils.getInstance(getContext()).phoneRegister(getPhoneNumber(), getCode(), getInviteCode(), new YzHttpCallback() {
            @Override
            public void onSuccessCallback(@NonNull String msg, @NonNull YzBaseModel yzBaseModel) {
                // The token model comes from the answer's data string. All six values are stored
                // before the login call below, so they are already saved when bynOutLoginV3 runs.
                YzTokenModel yzTokenModel = gson.fromJson(yzBaseModel.data, YzTokenModel.class);
                yzSpImp.setToken(yzTokenModel.getToken());
                yzSpImp.setRatio(yzTokenModel.getRatio());
                yzSpImp.setRatioType(yzTokenModel.getRatio_type());
                yzSpImp.setRatioName(yzTokenModel.getRatio_name());
                yzSpImp.setAgentRatio(yzTokenModel.getAgent_ratio());
                yzSpImp.setAppUrl(yzTokenModel.getDownload_url());

                // Only the user ID from the answer is passed on. The token and ratios reach the
                // next step through yzSpImp.
                activity.bynOutLoginV3(yzTokenModel.getUid());
            }

            @Override
            public void onSuccessCallback(@NonNull String msg) {

            }

            @Override
            public void onFailureCallback(int code, @NonNull String msg) {
                showToast(msg);
                // On a failed registration, the code button goes back through initVerCodeBtn so
                // the user can ask for a new code.
                initVerCodeBtn();
            }

            @Override
            public void onComplete() {
                dismissSweetAlertLoadingDialog();
            }

            @Override
            public void onAuthorizationFailureCallback() {

            }
        });
    }
}
