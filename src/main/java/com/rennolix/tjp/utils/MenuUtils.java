/*
 * Builds the fragments for the app's tabs and home category pages. A caller gets the instance
 * through getInstance, then asks buildTabMenuFragment for a tab by its menuType string. The choice
 * can depend on the decorate state in YzSpImp, the byn_login flag and the login_channel resource.
 * Context and callback live in static fields, so every instance reads whatever the latest
 * constructor stored.
 */
package com.rennolix.tjp.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import com.rennolix.tjp.R;
import com.rennolix.tjp.base.BaseMenuFragment;
import com.rennolix.tjp.biyingniao.model.category.v3.BynCategoryModelV3;
import com.rennolix.tjp.decoration.fragment.DecorationFragment;
import com.rennolix.tjp.decoration.fragment.DecorationHomeFragment;
import com.rennolix.tjp.fragment.college.EssayListBaseFragment;
import com.rennolix.tjp.fragment.home.HomeCategoryFragment;
import com.rennolix.tjp.fragment.home.IndexFragment;
import com.rennolix.tjp.fragment.menu.CommunityFragment;
import com.rennolix.tjp.fragment.menu.HomeFragment;
import com.rennolix.tjp.fragment.menu.MineFragment;
import com.rennolix.tjp.fragment.menu.ShopFragment;
import com.rennolix.tjp.vaas.fragment.VaasChannelFragment;
import com.rennolix.tjp.vaas.fragment.VaasVideoFragment;
import com.rennolix.tjp.yunzhong.fragment.YzMineFragment;
import com.rennolix.tjp.yunzhong.fragment.menu.YzH5Fragment;
import com.rennolix.tjp.yunzhong.fragment.menu.YzSelfShopFragment;
import com.rennolix.tjp.yunzhong.fragment.menu.YzShopFragment;
import com.rennolix.tjp.yunzhong.sp.YzSpImp;

public class MenuUtils {

    /**
     * TITLE, URL and IS_BACK are keys in a fragment's argument Bundle. The *_TAB values are the
     * menuType strings matched in buildTabMenuFragment.
     */
    public static final String TITLE = "title";
    public static final String URL = "url";
    public static final String IS_BACK = "isBack";
    public static final String HOME_TAB = "homeTab";
    public static final String SHOP_TAB = "shopTab";
    public static final String COMMUNITY_TAB = "communityTab";
    public static final String MINE_TAB = "mineTab";
    public static final String COLLEGE_TAB = "collegeTab";
    public static final String SHORT_VIDEO_H5_TAB = "shortVideoH5Tab";
    public static final String LIVE_H5_TAB = "liveH5Tab";
    public static final String MICRO_COMMUNITY_H5_TAB = "microCommunityH5Tab";
    public static final String SHOP_H5_TAB = "shopH5Tab";
    public static final String HOTEL_H5_TAB = "hotelH5Tab";
    public static final String FACTIONALISM_H5_TAB = "factionalismH5Tab";
    public static final String COURSE_H5_TAB = "courseH5Tab";
    public static final String ARTICLE_H5_TAB = "articleH5Tab";
    public static final String PROJECT_H5_TAB = "projectH5Tab";
    public static final String PROMOTION_CENTER_H5_TAB = "promotionCenterH5Tab";
    public static final String MEMBER_CENTER_H5_TAB = "memberCenterH5Tab";
    public static final String SHORT_VIDEO_TAB = "shortVideoTab";
    public static final String WONDERFUL_VIDEO_TAB = "wonderfulVideoTab";
    public static final String SELF_SHOP_TAB = "selfShopTab";
    public static final String ADVERTISING_CENTER_TAB = "advertisingCenterTab";

    private static BaseMenuFragment.MenuCallback menuCallback;
    private static MenuUtils instance = null;
    /**
     * Context and callback are static. The callback getInstance is last called with is given to
     * every fragment built afterwards.
     */
    private static Context context;

    @SuppressLint("CommitPrefEdits")
    private MenuUtils(Context context) {
        MenuUtils.context = context;
    }

    private MenuUtils(Context context, BaseMenuFragment.MenuCallback callback) {
        MenuUtils.context = context;
        MenuUtils.menuCallback = callback;

    }

    /**
     * Builds an instance only when none exists. Once one does, the context passed here is ignored,
     * and the stored context and callback stay as they were.
     */
    public static MenuUtils getInstance(Context context) {
        if (instance == null) {
            instance = new MenuUtils(context);
        }
        return instance;
    }

    /**
     * Each main screen passes its own context and callback, which replace the ones before.
     */
    public static MenuUtils getInstance(Context context, BaseMenuFragment.MenuCallback callback) {
        // Always builds a new instance, so each call replaces the static context and callback,
        // even with a null callback.
        instance = new MenuUtils(context, callback);
        return instance;
    }

    /**
     * Each fragment gets its own arguments with the title and url, added to those it was built
     * with (the advertising tab's isBack=false).
     */
    public BaseMenuFragment buildTabMenuFragment(String menuType, String title, String url) {
        BaseMenuFragment fragment = buildTabMenuFragment(menuType);
        Bundle bundle = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        bundle.putString(TITLE, title);
        bundle.putString(URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A menuType not listed here (TabMenuModel leaves it null for a tab number it does not know)
     * gets the web page that the H5 tabs use, showing the tab's url.
     */
    private BaseMenuFragment buildTabMenuFragment(String menuType) {
        BaseMenuFragment fragment = null;
        // A null menuType is switched as the empty string, which matches no case and falls to
        // default. Switching on null itself would throw a NullPointerException.
        switch (menuType == null ? "" : menuType) {
            case HOME_TAB:
                // Only a decorate state of exactly 1 selects DecorationFragment; every other value
                // gives HomeFragment.
                if (1 == YzSpImp.getInstance(context).getDecorateState()) {
                    fragment = new DecorationFragment();
                } else {
                    fragment = new HomeFragment();
                }
                break;
            case SHOP_TAB:
                fragment = buildShopFragmentByChannel();
                break;
            case COMMUNITY_TAB:
                fragment = new CommunityFragment();
                break;
            case MINE_TAB:
                fragment = buildMineFragmentByChannel();
                break;
            case COLLEGE_TAB:
                fragment = buildCollegeFragmentByChannel();
                break;
            case SHORT_VIDEO_H5_TAB:
            case LIVE_H5_TAB:
            case MICRO_COMMUNITY_H5_TAB:
            case SHOP_H5_TAB:
            case HOTEL_H5_TAB:
            case FACTIONALISM_H5_TAB:
            case COURSE_H5_TAB:
            case ARTICLE_H5_TAB:
            case PROJECT_H5_TAB:
            case PROMOTION_CENTER_H5_TAB:
            case MEMBER_CENTER_H5_TAB:
                // Only the web, self-shop, advertising and default fragments get the stored
                // callback; the others are returned without one.
                fragment = new YzH5Fragment();
                fragment.setMenuCallback(menuCallback);
                break;
            case SHORT_VIDEO_TAB:
                fragment = new VaasChannelFragment();
                break;
            case WONDERFUL_VIDEO_TAB:
                fragment = new VaasVideoFragment();
                break;
            case SELF_SHOP_TAB:
                fragment = new YzSelfShopFragment();
                fragment.setMenuCallback(menuCallback);
                break;
            case ADVERTISING_CENTER_TAB:
                fragment = buildAdvertisingFragmentByChannel();
                // A new Bundle replaces any arguments the chosen fragment had; the public overload
                // then adds title and url to it.
                Bundle bundle = new Bundle();
                bundle.putBoolean(IS_BACK, false);
                fragment.setArguments(bundle);
                fragment.setMenuCallback(menuCallback);
                break;
            default:
                fragment = new YzH5Fragment();
                fragment.setMenuCallback(menuCallback);
                break;
        }
        // The original menuType is stored, so a fragment from the default case still holds the
        // null or unknown type.
        fragment.setMenuType(menuType);
        return fragment;
    }

    public BaseMenuFragment buildShopFragmentByChannel() {
        // The byn-side fragment is chosen when byn_login reads true or login_channel is any number
        // other than 0. Only byn_login false with channel 0 gives the Yz fragment. A login_channel
        // that is not an integer makes parseInt throw NumberFormatException.
        if (TjpUtils.bynLogin(context) || Integer.parseInt(context.getString(R.string.login_channel)) != 0) {
            return new ShopFragment();
        } else {
            return new YzShopFragment();
        }
    }

    public BaseMenuFragment buildMineFragmentByChannel() {
        if (TjpUtils.bynLogin(context) || Integer.parseInt(context.getString(R.string.login_channel)) != 0) {
            return new MineFragment();
        } else {
            return new YzMineFragment();
        }
    }

    public BaseMenuFragment buildCollegeFragmentByChannel() {
        // Both branches return an EssayListBaseFragment. The condition is still evaluated, so with
        // byn_login false a non-numeric login_channel still throws.
        if (TjpUtils.bynLogin(context) || Integer.parseInt(context.getString(R.string.login_channel)) != 0) {
            return new EssayListBaseFragment();
        } else {
            return new EssayListBaseFragment();
        }
    }

    /**
     * Home child pages are picked by category id: -1 gives IndexFragment, -2 gives
     * DecorationHomeFragment, and any other id gives a HomeCategoryFragment holding the whole
     * model. The model must not be null, because getId is called on it.
     */
    public BaseMenuFragment buildHomeChildFragment(BynCategoryModelV3 model) {
        BaseMenuFragment fragment;
        if (model.getId() == -1) {
            fragment = new IndexFragment();
        } else if (model.getId() == -2) {
            fragment = new DecorationHomeFragment();
        } else {
            fragment = new HomeCategoryFragment();
            // HomeCategoryFragment reads its category under "0".
            Bundle bundle = new Bundle();
            bundle.putSerializable("0", model);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * Advertising uses the same choice as the mine tab, MineFragment or YzMineFragment, under the
     * same login rules.
     */
    public BaseMenuFragment buildAdvertisingFragmentByChannel() {
        return buildMineFragmentByChannel();
    }
}
