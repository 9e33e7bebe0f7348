/*
 * Loads the member's coupon orders one page at a time from the shop server and shows each as order
 * number, quantity and amount.
 */
package com.rennolix.tjp.activity.coupon;

import com.google.gson.JsonObject;
import com.rennolix.tjp.activity.PageListActivity;
import com.rennolix.tjp.yunzhong.utils.coupon.YzCouponUtils;

/**
 * 卡券订单: the member's coupon orders, newest first.
 */
public class CouponOrderActivity extends PageListActivity {

    @Override
    protected String getPageTitle() {
        return "卡券订单";
    }

    @Override
    protected void getPage(int page) {
        YzCouponUtils.getInstance(this).getCouponOrder(page, yzPageCallback(page));
    }

    @Override
    protected String[] getRow(JsonObject item) {
        String account = text(item, "recharge_number");
        // For example, order "A1", quantity 2, no recharge account, amount 9.9 and status "0" give
        // "订单号 A1", "数量 2" and "¥9.9 待支付". The account part is added only when it is not empty.
        return new String[]{"订单号 " + text(item, "order_no"),
                "数量 " + text(item, "quantity") + (account.isEmpty() ? "" : "  充值账号 " + account),
                "¥" + text(item, "amount") + ("0".equals(text(item, "status")) ? " 待支付" : "")};
    }
}
