package com.rennolix.tjp.yunzhong.activity;

import com.google.gson.JsonObject;
import com.rennolix.tjp.activity.PageListActivity;
import com.rennolix.tjp.yunzhong.utils.user.YzUserUtils;

/**
 * 消息: the shop's messages to every member and to this one; the push notification opens it too.
 */
public class YzMessageActivity extends PageListActivity {

    @Override
    protected String getPageTitle() {
        return "消息";
    }

    @Override
    protected void getPage(int page) {
        YzUserUtils.getInstance(this).getMessage(page, yzPageCallback(page));
    }

    @Override
    protected String[] getRow(JsonObject item) {
        // Title, content and creation time are shown as the server sends them, with no formatting.
        return new String[]{text(item, "title"), text(item, "content"), text(item, "created_at")};
    }
}
