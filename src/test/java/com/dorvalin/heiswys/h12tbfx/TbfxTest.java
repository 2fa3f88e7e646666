/*
 * Checks the 图表分析 totals and then each chart tab. chart finds the drawn GraphicalView, values and
 * field read its dataset or pie series by reflection, and each test compares them with figures
 * from the server's tables. values returns an empty list until a chart exists, so waits on it keep
 * going until the right chart is drawn.
 */
package com.dorvalin.heiswys.h12tbfx;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.Screens;
import com.dorvalin.heiswys.StandInApp;

import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 图表分析: the year's totals, and each chart drawn from the figures the server computes from the
 * devices' monthly income and costs and the engineers' hours (2014, then 2013 for the year before).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class TbfxTest {

    @Test
    public void totalsOfTheYearAndOfTheYearBefore() throws Exception {
        Activity charts = Screens.press(Screens.home("admin"), "图表分析");
        Screens.waitFor(() -> Screens.text(charts, R.id.zonggongshi).length() > 0);
        // Profit is income less spending: 111000 − 30300 = 80700, matching 本年度盈利.
        assertEquals("111000.0", Screens.text(charts, R.id.zongshouru));
        assertEquals("30300.0", Screens.text(charts, R.id.zhichu));
        assertEquals("80700.0", Screens.text(charts, R.id.yingli));
        assertEquals("80700.0", Screens.text(charts, R.id.bennianduyingli));
        assertEquals("27200.0", Screens.text(charts, R.id.shangnianduyingli));
        // Shares of income: 30300 / 111000 = 27.3% spent and 80700 / 111000 = 72.7% profit, to one
        // decimal.
        assertEquals("27.3", Screens.text(charts, R.id.zhichubaifenbi));
        assertEquals("72.7", Screens.text(charts, R.id.yinglibaifenbi));
        // Total hours 38.0 is the sum of the two engineers' hours, 20 + 18, as the 工时图 check below
        // shows.
        assertEquals("38.0", Screens.text(charts, R.id.zonggongshi));
        charts.findViewById(R.id.btn_right).performClick();
        // btn_right reloads the totals for another year, whose income is 63000.
        Screens.waitFor(() -> Screens.text(charts, R.id.zongshouru).equals("63000.0"));
    }

    @Test
    public void eachChartWithItsDepartmentAndEngineerFilters() throws Exception {
        Activity charts = Screens.press(Screens.home("admin"), "图表分析");
        // Seven buttons in the bottom bar show the filter row has been built before the chart tab
        // is pressed.
        Screens.waitFor(() -> ((ViewGroup) charts.findViewById(R.id.rg_bottom)).getChildCount() == 7);
        charts.findViewById(R.id.btn_chart).performClick();
        // Income (the bars the chart calls 科室收入) and repair costs by department.
        Screens.waitFor(() -> values(charts, 0).equals(Arrays.asList(33000.0, 78000.0)));
        assertEquals(Arrays.asList(2300.0, 5000.0), values(charts, 1));
        Screens.click(charts, "心内科");
        // Picking a department switches to twelve monthly values; for 心内科 these are 12000 in March
        // and 6000 in June.
        Screens.waitFor(() -> values(charts, 0).size() == 12);
        assertEquals(Arrays.asList(0.0, 0.0, 12000.0, 0.0, 0.0, 6000.0), values(charts, 0).subList(0, 6));

        Screens.click(charts, "曲线图");
        // The curve chart also has twelve points per series, read here by month index: 5 for June
        // and 8 for September.
        Screens.waitFor(() -> values(charts, 0).size() == 12 && values(charts, 0).get(5) == 19000.0);
        assertEquals(13200.0, values(charts, 1).get(8), 0);

        Screens.click(charts, "饼状图");
        // The pie keeps its data in a field named category rather than an XY dataset, so it is
        // read separately from values.
        Screens.waitFor(() -> chart(charts) != null && field(chart(charts), "category") != null);
        CategorySeries pie = (CategorySeries) field(chart(charts), "category");
        assertEquals("放射科", pie.getCategory(1));
        assertEquals(54000.0, pie.getValue(1), 0);

        Screens.click(charts, "工时图");
        // The two hour bars are 20 and 18, summing to the total hours of 38.
        Screens.waitFor(() -> values(charts, 0).equals(Arrays.asList(20.0, 18.0)));
        // The tab and its 全部 button both ask for this chart: let the second answer land too.
        Screens.settle(500);
        // Picking an engineer gives twelve monthly hour values, with 18 in May.
        Screens.click(charts, "赵强");
        Screens.waitFor(() -> values(charts, 0).size() == 12);
        assertEquals(18.0, values(charts, 0).get(4), 0);
    }

    /**
     * The first child of the chart container, or null while nothing or something other than a
     * GraphicalView is drawn there.
     */
    private static GraphicalView chart(Activity charts) {
        View view = ((ViewGroup) charts.findViewById(R.id.chart)).getChildAt(0);
        return view instanceof GraphicalView ? (GraphicalView) view : null;
    }

    /** The values of the drawn chart's series. */
    private static List<Double> values(Activity charts, int series) {
        List<Double> values = new ArrayList<>();
        GraphicalView chart = chart(charts);
        // The dataset sits in a private field named dataset, read by reflection; no chart gives no
        // dataset.
        XYMultipleSeriesDataset dataset = chart == null ? null : (XYMultipleSeriesDataset) field(chart, "dataset");
        // A missing dataset or a series index at or past the series count gives an empty list
        // instead of an error.
        if (dataset != null && dataset.getSeriesCount() > series) {
            XYSeries s = dataset.getSeriesAt(series);
            for (int i = 0; i < s.getItemCount(); i++) {
                values.add(s.getY(i));
            }
        }
        return values;
    }

    private static Object field(Object o, String name) {
        try {
            // getDeclaredField looks only at the runtime class, not its superclasses; a missing
            // field fails as IllegalStateException.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
