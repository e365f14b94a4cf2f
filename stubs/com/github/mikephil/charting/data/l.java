// Stand-in for MPAndroidChart's LineData under its one-letter name com.github.mikephil.charting.data.l.
package com.github.mikephil.charting.data;

import java.util.List;

public class l extends LineData {
    public l(List<String> xVals, LineDataSet dataSet) {
        super(xVals, dataSet);
    }
}
