package com.rennolix.tjp.decoration.view.suspendbutton.data;

import com.rennolix.tjp.decoration.model.LinkData;

/**
 * A floating button: its icon and where a tap goes; is_minApp "3" dials its phone number.
 */
public class ButtonInfo extends LinkData {
    private String phone;

    public String getPhone() {
        return phone;
    }
}
