package com.rennolix.tjp.yunzhong.model.category;

import java.util.List;

/**
 * The shop's category page: max_level 2 or 3, the tiles' shape and corner radius, and the tree.
 */
public class YzCategoriesData {
    private int max_level;
    private int shape;
    private int radius;
    /**
     * Top level of the tree. Each node nests its lower levels in child, up to max_level deep.
     */
    private List<YzCategoriesModel> list;

    public int getMax_level() {
        return max_level;
    }

    public int getShape() {
        return shape;
    }

    public int getRadius() {
        return radius;
    }

    public List<YzCategoriesModel> getList() {
        return list;
    }
}
