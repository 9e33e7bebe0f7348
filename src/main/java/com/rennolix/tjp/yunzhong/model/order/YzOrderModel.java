package com.rennolix.tjp.yunzhong.model.order;

/**
 * One commission order; status 1 pending, 2 settled, -1 failed.
 */
public class YzOrderModel {
    private String order_id;
    private int status;

    public String getOrder_id() {
        return order_id;
    }

    public int getStatus() {
        return status;
    }
}
