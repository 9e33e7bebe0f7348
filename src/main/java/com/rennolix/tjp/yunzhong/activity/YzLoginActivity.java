package com.rennolix.tjp.yunzhong.activity;

import com.rennolix.tjp.activity.login.LoginActivity;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.yunzhong.fragment.login.YzLoginForgetPasswordFragment;
import com.rennolix.tjp.yunzhong.fragment.login.YzLoginMainFragment;
import com.rennolix.tjp.yunzhong.fragment.login.YzLoginPasswordFragment;
import com.rennolix.tjp.yunzhong.fragment.login.YzLoginSmsFragment;
import com.rennolix.tjp.yunzhong.fragment.register.YzRegisterMainFragment;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.user.YzUserModel;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.user.YzUserUtils;

/**
 * Login host of the Yunzhong channel: the same six slots as LoginActivity, filled with the Yz
 * screens (the invitation-code screen has no Yz version).
 */
public class YzLoginActivity extends LoginActivity {

    @Override
    public BaseFragment buildMenuFragment(String tag) {
        // A switch on a String throws NullPointerException for a null tag, so tag must never be
        // null.
        switch (tag) {
            case "LoginMainFragment":
                return new YzLoginMainFragment();
            case "LoginPasswordFragment":
                return new YzLoginPasswordFragment();
            case "LoginSmsFragment":
                return new YzLoginSmsFragment();
            case "LoginForgetPasswordFragment":
                return new YzLoginForgetPasswordFragment();
            case "RegisterMainFragment":
                return new YzRegisterMainFragment();
        }
        // Unmatched tags get LoginActivity's own screen.
        return super.buildMenuFragment(tag);
    }

    /**
     * Every Yz login ends here with the member's token stored. The member is kept first, as
     * isUserInfo() and getLoginUserId() read it on this channel; then the Byn V3 login follows.
     */
    @Override
    public void bynOutLoginV3(final String mobile) {
        YzUserUtils.getInstance(this).getUserInfo(new YzHttpCallback() {
            @Override
            public void onSuccessCallback(String msg, YzBaseModel result) {
                // result.data is JSON text; Gson turns a null text into a null member, which is
                // stored as is.
                yzSpImp.setUserModel(gson.fromJson(result.data, YzUserModel.class));
                // The qualified super is needed: inside the anonymous callback a plain super would
                // mean YzHttpCallback's parent, not the activity.
                YzLoginActivity.super.bynOutLoginV3(mobile);
            }

            @Override
            public void onSuccessCallback(String result) {

            }

            @Override
            public void onFailureCallback(int code, String msg) {
                // On failure the member is not stored and the V3 login never runs; only the toast
                // shows.
                showToast(msg);
            }

            @Override
            public void onAuthorizationFailureCallback() {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
