package com.tortatix.dota2app.common.widget.swipemenulistview;

/**
 * Implemented by callers who supply the items a row's swipe menu shows.
 */
public interface SwipeMenuCreator {

    /**
     * build menu for the item.
     * @param menu the menu to fill
     */
    void create(SwipeMenu menu);
}
