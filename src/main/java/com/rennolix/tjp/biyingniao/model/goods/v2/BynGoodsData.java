package com.rennolix.tjp.biyingniao.model.goods.v2;

import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsModelV3;

import java.util.List;

/**
 * A v2 goods list (recommendations, flash sales): the goods are under items.
 */
public class BynGoodsData {
    /**
     * v2 lists put goods under items, V3 pages under data; both hold BynGoodsModelV3.
     */
    private List<BynGoodsModelV3> items;
    private boolean has_next;

    public List<BynGoodsModelV3> getItems() {
        return items;
    }

    /**
     * The only setter, so the list can be replaced after parsing.
     */
    public void setItems(List<BynGoodsModelV3> items) {
        this.items = items;
    }

    public boolean isHas_next() {
        return has_next;
    }
}
