/*
 * Changes MainActivity in two places: onCreate runs the whole base setup before it checks the
 * stored update flag, and initTabMenuFragment supplies a YzTabMenuFragment wired to the inherited
 * menuChangeCallback.
 */
package com.rennolix.tjp.yunzhong.activity;

import android.os.Bundle;

import com.rennolix.tjp.activity.MainActivity;
import com.rennolix.tjp.activity.UpdateAppActivity;
import com.rennolix.tjp.fragment.TabMenuFragment;
import com.rennolix.tjp.yunzhong.fragment.YzTabMenuFragment;

/**
 * 云中渠道的首页：底部菜单按商城的页面设置生成（YzTabMenuFragment）；启动时查到新版本则弹出更新提示
 */
public class YzMainActivity extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MyApp 启动时查到新版本会记下，此处提示
        if (spImp.isUpdateApp()) {
            jumpActivity(UpdateAppActivity.class);
        }
    }

    @Override
    public TabMenuFragment initTabMenuFragment() {
        // The inherited field is assigned as well as returned, and the callback is attached before
        // the base activity receives the fragment.
        tabMenuFragment = new YzTabMenuFragment();
        tabMenuFragment.setMenuChangeCallback(menuChangeCallback);
        return tabMenuFragment;
    }
}
