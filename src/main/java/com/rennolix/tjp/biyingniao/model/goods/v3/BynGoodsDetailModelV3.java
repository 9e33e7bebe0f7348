/*
 * Holds one goods' detail with getters only; the fields are private, so the subclasses reach them
 * only through these getters.
 */
package com.rennolix.tjp.biyingniao.model.goods.v3;

import java.io.Serializable;
import java.util.List;

/**
 * A goods' detail as every platform sends it; the platform models add their own fields. Passed
 * between screens, so Serializable.
 */
public class BynGoodsDetailModelV3 implements Serializable {
    /**
     * Together with is_tmall it picks the icon, name and label background in BynUtils; 1 with
     * is_tmall true gives Tmall.
     */
    private int platform_id;
    private boolean is_tmall;
    private String item_id;
    private String activity_id;
    private String title;
    private String shop_name;
    private String cover_image;
    private List<String> images;
    /**
     * Yuan as text; BynUtils.isCouponEmpty treats null, empty, non-numeric or 0 as no coupon.
     */
    private String coupon_money;
    private String discount_price;
    private String price;
    private int month_sales;
    /**
     * BynUtils.isCommissionEmpty needs both this yuan text and fl_commission_amount to be above 0
     * before a commission counts.
     */
    private String fl_commission;
    private int fl_commission_amount;
    /**
     * A percentage; BynUtils.getCommission multiplies it by discount_price, so "19.90" at 5.0
     * gives 99.500, rounded down to 99 fen.
     */
    private float tk_rate;
    private String coupon_click_url;

    public int getPlatform_id() {
        return platform_id;
    }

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

    public List<String> getImages() {
        return images;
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

    public String getCoupon_click_url() {
        return coupon_click_url;
    }
}
