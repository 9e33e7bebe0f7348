/*
 * Shows the user's invite posters in a looping banner sized to the screen, with buttons to copy or
 * share the poster on screen. findViewById sizes each poster from the screen width and a 640 by
 * 1008 base. init fetches the poster list, and initViewPager applies the size, puts the first
 * poster in a separate image view and fills the banner. Copy and share act on the banner's current
 * item, and each shows a notice when there are no posters.
 */
package com.rennolix.tjp.activity;

import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rennolix.tjp.R;
import com.rennolix.tjp.base.BaseProjectFragmentActivity;
import com.rennolix.tjp.biyingniao.BynUtils;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.poster.BynPosterData;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;
import com.rennolix.tjp.biyingniao.utils.user.v2.BynUserUtils;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.holder.ViewHolder;

import java.util.List;

public class MyPosterActivity extends BaseProjectFragmentActivity {

    private DisplayMetrics localDisplayMetrics;
    private BannerViewPager<String, NetViewHolder> bannerView;
    private LinearLayout shareBtn;
    private LinearLayout copyLinkBtn;
    private LinearLayout imageLin;
    private SimpleDraweeView imgView;

    private float imageScale;
    private float itemWidth;
    private float itemHigh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.my_poster_activity);
    }

    @Override
    public void findViewById() {
        localDisplayMetrics = getResources().getDisplayMetrics();
        // itemWidth is the screen width less 100dp.
        itemWidth = localDisplayMetrics.widthPixels - dip2px(this, 100.0F);
        // The scale is the width over the 640px base: for example, 540px wide gives 540/640 ≈
        // 0.844, and 800px gives 800/640 = 1.25. The 1008px base height is multiplied by it.
        imageScale = itemWidth / 640f;
        // The height keeps the 640:1008 ratio; for example, a width of 540px gives 1008 × 0.84375
        // = 850.5, truncated to 850px.
        itemHigh = (int) (1008f * imageScale);

        setSysTitleColor(R.color.white, true);
        bannerView = findViewById(R.id.bannerView);
        copyLinkBtn = findViewById(R.id.copyLinkBtn);
        shareBtn = findViewById(R.id.shareBtn);
        imageLin = findViewById(R.id.imageLin);
        imgView = findViewById(R.id.imgView);
    }

    @Override
    public void setListener() {
        setLeft1Btn(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        copyLinkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyPosterUrl();
            }
        });

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePosterBase();
            }
        });

        // A long press on the image also shares the current poster. Returning false leaves the
        // long click unconsumed.
        imgView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                sharePosterBase();
                return false;
            }
        });
    }

    protected void copyPosterUrl(){
        if(bannerView.getList() == null || bannerView.getList().size() == 0){
            showToast("暂无海报数据");
        }else{
            // Copies the entry at the banner's current position. The success notice appears only
            // when copyRecommend returns true.
            if(BynUtils.copyRecommend(this, bannerView.getList().get(bannerView.getCurrentItem()))){
                showToast("复制成功");
            }
        }
    }

    private void sharePosterBase(){
        if(bannerView.getList() == null || bannerView.getList().size() == 0){
            showToast("暂无海报数据");
        }else{
            sharePoster(bannerView.getList().get(bannerView.getCurrentItem()));
        }
    }

    protected void init() {
        BynUserUtils.getInstance(this).getInvitePoster(new BynHttpCallback() {
            @Override
            public void onSuccessCallback(String msg, BynBaseModel bynBaseModel) {
                // data is parsed as one poster object. The banner is then sized with the
                // whole-pixel width and height worked out in findViewById.
                BynPosterData posterData = gson.fromJson(bynBaseModel.data, BynPosterData.class);
                initViewPager(posterData.getPosters(), (int) itemWidth, (int) itemHigh);
            }

            @Override
            public void onSuccessCallback(String msg) {

            }

            @Override
            public void onFailureCallback(int errorCode, String errorMsg) {
                showToast(errorMsg);
            }

            @Override
            public void onAuthorizationFailureCallback() {

            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * A zero width or height falls back to the 640 by 1008 base. The scale is itemWidth over
     * width, so when init passes itemWidth's own whole value the scale is 1 and the height stays
     * as passed; for example, 540 and 850 give 540/540 = 1 and a height of 850.
     */
    protected void initViewPager(List<String> imgList, int width, int height){
        if(width == 0){
            width = 640;
        }
        if(height == 0){
            height = 1008;
        }
        imageScale = itemWidth / width;
        itemHigh = (int) (height * imageScale);
        imgView.setLayoutParams(new FrameLayout.LayoutParams((int) itemWidth, (int) itemHigh));
        // The first poster fills the separate image view. An empty or missing list leaves it
        // empty, and the banner then holds no poster.
        if (imgList != null && imgList.size() > 0) {
            imgView.setImageURI(Uri.parse(imgList.get(0)));
        }

        // The banner loops, does not auto-play, hides its indicator and uses a reveal width of 50,
        // a page margin of 90 and a scroll duration of 1000.
        bannerView.setInterval(0)
                .setCanLoop(true)
                .setAutoPlay(false)
                .setIndicatorVisibility(View.GONE)
                .setIndicatorHeight(0)
                .setRevealWidth(50)
                .setPageTransformerStyle(32)
                .setPageMargin(90)
                .setPageStyle(8)
                .setScrollDuration(1000)
                .setHolderCreator(() -> new NetViewHolder()).create(imgList);
    }

    /**
     * Binds each banner page. The image is sized to itemWidth by itemHigh, the same size
     * initViewPager gives imgView, and is loaded from the poster URL.
     */
    class NetViewHolder implements ViewHolder<String> {
        @Override
        public void onBind(View itemView, String imgUrl, int position, int pageSize) {
            SimpleDraweeView imgView = itemView.findViewById(R.id.imgView);
            imgView.setLayoutParams(new LinearLayout.LayoutParams((int) itemWidth, (int) itemHigh));
            imgView.setImageURI(Uri.parse(imgUrl));
        }

        @Override
        public int getLayoutId() {
            return R.layout.poster_item_view;
        }
    }

    public void sharePoster(String imgUrl) {

    }
}
