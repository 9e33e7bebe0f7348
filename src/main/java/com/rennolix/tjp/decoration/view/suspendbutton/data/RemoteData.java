package com.rennolix.tjp.decoration.view.suspendbutton.data;

import java.util.List;

/**
 * Settings of the floating buttons (U_suspendbutton): button size and distance from the bottom in
 * dp, the side ("right" or left), and the buttons with their icons and layout styles.
 */
public class RemoteData {
    private int button_size;
    private String position_location;
    private int over_bottom;
    /**
     * This is a nested object in the settings, not an array, and it is null when left out.
     */
    private ButtonList list;

    public int getButton_size() {
        return button_size;
    }

    public String getPosition_location() {
        return position_location;
    }

    public int getOver_bottom() {
        return over_bottom;
    }

    public ButtonList getList() {
        return list;
    }

    /**
     * The buttons: distance from the edge in dp, the icons of the shut (unfold) and open (fold)
     * main button, choose_style "1" (always spread in a line) or folding, then show_style "1" (a
     * line) or a fan.
     */
    public static class ButtonList {
        private int button_padding;
        private String fold_button;
        private String unfold_button;
        /**
         * Both styles are Strings, so compare them with equals("1"), not ==.
         */
        private String choose_style;
        private String show_style;
        /**
         * There is no initial value, so this is null when the settings give no buttons.
         */
        private List<ButtonInfo> list;

        public int getButton_padding() {
            return button_padding;
        }

        public String getFold_button() {
            return fold_button;
        }

        public String getUnfold_button() {
            return unfold_button;
        }

        public String getChoose_style() {
            return choose_style;
        }

        public String getShow_style() {
            return show_style;
        }

        public List<ButtonInfo> getList() {
            return list;
        }
    }
}
