/*
 * Stand-in for BGA QRCode's QRCodeView (not served by Maven Central): the camera view that spots
 * codes.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for BGA QRCodeView 1.1/1.2 (cn.bingoogolapple:bga-qrcodecore, not served by Maven
 * Central). The camera is a device: this view opens it, takes no picture on screen, and asks it
 * for one preview frame at a time while spotting; each frame is decoded for real by the
 * subclass (ZXingView, with zxing), and a text found goes to the delegate and ends the spotting.
 */
@SuppressWarnings("deprecation")
public abstract class QRCodeView extends FrameLayout implements Camera.PreviewCallback {
    protected Camera camera;
    protected boolean barcodeStyle;
    private Delegate delegate;
    private boolean spotting;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final View scanRect;
    private final Runnable spot = new Runnable() {
        @Override
        public void run() {
            startSpot();
        }
    };

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scanRect = new ScanRect(context);
        scanRect.setVisibility(GONE);
        addView(scanRect, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
        if (camera != null) return;
        try {
            camera = Camera.open();
            camera.startPreview();
            if (spotting) {
                camera.setOneShotPreviewCallback(this);
            }
        } catch (Exception e) {
            camera = null;
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
        }
    }

    public void stopCamera() {
        spotting = false;
        handler.removeCallbacks(spot);
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startSpot() {
        spotting = true;
        if (camera != null) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    public void startSpotDelay(int delay) {
        handler.removeCallbacks(spot);
        handler.postDelayed(spot, delay);
    }

    public void showScanRect() {
        scanRect.setVisibility(VISIBLE);
    }

    public void openFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    public void changeToScanQRCodeStyle() {
        barcodeStyle = false;
    }

    public void changeToScanBarcodeStyle() {
        // Only the flag changes here, and the drawn square stays the same in both styles, unlike
        // BGA, whose scan box is redrawn for barcodes.
        barcodeStyle = true;
    }

    public boolean getIsScanBarcodeStyle() {
        return barcodeStyle;
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!spotting || data == null) return;
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Decodes on the thread that delivers the preview frame, unlike BGA, which decodes in a
        // background task.
        String result = processData(data, size.width, size.height);
        if (!TextUtils.isEmpty(result)) {
            spotting = false;
            if (delegate != null) {
                delegate.onScanQRCodeSuccess(result);
            }
        } else {
            camera.setOneShotPreviewCallback(this);
        }
    }

    /** Decodes an NV21 preview frame; null when it holds no code of the present style. */
    protected abstract String processData(byte[] data, int width, int height);

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    /** The frame shown over the middle of the view where the code is to be held. */
    private static class ScanRect extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ScanRect(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
            paint.setColor(Color.WHITE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float side = Math.min(getWidth(), getHeight()) * 0.6f;
            float left = (getWidth() - side) / 2, top = (getHeight() - side) / 2;
            canvas.drawRect(left, top, left + side, top + side, paint);
        }
    }
}
