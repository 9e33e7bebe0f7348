package com.rennolix.tjp.fragment.search;

/**
 * The Taobao page of the search home: its hot words and the search history.
 */
public class SearchHotFragmentByTaoBao extends SearchHotFragment {
}
