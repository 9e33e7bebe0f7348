/*
 * findViewById stretches the window and fills the app name into the explanation. setListener wires
 * both buttons, and the caller reads the user's choice from the result code.
 */
package com.rennolix.tjp.activity.privacy;

import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.rennolix.tjp.R;
import com.rennolix.tjp.base.BaseProjectFragmentActivity;

/**
 * 同意隐私政策后说明将申请的电话状态权限（权限由首页申请）：“同意并继续”确认同意（RESULT_OK），“取消”回到隐私政策确认页
 */
public class PrivacyConfirmPhoneActivity extends BaseProjectFragmentActivity {

    private TextView info;
    private TextView cancelBtn, sureBtn;

    @Override
    public void setContentView() {
        setContentView(R.layout.privacy_confirm_phone_activity);
    }

    @Override
    public void findViewById() {
        // Stretches the window to the whole screen in both directions, whatever size the layout
        // would give it.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        info = findViewById(R.id.info);
        cancelBtn = findViewById(R.id.cancelBtn);
        sureBtn = findViewById(R.id.sureBtn);
        // The string resource takes the app name as its only format argument.
        info.setText(String.format(getString(R.string.shell_privacy_phone_text), getString(R.string.app_name)));
    }

    @Override
    public void setListener() {
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is set here, so the caller gets the Activity default, RESULT_CANCELED.
                finishActivity();
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result must be set before finishing, or the caller would not receive it.
                setResult(RESULT_OK);
                finishActivity();
            }
        });
    }

    @Override
    public boolean initClipboard() {
        return false;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    protected boolean isIntentAnimation() {
        return false;
    }
}
