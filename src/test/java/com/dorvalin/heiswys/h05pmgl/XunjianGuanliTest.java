package com.dorvalin.heiswys.h05pmgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.Screens;
import com.dorvalin.heiswys.StandInApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.util.List;

/** 巡检管理: the inspections, their search, reports, details and removal. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class XunjianGuanliTest {

    private Activity guanli(String user) throws Exception {
        Activity list = Screens.press(Screens.home(user), "巡检管理");
        // The list loads from the server. XJ1001 is a row every user here sees.
        Screens.waitForText(list, "XJ1001");
        return list;
    }

    @Test
    public void inspectionsAreSearchedByStateAndShowTheirDetails() throws Exception {
        Activity list = guanli("admin");
        // An engineer may edit an inspection not yet carried out, but not remove it.
        assertEquals(View.VISIBLE, Screens.row(list, "XJ1001").findViewById(R.id.btnBianji).getVisibility());
        assertEquals(View.GONE, Screens.row(list, "XJ1001").findViewById(R.id.btnShanchu).getVisibility());
        // 报告 of an inspection not yet done: the result page of it and its devices.
        String page = report(list, "XJ1001", "PollingResult.aspx");
        assertTrue(page, page.contains("心内科重点设备月巡检") && page.contains("心电监护仪") && page.contains("输液泵"));

        list.findViewById(R.id.btnChaxun).performClick();
        View search = Screens.topWindow(list);
        Spinner state = (Spinner) search.findViewById(R.id.spinXunjianzhuangtai);
        // The state is chosen by its text, not by its position in the spinner.
        for (int i = 0; i < state.getAdapter().getCount(); i++) {
            if (state.getAdapter().getItem(i).equals("已巡检")) {
                state.setSelection(i);
            }
        }
        search.findViewById(R.id.btnChaxun).performClick();
        // XJ1001 leaving the list shows the search has been applied.
        Screens.waitFor(() -> !Screens.texts(list).contains("XJ1001"));
        assertTrue(Screens.texts(list).contains("XJ1006"));
        // 报告 of an inspection done: the look page, with the remark of its device.
        String done = report(list, "XJ1006", "PollingModelLook.aspx");
        assertTrue(done, done.contains("心内科十一月巡检") && done.contains("泵门卡扣松动"));

        Screens.clickRow(list, "XJ1006");
        Activity detail = Screens.next();
        Screens.waitForText(detail, "心内科十一月巡检");
        List<String> texts = Screens.texts(detail);
        assertTrue(texts.containsAll(java.util.Arrays.asList("巡检详情", "按设备巡检", "已巡检", "2026-11-01", "2026-11-30")));
    }

    /** Presses the row's 报告, checks which page the web screen loads, and answers that page as its web view gets it. */
    private static String report(Activity list, String pollingNo, String page) throws Exception {
        // The row's 报告 button has the id btnGuihuan.
        Screens.row(list, pollingNo).findViewById(R.id.btnGuihuan).performClick();
        String url = Shadows.shadowOf((WebView) Screens.next().findViewById(R.id.webview)).getLastLoadedUrl();
        // The trailing & rules out a longer number that starts with this one, such as XJ10010 for
        // XJ1001.
        assertTrue(url, url.contains("/PollingNoteManage/" + page + "?PollingNo=" + pollingNo + "&"));
        // The page is read as UTF-8 so its Chinese text can be matched.
        return new String(Screens.fetch(url), StandardCharsets.UTF_8);
    }

    @Test
    public void directorRemovesAnInspection() throws Exception {
        // Logged in as zhangli, whose rows show 删除, which is GONE for admin on XJ1001.
        Activity list = guanli("zhangli");
        Screens.row(list, "XJ1002").findViewById(R.id.btnShanchu).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The server row goes first; the list then refreshes without it.
        Screens.waitFor(() -> XunjianShishiTest.polling("XJ1002") == null);
        Screens.waitFor(() -> !Screens.texts(list).contains("XJ1002"));
    }
}
