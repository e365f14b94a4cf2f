// Stand-in for MPAndroidChart's LineRadarDataSet: line width (d), filled (g), fill colour (o), fill alpha (p).
package com.github.mikephil.charting.data;

import java.util.List;

public class LineRadarDataSet<T extends Entry> extends DataSet<T> {
    public float lineWidth = 1f;
    public boolean drawFilled;
    public int fillColor = 0xff8ceaff;
    public int fillAlpha = 85;

    public LineRadarDataSet(List<T> entries, String label) {
        super(entries, label);
    }

    public void d(float width) {
        // Kept raw; MPAndroidChart clamps it to 0.2–10 and converts dp to pixels.
        lineWidth = width;
    }

    public void g(boolean filled) {
        drawFilled = filled;
    }

    public void o(int color) {
        fillColor = color;
    }

    public void p(int alpha) {
        fillAlpha = alpha;
    }
}
