// Stand-in for the AChartEngine chart library, written for this app: how one line series is drawn (points, fill).
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer extends SimpleSeriesRenderer {
    /**
     * CIRCLE here; AChartEngine's XYSeriesRenderer starts at POINT.
     */
    private PointStyle pointStyle = PointStyle.CIRCLE;
    private boolean fillPoints;
    private boolean fillBelowLine;
    private int fillBelowLineColor;

    public void setPointStyle(PointStyle pointStyle) {
        this.pointStyle = pointStyle;
    }

    public void setFillPoints(boolean fillPoints) {
        this.fillPoints = fillPoints;
    }

    public void setFillBelowLine(boolean fillBelowLine) {
        this.fillBelowLine = fillBelowLine;
    }

    public void setFillBelowLineColor(int color) {
        this.fillBelowLineColor = color;
    }

    // 以下供 GraphicalView 绘制时读取
    public PointStyle getPointStyle() { return pointStyle; }
    public boolean isFillPoints() { return fillPoints; }
    public boolean isFillBelowLine() { return fillBelowLine; }
    public int getFillBelowLineColor() { return fillBelowLineColor; }
}
