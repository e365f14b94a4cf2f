// Stand-in for MPAndroidChart's XAxis: position (a) and labels to skip (d), as the app calls them.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public XAxisPosition position = XAxisPosition.TOP;
    public int labelsToSkip;

    public void a(XAxisPosition position) {
        this.position = position;
    }

    public void d(int skip) {
        labelsToSkip = skip;
    }

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }
}
