/*
 * Runs password reset by phone number: the user asks for an SMS code, then sends phone, code and
 * new password to BynLoginUtils.forgetPassword. The code request goes through the hosting
 * LoginActivity. A successful request starts a 60-second countdown that keeps the code button
 * disabled. The countdown is one Runnable on a Handler that posts itself again each second, and
 * onDestroy removes any pending posts. Title-bar buttons switch the activity to the main login
 * screen or the SMS login screen.
 */
package com.rennolix.tjp.fragment.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.login.LoginActivity;
import com.rennolix.tjp.base.BaseProjectFragment;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;
import com.rennolix.tjp.biyingniao.utils.BynValidateCodeCallback;
import com.rennolix.tjp.biyingniao.utils.login.v2.BynLoginUtils;
import com.rennolix.tjp.utils.TjpUtils;

public class LoginForgetPasswordFragment extends BaseProjectFragment {

    protected LoginActivity activity;


    private TextView tips2;
    protected EditText phoneEd;
    protected TextView smsCodeTime;
    protected EditText msmCodeEd;
    protected EditText pwdEd;
    protected Button sureBtn;

    @Override
    public void onFragmentCreate() {
        // The cast assumes LoginActivity is the host, and any other host throws ClassCastException
        // here. Every navigation and code-request call below goes through this reference.
        activity = (LoginActivity) getActivity();

    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        tips2 = view.findViewById(R.id.tips2);
        phoneEd = view.findViewById(R.id.phoneEd);
        smsCodeTime = view.findViewById(R.id.smsCodeTime);
        msmCodeEd = view.findViewById(R.id.msmCodeEd);
        pwdEd = view.findViewById(R.id.pwdEd);
        sureBtn = view.findViewById(R.id.sureBtn);
    }


    @Override
    public void setFragmentListener() {
        setLeft1Btn(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.switchLoginMainFragment();
            }
        });

        // The right title button opens the SMS login fragment instead of resetting here.
        setRight1Btn("快捷登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.switchLoginSmsFragment();
            }
        });


        smsCodeTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getValidateCodeBase();
            }
        });

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgetPassword();
            }
        });
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onFragmentActivityCreated() {
        tips2.setText("欢迎使用" + getResources().getString(R.string.app_name));
    }


    /**
     * Trimming before the check means a phone field of only spaces counts as empty, so it shows a
     * toast and no request is made.
     */
    public void getValidateCodeBase() {
        if (TextUtils.isEmpty(phoneEd.getText().toString().trim())) {
            showToast("请输入手机号"); return;
        }

        getValidateCode();
    }


    public void getValidateCode() {
        // When TjpUtils.bynLogin returns false, no code is requested and only a toast appears. A
        // failed request never calls setVerCodeBtn, so the button stays enabled for another try.
        if (TjpUtils.bynLogin(getContext())) {
            activity.bynPhoneValidateCodeByForgetPassword(phoneEd.getText().toString().trim(), new BynValidateCodeCallback() {
                @Override
                public void onSuccessCallback() {
                    setVerCodeBtn();
                }

                @Override
                public void onFailureCallback() {

                }
            });
        } else {
            showToast("自己账户体系");
        }
    }


    /**
     * Fields are checked in order (phone, code, password) and only the first blank one is
     * reported. For example, a filled phone with a blank code and a blank password shows only the
     * code prompt.
     */
    private void forgetPassword() {
        if (TextUtils.isEmpty(phoneEd.getText().toString().trim())) {
            showToast("请输入手机号"); return;
        }

        if (TextUtils.isEmpty(msmCodeEd.getText().toString().trim())) {
            showToast("请输入验证码"); return;
        }

        if (TextUtils.isEmpty(pwdEd.getText().toString().trim())) {
            showToast("请输入密码"); return;
        }

        forgetPasswordBase();
    }

    public void forgetPasswordBase() {
        // Each field is trimmed again at send time, so spaces at either end of the password are
        // never sent.
        bynForgetPassword(phoneEd.getText().toString().trim(), msmCodeEd.getText().toString().trim(), pwdEd.getText().toString().trim());
    }


    public void bynForgetPassword(String phone, String code, String password) {
        // Neither the success branch nor the failure branch closes this loading dialog; onComplete
        // does.
        showSweetDialogLoading("修改中...");
        BynLoginUtils.getInstance(getContext()).forgetPassword(phone, code, password, new BynHttpCallback() {
            @Override
            public void onSuccessCallback(String json, BynBaseModel baseModel) {
                // The success toast shows the msg field of the parsed base model.
                showToast(baseModel.msg);
            }

            @Override
            public void onFailureCallback(int code, final String msg) {
                showToast(msg);
            }

            @Override
            public void onComplete() {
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

    /**
     * Seconds left in the countdown; setVerCodeBtn resets it to 60 before each new countdown.
     */
    private int time = 60;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment,
     * normally the main thread. That lets the runnable update smsCodeTime directly.
     */
    private Handler countdownHandler = new Handler();

    /**
     * The first run is posted with no delay and decrements at once, so the label changes from 60s
     * to 59s almost immediately. After that it drops by one each second.
     */
    @SuppressLint("SetTextI18n")
    protected void setVerCodeBtn() {
        smsCodeTime.setEnabled(false);
        time = 60;
        smsCodeTime.setText("60s");
        addCountdownCallbacks();
    }

    private void addCountdownCallbacks() {
        // Clearing pending posts first keeps a single chain running. Two chains would decrement
        // time twice per second.
        removeCountdownCallbacks();
        countdownHandler.post(countdownRunnable);
    }

    private void removeCountdownCallbacks() {
        if (countdownHandler != null) {
            countdownHandler.removeCallbacks(countdownRunnable);
        }
    }

    // Counts the SMS code button down once per second, then re-enables it
    private Runnable countdownRunnable = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            // Trace: the run that leaves time at 1 posts one more run, which brings it to 0. That
            // run takes the else branch, so the chain ends by itself and restores the label and
            // the enabled state.
            time--;
            if (time > 0) {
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
        // Pending posts are dropped here so a delayed run cannot write to smsCodeTime after the
        // fragment is destroyed.
        removeCountdownCallbacks();
    }


    @Override
    public int setFragmentContentView() {
        return R.layout.login_forget_password_fragment;
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    /**
     * Both post overloads are required by the base class and are empty here.
     */
    @Override
    public void post() {

    }

    @Override
    public void post(Object object) {

    }


}
