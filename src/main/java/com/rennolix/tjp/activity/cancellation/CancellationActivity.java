/*
 * The flow crosses two screens. The button opens CancellationCodeActivity for a result;
 * onActivityResult takes the phone number from its answer and passes it to cancel. cancel sends
 * the request with a loading dialog. On success it re-initialises the three stored-data objects
 * and replaces this screen with the main activity; on failure it shows the server's message and
 * stays here.
 */
package com.rennolix.tjp.activity.cancellation;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.rennolix.tjp.R;
import com.rennolix.tjp.base.BaseProjectFragmentActivity;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.user.YzUserUtils;

/**
 * 注销账号：说明注销的后果；“申请注销”先验证绑定的手机号（CancellationCodeActivity 返回 "0" 手机号），
 * 再向商城注销，成功后清除登录信息回到首页
 */
public class CancellationActivity extends BaseProjectFragmentActivity {

    private Button sureBtn;

    @Override
    public void setContentView() {
        setContentView(R.layout.cancellation_activity);
    }

    @Override
    public void findViewById() {
        setTitleView(getString(R.string.shell_cancellation));
        setSysTitleColor(R.color.white, true);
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
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1000 is the value onActivityResult checks, so the answer is linked
                // back to this step.
                onStartActivityForResult(1000, CancellationCodeActivity.class);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the code screen was left without confirming, or sent no data, no request is made.
        if (resultCode == RESULT_OK && requestCode == 1000 && data != null) {
            cancel(data.getStringExtra("0"));
        }
    }

    private void cancel(String phone) {
        // The dialog is closed in onComplete, which covers both success and failure.
        showSweetDialogLoading("注销中...");
        YzUserUtils.getInstance(this).cancelAccount(phone, new YzHttpCallback() {
            @Override
            public void onSuccessCallback(String result, YzBaseModel model) {
                showToast(model.msg);
                // All three stored-data objects are reset before the jump, so the next screen does
                // not find the old account's data.
                bynSpImp.init();
                bynSpImpV3.init();
                yzSpImp.init();
                // The main activity is opened and this screen is finished in the same call.
                jumpActivityAndFinish(getMainActivity(), true);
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
    protected boolean isIntentAnimation() {
        return true;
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
