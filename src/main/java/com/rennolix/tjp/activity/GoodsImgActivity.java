/*
 * Shows a goods item's images in a centred, full-width dialog window as a three-column grid. The
 * user can pick some or all of them and download the picked ones into the tjp/img folder of
 * external storage. onCreate reads the intent extras, the base class builds the views and
 * listeners, and initView requests promotion data for the goods detail and its buy URL. Only when
 * that request succeeds is the grid adapter created; it then owns the per-image selection map read
 * by the select-all, count and save paths. Saving needs a non-empty selection and the write
 * permission, then queues one download for each selected image.
 */
package com.rennolix.tjp.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.rennolix.tjp.R;
import com.rennolix.tjp.adapter.community.CommunityGoodsImgAdapter;
import com.rennolix.tjp.adapter.share.ShareGoodsImgAdapter;
import com.rennolix.tjp.base.BaseProjectFragmentActivity;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.goods.BynPromotionModel;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsDetailModelV3;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;
import com.rennolix.tjp.biyingniao.utils.goods.v2.BynGoodsUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品主图弹窗
 **/
public class GoodsImgActivity extends BaseProjectFragmentActivity {
    /**
     * 权限回调
     */
    private static final int REQ_PERMISSION_CODE = 256;

    /**
     * Shows how many images are selected; itemCountView updates it after each tap or select-all.
     */
    private TextView itemCount;

    /**
     * Shows the total number of images and is set once, when the adapter is created.
     */
    private TextView itemCountSize;

    private TextView allSelectBtn;

    private RecyclerView goodsImgRecyclerView;

    private Button saveImgBtn;

    private ImageButton closeBtn;

    /**
     * Decides where getGoodsBuyUrl takes the buy URL from.
     */
    private int mallId;
    private String itemId;
    private String activityId;
    /**
     * Image URLs from extra "3"; they become the grid's data and the source for downloads.
     */
    private List<String> images;

    /**
     * Stays null until the promotion request succeeds, so select-all and save check it before use.
     */
    private CommunityGoodsImgAdapter communityGoodsImgAdapter;

    private BynPromotionModel bynPromotionModel;

    /**
     * Comes from extra "4"; it is sent with the promotion request and, for malls 2 and 3, supplies
     * the buy URL.
     */
    private BynGoodsDetailModelV3 bynGoodsDetailModel;

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.goods_img_activity);
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isIntentAnimation() {
        return false;
    }


    @SuppressLint("WrongConstant")
    @Override
    public void findViewById() {
        // The window attributes are changed here, inside the base onCreate, before the dialog is
        // first shown.
        Window window = getWindow();
        //去掉弹窗顶部灰色
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        //宽度铺满屏幕
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //高度自适应
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //居中显示
        lp.gravity = Gravity.CENTER;
        // The params from getAttributes take effect only once they are passed back through
        // setAttributes.
        window.setAttributes(lp);
        //点击弹出外部是否关闭弹窗  false 不关闭  true 关闭
        setFinishOnTouchOutside(false);

        itemCount = findViewById(R.id.itemCount);

        itemCountSize = findViewById(R.id.itemCountSize);

        allSelectBtn = findViewById(R.id.allSelectBtn);

        goodsImgRecyclerView = findViewById(R.id.goodsImgRecyclerView);
        //设置商品图展示，每行3张
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        //设置为垂直布局，这也是默认的
        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        // Three columns with vertical scrolling; the adapter is attached later, after the
        // promotion request succeeds.
        goodsImgRecyclerView.setLayoutManager(gridLayoutManager);

        saveImgBtn = findViewById(R.id.saveImgBtn);
        closeBtn = findViewById(R.id.closeBtn);
    }

    @Override
    public void setListener() {
        // Each listener only forwards to a method below; select-all and save have nothing to act
        // on until the adapter exists.
        saveImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveImg();
            }
        });

        allSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                allSelectGoodsImg();
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are keyed by the strings "0" to "4", so callers must use the same keys. mallId
        // defaults to 1 when absent. They are read before super.onCreate, which runs findViewById
        // and setListener through the base class.
        mallId = getIntent().getIntExtra("0", 1);
        itemId = getIntent().getStringExtra("1");
        activityId = getIntent().getStringExtra("2");
        images = getIntent().getStringArrayListExtra("3");
        bynGoodsDetailModel = (BynGoodsDetailModelV3) getIntent().getSerializableExtra("4");
        super.onCreate(savedInstanceState);
        // initView comes after super.onCreate because its callback fills the recycler view that
        // findViewById sets up there.
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        // The loading dialog is closed in onComplete rather than in the success or failure
        // handler.
        showSweetDialogLoading("获取中...");
        // The buy URL is computed before the request is sent, so mallId and the detail model must
        // already be set.
        BynGoodsUtils.getInstance(GoodsImgActivity.this).getGoodsGeneratePost
                (bynGoodsDetailModel, getGoodsBuyUrl(), new BynHttpCallback() {
                    @Override
                    public void onSuccessCallback(String showMsg, BynBaseModel baseModel) {
                        // The response is parsed first and the grid built afterwards, because the
                        // adapter needs the promotion URL.
                        bynPromotionModel = gson.fromJson(baseModel.data, BynPromotionModel.class);
                        initShareImg();
                    }

                    @Override
                    public void onFailureCallback(int code, String errorMsg) {
                        // On failure no adapter is built, so the grid stays empty and save asks
                        // the user to pick images.
                        showToast(errorMsg);
                    }

                    @Override
                    public void onAuthorizationFailureCallback() {
                        // An authorization failure sends the user to the login screen instead of
                        // showing an error.
                        jumpActivity(getLoginActivity());
                    }

                    @Override
                    public void onSuccessCallback(String msg) {

                    }

                    @Override
                    public void onComplete() {
                        dismissSweetAlertLoadingDialog();
                    }
                });
    }

    /**
     * 根据平台获取下单地址
     *
     * @return 下单地址
     */
    public String getGoodsBuyUrl() {
        // Any mallId other than -1, 1, 2 or 3 leaves the empty string. For -1 and 1, the URL is a
        // string-resource template filled with the domain and i resources, itemId, the number 1
        // and the logged-in user's id.
        String buyUrl = "";
        switch (mallId) {
            case -1:
            case 1:
                buyUrl = String.format(getResources()
                        .getString(R.string.yz_goods_info_url), getResources().getString(R.string.yz_domain),
                        getResources().getString(R.string.yz_i), itemId, 1, getLoginUserId());
                break;
            case 2:
                // Cases 2 and 3 both use the detail model's coupon click URL.
                buyUrl = bynGoodsDetailModel.getCoupon_click_url();
                break;
            case 3:
                buyUrl = bynGoodsDetailModel.getCoupon_click_url();
                break;
        }
        return buyUrl;
    }

    /**
     * 生成分享图片
     */
    private void initShareImg() {

        // The adapter gets the image list, the promotion URL and connectCallback, which reports
        // taps back to this activity.
        communityGoodsImgAdapter = new CommunityGoodsImgAdapter(this, images, bynPromotionModel.getPromotion_url(), connectCallback);
        goodsImgRecyclerView.setAdapter(communityGoodsImgAdapter);

        //初始化商品主图总数
        itemCountSize.setText(String.valueOf(communityGoodsImgAdapter.getItemCount()));
    }

    /**
     * 全选商品主图
     */
    private void allSelectGoodsImg() {

        // Marks every image selected through initMap(true), then redraws the grid and refreshes
        // the count.
        if (communityGoodsImgAdapter != null) {
            communityGoodsImgAdapter.initMap(true);
            communityGoodsImgAdapter.notifyDataSetChanged();
            itemCountView();
        }
    }


    /**
     * 选中商品主图
     */
    private void itemCountView() {
        if (communityGoodsImgAdapter != null) {
            // getMapByValue(true) gives the number of selected images, the same value that saveImg
            // compares with 0.
            itemCount.setText(String.valueOf(communityGoodsImgAdapter.getMapByValue(true)));
        }
    }

    /**
     * 点击保存
     */
    private void saveImg() {

        // Nothing is saved when no adapter exists yet or no image is selected.
        if (communityGoodsImgAdapter == null || communityGoodsImgAdapter.getMapByValue(true) == 0) {
            showToast("请选择要保存的图片");
            return;
        }

        // Without the storage permission only the request is made; saving again once it is
        // granted downloads the images.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            checkPublishPermission();
            return;
        }

        //进行图片下载
        downloadGoodsImg();
        // This toast appears once the downloads are queued, not when they finish; a failed
        // download shows its own error toast later.
        showToast("保存成功");
    }

    /***
     * 下载批量下载商品图
     */
    private void downloadGoodsImg() {

        // saveImg has already found the storage permission granted; this asks for the others.
        checkPublishPermission();

        // Makes sure the target folder exists before the file paths are built.
        imgFilePath();

        // All tasks share one listener, so completed and error are each called once per image.
        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(downloadListener);

        List<BaseDownloadTask> tasks = new ArrayList<>();

        // For each index of the selection map whose value is true, the image URL at that same
        // index is queued; false entries are skipped.
        for (int i = 0; i < communityGoodsImgAdapter.getMap().size(); i++) {

            if (communityGoodsImgAdapter.getMap().get(i)) {

                String dirPath = Environment.getExternalStorageDirectory() + "/tjp" + "/img";

                // For "a/b/photo.jpg?w=1" the file becomes tjp/img/photo_ followed by the
                // milliseconds and ".jpg"; setPath with false marks this as a file path, not a
                // folder.
                String path = dirPath + "/" + getFileName(communityGoodsImgAdapter.getImgUrl(i)) + getFileSuffix(communityGoodsImgAdapter.getImgUrl(i));

                // The tag holds the image's adapter index; no listener callback reads it.
                tasks.add(FileDownloader.getImpl().create(communityGoodsImgAdapter.getImgUrl(i)).setTag(i).setPath(path, false));
            }
        }

        //设置自动重试功能
        queueSet.setAutoRetryTimes(1);

        //并发处理
        queueSet.downloadTogether(tasks);

        // Tasks run in parallel and each is retried once after a failure; nothing is fetched
        // before start.
        queueSet.start();
    }

    /**
     * Only completed and error act; pending, paused and warn print to standard output, and
     * progress does nothing.
     */
    private FileDownloadListener downloadListener = new FileDownloadListener() {
        @Override
        protected void pending(BaseDownloadTask baseDownloadTask, int i, int i1) {
            System.out.println("pending");
        }

        @Override
        protected void progress(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void completed(BaseDownloadTask baseDownloadTask) {
            // Asks the media scanner to index the finished file so that it shows up in the
            // gallery.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + baseDownloadTask.getPath())));
        }

        @Override
        protected void paused(BaseDownloadTask baseDownloadTask, int i, int i1) {
            System.out.println("paused");
        }

        @Override
        protected void error(BaseDownloadTask baseDownloadTask, Throwable throwable) {

            // Shows one toast per failed task, carrying the throwable's message.
            showToast("error=" + throwable.getMessage());
        }

        @Override
        protected void warn(BaseDownloadTask baseDownloadTask) {
            System.out.println("warn");
        }
    };


    /**
     * 获取文件名字，不含后缀名，并加上时间戳
     *
     * @param link Url地址
     */
    private String getFileName(String link) {
        String trueName = "";

        // The query string is cut at the last '?' before taking the last path segment. A segment
        // without '.' is the name as a whole.
        if (link.contains("?")) {
            String path = link.substring(0, link.lastIndexOf("?"));
            String segment = path.substring(path.lastIndexOf("/") + 1);
            trueName = segment.contains(".") ? segment.substring(0, segment.lastIndexOf(".")) : segment;
        } else {
            String segment = link.substring(link.lastIndexOf("/") + 1);
            trueName = segment.contains(".") ? segment.substring(0, segment.lastIndexOf(".")) : segment;
        }
        // The timestamp keeps names apart across saves: "a/b/photo.jpg?w=1" yields "photo_"
        // followed by the current time in milliseconds.
        return trueName + "_" + System.currentTimeMillis();
    }

    /***
     * 截取文件后缀
     * @param url
     * @return
     */
    private String getFileSuffix(String url) {
        // "a/b/photo.jpg?w=1" gives ".jpg". For "a/b/photo?w=1", lastIndexOf('.') is -1, so the
        // whole "a/b/photo" is taken; it contains '/' and becomes ".png". If anything throws, the
        // suffix stays empty and only "." is returned.
        String suffix = "";
        try {

            if (url.contains("?")) {
                String fileSuffix = url.substring(0, url.lastIndexOf("?"));
                // The suffix is everything after the last '.'. An empty result, as from a trailing
                // '.', or one holding a '/', as when the last segment has no '.', falls back to
                // "png".
                suffix = fileSuffix.substring(fileSuffix.lastIndexOf(".") + 1);
            } else {
                suffix = url.substring(url.lastIndexOf(".") + 1);
            }
            if (TextUtils.isEmpty(suffix) || suffix.contains("/")) {
                suffix = "png";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "." + suffix;
    }

    /**
     * 检查并请求所需权限
     *
     * @return 是否已全部授权
     */
    private boolean checkPublishPermission() {
        // Collects each of the four permissions not yet granted and requests them together; the
        // answer arrives in onRequestPermissionsResult under REQ_PERMISSION_CODE. Returns true
        // only when none is missing.
        List<String> permissions = new ArrayList<>();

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

        if (permissions.size() != 0) {
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[1]), REQ_PERMISSION_CODE);
            //检查授权
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQ_PERMISSION_CODE:
                // Only the first entry, which belongs to the first permission asked for, decides
                // the outcome; a later denial in the same answer shows no warning.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showToast("未全部授权，部分功能可能无法使用！");
                } else {
                    //图片文件路径初始化
                    imgFilePath();
                }
                break;
            default:
                // Other request codes go to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * 创建图片保存路径
     *
     * @return
     */
    private String imgFilePath() {
        // Same folder as the download paths and MyApp's setup; the storage root is returned, not
        // the img folder.
        String path = Environment.getExternalStorageDirectory().getPath();
        File destDir = new File(path + "/tjp/img");
        if (!destDir.exists() || !destDir.isDirectory()) {
            destDir.mkdirs();
        }
        return path;
    }

    /**
     * Created with the activity, so it exists before initShareImg hands it to the adapter; each
     * tap passes the image index to setMap and refreshes the count.
     */
    private ShareGoodsImgAdapter.ConnectCallback connectCallback = new ShareGoodsImgAdapter.ConnectCallback() {
        @Override
        public void itemCallback(int i, String url) {

            communityGoodsImgAdapter.setMap(i);
            itemCountView();
        }
    };
}
