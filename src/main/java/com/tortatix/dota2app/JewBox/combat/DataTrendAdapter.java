/*
 * Binds each trend item into a row with its name, two range toggles and a line chart. bindView
 * styles the chart through setupChart, then updateChart plots either the first 20 values or all of
 * them according to the item's showless flag. The toggles flip that flag and redraw. The flag is
 * stored on the item rather than the view, so the chosen range survives row recycling.
 */
package com.tortatix.dota2app.JewBox.combat;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.b.k;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.l;
import com.github.mikephil.charting.data.m;
import com.tortatix.dota2app.JewBox.combat.bean.TrendBean;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.util.ViewId;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据趋势适配器
 */
public class DataTrendAdapter extends BaseListAdapter<TrendBean.TrendItem> {

    /**
     * Used only to look up the toggle text colors.
     */
    private Context context;

    public DataTrendAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void bindView(int pos, final TrendBean.TrendItem item, BaseListAdapter.ViewHolder holder) {
        // A null item returns before any view is touched.
        if (item == null)
            return;
        final DataTrendViewHolder viewHolder = (DataTrendViewHolder) holder;

        viewHolder.nameText.setText(item.getCname());
        // Listeners are set again on every bind, so a recycled holder always refers to the item it
        // currently shows. Values are cleared before each redraw.
        viewHolder.last20Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setShowless(true);
                viewHolder.lineChart.clearValues();
                updateChart(item.getShowless(), viewHolder, item);
            }
        });
        viewHolder.last100Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setShowless(false);
                viewHolder.lineChart.clearValues();
                updateChart(item.getShowless(), viewHolder, item);
            }
        });

        // The chart is styled on every bind because holders are reused between rows.
        setupChart(viewHolder.lineChart);

        updateChart(item.getShowless(), viewHolder, item);

    }

    @Override
    protected void registerItemTypes(List<ItemType> itemTypes) {
        // One row type, item_data_trend, paired with DataTrendViewHolder.
        itemTypes.add(new ItemType(R.layout.item_data_trend, DataTrendViewHolder.class));
    }

    /**
     * Touch stays on, but dragging, scaling, pinch zoom, double-tap zoom and tap highlighting are
     * all off, so the chart stays still inside a scrolling list. The description text is empty.
     */
    private void setupChart(LineChart chart) {
        chart.getLegend().e(false);
        chart.setDrawBorders(true);
        chart.setDescription("");
        chart.setBorderColor(Color.parseColor("#E2E2E2"));
        chart.setDrawGridBackground(true);
        chart.setGridBackgroundColor(Color.WHITE);
        chart.setBackgroundColor(Color.TRANSPARENT);
        chart.setTouchEnabled(true); // 设置是否可以触摸
        chart.setDragEnabled(false);// 是否可以拖拽
        chart.setScaleEnabled(false);// 是否可以缩放

        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setHighlightPerTapEnabled(false);

        //x轴
        XAxis xAxis = chart.getXAxis();
        xAxis.a(XAxis.XAxisPosition.BOTTOM);
        xAxis.e(12f);
        xAxis.d(3);
        xAxis.c(Color.parseColor("#6b6b6b"));

        xAxis.a(false);
        xAxis.e(false);

        chart.getAxisRight().e(false);//右边的y轴

        //左边的y轴
        YAxis yAxis = chart.getAxisLeft();
        yAxis.e(true);
        yAxis.e(12f);
        yAxis.a(8, false);

        yAxis.c(Color.parseColor("#808080"));
        yAxis.a(true);

        yAxis.a(Color.parseColor("#6B6B6B"));

        yAxis.i(false);

        // Y labels use "##0.00" plus two trailing spaces. For example, 0.5 becomes "0.50  " and
        // 1234.5 becomes "1234.50  ".
        yAxis.a(new k() {
            @Override
            public String a(float value, YAxis yAxis) {
                DecimalFormat decimalFormat = new DecimalFormat("##0.00");
                return decimalFormat.format(value).trim().toString() + "  ";
            }
        });

    }

    /**
     * When is20matchs is true, the 20 toggle gets the selected color and the 100 toggle the
     * unselected one; otherwise the colors swap.
     */
    private void updateChart(boolean is20matchs, DataTrendViewHolder viewHolder, final TrendBean.TrendItem item) {
        viewHolder.last20Text.setTextColor(is20matchs ? context.getResources().getColor(R.color.last_game_select) : context.getResources().getColor(R.color.last_game_unselect));
        viewHolder.last100Text.setTextColor(is20matchs ? context.getResources().getColor(R.color.last_game_unselect) : context.getResources().getColor(R.color.last_game_select));
        //x值
        ArrayList<String> xValues = new ArrayList<String>();

        //y值
        ArrayList<Entry> yValues = new ArrayList<Entry>();

        // With 35 values, showless plots the first 20 (indices 0–19) and the other toggle plots
        // all 35. With 12 values, both plot 12.
        int entryCount = is20matchs ? Math.min(20, item.getValue().size()) : item.getValue().size();
        for (int i = 0; i < entryCount; i++) {
            xValues.add("" + i);
            // Values arrive as strings and go through Float.parseFloat, so a non-numeric value
            // throws NumberFormatException. X labels are just the index strings "0", "1" and so
            // on.
            yValues.add(new Entry(Float.parseFloat(item.getValue().get(i)), i));
        }

        // create a dataset and give it a type
        m set1 = new m(yValues, "DataSet Line");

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

        // create a data object with the datasets
        //add data
        l data = new l(xValues, set1);
        // setData replaces whatever the chart held before.
        viewHolder.lineChart.setData(data);
    }


    public static class DataTrendViewHolder extends BaseListAdapter.ViewHolder {
        @ViewId(value = R.id.data_name_text)
        public TextView nameText;

        @ViewId(value = R.id.last20_text)
        public TextView last20Text;

        @ViewId(value = R.id.last100_text)
        public TextView last100Text;

        @ViewId(value = R.id.data_line_chart)
        public LineChart lineChart;

    }

}
