// Stand-in for MPAndroidChart's YAxis: label count (a int,boolean), start at zero (i), value formatter (a), as the app calls them.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis extends AxisBase {
    public int labelCount = 6;
    public boolean forceLabels;
    public boolean startAtZero = true;
    public YAxisValueFormatter formatter;

    public void a(int count, boolean force) {
        // Kept as given; MPAndroidChart clamps the label count to 2–25.
        labelCount = count;
        forceLabels = force;
    }

    public void i(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public void a(YAxisValueFormatter formatter) {
        this.formatter = formatter;
    }

}
