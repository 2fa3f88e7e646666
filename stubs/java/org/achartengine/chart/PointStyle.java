// Stand-in for the AChartEngine chart library, written for this app: the mark drawn at each point of a line.
package org.achartengine.chart;

public enum PointStyle {
    /**
     * AChartEngine's PointStyle also has X, TRIANGLE, DIAMOND and POINT; this stub has these two
     * alone.
     */
    SQUARE, CIRCLE
}
