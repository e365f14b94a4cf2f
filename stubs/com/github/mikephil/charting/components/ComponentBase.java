// Stand-in for MPAndroidChart's ComponentBase: enabled (e boolean), text size (e float), text colour (c), as the app calls them.
package com.github.mikephil.charting.components;

public class ComponentBase {
    public boolean enabled = true;
    public float textSize = 10f;
    public int textColor = 0xff000000;

    public void e(boolean enabled) {
        this.enabled = enabled;
    }

    public void e(float size) {
        textSize = size;
    }

    public void c(int color) {
        textColor = color;
    }
}
