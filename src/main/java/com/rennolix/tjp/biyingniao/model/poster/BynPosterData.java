package com.rennolix.tjp.biyingniao.model.poster;

import java.util.List;

/**
 * The member's invite posters, as image URLs.
 */
public class BynPosterData {
    /**
     * Image URLs; null when the reply omits the list.
     */
    private List<String> posters;

    public List<String> getPosters() {
        return posters;
    }
}
