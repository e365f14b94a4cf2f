// Stand-in for MPAndroidChart's colour templates under the one-letter name com.github.mikephil.charting.h.a (array g).
package com.github.mikephil.charting.h;

public class a {
    public static final int[] g = {0xffc12552, 0xffff6600, 0xfff5c700, 0xff6a961f, 0xffb36435};
}
