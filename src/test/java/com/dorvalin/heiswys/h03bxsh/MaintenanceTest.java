/*
 * Exercises the maintenance-plan screens on a tall h2000dp screen, mostly as admin and as zhangli
 * for deleting, and checks the rows left in the server's pmplans, maintenance and pmimages tables.
 * drawUp fills PM制定 through fill and select, picks devices by row from the popup picker and saves;
 * last reads the newest row of a table. Tests cover drawing up and validating a plan, and
 * searching, opening, editing and deleting plans in 保养管理. They also cover carrying a due plan out
 * with its PM report page and a picture, deleting a report picture, and handling an overdue plan
 * in 保养异常.
 */
package com.dorvalin.heiswys.h03bxsh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.Screens;
import com.dorvalin.heiswys.StandInApp;
import com.dorvalin.heiswys.WebViewActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Maintenance plans: drawn up, managed, carried out with pictures, reminded, exceptions handled. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class, qualifiers = "h2000dp")
public class MaintenanceTest {

    @Test
    public void planDrawnUpForAHospitalDepartmentAndDeviceShowsInTheManagement() throws InterruptedException {
        Activity home = Screens.home("admin");
        // Three devices picked, CT扫描仪 and 全自动血液分析仪 among them: three rows.
        drawUp(home, "放射科月度保养", "放射科", 6, 7, 3);

        JsonObject saved = last(StandInApp.server.table("pmplans"));
        assertEquals("放射科月度保养", saved.get("PMTitle").getAsString());
        assertEquals("放射科", saved.get("PMDeptName").getAsString());
        assertEquals("市第一人民医院", saved.get("HospitalName").getAsString());
        // Six rows means three were added to the three already there. Index 3, the first added,
        // comes from picker row 6, and the last comes from row 3, so detail rows follow the order
        // in which devices were picked.
        assertEquals(6, StandInApp.server.table("maintenance").size());
        assertEquals("KD0006", StandInApp.server.table("maintenance").get(3).getAsJsonObject().get("IBNumber").getAsString());
        JsonObject detail = last(StandInApp.server.table("maintenance"));
        // Each detail row points to its plan through PMID, with completion starting as 保养未完成.
        assertEquals(saved.get("PMID").getAsString(), detail.get("PMID").getAsString());
        assertEquals("KD0003", detail.get("IBNumber").getAsString());
        assertEquals("数字X线摄影系统", detail.get("EquName").getAsString());
        assertEquals("保养未完成", detail.get("IsCompletedName").getAsString());
        Activity management = Screens.press(home, "保养管理");
        Screens.waitFor(() -> Screens.texts(management).contains("放射科月度保养"));
    }

    @Test
    public void planWithoutNameOrDevicesIsNotSent() throws InterruptedException {
        Activity plan = Screens.press(Screens.home("admin"), "PM制定");
        // Saving at once fails on the name check first. The department spinner is then awaited: it
        // starts with one entry and reaches seven only after the hospital is chosen.
        plan.findViewById(R.id.btnSave).performClick();
        assertEquals("计划名称不能为空", ShadowToast.getTextOfLatestToast());
        Spinner department = plan.findViewById(R.id.spin_jihuakeshi);
        Screens.waitFor(() -> department.getAdapter() != null && department.getAdapter().getCount() == 1);
        select((Spinner) plan.findViewById(R.id.spin_jihuayiyuan), "市第一人民医院");
        Screens.waitFor(() -> department.getAdapter().getCount() == 7);
        fill(plan, "心内科月度保养");
        select(department, "心内科");
        plan.findViewById(R.id.btnSave).performClick();
        // A named plan with a department but no devices is refused too, and pmplans keeps its two
        // rows.
        assertEquals("请添加计划明细", ShadowToast.getTextOfLatestToast());
        assertEquals(2, StandInApp.server.table("pmplans").size());
    }

    @Test
    public void managementSearchesOpensEditsAndRemovesADeviceOfAPlan() throws InterruptedException {
        Activity home = Screens.home("admin");
        Activity management = Screens.press(home, "保养管理");
        Screens.waitFor(() -> Screens.texts(management).contains("放射科DR年度保养"));
        management.findViewById(R.id.btnChaxun).performClick();
        // The search form is the latest popup window; the same view is filled again for the second
        // search after btnChaxun reopens it.
        View search = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // By 系统编号: the plans that have that device.
        ((TextView) search.findViewById(R.id.tvIbnumber)).setText("KD0003");
        search.findViewById(R.id.btnChaxun).performClick();
        // Searching by KD0003 drops 心内科季度保养 and keeps 放射科DR年度保养. The number field is then cleared,
        // leaving the plan name as the only filter.
        Screens.waitFor(() -> !Screens.texts(management).contains("心内科季度保养"));
        assertTrue(Screens.texts(management).contains("放射科DR年度保养"));
        management.findViewById(R.id.btnChaxun).performClick();
        ((TextView) search.findViewById(R.id.tvIbnumber)).setText("");
        ((TextView) search.findViewById(R.id.tvJihuamingcheng)).setText("心内科");
        search.findViewById(R.id.btnChaxun).performClick();
        Screens.waitFor(() -> !Screens.texts(management).contains("放射科DR年度保养"));
        assertTrue(Screens.texts(management).contains("心内科季度保养"));

        ListView list = management.findViewById(R.id.listView);
        // performItemClick passes the view at position 1 with position and id 1, which opens that
        // plan's details.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Activity details = Screens.next();
        assertTrue(Screens.texts(details).containsAll(java.util.Arrays.asList("20261101", "心内科季度保养", "市第一人民医院")));
        // The device rows are under btn_tab1, so they appear only after that tab is clicked.
        details.findViewById(R.id.btn_tab1).performClick();
        Screens.waitFor(() -> Screens.texts(details).containsAll(java.util.Arrays.asList("心电监护仪", "输液泵")));

        // 编辑 is clicked on the management list, not on the details screen, and opens PM制定 filled
        // with that plan.
        Screens.click(management, "编辑");
        Activity plan = Screens.next();
        assertEquals("心内科季度保养", ((TextView) plan.findViewById(R.id.tvJihuamingcheng)).getText().toString());
        Spinner department = plan.findViewById(R.id.spin_jihuakeshi);
        Screens.waitFor(() -> "心内科".equals(department.getSelectedItem()));
        ListView devices = plan.findViewById(R.id.list_baoyangshebei);
        assertEquals(2, devices.getAdapter().getCount());
        // The adapter's own view for row 1 is built to reach its delete button. Removing the
        // device deletes its detail row on the server at once, leaving two maintenance rows before
        // the plan is even saved.
        devices.getAdapter().getView(1, null, devices).findViewById(R.id.btnShanchu).performClick();
        Screens.waitFor(() -> devices.getAdapter().getCount() == 1);
        assertEquals(2, StandInApp.server.table("maintenance").size());
        ((TextView) plan.findViewById(R.id.tvJihuamingcheng)).setText("心内科监护仪季度保养");
        plan.findViewById(R.id.btnSave).performClick();
        // The screen finishing is the sign that the save went through, so the tables are read only
        // after it.
        Screens.waitFor(plan::isFinishing);

        JsonArray plans = StandInApp.server.table("pmplans");
        // Saving an edited plan updates it in place: there are still two plans, and the first
        // keeps PMID 20261101, takes the new title and passes it to its detail rows.
        assertEquals(2, plans.size());
        assertEquals("心内科监护仪季度保养", plans.get(0).getAsJsonObject().get("PMTitle").getAsString());
        assertEquals("20261101", plans.get(0).getAsJsonObject().get("PMID").getAsString());
        assertEquals("心内科监护仪季度保养", StandInApp.server.table("maintenance").get(0).getAsJsonObject().get("PMTitle").getAsString());
        // A plan drawn up next is a new one.
        drawUp(home, "输液泵月度保养", "心内科", 2);
        // The same plans array now reads 3 rows after drawUp, and the edited plan stays first at
        // index 0.
        assertEquals(3, plans.size());
        assertEquals("心内科监护仪季度保养", plans.get(0).getAsJsonObject().get("PMTitle").getAsString());
    }

    @Test
    public void directorDeletesAPlanWithItsDevices() throws InterruptedException {
        Activity management = Screens.press(Screens.home("zhangli"), "保养管理");
        Screens.waitFor(() -> Screens.texts(management).contains("心内科季度保养"));
        Screens.click(management, "删除");
        // The delete dialog confirms through its neutral button. The plan goes with its detail
        // rows, so every row left belongs to 20261102.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Screens.waitFor(() -> !Screens.texts(management).contains("心内科季度保养"));
        assertEquals(1, StandInApp.server.table("pmplans").size());
        for (JsonElement detail : StandInApp.server.table("maintenance")) {
            assertEquals("20261102", detail.getAsJsonObject().get("PMID").getAsString());
        }
    }

    @Test
    public void duePlanCarriedOutWithAPictureLeavesTheRemindersAndBadges() throws InterruptedException, IOException {
        Activity home = Screens.home("admin");
        // badge reads the count shown beside a home label; both counts start at 1 and return null
        // once the plan is carried out.
        assertEquals("1", Screens.badge(home, "保养实施"));
        assertEquals("1", Screens.badge(home, "保养提醒"));
        // Reminded: the one not done and due within a week (the overdue KD0001), not the later one.
        Activity reminders = Screens.press(home, "保养提醒");
        Screens.waitFor(() -> Screens.texts(reminders).contains("心内科3病区"));
        assertFalse(Screens.texts(reminders).contains("放射科2号机房"));
        assertFalse(Screens.texts(reminders).contains("心内科护士站"));

        // Carried out: the plans due by today, done or not.
        Activity due = Screens.press(home, "保养实施");
        Screens.waitFor(() -> Screens.texts(due).contains("心内科护士站"));
        assertTrue(Screens.texts(due).containsAll(java.util.Arrays.asList("心内科3病区", "保养未完成", "保养完成")));
        // Its PM report: the server names the plan's page, which opens in the web screen.
        Screens.inRow(due, "心内科3病区", R.id.btnPM).performClick();
        Activity page = Screens.next();
        assertEquals(WebViewActivity.class, page.getClass());
        assertTrue(Screens.texts(page).contains("PM报告"));
        // The HTML is fetched from the URL the WebView last loaded and must hold the plan title,
        // device, location and content.
        String html = new String(Screens.fetch(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl()), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("心内科季度保养") && html.contains("KD0001") && html.contains("心内科3病区") && html.contains("清洁、检查报警功能"));
        Screens.click(due, "上传报告");
        Activity report = Screens.next();
        // btnAddPM becomes visible only once the report screen has loaded, and the count label
        // reads 0 before the picture.
        Screens.waitFor(() -> report.findViewById(R.id.btnAddPM).getVisibility() == View.VISIBLE);
        assertEquals("PM报告 (共0条)", ((TextView) report.findViewById(R.id.tvPM)).getText().toString());
        // A picture added through btnAddPM is stored for KD0001 with ImgType PM and marks the
        // first detail row 保养完成.
        Screens.photograph(report, report.findViewById(R.id.btnAddPM), "pmbaogao.jpg");
        Screens.waitFor(() -> ((TextView) report.findViewById(R.id.tvPM)).getText().toString().equals("PM报告 (共1条)"));
        JsonObject picture = last(StandInApp.server.table("pmimages"));
        assertEquals("KD0001", picture.get("IBNumber").getAsString());
        assertEquals("PM", picture.get("ImgType").getAsString());
        assertEquals("保养完成", StandInApp.server.table("maintenance").get(0).getAsJsonObject().get("IsCompletedName").getAsString());

        // A fresh home screen is opened so the badges are read again; null means the label shows
        // no badge.
        Activity again = Screens.home("admin");
        assertNull(Screens.badge(again, "保养实施"));
        assertNull(Screens.badge(again, "保养提醒"));
        // All the reminders, whatever their time: the later plan, no longer the one carried out.
        Activity all = Screens.press(again, "保养提醒");
        all.findViewById(R.id.btnChaxun).performClick();
        View search = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) search.findViewById(R.id.et_baoyangshijian)).setText("全部");
        // Searching with 全部 as the time lifts the one-week limit.
        search.findViewById(R.id.btnChaxun).performClick();
        Screens.waitFor(() -> Screens.texts(all).contains("放射科2号机房"));
        assertFalse(Screens.texts(all).contains("心内科3病区"));
    }

    @Test
    public void reportPictureIsDeletedFromThePlan() throws InterruptedException, IOException {
        Activity due = Screens.press(Screens.home("admin"), "保养实施");
        Screens.waitFor(() -> Screens.texts(due).contains("心内科3病区"));
        Screens.click(due, "上传报告");
        Activity report = Screens.next();
        // btnAddWeixiu adds to the 维修报告 section rather than the PM one, which is why completion is
        // unchanged below.
        Screens.waitFor(() -> report.findViewById(R.id.btnAddWeixiu).getVisibility() == View.VISIBLE);
        Screens.photograph(report, report.findViewById(R.id.btnAddWeixiu), "pmbaogao.jpg");
        TextView repairs = report.findViewById(R.id.tvWeixiu);
        Screens.waitFor(() -> repairs.getText().toString().equals("维修报告 (共1条)"));
        // A repair picture does not carry the plan out.
        assertEquals("保养未完成", StandInApp.server.table("maintenance").get(0).getAsJsonObject().get("IsCompletedName").getAsString());
        ((ViewGroup) ((ViewGroup) report.findViewById(R.id.layWeixiu)).getChildAt(0)).getChildAt(0).performClick();
        // Clicking the first picture in layWeixiu opens a popup preview, and its btnDel removes
        // the picture, emptying pmimages.
        View shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        shown.findViewById(R.id.btnDel).performClick();
        Screens.waitFor(() -> repairs.getText().toString().equals("维修报告 (共0条)"));
        assertEquals(0, StandInApp.server.table("pmimages").size());
    }

    @Test
    public void overdueMaintenanceIsAnExceptionThatIsHandled() throws InterruptedException {
        Activity home = Screens.home("admin");
        Activity exceptions = Screens.press(home, "保养异常");
        Screens.waitFor(() -> Screens.texts(exceptions).contains("心内科季度保养"));
        assertFalse(Screens.texts(exceptions).contains("放射科DR年度保养"));
        // An empty handling form gives a toast. With both fields filled, the first detail row gets
        // 转维修 and the typed fault, and an alert confirms it.
        exceptions.findViewById(R.id.btn_chuli).performClick();
        Activity handling = Screens.next();
        handling.findViewById(R.id.btnSave).performClick();
        assertEquals("请输入相关内容!", ShadowToast.getTextOfLatestToast());
        ((TextView) handling.findViewById(R.id.tvYichangqingkuang)).setText("监护仪报警失灵");
        ((TextView) handling.findViewById(R.id.tvChulishuoming)).setText("送修");
        handling.findViewById(R.id.btnSave).performClick();
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        JsonObject handled = StandInApp.server.table("maintenance").get(0).getAsJsonObject();
        assertEquals("转维修", handled.get("UnsualSolution").getAsString());
        assertEquals("监护仪报警失灵", handled.get("Fault").getAsString());

        Activity after = Screens.press(home, "保养异常");
        Screens.waitFor(() -> Screens.texts(after).contains("转维修"));
        // Once handled, the row's btn_chuli is GONE, and its details show the device, the fault
        // and the solution.
        assertEquals(View.GONE, after.findViewById(R.id.btn_chuli).getVisibility());
        ListView list = after.findViewById(R.id.listView);
        list.performItemClick(list.getChildAt(1), 1, 1);
        Activity details = Screens.next();
        Screens.waitFor(() -> Screens.texts(details).contains("监护仪报警失灵"));
        assertTrue(Screens.texts(details).containsAll(java.util.Arrays.asList("KD0001", "心电监护仪", "转维修")));
    }

    /** Draws up a plan of that name in PM制定 for the department and the devices in the picker's rows. */
    private static void drawUp(Activity home, String name, String departmentName, int... picked) throws InterruptedException {
        // The order matters: the hospital comes before the department, because departments load
        // only after it. Devices are picked in the popup before the department is chosen, and
        // saving comes last, waiting for the screen to finish.
        Activity plan = Screens.press(home, "PM制定");
        Spinner hospital = plan.findViewById(R.id.spin_jihuayiyuan);
        Spinner department = plan.findViewById(R.id.spin_jihuakeshi);
        // The hospital list comes first, then the departments of no hospital: only "请选择".
        Screens.waitFor(() -> department.getAdapter() != null && department.getAdapter().getCount() == 1);
        // The hospital spinner holds three entries.
        assertEquals(3, hospital.getAdapter().getCount());
        select(hospital, "市第一人民医院");
        Screens.waitFor(() -> department.getAdapter().getCount() == 7);
        fill(plan, name);
        plan.findViewById(R.id.btn_tab1).performClick();
        plan.findViewById(R.id.btnSearch).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView devices = picker.getContentView().findViewById(R.id.list_equipment);
        // The picker fills its list after opening, so it waits for more than three rows. Each
        // picked index is then clicked with the adapter's view for that row, with the index as
        // both position and id.
        Screens.waitFor(() -> devices.getAdapter().getCount() > 3);
        for (int device : picked) {
            devices.performItemClick(devices.getAdapter().getView(device, null, devices), device, device);
        }
        picker.getContentView().findViewById(R.id.btnOK).performClick();
        // After OK, the plan's device list must hold one row for each picked index.
        assertEquals(picked.length, ((ListView) plan.findViewById(R.id.list_baoyangshebei)).getAdapter().getCount());
        select(department, departmentName);
        plan.findViewById(R.id.btnSave).performClick();
        Screens.waitFor(plan::isFinishing);
    }

    /**
     * Sets the fields other than hospital and department to fixed values, with the name as given,
     * cycle 1 and a fixed first time and content.
     */
    private static void fill(Activity plan, String name) {
        ((TextView) plan.findViewById(R.id.tvJihuamingcheng)).setText(name);
        ((TextView) plan.findViewById(R.id.tvYijishijian)).setText("2026-01-05 09:00");
        ((TextView) plan.findViewById(R.id.tvJihuazhouqi)).setText("1");
        ((TextView) plan.findViewById(R.id.tvJihuaneirong)).setText("清洁与校准");
    }

    /**
     * Throws on an empty array, since index -1 is out of range.
     */
    private static JsonObject last(JsonArray rows) {
        return rows.get(rows.size() - 1).getAsJsonObject();
    }

    /** Selects the item; the screen hears of it when its looper runs next (departments may come twice). */
    private static void select(Spinner spinner, String item) {
        // Matches on each item's toString and selects the first equal one; with no match, the test
        // fails naming the item.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (spinner.getAdapter().getItem(i).toString().equals(item)) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no " + item);
    }
}
