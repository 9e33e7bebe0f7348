/*
 * Runs the settings screen: app name and installed version, links to the user agreement, the
 * privacy agreement and account cancellation, a logout action, and a manual update check.
 * findViewById reads the package info into the info field. The update check later reads the
 * installed version code from that field and compares it with the code the server returns. On
 * confirmation, logout calls init on the three preference stores and then goes to the main
 * activity.
 */
package com.rennolix.tjp.activity;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.cancellation.CancellationActivity;
import com.rennolix.tjp.activity.login.PrivacyAgreementActivity;
import com.rennolix.tjp.activity.login.UserAgreementActivity;
import com.rennolix.tjp.base.BaseProjectFragmentActivity;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.app.AppVersionModel;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.setting.YzSettingUtils;

public class SettingActivity extends BaseProjectFragmentActivity {

    private Button logoutBtn;
    private TextView appName,versionTv;
    private ConstraintLayout userAgreementLin,privacyAgreementLin,appVersionLin;
    private LinearLayout cancellationLin;
    private PackageManager manager;
    /**
     * Set by initVersion and read by initAppVersion; it stays null if the package lookup fails.
     */
    private PackageInfo info;

    @Override
    public void setContentView() {
        setContentView(R.layout.setting_activity);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void findViewById() {
        setSysTitleColor(R.color.white, true);
        setTitleView("设置");
        logoutBtn = findViewById(R.id.logoutBtn);
        appName = findViewById(R.id.appName);
        appName.setText("©"+getString(R.string.app_name));
        userAgreementLin = findViewById(R.id.userAgreementLin);
        privacyAgreementLin = findViewById(R.id.privacyAgreementLin);
        appVersionLin = findViewById(R.id.appVersionLin);
        versionTv = findViewById(R.id.versionTv);
        cancellationLin = findViewById(R.id.cancellationLin);
        // The cancellation entry is shown only when the stored member cancel status is exactly 1.
        cancellationLin.setVisibility(yzSpImp.getMemberCancelStatus() == 1?View.VISIBLE:View.GONE);
        initVersion();
    }

    @SuppressLint("SetTextI18n")
    private void initVersion() {
        try {
            manager = getPackageManager();
            info = manager.getPackageInfo(getPackageName(), 0);
            // The label shows versionName with a "v" prefix, as in "检查更新 (v1.2)". If the lookup
            // throws, the label keeps its layout text.
            versionTv.setText("检查更新 (v"+info.versionName+")");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void setListener() {
        setLeft1Btn(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
        logoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logout();
            }
        });
        userAgreementLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpActivity(UserAgreementActivity.class);
            }
        });
        privacyAgreementLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpActivity(PrivacyAgreementActivity.class);
            }
        });
        appVersionLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               initAppVersion();
            }
        });
        cancellationLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpActivity(CancellationActivity.class);
            }
        });

    }

    private void logout(){
        showSweetDialog("提示", "确定退出当前账号", "取消", "确定", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                dismissInitSweetAlertDialog();
            }
        }, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                dismissInitSweetAlertDialog();
                // All three stores are reinitialised before the jump, so they have already changed
                // when the main activity starts and this screen finishes.
                bynSpImp.init();
                bynSpImpV3.init();
                yzSpImp.init();
                jumpActivityAndFinish(getMainActivity(),true);
            }
        });
    }
    private void initAppVersion(){
        try {
            // If info is null here, reading versionCode throws and the catch below swallows it, so
            // the tap does nothing. Copied into a final local so the callback compares against the
            // code read at tap time.
            final int versionCode = info.versionCode;
            YzSettingUtils.getInstance(this).getCpsAppVersion(getPackageName(), versionCode, new YzHttpCallback() {
                @Override
                public void onSuccessCallback(String msg, YzBaseModel data) {
                    AppVersionModel appVersionModel = gson.fromJson(data.data, AppVersionModel.class);
                    // A newer server code starts the update flow: server 12 against installed 11
                    // sets the update flag, stores the raw JSON and opens UpdateAppActivity. A
                    // server code of 11 or less only shows the "latest version" toast.
                    if(appVersionModel.getVersion_code() > versionCode){
                        spImp.setUpdateApp(true);
                        spImp.setUpdateAppJson(data.data);
                        jumpActivity(UpdateAppActivity.class);
                    }else{
                        showToast("已经是最新版本了");
                    }
                }

                @Override
                public void onSuccessCallback(String msg) {
                }

                @Override
                public void onFailureCallback(int errorCode, String msg) {

                }

                @Override
                public void onAuthorizationFailureCallback() {

                }

                @Override
                public void onComplete() {
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }
}
