/*
 * Turns taps in the decorated page's modules into navigation. The cpsCallback object is handed to
 * module views, and its methods open a web page, a WeChat mini program or an app screen, passing
 * arguments in a map keyed "0", "1", "2". In-app targets that need login are parked in targetMap,
 * and the login screen is started with request code 1000. onActivityResult opens the parked target
 * when that login returns RESULT_OK. Web destinations all go through openWeb, so the url and title
 * keys are set in one place.
 */
package com.rennolix.tjp.decoration.fragment;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.CategoryActivity;
import com.rennolix.tjp.activity.GoodsInfoActivity;
import com.rennolix.tjp.activity.GoodsListByFlashSalesActivity;
import com.rennolix.tjp.activity.GoodsListBySearchActivity;
import com.rennolix.tjp.activity.QrCodeActivity;
import com.rennolix.tjp.activity.SearchMainActivity;
import com.rennolix.tjp.activity.index.TargetActivity;
import com.rennolix.tjp.activity.web.WebActivity;
import com.rennolix.tjp.base.BaseMenuFragment;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsModelV3;
import com.rennolix.tjp.decoration.view.base.CPSBaseView;
import com.rennolix.tjp.decoration.view.goods.yz.data.GoodsDataModel;
import com.rennolix.tjp.fragment.goods.GoodsListBySearchFragment;
import com.rennolix.tjp.yunzhong.activity.YzMessageActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the decorated pages: cpsCallback, handed to every module view, opens what a tap in a
 * module names. In-app targets that need a login go to the login screen first and open after it.
 */
public abstract class DecorationBaseFragment extends BaseMenuFragment {

    /**
     * The in-app target waiting for the login of request 1000.
     */
    private Map<String, Object> targetMap = new HashMap<>();

    protected CPSBaseView.CPSCallback cpsCallback = new CPSBaseView.CPSCallback() {
        @Override
        public void onCPSViewInternalLinkConnectCallback(int index, String h5Link) {
            openWeb(h5Link, "");
        }

        @Override
        public void onCPSViewMiniAppConnectCallback(int index, String ghId, String minAppLink) {
            // The WeChat API object is built on each tap with the app id from resources; without
            // WeChat installed the user gets a toast and nothing is sent.
            IWXAPI api = WXAPIFactory.createWXAPI(getContext(), getString(R.string.wx_app_id), false);
            if (!api.isWXAppInstalled()) {
                showToast("请先安装微信");
                return;
            }
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            // ghId names the mini program and minAppLink is the page path inside it; the release
            // build is always the one opened.
            req.userName = ghId;
            req.path = minAppLink;
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            api.sendReq(req);
        }

        @Override
        public void onCPSViewAppConnectCallback(int index, String title, int targetType, int needLogin, Object target) {
            // Keys "0", "1" and "2" carry target type, target and title to TargetActivity.
            targetMap.put("0", targetType);
            targetMap.put("1", target);
            targetMap.put("2", title);
            // The map is filled before the login check so the target survives the trip to the
            // login screen; a later tap overwrites it, so the most recent target is the one opened
            // after login.
            if (needLogin == 1 && !isUserInfo()) {
                onStartActivityForResult(1000, getLoginActivity());
                return;
            }
            jumpActivity(TargetActivity.class, false, targetMap);
        }

        @Override
        public void onCPSSimpleGraphViewTaskCenterConnectCallback(int index) {
            // The task-centre URL is built from a resource format string filled with the shop
            // domain and the yz_i value, and is titled with the task-centre string.
            openWeb(String.format(getString(R.string.yz_task_center_url), getString(R.string.yz_domain), getString(R.string.yz_i)),
                    getString(R.string.home_task_center));
        }

        @Override
        public void onYzGoodsConnectCallback(int index, GoodsDataModel data) {
            // The shop's goods page, with the goods id, the share flag 1 and the member id.
            openWeb(String.format(getString(R.string.yz_goods_info_url), getString(R.string.yz_domain), getString(R.string.yz_i),
                    String.valueOf(data.getId()), 1, getLoginUserId()), data.getName());
        }

        @Override
        public void onCPSGoodsConnectCallback(int index, BynGoodsModelV3 goods) {
            Map<String, Object> map = new HashMap<>();
            // Platform, item id and activity id are passed under keys "0", "1" and "2".
            map.put("0", goods.getPlatform_id());
            map.put("1", goods.getItem_id());
            map.put("2", goods.getActivity_id());
            jumpActivity(GoodsInfoActivity.class, false, map);
        }

        @Override
        public void onCPSFlashSalesConnectCallback() {
            jumpActivity(GoodsListByFlashSalesActivity.class);
        }

        @Override
        public void onCPSActivityGoodsConnectCallback(int activityType) {
            Map<String, Object> map = new HashMap<>();
            // The list screen gets the activity-type search kind under "0" and the activity type
            // as a string under "1".
            map.put("0", GoodsListBySearchFragment.SEARCH_TYPE_ACTIVITY_TYPE);
            map.put("1", String.valueOf(activityType));
            jumpActivity(GoodsListBySearchActivity.class, false, map);
        }

        @Override
        public void onCPSSearchViewConnectCallback(String searchType) {
            jumpActivity(SearchMainActivity.class);
        }

        @Override
        public void onCPSSearchViewCategoryConnectCallback() {
            Map<String, Object> map = new HashMap<>();
            // The same CategoryActivity serves both category callbacks; only the boolean under "0"
            // differs, false here and true for the shop categories below.
            map.put("0", false);
            jumpActivity(CategoryActivity.class, false, map);
        }

        @Override
        public void onCPSSearchViewYzCategoryConnectCallback() {
            Map<String, Object> map = new HashMap<>();
            map.put("0", true);
            jumpActivity(CategoryActivity.class, false, map);
        }

        @Override
        public void onCPSSearchViewMessageConnectCallback() {
            jumpActivity(YzMessageActivity.class);
        }

        @Override
        public void onCPSSearchViewQrConnectCallback() {
            jumpActivity(QrCodeActivity.class);
        }
    };

    /**
     * The page in the app's web screen: url under "0", title under "1".
     */
    private void openWeb(String url, String title) {
        Map<String, Object> map = new HashMap<>();
        map.put("0", url);
        map.put("1", title);
        jumpActivity(WebActivity.class, false, map);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a successful login of request 1000 opens the parked target; a cancelled login
        // leaves it in targetMap until the next tap replaces it.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            jumpActivity(TargetActivity.class, false, targetMap);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
