/*
 * Web fragment whose hideShare and isLoadData overrides always return true.
 */
package com.rennolix.tjp.fragment.web;

public class HideShareWebFragment extends WebFragment {
    @Override
    public boolean hideShare() {
        return true;
    }

    @Override
    public boolean isLoadData() {
        return true;
    }
}
