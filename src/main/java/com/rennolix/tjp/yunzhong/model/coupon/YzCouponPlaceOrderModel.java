package com.rennolix.tjp.yunzhong.model.coupon;

/**
 * The order made for a coupon purchase, handed on to the pay page.
 */
public class YzCouponPlaceOrderModel {
    /**
     * Both ids are handed to YzPayH5Activity as its extras "0" and "1".
     */
    private String order_id;
    private String order_no;

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_no() {
        return order_no;
    }
}
