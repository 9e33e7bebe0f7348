/*
 * Shows the self-operated mall as a web page inside a menu tab. View setup formats the mall URL
 * from string resources and wraps it with a title in a TargetType1. Unless one was restored, it
 * then adds a TargetWebFragment to mainView through the child fragment manager. Key presses go to
 * that web page, and its finish signal reaches menuCallback with this tab's menu type.
 */
package com.rennolix.tjp.yunzhong.fragment.menu;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rennolix.tjp.R;
import com.rennolix.tjp.base.BaseMenuFragment;
import com.rennolix.tjp.biyingniao.model.target.TargetType1;
import com.rennolix.tjp.fragment.target.TargetWebFragment;
import com.rennolix.tjp.fragment.web.WebFragment;

public class YzSelfShopFragment extends BaseMenuFragment {
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    private TargetWebFragment targetWebFragment;
    private Bundle bundle = new Bundle();

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    public boolean isWebType() {
        return true;
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.yz_self_shop_fragment;
    }

    /**
     * This reads no arguments, unlike YzH5Fragment; the URL is built from resources in
     * findFragmentViewById.
     */
    @Override
    public void onFragmentCreate() {

    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        // The url is declared locally, so the inherited url field is left unchanged; yz_mall_url
        // is a format pattern whose slots take yz_domain and then yz_i, in that order.
        String url = String.format(getResources().getString(R.string.yz_mall_url),getResources().getString(R.string.yz_domain),getResources().getString(R.string.yz_i));
        TargetType1 type1 = new TargetType1();
        type1.setTitle(initTitle("自营区"));
        type1.setUrl(url);

        fragmentManager = getChildFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // A recreated page finds the web page its child manager restored and keeps it.
        targetWebFragment = (TargetWebFragment) fragmentManager.findFragmentById(R.id.mainView);
        if (targetWebFragment != null) {
            targetWebFragment.setFinishCallback(callback);
            return;
        }

        targetWebFragment = new TargetWebFragment();
        targetWebFragment.setFinishCallback(callback);
        bundle.putSerializable("1", type1);
        // The title under key "2" is the inherited title field, which this page does not set,
        // while the target carries the title from initTitle.
        bundle.putString("2", title);
        targetWebFragment.setArguments(bundle);

        // Only a page without a restored web page adds one to mainView.
        fragmentTransaction.add(R.id.mainView, targetWebFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onFragmentActivityCreated() {

    }

    @Override
    public void setFragmentListener() {

    }

    @Override
    public void post(Object object) {

    }

    @Override
    public void post() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The method returns false after forwarding, whatever the web page did with the key.
        targetWebFragment.onKeyDown(keyCode, event);
        return false;
    }

    private WebFragment.ConnectCallback callback = new WebFragment.ConnectCallback() {
        @Override
        public void finishCallback() {
            // This is null-checked because no menu callback may be registered when the web page
            // signals finish.
            if (menuCallback != null) {
                menuCallback.menuCallback(getMenuType());
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        setSysTitleColor(R.color.white, true);
    }

}
