/*
 * Paged earnings list. Each page number goes to YzUserUtils.getIncome through the inherited
 * yzPageCallback, and each item becomes three texts: title, time and amount.
 */
package com.rennolix.tjp.yunzhong.activity;

import com.google.gson.JsonObject;
import com.rennolix.tjp.activity.PageListActivity;
import com.rennolix.tjp.yunzhong.utils.user.YzUserUtils;

/**
 * 我的收益: settled commissions and withdrawals, newest first.
 */
public class YzMyEarningsActivity extends PageListActivity {

    @Override
    protected String getPageTitle() {
        return "我的收益";
    }

    @Override
    protected void getPage(int page) {
        YzUserUtils.getInstance(this).getIncome(page, yzPageCallback(page));
    }

    @Override
    protected String[] getRow(JsonObject item) {
        // The order of the array is the order of the row's cells, so amount comes last.
        return new String[]{text(item, "title"), text(item, "created_at"), text(item, "amount")};
    }
}
