/*
 * Supplies an abstract fragment base that inflates a subclass layout once, optionally wraps it in
 * a shared layout holding a content frame and an error frame, and calls subclass hooks in a fixed
 * lifecycle order. onFragmentCreate runs in onCreate; setFragmentContentView, findFragmentViewById
 * and onFindTitleView run in onCreateView; setFragmentListener and onFragmentActivityCreated run
 * in onActivityCreated. The cached root_view is kept across view recreations, so view lookup
 * happens only on the first inflation. Navigation helpers build an Intent, optionally add extras,
 * start or finish the host activity, then call jumpActivityAnimation when isIntentAnimation
 * returns true.
 */
package com.dalnotec.app.customviewlibs.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dalnotec.app.customviewlibs.R;
import com.dalnotec.app.customviewlibs.dialog.CustomDialog;
import com.dalnotec.app.customviewlibs.dialog.CustomProDialog;
import com.dalnotec.app.customviewlibs.utils.BaseParentsUtil;

import java.io.Serializable;
import java.util.Map;

public abstract class BaseParentsFragment extends Fragment {

    /**
     * rootView
     */
    protected View root_view;

    /**
     * Created in onCreate against the host activity, so it can be used from onFragmentCreate
     * onward but not before onCreate has run.
     */
    public CustomDialog customDialog;

    public CustomProDialog customProDialog;

    /**
     * Transition animation resource ids that subclasses can pass to overridePendingTransition from
     * their jumpActivityAnimation or finishActivityAnimation overrides.
     */
    public static final int DEFAULT_ENTER_ANIM = R.anim.activity_input;
    public static final int DEFAULT_EXIT_ANIM = R.anim.activity_out;
    public static final int DEFAULT_BACK_ENTER_ANIM = R.anim.activity_back_input;
    public static final int DEFAULT_BACK_EXIT_ANIM = R.anim.activity_back_out;

    public static final String PARA_0 = "0";
    public static final String PARA_1 = "1";
    public static final String PARA_2 = "2";
    public static final String PARA_3 = "3";
    public static final String PARA_4 = "4";

    /**
     * Request codes that can be passed as the code argument of onStartActivityForResult and
     * matched again in onActivityResult.
     */
    public static final int RESULT_1000 = 1000;

    public static final int RESULT_2000 = 2000;

    public static final int RESULT_3000 = 3000;

    public static final int RESULT_4000 = 4000;

    public static final int RESULT_5000 = 5000;

    public static final int RESULT_6000 = 6000;

    //真内容
    private FrameLayout rootViewFrame;
    //错误view容器
    private FrameLayout errorViewFrame;
    //统一错误view
    private View errorRootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customDialog = new CustomDialog(getActivity());
        customProDialog = new CustomProDialog(getActivity());
        // Called after both dialogs are built, so a subclass can already use them in this hook.
        onFragmentCreate();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation runs only while root_view is null; when the fragment comes back from the back
        // stack the same view is reused and findFragmentViewById is not called again, so view
        // references held by subclasses stay valid.
        if (root_view == null) {
            root_view = inflater.inflate(setFragmentContentView(), null);
            // isErrorView is read three times in this method and must give the same answer each
            // time, because the wrapped case returns errorRootView while the plain case returns
            // root_view.
            if (isErrorView()) {
                errorRootView = inflater.inflate(R.layout.error_root_view, null);
                rootViewFrame = errorRootView.findViewById(R.id.rootViewFrame);
                errorViewFrame = errorRootView.findViewById(R.id.errorViewFrame);
                // The subclass content goes inside rootViewFrame, and findFragmentViewById gets
                // the wrapper, so its lookups can reach the content and both frames.
                rootViewFrame.addView(root_view);
                findFragmentViewById(errorRootView, savedInstanceState);
            } else {
                findFragmentViewById(root_view, savedInstanceState);
            }
            // The title hook runs after findFragmentViewById, so fields assigned there are already
            // set when onFindTitleView runs.
            if (isTitleView()) {
                //初始化标题栏
                onFindTitleView();
            }
        }
        // A reused view can still be attached to the container of an earlier view instance;
        // detaching it first avoids the framework error raised when a child that already has a
        // parent is added again.
        if (isErrorView()) {
            ViewGroup parent = (ViewGroup) errorRootView.getParent();
            if (parent != null) {
                parent.removeView(errorRootView);
            }
        } else {
            ViewGroup parent = (ViewGroup) root_view.getParent();
            if (parent != null) {
                parent.removeView(root_view);
            }
        }
        return isErrorView() ? errorRootView : root_view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are set after onCreateView has run, so the views found there exist;
        // onFragmentActivityCreated follows, once listeners are in place.
        setFragmentListener();
        onFragmentActivityCreated();
    }

    public View getRoot_view() {
        return root_view;
    }

    public void setRoot_view(View root_view) {
        this.root_view = root_view;
    }

    /**
     * A null or empty msg becomes an empty string for both the console line and the short toast,
     * so an empty toast is still shown.
     */
    protected void showToast(String msg) {
        System.out.println(!TextUtils.isEmpty(msg) ? msg : "");
        Toast.makeText(getActivity(), !TextUtils.isEmpty(msg) ? msg : "", Toast.LENGTH_SHORT).show();
    }

    /**
     * Empty hook for subclasses; the navigation helpers call it right after starting or finishing,
     * and only when isIntentAnimation returns true.
     */
    protected void jumpActivityAnimation() {
    }

    protected void finishActivityAnimation() {
    }

    protected abstract boolean isTitleView();

    public abstract void findFragmentViewById(View view, Bundle savedInstanceState);

    /**
     * 初始化标题栏位置
     */
    protected void onFindTitleView() {
    }

    /**
     * 设置View
     */
    public abstract int setFragmentContentView();

    /**
     * 设置监听
     */
    public abstract void setFragmentListener();

    /**
     * Fragment创建
     */
    public abstract void onFragmentCreate();

    /**
     * Activity创建完成
     */
    public abstract void onFragmentActivityCreated();

    /**
     * 是否使用跳转动画
     */
    protected abstract boolean isIntentAnimation();

    /**
     * 获得屏幕宽度
     */
    public int getDisplayMetricsWidth() {
        return BaseParentsUtil.getDisplayMetricsWidth(getActivity());
    }

    /**
     * 获得屏幕高度
     */
    public int getDisplayMetricsHeight() {
        return BaseParentsUtil.getDisplayMetricsHeight(getActivity());
    }

    /**
     * 跳转
     *
     * @param isSub 是否清空任务栈
     */
    protected void jumpActivityAndFinish(Class<?> cls, boolean isSub) {
        // With a null cls nothing starts but the host activity is still finished; with isSub true,
        // NEW_TASK plus CLEAR_TASK makes the target the root of a fresh task.
        Intent intent = null;
        if (cls != null) {
            intent = new Intent(getActivity(), cls);
            if (isSub) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        }
        if (cls != null && intent != null) {
            startActivity(intent);
        }
        getActivity().finish();
        if (isIntentAnimation()) {
            jumpActivityAnimation();
        }
    }

    /**
     * 后退
     */
    protected void finishActivity() {
        getActivity().finish();
        if (isIntentAnimation()) {
            finishActivityAnimation();
        }
    }

    /**
     * 跳转
     */
    protected void jumpActivity(Class<?> cls) {
        Intent intent = null;
        if (cls != null) {
            intent = new Intent(getActivity(), cls);
        }
        if (cls != null && intent != null) {
            startActivity(intent);
        }
        if (isIntentAnimation()) {
            jumpActivityAnimation();
        }
    }

    /**
     * 跳转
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
     * 跳转
     */
    protected void jumpActivityAndFinish(Class<?> cls) {
        Intent intent = null;
        if (cls != null) {
            intent = new Intent(getActivity(), cls);
        }
        if (cls != null && intent != null) {
            startActivity(intent);
        }
        getActivity().finish();
        if (isIntentAnimation()) {
            jumpActivityAnimation();
        }
    }

    /**
     * The result comes back to this fragment's onActivityResult with the same code, for example
     * RESULT_1000.
     */
    protected void onStartActivityForResult(int code, Class<?> cls) {
        Intent intent = null;
        if (cls != null) {
            intent = new Intent(getActivity(), cls);
        }
        if (cls != null && intent != null) {
            startActivityForResult(intent, code);
        }
        if (isIntentAnimation()) {
            jumpActivityAnimation();
        }
    }


    /**
     * 跳转
     */
    protected void onStartActivityForResult(int code, Class<?> cls, String key, String value) {
        Intent intent = null;
        if (cls != null) {
            intent = new Intent(getActivity(), cls);
        }
        // An extra is added only when both key and value are non-empty; key "id" with value ""
        // adds nothing and the activity still starts.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            intent.putExtra(key, value);
        }
        if (cls != null && intent != null) {
            startActivityForResult(intent, code);
        }
        if (isIntentAnimation()) {
            jumpActivityAnimation();
        }
    }

    protected void onStartActivityForResult(int code, Class<?> cls, Map<String, Object> map) {
        Intent intent = null;
        if (cls != null) {
            intent = new Intent(getActivity(), cls);
        }
        // Each map value is cast to Serializable before putExtra, so every value must implement
        // it; each map key becomes one extra name.
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                intent.putExtra(entry.getKey(), (Serializable) entry.getValue());
            }
        }
        if (cls != null && intent != null) {
            startActivityForResult(intent, code);
        }
        if (isIntentAnimation()) {
            jumpActivityAnimation();
        }
    }

    /**
     * 跳转
     */
    protected void jumpActivityAndClear(Class<?> cls, boolean isFinish, String key, String value) {
        // Unlike the four-argument jumpActivity, this variant always sets NEW_TASK and CLEAR_TASK,
        // so the target replaces the whole task; the host is finished before startActivity here.
        Intent intent = null;
        if (cls != null) {
            intent = new Intent(getActivity(), cls);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            intent.putExtra(key, value);
        }
        if (isFinish) {
            getActivity().finish();
        }
        if (cls != null && intent != null) {
            startActivity(intent);
        }
        if (isIntentAnimation()) {
            jumpActivityAnimation();
        }
    }

    /**
     * 跳转
     *
     * @param key      键
     * @param value    值
     */
    protected void jumpActivity(Class<?> cls, boolean isFinish, String key, String value) {
        Intent intent = null;
        if (cls != null) {
            intent = new Intent(getActivity(), cls);
        }
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            intent.putExtra(key, value);
        }
        if (isFinish) {
            getActivity().finish();
        }
        if (cls != null && intent != null) {
            startActivity(intent);
        }
        if (isIntentAnimation()) {
            jumpActivityAnimation();
        }
    }

    /**
     * 跳转
     *
     * @param key      键
     * @param value    值
     */
    protected void jumpActivity(Class<?> cls, boolean isFinish, String key, int value) {
        // The int extra is added whenever key is non-empty, zero included; in this overload
        // startActivity runs before the host is finished.
        Intent intent = null;
        if (cls != null) {
            intent = new Intent(getActivity(), cls);
        }
        if (!TextUtils.isEmpty(key)) {
            intent.putExtra(key, value);
        }

        if (cls != null && intent != null) {
            startActivity(intent);
        }
        if (isFinish) {
            getActivity().finish();
        }
        if (isIntentAnimation()) {
            jumpActivityAnimation();
        }
    }


    /**
     * 跳转
     *
     * @param key      键
     * @param value    值
     */
    protected void jumpActivity(Class<?> cls, String key, String value, int enterAnim, int exitAnim) {
        // enterAnim and exitAnim are set last, after the jumpActivityAnimation hook, because the
        // last overridePendingTransition call wins.
        Intent intent = null;
        if (cls != null) {
            intent = new Intent(getActivity(), cls);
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
        getActivity().overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * 跳转
     */
    protected void jumpActivity(Class<?> cls, Bundle bundle, boolean isFinish) {
        // Here finishing goes through finishActivity, so with animations on
        // finishActivityAnimation runs first and jumpActivityAnimation runs after it.
        Intent intent = new Intent(getActivity(), cls);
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
     * 跳转Activity
     */
    protected void jumpActivity(Class<?> cls, boolean isFinish, Map<String, Object> map) {
        // With isFinish true the target starts first and the host is finished afterwards, the same
        // order as the int-extra overload.
        Intent intent = null;
        if (cls != null) {
            intent = new Intent(getActivity(), cls);
        }
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                intent.putExtra(entry.getKey(), (Serializable) entry.getValue());
            }
        }
        if (cls != null && intent != null) {
            startActivity(intent);
        }
        if (isFinish) {
            getActivity().finish();
        }
        if (isIntentAnimation()) {
            jumpActivityAnimation();
        }
    }

    /**
     * 隐藏或显示
     */
    public void visibilityRootViewFrame(int result) {
        // rootViewFrame is set only when onCreateView takes the wrapped path, so on fragments
        // without the error wrapper this call does nothing.
        if (rootViewFrame != null) {
            rootViewFrame.setVisibility(result);
        }
    }

    /**
     * 隐藏或显示
     */
    public void visibilityErrorViewFrame(int result) {
        // Passing VISIBLE shows the error frame and sets the content frame to GONE; any other
        // value makes the content VISIBLE, so visibilityErrorViewFrame(View.GONE) hides the error
        // and shows the content.
        if (errorViewFrame != null) {
            errorViewFrame.setVisibility(result);
            visibilityRootViewFrame(result == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Returns null unless isErrorView returned true when the view was first created.
     */
    public FrameLayout getErrorViewFrame() {
        return errorViewFrame;
    }

    /**
     * Default false; a subclass returning true makes onCreateView wrap its content in
     * error_root_view and enables the frame visibility helpers.
     */
    public boolean isErrorView() {
        return false;
    }

}
