/*
 * Dialog that shows an image captcha and returns the text the user types. The captcha model
 * arrives as serializable extra "0" before super.onCreate; initView then takes the part of the
 * image string after its first comma, decodes it as Base64 and shows the bitmap. Confirm returns
 * the trimmed text as extra "0" with RESULT_OK. Cancel and back hide the keyboard and close
 * without setting a result, so the caller gets no OK result.
 */
package com.rennolix.tjp.activity.cancellation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rennolix.tjp.R;
import com.rennolix.tjp.base.BaseProjectFragmentActivity;
import com.rennolix.tjp.utils.SoftKeyboardUtil;
import com.rennolix.tjp.yunzhong.model.user.CaptchaModel;

public class ImageCaptchaActivity extends BaseProjectFragmentActivity {

    private SimpleDraweeView codeIv;
    private EditText codeEd;
    private Button cancelBtn;
    private Button sureBtn;

    private CaptchaModel captchaModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The model is read before super.onCreate, and initView runs after it, when both the model
        // and codeIv are set.
        captchaModel = (CaptchaModel) getIntent().getSerializableExtra("0");
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.image_captcha_activity);
    }

    @Override
    public void findViewById() {
        Window dialogWindow = getWindow();
        // 20 px side padding and centre gravity make the window float; a touch outside does not
        // close it, so the user has to choose cancel, confirm or back.
        dialogWindow.getDecorView().setPadding(20, 0, 20, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        setFinishOnTouchOutside(false);
        codeIv = findViewById(R.id.codeIv);
        codeEd = findViewById(R.id.codeEd);
        cancelBtn = findViewById(R.id.cancelBtn);
        sureBtn = findViewById(R.id.sureBtn);
    }

    private void initView() {
        // The string is split on commas and index 1 is kept, so "data:image/png;base64,AAAA"
        // yields "AAAA"; BitmapFactory returns null when the bytes cannot be decoded as an image.
        String encodedBase64 = captchaModel.getImg().split(",")[1];
        byte[] decodedBytes = Base64.decode(encodedBase64, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        codeIv.setImageBitmap(bitmap);
    }

    @Override
    public void setListener() {
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoftKeyboardUtil.hideSoftKeyboard(ImageCaptchaActivity.this);
                finishActivity();
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCode();
            }
        });
    }

    private void setCode(){
        // An empty or whitespace-only entry shows a toast and keeps the dialog open.
        if (TextUtils.isEmpty(codeEd.getText().toString().trim())){
            showToast("请填写验证码");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("0",codeEd.getText().toString().trim());
        setResult(RESULT_OK,intent);
        finishActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back hides the keyboard and closes without a result, the same as cancel; false is
        // returned for every key.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            SoftKeyboardUtil.hideSoftKeyboard(this);
            finishActivity();
        }
        return false;
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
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
