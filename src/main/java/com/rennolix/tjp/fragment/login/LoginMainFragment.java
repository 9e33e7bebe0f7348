/*
 * Shows the entry login screen with SMS, password, WeChat and registration routes. A single
 * onClick switch handles the four route buttons and asks LoginActivity to swap in the matching
 * fragment. WeChat login sends a SendAuth request through an IWXAPI built from the wx_app_id
 * string, and goes ahead only when that id is non-empty and the agreement box is ticked. The auth
 * code returns outside this fragment; onResume reads it from WxSpImp, resets the store and passes
 * it to wxLogin.
 */
package com.rennolix.tjp.fragment.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.login.LoginActivity;
import com.rennolix.tjp.base.BaseProjectFragment;
import com.rennolix.tjp.biyingniao.sp.v2.BynSpImp;
import com.rennolix.tjp.wxapi.sp.WxSpImp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class LoginMainFragment extends BaseProjectFragment implements View.OnClickListener {

    protected LoginActivity activity;
    private IWXAPI api;


    private TextView tips2;
    private TextView tips3;
    private CheckBox checkBox;
    private LinearLayout msmCodeBtn;
    private LinearLayout pwdBtn;
    private LinearLayout weChatBtn;
    private LinearLayout registerBtn;

    @Override
    public void onFragmentCreate() {
        // bynSpImp is not declared in this class, so it comes from the base class; it is assigned
        // here at fragment creation.
        bynSpImp = BynSpImp.getInstance(getContext());
        activity = (LoginActivity) getActivity();
        // The false argument turns off the WeChat SDK's app-signature check.
        api = WXAPIFactory.createWXAPI(getContext(), getResources().getString(R.string.wx_app_id), false);
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        tips2 =   view.findViewById(R.id.tips2);
        tips3 =   view.findViewById(R.id.tips3);
        checkBox =   view.findViewById(R.id.checkBox);
        msmCodeBtn =   view.findViewById(R.id.msmCodeBtn);
        pwdBtn =   view.findViewById(R.id.pwdBtn);
        weChatBtn =   view.findViewById(R.id.weChatBtn);
        registerBtn =   view.findViewById(R.id.registerBtn);

        // An empty wx_app_id hides the WeChat button. weChatLogin checks the same condition again
        // and shows a toast instead.
        weChatBtn.setVisibility(TextUtils.isEmpty(getResources().getString(R.string.wx_app_id)) ? View.GONE : View.VISIBLE);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void setFragmentListener() {
        setLeft1Btn(R.drawable.icon_close_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        msmCodeBtn.setOnClickListener(this);
        pwdBtn.setOnClickListener(this);
        weChatBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onFragmentActivityCreated() {
        tips2.setText("欢迎使用" + getResources().getString(R.string.app_name));


        // Tapping the agreement text flips the checkbox the same way tapping the box does. Only
        // weChatLogin reads that state.
        tips3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setChecked(!checkBox.isChecked());
            }
        });


    }

    @Override
    public void onClick(View v) {
        // Ids not listed have no case and do nothing. A switch on R.id values needs them to be
        // compile-time constants, which holds in an application module.
        switch (v.getId()) {
            case R.id.msmCodeBtn:
                activity.switchLoginSmsFragment(); break;
            case R.id.pwdBtn:
                activity.switchLoginPasswordFragment(); break;



            case R.id.weChatBtn:
                weChatLogin(); break;
            case R.id.registerBtn:
                activity.switchRegisterMainFragment(); break;
        }
    }

    protected void weChatLogin() {
        if (TextUtils.isEmpty(getResources().getString(R.string.wx_app_id))) {
            showToast("暂未开通此功能"); return;
        }

        if (!checkBox.isChecked()) {
            showToast("请先阅读并同意协议"); return;
        }

        // snsapi_userinfo asks for access to the user's profile, and WeChat returns the state
        // string with its response.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        api.sendReq(req);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pick up an auth code stored by the WeChat callback, consume it once
        String code = WxSpImp.getInstance(getContext()).getCode();
        // Only a non-empty code starts login. A null or empty value means no WeChat authorization
        // is pending, so resuming for any other reason does nothing.
        if (!TextUtils.isEmpty(code)) {
            WxSpImp.getInstance(getContext()).init();
            wxLogin(code);
        }
    }

    protected void wxLogin(String code) {

    }


    @Override
    public int setFragmentContentView() {
        return R.layout.login_main_fragment;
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
