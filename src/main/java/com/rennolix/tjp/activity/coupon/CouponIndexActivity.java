/*
 * Lists every coupon in one request, with its name and "¥price起" on each row. Tapping a row opens
 * CouponInfoActivity with the coupon's id and logo.
 */
package com.rennolix.tjp.activity.coupon;

import com.google.gson.JsonObject;
import com.rennolix.tjp.activity.PageListActivity;
import com.rennolix.tjp.biyingniao.utils.coupon.v3.BynCouponUtilsV3;

import java.util.HashMap;
import java.util.Map;

/**
 * 卡券首页: every coupon with its lowest price; a tap opens its detail.
 */
public class CouponIndexActivity extends PageListActivity {

    @Override
    protected String getPageTitle() {
        return "卡券";
    }

    @Override
    protected void getPage(int page) {
        // The request takes no page number, so the answer is a complete list. page only tells
        // showPage how to merge it.
        BynCouponUtilsV3.getInstance(this).getCouponList(bynPageCallback(page));
    }

    @Override
    protected String[] getRow(JsonObject item) {
        return new String[]{text(item, "name"), "", "¥" + text(item, "sale_price") + "起"};
    }

    @Override
    protected void onRowClick(JsonObject item) {
        Map<String, Object> map = new HashMap<>();
        // Each item must have a numeric "id"; it is passed as "0" and its logo as "1".
        map.put("0", item.get("id").getAsInt());
        map.put("1", text(item, "logo"));
        jumpActivity(CouponInfoActivity.class, false, map);
    }
}
