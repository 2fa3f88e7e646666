// Stand-in for the AChartEngine chart library, written for this app: a titled list of named values (pie slices, bars).
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class CategorySeries {
    private final String title;
    private final List<String> categories = new ArrayList<String>();
    private final List<Double> values = new ArrayList<Double>();

    public CategorySeries(String title) {
        this.title = title;
    }

    public void add(String category, double value) {
        categories.add(category);
        values.add(value);
    }

    /** A value without a name; it is shown by its number (1, 2, ...). */
    public void add(double value) {
        add(String.valueOf(values.size() + 1), value);
    }

    public void clear() {
        categories.clear();
        values.clear();
    }

    public int getItemCount() {
        return values.size();
    }

    /** The values as points x = 1, 2, ... under the same title. */
    public XYSeries toXYSeries() {
        XYSeries series = new XYSeries(title);
        for (int i = 0; i < values.size(); i++) {
            series.add(i + 1, values.get(i));
        }
        return series;
    }

    // 以下供 GraphicalView 绘制时读取
    public String getTitle() { return title; }
    public String getCategory(int index) { return categories.get(index); }
    public double getValue(int index) { return values.get(index); }
}
