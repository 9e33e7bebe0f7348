/*
 * Registration screen hosted by LoginActivity that collects a phone number, an SMS code, an
 * optional invite code and agreement to the terms, checks them in a fixed order and then sends a
 * phone registration request whose returned token is stored. The SMS-code label doubles as a
 * 60-second countdown: a Handler re-posts one Runnable each second and both share the `time`
 * field, so setVerCodeBtn starts the countdown while initVerCodeBtn and onDestroy stop it.
 * getValidateCode and initOption have empty bodies here and can be overridden. visibilityInvite
 * and checkInvite let callers show the invite row and make the invite code required.
 */
package com.rennolix.tjp.fragment.register;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.login.LoginActivity;
import com.rennolix.tjp.base.BaseProjectFragment;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.login.v2.BynTokenModel;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;
import com.rennolix.tjp.biyingniao.utils.register.BynRegisterUtils;

public class RegisterMainFragment extends BaseProjectFragment {

    /**
     * Set in onFragmentCreate; the navigation listeners call its switch methods, so the host has
     * to be a LoginActivity.
     */
    protected LoginActivity activity;

    private TextView tips2, tips3, smsCodeTime;
    private CheckBox checkBox;
    private EditText phoneEd, msmCodeEd, inviteCodeEd;
    private LinearLayout inviteLin;
    private Button registerBtn;

    @Override
    public int setFragmentContentView() {
        return R.layout.register_main_fragment;
    }

    @Override
    public void onFragmentCreate() {
        // The cast throws ClassCastException if this fragment is attached to any other activity.
        this.activity = (LoginActivity) this.getActivity();
    }

    @Override
    public void findFragmentViewById(View mMainView, Bundle savedInstanceState) {
        this.tips2 = mMainView.findViewById(R.id.tips2);
        this.tips3 = mMainView.findViewById(R.id.tips3);
        this.checkBox = mMainView.findViewById(R.id.checkBox);
        this.phoneEd = mMainView.findViewById(R.id.phoneEd);
        this.smsCodeTime = mMainView.findViewById(R.id.smsCodeTime);
        this.msmCodeEd = mMainView.findViewById(R.id.msmCodeEd);
        this.inviteCodeEd = mMainView.findViewById(R.id.inviteCodeEd);
        this.inviteLin = mMainView.findViewById(R.id.inviteLin);
        this.registerBtn = mMainView.findViewById(R.id.registerBtn);

    }

    @Override
    public void setFragmentListener() {
        this.setLeft1Btn(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.switchLoginMainFragment();
            }
        });

        this.setRight1Btn("快捷登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.switchLoginSmsFragment();
            }
        });

        this.smsCodeTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //发送短信验证码
                isEmptyValidateCode();
            }
        });

        this.registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyRegister();
            }
        });

        // Tapping the tips3 text flips the checkbox, so the label toggles agreement the same way
        // the box does.
        this.tips3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setChecked(!checkBox.isChecked());
            }
        });
    }

    /**
     * Only checks that the trimmed phone text is non-empty, so an input of "  " trims to "" and
     * shows the toast. Otherwise it hands off to getValidateCode, which does nothing in this
     * class.
     */
    private void isEmptyValidateCode(){
        if (TextUtils.isEmpty(this.phoneEd.getText().toString().trim())){
            showToast("请输入手机号");
            return;
        }
        getValidateCode();
    }

    /**
     * These getters return trimmed text, the same form the checks and the request use.
     */
    public String getPhoneNumber(){
        return this.phoneEd.getText().toString().trim();
    }

    public String getCode(){
        return this.msmCodeEd.getText().toString().trim();
    }

    public String getInviteCode(){
        return this.inviteCodeEd.getText().toString().trim();
    }

    /**
     * The checks run in order: phone, SMS code, invite code (only while isCheckInviteCode is
     * true), then the agreement box. The first one that fails shows its toast and returns, so the
     * user sees one message at a time and register runs only when all of them pass.
     */
    private void verifyRegister(){
        if (TextUtils.isEmpty(this.phoneEd.getText().toString().trim())){
            showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(this.msmCodeEd.getText().toString().trim())){
            showToast("请输入短信验证码");
            return;
        }
        if (this.isCheckInviteCode){
            if (TextUtils.isEmpty(this.inviteCodeEd.getText().toString().trim())){
                showToast("请输入邀请码");
                return;
            }
        }
        if (!this.checkBox.isChecked()){
            showToast("请先阅读并同意协议");
            return;
        }
        register();
    }

    /**
     * Shows a loading dialog, then sends the trimmed phone and SMS code. On success it parses
     * baseModel.data into BynTokenModel, saves the token through bynSpImp and toasts the server
     * message. On failure it toasts the message.
     */
    protected void register(){
        showSweetDialogLoading("注册中...");
        BynRegisterUtils
                .getInstance(getContext())
                .phoneRegister(phoneEd.getText().toString().trim(), msmCodeEd.getText().toString().trim(),
                        new BynHttpCallback() {
                            @Override
                            public void onSuccessCallback(String msg, BynBaseModel baseModel) {
                                BynTokenModel bynTokenModel = gson.fromJson(baseModel.data, BynTokenModel.class);
                                bynSpImp.setToken(bynTokenModel.getToken());
                                showToast(baseModel.msg);
                            }

                            @Override
                            public void onSuccessCallback(String msg) {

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
                                // The loading dialog opened at the start of register is closed
                                // here rather than in the success or failure branches.
                                dismissSweetAlertLoadingDialog();
                            }
                        });
    }

    /**
     * Resets `time` to 60 and posts the runnable with no delay. Its first run drops `time` to 59
     * and shows "59s", so "60s" is visible only until that first tick.
     */
    public void setVerCodeBtn() {
        this.smsCodeTime.setEnabled(false);
        this.time = 60;
        this.smsCodeTime.setText("60s");
        this.addCountdownCallbacks();
    }

    /**
     * Stops the ticks and restores the label but leaves `time` as it is. That is harmless because
     * setVerCodeBtn sets it back to 60 before the next countdown.
     */
    public void initVerCodeBtn() {
        this.removeCountdownCallbacks();
        this.smsCodeTime.setText("获取验证码");
        this.smsCodeTime.setEnabled(true);
    }

    protected void getValidateCode(){

    }

    private void addCountdownCallbacks(){
        // Removing any pending run first keeps a single chain of posts. Two chains would each
        // decrement `time`, so the countdown would run twice as fast.
        removeCountdownCallbacks();
        this.countdownHandler.post(countdownRunnable);
    }

    private void removeCountdownCallbacks(){
        if(this.countdownHandler != null) {
            countdownHandler.removeCallbacks(countdownRunnable);
        }
    }
    protected boolean isIntentAnimation() {
        return true;
    }

    protected boolean isTitleView() {
        return true;
    }
    @Override
    public void post(Object object) {

    }

    @Override
    public void post() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending tick so the runnable does not update smsCodeTime after the fragment
        // is destroyed.
        this.removeCountdownCallbacks();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onFragmentActivityCreated() {

        this.tips2.setText("欢迎使用" + getResources().getString(R.string.app_name));

        this.initOption();
    }

    public void initOption(){

    }

    /**
     * `v` is passed straight to setVisibility, so it takes View.VISIBLE, INVISIBLE or GONE.
     */
    public void visibilityInvite(int v){
        this.inviteLin.setVisibility(v);
    }

    /**
     * When true, verifyRegister also rejects an empty invite code. It is false until checkInvite
     * changes it.
     */
    private boolean isCheckInviteCode = false;

    public void checkInvite(boolean b){
        this.isCheckInviteCode = b;
    }

    /**
     * Seconds left on the countdown; only countdownRunnable decrements it.
     */
    private int time = 60;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, and
     * countdownRunnable updates views on that thread.
     */
    private Handler countdownHandler = new Handler();

    @SuppressLint("SetTextI18n")
    private Runnable countdownRunnable = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            time--;
            if (time > 0){
                countdownHandler.postDelayed(countdownRunnable, 1000);
                smsCodeTime.setText(time + "s");
            }else{
                removeCountdownCallbacks();
                smsCodeTime.setText("获取验证码");
                smsCodeTime.setEnabled(true);
            }
        }
    };

    private void back() {
        jumpActivityAndFinish(getLoginActivity());
    }
}
