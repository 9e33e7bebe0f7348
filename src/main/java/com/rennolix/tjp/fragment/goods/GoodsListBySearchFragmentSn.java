package com.rennolix.tjp.fragment.goods;

/**
 * Search results of the 苏宁 channel. The goods API serves no 苏宁 platform, so it keeps the
 * base's Taobao searches.
 */
public class GoodsListBySearchFragmentSn extends GoodsListBySearchFragment {
}
