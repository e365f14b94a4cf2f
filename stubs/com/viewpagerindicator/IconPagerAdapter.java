// Stand-in for the view-pager-indicator library's IconPagerAdapter: a pager adapter giving each tab
// an icon.
package com.viewpagerindicator;

public interface IconPagerAdapter {
    int getIconResId(int index);

    int getCount();
}
