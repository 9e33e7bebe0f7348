package com.rennolix.tjp.biyingniao.model.collect;

import java.util.List;

/**
 * One page of the member's collected goods.
 */
public class BynCollectData {
    private List<BynCollectModel> data;
    /**
     * has_next false marks the last page.
     */
    private boolean has_next;

    public List<BynCollectModel> getData() {
        return data;
    }

    public boolean isHas_next() {
        return has_next;
    }
}
