/*
 * Sets up process-wide state when the application starts and keeps a static handle to itself for
 * getInstance. onCreate prepares the image folder and the image pipeline, builds one Gson and two
 * preference wrappers, and may run the third-party setups in initSdk. It then fires three
 * asynchronous requests, for the app version, the page settings and the decoration. Their success
 * callbacks parse or copy the response data into those preference wrappers, and failures leave the
 * stored values untouched. Route groups are registered and the router is initialised before the
 * decoration request. attachBaseContext separately gives WebView its own data folder for each
 * process.
 */
package com.rennolix.tjp;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import cn.jiguang.junion.JUnionInterface;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$activity;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.rennolix.tjp.sp.SpImp;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.app.AppPageModel;
import com.rennolix.tjp.yunzhong.model.app.AppVersionModel;
import com.rennolix.tjp.yunzhong.sp.YzSpImp;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.decoration.YzDecorationUtils;
import com.rennolix.tjp.yunzhong.utils.setting.YzSettingUtils;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.tencent.android.tpush.XGPushConfig;

import java.io.File;

public class MyApp extends Application {
    /**
     * Assigned in onCreate, so getInstance returns null to any caller that asks before the
     * application's onCreate has run.
     */
    private static MyApp instance;
    private Gson gson;
    private SpImp spImp;
    private YzSpImp yzSpImp;

    public static MyApp getInstance() {
        return MyApp.instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Creates the tjp/img folder under external storage before any other setup runs.
        imgFilePath();
        Fresco.initialize(this);
        MyApp.instance = this;
        // gson, spImp and yzSpImp must be assigned before the requests below, because their
        // success callbacks read these fields.
        gson = new Gson();
        spImp = SpImp.getInstance(this);
        yzSpImp = YzSpImp.getInstance(this);
        // initSdk runs here only while spImp.isFirstLogin() returns true; otherwise the trade,
        // download and push setups are skipped at this start.
        if (spImp.isFirstLogin()) {
            initSdk();
        }

        // Each request returns at once and its callback fills preferences later, so values read
        // elsewhere just after launch may still come from an earlier run.
        initAppVersion();
        initAppPage();
        //阿里路由
        // The route groups the compiler made are registered before init, so the routes are found
        // where no dex file can be scanned for them.
        try {
            LogisticsCenter.addRouteGroupDynamic("arouter", new ARouter$$Group$$arouter());
            LogisticsCenter.addRouteGroupDynamic("activity", new ARouter$$Group$$activity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ARouter.init(this);
        //初始化装修
        initDecorate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Application.getProcessName exists only from API 28, and from that level WebView cannot
        // share one data directory between processes. Each process therefore gets its own suffix,
        // and this must happen before any WebView is created in the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName();
            WebView.setDataDirectorySuffix(processName + "_cps");
        }
    }

    public void initSdk() {
        // Initialization is asynchronous; a failure is only logged and shown as a toast with its
        // code and message.
        AlibcTradeSDK.asyncInit(this, new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {
                Log.i("jfc", "初始化成功");
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.i("jfc", code + "=初始化失败=" + msg);
                Toast.makeText(MyApp.this, code + "=初始化失败=" + msg, Toast.LENGTH_SHORT).show();
            }
        });

        // Configures the downloader that saves goods images, with 15 000 ms connect and read
        // timeouts; commit applies the settings.
        FileDownloader.setupOnApplicationOnCreate(this)
                .connectionCreator(new FileDownloadUrlConnection.Creator(new FileDownloadUrlConnection.Configuration().connectTimeout(15_000).readTimeout(15_000))
                ).commit();

        JUnionInterface.init(this);
        XGPushConfig.enableDebug(this, true);
    }

    /**
     * 检测app是否更新
     */
    private void initAppVersion() {
        try {
            // The installed version code is read from the package manager; a lookup failure is
            // caught below and skips the request entirely.
            int versionCode = this.getPackageManager()
                    .getPackageInfo(this.getPackageName(), 0).versionCode;
            YzSettingUtils.getInstance(MyApp.this).getCpsAppVersion(this.getPackageName(), versionCode, new YzHttpCallback() {
                @Override
                public void onSuccessCallback(String showMsg, YzBaseModel baseModel) {
                    AppVersionModel appVersionModel = gson.fromJson(baseModel.data, AppVersionModel.class);
                    //判断版本号是否大于当前版本号
                    if (appVersionModel.getVersion_code() > versionCode) {
                        // Only a strictly newer server version writes anything. With 78 installed,
                        // a version_code of 79 sets the flag and stores the raw JSON, while 78 or
                        // lower writes nothing, so a flag stored earlier is not cleared here.
                        spImp.setUpdateApp(true);
                        spImp.setUpdateAppJson(baseModel.data);
                    }
                }

                // The remaining callbacks are empty, so a failed or unauthorized check leaves the
                // stored update state as it was.
                @Override
                public void onFailureCallback(int code, String errorMsg) {

                }

                @Override
                public void onAuthorizationFailureCallback() {

                }

                @Override
                public void onSuccessCallback(String msg) {

                }

                @Override
                public void onComplete() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取app页面配置
     */
    private void initAppPage() {
        YzSettingUtils.getInstance(MyApp.this, true).getCpsPageSetting(new YzHttpCallback() {
            @Override
            public void onSuccessCallback(String showMsg, YzBaseModel baseModel) {
                // The raw JSON is stored whole as the menu data, and its fields are also copied
                // into separate preferences one by one.
                AppPageModel appPageModel = gson.fromJson(baseModel.data, AppPageModel.class);
                yzSpImp.setMessageOpenState(appPageModel.getMessage_open_state());
                yzSpImp.setMemberCancelStatus(appPageModel.getMember_cancel_status());
                yzSpImp.setCpsMenu(baseModel.data);
                // Search coupon and withdraw are stored as booleans that are true only for the
                // value 1; any other number, including 2, gives false.
                yzSpImp.setDecorateState(appPageModel.getIs_decorate());
                //是否显示搜索券按钮
                yzSpImp.setSearchCoupon(appPageModel.getIs_search_coupon() == 1);
                //是否显示收益提现
                yzSpImp.setWithdraw(appPageModel.getIs_withdraw() == 1);
                //搜索商品展示形式
                yzSpImp.setSearchDivType(appPageModel.getSearch_div_type());
                //底部菜单
                yzSpImp.setDecorateBottomMenu(appPageModel.getDecorate_bottom_menu());
                //底部默认字体颜色
                yzSpImp.setDecorateBottomDefaultColor(appPageModel.getDecorate_bottom_default_color());
                //底部选择字体颜色
                yzSpImp.setDecorateBottomSelectColor(appPageModel.getDecorate_bottom_select_color());
                //底部logo 展示
                yzSpImp.setDecorateIconShow(appPageModel.getDecorate_icon_show());
                //底部logo 位置
                yzSpImp.setDecorateIconLocation(appPageModel.getDecorate_icon_location());
            }

            // These handlers are empty, so on failure the page settings from an earlier run stay
            // in preferences.
            @Override
            public void onFailureCallback(int code, String errorMsg) {

            }

            @Override
            public void onAuthorizationFailureCallback() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccessCallback(String msg) {

            }
        });
    }

    /**
     * 初始化装修
     */
    private void initDecorate() {
        // Stores the decoration response unparsed, as its raw data string; on failure the previous
        // value is kept.
        YzDecorationUtils.getInstance(this).getDecorate(new YzHttpCallback() {
            @Override
            public void onSuccessCallback(String showMsg, YzBaseModel baseModel) {
                yzSpImp.setDecorateInfo(baseModel.data);
            }

            @Override
            public void onFailureCallback(int code, String errorMsg) {

            }

            @Override
            public void onAuthorizationFailureCallback() {

            }

            @Override
            public void onSuccessCallback(String msg) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 创建图片保存路径
     *
     * @return String
     */
    private String imgFilePath() {
        // The folder is made under the root of external storage, and that root is returned, not
        // the img folder.
        String path = Environment.getExternalStorageDirectory().getPath();
        File file = new File(path + "/tjp/img");
        // mkdirs creates both tjp and img in one call when they are missing.
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        return path;
    }

}
