package com.rennolix.tjp.adapter.goods;

import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsModelV3;

/**
 * Tap on a goods row or card: the adapter position and the row's goods.
 */
public interface GoodsItemCallback {
    /**
     * position is within the calling adapter's own list.
     */
    void itemCallback(int position, BynGoodsModelV3 model);
}
