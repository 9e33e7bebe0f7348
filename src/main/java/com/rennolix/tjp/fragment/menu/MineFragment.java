/*
 * Builds the mine page from overridable hooks. findFragmentViewById finds the views, hides the
 * back button unless it was asked for, hides the member blocks when TjpUtils.bynLogin passes, and
 * applies the hook-driven visibilities. setFragmentListener routes every clickable id to onClick,
 * which calls one hook per entry. Each onResume calls getUserInfo, which here fills the page at
 * once through initView; an override can load data first and then call initView. The default hooks
 * give zero figures, hide the message, withdraw and advert entries, and leave the actions empty
 * except poster and copy.
 */
package com.rennolix.tjp.fragment.menu;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.MyPosterActivity;
import com.rennolix.tjp.activity.SettingActivity;
import com.rennolix.tjp.base.BaseMenuFragment;
import com.rennolix.tjp.biyingniao.BynUtils;
import com.rennolix.tjp.biyingniao.model.user.v3.BynUserModelV3;
import com.rennolix.tjp.utils.MenuUtils;
import com.rennolix.tjp.utils.TjpUtils;

/**
 * The mine page: the member's name, avatar, fans and invite code, the five amounts, and the
 * entries to earnings, orders, withdrawal, fans, promote orders, poster, guide, messages and
 * settings. The figures and entries are hooks; a channel's subclass (YzMineFragment) fills them
 * from its own server. On the Biyingniao channel this base shows the stored Byn member (name,
 * avatar, invite code, poster, settings) and hides the figures and entries nothing fills. A back button shows when the
 * page is opened with argument "isBack" true.
 */
public class MineFragment extends BaseMenuFragment implements View.OnClickListener {
    /**
     * Views found once in findFragmentViewById and filled by initView and initVisibility.
     */
    private ImageButton backBtn, msgBtn;
    private SimpleDraweeView userIcon, advertImg;
    private TextView userName, fansTv, recommendCodeTv;
    private TextView balanceAmount, todayPreAmount, lastMonthSettleAmount, thisMonthPreAmount, lastMonthPreAmount;
    private View withdrawBtn, rootMsgLin;

    @Override
    public int setFragmentContentView() {
        return R.layout.mine_fragment;
    }

    @Override
    public void findFragmentViewById(View v, Bundle savedInstanceState) {
        backBtn = v.findViewById(R.id.backBtn);
        msgBtn = v.findViewById(R.id.msgBtn);
        userIcon = v.findViewById(R.id.userIcon);
        userName = v.findViewById(R.id.userName);
        fansTv = v.findViewById(R.id.fansTv);
        recommendCodeTv = v.findViewById(R.id.recommendCodeTv);
        balanceAmount = v.findViewById(R.id.balanceAmount);
        todayPreAmount = v.findViewById(R.id.todayPreAmount);
        lastMonthSettleAmount = v.findViewById(R.id.lastMonthSettleAmount);
        thisMonthPreAmount = v.findViewById(R.id.thisMonthPreAmount);
        lastMonthPreAmount = v.findViewById(R.id.lastMonthPreAmount);
        withdrawBtn = v.findViewById(R.id.withdrawBtn);
        rootMsgLin = v.findViewById(R.id.rootMsgLin);
        advertImg = v.findViewById(R.id.advertImg);

        // With no arguments, or without IS_BACK, the back button stays hidden.
        boolean isBack = getArguments() != null && getArguments().getBoolean(MenuUtils.IS_BACK, false);
        backBtn.setVisibility(isBack ? View.VISIBLE : View.GONE);
        // initVisibility never touches these ids, so later refreshes do not show them again.
        if (TjpUtils.bynLogin(getContext())) {
            // the Biyingniao member store holds no figures, and no member screens stand behind these entries
            for (int id : new int[]{R.id.fansTv, R.id.amountsLin, R.id.earningsLin, R.id.orderLin, R.id.fansLin,
                    R.id.promoteOrderLin, R.id.guideLin}) {
                v.findViewById(id).setVisibility(View.GONE);
            }
        }
        // Runs here so the hook-driven entries have the right visibility before any member data is
        // shown; initView runs it again.
        initVisibility();
    }

    @Override
    public void setFragmentListener() {
        // Each id must exist in mine_fragment, since findViewById's result is used without a
        // check.
        int[] ids = {R.id.backBtn, R.id.msgBtn, R.id.settingBtn, R.id.copyBtn, R.id.withdrawBtn, R.id.advertImg,
                R.id.earningsLin, R.id.orderLin, R.id.fansLin, R.id.promoteOrderLin, R.id.posterLin,
                R.id.guideLin, R.id.rootMsgLin, R.id.settingLin};
        for (int id : ids) {
            getRoot_view().findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The message and settings targets are each reached by two ids: the top button and the
        // list row.
        switch (v.getId()) {
            case R.id.backBtn:
                finishActivity();
                break;
            case R.id.msgBtn:
            case R.id.rootMsgLin:
                toRootMsg();
                break;
            case R.id.settingBtn:
            case R.id.settingLin:
                jumpActivity(SettingActivity.class);
                break;
            case R.id.copyBtn:
                copyInviteCode();
                break;
            case R.id.withdrawBtn:
                toWithdrawal();
                break;
            case R.id.advertImg:
                toAdvert();
                break;
            case R.id.earningsLin:
                toMyEarnings();
                break;
            case R.id.orderLin:
                toMyOrder();
                break;
            case R.id.fansLin:
                toMyFans();
                break;
            case R.id.promoteOrderLin:
                toPromoteOrder();
                break;
            case R.id.posterLin:
                toPoster();
                break;
            case R.id.guideLin:
                toGuide();
                break;
        }
    }

    /**
     * Asked again each time the page comes to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        // getUserInfo is the refresh entry; in this base it fills the page without waiting for
        // anything.
        getUserInfo();
    }

    /**
     * The entries that do not depend on the member's figures.
     */
    private void initVisibility() {
        msgBtn.setVisibility(getMsgBtnVisibility());
        rootMsgLin.setVisibility(getRootMsgBtnVisibility());
        withdrawBtn.setVisibility(getWithdrawVisibility());
        advertImg.setVisibility(advertVisibility());
    }

    /**
     * Fills the page from the getters.
     */
    protected void initView() {
        userName.setText(getUserName());
        // A null or empty icon leaves the current image as it is.
        if (!TextUtils.isEmpty(getUserIcon())) {
            userIcon.setImageURI(Uri.parse(getUserIcon()));
        }
        // The fans count and invite code go through the mine_fans and mine_recommend_code format
        // strings.
        fansTv.setText(getString(R.string.mine_fans, getFans()));
        recommendCodeTv.setText(getString(R.string.mine_recommend_code, getRecommendCode()));
        balanceAmount.setText(getBalanceAmount());
        todayPreAmount.setText(getTodayPreAmount());
        lastMonthSettleAmount.setText(getLastMonthSettleAmount());
        thisMonthPreAmount.setText(getThisMonthPreAmount());
        lastMonthPreAmount.setText(getLastMonthPreAmount());
        // Visibilities are applied again after filling, so subclass hooks that depend on the
        // loaded data take effect.
        initVisibility();
        // A null advertSrc clears the image instead of parsing null.
        advertImg.setImageURI(advertSrc() == null ? null : Uri.parse(advertSrc()));
    }

    ///////////////////////////////////////////////////
    // hooks: the stored Byn member, no amounts and no member screens

    protected void getUserInfo() {
        initView();
    }

    private BynUserModelV3 getBynUser() {
        // Each getter reads the stored profile anew; a null profile gives an empty name and code
        // and no icon.
        return bynSpImpV3.getUserModel();
    }

    protected String getUserName() {
        return getBynUser() == null ? "" : getBynUser().getNickname();
    }

    protected String getUserIcon() {
        return getBynUser() == null ? null : getBynUser().getAvatar();
    }

    protected int getFans() {
        // Default figures: 0 fans and "0.00" for each amount, until a subclass overrides them.
        return 0;
    }

    protected String getRecommendCode() {
        return getBynUser() == null ? "" : getBynUser().getRecommend_code();
    }

    protected String getBalanceAmount() {
        return "0.00";
    }

    protected String getTodayPreAmount() {
        return "0.00";
    }

    protected String getLastMonthSettleAmount() {
        return "0.00";
    }

    protected String getThisMonthPreAmount() {
        return "0.00";
    }

    protected String getLastMonthPreAmount() {
        return "0.00";
    }

    protected void toMyEarnings() {
    }

    protected void toMyOrder() {
    }

    protected void toWithdrawal() {
    }

    protected void toMyFans() {
    }

    protected void toAdvert() {
    }

    protected void toPromoteOrder() {
    }

    protected void toPoster() {
        // The poster entry opens MyPosterActivity even in this base.
        jumpActivity(MyPosterActivity.class);
    }

    protected void toGuide() {
    }

    protected void copyInviteCode() {
        // The toast shows only when BynUtils.copyRecommend returns true.
        if (BynUtils.copyRecommend(getContext(), getRecommendCode())) {
            showToast("复制成功");
        }
    }

    protected void toRootMsg() {
    }

    protected int advertVisibility() {
        // Default visibility hooks hide the advert, both message entries and withdraw.
        return View.GONE;
    }

    protected String advertSrc() {
        return null;
    }

    protected int getMsgBtnVisibility() {
        return View.GONE;
    }

    protected int getRootMsgBtnVisibility() {
        return View.GONE;
    }

    public int getWithdrawVisibility() {
        return View.GONE;
    }

    ///////////////////////////////////////////////////

    @Override
    public void onFragmentCreate() {

    }

    @Override
    public void onFragmentActivityCreated() {

    }

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    public void post() {

    }

    @Override
    public void post(Object o) {

    }
}
