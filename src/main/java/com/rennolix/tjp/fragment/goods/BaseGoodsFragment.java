/*
 * Base for goods detail screens. onFragmentCreate takes the shared detail from argument "0" and
 * then lets the subclass read its own. findFragmentViewById binds the views.
 * onFragmentActivityCreated fills the price block, shows the detail section, asks the subclass for
 * its images and requests similar goods. Subclasses fill in initChannelGoodsDetail,
 * initImageGoodsInfo, buy and shareGoods, and may override the section and recommendation methods.
 * bynGoodsDetailModel is shared with them and is dereferenced in initGoodsInfo, so argument "0"
 * must be present.
 */
package com.rennolix.tjp.fragment.goods;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.GoodsInfoActivity;
import com.rennolix.tjp.adapter.goods.GoodsBannerAdapter2;
import com.rennolix.tjp.adapter.goods.GoodsDetailAdapter;
import com.rennolix.tjp.adapter.goods.GoodsItemCallback;
import com.rennolix.tjp.adapter.goods.GoodsRecommendGridAdapter;
import com.rennolix.tjp.base.BaseProjectFragment;
import com.rennolix.tjp.biyingniao.BynUtils;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.goods.v2.BynGoodsData;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsDetailModelV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsModelV3;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;
import com.rennolix.tjp.biyingniao.utils.goods.v2.BynGoodsUtils;
import com.rennolix.tjp.utils.TjpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The goods detail screen the platform pages fill: images, price, coupon, earnings, the detail
 * images section, similar goods and the share and buy buttons. Argument "0" is the common detail;
 * the platform pages read their own detail from the arguments in initChannelGoodsDetail.
 */
public abstract class BaseGoodsFragment extends BaseProjectFragment {
    /**
     * Set once in onFragmentCreate and read by the fill-in methods here and in subclasses.
     */
    protected BynGoodsDetailModelV3 bynGoodsDetailModel;
    protected LinearLayout goodsWebLin;
    protected RecyclerView goodsWebRecyclerView;

    private ImageButton backBtn;
    private ViewPager bannerViewPager;
    private TextView discountPrice, goodsPrice, goodsSales, goodsTitle, shopName, couponMoney, earningsMoney, goodsWebBtn;
    private LinearLayout couponLin, earningsLin, recommendLin;
    private RecyclerView recommendRecyclerView;
    private Button shareBtn, buyBtn;

    @Override
    public void onFragmentCreate() {
        // Arguments must be set, and "0" must hold a BynGoodsDetailModelV3, or the cast fails.
        bynGoodsDetailModel = (BynGoodsDetailModelV3) getArguments().getSerializable("0");
        // Runs after the shared detail is stored, so the subclass can use both details.
        initChannelGoodsDetail(getArguments());
    }

    /**
     * The platform page reads its own detail (argument "1") from the arguments given here.
     */
    protected void initChannelGoodsDetail(Bundle arguments) {
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.base_goods_fragment;
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        backBtn = view.findViewById(R.id.backBtn);
        bannerViewPager = view.findViewById(R.id.bannerViewPager);
        // The banner is full width with a height of getDisplayMetricsWidth(), making it square
        // when that value is the display width.
        bannerViewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getDisplayMetricsWidth()));
        discountPrice = view.findViewById(R.id.discountPrice);
        goodsPrice = view.findViewById(R.id.goodsPrice);
        goodsSales = view.findViewById(R.id.goodsSales);
        goodsTitle = view.findViewById(R.id.goodsTitle);
        shopName = view.findViewById(R.id.shopName);
        couponLin = view.findViewById(R.id.couponLin);
        couponMoney = view.findViewById(R.id.couponMoney);
        earningsLin = view.findViewById(R.id.earningsLin);
        earningsMoney = view.findViewById(R.id.earningsMoney);
        goodsWebLin = view.findViewById(R.id.goodsWebLin);
        goodsWebBtn = view.findViewById(R.id.goodsWebBtn);
        goodsWebRecyclerView = view.findViewById(R.id.goodsWebRecyclerView);
        recommendLin = view.findViewById(R.id.recommendLin);
        recommendRecyclerView = view.findViewById(R.id.recommendRecyclerView);
        // Similar goods are shown in two columns.
        recommendRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        shareBtn = view.findViewById(R.id.shareBtn);
        buyBtn = view.findViewById(R.id.buyBtn);
    }

    @Override
    public void setFragmentListener() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareGoods();
            }
        });
        buyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buy();
            }
        });
    }

    @Override
    public void onFragmentActivityCreated() {
        // Order matters: the price block needs the detail, the detail section is made visible
        // before the subclass fills it at position 0, and the asynchronous recommendation request
        // comes last.
        initGoodsInfo();
        initGoodsWebInfo(View.VISIBLE);
        initImageGoodsInfo(0);
        getRecommendGoods();
    }

    private void initGoodsInfo() {
        bannerViewPager.setAdapter(new GoodsBannerAdapter2(getContext(), bynGoodsDetailModel.getImages(),
                bynGoodsDetailModel.getCover_image(), bannerCallback));
        discountPrice.setText("¥" + bynGoodsDetailModel.getDiscount_price());
        goodsPrice.setText("原价¥" + bynGoodsDetailModel.getPrice());
        goodsSales.setText("月销" + bynGoodsDetailModel.getMonth_sales());
        String mallName = BynUtils.getMallName(bynGoodsDetailModel.getPlatform_id(), bynGoodsDetailModel.isIs_tmall());
        // With a mall name "X" the title reads "【X】" followed by the goods title; an empty name
        // shows the goods title alone.
        goodsTitle.setText(mallName.isEmpty() ? bynGoodsDetailModel.getTitle() : "【" + mallName + "】" + bynGoodsDetailModel.getTitle());
        shopName.setText(bynGoodsDetailModel.getShop_name());
        // Without a coupon, both the coupon badge and the original price are hidden; with one, the
        // badge shows the amount followed by "元券".
        if (BynUtils.isCouponEmpty(bynGoodsDetailModel.getCoupon_money())) {
            couponLin.setVisibility(View.GONE);
            goodsPrice.setVisibility(View.GONE);
        } else {
            couponLin.setVisibility(View.VISIBLE);
            goodsPrice.setVisibility(View.VISIBLE);
            couponMoney.setText(bynGoodsDetailModel.getCoupon_money() + "元券");
        }
        // The app's commission is computed from the detail's commission fields, discount price and
        // rate; changeF2Y formats it for display.
        int commission = TjpUtils.getAppCommissionAmount(getContext(), bynGoodsDetailModel.getFl_commission(),
                bynGoodsDetailModel.getFl_commission_amount(), bynGoodsDetailModel.getDiscount_price(), bynGoodsDetailModel.getTk_rate());
        // A zero or negative amount hides the earnings row.
        if (commission <= 0) {
            earningsLin.setVisibility(View.GONE);
        } else {
            earningsLin.setVisibility(View.VISIBLE);
            earningsMoney.setText("预估收益" + TjpUtils.changeF2Y(getContext(), commission));
        }
        int shareCommission = TjpUtils.getAppCommissionAmountByShare(getContext(), bynGoodsDetailModel.getFl_commission(),
                bynGoodsDetailModel.getFl_commission_amount(), bynGoodsDetailModel.getDiscount_price(), bynGoodsDetailModel.getTk_rate());
        // The button reads "分享" when the share amount is zero or less, and otherwise "分享赚"
        // followed by the formatted amount.
        shareBtn.setText(shareCommission <= 0 ? "分享" : "分享赚" + TjpUtils.changeF2Y(getContext(), shareCommission));
    }

    /**
     * Shows or hides the detail images section (a View visibility). The platform pages pass
     * View.GONE and show it again when they bind their images.
     */
    protected void initGoodsWebInfo(int visibility) {
        goodsWebLin.setVisibility(visibility);
    }

    /**
     * The platform pages bind their detail images into goodsWebRecyclerView.
     */
    protected void initImageGoodsInfo(int position) {
    }

    /**
     * The section's title folds the given list away and opens it again.
     */
    protected void initGoodsWebInfoShowHide(final RecyclerView recyclerView) {
        // The section starts open, so the label starts with ∧.
        goodsWebBtn.setText("商品详情 ∧");
        goodsWebBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the list is visible, a tap hides it and shows ∨; when it is GONE or
                // INVISIBLE, a tap shows it and shows ∧.
                boolean shown = recyclerView.getVisibility() == View.VISIBLE;
                recyclerView.setVisibility(shown ? View.GONE : View.VISIBLE);
                goodsWebBtn.setText(shown ? "商品详情 ∨" : "商品详情 ∧");
            }
        });
    }

    /**
     * Similar goods from the server; the platform pages without them pass an empty list to
     * initViewRecommend.
     */
    protected void getRecommendGoods() {
        // Asks for similar goods by item id and platform id; only the success with a model fills
        // the section, and a failure leaves it as the layout had it.
        BynGoodsUtils.getInstance(getContext()).getGoodsRecommend(bynGoodsDetailModel.getItem_id(),
                bynGoodsDetailModel.getPlatform_id(), new BynHttpCallback() {
                    @Override
                    public void onSuccessCallback(String json, BynBaseModel model) {
                        initViewRecommend(model.data);
                    }

                    @Override
                    public void onSuccessCallback(String json) {
                    }

                    @Override
                    public void onFailureCallback(int code, String msg) {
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
     * Shows the similar goods of a BynGoodsData JSON; without items the section is hidden.
     */
    protected void initViewRecommend(String json) {
        // A null or empty JSON string makes Gson return null, which hides the section like an
        // empty item list does.
        BynGoodsData bynGoodsData = gson.fromJson(json, BynGoodsData.class);
        if (bynGoodsData == null || bynGoodsData.getItems() == null || bynGoodsData.getItems().isEmpty()) {
            recommendLin.setVisibility(View.GONE);
            return;
        }
        recommendLin.setVisibility(View.VISIBLE);
        // A new adapter is set on each call, replacing any earlier recommendations.
        recommendRecyclerView.setAdapter(new GoodsRecommendGridAdapter(getContext(), bynGoodsData.getItems(), recommendCallback));
    }

    /**
     * Buy button; the platform pages fetch the buy link and open the transform page.
     */
    protected void buy() {
    }

    /**
     * Share button; the platform pages open the share page.
     */
    protected void shareGoods() {
    }

    /**
     * Empty handlers for detail-image taps and long presses; protected so subclasses can hand it
     * to a GoodsDetailAdapter.
     */
    protected GoodsDetailAdapter.ConnectCallback goodsDetailCallback = new GoodsDetailAdapter.ConnectCallback() {
        @Override
        public void itemCallback(int position, String item) {
        }

        @Override
        public void itemOnLongCallback(int position, String item) {
        }
    };

    /**
     * Banner taps and long presses do nothing.
     */
    private GoodsBannerAdapter2.ConnectCallback bannerCallback = new GoodsBannerAdapter2.ConnectCallback() {
        @Override
        public void itemCallback(int position, String item) {
        }

        @Override
        public void itemOnLongCallback(int position, String item) {
        }
    };

    /**
     * A similar-goods tap opens that item's detail screen with its platform id under "0", item id
     * under "1" and activity id under "2".
     */
    private GoodsItemCallback recommendCallback = new GoodsItemCallback() {
        @Override
        public void itemCallback(int position, BynGoodsModelV3 model) {
            Map<String, Object> map = new HashMap<>();
            map.put("0", model.getPlatform_id());
            map.put("1", model.getItem_id());
            map.put("2", model.getActivity_id());
            jumpActivity(GoodsInfoActivity.class, false, map);
        }
    };

    @Override
    protected boolean isTitleView() {
        // No base title bar; the layout carries its own back button over the banner.
        return false;
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    public void post(Object o) {
    }

    @Override
    public void post() {
    }
}
