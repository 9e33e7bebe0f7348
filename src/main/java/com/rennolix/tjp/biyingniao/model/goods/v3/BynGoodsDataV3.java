package com.rennolix.tjp.biyingniao.model.goods.v3;

import java.util.List;

/**
 * One page of a V3 goods list; has_next tells whether a later page holds more.
 */
public class BynGoodsDataV3 {
    private List<BynGoodsModelV3> data;
    /**
     * has_next false marks the last page, which may still hold goods.
     */
    private boolean has_next;

    public List<BynGoodsModelV3> getData() {
        return data;
    }

    public boolean isHas_next() {
        return has_next;
    }
}
