// Stand-in for the AChartEngine chart library, written for this app: the kind of bar chart ChartFactory is asked for.
package org.achartengine.chart;

public class BarChart {
    /** Bars of one x value stand side by side. */
    public enum Type {
        /**
         * AChartEngine's BarChart.Type also has STACKED; this stub has DEFAULT alone.
         */
        DEFAULT
    }
}
