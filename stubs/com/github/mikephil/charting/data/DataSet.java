// Stand-in for MPAndroidChart's DataSet: a labelled list of entries with its colour (l) and value-drawing switch (c).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class DataSet<T extends Entry> {
    private final List<T> entries;
    private final String label;
    public int color = 0xff8ceaff;
    public boolean drawValues = true;

    public DataSet(List<T> entries, String label) {
        this.entries = entries == null ? new ArrayList<T>() : entries;
        this.label = label;
    }

    public List<T> getYVals() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    /** Sets the colour. */
    public void l(int color) {
        // One colour here; MPAndroidChart's setColor replaces its colour list with this one.
        this.color = color;
    }

    /** Draw the values or not. */
    public void c(boolean draw) {
        drawValues = draw;
    }
}
