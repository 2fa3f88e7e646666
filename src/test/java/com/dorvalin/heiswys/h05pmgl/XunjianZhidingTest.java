/*
 * Drives the 巡检制定 screen end to end against the server tables held by StandInApp. The plan helper
 * fills the form and picks a device type, pickDevices adds devices through the picker window, and
 * each test then presses save. One test checks the saved row and its devices, then that the plan
 * shows in 巡检管理 and 巡检实施. The other two check that an empty cycle, an empty device list or a
 * refused plan leaves the polling table at six rows.
 */
package com.dorvalin.heiswys.h05pmgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.Screens;
import com.dorvalin.heiswys.StandInApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** 巡检制定: a plan of devices, which then shows in 巡检管理 and 巡检实施. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class XunjianZhidingTest {

    /**
     * Fills name, cycle and both dates, then picks a device type; the returned screen is still
     * unsaved, so each caller adds devices or presses save itself.
     */
    private Activity plan(Activity home, String name, String cycle) throws InterruptedException {
        Activity edit = Screens.press(home, "巡检制定");
        ((EditText) edit.findViewById(R.id.tvRenwumingcheng)).setText(name);
        ((EditText) edit.findViewById(R.id.tvXunjianzhouqi)).setText(cycle);
        ((EditText) edit.findViewById(R.id.tvKaishishijian)).setText("2026-12-20");
        ((EditText) edit.findViewById(R.id.tvJieshushijian)).setText("2026-12-31");
        edit.findViewById(R.id.tv_shebeileixing).performClick();
        // Index 2 is the third entry of the type dialog; the first test expects it to be saved as
        // 普通设备 with ModelID 3.
        org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        return edit;
    }

    /**
     * For each name, every JSONObject row whose EquName equals it is clicked, so a duplicate name
     * clicks several rows. A name with no row clicks nothing and raises no error here.
     */
    private void pickDevices(Activity edit, String... names) throws InterruptedException {
        edit.findViewById(R.id.btnEditDev).performClick();
        View picker = Screens.topWindow(edit);
        ListView devices = (ListView) picker.findViewById(R.id.list_equipment);
        // The picker fills its list later, so the test waits until it holds more than three rows
        // before it scans them.
        Screens.waitFor(() -> devices.getAdapter().getCount() > 3);
        for (String name : names) {
            for (int i = 0; i < devices.getAdapter().getCount(); i++) {
                Object row = devices.getAdapter().getItem(i);
                if (row instanceof org.json.JSONObject && ((org.json.JSONObject) row).optString("EquName").equals(name)) {
                    // A fresh row view is built for the click, as performItemClick takes a view,
                    // its position and an id (0 here).
                    View view = devices.getAdapter().getView(i, null, devices);
                    devices.performItemClick(view, i, 0);
                }
            }
        }
        // Confirming the picker hands the chosen devices back to the plan screen; the first test
        // then waits for 输液泵 to show on it.
        picker.findViewById(R.id.btnOK).performClick();
    }

    /**
     * Row count of a server table; the failure tests use it to prove nothing was stored.
     */
    private int count(String table) {
        return StandInApp.server.table(table).size();
    }

    @Test
    public void planOfDevicesIsSavedAndShownInManagementAndCarryOut() throws Exception {
        Activity home = Screens.home("admin");
        Activity edit = plan(home, "输液泵专项巡检", "15");
        pickDevices(edit, "心电监护仪", "输液泵");
        Screens.waitForText(edit, "输液泵");
        edit.findViewById(R.id.btnSave).performClick();
        // Saved, the plan screen closes back to the home that opened it.
        Screens.waitFor(edit::isFinishing);

        // The test expects the new plan under XJ1007, with both chosen devices stored against it
        // by their IBNumber.
        JsonObject saved = XunjianShishiTest.polling("XJ1007");
        assertEquals("输液泵专项巡检", saved.get("PollingName").getAsString());
        assertEquals("普通设备", saved.get("EquipmentType").getAsString());
        assertEquals("未巡检", saved.get("PollingStatusName").getAsString());
        assertEquals("3", saved.get("ModelID").getAsString());
        assertEquals("KD0002", XunjianShishiTest.device("XJ1007", "KD0002").get("IBNumber").getAsString());
        assertEquals("心电监护仪", XunjianShishiTest.device("XJ1007", "KD0001").get("EquName").getAsString());

        Activity manage = Screens.press(home, "巡检管理");
        // Waiting for XJ1001 first lets the list load before the new plan's row is looked for.
        Screens.waitForText(manage, "XJ1001");
        Screens.row(manage, "输液泵专项巡检");
        Activity shishi = Screens.press(home, "巡检实施");
        Screens.waitForText(shishi, "XJ1001");
        Screens.row(shishi, "输液泵专项巡检");
    }

    @Test
    public void emptyCycleOrNoDevicesShowsItsMessageAndSendsNothing() throws Exception {
        // An empty cycle is caught before the device check, so its message comes first; with 15
        // entered, the missing devices give the second message.
        Activity edit = plan(Screens.home("admin"), "输液泵专项巡检", "");
        edit.findViewById(R.id.btnSave).performClick();
        assertEquals("请输入巡检周期!", org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ((EditText) edit.findViewById(R.id.tvXunjianzhouqi)).setText("15");
        edit.findViewById(R.id.btnSave).performClick();
        assertEquals("请编辑设备列表!", org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Six is the polling table's size before the test, so an unchanged count means no plan was
        // sent.
        assertEquals(6, count("polling"));
    }

    @Test
    public void planTheServerRefusesStaysOpenWithItsMessage() throws Exception {
        // The name is empty while the cycle and devices are set, so the refusal comes from the
        // server and not from the screen's own checks.
        Activity edit = plan(Screens.home("admin"), "", "15");
        pickDevices(edit, "输液泵");
        edit.findViewById(R.id.btnSave).performClick();
        Screens.waitFor(() -> "添加失败，请检测是否存在有效巡检设备！".equals(
                org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertEquals(6, count("polling"));
        assertFalse(edit.isFinishing());
    }
}
