package com.rennolix.tjp.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.rennolix.tjp.R;
import com.rennolix.tjp.base.BaseProjectFragmentActivity;
import com.rennolix.tjp.fragment.menu.ShopFragment;
import com.rennolix.tjp.yunzhong.fragment.menu.YzShopFragment;

/**
 * 分类: the category page of the shop tab (with its own title bar) on a screen of its own, extra
 * "0" true for the shop's (Yunzhong) categories, otherwise the goods categories.
 */
public class CategoryActivity extends BaseProjectFragmentActivity {

    private boolean isYz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the value is ready for whatever setup the base class runs
        // from it.
        isYz = getIntent().getBooleanExtra("0", false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.category_activity);
    }

    @Override
    public void findViewById() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // A missing extra counts as false, so the goods categories are shown.
        fragmentTransaction.add(R.id.mainView, isYz ? new YzShopFragment() : new ShopFragment());
        fragmentTransaction.commit();
    }

    @Override
    public void setListener() {

    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isTitleView() {
        // No base title bar; the class note says the hosted category page brings its own.
        return false;
    }
}
