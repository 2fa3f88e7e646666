// Stand-in for the AChartEngine chart library, written for this app: how one series (or one pie slice) is drawn.
package org.achartengine.renderer;

import android.graphics.Color;

public class SimpleSeriesRenderer {
    private int color = Color.BLUE;

    public void setColor(int color) {
        this.color = color;
    }

    // 供 GraphicalView 绘制时读取
    public int getColor() { return color; }
}
