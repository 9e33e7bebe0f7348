/*
 * Paged list of the member's fans. getPage is handed each page number and asks
 * YzUserUtils.getFans, reporting through the inherited yzPageCallback, and getRow turns each
 * returned item into three texts.
 */
package com.rennolix.tjp.yunzhong.activity;

import com.google.gson.JsonObject;
import com.rennolix.tjp.activity.PageListActivity;
import com.rennolix.tjp.yunzhong.utils.user.YzUserUtils;

/**
 * 我的粉丝: the members who registered with the member's invite code.
 */
public class YzFansActivity extends PageListActivity {

    @Override
    protected String getPageTitle() {
        return "我的粉丝";
    }

    @Override
    protected void getPage(int page) {
        YzUserUtils.getInstance(this).getFans(page, yzPageCallback(page));
    }

    @Override
    protected String[] getRow(JsonObject item) {
        // For example, an item whose recommend_code is ABC gives a third cell that reads "邀请码
        // ABC".
        return new String[]{text(item, "name"), text(item, "mobile"), "邀请码 " + text(item, "recommend_code")};
    }
}
