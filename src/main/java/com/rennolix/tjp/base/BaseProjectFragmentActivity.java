/*
 * Base for the app's activities. onCreate creates the Gson and four preference stores, and each
 * onResume checks the clipboard and may offer a goods search. It also covers the title bar,
 * status-bar styling through StatusBarUtil, a double-press exit and two tracked sweet dialogs.
 * getMainActivity, getLoginActivity, isUserInfo and getLoginUserId share one rule: a byn login
 * wins; otherwise a non-zero login_channel selects the default screens and store, and zero selects
 * the Yz ones.
 */
package com.rennolix.tjp.base;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalnotec.app.customviewlibs.base.BaseParentsFragmentActivity;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.GoodsListBySearchActivity;
import com.rennolix.tjp.activity.MainActivity;
import com.rennolix.tjp.activity.login.LoginActivity;
import com.rennolix.tjp.biyingniao.sp.v2.BynSpImp;
import com.rennolix.tjp.biyingniao.sp.v3.BynSpImpV3;
import com.rennolix.tjp.sp.SpImp;
import com.rennolix.tjp.utils.TjpUtils;
import com.rennolix.tjp.yunzhong.activity.YzLoginActivity;
import com.rennolix.tjp.yunzhong.activity.YzMainActivity;
import com.rennolix.tjp.yunzhong.sp.YzSpImp;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Base activity holding the shared stores, the title bar (layout title_view, included by layouts
 * whose activity has isTitleView() true), the sweet dialogs and the status-bar helpers. It picks
 * the main or login screen and user store from the login_channel string, as BaseProjectFragment
 * does.
 */
public abstract class BaseProjectFragmentActivity extends BaseParentsFragmentActivity {
    protected Gson gson;
    protected SpImp spImp;
    protected BynSpImp bynSpImp;
    protected BynSpImpV3 bynSpImpV3;
    protected YzSpImp yzSpImp;

    private SweetAlertDialog initSweetAlertDialog;
    private SweetAlertDialog loadingSweetAlertDialog;
    private TextView titleTv;
    private ImageButton left1Btn;
    /**
     * Time in ms of the last back press that showed the exit toast; 0 until the first press.
     */
    private long exitTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The stores exist before the base's onCreate runs the subclass's findViewById.
        gson = new Gson();
        spImp = SpImp.getInstance(this);
        bynSpImp = BynSpImp.getInstance(this);
        bynSpImpV3 = BynSpImpV3.getInstance(this);
        yzSpImp = YzSpImp.getInstance(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, since the copied text may have changed in the
        // meantime.
        if (initClipboard()) {
            checkClipboard();
        }
    }

    /**
     * Screens return false to leave the clipboard alone.
     */
    public boolean initClipboard() {
        return true;
    }

    /**
     * Text copied outside the app, and not yet offered, is offered as a goods search. The app's
     * own copies (the recommend text) are not offered.
     */
    private void checkClipboard() {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboardManager == null ? null : clipboardManager.getPrimaryClip();
        // Returns early when there is no clipboard service, no clip, no items, or a first item
        // without text.
        if (clipData == null || clipData.getItemCount() == 0 || clipData.getItemAt(0).getText() == null) {
            return;
        }
        String text = clipData.getItemAt(0).getText().toString().trim();
        // Copying "  phone case " offers "phone case" once; on later resumes it equals the stored
        // text, so the method returns.
        if (TextUtils.isEmpty(text) || text.equals(spImp.getClipboardInfo()) || text.equals(spImp.getClipboardRecommend())) {
            return;
        }
        // The text is stored before the dialog opens, so a cancelled offer is not repeated on the
        // next resume.
        spImp.setClipboardInfo(text);
        spImp.setClipboardInfoTimestamp(System.currentTimeMillis());
        showSweetDialog("是否搜索以下商品", text, "取消", "搜索", sweetAlertDialog -> dismissInitSweetAlertDialog(),
                sweetAlertDialog -> {
                    // The dialog is closed before leaving. The search screen gets 1 in PARA_0 and
                    // the copied text in PARA_1.
                    dismissInitSweetAlertDialog();
                    Bundle bundle = new Bundle();
                    bundle.putInt(PARA_0, 1);
                    bundle.putString(PARA_1, text);
                    jumpActivity(GoodsListBySearchActivity.class, bundle, false);
                });
    }

    @Override
    protected void onFindTitleView() {
        // Only the title and the left button are bound here.
        titleTv = findViewById(R.id.titleTv);
        left1Btn = findViewById(R.id.left1Btn);
    }

    protected void setTitleView(String title) {
        titleTv.setText(title);
    }

    protected void setLeft1Btn(int drawableRes, View.OnClickListener listener) {
        left1Btn.setImageResource(drawableRes);
        left1Btn.setVisibility(View.VISIBLE);
        left1Btn.setOnClickListener(listener);
    }

    /**
     * @param color     颜色资源，小于0时不做设置
     * @param lightmode true为黑色，false为白色
     */
    public void setSysTitleColor(int color, boolean lightmode) {
        if (color < 0) {
            return;
        }
        // color is a resource id, resolved through getResources() before it reaches StatusBarUtil.
        // Light mode is applied after the colour.
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(color));
        setLightMode(lightmode);
    }

    public void setSysTranslucentTitleColor(int color, @Nullable View otherView, boolean lightmode) {
        // Unlike setSysTitleColor, the int goes to StatusBarUtil as given, not resolved as a
        // resource. otherView may be null.
        StatusBarUtil.setTranslucentForImageView(this, color, otherView);
        setLightMode(lightmode);
    }

    public void setLightMode(boolean lightMode) {
        if (lightMode) {
            StatusBarUtil.setLightMode(this);
        } else {
            StatusBarUtil.setDarkMode(this);
        }
    }

    protected int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name in the android package and
        // returns it in pixels.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Same rule as BaseProjectFragment: a byn login wins, else login_channel 0 selects the Yz
     * screens.
     */
    protected Class<?> getMainActivity() {
        if (TjpUtils.bynLogin(this)) {
            return MainActivity.class;
        } else {
            // login_channel must hold an integer string, or parseInt throws NumberFormatException.
            int loginType = Integer.parseInt(getString(R.string.login_channel));
            return loginType != 0 ? MainActivity.class : YzMainActivity.class;
        }
    }

    protected Class<?> getLoginActivity() {
        // Mirrors getMainActivity, so the login screen matches the main screen chosen.
        if (TjpUtils.bynLogin(this)) {
            return LoginActivity.class;
        } else {
            int loginType = Integer.parseInt(getString(R.string.login_channel));
            return loginType != 0 ? LoginActivity.class : YzLoginActivity.class;
        }
    }

    protected boolean isUserInfo() {
        // Checks for a stored user in the store that matches the chosen screens: BynSpImpV3 after
        // a byn login, SpImp for a non-zero channel, YzSpImp for zero.
        if (TjpUtils.bynLogin(this)) {
            return BynSpImpV3.getInstance(this).getUserModel() != null;
        } else {
            int loginType = Integer.parseInt(getString(R.string.login_channel));
            if (loginType != 0) {
                return SpImp.getInstance(this).getUserModel() != null;
            } else {
                return YzSpImp.getInstance(this).getUserModel() != null;
            }
        }
    }

    protected int getLoginUserId() {
        // Returns 0 when the chosen store has no user. With no byn login and login_channel "0",
        // the id comes from YzSpImp.
        if (TjpUtils.bynLogin(this)) {
            return BynSpImpV3.getInstance(this).getUserModel() != null ? BynSpImpV3.getInstance(this).getUserModel().getId() : 0;
        } else if (Integer.parseInt(getString(R.string.login_channel)) != 0) {
            return SpImp.getInstance(this).getUserModel() != null ? SpImp.getInstance(this).getUserModel().getId() : 0;
        } else {
            return YzSpImp.getInstance(this).getUserModel() != null ? YzSpImp.getInstance(this).getUserModel().getId() : 0;
        }
    }

    /**
     * 再按一次退出程序
     */
    protected void exit() {
        // exitTime starts at 0, so the first press always shows the toast. A toast at 10,000 ms
        // followed by a press at 11,500 ms finishes, since 1,500 ≤ 2000; a press at 12,500 ms
        // shows the toast again.
        if (System.currentTimeMillis() - exitTime > 2000) {
            showToast("再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    protected void showSweetDialog(String title, String content, String cancelText, String confirmText,
                                   SweetAlertDialog.OnSweetClickListener cancelListener,
                                   SweetAlertDialog.OnSweetClickListener confirmListener) {
        // Closes a dialog already tracked, so the field names the one just shown. The listeners
        // receive the dialog, and the ones in checkClipboard close it through
        // dismissInitSweetAlertDialog.
        dismissInitSweetAlertDialog();
        initSweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(title)
                .setContentText(content)
                .setCancelText(cancelText)
                .setConfirmText(confirmText)
                .setCancelClickListener(cancelListener)
                .setConfirmClickListener(confirmListener);
        initSweetAlertDialog.show();
    }

    protected void dismissInitSweetAlertDialog() {
        // The null check and reset make extra calls do nothing.
        if (initSweetAlertDialog != null) {
            initSweetAlertDialog.dismiss();
            initSweetAlertDialog = null;
        }
    }

    /**
     * @param isFinish true also leaves this screen
     */
    protected void dismissInitSweetAlertDialog(boolean isFinish) {
        // The dialog is closed before finishActivity runs.
        dismissInitSweetAlertDialog();
        if (isFinish) {
            finishActivity();
        }
    }

    protected void showSweetDialogLoading(String msg) {
        // Replaces any loading dialog already tracked. setCancelable(false) keeps the back key
        // from closing it, so callers end it with dismissSweetAlertLoadingDialog.
        dismissSweetAlertLoadingDialog();
        loadingSweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                .setTitleText(msg);
        loadingSweetAlertDialog.setCancelable(false);
        loadingSweetAlertDialog.show();
    }

    protected void dismissSweetAlertLoadingDialog() {
        // Does nothing when no loading dialog is tracked.
        if (loadingSweetAlertDialog != null) {
            loadingSweetAlertDialog.dismiss();
            loadingSweetAlertDialog = null;
        }
    }
}
