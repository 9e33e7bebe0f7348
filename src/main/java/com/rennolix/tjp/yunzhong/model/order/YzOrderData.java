/*
 * Wraps a page's order list; data stays null when the reply has no such key.
 */
package com.rennolix.tjp.yunzhong.model.order;

import java.util.List;

/**
 * One page of orders.
 */
public class YzOrderData {
    private List<YzOrderModel> data;

    public List<YzOrderModel> getData() {
        return data;
    }
}
