/*
 * Runs the base project web screen, overriding initClipboard to always return false.
 */
package com.rennolix.tjp.activity.web;

import com.rennolix.tjp.base.BaseProjectWebActivity;

public class WebActivity extends BaseProjectWebActivity {
    @Override
    public boolean initClipboard() {
        return false;
    }
}
