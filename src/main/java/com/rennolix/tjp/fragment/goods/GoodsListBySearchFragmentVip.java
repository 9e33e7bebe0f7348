package com.rennolix.tjp.fragment.goods;

/**
 * Search results of the 唯品会 channel. The goods API serves no 唯品会 platform, so it keeps the
 * base's Taobao searches.
 */
public class GoodsListBySearchFragmentVip extends GoodsListBySearchFragment {
}
