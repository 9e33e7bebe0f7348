package com.rennolix.tjp.decoration.view.topmenu.data;

import com.rennolix.tjp.biyingniao.model.category.v3.BynCategoryModelV3;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of the top category menu: the categories it lists (a list the view adds its "首页"
 * entry to).
 */
public class RemoteData {
    /**
     * The list starts empty, so it is null only when the settings hold an explicit null.
     */
    private List<BynCategoryModelV3> app_data = new ArrayList<>();

    public List<BynCategoryModelV3> getApp_data() {
        return app_data;
    }
}
