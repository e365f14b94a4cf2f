// Stand-in for MPAndroidChart's LineDataSet: cubic (e), cubic intensity (a float), circles (a boolean), circle size (b),
// circle colour (c int), as the app calls them.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends LineRadarDataSet<Entry> {
    public boolean cubic;
    public float cubicIntensity = 0.2f;
    public boolean drawCircles = true;
    public float circleSize = 4f;
    public int circleColor = 0xff8ceaff;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void e(boolean cubic) {
        this.cubic = cubic;
    }

    public void a(float intensity) {
        // Kept as given; MPAndroidChart clamps cubic intensity to 0.05–1.
        cubicIntensity = intensity;
    }

    public void a(boolean circles) {
        drawCircles = circles;
    }

    public void b(float size) {
        circleSize = size;
    }

    public void c(int color) {
        circleColor = color;
    }
}
