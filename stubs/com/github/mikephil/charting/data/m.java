// Stand-in for MPAndroidChart's LineDataSet under its one-letter name com.github.mikephil.charting.data.m.
package com.github.mikephil.charting.data;

import java.util.List;

public class m extends LineDataSet {
    public m(List<Entry> entries, String label) {
        super(entries, label);
    }
}
