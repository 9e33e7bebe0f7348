/*
 * findViewById stretches the window and puts the app name into the warning text. setListener wires
 * the two buttons, and the caller tells them apart by the result code.
 */
package com.rennolix.tjp.activity.privacy;

import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.rennolix.tjp.R;
import com.rennolix.tjp.base.BaseProjectFragmentActivity;

/**
 * 不同意隐私政策时的提示：“退出应用”确认不同意（RESULT_OK），“再想想”回到隐私政策确认页
 */
public class PrivacyTipsActivity extends BaseProjectFragmentActivity {

    private TextView info;
    private TextView cancelBtn, sureBtn;

    @Override
    public void setContentView() {
        setContentView(R.layout.privacy_tips_activity);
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
        info.setText(String.format(getString(R.string.shell_privacy_tips_text), getString(R.string.app_name)));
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
                // RESULT_OK here confirms the refusal, the opposite of what RESULT_OK means on the
                // phone-permission page.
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
