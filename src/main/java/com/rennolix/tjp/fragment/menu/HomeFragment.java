/*
 * Hosts two child areas: a CategoryFragment added into categoryView, and the page of the chosen
 * category in mainView. The strip reports its list through initCategory and each tap through
 * categoryChange; both go to switchPage. switchPage hides the current page, then shows the cached
 * page for that position, or builds one through MenuUtils and adds it. Pages are hidden rather
 * than removed, so each keeps its state between switches.
 */
package com.rennolix.tjp.fragment.menu;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.rennolix.tjp.R;
import com.rennolix.tjp.base.BaseMenuFragment;
import com.rennolix.tjp.biyingniao.model.category.v3.BynCategoryModelV3;
import com.rennolix.tjp.fragment.home.CategoryFragment;
import com.rennolix.tjp.utils.MenuUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页 (not decorated): the category strip on top and, below it, the page of the selected
 * category: "首页" (the first entry) the index page, any other a category's goods.
 */
public class HomeFragment extends BaseMenuFragment implements CategoryFragment.CategoryChangeCallback {

    /**
     * Child strip; this fragment is set as its change callback before the strip is added.
     */
    private CategoryFragment categoryFragment;
    /**
     * Pages by their position in the strip, each built the first time it is shown.
     */
    private Map<Integer, BaseMenuFragment> fragments = new HashMap<>();
    /**
     * Page currently shown; switchPage hides it before showing the next one.
     */
    private BaseMenuFragment currentFragment;

    @Override
    public int setFragmentContentView() {
        return R.layout.home_fragment;
    }

    @Override
    public void onFragmentCreate() {

    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        categoryFragment = new CategoryFragment();
        categoryFragment.setCategoryChangeCallback(this);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.categoryView, categoryFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void setFragmentListener() {

    }

    @Override
    public void onFragmentActivityCreated() {

    }

    @Override
    public void initCategory(List<BynCategoryModelV3> categories) {
        // Opens the first category. The list must not be empty, since get(0) throws on an empty
        // list.
        switchPage(0, categories.get(0));
    }

    @Override
    public void categoryChange(int position, BynCategoryModelV3 category) {
        switchPage(position, category);
    }

    private void switchPage(int position, BynCategoryModelV3 category) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (currentFragment != null) {
            fragmentTransaction.hide(currentFragment);
        }
        // The cache key is the position, so once a position has a page, the category passed for it
        // later is not used again.
        BaseMenuFragment fragment = fragments.get(position);
        if (fragment == null) {
            fragment = MenuUtils.getInstance(getContext()).buildHomeChildFragment(category);
            fragments.put(position, fragment);
            // The first visit to a position adds the page; later visits only show it again.
            fragmentTransaction.add(R.id.mainView, fragment);
        } else {
            fragmentTransaction.show(fragment);
        }
        fragmentTransaction.commit();
        // The field changes at once, while the commit runs later, so the next switch hides this
        // page.
        currentFragment = fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the white system-title colour on every resume.
        setSysTitleColor(R.color.white, true);
    }

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    public void post(Object o) {

    }

    @Override
    public void post() {

    }
}
