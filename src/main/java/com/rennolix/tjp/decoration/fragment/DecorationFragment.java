/*
 * Builds the home tab: a top menu of categories and, under it, one child page per menu position,
 * shown and hidden inside R.id.mainView. The home entry's page is shown at once in
 * onFragmentActivityCreated. Then the category list is fetched, and the menu is filled with the
 * home entry first and the categories after it. Menu taps come back through categoryChange to
 * switchPage, which builds a page the first time its position is chosen, only shows it afterwards,
 * and hides the page shown before.
 */
package com.rennolix.tjp.decoration.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.R;
import com.rennolix.tjp.base.BaseMenuFragment;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.category.v3.BynCategoryModelV3;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;
import com.rennolix.tjp.biyingniao.utils.category.v3.BynCategoriesUtilsV3;
import com.rennolix.tjp.decoration.view.topmenu.CPSTopMenuView;
import com.rennolix.tjp.fragment.home.CategoryFragment;
import com.rennolix.tjp.utils.MenuUtils;
import com.rennolix.tjp.yunzhong.utils.theme.YzThemeUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页 (decorated): the top category menu in the shop's top colour and, below it, the page of the
 * selected entry: "首页" (the first, id -2) the decorated page, any other a category's goods.
 */
public class DecorationFragment extends BaseMenuFragment implements CategoryFragment.CategoryChangeCallback {

    private CPSTopMenuView topMenuView;
    /**
     * Gson needs this TypeToken to parse the response data into a list of category models rather
     * than raw maps.
     */
    private Type type = new TypeToken<List<BynCategoryModelV3>>() {
    }.getType();
    /**
     * Pages by their position in the menu, each built the first time it is shown.
     */
    private Map<Integer, BaseMenuFragment> fragments = new HashMap<>();
    /**
     * The page hidden at the next switch; null only before the first switchPage.
     */
    private BaseMenuFragment currentFragment;

    @Override
    public int setFragmentContentView() {
        return R.layout.decoration_fragment;
    }

    @Override
    public void onFragmentCreate() {

    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        topMenuView = view.findViewById(R.id.topMenuView);
        String topColor = YzThemeUtils.getInstance(getContext()).getTopColor();
        if (!TextUtils.isEmpty(topColor)) {
            // An empty top colour keeps the layout's background; a set one must be a string
            // Color.parseColor accepts.
            topMenuView.setBackgroundColor(Color.parseColor(topColor));
        }
        topMenuView.setCategoryChangeCallback(this);
    }

    @Override
    public void setFragmentListener() {

    }

    @Override
    public void onFragmentActivityCreated() {
        // The decorated page shows at once; the categories join the menu when they arrive.
        switchPage(0, homeModel());
        BynCategoriesUtilsV3.getInstance(getContext()).getCategoriesAll(new BynHttpCallback() {
            @Override
            public void onSuccessCallback(String result) {

            }

            @Override
            public void onSuccessCallback(String result, BynBaseModel bynBaseModel) {
                List<BynCategoryModelV3> categoryModels = new ArrayList<>();
                // The home entry goes first so menu position 0 matches the page already cached at
                // position 0 by the first switchPage.
                categoryModels.add(homeModel());
                // A null parse leaves a menu with only the home entry; on failure the menu is
                // never filled and the home page stays on its own.
                List<BynCategoryModelV3> categories = gson.fromJson(bynBaseModel.data, type);
                if (categories != null) {
                    categoryModels.addAll(categories);
                }
                topMenuView.initTopMenu(categoryModels);
            }

            @Override
            public void onFailureCallback(int code, String msg) {

            }

            @Override
            public void onAuthorizationFailureCallback() {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The "首页" entry: id -2 is the decorated page in MenuUtils.buildHomeChildFragment.
     */
    private BynCategoryModelV3 homeModel() {
        BynCategoryModelV3 model = new BynCategoryModelV3();
        model.setId(-2);
        model.setLevel(-2);
        model.setParent_id(-2);
        model.setName("首页");
        model.setSname("首页");
        return model;
    }

    @Override
    public void initCategory(List<BynCategoryModelV3> categories) {

    }

    @Override
    public void categoryChange(int position, BynCategoryModelV3 category) {
        switchPage(position, category);
    }

    /**
     * Example: going from position 0 to 2, the transaction hides the home page and adds a new page
     * 2. Going back hides page 2 and shows the cached home page, so visited pages are kept and
     * never removed.
     */
    private void switchPage(int position, BynCategoryModelV3 category) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (currentFragment != null) {
            fragmentTransaction.hide(currentFragment);
        }
        BaseMenuFragment fragment = fragments.get(position);
        if (fragment == null) {
            // The cache is keyed by position, not category id, so the menu order must stay the
            // same for the cached pages to match.
            fragment = MenuUtils.getInstance(getContext()).buildHomeChildFragment(category);
            fragments.put(position, fragment);
            fragmentTransaction.add(R.id.mainView, fragment);
        } else {
            fragmentTransaction.show(fragment);
        }
        fragmentTransaction.commit();
        currentFragment = fragment;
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
