/*
 * Exercises the metering-check screens on a tall h2000dp screen, mostly as admin and as zhangli
 * for deleting, and checks rows in the server's metering and checkreports tables. Tests draw up a
 * check for a device and part picked from popups, and reject one missing its certificate or
 * device. They compare what 计量管理, 计量提醒 and 计量异常 list, open and edit a check, delete one, upload
 * and delete a report picture, and handle a failed check. Home badges, read through Screens.badge,
 * are checked before and after these changes.
 */
package com.dorvalin.heiswys.h04wxgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.Screens;
import com.dorvalin.heiswys.StandInApp;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/** Metering: a check drawn up for a device; management, reminders and exceptions; reports; handling. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class, qualifiers = "h2000dp")
public class MeteringTest {

    @Test
    public void checkDrawnUpForAPickedDeviceShowsInTheManagement() throws InterruptedException {
        Activity home = Screens.home("admin");
        Activity check = Screens.press(home, "计量制定");
        ((TextView) check.findViewById(R.id.tvZhengshubianhao)).setText("JL20261201");
        // A part checked: its window opened first before a device is picked.
        check.findViewById(R.id.tv_jiancechanpin).performClick();
        Screens.choose("备件");
        // Choosing 备件 without a device gives a toast, and the parts popup opens anyway. Its view
        // is kept in parts and closed, then reused below for the part search.
        Screens.waitFor(() -> "请先选择设备".equals(ShadowToast.getTextOfLatestToast()));
        View parts = Screens.popup();
        Screens.tap(parts, "关闭");
        // The device picker opens on a touch-up event rather than a click, so an ACTION_UP
        // MotionEvent is dispatched to tvShebeimingcheng.
        check.findViewById(R.id.tvShebeimingcheng).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ListView devices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.list_equipment);
        Screens.waitFor(() -> devices.getAdapter().getCount() > 3);
        // Row 1 of the picker is KD0001, which fills tvXitongbianhao.
        devices.performItemClick(devices.getAdapter().getView(1, null, devices), 1, 1);
        assertEquals("KD0001", ((TextView) check.findViewById(R.id.tvXitongbianhao)).getText().toString());
        check.findViewById(R.id.tv_beijianmingcheng).performClick();
        ListView partList = parts.findViewById(R.id.list_equipment);
        // The parts list first holds 锂电池; searching for 血氧探头 leaves only matching parts before one
        // is chosen.
        Screens.waitFor(() -> Screens.rows(partList).toString().contains("锂电池"));
        ((TextView) parts.findViewById(R.id.et_peijianmingcheng)).setText("血氧探头");
        Screens.tap(parts, "查询");
        Screens.waitFor(() -> !Screens.rows(partList).toString().contains("锂电池"));
        assertTrue(Screens.rows(partList).toString().contains("血氧探头"));
        Screens.choose(partList, "血氧探头");
        ((TextView) check.findViewById(R.id.tvJianceshijian)).setText("2026-12-01 09:00");
        ((TextView) check.findViewById(R.id.tv_zhouqi)).setText("12");
        // The next time is worked out from the check time and the cycle: a cycle of 12 moves
        // 2026-12-01 09:00 to 2027-12-01 09:00.
        assertEquals("2027-12-01 09:00", ((TextView) check.findViewById(R.id.tvXiacishijian)).getText().toString());
        ((TextView) check.findViewById(R.id.jiancekaishishijian)).setText("2026-12-01 09:00");
        ((TextView) check.findViewById(R.id.jiancejieshushijian)).setText("2026-12-01 11:00");
        check.findViewById(R.id.btnSave).performClick();
        Screens.waitFor(check::isFinishing);

        JsonArray checks = StandInApp.server.table("metering");
        JsonObject saved = checks.get(checks.size() - 1).getAsJsonObject();
        assertEquals("KD0001", saved.get("IBNumber").getAsString());
        assertEquals("心电监护仪", saved.get("EquName").getAsString());
        // With no result chosen on the form, the saved check reads 检测合格 with IfYichang 0.
        assertEquals("2027-12-01 09:00", saved.get("NextTime").getAsString());
        assertEquals("检测合格", saved.get("Result").getAsString());
        assertEquals("0", saved.get("IfYichang").getAsString());
        Activity management = Screens.press(home, "计量管理");
        Screens.waitFor(() -> Screens.texts(management).contains("2026-12-01 09:00"));
        // The fee left empty is kept as 0, so its edit form reads the check back whole.
        Screens.inRow(management, "2026-12-01 09:00", R.id.btnBianji).performClick();
        Activity edit = Screens.next();
        // The edit form counts as loaded once its start time is filled in.
        Screens.waitFor(() -> Screens.text(edit, R.id.jiancekaishishijian).equals("2026-12-01 09:00"));
        assertEquals("0", Screens.text(edit, R.id.tvFeiyong));
    }

    @Test
    public void checkWithoutCertificateOrDeviceIsNotSent() throws InterruptedException {
        Activity check = Screens.press(Screens.home("admin"), "计量制定");
        check.findViewById(R.id.btnSave).performClick();
        // Validation checks the certificate first and the device second, and the metering table
        // keeps its three rows.
        assertEquals("请输入证书编号!", ShadowToast.getTextOfLatestToast());
        ((TextView) check.findViewById(R.id.tvZhengshubianhao)).setText("JL20261201");
        check.findViewById(R.id.btnSave).performClick();
        assertEquals("请选择设备!", ShadowToast.getTextOfLatestToast());
        assertEquals(3, StandInApp.server.table("metering").size());
    }

    @Test
    public void managementRemindersAndExceptionsEachShowTheirChecks() throws InterruptedException {
        Activity home = Screens.home("admin");
        // Each badge shows one entry: one check due within a week, and one failed check that
        // handling later clears.
        assertEquals("1", Screens.badge(home, "计量提醒"));
        assertEquals("1", Screens.badge(home, "计量异常"));
        // The three checks by time. The last two are the failures listed under 计量异常, and the first
        // is the one due soon.
        List<String> all = Arrays.asList("2026-06-10 09:00", "2026-11-05 10:00", "2026-09-01 08:30");
        Activity management = Screens.press(home, "计量管理");
        Screens.waitFor(() -> Screens.texts(management).containsAll(all));
        // Reminded: the check whose next date is within a week.
        Activity reminders = Screens.press(home, "计量提醒");
        Screens.waitFor(() -> Screens.texts(reminders).contains("2026-06-10 09:00"));
        assertFalse(Screens.texts(reminders).contains("2026-11-05 10:00"));
        // Exceptions: the checks that failed, handled or not.
        Activity exceptions = Screens.press(home, "计量异常");
        // subList(1, 3) holds the second and third times, both failed checks.
        Screens.waitFor(() -> Screens.texts(exceptions).containsAll(all.subList(1, 3)));
        assertFalse(Screens.texts(exceptions).contains("2026-06-10 09:00"));
        assertTrue(Screens.texts(exceptions).contains("剂量偏差超限"));
    }

    @Test
    public void checkOpenedAndEdited() throws InterruptedException {
        Activity management = Screens.press(Screens.home("admin"), "计量管理");
        Screens.waitFor(() -> Screens.texts(management).contains("2026-06-10 09:00"));
        ListView list = management.findViewById(R.id.listView);
        // Row 1 opens the details of the check with certificate JL20260610, due next on
        // 2026-12-10.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Activity details = Screens.next();
        Screens.waitFor(() -> Screens.texts(details).contains("JL20260610"));
        assertTrue(Screens.texts(details).containsAll(Arrays.asList("心电监护仪", "2026-12-10 09:00", "检测合格")));

        // btnBianji is looked up on the management screen, which gives the first such button, and
        // opens the edit form of that same check.
        management.findViewById(R.id.btnBianji).performClick();
        Activity edit = Screens.next();
        TextView certificate = edit.findViewById(R.id.tvZhengshubianhao);
        assertEquals("JL20260610", certificate.getText().toString());
        certificate.setText("JL20260610-1");
        edit.findViewById(R.id.btnSave).performClick();
        Screens.waitFor(edit::isFinishing);
        JsonArray checks = StandInApp.server.table("metering");
        // Editing keeps three checks and changes the first row's BookSn in place.
        assertEquals(3, checks.size());
        assertEquals("JL20260610-1", checks.get(0).getAsJsonObject().get("BookSn").getAsString());
    }

    @Test
    public void directorDeletesACheck() throws InterruptedException {
        Activity management = Screens.press(Screens.home("zhangli"), "计量管理");
        Screens.waitFor(() -> Screens.texts(management).contains("2026-06-10 09:00"));
        management.findViewById(R.id.btnShanchu).performClick();
        // The delete dialog confirms through its neutral button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Screens.waitFor(() -> !Screens.texts(management).contains("2026-06-10 09:00"));
        assertEquals(2, StandInApp.server.table("metering").size());
    }

    @Test
    public void reportPictureUploadedShownAndDeleted() throws InterruptedException, IOException {
        Activity management = Screens.press(Screens.home("admin"), "计量管理");
        Screens.waitFor(() -> Screens.texts(management).contains("2026-06-10 09:00"));
        // The first row's btn_shangchuan opens its report screen, and the picture uploaded there
        // is linked to it with CheckId 1.
        management.findViewById(R.id.btn_shangchuan).performClick();
        Activity report = Screens.next();
        TextView count = report.findViewById(R.id.tvPM);
        Screens.waitFor(() -> count.getText().toString().equals("计量报告 (共0条)"));
        Screens.photograph(report, report.findViewById(R.id.btnAddPM), "pmbaogao.jpg");
        Screens.waitFor(() -> count.getText().toString().equals("计量报告 (共1条)"));
        JsonObject uploaded = StandInApp.server.table("checkreports").get(0).getAsJsonObject();
        assertEquals("1", uploaded.get("CheckId").getAsString());

        ((ViewGroup) ((ViewGroup) report.findViewById(R.id.layPM)).getChildAt(0)).getChildAt(0).performClick();
        // The first picture in layPM opens a popup preview whose btnDel removes it from
        // checkreports.
        View shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        shown.findViewById(R.id.btnDel).performClick();
        Screens.waitFor(() -> count.getText().toString().equals("计量报告 (共0条)"));
        assertEquals(0, StandInApp.server.table("checkreports").size());
    }

    @Test
    public void failedCheckIsHandledAndLeavesTheBadge() throws InterruptedException {
        Activity exceptions = Screens.press(Screens.home("admin"), "计量异常");
        Screens.waitFor(() -> Screens.texts(exceptions).contains("2026-11-05 10:00"));
        // btnGuihuan opens the handling form of the listed failure, the 2026-11-05 check at index
        // 1 of metering.
        exceptions.findViewById(R.id.btnGuihuan).performClick();
        Activity handling = Screens.next();
        // An empty save gives a toast. With both fields filled, the check gets 转维修 and the fault
        // under Unusual, and the 计量异常 badge goes away.
        handling.findViewById(R.id.btnSave).performClick();
        assertEquals("请输入相关内容!", ShadowToast.getTextOfLatestToast());
        ((TextView) handling.findViewById(R.id.tvYichangqingkuang)).setText("流速误差超限");
        ((TextView) handling.findViewById(R.id.tvChulishuoming)).setText("送厂家维修");
        handling.findViewById(R.id.btnSave).performClick();
        Screens.waitFor(handling::isFinishing);
        JsonObject handled = StandInApp.server.table("metering").get(1).getAsJsonObject();
        assertEquals("转维修", handled.get("UnsualSolution").getAsString());
        assertEquals("流速误差超限", handled.get("Unusual").getAsString());
        assertNull(Screens.badge(Screens.home("admin"), "计量异常"));
    }
}
