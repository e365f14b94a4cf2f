// Stand-in for the view-pager-indicator library's IconTabPageIndicator: the tab strip whose tabs
// show each page's icon from its IconPagerAdapter (the icon's selector follows the selected tab).
package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

public class IconTabPageIndicator extends TabPageIndicator {

    public IconTabPageIndicator(Context context) {
        super(context);
    }

    public IconTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
