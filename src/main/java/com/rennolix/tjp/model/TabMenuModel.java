/*
 * Holds the settings for one tab of a tab menu: a display name, icon drawable resource ids or
 * image URLs, title and gradient color strings, a tab type string, a url, two flags and an
 * attached BaseMenuFragment. Five constructors fill it. Two take the icons and the type directly.
 * Three take a numeric tab index from 1 to 20, and a switch turns it into a tabType string, the
 * flag values and, in two of them, drawable ids from R. Colors start from hex defaults declared on
 * the fields, and the constructors differ in whether an empty argument falls back to those
 * defaults. No constructor sets the fragment, so it must be attached through setFragment.
 */
package com.rennolix.tjp.model;

import android.text.TextUtils;

import com.rennolix.tjp.R;
import com.rennolix.tjp.base.BaseMenuFragment;

/**
 * Mutable bean with no validation. Each setter stores its argument as given, and nothing ties
 * tabType, icons and flags together after construction, so a setter can leave them mismatched.
 */
public class TabMenuModel {
    /**
     * Caller-supplied identifier, stored as given by each constructor. The tab index passed to the
     * switch constructors is a separate argument and is not kept.
     */
    private int id;
    private String name;
    /**
     * Drawable resource ids for the unselected and selected states. They stay 0 when the URL-image
     * constructor builds the tab or when an index lies outside 1 to 20.
     */
    private int iconNormal;
    private int iconSelected;
    /**
     * Extra drawable ids. The gradient constructor sets them for every index, but the index
     * constructor without gradient colors sets them only for index 20. They are 0 otherwise.
     */
    private int topIcon;
    private int bottomIcon;
    /**
     * Key string chosen by the switch; for example, index 2 gives "shopTab". It is null when the
     * index matches no case.
     */
    private String tabType;
    /**
     * Field initializers run before any constructor body, so these hex defaults are what the
     * fallback expressions in the index constructors read back when an argument is empty.
     */
    private String titleDefaultColor = "#777777";
    private String titleSelectColor = "#777777";
    /**
     * Gradient color defaults. Only the constructor that takes them overwrites all four, and it
     * does so even with null or empty values.
     */
    private String selectTopColor = "#9B8467";
    private String selectBottomColor = "#DAD1BE";
    private String defaultTopColor = "#DFC19C";
    private String defaultBottomColor = "#DFC19C";
    /**
     * No constructor sets this, so it stays null until setFragment is called.
     */
    private BaseMenuFragment fragment;
    /**
     * Defaults to false. Each index constructor sets it true for indexes 7 to 20.
     */
    private boolean isLogin = false;
    /**
     * Defaults to true. The index constructors clear it only for indexes 8 to 19, so indexes 1 to
     * 7 and 20 keep true.
     */
    private boolean isShowBottomMenu = true;
    /**
     * Stored only inside a matching switch case, so an unmatched index leaves it null even when a
     * url argument is passed.
     */
    private String url;
    /**
     * Set only by the gradient constructor or by setTint, and false otherwise.
     */
    private boolean isTint;
    /**
     * Image URLs, filled only by the last constructor or by the setters. The drawable-id fields
     * are left at 0 in that case.
     */
    private String select_image_url;
    private String default_image_url;

    /**
     * Direct form: the caller supplies the drawable ids and tabType. The flags keep their field
     * defaults (isLogin false, isShowBottomMenu true), and url, topIcon and bottomIcon stay unset.
     */
    public TabMenuModel(int id, String name, int iconNormal, int iconSelected, String tabType) {
        this.id = id;
        this.name = name;
        this.iconNormal = iconNormal;
        this.iconSelected = iconSelected;
        this.tabType = tabType;
    }

    /**
     * Same as the five-argument form but also takes isLogin. isShowBottomMenu still keeps its
     * default of true.
     */
    public TabMenuModel(int id, String name, int iconNormal, int iconSelected, String tabType, boolean isLogin) {
        this.id = id;
        this.name = name;
        this.iconNormal = iconNormal;
        this.iconSelected = iconSelected;
        this.tabType = tabType;
        this.isLogin = isLogin;
    }

    /**
     * Maps tab_id through the switch below. Cases 1 to 6 set only the icons, tabType and url; case
     * 7 also sets isLogin; cases 8 to 19 set isLogin and clear isShowBottomMenu; case 20 leaves
     * both flags true. Example: tab_id 10 with url u yields tabType "liveH5Tab", url u, isLogin
     * true and isShowBottomMenu false. A tab_id outside 1 to 20 runs no case, so tabType and url
     * are null and both icons are 0.
     */
    public TabMenuModel(int id, String name, int tab_id, String titleDefaultColor, String titleSelectColor, String url) {
        this.id = id;
        this.name = name;
        // TextUtils.isEmpty is true for both null and "", so either one keeps the "#777777"
        // default. Any non-empty string is stored unchecked as a color.
        this.titleDefaultColor = TextUtils.isEmpty(titleDefaultColor) ? this.titleDefaultColor : titleDefaultColor;
        this.titleSelectColor = TextUtils.isEmpty(titleSelectColor) ? this.titleSelectColor : titleSelectColor;

        // There is no default branch, so an unknown value passes through with nothing assigned.
        switch (tab_id) {
            case 1://首页
                this.iconNormal = R.drawable.icon_tabbar_index;
                this.iconSelected = R.drawable.icon_tabbar_index_select;
                this.tabType = "homeTab";
                // The url is copied inside each case rather than once before the switch, which is
                // why an unmatched tab_id drops it.
                this.url = url;
                break;
            case 2://商城
                this.iconNormal = R.drawable.icon_tabbar_shop;
                this.iconSelected = R.drawable.icon_tabbar_shop_select;
                this.tabType = "shopTab";
                this.url = url;
                break;
            case 3://精彩视频
                this.iconNormal = R.drawable.icon_tabbar_short_video;
                this.iconSelected = R.drawable.icon_tabbar_short_video_select;
                this.tabType = "wonderfulVideoTab";
                this.url = url;
                break;
            case 4://短视频
                this.iconNormal = R.drawable.icon_tabbar_wonderful_video;
                this.iconSelected = R.drawable.icon_tabbar_wonderful_video_select;
                this.tabType = "shortVideoTab";
                this.url = url;
                break;
            case 5://微社区
                this.iconNormal = R.drawable.icon_tabbar_community;
                this.iconSelected = R.drawable.icon_tabbar_community_select;
                this.tabType = "communityTab";
                this.url = url;
                break;
            case 6://学院
                this.iconNormal = R.drawable.icon_tabbar_college;
                this.iconSelected = R.drawable.icon_tabbar_college_select;
                this.tabType = "collegeTab";
                this.url = url;
                break;
            case 7://个人中心
                this.iconNormal = R.drawable.icon_tabbar_mine;
                this.iconSelected = R.drawable.icon_tabbar_mine_select;
                this.tabType = "mineTab";
                this.url = url;
                // Index 7 sets isLogin but, unlike indexes 8 onward, leaves isShowBottomMenu at
                // true.
                this.isLogin = true;
                break;
            case 8://自有商城
                this.iconNormal = R.drawable.icon_tabbar_self_shop;
                this.iconSelected = R.drawable.icon_tabbar_self_shop_select;
                this.tabType = "selfShopTab";
                this.url = url;
                this.isLogin = true;
                // From index 8 on, each case also clears isShowBottomMenu.
                this.isShowBottomMenu = false;
                break;
            case 9://短视频H5
                this.iconNormal = R.drawable.icon_tabbar_short_video;
                this.iconSelected = R.drawable.icon_tabbar_short_video_select;
                this.tabType = "shortVideoH5Tab";
                this.url = url;
                this.isLogin = true;
                this.isShowBottomMenu = false;
                break;
            case 10://直播
                this.iconNormal = R.drawable.icon_tabbar_live;
                this.iconSelected = R.drawable.icon_tabbar_live_select;
                this.tabType = "liveH5Tab";
                this.url = url;
                this.isLogin = true;
                this.isShowBottomMenu = false;
                break;
            case 11://微社区H5
                this.iconNormal = R.drawable.icon_tabbar_micro_community;
                this.iconSelected = R.drawable.icon_tabbar_micro_community_select;
                this.tabType = "microCommunityH5Tab";
                this.url = url;
                this.isLogin = true;
                this.isShowBottomMenu = false;
                break;
            case 12://商城H5
                this.iconNormal = R.drawable.icon_tabbar_shop_h5;
                this.iconSelected = R.drawable.icon_tabbar_shop_h5_select;
                this.tabType = "shopH5Tab";
                this.url = url;
                this.isLogin = true;
                this.isShowBottomMenu = false;
                break;
            case 13://酒店
                this.iconNormal = R.drawable.icon_tabbar_hotel;
                this.iconSelected = R.drawable.icon_tabbar_hotel_select;
                this.tabType = "hotelH5Tab";
                this.url = url;
                this.isLogin = true;
                this.isShowBottomMenu = false;
                break;
            case 14://培训社
                this.iconNormal = R.drawable.icon_tabbar_factionalism;
                this.iconSelected = R.drawable.icon_tabbar_factionalism_select;
                this.tabType = "factionalismH5Tab";
                this.url = url;
                this.isLogin = true;
                this.isShowBottomMenu = false;
                break;
            case 15://课程
                this.iconNormal = R.drawable.icon_tabbar_course;
                this.iconSelected = R.drawable.icon_tabbar_course_select;
                this.tabType = "courseH5Tab";
                this.url = url;
                this.isLogin = true;
                this.isShowBottomMenu = false;
                break;
            case 16://新闻
                this.iconNormal = R.drawable.icon_tabbar_article;
                this.iconSelected = R.drawable.icon_tabbar_article_select;
                this.tabType = "articleH5Tab";
                this.url = url;
                this.isLogin = true;
                this.isShowBottomMenu = false;
                break;
            case 17://项目
                this.iconNormal = R.drawable.icon_tabbar_project;
                this.iconSelected = R.drawable.icon_tabbar_project_select;
                this.tabType = "projectH5Tab";
                this.url = url;
                this.isLogin = true;
                this.isShowBottomMenu = false;
                break;
            case 18://推广中心
                this.iconNormal = R.drawable.icon_tabbar_promotion_center;
                this.iconSelected = R.drawable.icon_tabbar_promotion_center_select;
                this.tabType = "promotionCenterH5Tab";
                this.url = url;
                this.isLogin = true;
                this.isShowBottomMenu = false;
                break;
            case 19://会员中心
                this.iconNormal = R.drawable.icon_tabbar_member_center;
                this.iconSelected = R.drawable.icon_tabbar_member_center_select;
                this.tabType = "memberCenterH5Tab";
                this.url = url;
                this.isLogin = true;
                this.isShowBottomMenu = false;
                break;
            case 20://广告中心
                this.iconNormal = R.drawable.icon_tabbar_advertising_center;
                this.iconSelected = R.drawable.icon_tabbar_advertising_center_select;
                // This is the only case in this constructor that sets topIcon and bottomIcon; the
                // other indexes leave them at 0.
                this.topIcon = R.drawable.icon_tabbar_advertising_center_top;
                this.bottomIcon = R.drawable.icon_tabbar_advertising_center_bottom;
                this.tabType = "advertisingCenterTab";
                this.url = url;
                this.isLogin = true;
                // Set explicitly to true, matching the field default, so index 20 ends with both
                // flags true, unlike indexes 8 to 19.
                this.isShowBottomMenu = true;
                break;
        }
    }

    /**
     * Gradient form: it uses the same index mapping and title-color fallbacks as the six-argument
     * index constructor, but each case 1 to 20 also sets topIcon and bottomIcon, and it stores
     * isTint and four gradient colors. Example: tab_index 1 with isTint true gives tabType
     * "homeTab", the index top and bottom drawables, isLogin false, isShowBottomMenu true and
     * isTint true.
     */
    public TabMenuModel(int id, String name, int tab_index, String titleDefaultColor, String titleSelectColor, String url, String selectTopColor, String selectBottomColor, String defaultTopColor, String defaultBottomColor, boolean isTint) {
        // Stored unconditionally, so it holds even when tab_index matches no case.
        this.isTint = isTint;
        this.id = id;
        this.name = name;
        // An empty or null title color falls back to "#777777" here, unlike the gradient colors
        // assigned after the switch.
        this.titleDefaultColor = TextUtils.isEmpty(titleDefaultColor) ? this.titleDefaultColor : titleDefaultColor;
        this.titleSelectColor = TextUtils.isEmpty(titleSelectColor) ? this.titleSelectColor : titleSelectColor;
        // There is no default branch. An index outside 1 to 20 leaves the icons at 0 and tabType
        // and url null, while the title colors, gradient colors and isTint are still stored.
        switch (tab_index) {
            case 1://首页
                this.iconNormal = R.drawable.icon_tabbar_index;
                this.iconSelected = R.drawable.icon_tabbar_index_select;
                this.topIcon = R.drawable.icon_tabbar_index_top;
                this.bottomIcon = R.drawable.icon_tabbar_index_bottom;
                this.tabType = "homeTab";
                this.url = url;
                break;
            case 2://商城
                this.iconNormal = R.drawable.icon_tabbar_shop;
                this.iconSelected = R.drawable.icon_tabbar_shop_select;
                this.topIcon = R.drawable.icon_tabbar_shop_top;
                this.bottomIcon = R.drawable.icon_tabbar_shop_bottom;
                this.tabType = "shopTab";
                this.url = url;
                break;
            case 3://精彩视频
                this.iconNormal = R.drawable.icon_tabbar_short_video;
                this.iconSelected = R.drawable.icon_tabbar_short_video_select;
                this.topIcon = R.drawable.icon_tabbar_short_video_top;
                this.bottomIcon = R.drawable.icon_tabbar_short_video_bottom;
                this.tabType = "wonderfulVideoTab";
                this.url = url;
                break;
            case 4://短视频
                this.iconNormal = R.drawable.icon_tabbar_wonderful_video;
                this.iconSelected = R.drawable.icon_tabbar_wonderful_video_select;
                this.topIcon = R.drawable.icon_tabbar_wonderful_video_top;
                this.bottomIcon = R.drawable.icon_tabbar_wonderful_video_bottom;
                this.tabType = "shortVideoTab";
                this.url = url;
                break;
            case 5://微社区
                this.iconNormal = R.drawable.icon_tabbar_community;
                this.iconSelected = R.drawable.icon_tabbar_community_select;
                this.topIcon = R.drawable.icon_tabbar_community_top;
                this.bottomIcon = R.drawable.icon_tabbar_community_bottom;
                this.tabType = "communityTab";
                this.url = url;
                break;
            case 6://学院
                this.iconNormal = R.drawable.icon_tabbar_college;
                this.iconSelected = R.drawable.icon_tabbar_college_select;
                this.topIcon = R.drawable.icon_tabbar_college_top;
                this.bottomIcon = R.drawable.icon_tabbar_college_bottom;
                this.tabType = "collegeTab";
                this.url = url;
                break;
            case 7://个人中心
                this.iconNormal = R.drawable.icon_tabbar_mine;
                this.iconSelected = R.drawable.icon_tabbar_mine_select;
                this.topIcon = R.drawable.icon_tabbar_mine_top;
                this.bottomIcon = R.drawable.icon_tabbar_mine_bottom;
                this.tabType = "mineTab";
                this.url = url;
                // Index 7 sets only isLogin here; isShowBottomMenu keeps its default of true.
                this.isLogin = true;
                break;
            case 8://自有商城
                this.iconNormal = R.drawable.icon_tabbar_self_shop;
                this.iconSelected = R.drawable.icon_tabbar_self_shop_select;
                this.topIcon = R.drawable.icon_tabbar_self_shop_top;
                this.bottomIcon = R.drawable.icon_tabbar_self_shop_bottom;
                this.tabType = "selfShopTab";
                this.url = url;
                this.isLogin = true;
                this.isShowBottomMenu = false;
                break;
            case 9://短视频H5
                // Index 9 uses the same short_video drawables as index 3, so only tabType and the
                // flags tell the two apart.
                this.iconNormal = R.drawable.icon_tabbar_short_video;
                this.iconSelected = R.drawable.icon_tabbar_short_video_select;
                this.topIcon = R.drawable.icon_tabbar_short_video_top;
                this.bottomIcon = R.drawable.icon_tabbar_short_video_bottom;
                this.tabType = "shortVideoH5Tab";
                this.url = url;
                this.isLogin = true;
                this.isShowBottomMenu = false;
                break;
            case 10://直播
                this.iconNormal = R.drawable.icon_tabbar_live;
                this.iconSelected = R.drawable.icon_tabbar_live_select;
                this.topIcon = R.drawable.icon_tabbar_live_top;
                this.bottomIcon = R.drawable.icon_tabbar_live_bottom;
                this.tabType = "liveH5Tab";
                this.url = url;
                this.isLogin = true;
                this.isShowBottomMenu = false;
                break;
            case 11://微社区H5
                this.iconNormal = R.drawable.icon_tabbar_micro_community;
                this.iconSelected = R.drawable.icon_tabbar_micro_community_select;
                this.topIcon = R.drawable.icon_tabbar_micro_community_top;
                this.bottomIcon = R.drawable.icon_tabbar_micro_community_bottom;
                this.tabType = "microCommunityH5Tab";
                this.url = url;
                this.isLogin = true;
                this.isShowBottomMenu = false;
                break;
            case 12://商城H5
                this.iconNormal = R.drawable.icon_tabbar_shop_h5;
                this.iconSelected = R.drawable.icon_tabbar_shop_h5_select;
                this.topIcon = R.drawable.icon_tabbar_shop_h5_top;
                this.bottomIcon = R.drawable.icon_tabbar_shop_h5_bottom;
                this.tabType = "shopH5Tab";
                this.url = url;
                this.isLogin = true;
                this.isShowBottomMenu = false;
                break;
            case 13://酒店
                this.iconNormal = R.drawable.icon_tabbar_hotel;
                this.iconSelected = R.drawable.icon_tabbar_hotel_select;
                this.topIcon = R.drawable.icon_tabbar_hotel_top;
                this.bottomIcon = R.drawable.icon_tabbar_hotel_bottom;
                this.tabType = "hotelH5Tab";
                this.url = url;
                this.isLogin = true;
                this.isShowBottomMenu = false;
                break;
            case 14://培训社
                this.iconNormal = R.drawable.icon_tabbar_factionalism;
                this.iconSelected = R.drawable.icon_tabbar_factionalism_select;
                this.topIcon = R.drawable.icon_tabbar_factionalism_top;
                this.bottomIcon = R.drawable.icon_tabbar_factionalism_bottom;
                this.tabType = "factionalismH5Tab";
                this.url = url;
                this.isLogin = true;
                this.isShowBottomMenu = false;
                break;
            case 15://课程
                this.iconNormal = R.drawable.icon_tabbar_course;
                this.iconSelected = R.drawable.icon_tabbar_course_select;
                this.topIcon = R.drawable.icon_tabbar_course_top;
                this.bottomIcon = R.drawable.icon_tabbar_course_bottom;
                this.tabType = "courseH5Tab";
                this.url = url;
                this.isLogin = true;
                this.isShowBottomMenu = false;
                break;
            case 16://新闻
                this.iconNormal = R.drawable.icon_tabbar_article;
                this.iconSelected = R.drawable.icon_tabbar_article_select;
                this.topIcon = R.drawable.icon_tabbar_article_top;
                this.bottomIcon = R.drawable.icon_tabbar_article_bottom;
                this.tabType = "articleH5Tab";
                this.url = url;
                this.isLogin = true;
                this.isShowBottomMenu = false;
                break;
            case 17://项目
                this.iconNormal = R.drawable.icon_tabbar_project;
                this.iconSelected = R.drawable.icon_tabbar_project_select;
                this.topIcon = R.drawable.icon_tabbar_project_top;
                this.bottomIcon = R.drawable.icon_tabbar_project_bottom;
                this.tabType = "projectH5Tab";
                this.url = url;
                this.isLogin = true;
                this.isShowBottomMenu = false;
                break;
            case 18://推广中心
                this.iconNormal = R.drawable.icon_tabbar_promotion_center;
                this.iconSelected = R.drawable.icon_tabbar_promotion_center_select;
                this.topIcon = R.drawable.icon_tabbar_promotion_center_top;
                this.bottomIcon = R.drawable.icon_tabbar_promotion_center_bottom;
                this.tabType = "promotionCenterH5Tab";
                this.url = url;
                this.isLogin = true;
                this.isShowBottomMenu = false;
                break;
            case 19://会员中心
                this.iconNormal = R.drawable.icon_tabbar_member_center;
                this.iconSelected = R.drawable.icon_tabbar_member_center_select;
                this.topIcon = R.drawable.icon_tabbar_member_center_top;
                this.bottomIcon = R.drawable.icon_tabbar_member_center_bottom;
                this.tabType = "memberCenterH5Tab";
                this.url = url;
                this.isLogin = true;
                this.isShowBottomMenu = false;
                break;
            case 20://广告中心
                this.iconNormal = R.drawable.icon_tabbar_advertising_center;
                this.iconSelected = R.drawable.icon_tabbar_advertising_center_select;
                this.topIcon = R.drawable.icon_tabbar_advertising_center_top;
                this.bottomIcon = R.drawable.icon_tabbar_advertising_center_bottom;
                this.tabType = "advertisingCenterTab";
                this.url = url;
                this.isLogin = true;
                // Index 20 keeps the bottom menu shown while still setting isLogin.
                this.isShowBottomMenu = true;
                break;
        }
        // Runs after the switch with no isEmpty check, so a null or empty argument replaces the
        // hex default. For example, passing null for selectTopColor makes getSelectTopColor return
        // null instead of "#9B8467".
        this.selectTopColor = selectTopColor;
        this.selectBottomColor = selectBottomColor;
        this.defaultTopColor = defaultTopColor;
        this.defaultBottomColor = defaultBottomColor;
    }

    /**
     * URL-image form: it keeps the image URLs and sets only tabType and the flags for each index.
     * No drawable ids are assigned, so iconNormal, iconSelected, topIcon and bottomIcon stay 0.
     * The url argument is kept only for indexes 8 to 20; for indexes 1 to 7 it is dropped and
     * getUrl returns null. Example: tab_index 5 with url u yields "communityTab", url null,
     * isLogin false and isShowBottomMenu true.
     */
    public TabMenuModel(int id, String name, int tab_index, String url,
                        String select_image_url, String default_image_url,
                        String titleDefaultColor, String titleSelectColor) {
        this.id = id;
        this.name = name;
        this.select_image_url = select_image_url;
        this.default_image_url = default_image_url;
        // Assigned directly with no isEmpty fallback, so a null argument replaces the "#777777"
        // default, unlike in the two index constructors above.
        this.titleDefaultColor = titleDefaultColor;
        this.titleSelectColor = titleSelectColor;
        switch (tab_index) {
            case 1://首页
                this.tabType = "homeTab";
                break;
            case 2://商城
                this.tabType = "shopTab";
                break;
            case 3://精彩视频
                this.tabType = "wonderfulVideoTab";
                break;
            case 4://短视频
                this.tabType = "shortVideoTab";
                break;
            case 5://微社区
                this.tabType = "communityTab";
                break;
            case 6://学院
                this.tabType = "collegeTab";
                break;
            case 7://个人中心
                this.tabType = "mineTab";
                // Index 7 sets isLogin without storing url, so this tab gets no url from this
                // constructor.
                this.isLogin = true;
                break;
            case 8://自有商城
                this.tabType = "selfShopTab";
                // From index 8 on, the url is stored along with the flags.
                this.url = url;
                this.isLogin = true;
                this.isShowBottomMenu = false;
                break;
            case 9://短视频H5
                this.tabType = "shortVideoH5Tab";
                this.url = url;
                this.isLogin = true;
                this.isShowBottomMenu = false;
                break;
            case 10://直播
                this.tabType = "liveH5Tab";
                this.url = url;
                this.isLogin = true;
                this.isShowBottomMenu = false;
                break;
            case 11://微社区H5
                this.tabType = "microCommunityH5Tab";
                this.url = url;
                this.isLogin = true;
                this.isShowBottomMenu = false;
                break;
            case 12://商城H5
                this.tabType = "shopH5Tab";
                this.url = url;
                this.isLogin = true;
                this.isShowBottomMenu = false;
                break;
            case 13://酒店
                this.tabType = "hotelH5Tab";
                this.url = url;
                this.isLogin = true;
                this.isShowBottomMenu = false;
                break;
            case 14://培训社
                this.tabType = "factionalismH5Tab";
                this.url = url;
                this.isLogin = true;
                this.isShowBottomMenu = false;
                break;
            case 15://课程
                this.tabType = "courseH5Tab";
                this.url = url;
                this.isLogin = true;
                this.isShowBottomMenu = false;
                break;
            case 16://新闻
                this.tabType = "articleH5Tab";
                this.url = url;
                this.isLogin = true;
                this.isShowBottomMenu = false;
                break;
            case 17://项目
                this.tabType = "projectH5Tab";
                this.url = url;
                this.isLogin = true;
                this.isShowBottomMenu = false;
                break;
            case 18://推广中心
                this.tabType = "promotionCenterH5Tab";
                this.url = url;
                this.isLogin = true;
                this.isShowBottomMenu = false;
                break;
            case 19://会员中心
                this.tabType = "memberCenterH5Tab";
                this.url = url;
                this.isLogin = true;
                this.isShowBottomMenu = false;
                break;
            case 20://广告中心
                this.tabType = "advertisingCenterTab";
                this.url = url;
                this.isLogin = true;
                this.isShowBottomMenu = true;
                break;
        }
    }

    /**
     * Returns the caller's id, not the tab index used by the switch constructors.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A value of 0 means no drawable was assigned, either because the URL-image constructor was
     * used or because the index was unmatched.
     */
    public int getIconNormal() {
        return iconNormal;
    }

    public void setIconNormal(int iconNormal) {
        this.iconNormal = iconNormal;
    }

    public int getIconSelected() {
        return iconSelected;
    }

    public void setIconSelected(int iconSelected) {
        this.iconSelected = iconSelected;
    }

    /**
     * Null when the index matched no case or when a direct constructor received null.
     */
    public String getTabType() {
        return tabType;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    /**
     * Null until setFragment is called, since no constructor assigns it.
     */
    public BaseMenuFragment getFragment() {
        return fragment;
    }

    /**
     * Replaces any earlier fragment; the model only holds the reference.
     */
    public void setFragment(BaseMenuFragment fragment) {
        this.fragment = fragment;
    }


    /**
     * Returns "#777777" unless replaced. Only the URL-image constructor and the setter can make it
     * null or empty.
     */
    public String getTitleDefaultColor() {
        return titleDefaultColor;
    }

    public void setTitleDefaultColor(String titleDefaultColor) {
        this.titleDefaultColor = titleDefaultColor;
    }

    public String getTitleSelectColor() {
        return titleSelectColor;
    }

    /**
     * Stores the value unchecked, with none of the empty-string fallback used in the index
     * constructors.
     */
    public void setTitleSelectColor(String titleSelectColor) {
        this.titleSelectColor = titleSelectColor;
    }

    /**
     * True for indexes 7 to 20 from each of the three index constructors, or as passed to the
     * direct constructor that takes it.
     */
    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    /**
     * False only for indexes 8 to 19 from the index constructors, or after
     * setShowBottomMenu(false).
     */
    public boolean isShowBottomMenu() {
        return isShowBottomMenu;
    }

    public void setShowBottomMenu(boolean showBottomMenu) {
        isShowBottomMenu = showBottomMenu;
    }

    /**
     * Null for the direct constructors, for unmatched indexes, and for indexes 1 to 7 from the
     * URL-image constructor.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Non-zero for each index 1 to 20 from the gradient constructor, but only for index 20 from
     * the index constructor without gradient colors.
     */
    public int getTopIcon() {
        return topIcon;
    }

    public void setTopIcon(int topIcon) {
        this.topIcon = topIcon;
    }

    public int getBottomIcon() {
        return bottomIcon;
    }

    public void setBottomIcon(int bottomIcon) {
        this.bottomIcon = bottomIcon;
    }

    /**
     * False unless the gradient constructor built the tab or setTint changed it.
     */
    public boolean isTint() {
        return isTint;
    }

    public void setTint(boolean tint) {
        isTint = tint;
    }

    /**
     * Keeps its "#9B8467" default except after the gradient constructor, which may store null or
     * empty.
     */
    public String getSelectTopColor() {
        return selectTopColor;
    }

    public void setSelectTopColor(String selectTopColor) {
        this.selectTopColor = selectTopColor;
    }

    public String getSelectBottomColor() {
        return selectBottomColor;
    }

    public void setSelectBottomColor(String selectBottomColor) {
        this.selectBottomColor = selectBottomColor;
    }

    /**
     * defaultTopColor and defaultBottomColor both default to the same "#DFC19C", so they differ
     * only if the gradient constructor or a setter changes one of them.
     */
    public String getDefaultTopColor() {
        return defaultTopColor;
    }

    public void setDefaultTopColor(String defaultTopColor) {
        this.defaultTopColor = defaultTopColor;
    }

    public String getDefaultBottomColor() {
        return defaultBottomColor;
    }

    public void setDefaultBottomColor(String defaultBottomColor) {
        this.defaultBottomColor = defaultBottomColor;
    }

    /**
     * Null unless set by the URL-image constructor or by the setter.
     */
    public String getSelect_image_url() {
        return select_image_url;
    }

    public void setSelect_image_url(String select_image_url) {
        this.select_image_url = select_image_url;
    }

    public String getDefault_image_url() {
        return default_image_url;
    }

    public void setDefault_image_url(String default_image_url) {
        this.default_image_url = default_image_url;
    }

    /**
     * Lists thirteen fields and leaves out the four gradient colors, isTint and both image URLs.
     * The fragment appears through its own toString, or as "null" when none is attached.
     */
    @Override
    public String toString() {
        return "TabMenuModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", iconNormal=" + iconNormal +
                ", iconSelected=" + iconSelected +
                ", topIcon=" + topIcon +
                ", bottomIcon=" + bottomIcon +
                ", tabType='" + tabType + '\'' +
                ", titleDefaultColor='" + titleDefaultColor + '\'' +
                ", titleSelectColor='" + titleSelectColor + '\'' +
                ", fragment=" + fragment +
                ", isLogin=" + isLogin +
                ", isShowBottomMenu=" + isShowBottomMenu +
                ", url='" + url + '\'' +
                '}';
    }
}
