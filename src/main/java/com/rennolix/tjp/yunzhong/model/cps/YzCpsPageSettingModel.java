package com.rennolix.tjp.yunzhong.model.cps;

import com.rennolix.tjp.decoration.model.menu.DecorateBottomMenuModel;

import java.util.List;

/**
 * The shop's page setting as the bottom menu and title bar read it. type 1 is the colour menu of
 * bottom_menu, the page setting's own kind, so it is the default when the JSON carries no type;
 * YzThemeUtils sets 2 for the decorated menu, whose tabs it puts in decorateBottomMenuModels.
 */
public class YzCpsPageSettingModel {
    /**
     * Initialised here rather than left at 0, so a response without a type key still yields the
     * colour menu.
     */
    private int type = 1;
    private List<BottomMenuModel> bottom_menu;
    private String bottom_default_color;
    private String bottom_select_color;
    private int bottom_button_color_open_state;
    private String top_color;
    private int top_color_open_state;
    /**
     * Not filled from the page setting JSON itself. It is set through setDecorateBottomMenuModels
     * together with setType(2) for the decorated menu.
     */
    private List<DecorateBottomMenuModel> decorateBottomMenuModels;

    public int getType() {
        return type;
    }

    /**
     * Changing type does not touch bottom_menu or decorateBottomMenuModels. Keep the matching list
     * filled for the type set here.
     */
    public void setType(int type) {
        this.type = type;
    }

    public List<BottomMenuModel> getBottom_menu() {
        return bottom_menu;
    }

    public String getBottom_default_color() {
        return bottom_default_color;
    }

    public String getBottom_select_color() {
        return bottom_select_color;
    }

    public int getBottom_button_color_open_state() {
        return bottom_button_color_open_state;
    }

    public String getTop_color() {
        return top_color;
    }

    public int getTop_color_open_state() {
        return top_color_open_state;
    }

    public List<DecorateBottomMenuModel> getDecorateBottomMenuModels() {
        return decorateBottomMenuModels;
    }

    public void setDecorateBottomMenuModels(List<DecorateBottomMenuModel> decorateBottomMenuModels) {
        this.decorateBottomMenuModels = decorateBottomMenuModels;
    }

    /**
     * One tab of the colour menu: its tab type, page url and the gradient colours of its icon.
     */
    public static class BottomMenuModel {
        private String title;
        private int type;
        private String url;
        /**
         * Each icon is a top-to-bottom gradient: one colour pair for the selected state, one for
         * the default state.
         */
        private String select_top_color;
        private String select_bottom_color;
        private String default_top_color;
        private String default_bottom_color;

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getSelect_top_color() {
            return select_top_color;
        }

        public String getSelect_bottom_color() {
            return select_bottom_color;
        }

        public String getDefault_top_color() {
            return default_top_color;
        }

        public String getDefault_bottom_color() {
            return default_bottom_color;
        }
    }
}
