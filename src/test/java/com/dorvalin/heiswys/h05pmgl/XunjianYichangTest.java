/*
 * Tests abnormal inspection results: devices opens XJ1001's device list from 巡检实施, and handling
 * opens the handling screen of its 心电监护仪 row. One test marks an item abnormal by saving the device
 * with a box checked, finds it in 巡检异常, and handles it as 转维修. The others open a row's report,
 * refuse a save with no handling way chosen, and show the server's message when the result row is
 * gone. Stored values are read through XunjianShishiTest.device.
 */
package com.dorvalin.heiswys.h05pmgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.Screens;
import com.dorvalin.heiswys.StandInApp;
import com.dorvalin.heiswys.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 巡检异常: results with an item found abnormal during 巡检实施, and their handling. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class XunjianYichangTest {

    /** The devices of inspection XJ1001, from 巡检实施. */
    private Activity devices(Activity home) throws Exception {
        Activity list = Screens.press(home, "巡检实施");
        Screens.waitForText(list, "XJ1001");
        Screens.clickRow(list, "XJ1001");
        Activity devices = Screens.next();
        Screens.waitForText(devices, "心电监护仪");
        return devices;
    }

    private Activity handling(Activity devices) throws Exception {
        // On a device row, btnGuihuan opens the handling screen; in the 巡检异常 list the same id
        // opens the report.
        Screens.row(devices, "心电监护仪").findViewById(R.id.btnGuihuan).performClick();
        return Screens.next();
    }

    @Test
    public void abnormalResultShowsAndItsHandlingChangesItsState() throws Exception {
        Activity home = Screens.home("admin");
        Activity devices = devices(home);
        Screens.row(devices, "心电监护仪").findViewById(R.id.btnXunjian).performClick();
        Activity template = Screens.next();
        Screens.waitForText(template, "KD0001");
        ((CheckBox) template.findViewById(R.id.cb_huanjing1)).setChecked(true);
        template.findViewById(R.id.btn_zdbaocun).performClick();
        // The neutral button completes the device, as in XunjianShishiTest.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Screens.waitFor(() -> "2".equals(XunjianShishiTest.device("XJ1001", "KD0001").get("Wd").getAsString()));

        Activity list = Screens.press(home, "巡检异常");
        Screens.waitForText(list, "XJ1001");
        // XJ1006 is listed beside XJ1001 as an abnormal result already in the server's data.
        assertTrue(Screens.texts(list).contains("XJ1006"));

        // The devices screen opened earlier is reused for the handling button.
        Activity handle = handling(devices);
        handle.findViewById(R.id.tv_chulifangshi).performClick();
        // Picking item 0 stores UnsualSolution as 转维修 and ifRepair as 1.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((EditText) handle.findViewById(R.id.et_yichangqingkuang)).setText("室温偏高");
        ((EditText) handle.findViewById(R.id.et_chulishuoming)).setText("已报修空调");
        handle.findViewById(R.id.btn_baocun).performClick();
        Screens.waitFor(() -> "转维修".equals(XunjianShishiTest.device("XJ1001", "KD0001").get("UnsualSolution").getAsString()));
        assertEquals("1", XunjianShishiTest.device("XJ1001", "KD0001").get("ifRepair").getAsString());

        list = Screens.press(home, "巡检异常");
        Screens.waitForText(list, "转维修");
        // The handled row is now found by its handling way, 转维修.
        Screens.clickRow(list, "转维修");
        Activity detail = Screens.next();
        Screens.waitForText(detail, "室温偏高");
        // The detail shows the device, the typed explanation and 设备科 along with the typed
        // situation.
        assertTrue(Screens.texts(detail).containsAll(java.util.Arrays.asList("心电监护仪", "已报修空调", "设备科")));
    }

    @Test
    public void aRowsReportButtonOpensTheInspectionReport() throws Exception {
        Activity list = Screens.press(Screens.home("admin"), "巡检异常");
        Screens.waitForText(list, "XJ1006");
        Screens.inRow(list, "XJ1006", R.id.btnGuihuan).performClick();
        // Only the class of the opened screen is checked, not the page it loads.
        assertEquals(WebViewActivity.class, Screens.next().getClass());
    }

    @Test
    public void handlingWithoutAWayShowsItsMessageAndSendsNothing() throws Exception {
        Activity handle = handling(devices(Screens.home("admin")));
        handle.findViewById(R.id.btn_baocun).performClick();
        // The check runs before any request is sent, so UnsualSolution stays empty.
        assertEquals("请先选择处理方式。", ShadowToast.getTextOfLatestToast());
        assertEquals("", XunjianShishiTest.device("XJ1001", "KD0001").get("UnsualSolution").getAsString());
    }

    @Test
    public void handlingOfARemovedResultShowsTheServerMessage() throws Exception {
        Activity handle = handling(devices(Screens.home("admin")));
        // Removing the device row while its handling screen is open makes the save target a
        // missing record. Item 3 is picked so that a way is chosen and the save is actually sent.
        StandInApp.server.table("pollingdevices").remove(XunjianShishiTest.device("XJ1001", "KD0001"));
        handle.findViewById(R.id.tv_chulifangshi).performClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        handle.findViewById(R.id.btn_baocun).performClick();
        Screens.waitFor(() -> "没有找到记录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
