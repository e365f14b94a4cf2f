// Stand-in for MPAndroidChart's Chart: a plain view that keeps its data, description, legend, x axis and marker view.
// Nothing is drawn; the drawing and touch settings are kept or ignored.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;

public class Chart<T extends ChartData<?>> extends View {
    private T data;
    private String description = "";
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private MarkerView markerView;
    private boolean drawMarkerViews = true;
    private boolean highlightPerTap = true;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    /** Drops the data. */
    public void clearValues() {
        data = null;
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setMarkerView(MarkerView v) {
        // Only stored, never shown, while MPAndroidChart draws it over a tapped entry.
        markerView = v;
    }

    public MarkerView getMarkerView() {
        return markerView;
    }

    public void setDrawMarkerViews(boolean draw) {
        drawMarkerViews = draw;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        // Disables the whole view here; MPAndroidChart keeps a separate touch flag and leaves the
        // view enabled.
        setEnabled(enabled);
    }
}
