// Stand-in for MPAndroidChart's AxisBase: grid lines (a boolean), axis line (b), grid colour (a int), as the app calls them.
package com.github.mikephil.charting.components;

public class AxisBase extends ComponentBase {
    public boolean drawGridLines = true;
    public boolean drawAxisLine = true;
    public int gridColor = 0xffa0a0a0;

    public void a(boolean draw) {
        drawGridLines = draw;
    }

    public void b(boolean draw) {
        drawAxisLine = draw;
    }

    public void a(int color) {
        gridColor = color;
    }
}
