package com.rennolix.tjp.fragment.goods;

import com.rennolix.tjp.biyingniao.utils.goods.v3.BynPddGoodsUtilsV3;

/**
 * Search results of the 拼多多 channel (platform 2): a keyword search asks for this platform's
 * goods; other search types keep the base's Taobao searches.
 */
public class GoodsListBySearchFragmentPdd extends GoodsListBySearchFragment {

    @Override
    public void getGoods() {
        // Only a keyword search goes to this platform's request, with page, keyword and sort.
        // Every other search type uses the base's request.
        if (searchType == SEARCH_TYPE_KEYWORD) {
            BynPddGoodsUtilsV3.getInstance(getContext()).getGoodsByKeyWord(page, searchValue, sort, this);
        } else {
            super.getGoods();
        }
    }
}
