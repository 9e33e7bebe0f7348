package com.rennolix.tjp.yunzhong.model.target;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Target of a keyword search (target type -1): the keyword to search goods with. Other keys of a
 * target are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class YzTargetType implements Serializable {
    /**
     * Null when the target has no keyword key. Other keys are skipped instead of failing the
     * parse.
     */
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
