package com.rennolix.tjp.model;

import com.rennolix.tjp.base.BaseFragment;

/**
 * One slot of a fragment host: its index, the tag the host builds the fragment from, and the
 * fragment once it has been built (null before).
 */
public class FragmentMenu {
    private int id;
    private String tag;
    private BaseFragment fragment;

    public FragmentMenu(int id, String tag, BaseFragment fragment) {
        this.id = id;
        this.tag = tag;
        this.fragment = fragment;
    }

    public int getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public BaseFragment getFragment() {
        return fragment;
    }

    /**
     * The host stores the fragment here once built. Until then getFragment returns null, so
     * callers must check before using it.
     */
    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }
}
