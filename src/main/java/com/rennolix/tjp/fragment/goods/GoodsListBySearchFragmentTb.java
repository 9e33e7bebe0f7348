package com.rennolix.tjp.fragment.goods;

/**
 * Search results of the 淘宝 channel (platform 1): the base's Taobao searches.
 */
public class GoodsListBySearchFragmentTb extends GoodsListBySearchFragment {
}
