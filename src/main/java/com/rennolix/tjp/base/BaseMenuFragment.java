package com.rennolix.tjp.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.rennolix.tjp.utils.MenuUtils;

/**
 * Base of the pages of the bottom menu. MenuUtils builds them with the tab's type, title and url.
 */
public abstract class BaseMenuFragment extends BaseProjectFragment {
    protected MenuCallback menuCallback;
    protected String title;
    protected String url;
    private String menuType;

    public interface MenuCallback {
        void menuCallback(String menuType);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate, so they are set for anything the base's onCreate calls.
        // Without arguments both stay null.
        if (getArguments() != null) {
            title = getArguments().getString(MenuUtils.TITLE);
            url = getArguments().getString(MenuUtils.URL);
        }
        super.onCreate(savedInstanceState);
    }

    public void setMenuCallback(MenuCallback menuCallback) {
        this.menuCallback = menuCallback;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    public String getMenuType() {
        return menuType;
    }

    /**
     * The tab's own title, or the page's default when the menu gives none.
     */
    protected String initTitle(String defaultTitle) {
        // An empty title falls back as well as a null one.
        return TextUtils.isEmpty(title) ? defaultTitle : title;
    }

    protected String initUrl() {
        // Null when the fragment was built without arguments.
        return url;
    }

    /**
     * Web pages keep the back key for their own history.
     */
    public boolean isWebType() {
        return false;
    }

    /**
     * Return true once the key is handled; by default nothing is handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
