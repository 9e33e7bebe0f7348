/*
 * Holds one order as parsed from a reply; amounts and created_at stay strings as sent, so sums
 * need parsing first, and status uses the codes YzOrderUtils.getOrder filters by, where 0 asks for
 * all.
 */
package com.rennolix.tjp.yunzhong.model.order;

/**
 * One commission order; status 1 pending, 2 settled, -1 failed.
 */
public class YzOrderModel {
    private String order_id;
    private int status;
    private String title;
    private String pay_amount;
    private String commission;
    private String created_at;

    public String getOrder_id() {
        return order_id;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public String getCommission() {
        return commission;
    }

    public String getCreated_at() {
        return created_at;
    }
}
