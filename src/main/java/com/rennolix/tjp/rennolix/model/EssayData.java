/*
 * Wraps the essay list of one page in its data field.
 */
package com.rennolix.tjp.rennolix.model;

import java.util.List;

/**
 * One page of essays.
 */
public class EssayData {
    private List<EssayModel> data;

    public List<EssayModel> getData() {
        return data;
    }
}
