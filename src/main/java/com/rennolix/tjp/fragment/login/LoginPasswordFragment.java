/*
 * Runs phone-and-password login. Fields are validated locally, BynLoginUtils sends the
 * credentials, and on success the token from the response data is saved through bynSpImp before
 * LoginActivity is asked to load user info. The title bar and the forgot-password link only switch
 * LoginActivity to other login fragments. A loading dialog covers the request and closes in
 * onComplete, whatever the outcome.
 */
package com.rennolix.tjp.fragment.login;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.login.LoginActivity;
import com.rennolix.tjp.base.BaseProjectFragment;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.login.v2.BynTokenModel;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;
import com.rennolix.tjp.biyingniao.utils.login.v2.BynLoginUtils;

public class LoginPasswordFragment extends BaseProjectFragment {

    protected LoginActivity activity;


    private TextView tips2;
    private TextView tips3;
    private CheckBox checkBox;
    protected EditText phoneEd;
    protected EditText pwdEd;
    private Button loginBtn;
    private TextView forgetPwdBtn;

    @Override
    public void onFragmentCreate() {
        // The cast assumes LoginActivity is the host; any other activity throws ClassCastException
        // here.
        activity = (LoginActivity) getActivity();

    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        tips2 = view.findViewById(R.id.tips2);
        tips3 = view.findViewById(R.id.tips3);
        checkBox = view.findViewById(R.id.checkBox);
        phoneEd = view.findViewById(R.id.phoneEd);
        pwdEd = view.findViewById(R.id.pwdEd);
        loginBtn = view.findViewById(R.id.loginBtn);
        forgetPwdBtn = view.findViewById(R.id.forgetPwdBtn);

        // The underline flag is added to the paint's flags, so flags such as anti-aliasing stay.
        forgetPwdBtn.getPaint().setFlags(forgetPwdBtn.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public void setFragmentListener() {
        setLeft1Btn(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.switchLoginMainFragment();
            }
        });

        // The right title button opens SMS-code login, the other route to the same account.
        setRight1Btn("验证码登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.switchLoginSmsFragment();
            }
        });

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginBase();
            }
        });

        forgetPwdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.switchLoginForgetPasswordFragment();
            }
        });

        // Tapping the agreement text flips the checkbox, so users need not hit the small box
        // itself.
        tips3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setChecked(!checkBox.isChecked());
            }
        });

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onFragmentActivityCreated() {
        tips2.setText("欢迎使用" + getResources().getString(R.string.app_name));
    }

    /**
     * Validation order is phone, then password, then agreement. The first failure shows its toast
     * and returns, so an unticked box is reported only after both fields are non-blank.
     */
    private void loginBase() {
        if (TextUtils.isEmpty(phoneEd.getText().toString().trim())) {
            showToast("请输入手机号"); return;
        }

        if (TextUtils.isEmpty(pwdEd.getText().toString().trim())) {
            showToast("请输入密码"); return;
        }

        if (!checkBox.isChecked()) {
            showToast("请先阅读并同意协议"); return;
        }

        login();

    }

    public void login() {
        // Both values are trimmed, so spaces at either end of the password are removed before
        // sending.
        bynPhoneLoginByPassword(phoneEd.getText().toString().trim(), pwdEd.getText().toString().trim());
    }


    public void bynPhoneLoginByPassword(String phone, String password) {
        showSweetDialogLoading("登录中..");
        BynLoginUtils.getInstance(getContext()).phoneLoginByPassword(phone, password, new BynHttpCallback() {
            @Override
            public void onSuccessCallback(String json, BynBaseModel baseModel) {
                // The base model's data field is parsed with the inherited gson into a
                // BynTokenModel. The token is stored before getUserInfo is called, so it is
                // already saved when that call starts.
                BynTokenModel bynTokenModel = gson.fromJson(baseModel.data, BynTokenModel.class);
                bynSpImp.setToken(bynTokenModel.getToken());
                activity.getUserInfo();
            }

            @Override
            public void onFailureCallback(int code, final String msg) {
                // The failure message is shown as-is; the loading dialog is closed separately in
                // onComplete.
                showToast(msg);
            }

            @Override
            public void onComplete() {
                // The request reaches this for success and failure alike, so the dialog always
                // closes here.
                dismissSweetAlertLoadingDialog();
            }

            @Override
            public void onSuccessCallback(String json) {

            }

            @Override
            public void onAuthorizationFailureCallback() {

            }
        });
    }



    @Override
    public int setFragmentContentView() {
        return R.layout.login_password_fragment;
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    public void post() {

    }

    @Override
    public void post(Object object) {

    }


}
