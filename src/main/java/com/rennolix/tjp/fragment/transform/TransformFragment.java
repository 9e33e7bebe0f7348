/*
 * Shows a short hand-off screen before the user leaves for a mall: a mall icon, an optional
 * warning line, a "jumping to" line with animated dots, and rows for commission earnings and
 * coupon value. onFragmentCreate reads the shared goods model from argument "0" and then calls the
 * initChannelGoodsDetail hook, so subclasses can read their own model from the same bundle. Once
 * the views are bound, onFragmentActivityCreated fills them and calls promoteUrl last; subclasses
 * override it to post the jump on the shared handler. A one-minute timer animates the dots and, if
 * the screen is still open when it ends, shows an error and closes the activity. onDestroy cancels
 * both the timer and any pending jump.
 */
package com.rennolix.tjp.fragment.transform;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rennolix.tjp.R;
import com.rennolix.tjp.base.BaseProjectFragment;
import com.rennolix.tjp.biyingniao.BynUtils;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsDetailModelV3;
import com.rennolix.tjp.utils.TjpUtils;

public class TransformFragment extends BaseProjectFragment {

    /**
     * Used by the icon, name, earnings and coupon rows, and by the subclasses' fallback links;
     * every init step assumes it is non-null.
     */
    protected BynGoodsDetailModelV3 bynGoodsDetailModel;
    private TextView tips;
    private ImageView mallIcon;
    private TextView mallTips;
    private ConstraintLayout earningsLin;
    private TextView earningsPrice;
    private ConstraintLayout couponsLin;
    private TextView couponsPrice;

    /**
     * Overwritten by each getMallTips call, including every timer tick.
     */
    private String mallName;
    /**
     * Kept so onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Runs the subclasses' delayed jump; what is still pending is dropped in onDestroy.
     */
    protected final Handler handler = new Handler();
    /**
     * Dot suffix for the mall line, cycling "" → "." → ".." → "..." → "".
     */
    private String point="";

    @Override
    public void onFragmentCreate() {
        // The cast assumes argument "0" holds a BynGoodsDetailModelV3; it must be set before
        // onFragmentActivityCreated reads it.
        bynGoodsDetailModel= (BynGoodsDetailModelV3) getArguments().getSerializable("0");
        // Receives the same bundle, so subclasses can read argument "1".
        initChannelGoodsDetail(getArguments());
    }

    @Override
    public void setFragmentListener() {

    }

    @Override
    public int setFragmentContentView() {
        return R.layout.transform_fragment;
    }

    @Override
    public void findFragmentViewById(View view, Bundle b) {
        tips=view.findViewById(R.id.tips);
        mallIcon= view.findViewById(R.id.mallIcon);
        mallTips=view.findViewById(R.id.mallTips);
        earningsLin=view.findViewById(R.id.earningsLin);
        earningsPrice=view.findViewById(R.id.earningsPrice);
        couponsLin=view.findViewById(R.id.couponsLin);
        couponsPrice=view.findViewById(R.id.couponsPrice);
    }

    @Override
    public void onFragmentActivityCreated() {
        // The views are filled first and promoteUrl runs last, so the jump is only scheduled once
        // the screen has content.
        initMallIcon();
        initMallTips();
        initEarnings();
        initCoupon();
        promoteUrl();
    }

    /**
     * 商城图标
     */
    private void initMallIcon(){
        // 0 is never a valid resource id, so it means no icon is known for the platform and the
        // app icon is shown instead.
        if(getMallIcon()==0){
            mallIcon.setImageResource(R.mipmap.app_icon);
        }else{
            mallIcon.setImageResource(getMallIcon());
        }
    }

    /**
     * 商城提示语
     */
    private void initMallTips(){
        // Subclasses override getTips; an empty or null result hides the line.
        if(!TextUtils.isEmpty(getTips())){
            tips.setText(getTips());
            tips.setVisibility(View.VISIBLE);
        }else{
            tips.setVisibility(View.GONE);
        }
        // The first text has no dots; the timer's ticks rewrite it from then on.
        mallTips.setText(getMallTips());
        countDown();
    }

    private void countDown(){
        // 60,000 ms at 300 ms per tick gives about 200 ticks. The first tick shows no dots and
        // sets ".", the second shows "." and sets "..", and so on, so one full cycle of four ticks
        // takes 1.2 s.
        countDownTimer=new CountDownTimer(1000*60*1,300) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                mallTips.setText(getMallTips()+point);
                switch (point){
                    case "":
                        point=".";
                        break;
                    case ".":
                        point="..";
                        break;
                    case "..":
                        point="...";
                        break;
                    case "...":
                        point="";
                        break;
                }
            }

            @Override
            public void onFinish() {
                // Reached only if no jump closed the screen within a minute, because onDestroy
                // cancels the timer.
                showToast("获取数据错误");
                finishActivity();
            }
        };
        countDownTimer.start();
    }

    /**
     * 跳转
     */
    public void promoteUrl(){

    }

    /**
     * 商城图标
     */
    protected int getMallIcon(){
        return BynUtils.getMallIcon(bynGoodsDetailModel.getPlatform_id(),bynGoodsDetailModel.isIs_tmall());
    }

    /**
     * 商城名称
     */
    protected String getMallTips(){
        mallName=BynUtils.getMallName(bynGoodsDetailModel.getPlatform_id(),bynGoodsDetailModel.isIs_tmall());
        // The name "天猫" is replaced by "淘宝", so both cases show the same text.
        mallName=mallName.equals("天猫")?"淘宝":mallName;
        return "正在跳转"+mallName;
    }

    /**
     * 提示语
     */
    protected String getTips() {
        return "注意不要使用红包、集分宝下单，会无收益哦！";
    }


    /**
     * 收益
     */
    @SuppressLint("SetTextI18n")
    private void initEarnings(){
        try{
            // An amount of 0 or less hides the earnings row; a positive amount is passed to
            // TjpUtils.changeF2Y for display.
            int je=TjpUtils.getAppCommissionAmount(getContext(),
                    bynGoodsDetailModel.getFl_commission(),bynGoodsDetailModel.getFl_commission_amount(),
                    String.valueOf(bynGoodsDetailModel.getDiscount_price()),
                    bynGoodsDetailModel.getTk_rate());

            if(je<=0){
                earningsLin.setVisibility(View.GONE);
            }else{
                earningsLin.setVisibility(View.VISIBLE);
                earningsPrice.setText(TjpUtils.changeF2Y(getContext(),je));
            }
        }catch (Exception e){
            // If computing or showing the amount throws, the row is hidden and the message is
            // shown as a toast, so the screen stays open.
            e.printStackTrace();
            showToast(e.getMessage());
            earningsLin.setVisibility(View.GONE);
        }
    }

    /**
     * 优惠卷
     */
    @SuppressLint("SetTextI18n")
    private void initCoupon(){
        // The coupon amount is shown as-is after "¥ " only when BynUtils does not report it as
        // empty.
        if(!BynUtils.isCouponEmpty(bynGoodsDetailModel.getCoupon_money())){
            couponsLin.setVisibility(View.VISIBLE);
            couponsPrice.setText("¥ "+bynGoodsDetailModel.getCoupon_money());
        }else{
            couponsLin.setVisibility(View.GONE);
        }
    }

    /**
     * 渠道
     */
    protected void initChannelGoodsDetail(Bundle b) {

    }

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    protected boolean isIntentAnimation() {
        return false;
    }

    @Override
    public void post(Object obj) {

    }

    @Override
    public void post() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is null if onFragmentActivityCreated never ran. Cancelling it stops onFinish
        // from calling finishActivity later.
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
        // A null token removes every pending callback, including a subclass's delayed jump.
        handler.removeCallbacksAndMessages(null);
    }
}
