/*
 * Splash screen that routes to the main screen once the privacy choice is settled. init reads
 * spImp.isFirstLogin: when it is true, message 0 is posted after delayMillis; otherwise
 * PrivacyConfirmActivity opens for result 1000. An AGREE result initialises the SDKs through
 * MyApp, shortens the delay and runs init again; DISAGREE or any non-OK result closes the splash.
 * The handler maps message 0 to the main screen and 2 to the login screen.
 */
package com.rennolix.tjp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.Nullable;

import com.rennolix.tjp.MyApp;
import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.privacy.PrivacyConfirmActivity;
import com.rennolix.tjp.base.BaseProjectFragmentActivity;
import com.smarx.notchlib.NotchScreenManager;

public class StartActivity extends BaseProjectFragmentActivity {

    /**
     * Splash delay in milliseconds: 1800 on a normal start, lowered to 100 in onActivityResult
     * after the user agrees.
     */
    private long delayMillis = 1800;
    private MyApp myApp;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case 0://进入首页
                    jumpActivityAndFinish(getMainActivity());
                    break;
                case 2://进入登录
                    jumpActivityAndFinish(getLoginActivity());
                    break;
            }
        }
    };

    @Override
    public void setContentView() {
        setContentView(R.layout.start_activity);
    }

    @Override
    public void findViewById() {
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        // myApp is fetched before init because the AGREE path later calls myApp.initSdk.
        myApp = (MyApp) getApplication();
        init();
    }

    private void init() {
        // A true flag skips the privacy screen and schedules message 0, so the main screen opens
        // after 1800 ms on a first pass.
        if (spImp.isFirstLogin()){
            handler.sendEmptyMessageDelayed(0,delayMillis);
        }else {
            onStartActivityForResult(1000, PrivacyConfirmActivity.class);
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case 1000:
                    // Extra "0" defaults to 0 when absent; a value matching neither AGREE nor
                    // DISAGREE leaves the splash open with nothing scheduled.
                    int resultTag = data.getIntExtra("0",0);
                    if (resultTag == PrivacyConfirmActivity.DISAGREE){
                        finishActivity();
                    }else
                    if (resultTag == PrivacyConfirmActivity.AGREE) {
                        myApp.initSdk();
                        delayMillis = 100;
                        // init checks isFirstLogin again; it schedules the jump only if that flag
                        // now reads true, otherwise the privacy screen opens once more.
                        init();
                    }
                    break;
            }
        }else {
            // A cancelled privacy screen, for example one left with back, ends the splash as well.
            finishActivity();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // A splash closed during the delay, as by back, opens no main screen afterwards.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean initClipboard() {
        return false;
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected boolean isTitleView() {
        return false;
    }

}
