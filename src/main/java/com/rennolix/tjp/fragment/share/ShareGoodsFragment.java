package com.rennolix.tjp.fragment.share;

import com.rennolix.tjp.R;
import com.rennolix.tjp.biyingniao.BynUtils;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsDetailModelV3;
import com.rennolix.tjp.utils.TjpUtils;

/**
 * The share page of a goods (argument "0"): its copy text is made of the parts 标题 (title and
 * prices), 收益 (what the app saves), 邀请码 (app link and invite code) and 链接 (the buy link), each
 * shown while its chip is bound, as CommunityFragment composes it. The buy link is the shop's goods
 * page for Taobao and the coupon link for the other platforms, as GoodsImgActivity gives it.
 */
public class ShareGoodsFragment extends ShareFragment {

    private BynGoodsDetailModelV3 getModel() {
        // Every call reads the model from the arguments again. Argument "0" must hold a
        // BynGoodsDetailModelV3, or the cast throws.
        return (BynGoodsDetailModelV3) getArguments().getSerializable("0");
    }

    @Override
    public void initRecommendBank() {
        // These are the four parts the share text can hold; refreshRecommendView adds only the
        // ones whose chip is bound.
        recommendBank.add(RECOMMEND_TITLE);
        recommendBank.add(RECOMMEND_COMMISSION);
        recommendBank.add(RECOMMEND_INVITE_CODE);
        recommendBank.add(RECOMMEND_INVITE_LINK);
    }

    @Override
    public void refreshRecommendView() {
        BynGoodsDetailModelV3 model = getModel();
        StringBuilder text = new StringBuilder();
        if (shareBankAdapter.isBound(RECOMMEND_TITLE)) {
            text.append(model.getTitle()).append("\n");
            // The 在售价 line appears only when the goods has a coupon. A goods without a coupon
            // shows the 到手价 alone.
            if (!BynUtils.isCouponEmpty(model.getCoupon_money())) {
                text.append("【在售价】").append(model.getPrice()).append("元").append("\n");
            }
            text.append("【到手价】").append(model.getDiscount_price()).append("元").append("\n");
        }
        if (shareBankAdapter.isBound(RECOMMEND_COMMISSION)) {
            text.append("【用").append(getString(R.string.app_name)).append("再省】")
                    .append(BynUtils.changeF2Y(model.getFl_commission_amount())).append("元").append("\n");
        }
        if (shareBankAdapter.isBound(RECOMMEND_INVITE_CODE)) {
            text.append("【下载APP】").append(TjpUtils.getAppUrl(getContext())).append("\n");
            text.append("【邀请码】").append(TjpUtils.getRecommendCode(getContext())).append("\n");
        }
        if (shareBankAdapter.isBound(RECOMMEND_INVITE_LINK)) {
            text.append("【商品链接】").append(getGoodsBuyUrl());
        }
        // trim drops the newline after the last bound part. With no chip bound the text is empty.
        recommendInfo.setText(text.toString().trim());
    }

    @Override
    public String getGoodsBuyUrl() {
        BynGoodsDetailModelV3 model = getModel();
        // Platform 1 gets the shop goods page built from yz_goods_info_url, with the item id, 1
        // and the login user id. Every other platform gets the coupon click link as stored.
        if (model.getPlatform_id() == 1) {
            return String.format(getString(R.string.yz_goods_info_url), getString(R.string.yz_domain),
                    getString(R.string.yz_i), model.getItem_id(), 1, getLoginUserId());
        }
        return model.getCoupon_click_url();
    }
}
