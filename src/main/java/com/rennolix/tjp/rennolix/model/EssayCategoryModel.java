package com.rennolix.tjp.rennolix.model;

import java.util.List;

/**
 * A college category with its first essays; id is what the essay list by category asks for.
 */
public class EssayCategoryModel {
    private int id;
    private String title;
    /**
     * Holds only the first essays of the category. The full list is asked for by id.
     */
    private List<EssayModel> content;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<EssayModel> getContent() {
        return content;
    }
}
