// Stand-in for MPAndroidChart's LineChart: keeps its LineData and its two y axes.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;

public class LineChart extends Chart<LineData> {
    private final YAxis left = new YAxis();
    private final YAxis right = new YAxis();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return left;
    }

    public YAxis getAxisRight() {
        return right;
    }

    // Drawing and gesture settings of the grid chart; nothing is drawn here.
    public void setDrawBorders(boolean draw) {
    }

    public void setBorderColor(int color) {
    }

    public void setDrawGridBackground(boolean draw) {
    }

    public void setGridBackgroundColor(int color) {
    }

    /**
     * Ignored, as are the three below: no touch gestures here, while MPAndroidChart drags, scales
     * and pinch-zooms the chart.
     */
    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }
}
