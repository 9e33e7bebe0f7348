/*
 * Wraps the hot_search_words list; each entry carries a single title string.
 */
package com.rennolix.tjp.biyingniao.model.search;

import java.util.List;

public class BynSearchHotWords {
    private List<BynSearchHotWordsModel> hot_search_words;

    public List<BynSearchHotWordsModel> getHot_search_words() {
        return hot_search_words;
    }
}
