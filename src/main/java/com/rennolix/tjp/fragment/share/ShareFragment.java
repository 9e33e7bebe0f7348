/*
 * Shows a goods share page. Once the host activity exists, it requests promotion data for the
 * goods and then builds a list whose header holds a strip of recommendation titles and a
 * three-column grid of selectable goods images. The goods detail comes from the fragment arguments
 * and the promotion model from the network answer, and both must be present before the image
 * adapter is made. Tapping a share or save button checks that images are selected and that storage
 * may be written. It then queues parallel downloads of the selected images into a folder on
 * external storage and copies the recommendation text. The two share buttons also open WeChat.
 */
package com.rennolix.tjp.fragment.share;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.headerfooter.songhang.library.SmartRecyclerAdapter;
import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.ShareGoodsActivity;
import com.rennolix.tjp.adapter.goods.GoodsRecommendGridAdapter;
import com.rennolix.tjp.adapter.share.ShareBankAdapter;
import com.rennolix.tjp.adapter.share.ShareDividerItemDecoration;
import com.rennolix.tjp.adapter.share.ShareGoodsImgAdapter;
import com.rennolix.tjp.base.BaseProjectFragment;
import com.rennolix.tjp.biyingniao.BynUtils;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.goods.BynPromotionModel;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsDetailModelV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsModelV3;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;
import com.rennolix.tjp.biyingniao.utils.goods.v2.BynGoodsUtils;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One onClick serves all three share buttons, registered in setFragmentListener. The public no-op
 * methods and the protected recommendBank can be overridden to supply the text choices, the buy
 * URL and the text refresh.
 */
public class ShareFragment extends BaseProjectFragment implements View.OnClickListener {


    /**
     * 推荐文案-标题
     */
    public static final String RECOMMEND_TITLE = "标题";

    /**
     * 推荐文案-收益
     */
    public static final String RECOMMEND_COMMISSION = "收益";

    /**
     * 推荐文案-邀请码
     */
    public static final String RECOMMEND_INVITE_CODE = "邀请码";

    /**
     * 推荐文案-邀请链接
     */
    public static final String RECOMMEND_INVITE_LINK = "链接";

    /**
     * 推荐文案
     */
    protected List<String> recommendBank = new ArrayList<>();

    /**
     * 所属 Activity
     */
    private ShareGoodsActivity activity;


    /**
     * 商品详情
     */
    private BynGoodsDetailModelV3 bynGoodsDetailModel;

    /**
     * 商品推广信息
     */
    private BynPromotionModel bynPromotionModel;

    /**
     * TwinklingRefreshLayout
     */
    private TwinklingRefreshLayout twinklingRefreshLayout;

    /**
     * RecyclerView
     */
    private RecyclerView recyclerView;

    /**
     * ShareBankAdapter
     */
    ShareBankAdapter shareBankAdapter;

    /**
     * 点击切换绑定标题回调
     */
    private ShareBankAdapter.ConnectCallback callback = new ShareBankAdapter.ConnectCallback() {
        // This callback reaches only the adapter built in initShareBank, so shareBankAdapter is
        // already set when it fires.
        @Override
        public void itemCallback(int position, String title) {
            // Hands the tapped title to the adapter's map before refreshRecommendView runs, so the
            // refresh sees the new choice.
            shareBankAdapter.putMap(title);
            refreshRecommendView();

        }
    };

    /**
     * ShareGoodsImgAdapter
     */
    ShareGoodsImgAdapter shareGoodsImgAdapter;

    /**
     * 素材回调
     */
    private ShareGoodsImgAdapter.ConnectCallback shareGoodsImgCallback = new ShareGoodsImgAdapter.ConnectCallback() {
        // Fired by the image adapter for a tap on one image; shareGoodsImgAdapter exists by then
        // because this callback is handed only to the adapter made in initShareImg.
        @Override
        public void itemCallback(int position, String value) {
            // The adapter's selection map for that position is updated first, so itemCountView
            // counts the new state and can flip the select-all label once every image is selected.
            shareGoodsImgAdapter.setMap(position);
            itemCountView();
        }
    };

    /**
     * header view
     */
    View headerView;

    /**
     * 推荐文案布局
     */
    ConstraintLayout recommendLin;

    /**
     * 文案复制按钮
     */
    TextView copyBtn;

    /**
     * 文案 RecyclerView
     */
    RecyclerView recommendRecyclerView;

    /**
     * 文案
     */
    TextView recommendInfo;

    /**
     * 全选按钮
     */
    TextView allSelectBtn;

    /**
     * 选择 item 数量
     */
    TextView itemCount;

    /**
     * 图片总数量
     */
    TextView itemCountSize;

    /**
     * 素材图片 RecyclerView
     */
    RecyclerView goodsImgRecyclerView;

    /**
     * 微信
     */
    private LinearLayout weChatBtn;

    /**
     * 朋友圈
     */
    private LinearLayout shareWeChatPyqBtn;

    /**
     * 保存本地
     */
    private LinearLayout shareLocalBtn;

    /**
     * 推荐商品适配
     */
    private GoodsRecommendGridAdapter goodsRecommendGridAdapter;

    /**
     * @return 自定义布局
     */
    @Override
    public int setFragmentContentView() {
        return R.layout.share_fragment;
    }

    @Override
    public void onFragmentCreate() {
        // The goods detail is read from the arguments under key "0"; initShareImg later takes its
        // image list, so the arguments must carry it before the header is built.
        bynGoodsDetailModel = (BynGoodsDetailModelV3) getArguments().getSerializable("0");
    }

    @Override
    public void findFragmentViewById(View contentView, Bundle savedInstanceState) {
        // Vertical list that holds the header and the recommendation grid adapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        twinklingRefreshLayout = contentView.findViewById(R.id.twinklingRefreshLayout);
        recyclerView = contentView.findViewById(R.id.recyclerView);


        // Pull-to-refresh and load-more are both off, so the refresh layout only wraps the list.
        twinklingRefreshLayout.setEnableRefresh(false);
        twinklingRefreshLayout.setEnableLoadmore(false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The three share buttons sit in the fragment's own layout, outside the list header, so
        // they are found here rather than in initHeaderView.
        weChatBtn = contentView.findViewById(R.id.weChatBtn);
        shareWeChatPyqBtn = contentView.findViewById(R.id.shareWeChatPyqBtn);
        shareLocalBtn = contentView.findViewById(R.id.shareLocalBtn);
    }

    @Override
    public void setFragmentListener() {
        weChatBtn.setOnClickListener(this);
        shareWeChatPyqBtn.setOnClickListener(this);
        shareLocalBtn.setOnClickListener(this);
    }

    @Override
    public void onFragmentActivityCreated() {
        // The cast needs the host to be ShareGoodsActivity; initView reads the goods detail from
        // it for the promotion request.
        activity = (ShareGoodsActivity) getActivity();
        // initRecommendBank runs before initView, so the text choices are already in recommendBank
        // when the header is built after the network answer.
        initRecommendBank();
        initView();
    }

    /**
     * 请求推广信息并初始化列表
     */
    private void initView() {
        // The loading dialog opened here is closed in onComplete.
        showSweetDialogLoading("加载中...");
        // Sends the activity's goods detail and the buy URL; the answer's data field is parsed
        // into BynPromotionModel on success.
        BynGoodsUtils.getInstance(getContext()).getGoodsGeneratePost(activity.getGoodsDetailModel(), getGoodsBuyUrl(), new BynHttpCallback() {
            @Override
            public void onSuccessCallback(String msg) {
            }

            @Override
            public void onSuccessCallback(String msg, BynBaseModel value) {
                // bynPromotionModel must be set before initRecommendView. initShareImg reads its
                // promotion URL while building the header. An answer after the page has gone is
                // dropped.
                if (!isAdded()) return;
                bynPromotionModel = gson.fromJson(value.data, BynPromotionModel.class);
                initRecommendView();
            }

            @Override
            public void onFailureCallback(int code, String msg) {
                // A failure that arrives after the fragment is detached is dropped without a
                // toast.
                if (!isAdded()) return;
                showToast(msg);
            }

            @Override
            public void onComplete() {
                dismissSweetAlertLoadingDialog();
            }

            @Override
            public void onAuthorizationFailureCallback() {
                // An authorization failure opens the login screen instead of showing a message.
                jumpActivity(getLoginActivity());
            }
        });
    }

    /**
     * initRecommendView
     */
    private void initRecommendView() {
        // The grid adapter gets an empty goods list, so the visible content is the header built
        // from the promotion answer.
        List<BynGoodsModelV3> sGoodList = new ArrayList<>();

        // The header is built and attached only on the first call; later calls just reset the grid
        // to the empty list and leave the header untouched.
        if (goodsRecommendGridAdapter == null) {
            goodsRecommendGridAdapter = new GoodsRecommendGridAdapter(getContext(), sGoodList, null);
            SmartRecyclerAdapter smartRecyclerAdapter = new SmartRecyclerAdapter(goodsRecommendGridAdapter);
            // SmartRecyclerAdapter wraps the grid adapter so the header view sits above the grid
            // rows.
            smartRecyclerAdapter.setHeaderView(initHeaderView());
            recyclerView.setAdapter(smartRecyclerAdapter);
        } else {
            goodsRecommendGridAdapter.setModels(sGoodList);
            goodsRecommendGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化 Header
     */
    private View initHeaderView() {
        // Views and listeners are set up only once, while initShareBank and initShareImg below run
        // on every call and replace both adapters.
        if (headerView == null) {
            headerView = LinearLayout.inflate(getContext(), R.layout.share_hader_view, null);
            // Full-width FrameLayout params make the header span the list rather than shrink to
            // its content width.
            headerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            recommendLin = headerView.findViewById(R.id.recommendLin);
            copyBtn = headerView.findViewById(R.id.copyBtn);
            recommendRecyclerView = headerView.findViewById(R.id.recommendRecyclerView);
            recommendInfo = headerView.findViewById(R.id.recommendInfo);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recommendRecyclerView.setLayoutManager(linearLayoutManager);
            // Horizontal strip of recommendation titles with a divider decoration between items.
            recommendRecyclerView.addItemDecoration(new ShareDividerItemDecoration(getContext()));

            allSelectBtn = headerView.findViewById(R.id.allSelectBtn);
            itemCount = headerView.findViewById(R.id.itemCount);
            itemCountSize = headerView.findViewById(R.id.itemCountSize);
            goodsImgRecyclerView = headerView.findViewById(R.id.goodsImgRecyclerView);

            // Goods images are laid out three per row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
            gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            goodsImgRecyclerView.setLayoutManager(gridLayoutManager);

            // Tapping the text itself copies it, the same as the copy button.
            recommendInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    copyRecommend();
                }
            });

            copyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    copyRecommend();
                }
            });

            /*
             * 全选 / 清除
             */
            allSelectBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button's own label holds the mode. itemCountView sets it to 清除 once
                    // every image is selected and back to 全选 otherwise, so this one button toggles
                    // between selecting all and clearing.
                    if (allSelectBtn.getText().toString().trim().equals("全选")) {
                        allSelectGoodsImg();
                    } else {
                        clearAllSelectGoodsImg();
                    }
                }
            });
        }
        // Bank before images. initShareImg reads bynPromotionModel, so this method may run only
        // after the promotion answer has been stored.
        initShareBank();
        initShareImg();
        return headerView;
    }

    /**
     * initShareBank
     */
    private void initShareBank() {
        // The adapter gets the same recommendBank list object, so entries added to it before this
        // point show in the strip.
        shareBankAdapter = new ShareBankAdapter(getContext(), recommendBank, callback);
        recommendRecyclerView.setAdapter(shareBankAdapter);
        refreshRecommendView();
    }

    /**
     * initShareImg
     */
    private void initShareImg() {
        // The adapter takes both the goods images and the promotion URL, so both the detail and
        // the promotion model must be non-null here.
        shareGoodsImgAdapter = new ShareGoodsImgAdapter(getContext(), bynGoodsDetailModel.getImages(),
                bynPromotionModel.getPromotion_url(), shareGoodsImgCallback);
        goodsImgRecyclerView.setAdapter(shareGoodsImgAdapter);
        // The total image count is written once and changes only when this adapter is rebuilt.
        itemCountSize.setText(String.valueOf(shareGoodsImgAdapter.getItemCount()));
    }

    /**
     * 全选图片
     */
    private void allSelectGoodsImg() {
        if (shareGoodsImgAdapter != null) {
            // initMap(true) marks every image selected; the full rebind redraws each check state
            // before the counts are refreshed.
            shareGoodsImgAdapter.initMap(true);
            shareGoodsImgAdapter.notifyDataSetChanged();
            itemCountView();
        }
    }

    /**
     * 清除全选图片
     */
    private void clearAllSelectGoodsImg() {
        if (shareGoodsImgAdapter != null) {
            // Same steps as allSelectGoodsImg, with every entry set to unselected.
            shareGoodsImgAdapter.initMap(false);
            shareGoodsImgAdapter.notifyDataSetChanged();
            itemCountView();
        }
    }

    /**
     * 刷新已选数量和全选按钮文字
     */
    private void itemCountView() {
        if (shareGoodsImgAdapter != null) {
            // getMapByValue(true) gives the number of selected images.
            itemCount.setText(String.valueOf(shareGoodsImgAdapter.getMapByValue(true)));
        }
        // Example: with 6 images and 6 selected the label becomes 清除; after one is unselected, 5
        // differs from 6 and the label returns to 全选.
        allSelectBtn.setText(shareGoodsImgAdapter.getMapByValue(true) == shareGoodsImgAdapter.getItemCount() ? "清除" : "全选");
    }

    /**
     * 复制文案
     */
    private void copyRecommend() {
        // The success toast appears only when BynUtils.copyRecommend reports true.
        if (BynUtils.copyRecommend(getContext(), recommendInfo.getText().toString().trim())) {
            showToast("复制成功");
        }
    }

    /**
     * downloadListener
     */
    private FileDownloadListener downloadListener = new FileDownloadListener() {

        // pending, paused and warn only print to standard output, and progress is ignored.
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            System.out.println("pending");
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            // Download callbacks can arrive after the fragment has left its activity, when
            // getContext() is null; the result is then dropped.
            if (getContext() == null) {
                return;
            }
            // A media-scanner broadcast for the saved file lets gallery apps list the new image.
            getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + task.getPath())));
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            System.out.println("paused");
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            if (getContext() == null) {
                return;
            }
            // The exception message is shown to the user as it is.
            showToast("error=" + e.getMessage());
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            System.out.println("warn");
        }

    };

    /**
     * 下载商品素材
     */
    private void downloadGoodsImg() {
        // With no adapter the promotion answer never arrived, so there is nothing to download.
        if (shareGoodsImgAdapter == null) {
            showToast("暂无素材");
            return;
        }
        checkPublishPermission();
        // Makes sure the target folder exists before any task writes into it.
        imgFilePath();

        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(downloadListener);
        List<BaseDownloadTask> tasks = new ArrayList<>();
        // The adapter's map holds one Boolean per image position; only positions set to true get a
        // task, tagged with that position.
        for (int i = 0; i < shareGoodsImgAdapter.getMap().size(); i++) {
            if (shareGoodsImgAdapter.getMap().get(i)) {
                String dir = Environment.getExternalStorageDirectory() + "/tjp/img";
                String filePath = dir + "/" + getFileName(shareGoodsImgAdapter.getImgUrl(i)) + getFileSuffix(shareGoodsImgAdapter.getImgUrl(i));
                BaseDownloadTask task = FileDownloader.getImpl().create(shareGoodsImgAdapter.getImgUrl(i))
                        .setTag(i)
                        .setPath(filePath, false);
                tasks.add(task);
            }
        }
        // Each failed task is retried once. downloadTogether runs the tasks in parallel and start
        // begins them, with all of them reporting to downloadListener.
        queueSet.setAutoRetryTimes(1);
        queueSet.downloadTogether(tasks);
        queueSet.start();
    }

    /**
     * 从图片Url中分离出文件名，并附加时间戳
     */
    private String getFileName(String imgUrl) {
        // The result is the last path segment without its extension, plus an underscore and the
        // current time in milliseconds.
        String fileName = "";
        if (imgUrl.contains("?")) {
            // Drops the query string before taking the last path segment and cutting off the
            // extension. For example, ".../a/b.jpg?x=1" gives "b"; a name with no dot is kept whole.
            String tempUrl = imgUrl.substring(0, imgUrl.lastIndexOf("?"));
            fileName = tempUrl.substring(tempUrl.lastIndexOf("/") + 1);
            if (fileName.contains(".")) {
                fileName = fileName.substring(0, fileName.lastIndexOf("."));
            }
        } else {
            fileName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
            if (fileName.contains(".")) {
                fileName = fileName.substring(0, fileName.lastIndexOf("."));
            }
        }
        fileName += "_" + System.currentTimeMillis();
        return fileName;
    }

    /**
     * 获取文件后缀名
     */
    private String getFileSuffix(String imgUrl) {
        // Returns the extension with a leading dot and falls back to .png.
        String suffix = "";
        try {
            if (imgUrl.contains("?")) {
                String tempUrl = imgUrl.substring(0, imgUrl.lastIndexOf("?"));
                suffix = tempUrl.substring(tempUrl.lastIndexOf(".") + 1);
            } else {
                suffix = imgUrl.substring(imgUrl.lastIndexOf(".") + 1);
            }
            // A URL ending in "." or whose last segment has no dot yields an empty suffix, which
            // becomes png.
            if (suffix.contains("/")) {
                suffix = "";
            }
            if (TextUtils.isEmpty(suffix)) {
                //如果不存在后缀名，设置一个默认后缀名
                suffix = "png";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        suffix = "." + suffix;
        return suffix;
    }

    /**
     * REQ_PERMISSION_CODE
     */
    private static final int REQ_PERMISSION_CODE = 256;

    /**
     * 发布需要的权限
     */
    private boolean checkPublishPermission() {
        // Collects only the permissions not yet granted, so the dialog asks for just those among
        // storage write, storage read, camera and phone state.
        List<String> permissions = new ArrayList<>();
        if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE)) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        // Returns true when nothing is missing. Otherwise the request is sent through the activity
        // with REQ_PERMISSION_CODE, and false is returned at once, before the user answers.
        if (permissions.size() != 0) {
            String[] permissions2 = permissions.toArray(new String[permissions.size()]);
            ActivityCompat.requestPermissions(getActivity(), permissions2, REQ_PERMISSION_CODE);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQ_PERMISSION_CODE:
                // Only the first result is looked at. An empty array or a denied first entry shows
                // the warning; otherwise the image folder is created.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showToast("未全部授权，部分功能可能无法使用！");
                } else {
                    imgFilePath();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 创建文件夹
     */
    private String imgFilePath() {
        // Creates <external storage>/tjp/img when it is missing and returns the storage root, not
        // the folder path; the download paths build the same folder name themselves.
        String storagePath = Environment.getExternalStorageDirectory().getPath();
        File fileImg = new File(storagePath + "/tjp/img");
        if (!fileImg.exists() || !fileImg.isDirectory()) {
            fileImg.mkdirs();
        }
        return storagePath;
    }

    @Override
    protected boolean isTitleView() {
        // This fragment shows no title bar and uses no transition animation.
        return false;
    }

    @Override
    protected boolean isIntentAnimation() {
        return false;
    }

    /**
     * Both post overloads do nothing here.
     */
    @Override
    public void post() {
    }

    @Override
    public void post(Object object) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Both share buttons take the same path and open the app only when the material step
        // succeeds; the local button runs that step without opening anything.
        switch (view.getId()) {
            case R.id.weChatBtn:
            case R.id.shareWeChatPyqBtn:
                /*
                 * 微信 + 朋友圈
                 */
                if (assemblyMaterial()) {
                    toWeChat();
                }
                break;
            case R.id.shareLocalBtn:
                /*
                 * 保存本地
                 */
                assemblyMaterial();
                break;
        }
    }

    /**
     * 组装素材
     */
    private boolean assemblyMaterial() {
        // The null check comes first, so getMapByValue is reached only with an adapter; zero
        // selected images also stops here.
        if (shareGoodsImgAdapter == null || shareGoodsImgAdapter != null && shareGoodsImgAdapter.getMapByValue(true) == 0) {
            showToast("请选择要保存的图片");
            return false;
        }
        // Without the storage permission the request is shown and nothing is saved yet.
        if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            checkPublishPermission();
            return false;
        }
        // The steps are to queue the downloads, copy the text, then report success, so the toast
        // appears once the downloads are queued, not when they finish.
        downloadGoodsImg();
        copyRecommend();
        showToast("保存成功");
        return true;
    }

    /**
     * 启动微信
     */
    private void toWeChat() {
        Intent intent = new Intent();
        // Explicit component for WeChat's launcher activity, started as a new task so it opens on
        // its own stack as a launcher tap would.
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        startActivity(intent);
    }

    /**
     * 推荐文案初始化
     */
    public void initRecommendBank() {
    }

    /**
     * 购买链接
     */
    public String getGoodsBuyUrl() {
        // The returned value is sent with the promotion request in initView, so overriding this
        // method changes the buy URL that request uses.
        return "https://baidu.com";
    }

    /**
     * 刷新文案
     */
    public void refreshRecommendView() {

    }
}
