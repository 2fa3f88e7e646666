/*
 * Builds AChartEngine data and styling for a single-series bar chart of working time.
 * getDemoDataset puts each value at x equal to its list index starting at 0. getDemoRenderer
 * places each name as a text label at the same index, so time.get(i) is shown above name.get(i).
 * The one series renderer draws the bars in red, and its bar width is 50.
 */
package com.dorvalin.heiswys.h12tbfx;

import android.graphics.Color;

import java.util.List;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 工程师线条显示
 */

public class EngineerChartView {
    public XYMultipleSeriesDataset getDemoDataset(List<Double> time) {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        XYSeries series = new XYSeries("工作时间");
        for (int k = 0; k < time.size(); k++) {
            series.add(k, time.get(k));
        }
        dataset.addSeries(series);
        return dataset;
    }

    public XYMultipleSeriesRenderer getDemoRenderer(List<String> name) {

        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        renderer.setApplyBackgroundColor(true);
        renderer.setBackgroundColor(Color.WHITE);
        renderer.setMarginsColor(Color.argb(0, 220, 228, 234));

        renderer.setAxisTitleTextSize(20);
        renderer.setChartTitleTextSize(20);
        renderer.setLabelsTextSize(18);
        renderer.setLegendTextSize(18);
        renderer.setAxesColor(Color.BLACK);
        renderer.setLabelsColor(Color.BLACK);
        renderer.setXLabelsColor(Color.BLACK);
        renderer.setYLabelsColor(0, Color.BLACK);
        renderer.setBarSpacing(0.10000000149f);
        renderer.setShowGrid(true);
        renderer.setBarWidth(50);
        renderer.setPanEnabled(true,false);
        renderer.setZoomEnabled(false, false);

        // With automatic x labels turned off, only the name labels appear, for example 3 names at
        // x = 0, 1 and 2.
        renderer.setXLabels(0);
        for (int i = 0; i < name.size(); i++) {
            renderer.addXTextLabel(i, name.get(i));
        }
        // Unlike the bar chart of four series, the fourth margin here is fixed at 0 and does not
        // depend on the number of names.
        renderer.setMargins(new int[]{20, 30, 15, 0});
        XYSeriesRenderer r = new XYSeriesRenderer();
        r.setColor(Color.rgb(255, 0, 0));
        r.setPointStyle(PointStyle.SQUARE);
        renderer.addSeriesRenderer(r);
        return renderer;
    }
}
