// Stand-in for MPAndroidChart's y-axis value formatter under its one-letter name com.github.mikephil.charting.b.k
// (method a): a YAxisValueFormatter.
package com.github.mikephil.charting.b;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public abstract class k implements YAxisValueFormatter {
    public abstract String a(float value, YAxis yAxis);

    public String getFormattedValue(float value, YAxis yAxis) {
        return a(value, yAxis);
    }
}
