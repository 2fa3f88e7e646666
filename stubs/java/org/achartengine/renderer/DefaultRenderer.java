// Stand-in for the AChartEngine chart library, written for this app: settings shared by every chart, and its series renderers.
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {
    private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
    private boolean applyBackgroundColor;
    private int backgroundColor = Color.WHITE;
    private int labelsColor = Color.DKGRAY;
    private float axisTitleTextSize = 16;
    private float chartTitleTextSize = 20;
    private float labelsTextSize = 18;
    private float legendTextSize = 18;
    private int[] margins = {20, 30, 10, 20}; // 上、左、下、右
    private float startAngle;
    private boolean displayValues;
    private boolean zoomButtonsVisible;
    private boolean clickEnabled;

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public void removeAllRenderers() {
        renderers.clear();
    }

    public void setApplyBackgroundColor(boolean apply) {
        this.applyBackgroundColor = apply;
    }

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    public void setLabelsColor(int color) {
        this.labelsColor = color;
    }

    public void setAxisTitleTextSize(float size) {
        this.axisTitleTextSize = size;
    }

    public void setChartTitleTextSize(float size) {
        this.chartTitleTextSize = size;
    }

    public void setLabelsTextSize(float size) {
        this.labelsTextSize = size;
    }

    public void setLegendTextSize(float size) {
        this.legendTextSize = size;
    }

    /** Margins in pixels: top, left, bottom, right. */
    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    /** Angle in degrees (clockwise from 3 o'clock) where the first pie slice starts. */
    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    /** Whether the pie shows each slice's value beside its name. */
    public void setDisplayValues(boolean displayValues) {
        this.displayValues = displayValues;
    }

    /**
     * The flag is only stored and nothing in this stub reads it, so no zoom buttons appear on the
     * chart, unlike AChartEngine, whose chart view draws zoom-in, zoom-out and fit buttons when it
     * is set.
     */
    public void setZoomButtonsVisible(boolean visible) {
        this.zoomButtonsVisible = visible;
    }

    public void setClickEnabled(boolean enabled) {
        this.clickEnabled = enabled;
    }

    // 以下供 GraphicalView 绘制时读取
    public int getSeriesRendererCount() { return renderers.size(); }
    public SimpleSeriesRenderer getSeriesRendererAt(int index) { return renderers.get(index); }
    public boolean isApplyBackgroundColor() { return applyBackgroundColor; }
    public int getBackgroundColor() { return backgroundColor; }
    public int getLabelsColor() { return labelsColor; }
    public float getChartTitleTextSize() { return chartTitleTextSize; }
    public float getLabelsTextSize() { return labelsTextSize; }
    public float getLegendTextSize() { return legendTextSize; }
    public int[] getMargins() { return margins; }
    public float getStartAngle() { return startAngle; }
    public boolean isDisplayValues() { return displayValues; }
}
