/*
 * Builds AChartEngine data and styling for a grouped bar chart with four series per item:
 * department income, repair fee, maintenance fee and other. getDemoDataset adds the series in that
 * fixed order, and getDemoRenderer adds four series renderers in the same order. AChartEngine
 * pairs series and renderers by index, so the first series is drawn red, the second blue, the
 * third orange and the fourth turquoise. Both methods put item i at x = i, so the text labels from
 * name line up with the values at the same index.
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
 * 条形图
 */

public class BarChartView {
    public XYMultipleSeriesDataset getDemoDataset(List<Double> keshishouru, List<Double> weixiufei, List<Double> baoyangfei, List<Double> qita) {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        XYSeries series = new XYSeries("科室收入");
        // Each list becomes its own series, and each value is placed at its list index starting
        // from 0; lists of different lengths simply give series with different point counts.
        for (int k = 0; k < keshishouru.size(); k++) {
            series.add(k, keshishouru.get(k));
        }
        dataset.addSeries(series);

        XYSeries series1 = new XYSeries("维修费");
        for (int k1 = 0; k1 < weixiufei.size(); k1++) {
            series1.add(k1, weixiufei.get(k1));
        }
        dataset.addSeries(series1);

        XYSeries series2 = new XYSeries("保养费");
        for (int k2 = 0; k2 < baoyangfei.size(); k2++) {
            series2.add(k2, baoyangfei.get(k2));
        }
        dataset.addSeries(series2);

        XYSeries series3 = new XYSeries("其他");
        for (int k3 = 0; k3 < qita.size(); k3++) {
            series3.add(k3, qita.get(k3));
        }
        dataset.addSeries(series3);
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
        renderer.setBarSpacing(-20);
        renderer.setShowGrid(true);
        renderer.setBarWidth(25);
        // The chart can be dragged horizontally only, and zoom is off on both axes.
        renderer.setPanEnabled(true, false);
        renderer.setZoomEnabled(false, false);
        for (int i = 0; i < name.size(); i++) {
            renderer.addXTextLabel(i, name.get(i));
        }
        // Passing 0 turns off the automatic numeric x labels, so only the text labels added above
        // are shown.
        renderer.setXLabels(0);
        // The fourth margin value shrinks by 100 for each name; for example, 4 names give 0 - 400
        // = -400.
        Double mu = (double) 0 - name.size() * 100;
        renderer.setMargins(new int[]{20, 30, 15, mu.intValue()});
        // The four renderers below must stay in the same order as the series in getDemoDataset, or
        // the colors move to other series.
        XYSeriesRenderer r = new XYSeriesRenderer();
        r.setColor(Color.rgb(255, 0, 0));
        r.setPointStyle(PointStyle.SQUARE);
        renderer.addSeriesRenderer(r);

        XYSeriesRenderer r1 = new XYSeriesRenderer();
        r1.setColor(Color.rgb(30, 144, 255));
        r1.setPointStyle(PointStyle.SQUARE);
        renderer.addSeriesRenderer(r1);

        XYSeriesRenderer r2 = new XYSeriesRenderer();
        r2.setColor(Color.rgb(255, 97, 0));
        r2.setPointStyle(PointStyle.SQUARE);
        renderer.addSeriesRenderer(r2);

        XYSeriesRenderer r3 = new XYSeriesRenderer();
        r3.setColor(Color.rgb(64, 244, 208));
        r3.setPointStyle(PointStyle.SQUARE);
        renderer.addSeriesRenderer(r3);

        return renderer;
    }
}
