/*
 * Builds AChartEngine data and styling for a two-line month comparison between last year and the
 * current year. getDemoDataset adds the last-year series first and the current-year series second,
 * with each value at x equal to its index plus one. getDemoRenderer labels x positions 1 to 12 as
 * months and adds a blue renderer followed by a red one. Renderers pair with series by index, so
 * last year is drawn blue and the current year red.
 */
package com.dorvalin.heiswys.h12tbfx;

import android.graphics.Color;

import com.dorvalin.heiswys.base.activity.BaseActivity;

import java.util.List;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 折线图
 */

public class LineChartView {

    private BaseActivity activity;

    public LineChartView(BaseActivity activity) {
        this.activity = activity;
    }


    public XYMultipleSeriesDataset getDemoDataset(List<Double> lastYear, List<Double> currentYear) {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        XYSeries series = new XYSeries("上一年度");
        for (int k = 0; k < lastYear.size(); k++) {
            // Shifting by one places the first value at x = 1; for example, index 0 lands under
            // the label "1月" and index 11 under "12月".
            series.add(k + 1, lastYear.get(k));
        }
        dataset.addSeries(series);
        XYSeries series1 = new XYSeries("本年度");
        for (int k1 = 0; k1 < currentYear.size(); k1++) {
            series1.add(k1 + 1, currentYear.get(k1));
        }
        dataset.addSeries(series1);
        return dataset;
    }

    public XYMultipleSeriesRenderer getDemoRenderer() {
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
        renderer.setPanEnabled(true, false);
        renderer.setZoomEnabled(false, false);
        renderer.setXLabels(0);
        // Month labels are fixed at 1 to 12 whatever the list lengths are; a list with more than
        // 12 values would place its extra points past the last label.
        for (int i = 1; i < 13; i++) {
            renderer.addXTextLabel(i, i + "月");
        }

        renderer.setShowGrid(true);
        // Together with setFillPoints on each series, this draws every data point as a filled
        // square marker of size 5.
        renderer.setPointSize(5);
        renderer.setMargins(new int[]{20, 30, 15, 0});
        XYSeriesRenderer r = new XYSeriesRenderer();
        r.setColor(Color.rgb(30, 144, 255));
        r.setPointStyle(PointStyle.SQUARE);
        r.setFillPoints(true);
        renderer.addSeriesRenderer(r);
        XYSeriesRenderer r1 = new XYSeriesRenderer();
        r1.setColor(Color.rgb(255, 0, 0));
        r1.setPointStyle(PointStyle.SQUARE);
        r1.setFillPoints(true);
        renderer.addSeriesRenderer(r1);

        return renderer;
    }

}
