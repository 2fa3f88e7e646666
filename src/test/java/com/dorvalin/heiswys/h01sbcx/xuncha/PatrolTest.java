/*
 * Robolectric tests of the nurse patrol flow, run as wangfang against the app's server tables.
 * Each test reaches the patrol list from home. It then goes through the not-yet list or the manual
 * code entry to a device's patrol screen, waiting on the screen's texts before each step. The main
 * test reads the home badge before and after one saved patrol. In between it checks the record
 * stored in the patrols table, and it ends by re-entering the same device, which is now refused.
 */
package com.dorvalin.heiswys.h01sbcx.xuncha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.Screens;
import com.dorvalin.heiswys.StandInApp;
import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 护士巡查: the patrol list, the devices not yet patrolled, a patrol that takes one off that list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class, qualifiers = "h2400dp")
public class PatrolTest {
    /**
     * Link text on the patrol list that opens the devices not yet patrolled; it still shows after
     * one patrol because other devices remain.
     */
    private static final String NOT_YET = "还有未巡查的设备，点击查看";

    private static Activity patrols() throws InterruptedException {
        Activity list = Screens.press(Screens.home("wangfang"), "护士巡查");
        // The list is returned only after a known row shows, so callers act on it once its data is
        // on screen.
        Screens.waitFor(() -> Screens.texts(list).contains("心电监护仪"));
        return list;
    }

    /** Types a device's code into the screen's manual entry and opens the patrol screen for it. */
    private static Activity enter(Activity screen, String code) throws InterruptedException {
        // The manual-entry icon opens a popup whose code field is filled before its 确定 is tapped.
        screen.findViewById(R.id.iv_shoudongshuru).performClick();
        ((EditText) Screens.popup().findViewById(R.id.et_erweima)).setText(code);
        Screens.tap(Screens.popup(), "确定");
        // Whatever screen the confirmation starts is returned; for a code of another department it
        // is a screen whose device name stays empty.
        return Screens.next();
    }

    /**
     * Opens a field's choice dialog, taps the value once the dialog lists it, then waits until the
     * field itself reads that value before returning.
     */
    private static void choose(Activity screen, int field, String value) throws InterruptedException {
        Screens.touch(screen.findViewById(field));
        Screens.waitFor(() -> Screens.texts(Screens.dialog()).contains(value));
        Screens.tap(Screens.dialog(), value);
        Screens.waitFor(() -> ((TextView) screen.findViewById(field)).getText().toString().equals(value));
    }

    /** The badge beside the home's 护士巡查: her department's devices not yet patrolled. */
    private static String badge(Activity home) {
        // Reads the text that comes right after 护士巡查 among all the home's texts, which is where
        // the count sits.
        return Screens.texts(home).get(Screens.texts(home).indexOf("护士巡查") + 1);
    }

    @Test
    public void patrolTakesADeviceOffTheNotYetList() throws InterruptedException {
        // Three devices before the patrol; the same badge reads 2 once QR0002 has been patrolled.
        assertEquals("3", badge(Screens.home("wangfang")));
        Activity list = patrols();
        Screens.waitFor(() -> Screens.texts(list).contains(NOT_YET));
        Screens.click(list, NOT_YET);
        Activity notYet = Screens.next();
        Screens.waitFor(() -> Screens.texts(notYet).contains("输液泵"));
        // Her department's devices that no patrol names yet.
        assertTrue(Screens.texts(notYet).containsAll(Arrays.asList("彩色多普勒超声诊断仪", "注射泵")));
        // 心电监护仪 is already on the patrol list, so it is not offered here.
        assertFalse(Screens.texts(notYet).contains("心电监护仪"));
        assertFalse(Screens.texts(notYet).contains("数字X线摄影系统"));

        // The code QR0002 opens the patrol of device KD0002, an 输液泵 with serial SN1202 in 心内科.
        Activity patrol = enter(notYet, "QR0002");
        Screens.waitFor(() -> Screens.texts(patrol).contains("KD0002"));
        assertTrue(Screens.texts(patrol).containsAll(Arrays.asList("输液泵", "SN1202", "心内科")));
        choose(patrol, R.id.qingjiejilu, "正常");
        choose(patrol, R.id.xingnengwanhao, "异常");
        ((EditText) patrol.findViewById(R.id.beizhu)).setText("报警音量偏低");
        Screens.click(patrol, "保存");
        Screens.waitFor(() -> Screens.texts(Screens.dialog()).contains("巡查成功,是否继续扫码巡查？"));
        // The table ends with two records, the new patrol second at index 1.
        assertEquals(2, StandInApp.server.table("patrols").size());
        JsonObject saved = StandInApp.server.table("patrols").get(1).getAsJsonObject();
        assertEquals("KD0002", saved.get("IBNumber").getAsString());
        // Choices are stored as codes: 正常 picked for 清洁 is saved as "1", and 异常 picked for 性能完好 as
        // "0".
        assertEquals("1", saved.get("EquClean").getAsString());
        assertEquals("0", saved.get("EquUsage").getAsString());
        // CreateName holds the display name 王芳, not the login wangfang.
        assertEquals("王芳", saved.get("CreateName").getAsString());

        assertEquals("2", badge(Screens.home("wangfang")));
        Activity again = patrols();
        // The remark typed, 报警音量偏低, is what shows that the new patrol is listed.
        Screens.waitFor(() -> Screens.texts(again).contains("报警音量偏低"));
        assertTrue(Screens.texts(again).contains("输液泵"));
        assertTrue(Screens.texts(again).contains(NOT_YET));
        // Opened again, the device patrolled says so.
        enter(again, "QR0002");
        Screens.waitFor(() -> Screens.texts(Screens.dialog()).contains("该设备已经巡查完毕！"));
    }

    @Test
    public void aRowOfTheNotYetListOpensItsPatrol() throws InterruptedException {
        Activity list = patrols();
        Screens.waitFor(() -> Screens.texts(list).contains(NOT_YET));
        Activity notYet = Screens.press(list, NOT_YET);
        Screens.waitFor(() -> Screens.texts(notYet).contains("输液泵"));
        Activity patrol = Screens.press(notYet, "输液泵");
        Screens.waitFor(() -> Screens.texts(patrol).contains("KD0002"));
    }

    @Test
    public void deviceOfAnotherDepartmentIsNotFound() throws InterruptedException {
        // KD0003 is not in her department, so the lookup fails and the device name field is left
        // empty.
        Activity patrol = enter(patrols(), "KD0003");
        Screens.waitFor(() -> Screens.texts(Screens.dialog()).contains("您所在的科室查无此设备。"));
        assertTrue(((TextView) patrol.findViewById(R.id.shebeimingcheng)).getText().length() == 0);
    }
}
