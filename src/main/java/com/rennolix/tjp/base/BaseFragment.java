/*
 * Shared base for the app's fragments on top of BaseParentsFragment. It binds the title bar views
 * from root_view and offers setters that fill and show its parts. It also manages two tracked
 * SweetAlertDialog instances: a normal confirm dialog and a loading dialog that cannot be
 * cancelled. Subclasses must implement both forms of post.
 */
package com.rennolix.tjp.base;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalnotec.app.customviewlibs.base.BaseParentsFragment;
import com.rennolix.tjp.R;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Base of every app fragment: the page hand-off (post), the sweet dialogs and the title bar
 * (layout title_view, included by layouts whose fragment has isTitleView() true).
 */
public abstract class BaseFragment extends BaseParentsFragment {
    private SweetAlertDialog initSweetAlertDialog;
    private SweetAlertDialog loadingSweetAlertDialog;
    private TextView titleTv;
    private ImageButton left1Btn;
    private TextView right1Btn;

    /**
     * 向页面传值，如搜索关键字
     */
    public abstract void post(Object o);

    public abstract void post();

    @Override
    protected void onFindTitleView() {
        // The setters below use these fields, so this lookup must have run and the layout must
        // contain the title bar views.
        titleTv = root_view.findViewById(R.id.titleTv);
        left1Btn = root_view.findViewById(R.id.left1Btn);
        right1Btn = root_view.findViewById(R.id.right1Btn);
    }

    protected void setTitleView(String title) {
        titleTv.setText(title);
    }

    /**
     * Sets the icon, makes the button visible and attaches the listener in one call.
     */
    protected void setLeft1Btn(int drawableRes, View.OnClickListener listener) {
        left1Btn.setImageResource(drawableRes);
        left1Btn.setVisibility(View.VISIBLE);
        left1Btn.setOnClickListener(listener);
    }

    protected void setRight1Btn(String text, View.OnClickListener listener) {
        right1Btn.setText(text);
        right1Btn.setVisibility(View.VISIBLE);
        right1Btn.setOnClickListener(listener);
    }

    /**
     * 8 dp at density 3 gives (int) 24.5 = 24 px; the +0.5 rounds positive values to the nearest
     * pixel.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    protected void showSweetDialog(String title, String content, String cancelText, String confirmText,
                                   SweetAlertDialog.OnSweetClickListener cancelListener,
                                   SweetAlertDialog.OnSweetClickListener confirmListener) {
        // getActivity() supplies the context, so the fragment must be attached when this is
        // called.
        initSweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(title)
                .setContentText(content)
                .setCancelText(cancelText)
                .setConfirmText(confirmText)
                .setCancelClickListener(cancelListener)
                .setConfirmClickListener(confirmListener);
        initSweetAlertDialog.show();
    }

    protected void dismissInitSweetAlertDialog() {
        // Clearing the field makes repeated calls do nothing.
        if (initSweetAlertDialog != null) {
            initSweetAlertDialog.dismiss();
            initSweetAlertDialog = null;
        }
    }

    protected void showSweetDialogLoading(String msg) {
        // Closes any earlier loading dialog first, so only one is tracked. setCancelable(false)
        // then keeps the back key from closing it.
        dismissSweetAlertLoadingDialog();
        loadingSweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE)
                .setTitleText(msg);
        loadingSweetAlertDialog.setCancelable(false);
        loadingSweetAlertDialog.show();
    }

    protected void dismissSweetAlertLoadingDialog() {
        if (loadingSweetAlertDialog != null) {
            loadingSweetAlertDialog.dismiss();
            loadingSweetAlertDialog = null;
        }
    }
}
