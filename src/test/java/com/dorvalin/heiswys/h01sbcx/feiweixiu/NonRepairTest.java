/*
 * Drives the non-repair hours screens end to end under Robolectric, logging in as admin and
 * checking both what the screens show and what the "norepairs" table of StandInApp.server holds
 * afterwards. The tests expect that table to start with three records, numbered FWX1 to FWX3, and
 * they read its rows by index through record. Each test opens the two-tab screen through hours or
 * the home menu, then acts through Screens as a user would. Changes are then confirmed on a
 * freshly opened hours screen.
 */
package com.dorvalin.heiswys.h01sbcx.feiweixiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.Screens;
import com.dorvalin.heiswys.StandInApp;
import com.dorvalin.heiswys.h01sbcx.feiweixiu.fragment.FwxShFragment;
import com.dorvalin.heiswys.h01sbcx.feiweixiu.fragment.FwxgongshiFragment;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** 非维修工时: both tabs, new hours with their checks, a review, a look and a delete. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class, qualifiers = "h2400dp")
public class NonRepairTest {

    private static Activity hours() throws InterruptedException {
        // Waiting for FWX3 in the first tab means every test starts with that list already loaded
        // from the server.
        Activity hours = Screens.press(Screens.home("admin"), "非维修工时");
        Screens.waitFor(() -> Screens.texts(tab(hours, FwxgongshiFragment.class)).contains("FWX3"));
        return hours;
    }

    /** The view of the tab that the fragment of that class shows. */
    private static View tab(Activity hours, Class<? extends Fragment> kind) {
        // Returns the root view of the first fragment of that class; the test fails when no such
        // fragment is attached.
        for (Fragment f : ((FragmentActivity) hours).getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + kind);
    }

    private static JsonObject record(int index) {
        // Tests read fields such as Static or HospitalId straight from the server's rows, so they
        // check what was stored rather than what was shown.
        return StandInApp.server.table("norepairs").get(index).getAsJsonObject();
    }

    private static void pick(Activity screen, int field, String value) throws InterruptedException {
        Screens.touch(screen.findViewById(field));
        // The options can arrive after the dialog opens, so the tap waits for them, and the final
        // wait makes sure the choice reached the field.
        Screens.waitFor(() -> Screens.texts(Screens.dialog()).contains(value));
        Screens.tap(Screens.dialog(), value);
        Screens.waitFor(() -> text(screen, field).equals(value));
    }

    private static void time(Activity screen, int field, int hour, int minute) throws InterruptedException {
        Screens.touch(screen.findViewById(field));
        TimePicker picker = (TimePicker) Screens.dialog().findViewById(R.id.timepicker);
        picker.setHour(hour);
        picker.setMinute(minute);
        Screens.tap(Screens.dialog(), "设置");
        // Waiting for the dialog to close lets the screen finish handling the time before the next
        // step reads its fields.
        Screens.waitFor(() -> !Screens.dialog().isShown());
    }

    private static String text(Activity screen, int field) {
        return ((TextView) screen.findViewById(field)).getText().toString();
    }

    @Test
    public void newHoursAreCheckedSubmittedAndShown() throws InterruptedException {
        Activity hours = hours();
        assertTrue(Screens.texts(hours).containsAll(Arrays.asList("非维修工时", "非维修工时审核")));
        tab(hours, FwxgongshiFragment.class).findViewById(R.id.iv_add).performClick();
        Activity add = Screens.next();
        Screens.click(add, "提交");
        // Submitting an empty form shows this toast first, so the type is the first field checked.
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());
        pick(add, R.id.leixing, "会议");
        Screens.touch(add.findViewById(R.id.riqi));
        ((DatePicker) Screens.dialog().findViewById(R.id.datepicker)).updateDate(2026, 11, 8);
        Screens.tap(Screens.dialog(), "设置");
        Screens.waitFor(() -> text(add, R.id.riqi).equals("2026-12-08"));
        // 10:00 to 10:30 falls in the hours already given to that day (9:00 to 11:30): the server says so.
        time(add, R.id.kaishishijian, 10, 0);
        time(add, R.id.jieshushijian, 10, 30);
        Screens.waitFor(() -> text(add, R.id.kaishishijian).isEmpty());
        assertEquals("该时间段已有非维修工时", ShadowToast.getTextOfLatestToast());
        // 12:00 to 13:30 is 90 minutes, and 90 / 60 gives the 1.5 hours checked below.
        time(add, R.id.kaishishijian, 12, 0);
        time(add, R.id.jieshushijian, 13, 30);
        assertEquals("1.5", text(add, R.id.gongshi));
        ((EditText) add.findViewById(R.id.gongzuoneirong)).setText("科室设备使用培训");
        Screens.click(add, "提交");
        // A fourth row means the submit reached the server; record(3) is that new row.
        Screens.waitFor(() -> StandInApp.server.table("norepairs").size() == 4);
        // The form keeps its values after a successful submit.
        assertEquals("12:00", text(add, R.id.kaishishijian));
        assertEquals("会议", record(3).get("TypeName").getAsString());
        assertEquals("待审核", record(3).get("Static").getAsString());
        assertEquals("科室设备使用培训", record(3).get("WorkContact").getAsString());

        Activity again = hours();
        // The new record FWX4 has to appear in both the review tab and the tab of the user's own
        // hours.
        Screens.waitFor(() -> Screens.texts(tab(again, FwxShFragment.class)).contains("FWX4"));
        assertTrue(Screens.texts(tab(again, FwxgongshiFragment.class)).contains("FWX4"));
    }

    @Test
    public void reviewApprovesSubmittedHours() throws InterruptedException {
        Activity hours = hours();
        View review = tab(hours, FwxShFragment.class);
        Screens.waitFor(() -> Screens.texts(review).contains("FWX1"));
        // FWX2 must not be listed for review.
        assertFalse(Screens.texts(review).contains("FWX2"));
        // Taps the first 处理 found in layout order, which opens the handling screen of that row.
        Screens.tap(review, "处理");
        Activity look = Screens.next();
        Screens.waitFor(() -> Screens.texts(look).contains("参加呼吸机操作培训"));
        Screens.click(look, "提交审核");
        assertEquals("请选择审核结果", ShadowToast.getTextOfLatestToast());
        pick(look, R.id.shenhejieguo, "同意");
        Screens.click(look, "提交审核");
        Screens.waitFor(() -> Screens.texts(Screens.dialog()).contains("审核成功"));
        assertEquals("完成", record(0).get("Static").getAsString());

        Activity again = hours();
        // With FWX1 approved, the review tab has no records left.
        Screens.waitFor(() -> Screens.texts(tab(again, FwxShFragment.class)).contains("共 0 条"));
    }

    @Test
    public void editedHoursKeepTheirHospital() throws InterruptedException {
        Screens.tap(tab(hours(), FwxgongshiFragment.class), "处理");
        Activity edit = Screens.next();
        Screens.waitFor(() -> Screens.texts(edit).contains("设备管理例会"));
        Screens.click(edit, "保存");
        Screens.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Saving without touching the form must send the hospital id that was loaded, so record(1)
        // still holds it.
        assertEquals("1657", record(1).get("HospitalId").getAsString());
    }

    @Test
    public void aReturnAfterLoadingMoreShowsEachRecordOnce() throws InterruptedException {
        // Adds nine copies of record 2, numbered FWX4 to FWX12, giving twelve records in all.
        for (int i = 4; i <= 12; i++) {
            JsonObject more = record(2).deepCopy();
            more.addProperty("Id", "" + i);
            more.addProperty("Number", "FWX" + i);
            StandInApp.server.table("norepairs").add(more);
        }
        Screens.click(Screens.home("admin"), "非维修工时");
        // A controller is kept so the test can later drive the screen's lifecycle by hand.
        ActivityController<FeiWeiXiuGuanliActivity> hours = Robolectric.buildActivity(FeiWeiXiuGuanliActivity.class, Screens.started()).setup();
        ListView mine = tab(hours.get(), FwxgongshiFragment.class).findViewById(R.id.mList_view);
        Screens.waitFor(() -> numbers(mine).size() == 10);
        ((ViewGroup) mine.getAdapter().getView(mine.getCount() - 1, null, mine)).getChildAt(0).performClick();
        Screens.waitFor(() -> numbers(mine).size() == 12);
        // Leaves the screen and returns to it; any reload must not add the rows a second time.
        hours.pause().stop().restart().start().resume();
        Screens.settle(1000);
        assertEquals(new HashSet<>(numbers(mine)).size(), numbers(mine).size());
    }

    private static List<String> numbers(ListView list) {
        // Collects every row's texts, including rows not on screen, and keeps those starting with
        // FWX.
        return Screens.rows(list).stream().flatMap(List::stream).filter(t -> t.startsWith("FWX")).collect(Collectors.toList());
    }

    @Test
    public void leavingBeforeTheListsFailKeepsTheAppRunning() throws Exception {
        // The test passes as long as nothing throws while the requests fail after the screen is
        // gone.
        Screens.click(Screens.home("admin"), "非维修工时");
        // Each screen reads the server's address from the settings as it opens.
        Screens.leaveBeforeFailure(url -> PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("URL_SERVER", url).commit());
    }

    @Test
    public void openOneAndDeleteOne() throws InterruptedException {
        Activity hours = hours();
        View mine = tab(hours, FwxgongshiFragment.class);
        Screens.tap(mine, "FWX3");
        Activity look = Screens.next();
        Screens.waitFor(() -> Screens.texts(look).contains("ICU设备巡检"));
        // The detail screen shows the hours with their unit, the status and the type of FWX3.
        assertTrue(Screens.texts(look).containsAll(Arrays.asList("1.5 小时", "完成", "设备巡检")));

        // Taps the first 删除 in the tab, which, as the wait below expects, is on FWX2's row.
        Screens.tap(mine, "删除");
        Screens.tap(Screens.dialog(), "确定");
        Screens.waitFor(() -> !Screens.texts(mine).contains("FWX2"));
        // Three rows less the deleted one leaves two in the server table.
        assertEquals(2, StandInApp.server.table("norepairs").size());
    }
}
