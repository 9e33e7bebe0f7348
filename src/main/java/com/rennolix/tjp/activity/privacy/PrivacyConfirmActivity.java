/*
 * Shows the privacy consent screen as a full-size window whose text holds two links, one to the
 * user terms and one to the privacy policy. The confirm button opens a confirmation screen
 * (request 1000) and the cancel button opens a tips screen (request 2000). When either screen
 * returns RESULT_OK, onActivityResult answers the caller with extra "0" set to AGREE or DISAGREE
 * and finishes, saving the first-login flag on agree. The links are drawn and clicked through
 * MyClickSpan and MyTouchMovementMethod, which shade a link while it is pressed and fire it at
 * most once per second.
 */
package com.rennolix.tjp.activity.privacy;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.login.PrivacyAgreementActivity;
import com.rennolix.tjp.activity.login.UserAgreementActivity;
import com.rennolix.tjp.base.BaseProjectFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class PrivacyConfirmActivity extends BaseProjectFragmentActivity {
    /**
     * Values sent back in extra "0" of the result intent.
     */
    public static final int DISAGREE = 0; //不同意
    public static final int AGREE = 1; //同意
    private static final int REQ_PERMISSION_CODE = 256;

    private TextView info;
    private TextView cancelBtn, sureBtn;

    @Override
    public void setContentView() {
        setContentView(R.layout.privacy_confirm_activity);
    }

    @Override
    public void findViewById() {
        // The window is sized to match its parent in both directions and centred, with the decor
        // padding removed so the layout has no inset.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        // 获得window窗口的属性
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置窗口宽度为充满全屏
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // 设置窗口高度为充满全屏
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        // 窗口居中
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        setFinishOnTouchOutside(true);//设置点击窗口外部，activity消失
        info = findViewById(R.id.info);
        cancelBtn = findViewById(R.id.cancelBtn);
        sureBtn = findViewById(R.id.sureBtn);
        setSysTitleColor(R.color.white, false);
        initInfo();
    }

    @Override
    public boolean initClipboard() {
        return false;
    }

    @Override
    public void setListener() {
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These request codes match the cases in onActivityResult; any other code would
                // leave the result unhandled.
                onStartActivityForResult(2000, PrivacyTipsActivity.class);
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartActivityForResult(1000, PrivacyConfirmPhoneActivity.class);
            }
        });
    }

    private void initInfo() {
        // The app name fills the placeholder in the consent text before the link titles are
        // searched for.
        String tips = String.format(getString(R.string.privacy_confirm_text), getString(R.string.app_name));
        SpannableStringBuilder builder = new SpannableStringBuilder(tips);
        // Each bracketed title is 6 characters long, so each span covers exactly that title; a
        // title missing from the text is left as plain text.
        int yhxy = tips.indexOf("《用户条款》");
        if (yhxy >= 0) {
            //设置可点击文字
            builder.setSpan(new MyClickSpan(ContextCompat.getColor(this, R.color.colorAccent),
                            ContextCompat.getColor(this, R.color.colorAccent)) {
                        @Override
                        public void onMultiClick(View v) {
                            jumpActivity(UserAgreementActivity.class);
                        }
                    },
                    yhxy, yhxy + 6,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int yszc = tips.indexOf("《隐私政策》");
        if (yszc >= 0) {
            //设置可点击文字
            builder.setSpan(new MyClickSpan(ContextCompat.getColor(this, R.color.colorAccent),
                            ContextCompat.getColor(this, R.color.colorAccent)) {
                        @Override
                        public void onMultiClick(View v) {
                            jumpActivity(PrivacyAgreementActivity.class);
                        }
                    },
                    yszc, yszc + 6,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        info.setText(builder);
        //设置可点击文字的移动事件
        info.setMovementMethod(new MyTouchMovementMethod());
    }

    /**
     * Turns a touch point into a character offset by removing padding and adding scroll to reach
     * layout coordinates, then finding the line and the offset on that line. Example: a touch at x
     * 130 with 30 padding and no scroll gives x 100 in the layout. Returns the first MyClickSpan
     * at that offset, or null.
     */
    private MyClickSpan getPressedSpan(TextView textView, Spannable spannable, MotionEvent motionEvent) {
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        x -= textView.getTotalPaddingLeft();
        y -= textView.getTotalPaddingTop();

        x += textView.getScrollX();
        y += textView.getScrollY();

        Layout layout = textView.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        MyClickSpan[] links = spannable.getSpans(off, off, MyClickSpan.class);
        MyClickSpan touchedSpan = null;
        if (links.length > 0) {
            touchedSpan = links[0];
        }
        return touchedSpan;
    }

    /**
     * A clickable link whose colour follows its pressed flag; subclasses supply the action in
     * onMultiClick.
     */
    abstract class MyClickSpan extends ClickableSpan {
        private static final int MIN_CLICK_DELAY_TIME = 1000;
        private int normalTextColor;
        private int pressedTextColor;
        private long lastClickTime;
        private boolean isPressed;

        public MyClickSpan(int normalTextColor, int pressedTextColor) {
            super();
            this.normalTextColor = normalTextColor;
            this.pressedTextColor = pressedTextColor;
        }

        public void setPressed(boolean isSelected) {
            isPressed = isSelected;
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(isPressed ? pressedTextColor : normalTextColor);
            // A zero background and no underline mean only the text colour marks the link and its
            // pressed state.
            ds.bgColor = 0;
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(@NonNull View widget) {
            long currentTime = System.currentTimeMillis();
            // The first click always passes, because lastClickTime starts at 0.
            if ((currentTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onMultiClick(widget);
            }
        }

        public abstract void onMultiClick(View v);
    }

    /**
     * Tracks one pressed link per gesture and consumes every touch event by returning true.
     */
    class MyTouchMovementMethod extends LinkMovementMethod {

        private MyClickSpan pressedSpan;

        @Override
        public boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                // A touch down marks the span under the finger as pressed and selects its text
                // range.
                pressedSpan = getPressedSpan(textView, spannable, motionEvent);
                if (pressedSpan != null) {
                    pressedSpan.setPressed(true);
                    Selection.setSelection(spannable, spannable.getSpanStart(pressedSpan), spannable.getSpanEnd(pressedSpan));
                }
            } else if (action == MotionEvent.ACTION_MOVE) {
                MyClickSpan touchedSpan = getPressedSpan(textView, spannable, motionEvent);
                // Moving off the pressed link cancels it, so lifting the finger elsewhere fires
                // nothing.
                if (pressedSpan != null && touchedSpan != pressedSpan) {
                    pressedSpan.setPressed(false);
                    pressedSpan = null;
                    Selection.removeSelection(spannable);
                }
            } else {
                // On up or cancel, only a link that is still pressed is passed to
                // LinkMovementMethod, which runs the link's click on up.
                if (pressedSpan != null) {
                    pressedSpan.setPressed(false);
                    super.onTouchEvent(textView, spannable, motionEvent);
                }
                pressedSpan = null;
                Selection.removeSelection(spannable);
            }
            return true;
        }
    }

    /**
     * 检查读取手机状态权限
     */
    private boolean checkPublishPermission() {
        List<String> permissionList = new ArrayList<>();

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (permissionList.size() != 0) {
            // 如果有未提供的权限，对权限进行一次申请
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[1]), REQ_PERMISSION_CODE);
            return false;
        } else {
            Intent intent = new Intent();
            spImp.setFirstLogin(true);
            intent.putExtra("0", AGREE);
            setResult(RESULT_OK, intent);
            finishActivity();
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // grantResults is not read, so the result is AGREE whether the permission was granted
            // or refused.
            case REQ_PERMISSION_CODE:
                Intent intent = new Intent();
                spImp.setFirstLogin(true);
                intent.putExtra("0", AGREE);
                setResult(RESULT_OK, intent);
                finishActivity();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any other result code, such as RESULT_CANCELED, keeps this screen open.
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent();
            switch (requestCode) {
                case 1000:
                    // Only the agree path sets the first-login flag in spImp.
                    spImp.setFirstLogin(true);
                    intent.putExtra("0", AGREE);
                    setResult(RESULT_OK, intent);
                    finishActivity();
                    break;
                case 2000:
                    intent.putExtra("0", DISAGREE);
                    setResult(RESULT_OK, intent);
                    finishActivity();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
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
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns false without reaching the base class; all other keys go on to the base
        // class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode,event);
    }
}
