/*
 * Shows a web page inside a menu tab. On creation it reads the URL and title from the arguments,
 * and view setup builds a TargetType1 from them and places a TargetWebFragment in mainView through
 * the child fragment manager. Key presses are forwarded to that web page, and its finish signal is
 * relayed to menuCallback with this tab's menu type. The status bar title colour is set to white
 * on each resume.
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
import com.rennolix.tjp.utils.MenuUtils;

public class YzH5Fragment extends BaseMenuFragment {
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
        // This layout is shared with the self-shop page, and it must contain the mainView
        // container used below.
        return R.layout.yz_self_shop_fragment;
    }

    @Override
    public void onFragmentCreate() {
        // Arguments keyed MenuUtils.URL and MenuUtils.TITLE must be present; getArguments()
        // returning null here throws during creation.
        url = getArguments().getString(MenuUtils.URL);
        title = getArguments().getString(MenuUtils.TITLE);
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        TargetType1 type1 = new TargetType1();
        // initTitle and initUrl are inherited, and an empty default title is passed here.
        type1.setTitle(initTitle(""));
        type1.setUrl(initUrl());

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
        // The target goes under key "1" and the title under key "2"; these keys must match what
        // TargetWebFragment looks up.
        bundle.putSerializable("1", type1);
        bundle.putString("2", title);
        targetWebFragment.setArguments(bundle);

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
        // Every key event is forwarded, and the method returns false whatever the web page did
        // with it.
        targetWebFragment.onKeyDown(keyCode, event);
        return false;
    }

    /**
     * The callback is created at field initialisation, so it exists before findFragmentViewById
     * attaches it to a new or restored web page.
     */
    private WebFragment.ConnectCallback callback = new WebFragment.ConnectCallback() {
        @Override
        public void finishCallback() {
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
