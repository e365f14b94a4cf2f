// Stand-in for MPAndroidChart's ChartData: x labels and data sets; value text size (b) and draw values (a).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class ChartData<T extends DataSet<? extends Entry>> {
    private final List<String> xVals;
    private final List<T> dataSets;
    public float valueTextSize = 10f;
    public boolean drawValues = true;

    public ChartData(List<String> xVals, List<T> dataSets) {
        this.xVals = xVals == null ? new ArrayList<String>() : xVals;
        this.dataSets = dataSets == null ? new ArrayList<T>() : dataSets;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public void b(float size) {
        // Kept here only; MPAndroidChart passes the size on to every data set.
        valueTextSize = size;
    }

    public void a(boolean draw) {
        drawValues = draw;
    }
}
