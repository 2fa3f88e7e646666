package com.dorvalin.heiswys.h05pmgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.Screens;
import com.dorvalin.heiswys.StandInApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** 巡检提醒: the inspections due within a week or overdue and not yet closed by a signature, the home's badge and their reports. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class XunjianTixingTest {

    @Test
    public void dueInspectionsAreListedAndCountedOnTheHome() throws Exception {
        Activity home = Screens.home("admin");
        ArrayList<View> label = new ArrayList<>();
        home.getWindow().getDecorView().findViewsWithText(label, "巡检提醒", View.FIND_VIEWS_WITH_TEXT);
        // Two parents up from the 巡检提醒 label is the home button that holds the badge, so this
        // lookup depends on that nesting.
        TextView badge = (TextView) ((View) label.get(0).getParent().getParent()).findViewById(R.id.point_main_button);
        // XJ1001 to XJ1004 start this month, XJ1006 is done but not signed; XJ1005 starts in 2099.
        assertEquals("5", badge.getText().toString());

        Activity list = Screens.press(home, "巡检提醒");
        Screens.waitForText(list, "XJ1001");
        ListView rows = (ListView) list.findViewById(R.id.listView);
        // The list adapter is wrapped in a HeaderViewListAdapter, so only the wrapped count leaves
        // out header and footer rows; it must match the badge's 5.
        assertEquals(5, ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount());
        // 报告: the result page of the inspection and its device.
        Screens.row(list, "XJ1003").findViewById(R.id.xunjian_baogao).performClick();
        String url = Shadows.shadowOf((WebView) Screens.next().findViewById(R.id.webview)).getLastLoadedUrl();
        // The inspection number is the first query parameter and more parameters follow it, hence
        // the "&".
        assertTrue(url, url.contains("/PollingNoteManage/PollingResult.aspx?PollingNo=XJ1003&"));
        String page = new String(Screens.fetch(url), StandardCharsets.UTF_8);
        // The fetched page must name both the inspection and its device, not just carry the number
        // in its URL.
        assertTrue(page, page.contains("放射科急救设备巡检") && page.contains("数字X线摄影系统"));
        // XJ1006 is done but unsigned, and clicking its row opens its detail rather than a report.
        Screens.clickRow(list, "XJ1006");
        Activity detail = Screens.next();
        Screens.waitForText(detail, "心内科十一月巡检");
        assertEquals(true, Screens.texts(detail).contains("巡检详情"));
    }
}
