/*
 * Dialog-style screen describing an available app update, built from JSON that spImp stores and
 * gson parses into AppVersionModel. The model and the views are set in findViewById, and initView
 * runs after super.onCreate to fill the three info lines from them. The update button clears the
 * stored update flag and opens WebActivity on the download page URL. Close and back clear the flag
 * and finish unless is_force is 1, in which case they do nothing; onDestroy clears the flag on any
 * exit.
 */
package com.rennolix.tjp.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.web.WebActivity;
import com.rennolix.tjp.base.BaseProjectFragmentActivity;
import com.rennolix.tjp.yunzhong.model.app.AppVersionModel;

import java.util.HashMap;
import java.util.Map;

public class UpdateAppActivity extends BaseProjectFragmentActivity {

    private ImageButton closeBtn;

    private Button upDateBtn;

    private TextView info1;
    private TextView info2;
    private TextView info3;

    private AppVersionModel appVersionModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.update_app_activity);
    }

    @Override
    public void findViewById() {
        Window dialogWindow = getWindow();
        // The window fills the screen and the decor view gets a 300 px bottom padding, which keeps
        // the content off the bottom strip.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 300);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        setFinishOnTouchOutside(true);

        closeBtn = findViewById(R.id.closeBtn);
        upDateBtn = findViewById(R.id.upDateBtn);
        info1 = findViewById(R.id.info1);
        info2 = findViewById(R.id.info2);
        info3 = findViewById(R.id.info3);

        // The stored JSON is parsed once here; initView, the update button and back() all read
        // this model.
        appVersionModel = gson.fromJson(spImp.getUpdateAppJson(), AppVersionModel.class);
    }

    @Override
    public void setListener() {
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        upDateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is cleared before the jump; in the map, key "0" carries the download
                // page URL and key "1" a fixed label.
                spImp.setUpdateApp(false);
                Map<String, Object> maps = new HashMap<>();
                maps.put("0", appVersionModel.getDownload_page_url());
                maps.put("1", "更新");
                jumpActivity(WebActivity.class, true, maps);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void initView(){
        // Each line carries its number, and the version gets a leading v, so a version of 2.1
        // shows as "v2.1".
        info1.setText("1.版本号：v"+appVersionModel.getVersion());
        info2.setText("2.包大小："+appVersionModel.getSize());
        info3.setText("3.更新内容："+appVersionModel.getLog());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs whichever path closed the screen, so the stored flag is false once it is
        // destroyed.
        spImp.setUpdateApp(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through back(), which ignores it for a forced update; false is
        // returned for every key.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            back();
        }
        return false;
    }

    private void back(){
        // An is_force of 1 marks a forced update: close and back return without clearing the flag
        // or finishing.
        if (appVersionModel.getIs_force()==1){
            return;
        }
        spImp.setUpdateApp(false);
        finishActivity();
    }

    @Override
    public boolean initClipboard() {
        return false;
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
        return false;
    }
}
