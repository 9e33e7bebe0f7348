/*
 * Base SMS-login screen inside LoginActivity. It checks input and runs the resend countdown, while
 * sending the code and logging in are left to the getValidateCode and login hooks. The code button
 * checks only that a phone was typed. The login button runs loginBase, which gates login(). A
 * subclass calls setVerCodeBtn once a code went out; that disables the button and starts
 * countdownRunnable on countdownHandler, which onDestroy stops.
 */
package com.rennolix.tjp.fragment.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.login.LoginActivity;
import com.rennolix.tjp.base.BaseProjectFragment;

/**
 * SMS login screen: checks the phone before a code is asked for, and phone, code and agreement
 * before logging in. Sending the code and logging in are left to the channel's subclass, which
 * starts the 60 second countdown once a code was sent.
 */
public class LoginSmsFragment extends BaseProjectFragment {

    protected LoginActivity activity;

    private TextView tips2;
    private TextView tips3;
    private CheckBox checkBox;
    /**
     * Protected so the subclass hooks can read the entered phone and code.
     */
    protected EditText phoneEd;
    protected EditText msmCodeEd;
    private TextView smsCodeTime;
    private Button loginBtn;

    @Override
    public void onFragmentCreate() {
        activity = (LoginActivity) getActivity();
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        tips2 = view.findViewById(R.id.tips2);
        tips3 = view.findViewById(R.id.tips3);
        checkBox = view.findViewById(R.id.checkBox);
        phoneEd = view.findViewById(R.id.phoneEd);
        msmCodeEd = view.findViewById(R.id.msmCodeEd);
        smsCodeTime = view.findViewById(R.id.smsCodeTime);
        loginBtn = view.findViewById(R.id.loginBtn);
    }

    @Override
    public void setFragmentListener() {
        setLeft1Btn(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.switchLoginMainFragment();
            }
        });

        setRight1Btn("密码登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.switchLoginPasswordFragment();
            }
        });

        smsCodeTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(phoneEd.getText().toString().trim())) {
                    // Only emptiness after trimming is checked; the number's format is left to the
                    // subclass.
                    showToast("请输入手机号"); return;
                }
                getValidateCode();
            }
        });

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginBase();
            }
        });

        tips3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the agreement text toggles the checkbox too, so the user need not hit
                // the box itself.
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
     * Checks run in the order phone, code, agreement; the first that fails shows its toast, and
     * login is not called.
     */
    private void loginBase() {
        if (TextUtils.isEmpty(phoneEd.getText().toString().trim())) {
            showToast("请输入手机号"); return;
        }

        if (TextUtils.isEmpty(msmCodeEd.getText().toString().trim())) {
            showToast("请输入验证码"); return;
        }

        if (!checkBox.isChecked()) {
            showToast("请先阅读并同意协议"); return;
        }

        login();
    }

    /**
     * Empty hook: the subclass sends the code and calls setVerCodeBtn when it was sent.
     */
    protected void getValidateCode() {

    }

    /**
     * Empty hook: the subclass logs in with phoneEd and msmCodeEd.
     */
    protected void login() {

    }

    /**
     * Seconds left on the code button; setVerCodeBtn resets it to 60 and each tick takes one off.
     */
    private int time = 60;
    /**
     * Ticks are posted here so they can be removed on restart and in onDestroy.
     */
    private Handler countdownHandler = new Handler();

    @SuppressLint("SetTextI18n")
    protected void setVerCodeBtn() {
        // The button stays disabled until the count reaches 0, so no second code can be asked for
        // meanwhile.
        smsCodeTime.setEnabled(false);
        time = 60;
        smsCodeTime.setText("60s");
        // Removing pending ticks first makes a second call restart the count. Without it, two
        // chains of ticks would run and the count would fall twice per second.
        removeCountdownCallbacks();
        // The first tick runs at once and shows "59s"; later ticks follow one second apart, so the
        // button comes back after about 59 seconds.
        countdownHandler.post(countdownRunnable);
    }

    private void removeCountdownCallbacks() {
        if (countdownHandler != null) {
            countdownHandler.removeCallbacks(countdownRunnable);
        }
    }

    // Counts the code button down once per second, then enables it again
    private Runnable countdownRunnable = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            // Decrements before testing. Once time reaches 0, the text goes back to "获取验证码", the
            // button is enabled and no further tick is posted.
            time--;
            if (time > 0) {
                // The next tick is scheduled before the text is set, and only one tick is ever
                // pending.
                countdownHandler.postDelayed(countdownRunnable, 1000);
                smsCodeTime.setText(time + "s");
            } else {
                removeCountdownCallbacks();
                smsCodeTime.setText("获取验证码");
                smsCodeTime.setEnabled(true);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending tick so none runs on this fragment's views after it is destroyed.
        removeCountdownCallbacks();
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.login_sms_fragment;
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
