/*
 * A bottom-menu page whose content lives entirely in its layout. The fragment only sets the title
 * and the status bar colour, and both post calls do nothing.
 */
package com.rennolix.tjp.vaas.fragment;

import android.os.Bundle;
import android.view.View;

import com.rennolix.tjp.R;
import com.rennolix.tjp.base.BaseMenuFragment;

/**
 * 底部菜单的精彩视频（wonderfulVideoTab）：JUnion 视频 SDK 的视频列表；标题取菜单名称，默认“精彩视频”
 */
public class VaasVideoFragment extends BaseMenuFragment {
    @Override
    public void onFragmentCreate() {

    }

    @Override
    public int setFragmentContentView() {
        return R.layout.vaas_video_fragment;
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {

    }

    @Override
    public void setFragmentListener() {
        setTitleView(initTitle("精彩视频"));
    }

    @Override
    public void onFragmentActivityCreated() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Because this is in onResume, the colour is set again every time the page returns, not
        // only when it is first shown.
        setSysTitleColor(R.color.white, true);
    }

    @Override
    public void post(Object object) {

    }

    @Override
    public void post() {

    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    protected boolean isIntentAnimation() {
        return false;
    }
}
