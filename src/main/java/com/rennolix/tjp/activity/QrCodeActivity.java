/*
 * Runs a camera scanner that reads QR codes or barcodes and sends each decoded text either to the
 * in-app web page or to a dialog that can copy it. The scanner view is set up and given its
 * listeners first. Its camera and recognition then follow the activity lifecycle: the camera
 * starts in onStart, recognition starts in onResume, the camera stops in onStop and the view is
 * released in onDestroy. A scan result reaches scanQRCodeSuccess through the delegate set on the
 * view. The button labels and the flashlight tag are this screen's own record of the scanner's
 * state.
 */
package com.rennolix.tjp.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.web.WebActivity;
import com.rennolix.tjp.base.BaseProjectFragmentActivity;
import com.rennolix.tjp.biyingniao.BynUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QrCodeActivity extends BaseProjectFragmentActivity {

    /**
     * Scanner view used by every lifecycle method below, so it must be assigned before onStart
     * runs.
     */
    private QRCodeView mQRCodeView;
    private Button switchScanBtn,flashlightBtn;
    private static final int REQ_PERMISSION_CODE = 256;

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera permission is only requested here. onStart tries the camera whatever the user
        // answers; a grant starts it again in onRequestPermissionsResult, and a denial only
        // produces the toast there.
        checkPublishPermission();

    }
    @Override
    public void setContentView() {
        setContentView(R.layout.qr_code_activity);
    }

    @Override
    public void findViewById() {
        setSysTitleColor(R.color.white,true);
        setTitleView("扫一扫");

        mQRCodeView = findViewById(R.id.mQRCodeView);
        switchScanBtn = findViewById(R.id.switchScanBtn);
        // The label names the other mode, the one a tap switches to: in barcode mode it reads
        // "二维码".
        switchScanBtn.setText(mQRCodeView.getIsScanBarcodeStyle() ? "二维码" : "条形码");
        flashlightBtn = findViewById(R.id.flashlightBtn);
        // The torch is forced off here so that the "0" tag and the "(关)" label start out matching
        // it.
        mQRCodeView.closeFlashlight();
        flashlightBtn.setText("闪光灯(关)");
        flashlightBtn.setTag("0");
    }

    @Override
    public void setListener() {
        setLeft1Btn(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
        switchScanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current mode is read back from the view instead of being tracked here, so
                // the label on the next line always follows the mode the view actually reports.
                if (mQRCodeView.getIsScanBarcodeStyle()) {
                    mQRCodeView.changeToScanQRCodeStyle();
                } else {
                    mQRCodeView.changeToScanBarcodeStyle();
                }
                switchScanBtn.setText(mQRCodeView.getIsScanBarcodeStyle() ? "二维码" : "条形码");
                // Recognition is started again after the mode change so that scanning goes on in
                // the new mode.
                mQRCodeView.startSpot();
            }
        });
        flashlightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onClick(View v) {
                // The tag records the torch state ("0" off, "1" on) because the view is never
                // asked for it; every branch must update the tag and the label together.
                if(flashlightBtn.getTag().equals("0")){
                    mQRCodeView.openFlashlight();
                    flashlightBtn.setText("闪光灯(开)");
                    flashlightBtn.setTag("1");
                }else{
                    mQRCodeView.closeFlashlight();
                    flashlightBtn.setText("闪光灯(关)");
                    flashlightBtn.setTag("0");
                }
            }
        });
        mQRCodeView.setDelegate(new QRCodeView.Delegate() {
            @Override
            public void onScanQRCodeSuccess(String result) {
                scanQRCodeSuccess(result);
            }

            @Override
            public void onScanQRCodeOpenCameraError() {
                showToast("Open camera error.");
            }
        });
        // Starts recognition as soon as the listeners are in place; onResume starts it again after
        // a delay.
        mQRCodeView.startSpot();
    }
    /**
     * Gives a 200 ms vibration, then routes on the text prefix. Text beginning with "http" or
     * "HTTP" (so "https…" and "HTTPS…" as well) opens WebActivity. Any other text, including mixed
     * case such as "Http…", goes to a two-button dialog.
     */
    private void scanQRCodeSuccess(final String result){
        vibrate();
        if(result.startsWith("http") || result.startsWith("https") || result.startsWith("HTTP") || result.startsWith("HTTPS")){
            Map<String, Object> map = new HashMap<>();
            // WebActivity reads its arguments by position: key "0" holds the scanned address and
            // key "1" holds an empty second value.
            map.put("0", result);
            map.put("1", "");
            jumpActivity(WebActivity.class, true, map);
        }else{
            showSweetDialog("成功",result,"取下","复制", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    dismissInitSweetAlertDialog(true);
                }
            }, new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    // The toast only appears when copyRecommend reports success; the dialog is
                    // closed either way.
                    if(BynUtils.copyRecommend(QrCodeActivity.this, result)){
                        showToast("复制成功");
                    }
                    dismissInitSweetAlertDialog(false);
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera is started on every start, even before the permission is granted; the scan
        // frame is drawn over it.
        mQRCodeView.startCamera();
        mQRCodeView.showScanRect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mQRCodeView != null) {
            // Recognition begins 1000 ms after the screen resumes, and only when the view has been
            // assigned.
            mQRCodeView.startSpotDelay(1000);
        }
    }

    @Override
    protected void onStop() {
        // The camera is stopped before super.onStop so that it is released while the activity is
        // still stopping.
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }


    //检测权限
    private boolean checkPublishPermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //Android 6.0开始的动态权限，这里进行版本判断
            ArrayList<String> permissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (permissions.size() == 0) { //说明权限都已经通过
                return true;
            } else { //有权限没有通过，需要申请
                // The list holds exactly one entry at this point, so the one-slot array is filled
                // as it is.
                ActivityCompat.requestPermissions(this, permissions.toArray(new String[1]), REQ_PERMISSION_CODE);
                return false;
            }
        }else{
            // Before Android 6.0, permissions are granted at install time, so nothing needs to be
            // requested.
            return true;
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQ_PERMISSION_CODE: {
                // Only CAMERA is ever requested, so the first result is the only one to check. The
                // camera opened in onStart had no permission yet, so it is started now.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showToast("Without full authorization, some functions may not be available!");
                } else {
                    mQRCodeView.startCamera();
                }
                break;

            }
            default:
                // Request codes other than 256 are passed on to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    protected boolean isIntentAnimation() {
        return false;
    }
}
