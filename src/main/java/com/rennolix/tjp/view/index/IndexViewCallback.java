package com.rennolix.tjp.view.index;

/**
 * What a page does when an entry of the home page is tapped: go to its in-app target, after a
 * login when needLogin is 1.
 */
public interface IndexViewCallback {
    /**
     * position and taskTitle name the tapped entry. target is read according to targetType.
     */
    void indexViewItemCallback(int position, String taskTitle, int needLogin, int targetType, Object target);
}
