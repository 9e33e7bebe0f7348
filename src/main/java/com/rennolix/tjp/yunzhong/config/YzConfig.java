/*
 * Holds shared constants: the default dialling area code, a server API path ending in an empty
 * route parameter for a route name to follow, and display labels for order filters and promotion
 * order levels.
 */
package com.rennolix.tjp.yunzhong.config;

public class YzConfig {

    // 默认区号
    public static final String DEFAULT_AREA_CODE = "+86";

    /////////////////////////////////////////////////////
    // base config

    // base
    public static final String URL_SERVER = "/addons/yun_shop/api.php?i=9&type=9&shop_id=null&route=";

    ////////////////////////////////////////
    // order type config

    public static final String ORDER_TYPE_ALL = "全部";
    public static final String ORDER_TYPE_PENDING_SETTLEMENT = "待结算";
    public static final String ORDER_TYPE_COMPLETE_SETTLED = "已结算";
    public static final String ORDER_TYPE_FAILURE = "失效";

    /**
     * Labels for the first and second level of promotion orders.
     */
    public static final String PROMOTE_ORDER_TYPE_LEVEL_1 = "一级订单";
    public static final String PROMOTE_ORDER_TYPE_LEVEL_2 = "二级订单";


}
