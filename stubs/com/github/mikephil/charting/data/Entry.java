// Stand-in for MPAndroidChart's Entry: one value at an x index (c() the value, j() the index, as the app calls them).
package com.github.mikephil.charting.data;

public class Entry {
    private final float value;
    private final int xIndex;

    public Entry(float value, int xIndex) {
        this.value = value;
        this.xIndex = xIndex;
    }

    /** The value. */
    public float c() {
        return value;
    }

    /** The x index. */
    public int j() {
        return xIndex;
    }
}
