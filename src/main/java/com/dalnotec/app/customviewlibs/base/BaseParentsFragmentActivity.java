/*
 * Abstract base activity that fixes the setup order for its subclasses and gathers navigation
 * helpers. onCreate can switch to full screen, creates the two shared dialogs, then calls the
 * subclass hooks in a set order: content view, optional title lookup, view lookup, listeners. The
 * many jumpActivity and onStartActivityForResult overloads build an explicit Intent for a target
 * class, may add extras, start it, may finish this activity, and apply the default slide
 * animations when isIntentAnimation returns true. Back key presses go through finishActivity, so
 * exits use the back animation pair. Small wrappers hand screen size and signing lookups to
 * utility classes.
 */
package com.dalnotec.app.customviewlibs.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dalnotec.app.customviewlibs.R;
import com.dalnotec.app.customviewlibs.dialog.CustomDialog;
import com.dalnotec.app.customviewlibs.dialog.CustomProDialog;
import com.dalnotec.app.customviewlibs.utils.AppSigning;
import com.dalnotec.app.customviewlibs.utils.BaseParentsUtil;

import java.io.Serializable;
import java.util.Map;

public abstract class BaseParentsFragmentActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate before any subclass hook runs, so subclasses can use both dialogs from
     * setContentView onward; both stay null until then.
     */
    public CustomDialog customDialog;
    public CustomProDialog customProDialog;

    public static final String PARA_0 = "0";
    public static final String PARA_1 = "1";
    public static final String PARA_2 = "2";
    public static final String PARA_3 = "3";
    public static final String PARA_4 = "4";
    public static final int RESULT_1000 = 1000;
    public static final int RESULT_2000 = 2000;
    public static final int RESULT_3000 = 3000;
    public static final int RESULT_4000 = 4000;
    public static final int RESULT_5000 = 5000;
    public static final int RESULT_6000 = 6000;

    /**
     * Resource ids passed in pairs to overridePendingTransition: the first pair for forward jumps,
     * the back pair for finishActivity.
     */
    public static final int DEFAULT_ENTER_ANIM = R.anim.activity_input;
    public static final int DEFAULT_EXIT_ANIM = R.anim.activity_out;
    public static final int DEFAULT_BACK_ENTER_ANIM = R.anim.activity_back_input;
    public static final int DEFAULT_BACK_EXIT_ANIM = R.anim.activity_back_out;

    /**
     * Read once in onCreate, before the content view is set, to decide whether the window gets
     * FLAG_FULLSCREEN.
     */
    protected abstract boolean isFullScreen();

    /**
     * Checked at the end of every jump and finish helper; when false, no overridePendingTransition
     * call is made.
     */
    protected abstract boolean isIntentAnimation();

    /**
     * 设置contentView
     */
    public abstract void setContentView();

    /**
     * 判断是否有title
     */
    protected abstract boolean isTitleView();

    /**
     * Runs only when isTitleView returns true, after setContentView and before findViewById, so
     * title views can be looked up first; the default does nothing.
     */
    protected void onFindTitleView() {

    }

    /**
     * 初始化所用的view控件
     */
    public abstract void findViewById();

    /**
     * 设置监听器
     */
    public abstract void setListener();

    /**
     * The hook order matters: views must exist (setContentView) before they are looked up, and be
     * looked up before setListener attaches to them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFullScreen()) {
            // Applied before setContentView so the window is flagged before any content is
            // attached.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Both dialogs are created on every onCreate, including recreation after a configuration
        // change, so the fields always point at dialogs bound to the current instance.
        customDialog = new CustomDialog(this);
        customProDialog = new CustomProDialog(this);
        setContentView();
        if (isTitleView()) {
            onFindTitleView();
        }
        findViewById();
        setListener();
    }

    /**
     * <p>
     * 显示短提示
     */
    protected void showToast(String message) {
        // A null or empty message becomes "" so the toast never gets null text; the same text is
        // echoed to standard output.
        Toast.makeText(this, TextUtils.isEmpty(message) ? "" : message, Toast.LENGTH_SHORT).show();
        System.out.println(TextUtils.isEmpty(message) ? "" : message);
    }

    /**
     * 手机当前窗口宽高
     */
    public int getDisplayMetricsWidth() {
        // Both size getters pass this activity to BaseParentsUtil and return its result unchanged.
        return BaseParentsUtil.getDisplayMetricsWidth(this);
    }

    public int getDisplayMetricsHeight() {
        return BaseParentsUtil.getDisplayMetricsHeight(this);
    }

    /**
     * activity跳转动画
     */
    @SuppressLint("NewApi")
    protected void jumpActivityAnimation() {
        // Called right after startActivity or finish, where overridePendingTransition takes
        // effect.
        overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
    }

    /**
     * activity退出动画
     */
    @SuppressLint("NewApi")
    protected void finishActivityAnimation() {
        overridePendingTransition(DEFAULT_BACK_ENTER_ANIM, DEFAULT_BACK_EXIT_ANIM);
    }

    /**
     * Here isFinish only decides whether the target starts as the root of a new, cleared task;
     * finish() runs in every case. With a null cls nothing is started, but this activity still
     * finishes.
     */
    protected void jumpActivityAndFinish(Class<?> cls, boolean isFinish) {
        Intent intent = null;
        if (cls != null) {
            intent = new Intent(this, cls);
            if (isFinish) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        }
        if (cls != null && intent != null) {
            startActivity(intent);
        }
        finish();
        if (isIntentAnimation()) {
            jumpActivityAnimation();
        }
    }

    /**
     * <p>
     * 退出当前activity
     */
    protected void finishActivity() {
        // Back animation pair is applied after finish() when isIntentAnimation is true; onKeyDown
        // also routes the back key here.
        finish();
        if (isIntentAnimation()) {
            finishActivityAnimation();
        }
    }

    /**
     * 以特定值跳转到另一个Activity，并关闭其他的，结束在这里调用
     */
    protected void jumpActivityAndClear(Class<?> cls, boolean isFinish,
                                        String key, String value) {
        // Task-clearing flags are always set when cls is non-null, whatever isFinish is; isFinish
        // only decides whether finish() runs, and it runs before startActivity.
        Intent intent = null;
        if (cls != null) {
            intent = new Intent(this, cls);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        // The String extra is added only when both key and value are non-empty, e.g. key "id" with
        // value "" adds nothing.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            intent.putExtra(key, value);
        }
        if (isFinish) {
            finish();
        }
        if (cls != null && intent != null) {
            startActivity(intent);
        }
        if (isIntentAnimation()) {
            jumpActivityAnimation();
        }
    }

    /**
     * With a null cls nothing is started, yet the forward animation is still requested when
     * enabled.
     */
    protected void jumpActivity(Class<?> cls) {
        Intent intent = null;
        if (cls != null) {
            intent = new Intent(this, cls);
        }
        if (cls != null && intent != null) {
            startActivity(intent);
        }
        if (isIntentAnimation()) {
            jumpActivityAnimation();
        }
    }

    /**
     * Caller builds the Intent, so any flags or extras on it are kept as given.
     */
    protected void jumpActivity(Intent intent) {
        if (intent != null) {
            startActivity(intent);
        }
        if (isIntentAnimation()) {
            jumpActivityAnimation();
        }
    }

    /**
     * Always finishes this activity after starting the target, without task-clearing flags, so
     * activities below it stay on the stack.
     */
    protected void jumpActivityAndFinish(Class<?> cls) {
        Intent intent = null;
        if (cls != null) {
            intent = new Intent(this, cls);
        }
        if (cls != null && intent != null) {
            startActivity(intent);
        }
        finish();
        if (isIntentAnimation()) {
            jumpActivityAnimation();
        }
    }

    /**
     * requestCode is handed back in this activity's onActivityResult when the started activity
     * returns.
     */
    protected void onStartActivityForResult(int requestCode, Class<?> cls) {
        Intent intent = null;
        if (cls != null) {
            intent = new Intent(this, cls);
        }
        if (cls != null && intent != null) {
            startActivityForResult(intent, requestCode);
        }
        if (isIntentAnimation()) {
            jumpActivityAnimation();
        }
    }

    protected void onStartActivityForResult(int requestCode,
                                            Class<?> cls, String key, String value) {
        Intent intent = null;
        if (cls != null) {
            intent = new Intent(this, cls);
        }
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            intent.putExtra(key, value);
        }
        if (cls != null && intent != null) {
            startActivityForResult(intent, requestCode);
        }
        if (isIntentAnimation()) {
            jumpActivityAnimation();
        }
    }

    protected void onStartActivityForResult(int requestCode,
                                            Class<?> cls, String key, int value) {
        Intent intent = null;
        if (cls != null) {
            intent = new Intent(this, cls);
        }
        // Unlike the String overload, the key is not checked, so the int extra is always added.
        intent.putExtra(key, value);
        if (cls != null && intent != null) {
            startActivityForResult(intent, requestCode);
        }
        if (isIntentAnimation()) {
            jumpActivityAnimation();
        }
    }

    /**
     * Each map value is cast to Serializable; a value of another type throws ClassCastException. A
     * null or empty map adds no extras.
     */
    protected void onStartActivityForResult(int requestCode,
                                            Class<?> cls, Map<String, Object> keyvals) {
        Intent intent = null;
        if (cls != null) {
            intent = new Intent(this, cls);
        }
        if (keyvals != null && keyvals.size() > 0) {
            for (Map.Entry<String, Object> entry : keyvals.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                intent.putExtra(key, (Serializable) value);
            }
        }
        if (cls != null && intent != null) {
            startActivityForResult(intent, requestCode);
        }
        if (isIntentAnimation()) {
            jumpActivityAnimation();
        }
    }

    /**
     * finish() is called before startActivity when isFinish is true.
     */
    protected void jumpActivity(Class<?> cls, boolean isFinish, String key,
                                String value) {
        Intent intent = null;
        if (cls != null) {
            intent = new Intent(this, cls);
        }
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            intent.putExtra(key, value);
        }
        if (isFinish) {
            finish();
        }
        if (cls != null && intent != null) {
            startActivity(intent);
        }
        if (isIntentAnimation()) {
            jumpActivityAnimation();
        }
    }

    /**
     * Only the key is checked because an int value has no empty state; here the target starts
     * before this activity finishes.
     */
    protected void jumpActivity(Class<?> cls, boolean isFinish, String key,
                                int value) {
        Intent intent = null;
        if (cls != null) {
            intent = new Intent(this, cls);
        }
        if (!TextUtils.isEmpty(key)) {
            intent.putExtra(key, value);
        }
        if (cls != null && intent != null) {
            startActivity(intent);
        }
        if (isFinish) {
            finish();
        }
        if (isIntentAnimation()) {
            jumpActivityAnimation();
        }
    }

    /**
     * Extras follow the same non-empty rule as the other String overloads; the transition still
     * comes from isIntentAnimation and the default pair.
     */
    protected void jumpActivity(Class<?> cls, String key, String value, int
            animin, int animout) {
        Intent intent = null;
        if (cls != null) {
            intent = new Intent(this, cls);
        }
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            intent.putExtra(key, value);
        }
        if (cls != null && intent != null) {
            startActivity(intent);
        }
        if (isIntentAnimation()) {
            jumpActivityAnimation();
        }
    }

    /**
     * Bundle extras are merged when the bundle is non-null. When isFinish is true, finishActivity
     * may already request the back animation before the forward pair is requested.
     */
    protected void jumpActivity(Class<?> cls, Bundle bundle, boolean isFinish) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (isFinish) {
            finishActivity();
        }
        if (isIntentAnimation()) {
            jumpActivityAnimation();
        }
    }

    /**
     * <p>
     * 以键值对的方法传递 Serializable 对象
     *
     * @param cls     目标activity
     * @param isFinish 是否结束当前activity
     * @param keyvals Map<String,Object> 键值对
     */
    protected void jumpActivity(Class<?> cls, boolean isFinish, Map<String,
            Object> keyvals) {
        // Same flow as the result-returning map overload, but starts with startActivity and
        // finishes afterwards when isFinish is true.
        Intent intent = null;
        if (cls != null) {
            intent = new Intent(this, cls);
        }
        if (keyvals != null && keyvals.size() > 0) {
            for (Map.Entry<String, Object> entry : keyvals.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                intent.putExtra(key, (Serializable) value);
            }
        }
        if (cls != null && intent != null) {
            startActivity(intent);
        }
        if (isFinish) {
            finish();
        }
        if (isIntentAnimation()) {
            jumpActivityAnimation();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and then still passes the event to super. The default
        // handling may then try to finish it a second time. While a fragment back stack entry or
        // another back callback is there, super's handling pops it instead.
        if (KeyEvent.KEYCODE_BACK == keyCode && !getOnBackPressedDispatcher().hasEnabledCallbacks()) {//返回键
            // finishActivity adds the back animation pair when isIntentAnimation is true.
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Uses the given context rather than this activity, and returns AppSigning's result unchanged.
     */
    public String getSHA1(Context context) {
        return AppSigning.getSha1(context);
    }


}
