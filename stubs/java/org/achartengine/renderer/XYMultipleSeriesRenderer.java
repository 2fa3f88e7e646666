// Stand-in for the AChartEngine chart library, written for this app: settings of a bar or line chart (axes, labels, bars, panning).
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.Map;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer extends DefaultRenderer {
    private int marginsColor = Color.TRANSPARENT;
    /**
     * Dark grey here; AChartEngine starts the axes and the x and y labels at light grey.
     */
    private int axesColor = Color.DKGRAY;
    private int xLabelsColor = Color.DKGRAY;
    private int[] yLabelsColor = {Color.DKGRAY}; // 每条 y 轴一个颜色，这里只有一条
    private boolean showGrid;
    private double barSpacing;
    private float barWidth; // 0 表示按 x 间距自动定宽
    private float pointSize = 3;
    private int xLabels = 5;
    private final Map<Double, String> xTextLabels = new TreeMap<Double, String>();
    private boolean panXEnabled = true;
    private boolean panYEnabled = true;
    private boolean zoomXEnabled = true;
    private boolean zoomYEnabled = true;

    /** Colour of the area outside the plot (the margins). */
    public void setMarginsColor(int color) {
        this.marginsColor = color;
    }

    public void setAxesColor(int color) {
        this.axesColor = color;
    }

    public void setXLabelsColor(int color) {
        this.xLabelsColor = color;
    }

    public void setYLabelsColor(int scale, int color) {
        this.yLabelsColor[scale] = color;
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
    }

    /** Pixels between the neighbouring bars of one x value; a negative value makes them overlap. */
    public void setBarSpacing(double spacing) {
        this.barSpacing = spacing;
    }

    /** Width of each bar in pixels. */
    public void setBarWidth(float width) {
        this.barWidth = width;
    }

    public void setPointSize(float size) {
        this.pointSize = size;
    }

    /** How many evenly spaced numeric x labels to draw; 0 leaves only the text labels. */
    public void setXLabels(int xLabels) {
        this.xLabels = xLabels;
    }

    public void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    public void setPanEnabled(boolean enabledX, boolean enabledY) {
        this.panXEnabled = enabledX;
        this.panYEnabled = enabledY;
    }

    public void setZoomEnabled(boolean enabledX, boolean enabledY) {
        this.zoomXEnabled = enabledX;
        this.zoomYEnabled = enabledY;
    }

    // 以下供 GraphicalView 绘制时读取
    public int getMarginsColor() { return marginsColor; }
    public int getAxesColor() { return axesColor; }
    public int getXLabelsColor() { return xLabelsColor; }
    public int getYLabelsColor(int scale) { return yLabelsColor[scale]; }
    public boolean isShowGrid() { return showGrid; }
    public double getBarSpacing() { return barSpacing; }
    public float getBarWidth() { return barWidth; }
    public float getPointSize() { return pointSize; }
    public int getXLabels() { return xLabels; }
    public Map<Double, String> getXTextLabels() { return xTextLabels; }
    public boolean isPanXEnabled() { return panXEnabled; }
}
