/*
 * Shows a bottom share sheet for one image whose URL comes from a serialized model passed as
 * intent extra "0". Each share button calls assemblyMaterial, which checks permission, rejects an
 * empty URL with a toast and starts downloadGoodsImg. When the download finishes,
 * fileDownloadCompleted reads toTag, set by the clicked button, to decide whether toWeChat runs
 * before the activity closes. If permission is missing, assemblyMaterial stops and
 * onRequestPermissionsResult runs it again after a grant. toTag is the only state shared between
 * the click and the download callback.
 */
package com.rennolix.tjp.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.rennolix.tjp.R;
import com.rennolix.tjp.base.BaseProjectShareFragmentActivity;
import com.rennolix.tjp.yunzhong.model.share.YzShareModel;

public class ShareActivity extends BaseProjectShareFragmentActivity {

    /**
     * These are the values of toTag; fileDownloadCompleted switches on them, and a value matching
     * neither case leaves the activity open after a download.
     */
    public final static int TO_WECHAT = 0;
    public final static int TO_SHARE_LOCAL = 1;

    private LinearLayout weChatBtn;
    private LinearLayout shareWeChatPyqBtn;
    private LinearLayout shareLocalBtn;
    private Button cancelBtn;

    /**
     * The click handlers write this field and fileDownloadCompleted reads it; it keeps its last
     * value between attempts and starts at 0, which equals TO_WECHAT.
     */
    public int toTag;//去标识

    private String imgUrl;

    private YzShareModel yzShareModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The model is read before super.onCreate because the base class runs
        // findViewById/setListener during it; a missing extra makes this line throw.
        yzShareModel = (YzShareModel) getIntent().getSerializableExtra("0");
        // The URL is cached once here; assemblyMaterial checks it for null or empty on every
        // attempt.
        imgUrl = yzShareModel.getImgUrl();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.share_activity);
    }

    @Override
    public void findViewById() {
        Window window = getWindow();
        // Zero decor padding, full width and BOTTOM gravity make the window span the screen width
        // and sit at the bottom as a sheet; a touch outside closes it.
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        setFinishOnTouchOutside(true);

        weChatBtn = findViewById(R.id.weChatBtn);
        shareWeChatPyqBtn = findViewById(R.id.shareWeChatPyqBtn);
        shareLocalBtn = findViewById(R.id.shareLocalBtn);
        cancelBtn = findViewById(R.id.cancelBtn);
    }

    @Override
    public void setListener() {

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
        //分享微信
        weChatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // toTag is set only when assembly started the download; when the permission check
                // fails it keeps its earlier value, which the retry in onRequestPermissionsResult
                // does not change.
                if (assemblyMaterial()){
                    toTag = TO_WECHAT;
                }
            }
        });
        //分享微信朋友圈
        shareWeChatPyqBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same steps and the same TO_WECHAT tag as the WeChat button, so the download
                // callback treats both buttons alike.
                if (assemblyMaterial()){
                    toTag = TO_WECHAT;
                }
            }
        });
        //保存图片到手机
        shareLocalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Here the tag is set before assembly, so a permission-gated attempt still leaves
                // TO_SHARE_LOCAL for the later retry; on completion the activity simply closes.
                toTag = TO_SHARE_LOCAL;
                assemblyMaterial();
            }
        });
    }

    /*****************************************资源下载*****************************************/
    private boolean assemblyMaterial() {//分享各平台前组装素材
        // Returning false leaves the retry to onRequestPermissionsResult, which calls this method
        // again after a grant.
        if(!checkPublishPermission()){//检查权限
            return false;
        }
        if(TextUtils.isEmpty(imgUrl)){
            showToast("数据错误");
            return false;
        }
        // The 0 is passed as the download tag; returning true only means the download was started,
        // not that it finished.
        downloadGoodsImg(imgUrl, 0);//下载商品图片
        return true;
    }

    /*****************************************资源下载回调*****************************************/
    @Override
    public void fileDownloadCompleted(String imgPath, int tag) {
        // The tag argument is not read; the outcome depends only on toTag as it stands when the
        // download ends.
        switch (toTag){
            case TO_WECHAT:
                toWeChat();//分享到微信
                finishActivity();
                break;
            case TO_SHARE_LOCAL:
                finishActivity();
                break;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Only the base class's request (256) is handled here and it returns without calling
            // super; the file path must be created before assembling again.
            case REQ_PERMISSION_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    imgFilePath();//创建文件路径
                    assemblyMaterial();//重新组装分享的素材
                } else {
                    showToast("未全部授权，部分功能可能无法使用！");
                }
                return;
        }
        // Any other request code falls through to the default handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
