/*
 * Coupon detail screen: it loads one coupon by the intent's id (extra "0") with the brand icon URL
 * (extra "1"), parses the reply into BynCouponModelV3 and shows its first SKU. When the coupon has
 * more than one SKU, a horizontal list lets the user pick another one, and the pick reaches
 * switchCouponView through callback. skuModelTag holds the SKU on screen, quantity mirrors
 * couponQuantity, and rechargeNumber holds the account returned by CouponRechargeAccountActivity
 * under request code 1000. Buying checks the coupon and the login, gets an account when the SKU
 * needs one, places the order with YzCouponUtils and opens YzPayH5Activity with the new order's id
 * and number.
 */
package com.rennolix.tjp.activity.coupon;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rennolix.tjp.R;
import com.rennolix.tjp.adapter.coupon.CouponSkuAdapter;
import com.rennolix.tjp.base.BaseProjectFragmentActivity;
import com.rennolix.tjp.biyingniao.BynUtils;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.coupon.v3.BynCouponModelV3;
import com.rennolix.tjp.biyingniao.model.coupon.v3.BynCouponSkuModelV3;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;
import com.rennolix.tjp.biyingniao.utils.coupon.v3.BynCouponUtilsV3;
import com.rennolix.tjp.utils.RouterUtils;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.coupon.YzCouponPlaceOrderModel;
import com.rennolix.tjp.yunzhong.pay.YzPayH5Activity;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.coupon.YzCouponUtils;

import java.util.HashMap;
import java.util.Map;

@Route(path = RouterUtils.ROUTER_COUPON_INFO_ACTIVITY)
public class CouponInfoActivity extends BaseProjectFragmentActivity implements View.OnClickListener {

    private int id;
    private String brandIcon;
    private SimpleDraweeView couponIcon, couponBrandIcon;
    private LinearLayout skuLin;
    private TextView skuCount;
    private RecyclerView skuRecyclerView;
    private CouponSkuAdapter couponSkuAdapter;

    private TextView couponName, couponSalePrice, couponFacePrice, couponQuantity;
    private Button lessenBtn, addBtn;
    /**
     * Count to order. It starts from couponQuantity's layout text and never goes below 1.
     */
    private int quantity;

    private LinearLayout couponInstructionLin;
    private TextView couponInstruction, couponUseNotice;

    private LinearLayout couponHomeBtn, couponOrderBtn;
    private Button buyBtn;

    private DisplayMetrics localDisplayMetrics;
    private float itemWidth;

    private BynCouponModelV3 bynCouponModelV3;
    /**
     * SKU on screen. It stays null until a detail with at least one SKU arrives, and buyCoupon
     * refuses to order while it is null.
     */
    private BynCouponSkuModelV3 skuModelTag;
    /**
     * Stays null until CouponRechargeAccountActivity returns a result, and that value is sent with
     * the order as it is.
     */
    private String rechargeNumber;// 充值账号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        id = getIntent().getIntExtra("0", 0);
        brandIcon = getIntent().getStringExtra("1");
        localDisplayMetrics = getResources().getDisplayMetrics();
        // Screen width in pixels, later used for both sides of couponIcon, so a 1080 px wide
        // screen gives a 1080×1080 icon.
        itemWidth = localDisplayMetrics.widthPixels;
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate. initView writes to the view fields, so they must be bound
        // before the reply arrives.
        init();
    }

    @Override
    public void setContentView() {
        this.setContentView(R.layout.coupon_info_activity);
    }

    @Override
    public void findViewById() {
        this.setSysTitleColor(R.color.white, true);
        this.setTitleView("卡券详情");

        couponIcon = findViewById(R.id.couponIcon);
        skuLin = findViewById(R.id.skuLin);
        skuCount = findViewById(R.id.skuCount);
        skuRecyclerView = findViewById(R.id.skuRecyclerView);
        couponBrandIcon = findViewById(R.id.couponBrandIcon);
        couponName = findViewById(R.id.couponName);
        couponSalePrice = findViewById(R.id.couponSalePrice);
        couponFacePrice = findViewById(R.id.couponFacePrice);
        addBtn = findViewById(R.id.addBtn);
        lessenBtn = findViewById(R.id.lessenBtn);
        couponQuantity = findViewById(R.id.couponQuantity);
        couponInstructionLin = findViewById(R.id.couponInstructionLin);
        couponInstruction = findViewById(R.id.couponInstruction);
        couponUseNotice = findViewById(R.id.couponUseNotice);
        couponHomeBtn = findViewById(R.id.couponHomeBtn);
        couponOrderBtn = findViewById(R.id.couponOrderBtn);
        buyBtn = findViewById(R.id.buyBtn);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        skuRecyclerView.setLayoutManager(layoutManager);
        // The layout's text must be a plain integer, or parseInt throws here.
        quantity = Integer.parseInt(couponQuantity.getText().toString().trim());
    }

    @Override
    public void setListener() {
        this.setLeft1Btn(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
        addBtn.setOnClickListener(this);
        lessenBtn.setOnClickListener(this);
        couponHomeBtn.setOnClickListener(this);
        couponOrderBtn.setOnClickListener(this);
        buyBtn.setOnClickListener(this);
        couponUseNotice.setOnClickListener(this);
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
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addBtn:
                addQuantity();
                break;
            case R.id.lessenBtn:
                lessenQuantity();
                break;
            case R.id.couponHomeBtn:
                jumpActivity(CouponIndexActivity.class);
                break;
            case R.id.couponOrderBtn:
                jumpActivity(CouponOrderActivity.class);
                break;
            case R.id.buyBtn:
                buyCoupon();
                break;
            case R.id.couponUseNotice:
                copyNotice();
                break;
        }
    }

    private void init() {
        showSweetDialogLoading("加载中...");
        // The loading dialog shown above is closed in onComplete, whatever the result. A failure
        // only shows its message, and an authorization failure does nothing.
        BynCouponUtilsV3.getInstance(this).getCouponDetail(id, new BynHttpCallback() {
            @Override
            public void onSuccessCallback(String msg, BynBaseModel bynBaseModel) {
                initView(bynBaseModel.data);
            }

            @Override
            public void onFailureCallback(int state, String msg) {
                showToast(msg);
            }

            @Override
            public void onAuthorizationFailureCallback() {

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

    private void initView(String json) {
        couponBrandIcon.setImageURI(Uri.parse(BynUtils.getHttpsUrl(brandIcon)));
        bynCouponModelV3 = gson.fromJson(json, BynCouponModelV3.class);
        // A null or one-item SKU list hides the selector, since there is nothing to choose. With 3
        // SKUs the count reads "3种规格".
        if (bynCouponModelV3.getSkus() == null || bynCouponModelV3.getSkus().size() <= 1) {
            skuLin.setVisibility(View.GONE);
        } else {
            skuLin.setVisibility(View.VISIBLE);
            skuCount.setText(bynCouponModelV3.getSkus().size() + "种规格");
            // The adapter is made only once, so a later initView keeps the first list it was
            // given.
            if (couponSkuAdapter == null) {
                couponSkuAdapter = new CouponSkuAdapter(this, bynCouponModelV3.getSkus(), bynCouponModelV3, callback);
                skuRecyclerView.setAdapter(couponSkuAdapter);
            }
        }
        // With no SKU there is none to show, and buying is refused as for a missing coupon.
        if (bynCouponModelV3.getSkus() != null && bynCouponModelV3.getSkus().size() > 0) {
            switchCouponView(bynCouponModelV3.getSkus().get(0));
        }
    }

    private void switchCouponView(BynCouponSkuModelV3 skuModel) {
        // Every later add, buy and order call reads the SKU from here.
        skuModelTag = skuModel;
        // A direct-charge SKU takes one per purchase, so a quantity raised on another SKU goes
        // back to 1.
        if (skuModel.getType() == 1) {
            quantity = 1;
            couponQuantity.setText(String.valueOf(quantity));
        }
        couponIcon.setLayoutParams(new LinearLayout.LayoutParams((int) itemWidth, (int) itemWidth));
        // An empty SKU logo falls back to the coupon's own logo.
        couponIcon.setImageURI(Uri.parse(BynUtils.getHttpsUrl(TextUtils.isEmpty(skuModel.getLogo()) ? bynCouponModelV3.getLogo() : skuModel.getLogo())));
        couponName.setText(skuModel.getName());
        couponSalePrice.setText("¥" + skuModel.getSale_price());
        couponFacePrice.setText("官方价¥" + skuModel.getFace_price());
        if (TextUtils.isEmpty(skuModel.getInstruction())) {
            couponInstructionLin.setVisibility(View.GONE);
        } else {
            couponInstructionLin.setVisibility(View.VISIBLE);
            couponInstruction.setText(Html.fromHtml(skuModel.getInstruction()));
        }
        // copyNotice copies whatever text is shown here, the placeholder included.
        couponUseNotice.setText(TextUtils.isEmpty(skuModel.getUse_notice()) ? "暂无使用须知" : Html.fromHtml(skuModel.getUse_notice()));

        // Status 2 disables buying and both quantity buttons. Every other status enables them
        // again, so switching SKU undoes an earlier lock.
        if (skuModel.getStatus() == 2) {
            buyBtn.setEnabled(false);
            addBtn.setEnabled(false);
            lessenBtn.setEnabled(false);
        } else {
            buyBtn.setEnabled(true);
            addBtn.setEnabled(true);
            lessenBtn.setEnabled(true);
        }
    }

    /**
     * 规格的改变触发
     */
    private CouponSkuAdapter.ConnectCallback callback = new CouponSkuAdapter.ConnectCallback() {

        @Override
        public void itemCallback(int index, BynCouponSkuModelV3 skuModel) {
            // The adapter learns the selected position before the details switch to that SKU.
            couponSkuAdapter.setTagId(index);
            switchCouponView(skuModel);
        }
    };

    /**
     * 增加数量
     */
    private void addQuantity() {
        // With no SKU loaded yet, the count may still rise. SKUs of other types have no upper
        // limit.
        if (skuModelTag != null && skuModelTag.getType() == 1) {
            showToast("直充类型每次最大购买数为1");
            return;
        }
        quantity += 1;
        couponQuantity.setText(String.valueOf(quantity));
    }

    /**
     * 减少数量
     */
    private void lessenQuantity() {
        // The count stops at 1: from 2 a tap gives 1, and later taps change nothing.
        if (quantity == 1) {
            return;
        }
        quantity -= 1;
        couponQuantity.setText(String.valueOf(quantity));
    }

    /**
     * 购买
     */
    private void buyCoupon() {
        if (bynCouponModelV3 == null || skuModelTag == null) {
            showToast("商品不存在");
            return;
        }
        // A user who is not logged in goes to the login screen, and nothing is ordered.
        if (!isUserInfo()) {
            jumpActivity(getLoginActivity());
            return;
        }
        // Type 2 orders at once without an account. Type 1 with no account opens the account page.
        // Every other case asks for confirmation, where "修改" reopens the account page and "确定"
        // places the order.
        if (skuModelTag != null && skuModelTag.getType() == 2) {
            buy();
        } else if (skuModelTag != null && skuModelTag.getType() == 1 && TextUtils.isEmpty(rechargeNumber)) {
            // Request code 1000 is the one onActivityResult checks for, so the chosen account
            // lands in rechargeNumber.
            onStartActivityForResult(1000, CouponRechargeAccountActivity.class);
        } else {
            this.showSweetDialog("提示", "确定充值-账户【" + rechargeNumber + "】", "修改", "确定", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    dismissInitSweetAlertDialog();
                    onStartActivityForResult(1000, CouponRechargeAccountActivity.class);
                }
            }, new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    dismissInitSweetAlertDialog();
                    buy();
                }
            });
        }


    }

    private void buy() {
        showSweetDialogLoading("提交中...");
        // Sends the coupon id, the SKU id, the count, the recharge account, and the SKU's face,
        // sale and cost prices as strings. The loading dialog closes in onComplete.
        YzCouponUtils.getInstance(this).couponPlaceOrder(bynCouponModelV3.getId(), skuModelTag.getId(), quantity, rechargeNumber, String.valueOf(skuModelTag.getFace_price()), String.valueOf(skuModelTag.getSale_price()), String.valueOf(skuModelTag.getCost_price()), new YzHttpCallback() {
            @Override
            public void onSuccessCallback(String s, YzBaseModel yzBaseModel) {
                YzCouponPlaceOrderModel couponPlaceOrderModel = gson.fromJson(yzBaseModel.data, YzCouponPlaceOrderModel.class);
                Map<String, Object> map = new HashMap<>();
                // The payment page gets the order id under "0" and the order number under "1".
                map.put("0", couponPlaceOrderModel.getOrder_id());
                map.put("1", couponPlaceOrderModel.getOrder_no());
                jumpActivity(YzPayH5Activity.class, false, map);
            }

            @Override
            public void onFailureCallback(int i, String s) {
                showToast(s);
            }

            @Override
            public void onAuthorizationFailureCallback() {

            }

            @Override
            public void onSuccessCallback(String s) {

            }

            @Override
            public void onComplete() {
                dismissSweetAlertLoadingDialog();
            }
        });
    }

    private void copyNotice() {
        // The toast appears only when the copy reports success.
        if (BynUtils.copyRecommend(this, couponUseNotice.getText().toString().trim())) {
            showToast("复制成功");
        }
    }

    /**
     * 接收充值账户页面返回的充值账号
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 1000 that carries data replaces the account, so a
        // cancelled page keeps the previous one. A result only stores the account, and the user
        // must tap buy again.
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
            rechargeNumber = data.getStringExtra("0");
            // An empty account is still stored, so for a type 1 SKU the next buy tap opens the
            // account page again.
            if (TextUtils.isEmpty(rechargeNumber)) {
                showToast("充值账户不能为空");
                return;
            }
        }
    }


}
