/*
 * Phone verification step: the user enters a number, requests an SMS code and confirms it, and a
 * verified number goes back to the caller as extra "0" with RESULT_OK. Requesting a code first
 * fetches the captcha status. When the status reads "0" the SMS is sent at once; otherwise
 * ImageCaptchaActivity opens for result 1000, and the text typed there is stored in captcha and
 * sent with the SMS request. A successful send disables the code button and starts a 60-second
 * countdown run by countdownHandler and countdownRunnable, which onDestroy cancels. Each network
 * call shows a loading dialog that its onComplete dismisses.
 */
package com.rennolix.tjp.activity.cancellation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rennolix.tjp.R;
import com.rennolix.tjp.base.BaseProjectFragmentActivity;
import com.rennolix.tjp.utils.SoftKeyboardUtil;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.user.CaptchaDataModel;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.user.YzUserUtils;

import java.util.HashMap;
import java.util.Map;

public class CancellationCodeActivity extends BaseProjectFragmentActivity {

    private EditText phoneEd;
    private TextView smsCodeTime;
    private EditText msmCodeEd;
    private Button sureBtn;

    /**
     * Seconds left on the SMS button countdown; setVerCodeBtn resets it to 60 and
     * countdownRunnable lowers it once a second.
     */
    private int time = 60;

    /**
     * Filled from the image captcha result and passed to sendCodeV2; it stays null until an image
     * captcha is entered and keeps its last value for later sends.
     */
    private String captcha;//图形验证码

    @Override
    public void setContentView() {
        setContentView(R.layout.cancellation_code_activity);
    }

    @Override
    public void findViewById() {
        setTitleView("手机号验证");
        setSysTitleColor(R.color.white, true);
        phoneEd = findViewById(R.id.phoneEd);
        smsCodeTime = findViewById(R.id.smsCodeTime);
        msmCodeEd = findViewById(R.id.msmCodeEd);
        sureBtn = findViewById(R.id.sureBtn);
    }

    @Override
    public void setListener() {
        setLeft1Btn(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        smsCodeTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isCaptcha();
            }
        });
        //确定
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkCode();
            }
        });
    }


    /*****************************************短信验证码*****************************************/
    private void getValidateCodeBase() {//获取短信验证码
        // The field can change while the captcha screen is open, so the number is checked again
        // before sending.
        if (TextUtils.isEmpty(phoneEd.getText().toString().trim())) {
            showToast("请输入手机号");
            return;
        }
        getValidateCode();//获取短信验证码
    }

    protected void getValidateCode() {//发送短信
        // The trimmed number and the current captcha are sent; onComplete dismisses the dialog
        // whatever the outcome.
        showSweetDialogLoading("获取中...");
        YzUserUtils.getInstance(this).sendCodeV2(phoneEd.getText().toString().trim(), captcha, new YzHttpCallback() {
            @Override
            public void onSuccessCallback(String result, YzBaseModel model) {
                showToast(model.msg);
                // The countdown starts only after the server accepts the request; on failure the
                // button stays enabled for another try.
                setVerCodeBtn();//设置获取验证码按钮状态
            }

            @Override
            public void onFailureCallback(int ret, String msg) {
                showToast(msg);
            }

            @Override
            public void onComplete() {
                dismissSweetAlertLoadingDialog();
            }

            @Override
            public void onAuthorizationFailureCallback() {
            }

            @Override
            public void onSuccessCallback(String result) {
            }
        });
    }

    /*****************************************图形验证码*****************************************/
    private void isCaptcha() {
        if (TextUtils.isEmpty(phoneEd.getText().toString().trim())) {
            showToast("请输入手机号");
            return;
        }
        SoftKeyboardUtil.hideSoftKeyboard(this);
        showSweetDialogLoading("验证中...");
        YzUserUtils.getInstance(this).getCaptcha(new YzHttpCallback() {
            @Override
            public void onSuccessCallback(String result, YzBaseModel model) {
                CaptchaDataModel captchaDataModel = gson.fromJson(model.data, CaptchaDataModel.class);
                // A captcha with status "0" sends the SMS directly; otherwise the captcha object
                // goes as extra "0" to ImageCaptchaActivity under request 1000.
                if (captchaDataModel.getCaptcha() != null && captchaDataModel.getCaptcha().getStatus().equals("0")){
                    getValidateCode();//获取短信验证码
                }else {
                    Map<String, Object> maps = new HashMap<>();
                    maps.put("0", captchaDataModel.getCaptcha());
                    onStartActivityForResult(1000, ImageCaptchaActivity.class, maps);
                }
            }
            @Override
            public void onFailureCallback(int ret, String msg) {
                showToast(msg);
            }
            @Override
            public void onComplete() {
                dismissSweetAlertLoadingDialog();
            }
            @Override
            public void onAuthorizationFailureCallback() {
            }
            @Override
            public void onSuccessCallback(String result) {
            }
        });
    }

    /*****************************************短信验证*****************************************/
    private void checkCode() {
        showSweetDialogLoading("验证中...");
        // On success the trimmed number goes back as extra "0" with RESULT_OK and the screen
        // closes; on failure it stays open and shows the message.
        YzUserUtils.getInstance(this).checkCode(phoneEd.getText().toString().trim(), msmCodeEd.getText().toString().trim(), new YzHttpCallback() {
            @Override
            public void onSuccessCallback(String result, YzBaseModel model) {
                showToast(model.msg);
                Intent intent = new Intent();
                intent.putExtra("0", phoneEd.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finishActivity();
            }
            @Override
            public void onFailureCallback(int ret, String msg) {
                showToast(msg);
            }
            @Override
            public void onComplete() {
                dismissSweetAlertLoadingDialog();
            }
            @Override
            public void onAuthorizationFailureCallback() {
            }
            @Override
            public void onSuccessCallback(String result) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    if (data == null) {
                        break;
                    }
                    // A non-empty captcha leads to getValidateCodeBase, which rechecks the number
                    // before sending; an empty one returns early and skips the keyboard hide
                    // below.
                    captcha = data.getStringExtra("0");
                    if(TextUtils. isEmpty(captcha)){
                        showToast("验证码错误，请重新填写");
                        return;
                    }
                    getValidateCodeBase();
                    break;
            }
        }
        SoftKeyboardUtil.hideSoftKeyboard(this);
    }

    @SuppressLint("SetTextI18n")
    protected void setVerCodeBtn() {
        smsCodeTime.setEnabled(false);
        time = 60;
        smsCodeTime.setText(time + "s");
        addCountdownCallbacks();
    }


    // 短信验证码倒计时
    private Handler countdownHandler = new Handler();

    @SuppressLint("SetTextI18n")
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            time--;
            if (time > 0) {
                // The next tick is posted before the text changes; at 0 nothing is posted, so the
                // chain ends, and a step from 1 to 0 restores the label and re-enables the button.
                countdownHandler.postDelayed(countdownRunnable, 1000);
                smsCodeTime.setText(time + "s");
            } else {
                removeCountdownCallbacks();
                smsCodeTime.setText("获取验证码");
                smsCodeTime.setEnabled(true);
            }
        }
    };


    private void addCountdownCallbacks() {
        // Removing first keeps a single chain of ticks, so a restart never makes the count run
        // twice as fast.
        removeCountdownCallbacks();
        countdownHandler.post(countdownRunnable);
    }

    private void removeCountdownCallbacks() {
        if (countdownHandler != null) {
            countdownHandler.removeCallbacks(countdownRunnable);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending ticks are removed so none touch the views after the screen is gone.
        removeCountdownCallbacks();
    }

    @Override
    protected boolean isIntentAnimation() {
        return false;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }
}
