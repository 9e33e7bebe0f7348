/*
 * Adds one EssayListBaseFragment to R.id.mainView, with arguments that set MenuUtils.IS_BACK to
 * true. The three flag overrides tell the base activity to use the opening animation, not to go
 * full screen and not to show a title view.
 */
package com.rennolix.tjp.yunzhong.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.rennolix.tjp.R;
import com.rennolix.tjp.base.BaseProjectFragmentActivity;
import com.rennolix.tjp.fragment.college.EssayListBaseFragment;
import com.rennolix.tjp.utils.MenuUtils;

/**
 * 商学院: the college page of the tab, opened from the mine page, with a back button.
 */
public class YzEssayActivity extends BaseProjectFragmentActivity {

    @Override
    public void setContentView() {
        setContentView(R.layout.yz_essay_activity);
    }

    @Override
    public void findViewById() {
        EssayListBaseFragment essayListBaseFragment = new EssayListBaseFragment();
        Bundle bundle = new Bundle();
        // The flag is the only argument the fragment receives, and it is set before the
        // transaction adds the fragment.
        bundle.putBoolean(MenuUtils.IS_BACK, true);
        essayListBaseFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.mainView, essayListBaseFragment);
        // commit() is asynchronous, so the fragment attaches after this method returns.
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
        return false;
    }
}
