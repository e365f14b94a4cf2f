// Stand-in for the pull-to-refresh library's swipe-menu creator interface (one-letter name b):
// a(menu, viewType) fills the menu of a row of that view type.
package com.handmark.pulltorefresh.library.swipemenulistview;

public interface b {
    void a(SwipeMenu menu, int viewType);
}
