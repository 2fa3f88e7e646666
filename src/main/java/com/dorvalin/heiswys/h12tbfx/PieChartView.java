/*
 * Builds AChartEngine data and styling for a single XY series of working time shaped as bars.
 * getDemoDataset puts each value at x equal to its list index from 0, and getDemoRenderer places
 * each name as a text label at the same index. Its setup matches EngineerChartView except for the
 * larger label and legend text (20 instead of 18) and the single series color.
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
 * 饼图显示
 */

public class PieChartView {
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
        renderer.setLabelsTextSize(20);
        renderer.setLegendTextSize(20);
        renderer.setAxesColor(Color.BLACK);
        renderer.setLabelsColor(Color.BLACK);
        renderer.setXLabelsColor(Color.BLACK);
        renderer.setYLabelsColor(0, Color.BLACK);
        renderer.setBarSpacing(0.10000000149f);
        renderer.setShowGrid(true);
        renderer.setBarWidth(50);
        renderer.setPanEnabled(true, false);
        renderer.setZoomEnabled(false, false);
        // Automatic numeric x labels are turned off so that only the name labels below mark the
        // bars.
        renderer.setXLabels(0);
        for (int i = 0; i < name.size(); i++) {
            renderer.addXTextLabel(i, name.get(i));
        }
        renderer.setMargins(new int[]{20, 30, 15, 0});
        // The only series renderer, paired with the single series from getDemoDataset, draws the
        // bars in a light orange color.
        XYSeriesRenderer r = new XYSeriesRenderer();
        r.setColor(Color.rgb(235, 173, 135));
        r.setPointStyle(PointStyle.SQUARE);
        renderer.addSeriesRenderer(r);

        return renderer;
    }
}
