/*
 * Fills the inherited poster pager from the shop's reply and sends a shared poster to
 * ShareActivity. init asks YzUserUtils.getPoster and hands the poster URLs and the shop's width
 * and height to initViewPager. sharePoster wraps one image URL in a YzShareModel.
 */
package com.rennolix.tjp.yunzhong.activity;

import com.rennolix.tjp.activity.MyPosterActivity;
import com.rennolix.tjp.activity.ShareActivity;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.share.YzShareModel;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.user.YzUserUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的海报 of the shop: the posters carrying the member's invite code, at the size the shop gives;
 * sharing one opens the share sheet with its image.
 */
public class YzMyPosterActivity extends MyPosterActivity {

    @Override
    public void findViewById() {
        // The base setup runs first, so this title replaces whatever title it set.
        super.findViewById();
        setTitleView("我的海报");
    }

    @Override
    protected void init() {
        YzUserUtils.getInstance(this).getPoster(new YzHttpCallback() {
            @Override
            public void onSuccessCallback(String msg, YzBaseModel yzBaseModel) {
                try {
                    // data holds the reply's JSON text. A missing or non-array "posters" key
                    // throws and ends in the toast below.
                    JSONObject data = new JSONObject(yzBaseModel.data);
                    JSONArray posters = data.getJSONArray("posters");
                    List<String> imgList = new ArrayList<>();
                    for (int i = 0; i < posters.length(); i++) {
                        imgList.add(posters.getString(i));
                    }
                    // optInt gives 0 when width or height is absent, so the pager is then built
                    // with 0 for that side.
                    initViewPager(imgList, data.optInt("width"), data.optInt("height"));
                } catch (JSONException e) {
                    // If any step of the parsing fails, initViewPager is not called, so the pager
                    // stays empty.
                    showToast("暂无海报数据");
                }
            }

            @Override
            public void onSuccessCallback(String msg) {

            }

            @Override
            public void onFailureCallback(int code, String msg) {
                // Request failures show the server's message, and nothing is loaded.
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

    @Override
    public void sharePoster(String imgUrl) {
        // Only the image URL is set on the share model.
        YzShareModel yzShareModel = new YzShareModel();
        yzShareModel.setImgUrl(imgUrl);
        Map<String, Object> map = new HashMap<>();
        // ShareActivity receives the model under key "0" of the extras map.
        map.put("0", yzShareModel);
        jumpActivity(ShareActivity.class, false, map);
    }
}
