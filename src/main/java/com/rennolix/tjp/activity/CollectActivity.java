/*
 * Shows the member's saved items under a "我的收藏" title bar with a back button. The list is a
 * CollectFragment in the mainView container, and the class can be opened through its router path.
 */
package com.rennolix.tjp.activity;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.rennolix.tjp.R;
import com.rennolix.tjp.base.BaseProjectFragmentActivity;
import com.rennolix.tjp.fragment.collect.CollectFragment;
import com.rennolix.tjp.utils.RouterUtils;

/**
 * 我的收藏
 */
@Route(path = RouterUtils.ROUTER_COLLECT_ACTIVITY)
public class CollectActivity extends BaseProjectFragmentActivity {

    @Override
    public void setContentView() {
        this.setContentView(R.layout.collect_activity);
    }

    @Override
    public void findViewById() {
        this.setSysTitleColor(R.color.white, true);
        this.setTitleView("我的收藏");
        // All list content and loading belong to CollectFragment. This activity only provides the
        // bar around it.
        getSupportFragmentManager().beginTransaction().add(R.id.mainView, new CollectFragment()).commit();
    }

    @Override
    public void setListener() {
        this.setLeft1Btn(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    /**
     * true here matches the title text and back button that findViewById and setListener put on
     * the title bar.
     */
    @Override
    protected boolean isTitleView() {
        return true;
    }
}
