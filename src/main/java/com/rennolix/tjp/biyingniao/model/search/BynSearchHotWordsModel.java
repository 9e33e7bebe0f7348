/*
 * One entry of BynSearchHotWords, carrying only the word's title text.
 */
package com.rennolix.tjp.biyingniao.model.search;

public class BynSearchHotWordsModel {
    private String title;

    public String getTitle() {
        return title;
    }
}
