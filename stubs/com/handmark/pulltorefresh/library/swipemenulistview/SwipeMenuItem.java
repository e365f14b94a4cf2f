// Stand-in for the pull-to-refresh library's SwipeMenuItem, under the one-letter setters callers use:
// a(title), b(background), b(titleSize in sp), c(titleColor), g(width in px).
package com.handmark.pulltorefresh.library.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
    final Context context;
    String title;
    Drawable background;
    int titleSize = 16;
    int titleColor = 0xFFFFFFFF;
    int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void a(String title) {
        this.title = title;
    }

    public void b(Drawable background) {
        this.background = background;
    }

    public void b(int titleSize) {
        this.titleSize = titleSize;
    }

    public void c(int titleColor) {
        this.titleColor = titleColor;
    }

    public void g(int width) {
        this.width = width;
    }
}
