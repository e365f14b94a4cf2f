/*
 * Applies a fixed look to MPAndroidChart line and radar charts and fills them from lists of
 * numeric strings. Callers style a chart once, then call setLineData or setRadarData, which parse
 * the strings into entries, attach them and invalidate so the chart redraws. attachMarkerView adds
 * a label that appears when a point on a line chart is tapped.
 */
package com.tortatix.dota2app.common.util;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.tortatix.dota2app.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ChartStyler {

  public static void styleLineChart(LineChart chart, final String unit) {

    final Legend legend = chart.getLegend();
    legend.e(false);

    chart.setDrawBorders(true);
    chart.setDescription("");
    chart.setBorderColor(Color.parseColor("#E2E2E2"));
    chart.setDrawGridBackground(true);
    chart.setGridBackgroundColor(Color.WHITE);
    chart.setBackgroundColor(Color.TRANSPARENT);
    // Touch stays enabled, but dragging, scaling, zoom and tap highlighting are off, so the chart
    // stays static until attachMarkerView turns tap highlighting back on.
    chart.setTouchEnabled(true);
    chart.setDragEnabled(false);
    chart.setScaleEnabled(false);
    chart.setPinchZoom(false);
    chart.setDoubleTapToZoomEnabled(false);
    chart.setHighlightPerTapEnabled(false);
    chart.setDrawBorders(false);

    final XAxis xAxis = chart.getXAxis();
    xAxis.a(XAxis.XAxisPosition.BOTTOM);
    xAxis.b(false);
    xAxis.e(12f);
    xAxis.d(3);
    xAxis.c(Color.parseColor("#6b6b6b"));
    xAxis.a(false);
    xAxis.e(false);

    final YAxis rightAxis = chart.getAxisRight();
    rightAxis.e(false);

    final YAxis leftAxis = chart.getAxisLeft();
    leftAxis.b(false);
    leftAxis.e(true);
    leftAxis.e(12f);
    leftAxis.a(8, false);
    leftAxis.c(Color.BLACK);
    leftAxis.a(true);
    leftAxis.a(Color.BLACK);
    leftAxis.i(false);
    // Left-axis labels are rounded to whole numbers and suffixed with the unit plus two spaces;
    // for example, 12.6 with unit "%" becomes "13%  ".
    leftAxis.a(new YAxisValueFormatter() {
      @Override
      public String getFormattedValue(float value, YAxis yAxis) {
        DecimalFormat df = new DecimalFormat("##0");
        String formatStr = df.format(value).trim().toString();
        return formatStr + unit + "  ";
      }
    });
  }

  /**
   * Each string must parse as a float, or NumberFormatException propagates. The x labels are just
   * the indexes, so ["3", "-1.5"] gives labels "0" and "1" with entries at x 0 and 1.
   */
  public static void setLineData(LineChart chart, List<String> datas) {

    ArrayList<String> xVals = new ArrayList<String>();
    ArrayList<Entry> yVals = new ArrayList<Entry>();

    for (int i = 0, size = datas.size(); i < size; i++) {
      xVals.add("" + i);
      yVals.add(new Entry(Float.parseFloat(datas.get(i)), i));
    }

    LineDataSet set1 = new LineDataSet(yVals, "DataSet Line");
    set1.e(false);
    set1.a(0.2f);
    set1.a(false);
    set1.d(1f);
    set1.b(1f);
    set1.c(Color.rgb(244, 117, 117));
    set1.l(Color.parseColor("#C21C01"));
    set1.g(true);
    set1.o(Color.WHITE);
    set1.p(64);
    set1.c(false);

    LineData data = new LineData(xVals, set1);
    // setData replaces any earlier data, and invalidate makes the new line draw.
    chart.setData(data);
    chart.invalidate();
  }

  public static void styleRadarChart(RadarChart chart) {

    chart.setDescription("");
    chart.setRotationEnabled(false);
    chart.setHighlightPerTapEnabled(false);

    chart.setWebLineWidth(1.5f);
    chart.setWebColor(Color.parseColor("#FF9C1100"));
    chart.setWebLineWidthInner(1f);
    chart.setWebColorInner(Color.parseColor("#FF9C1100"));

    chart.setWebAlpha(255);

    final XAxis xAxis = chart.getXAxis();
    xAxis.e(15f);

    final YAxis yAxis = chart.getYAxis();
    yAxis.e(false);

    final Legend l = chart.getLegend();
    l.e(false);
  }

  /**
   * data must hold at least six numeric strings, one per axis label and in the same order. Extra
   * items are ignored, and a shorter list throws IndexOutOfBoundsException.
   */
  public static void setRadarData(RadarChart chart, List<String> data) {

    String[] mXVals = new String[] {"综合", "  KDA", "  进攻", "助攻", "经济  ", "对线  "};

    int cnt = mXVals.length;

    final ArrayList<String> xVals = new ArrayList<String>();
    for (int i = 0; i < cnt; i++) {
      // Because cnt equals the label count, the modulo leaves i unchanged.
      xVals.add(mXVals[i % mXVals.length]);
    }

    final ArrayList<Entry> set1 = new ArrayList<Entry>();
    for (int i = 0; i < cnt; i++) {
      set1.add(new Entry((float) Double.parseDouble(data.get(i)), i));
    }
    RadarDataSet set;

    set = new RadarDataSet(set1, "Set");
    set.l(com.github.mikephil.charting.h.a.g[4]);
    set.g(true);
    set.o(Color.parseColor("#B87E6F"));
    set.p(180);
    set.c(true);
    set.d(0f);

    ArrayList<RadarDataSet> sets = new ArrayList<RadarDataSet>();
    sets.add(set);

    final RadarData data2 = new RadarData(xVals, sets);
    data2.b(8f);
    data2.a(true);

    chart.setData(data2);
    chart.invalidate();
  }

  /**
   * Call this after styleLineChart, which turns tap highlighting off; it switches highlighting
   * back on so a tap shows the marker.
   */
  public static void attachMarkerView(Context context, LineChart chart, String markName) {

    final ChartMarkerView chartMarkerView = new ChartMarkerView(context, R.layout.layout_marker_view);
    chartMarkerView.setMarkName(markName);
    chart.setMarkerView(chartMarkerView);
    chart.setDrawMarkerViews(true);
    chart.setHighlightPerTapEnabled(true); // 是否允许手动点击来展示markerview
  }

  /**
   * Marker whose text is built from the highlighted entry and a label supplied by the caller.
   */
  private static class ChartMarkerView extends MarkerView {

    private TextView contentView;
    private String markName;

    public ChartMarkerView(Context context, int layoutResource) {
      super(context, layoutResource);
      contentView = (TextView) this.findViewById(R.id.content_text);

    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
      // The sign of the integer part picks the lead label: a positive value gives the first one,
      // and zero or a negative value gives the second. The number shown is the absolute integer
      // part, so -7.9 shows 7.
      contentView.setText(e.j() + "分钟\n"
          + ((int) e.c() > 0 ? "天辉领先" : "夜魇领先") + markName + ":"
          + Math.abs((int) e.c()));
    }

    @Override
    public int getXOffset(float xpos) {
      // Shifting by half the width here and by the full height below places the marker centred
      // above the touched point.
      return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float ypos) {
      return -getHeight();
    }

    public void setMarkName(String markName) {
      this.markName = markName;
    }
  }
}
