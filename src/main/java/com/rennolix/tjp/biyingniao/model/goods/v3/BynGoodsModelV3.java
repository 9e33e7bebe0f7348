/*
 * A list entry with the detail's fields except images and coupon_click_url, kept as a separate
 * class: it shares no supertype with BynGoodsDetailModelV3, so neither can stand in for the other.
 */
package com.rennolix.tjp.biyingniao.model.goods.v3;

import java.io.Serializable;

/**
 * One goods of a V3 list. Prices are yuan, fl_commission_amount is fen, tk_rate a percentage.
 */
public class BynGoodsModelV3 implements Serializable {
    private int platform_id;
    private boolean is_tmall;
    private String item_id;
    private String activity_id;
    private String title;
    private String shop_name;
    private String cover_image;
    /**
     * Text, not a number, so BynUtils.isCouponEmpty parses it; "0.00" has signum 0 and counts as
     * no coupon.
     */
    private String coupon_money;
    private String discount_price;
    private String price;
    private int month_sales;
    private String fl_commission;
    /**
     * In fen; BynUtils.changeF2Y turns 250 into 2.5 yuan.
     */
    private int fl_commission_amount;
    private float tk_rate;

    public int getPlatform_id() {
        return platform_id;
    }

    /**
     * The doubled Is comes from the field name is_tmall; renaming the getter changes the bean
     * property name.
     */
    public boolean isIs_tmall() {
        return is_tmall;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public String getTitle() {
        return title;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getCover_image() {
        return cover_image;
    }

    public String getCoupon_money() {
        return coupon_money;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public String getPrice() {
        return price;
    }

    public int getMonth_sales() {
        return month_sales;
    }

    public String getFl_commission() {
        return fl_commission;
    }

    public int getFl_commission_amount() {
        return fl_commission_amount;
    }

    public float getTk_rate() {
        return tk_rate;
    }
}
