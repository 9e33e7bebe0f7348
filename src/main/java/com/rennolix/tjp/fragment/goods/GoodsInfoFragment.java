/*
 * Loads the detail of one goods item and shows it in a child fragment picked by platform. The
 * arguments give a mall id, an item id and an activity id. Once the activity is created, getGoods
 * sends a detail request, and for mall 2 it may first run a PDD authorization check. The fragment
 * is its own request callback, so a successful reply reaches initView. initView parses the data
 * and adds the matching child into R.id.mainView, passing it the shared bundle. The child
 * transaction is begun in findFragmentViewById, so the view must exist before the reply arrives.
 */
package com.rennolix.tjp.fragment.goods;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.web.WebActivity;
import com.rennolix.tjp.base.BaseProjectFragment;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsDetailModelV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynJDGoodsDetailModelV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynPDDGoodsDetailModelV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynTBGoodsDetailModelV3;
import com.rennolix.tjp.biyingniao.model.user.v3.oauth.BynUserOauthModel;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;
import com.rennolix.tjp.biyingniao.utils.goods.v3.BynJdGoodsUtilsV3;
import com.rennolix.tjp.biyingniao.utils.goods.v3.BynPddGoodsUtilsV3;
import com.rennolix.tjp.biyingniao.utils.goods.v3.BynTaoBaoGoodsUtilsV3;
import com.rennolix.tjp.biyingniao.utils.user.v3.BynUserUtilsV3;
import com.rennolix.tjp.utils.TjpUtils;

import java.util.HashMap;
import java.util.Map;

public class GoodsInfoFragment extends BaseProjectFragment implements BynHttpCallback {

    /**
     * Holds 1, 2 or 3, which selects the BynTaoBaoGoodsUtilsV3, BynPddGoodsUtilsV3 or
     * BynJdGoodsUtilsV3 request; any other value sends nothing.
     */
    private int mallId;
    /**
     * This one Bundle instance is filled by initView and handed to the child as its arguments, so
     * both models travel together.
     */
    private Bundle bundle = new Bundle();
    /**
     * Begun once per view creation. A FragmentTransaction can be committed only once, so initView
     * is expected to commit it a single time.
     */
    private FragmentTransaction fragmentTransaction;
    private String itemId, activityId;

    @Override
    public void post() {

    }

    @Override
    protected boolean isIntentAnimation() {
        return false;
    }

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    public void post(Object value) {

    }

    @Override
    public void onFragmentCreate() {
        // Arguments must be set before creation. The keys are positional: "0" is the mall id
        // (default 1), "1" the item id and "2" the activity id.
        mallId = getArguments().getInt("0", 1);
        itemId = getArguments().getString("1");
        activityId = getArguments().getString("2");
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        fragmentTransaction = getChildFragmentManager().beginTransaction();
        setSysTranslucentTitleColor(0, null, true);
    }

    @Override
    public void setFragmentListener() {

    }

    @Override
    public void onFragmentActivityCreated() {
        getGoods();
    }

    /**
     * Example: with mall 2, the stored flag false and a token present, checkOauth runs instead of
     * the request; once it confirms authorization this method runs again and takes the request
     * branch.
     */
    private void getGoods() {
        switch (mallId) {
            case 1:
                BynTaoBaoGoodsUtilsV3.getInstance(getContext()).getGoodsDetailById(itemId, mallId, activityId, this);
                break;
            case 2:
                // The check runs only when bynSpImpV3 reports no PDD authorization and
                // TjpUtils.isEmptyBynToken returns false; otherwise the detail request goes out
                // directly.
                if (!bynSpImpV3.isOauthPdd() && !TjpUtils.isEmptyBynToken(getContext())) {
                    checkOauth();
                } else {
                    BynPddGoodsUtilsV3.getInstance(getContext()).getGoodsDetailById(itemId, mallId, activityId, this);
                }
                break;
            case 3:
                BynJdGoodsUtilsV3.getInstance(getContext()).getGoodsDetailById(itemId, mallId, activityId, this);
                break;
        }
    }

    /**
     * Asks the server whether PDD union authorization exists, and either opens the authorization
     * page or stores the flag and retries the goods request.
     */
    private void checkOauth() {
        BynUserUtilsV3.getInstance(getContext()).isUnionOauthPdd(new BynHttpCallback() {
            @Override
            public void onSuccessCallback(String json, BynBaseModel baseModel) {
                // baseModel.data holds the JSON of the oauth answer, which gives both the is_oauth
                // flag and the authorization URL info.
                BynUserOauthModel model = gson.fromJson(baseModel.data, BynUserOauthModel.class);
                if (!model.isIs_oauth()) {
                    oauthPdd(model);
                } else {
                    // The flag is stored before getGoods runs again, so the retry skips checkOauth
                    // and cannot loop.
                    bynSpImpV3.setOauthPdd(true);
                    getGoods();
                }
            }

            @Override
            public void onAuthorizationFailureCallback() {

            }

            @Override
            public void onSuccessCallback(String json) {

            }

            @Override
            public void onFailureCallback(final int code, final String msg) {
                // A reply can arrive after the fragment is detached; the guard skips the toast
                // then.
                if (!isAdded()) return;
                showToast(msg);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Opens WebActivity with the short authorization URL under key "0" and a title under key "1";
     * no goods request is sent on this path.
     */
    private void oauthPdd(BynUserOauthModel model) {
        Map<String, Object> map = new HashMap<>();
        map.put("0", model.getOauth_url_info().getMobile_short_url());
        map.put("1", "拼多多授权");
        jumpActivity(WebActivity.class, false, map);
    }

    private void initView(String json) {
        if (TextUtils.isEmpty(json)) return;
        // The JSON is parsed twice. First into the common model (key "0"), whose platform id picks
        // the type, then into the platform-specific model (key "1"). A platform id other than 1–3
        // commits nothing. The answer may come after the state is saved, so the commit allows
        // state loss.
        BynGoodsDetailModelV3 model = gson.fromJson(json, BynGoodsDetailModelV3.class);
        bundle.putSerializable("0", model);
        switch (model.getPlatform_id()) {
            case 1:
                BynTBGoodsDetailModelV3 tbModel = gson.fromJson(json, BynTBGoodsDetailModelV3.class);
                bundle.putSerializable("1", tbModel);
                GoodsFragmentTb fragment = new GoodsFragmentTb();
                fragment.setArguments(bundle);
                fragmentTransaction.add(R.id.mainView, fragment);
                fragmentTransaction.commitAllowingStateLoss();
                break;
            case 2:
                BynPDDGoodsDetailModelV3 pddModel = gson.fromJson(json, BynPDDGoodsDetailModelV3.class);
                bundle.putSerializable("1", pddModel);
                GoodsFragmentPdd goodsFragmentPdd = new GoodsFragmentPdd();
                goodsFragmentPdd.setArguments(bundle);
                fragmentTransaction.add(R.id.mainView, goodsFragmentPdd);
                fragmentTransaction.commitAllowingStateLoss();
                break;
            case 3:
                BynJDGoodsDetailModelV3 jdModel = gson.fromJson(json, BynJDGoodsDetailModelV3.class);
                GoodsFragmentJd goodsFragmentJd = new GoodsFragmentJd();
                bundle.putSerializable("1", jdModel);
                goodsFragmentJd.setArguments(bundle);
                fragmentTransaction.add(R.id.mainView, goodsFragmentJd);
                fragmentTransaction.commitAllowingStateLoss();
                break;
        }
    }

    /**
     * model.data is the detail JSON; an empty value makes initView return without adding a child.
     */
    @Override
    public void onSuccessCallback(String json, BynBaseModel model) {
        initView(model.data);
    }

    @Override
    public void onAuthorizationFailureCallback() {

    }

    @Override
    public void onSuccessCallback(String json) {

    }

    /**
     * A failed detail request only shows its message; no child fragment is added.
     */
    @Override
    public void onFailureCallback(final int code, final String msg) {
        showToast(msg);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public int setFragmentContentView() {
        return R.layout.goods_info_fragment;
    }
}
