/*
 * Fills the shared "mine" page with account data from a single user-info request. getUserInfo
 * loads the user once into yzUserModel, then calls initView, and the parent reads name, avatar,
 * fans, invite code and amounts through the overridden getters. Menu actions open the matching
 * screens, and the advert, message and withdrawal visibilities come from the loaded user or from
 * stored preferences.
 */
package com.rennolix.tjp.yunzhong.fragment;

import android.text.TextUtils;
import android.view.View;

import com.rennolix.tjp.biyingniao.BynUtils;
import com.rennolix.tjp.fragment.menu.MineFragment;
import com.rennolix.tjp.yunzhong.activity.YzEssayActivity;
import com.rennolix.tjp.yunzhong.activity.YzFansActivity;
import com.rennolix.tjp.yunzhong.activity.YzMessageActivity;
import com.rennolix.tjp.yunzhong.activity.YzMyEarningsActivity;
import com.rennolix.tjp.yunzhong.activity.YzMyPosterActivity;
import com.rennolix.tjp.yunzhong.activity.YzOrderActivity;
import com.rennolix.tjp.yunzhong.activity.YzPromoteOrderActivity;
import com.rennolix.tjp.yunzhong.activity.YzWithdrawalActivity;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.user.YzUserModel;
import com.rennolix.tjp.yunzhong.sp.YzSpImp;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.user.YzUserUtils;

public class YzMineFragment extends MineFragment {

    /**
     * Cached user data; stays null until the request succeeds and is never cleared, so later calls
     * reuse it.
     */
    private YzUserModel yzUserModel;

    ///////////////////////////////////////////////////
    // request

    @Override
    protected void getUserInfo() {
        // Returns early once the user is loaded, so at most one successful fetch happens per
        // fragment instance and the data is not refreshed afterwards.
        if (yzUserModel != null)
            return;

        YzUserUtils yzUserUtils = YzUserUtils.getInstance(getContext());
        yzUserUtils.getUserInfo(new YzHttpCallback() {
            @Override
            public void onSuccessCallback(String msg, YzBaseModel yzBaseModel) {
                // Parses the response data into the cache before initView, because the view setup
                // reads these fields through the getters below.
                yzUserModel = gson.fromJson(yzBaseModel.data, YzUserModel.class);
                initView();
            }

            @Override
            public void onSuccessCallback(String msg) {

            }

            @Override
            public void onFailureCallback(int status, String msg) {
                // On failure the cache stays null, so a later getUserInfo call tries again.
                showToast(msg);
            }

            @Override
            public void onAuthorizationFailureCallback() {

            }

            @Override
            public void onComplete() {

            }

        });
    }

    /////////////////////////////////////////////////////
    // init view

    @Override
    protected String getUserName() {
        // These getters dereference yzUserModel without a null check, so they must only run after
        // the success callback has set it.
        return yzUserModel.getName();
    }

    @Override
    protected String getUserIcon() {
        return yzUserModel.getAvatar();
    }

    @Override
    protected int getFans() {
        return yzUserModel.getFans();
    }

    @Override
    protected String getRecommendCode() {
        return yzUserModel.getRecommend_code();
    }

    @Override
    protected String getBalanceAmount() {
        return yzUserModel.getBalance_amount();
    }

    @Override
    protected String getTodayPreAmount() {
        return yzUserModel.getToday_pre_amount();
    }

    @Override
    protected String getLastMonthSettleAmount() {
        return yzUserModel.getLast_month_settle_amount();
    }

    @Override
    protected String getThisMonthPreAmount() {
        return yzUserModel.getThis_month_pre_amount();
    }

    @Override
    protected String getLastMonthPreAmount() {
        return yzUserModel.getLast_month_pre_amount();
    }

    /////////////////////////////////////////////////

    @Override
    protected void toMyEarnings() {
        jumpActivity(YzMyEarningsActivity.class);
    }

    @Override
    protected void toMyOrder() {
        jumpActivity(YzOrderActivity.class);
    }

    @Override
    protected void toWithdrawal() {
        jumpActivity(YzWithdrawalActivity.class);
    }

    @Override
    protected void toMyFans() {
        jumpActivity(YzFansActivity.class);
    }

    @Override
    protected void toAdvert() {

    }

    @Override
    protected void toPromoteOrder() {
        jumpActivity(YzPromoteOrderActivity.class);
    }

    @Override
    protected void toPoster() {
        jumpActivity(YzMyPosterActivity.class);
    }

    @Override
    protected void toGuide() {
        jumpActivity(YzEssayActivity.class);
    }

    @Override
    protected void copyInviteCode() {
        // Shows the confirmation only when the copy helper reports success; a failed copy shows
        // nothing.
        if (BynUtils.copyRecommend(getContext(), getRecommendCode())) {
            showToast("复制成功");
        }
    }

    @Override
    protected void toRootMsg() {
        jumpActivity(YzMessageActivity.class);
    }

    @Override
    protected int advertVisibility() {
        // Any non-zero advertise flag shows the banner; a missing user or a flag of 0 removes it
        // from layout with GONE.
        if (yzUserModel != null
                && yzUserModel.getIs_advertise() != 0)
            return View.VISIBLE;
        return View.GONE;
    }

    @Override
    protected String advertSrc() {
        // Returns null rather than an empty string when there is no user or no image URL.
        if (yzUserModel != null
                && !TextUtils.isEmpty(yzUserModel.getAdvertise_img_url())) {
            return yzUserModel.getAdvertise_img_url();
        }
        return null;
    }

    @Override
    protected int getMsgBtnVisibility() {
        YzSpImp yzSpImp = YzSpImp.getInstance(getContext());
        // Only a stored state of exactly 1 shows the button; other values keep its space with
        // INVISIBLE.
        if (yzSpImp.getMessageOpenState() == 1) {
            return View.VISIBLE;
        } else {
            return View.INVISIBLE;
        }
    }

    @Override
    protected int getRootMsgBtnVisibility() {
        YzSpImp yzSpImp = YzSpImp.getInstance(getContext());
        // Reads the same stored message flag as the message button, so both buttons always show or
        // hide together.
        if (yzSpImp.getMessageOpenState() == 1) {
            return View.VISIBLE;
        } else {
            return View.INVISIBLE;
        }
    }

    ///////////////////////////////////////////////////

    @Override
    public int getWithdrawVisibility() {
        YzSpImp yzSpImp = YzSpImp.getInstance(getContext());
        // The withdrawal entry is driven only by the stored flag, not by the loaded user, so it
        // can be decided before the request returns.
        if (yzSpImp.isWithdraw()) {
            return View.VISIBLE;
        } else {
            return View.GONE;
        }
    }

}
