/*
 * Holds the path strings for the app's screens as constants, so every place that names a screen
 * uses one shared value instead of repeating the literal. Each value is "/activity/" followed by a
 * screen name.
 */
package com.rennolix.tjp.utils;

public class RouterUtils {

     /**
      * A path only matches where the same string is used on both sides, so changing a value here
      * changes every place that refers to the constant.
      */
     public static final String ROUTER_COLLECT_ACTIVITY = "/activity/CollectActivity";//收藏
     /**
      * The path here is RouterEssayListActivity, which differs from the constant's name. The two
      * essay-list constants carry the same comment but name different paths.
      */
     public static final String ROUTER_ESSAY_LIST_ACTIVITY = "/activity/RouterEssayListActivity";//文章列表
     public static final String ROUTER_ESSAY_LIST_BY_ID_ACTIVITY = "/activity/EssayListByIdActivity";//文章列表
     public static final String ROUTER_ESSAY_INFO_ACTIVITY = "/activity/EssayInfoActivity";//文章详情
     public static final String ROUTER_AI_SEARCH_OTHER_ACTIVITY = "/activity/AiSearchOtherActivity";
     public static final String ROUTER_AI_SEARCH_ACTIVITY = "/activity/AiSearchActivity";
     public static final String ROUTER_AI_CHANGE_LINK_ACTIVITY = "/activity/AiChangeLinkActivity";
     public static final String ROUTER_GOODS_LIST_BY_SEARCH_ACTIVITY = "/activity/GoodsListBySearchActivity";//商品列表
     public static final String ROUTER_GOODS_INFO_ACTIVITY = "/activity/GoodsInfoActivity";//商品详情
     public static final String ROUTER_GOODS_LIST_BY_CATEGORY_ACTIVITY = "/activity/GoodsListByCategoryActivity";//商品列表
     public static final String ROUTER_GOODS_IMG_ACTIVITY = "/activity/GoodsImgActivity";//商品图片
     public static final String ROUTER_MY_POSTER_ACTIVITY = "/activity/MyPosterActivity";//我的海报
     public static final String ROUTER_SHARE_ACTIVITY = "/activity/ShareActivity";//分享
     /**
      * A plain main-screen path and a Yz one (ROUTER_YZ_MAIN_ACTIVITY) both exist.
      */
     public static final String ROUTER_MAIN_ACTIVITY = "/activity/MainActivity";
     public static final String ROUTER_MY_EARNINGS_ACTIVITY = "/activity/MyEarningsActivity";
     public static final String ROUTER_TARGET_ACTIVITY = "/activity/TargetActivity";
     public static final String ROUTER_REGISTER_ACTIVITY = "/activity/RegisterActivity";
     public static final String ROUTER_SEARCH_MAIN_ACTIVITY = "/activity/SearchMainActivity";
     public static final String ROUTER_START_ACTIVITY = "/activity/StartActivity";
     public static final String ROUTER_SETTING_ACTIVITY = "/activity/SettingActivity";
     public static final String ROUTER_PRIVACY_AGREEMENT_ACTIVITY = "/activity/PrivacyAgreementActivity";
     public static final String ROUTER_USER_AGREEMENT_ACTIVITY = "/activity/UserAgreementActivity";
     public static final String ROUTER_CANCELLATION_ACTIVITY = "/activity/CancellationActivity";
     public static final String ROUTER_UPDATE_APP_ACTIVITY = "/activity/UpdateAppActivity";
     /**
      * As with the essay list, this path carries a Router prefix that the constant name lacks.
      */
     public static final String ROUTER_WEB_ACTIVITY = "/activity/RouterWebActivity";
     public static final String ROUTER_COUPON_ORDER_ACTIVITY = "/activity/CouponOrderActivity";
     public static final String ROUTER_COUPON_INFO_ACTIVITY = "/activity/CouponInfoActivity";
     public static final String ROUTER_COUPON_LIST_ACTIVITY = "/activity/CouponListActivity";
     public static final String ROUTER_COUPON_USE_INFO_ACTIVITY = "/activity/CouponUseInfoActivity";
     public static final String ROUTER_MINE_ACTIVITY = "/activity/MineActivity";
     public static final String ROUTER_COUPON_INDEX_ACTIVITY = "/activity/CouponIndexActivity";
     public static final String ROUTER_COMMUNITY_ACTIVITY = "/activity/CommunityActivity";
     public static final String ROUTER_SHARE_GOODS_ACTIVITY = "/activity/ShareGoodsActivity";
     /**
      * The Yz shop path also has a Router prefix in its screen name.
      */
     public static final String ROUTER_YZ_SHOP_ACTIVITY = "/activity/RouterYzShopActivity";
     public static final String ROUTER_ORDER_ACTIVITY = "/activity/OrderActivity";
     public static final String ROUTER_LOGIN_ACTIVITY = "/activity/LoginActivity";
     public static final String ROUTER_CATEGORY_ACTIVITY = "/activity/CategoryActivity";
     /**
      * Constants with YZ in the name hold paths for screens whose names begin with Yz, kept beside
      * unprefixed ones such as ROUTER_LOGIN_ACTIVITY.
      */
     public static final String ROUTER_YZ_LOGIN_ACTIVITY = "/activity/YzLoginActivity";
     /**
      * MessageReceiver opens YzMessageActivity by its class in an Intent, not through this path.
      */
     public static final String ROUTER_YZ_MESSAGE_ACTIVITY = "/activity/YzMessageActivity";
     public static final String ROUTER_YZ_REGISTER_ACTIVITY = "/activity/YzRegisterActivity";
     public static final String ROUTER_TRANSFORM_ACTIVITY = "/activity/TransformActivity";
     public static final String ROUTER_YZ_MY_POSTER_ACTIVITY = "/activity/YzMyPosterActivity";
     public static final String ROUTER_YZ_MY_EARNINGS_ACTIVITY = "/activity/YzMyEarningsActivity";
     public static final String ROUTER_YZ_SHARE_ACTIVITY = "/activity/YzShareActivity";
     public static final String ROUTER_YZ_ORDER_ACTIVITY = "/activity/YzOrderActivity";
     public static final String ROUTER_YZ_PROMOTE_ORDER_ACTIVITY = "/activity/YzPromoteOrderActivity";
     public static final String ROUTER_YZ_ESSAY_ACTIVITY = "/activity/YzEssayActivity";
     public static final String ROUTER_YZ_WITHDRAWAL_ACTIVITY = "/activity/YzWithdrawalActivity";
     public static final String ROUTER_YZ_MAIN_ACTIVITY = "/activity/YzMainActivity";
     public static final String ROUTER_YZ_FANS_ACTIVITY = "/activity/YzFansActivity";
     /**
      * The path is spelled WebOrcImage, so any code that names this route has to spell it the same
      * way.
      */
     public static final String ROUTER_YZ_WEB_ORC_IMAGE_ACTIVITY = "/activity/YzWebOrcImageActivity";
     public static final String ROUTER_ADVERTISING_ACTIVITY = "/activity/AdvertisingActivity";

}
