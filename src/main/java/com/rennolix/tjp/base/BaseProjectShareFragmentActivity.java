/*
 * Shares images and web links to WeChat, saves remote images to external storage, and reads QR
 * codes from images for subclasses. The WeChat API handle is created in onCreate and used by both
 * send methods, and the protected field mTargetScene picks chat or timeline for each request; the
 * Pyq variants set it before delegating. Downloads go through a FileDownloader queue whose shared
 * listener shows and hides a loading dialog and then registers the saved file with the media
 * scanner. QR decoding runs in an AsyncTask and returns on the main thread to handleQrCode, which
 * either copies the result or opens it in WebActivity.
 */
package com.rennolix.tjp.base;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.web.WebActivity;
import com.rennolix.tjp.biyingniao.BynUtils;
import com.rennolix.tjp.utils.QRCodeParseUtils;
import com.rennolix.tjp.utils.Utils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseProjectShareFragmentActivity extends BaseProjectFragmentActivity {

    /**
     * Set in onCreate and used by every send method through sendReq, so no send may run before
     * onCreate.
     */
    private IWXAPI api;
    /**
     * Read by both send methods when building the request; it starts as a one-to-one chat and
     * keeps whatever value was last assigned.
     */
    protected int mTargetScene = SendMessageToWX.Req.WXSceneSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the handle already exists for anything the base
        // onCreate triggers.
        this.api = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.wx_app_id), false);
        super.onCreate(savedInstanceState);
    }

    /**
     * Launches the WeChat main screen by explicit component in a new task; startActivity throws
     * ActivityNotFoundException when that component is not installed.
     */
    protected void toWeChat() {
        Intent intent = new Intent();
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        startActivity(intent);
    }

    /**
     * mTargetScene 朋友圈或者好友 sendImageWeChatPyq 调用此方法之前，需要调用 mTargetScene 值
     */
    protected void sendImageWeChat(String thumb, String imgUrl) {
        // The call is rejected only when both are empty; thumb, a local file path, wins over
        // imgUrl when both are given.
        if (TextUtils.isEmpty(imgUrl) && TextUtils.isEmpty(thumb)) {
            showToast("图片链接错误");
            return;
        }

        Bitmap bitmap = null;
        try {
            if (!TextUtils.isEmpty(thumb)) {
                bitmap = BitmapFactory.decodeFile(thumb);
            } else if (!TextUtils.isEmpty(imgUrl)) {
                // This opens the network stream on the calling thread and closes it once decoded.
                try (InputStream in = new URL(imgUrl).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            }
            // Covers a file or stream that is not a decodable image, which BitmapFactory reports
            // by returning null instead of throwing.
            if (bitmap == null) {
                showToast("图片链接错误");
                return;
            }
            WXImageObject imageObject = new WXImageObject(bitmap);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObject;
            // The thumbnail is a fixed 120x150 copy, and it must be made before the source bitmap
            // is recycled.
            Bitmap thumb1 = Bitmap.createScaledBitmap(bitmap, 120, 150, true);
            bitmap.recycle();
            msg.thumbData = Utils.bmpToByteArray(thumb1, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;
            req.scene = mTargetScene;

            api.sendReq(req);
        } catch (IOException e) {
            e.printStackTrace();
            showToast("图片链接错误");
        }
    }

    protected void sendImageWeChatPyq(String thumb, String imgUrl) {
        // The field keeps the timeline value after this returns, so later sendImageWeChat or
        // sendWeChat calls also post to the timeline until mTargetScene is reassigned.
        mTargetScene = SendMessageToWX.Req.WXSceneTimeline;
        this.sendImageWeChat(thumb, imgUrl);
    }

    protected void sendWeChatPyq(String title, String content, String shareUrl, String thumb, String res) {
        // As in sendImageWeChatPyq, mTargetScene stays set to the timeline after this call.
        mTargetScene = SendMessageToWX.Req.WXSceneTimeline;
        this.sendWeChat(title, content, shareUrl, thumb, res);
    }

    protected void sendWeChat(String title, String content, String shareUrl, String thumb, String res) {
        // 构建传入WXWebpageObject的对象，对象中传入的是URL
        try {
            WXWebpageObject webpage = new WXWebpageObject();
            // shareUrl is the link the card opens; title and content fill its text.
            webpage.webpageUrl = shareUrl;

            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = content;
            Bitmap thumb2 = null;
            if (!TextUtils.isEmpty(thumb)) {
                // Thumbnail sources are tried in order: a local file, then the bundled app icon if
                // res is empty, then res downloaded as a URL and scaled to 120x150 (the app icon
                // when it can't be decoded).
                thumb2 = Utils.extractThumbNail(thumb, 120, 150, true);
            } else if (TextUtils.isEmpty(res)) {
                thumb2 = BitmapFactory.decodeResource(this.getResources(), R.mipmap.app_icon);
            } else {
                try (InputStream in = new URL(res).openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    thumb2 = bitmap == null ? BitmapFactory.decodeResource(this.getResources(), R.mipmap.app_icon)
                            : Bitmap.createScaledBitmap(bitmap, 120, 150, true);
                    if (bitmap != null) bitmap.recycle();
                }
            }
            msg.thumbData = Utils.bmpToByteArray(thumb2, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = mTargetScene;

            api.sendReq(req);
        } catch (IOException e) {
            // Failures here only print the trace; unlike sendImageWeChat, no toast is shown and no
            // request is sent.
            e.printStackTrace();
        }
    }

    private String buildTransaction(final String type) {
        // Example: type "webpage" at millis 12345 gives "webpage12345"; a null type gives just
        // "12345".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 复制链接
     *
     * @param text
     */
    protected void copyLink(String text) {
        // The toast appears only when copyRecommend reports success.
        if (BynUtils.copyRecommend(this, text))
            this.showToast("复制成功");
    }

    protected void copyLink(String text, String res) {
        // With a non-empty res the text is ignored: res is decoded as a QR image in the background
        // and the decoded content is copied instead, through handleQrCode.
        if (!TextUtils.isEmpty(res)) {
            this.parsePhoto(res, true);
            return;
        }

        if (BynUtils.copyRecommend(this, text))
            showToast("复制成功");
    }

    /**
     * The type argument is stored only as the queue tag; the completion callback receives the task
     * tag instead.
     */
    protected void downloadGoodsImg(String str, int type) {
        // Called for its side effect of creating tjp/img under external storage; the returned path
        // is not used here.
        this.imgFilePath();
        FileDownloadQueueSet queue = new FileDownloadQueueSet(downloadListener);

        final List<BaseDownloadTask> tasks = new ArrayList<>();
        final String dpath = Environment.getExternalStorageDirectory() + "/tjp/img";
        final String path = dpath + "/" + this.getFileName(str) + this.getFileSuffix(str);
        // The false flag tells FileDownloader that path is the target file itself, not a
        // directory.
        tasks.add(FileDownloader.getImpl().create(str)
                .setTag(0)
                .setPath(path, false));

        // A failed download is retried once before error is called.
        queue.setAutoRetryTimes(1);
        queue.downloadTogether(tasks);
        queue.setTag(type);

        queue.start();

    }

    /**
     * Shared by every queue from downloadGoodsImg; pending shows the loading dialog, and completed
     * or error hides it.
     */
    private FileDownloadListener downloadListener = new FileDownloadListener() {
        @Override
        protected void pending(final BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
            System.out.println("pending");
            showSweetDialogLoading("处理中...");
        }

        @Override
        protected void progress(final BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
        }

        @Override
        protected void completed(final BaseDownloadTask task) {
            dismissSweetAlertLoadingDialog();
            // The task tag, always 0 here, is passed as the type, not the type argument of
            // downloadGoodsImg. It must be an Integer, or this cast throws.
            fileDownloadCompleted(task.getPath(), (Integer) task.getTag());
        }

        @Override
        protected void paused(final BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
            System.out.println("paused");
        }

        @Override
        protected void error(final BaseDownloadTask task, final Throwable e) {
            // The exception message may be null, which shows as "error=null".
            showToast("error=" + e.getMessage());
            dismissSweetAlertLoadingDialog();
        }

        @Override
        protected void warn(final BaseDownloadTask task) {
            System.out.println("warn");
        }
    };

    public void fileDownloadCompleted(String path, int type) {
        // The media scanner broadcast makes the saved image visible to gallery apps; type is not
        // read here.
        Intent it = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path));
        sendBroadcast(it);

        showToast("成功");
    }

    public String getFileName(String str) {
        String path = "";
        // Only the last "?" counts. The extension is cut from the final path segment; a segment
        // with no "." is kept whole.
        if (str.contains("?")) {
            String path1 = str.substring(0, str.lastIndexOf("?"));
            path1 = path1.substring(path1.lastIndexOf("/") + 1);
            path = path1.contains(".") ? path1.substring(0, path1.lastIndexOf(".")) : path1;
        } else {
            path = str.substring(str.lastIndexOf("/") + 1);
            path = path.contains(".") ? path.substring(0, path.lastIndexOf(".")) : path;
        }

        return path + "_" + System.currentTimeMillis();
    }

    public String getFileSuffix(String str) {
        String suffix = "";
        try {
            // The suffix is read from the final path segment; a segment with no ".", or one that
            // ends in ".", falls back to png.
            if (str.contains("?")) {
                String path1 = str.substring(0, str.lastIndexOf("?"));
                path1 = path1.substring(path1.lastIndexOf("/") + 1);
                suffix = path1.contains(".") ? path1.substring(path1.lastIndexOf(".") + 1) : "";
            } else {
                String path1 = str.substring(str.lastIndexOf("/") + 1);
                suffix = path1.contains(".") ? path1.substring(path1.lastIndexOf(".") + 1) : "";
            }

            if (TextUtils.isEmpty(suffix))
                suffix = "png";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "." + suffix;
    }

    /**
     * Creates sdPath/tjp/img when missing, without checking the result of mkdirs, and returns the
     * storage root rather than the image folder.
     */
    public String imgFilePath() {
        String sdPath = Environment.getExternalStorageDirectory().getPath();
        File fileDir = new File(sdPath + "/tjp/img");
        if (!(fileDir.exists() && fileDir.isDirectory())) {
            fileDir.mkdirs();
        }

        return sdPath;
    }

    /**
     * 返回true表示所有权限都开启，false表示 不是所有权限都开启
     */
    public boolean checkPublishPermission() {
        /**
         * 请求权限
         */
        List<String> permissions = new ArrayList<>();
        // Each check adds a permission only when it is not yet granted, so the request below asks
        // for just the missing ones.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        // All four permissions are requested in one batch with REQ_PERMISSION_CODE. False means a
        // request was just started, and the result arrives later in the permission callback.
        if (permissions.size() != 0) {
            // A one-slot array still yields every entry, since toArray allocates a correctly sized
            // array when the list is longer.
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[1]), REQ_PERMISSION_CODE);
            return false;
        }

        return true;
    }

    /**
     * Passed as the request code, so the permission result callback gets this value back for this
     * batch.
     */
    public static final int REQ_PERMISSION_CODE = 256;

    /**
     * 解析二维码图片 送去弱引用中解析二维码
     *
     * @param res
     */
    public void parsePhoto(String res, boolean isCopyLink) {
        // res reaches the task twice: the constructor copy is what gets decoded, while the execute
        // argument is ignored by doInBackground.
        QrCodeAsyncTask async = new QrCodeAsyncTask(this, res, isCopyLink);
        async.execute(res);
    }


    /**
     * Static and holding the activity only weakly, so a pending decode does not keep a finished
     * activity alive; if it has been collected, the result is dropped.
     */
    static class QrCodeAsyncTask extends AsyncTask<String, Integer, String> {

        private WeakReference<Activity> mWeakReference;
        private String path;
        private boolean isCopyLink;

        public QrCodeAsyncTask(Activity activity, String path, boolean isCopyLink) {
            mWeakReference = new WeakReference<>(activity);
            this.path = path;
            this.isCopyLink = isCopyLink;
        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs on a worker thread; its result, which may be null or empty, goes to
            // onPostExecute on the main thread.
            return QRCodeParseUtils.syncDecodeQRCode(path);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The cast holds for tasks made by parsePhoto, which always passes this class.
            BaseProjectShareFragmentActivity activity = (BaseProjectShareFragmentActivity) mWeakReference.get();
            if (activity != null) {
                activity.handleQrCode(s, isCopyLink);
            }
        }
    }

    public void handleQrCode(String sendUrl, boolean isCopyLink) {
        // In copy mode the result is copied before any empty check, so the result of an
        // undecodable image still reaches copyRecommend.
        if (isCopyLink) {
            if (BynUtils.copyRecommend(this, sendUrl))
                showToast("复制成功");

            return;
        }

        if (TextUtils.isEmpty(sendUrl)) {
            showToast("该图片无法识别二维码");
            return;
        }

        this.handleQrCodeResult(sendUrl);
    }

    public void handleQrCodeResult(String url) {
        Map<String, Object> maps = new HashMap<>();
        // Keys "0" and "1" are the extra names BaseProjectWebActivity reads as page URL and title;
        // the title is left empty.
        maps.put("0", url);
        maps.put("1", "");

        this.jumpActivity(WebActivity.class, true, maps);
    }

}
