/*
 * The admin user's 效益分析 screen shows each department's income, costs and profit for the year
 * picked in a spinner. The other user's 效益分析 screen is instead a list of benefit records that can
 * be added and deleted. The list tests read and change the benefits table, which starts with three
 * rows. They check both the rows stored there and the texts the screens show.
 */
package com.dorvalin.heiswys.h11xyfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.Screens;
import com.dorvalin.heiswys.StandInApp;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** 效益分析: the full home's figures by department and year; the small homes' benefit records. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class XyfxTest {

    @Test
    public void fullHomeShowsEachDepartmentsIncomeCostsAndProfitOfTheYear() throws Exception {
        Activity analysis = Screens.press(Screens.home("admin"), "效益分析");
        // The screen asks for 2014 and, as its year list selects its first year, for 2015.
        Screens.waitFor(() -> Screens.texts(analysis).contains("心内科"));
        // The screen sends two requests at start, one per year, so it is left to settle before the
        // year is changed and the later answer lands.
        Screens.settle(500);
        Spinner year = (Spinner) analysis.findViewById(R.id.Spinner01);
        // Index 1 is 2014: 心内科's profit shows as 26700 and another figure as 54000.
        year.setSelection(1);
        Screens.waitFor(() -> Screens.texts(analysis).contains("26700.0"));
        assertTrue(Screens.texts(analysis).contains("54000.0"));
        year.setSelection(0);
        // 2015: 心内科 earned 14000 + 7000 and spent 600 on repairs, 800 on maintenance, 1700 else.
        Screens.waitFor(() -> Screens.texts(analysis).contains("17900.0"));
        List<String> texts = Screens.texts(analysis);
        assertTrue(texts.contains("21000.0"));
        assertTrue(texts.contains("3100.0"));
        assertTrue(texts.contains("27000.0"));
    }

    @Test
    public void smallHomeListAddsAndDeletesBenefitRecords() throws Exception {
        // This user gets a different home, where 效益分析 opens the record list.
        Activity list = Screens.press(Screens.home("zhangli"), "效益分析");
        Screens.waitFor(() -> Screens.texts(list).contains("115000"));
        list.findViewById(R.id.iv_saoma).performClick();
        Activity add = Screens.next();
        ((EditText) add.findViewById(R.id.riqi)).setText("2026-12");
        // The department field opens its pick list on touch-up, so it is touched and not typed
        // into.
        touch(add.findViewById(R.id.keshimingcheng));
        pick("心内科");
        ((EditText) add.findViewById(R.id.keshishouru)).setText("200000");
        ((EditText) add.findViewById(R.id.keshizhichu)).setText("151000");
        ((EditText) add.findViewById(R.id.keshixiaoyi)).setText("49000");
        add.findViewById(R.id.btn_baocun).performClick();
        // The table held three rows, so the stored record is the fourth, at index 3.
        Screens.waitFor(() -> StandInApp.server.table("benefits").size() == 4);
        JsonObject row = StandInApp.server.table("benefits").get(3).getAsJsonObject();
        // Picking 心内科 by name stores its department ID 12, not the name.
        assertEquals("12", row.get("DeptId").getAsString());
        assertEquals("49000", row.get("DePtXiaoYi").getAsString());

        Activity again = Screens.press(Screens.home("zhangli"), "效益分析");
        Screens.waitFor(() -> Screens.texts(again).contains("共 4 条"));
        // The 44000 record sits at index 0 of the table; after the delete the first row is ID 2
        // and the list falls from 共 4 条 to 共 3 条.
        Screens.inRow(again, "44000", R.id.btnshanchu).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> Screens.texts(again).contains("共 3 条"));
        assertFalse(Screens.texts(again).contains("44000"));
        assertEquals("2", StandInApp.server.table("benefits").get(0).getAsJsonObject().get("ID").getAsString());
    }

    @Test
    public void deletingARecordAnotherUserDeletedShowsTheServersMessage() throws Exception {
        Activity list = Screens.press(Screens.home("zhangli"), "效益分析");
        Screens.waitFor(() -> Screens.texts(list).contains("44000"));
        // Removing the row behind the screen's back leaves the list showing it, so the delete
        // request names a record the server no longer has.
        StandInApp.server.table("benefits").remove(0);
        Screens.inRow(list, "44000", R.id.btnshanchu).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> "没有找到记录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void emptyIncomeIsNamedAndNothingIsSent() throws Exception {
        Activity list = Screens.press(Screens.home("zhangli"), "效益分析");
        list.findViewById(R.id.iv_saoma).performClick();
        Activity add = Screens.next();
        ((EditText) add.findViewById(R.id.riqi)).setText("2026-12");
        ((EditText) add.findViewById(R.id.keshimingcheng)).setText("心内科");
        // Income is left empty while date and department are filled, so the income check is the
        // one that fails, and the table keeps its three rows.
        add.findViewById(R.id.btn_baocun).performClick();
        assertEquals("科室收入不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(3, StandInApp.server.table("benefits").size());
    }

    /**
     * Sends only an ACTION_UP event at 0,0, the event these fields react to.
     */
    private static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Picks the item from the pick list that the screen puts up. */
    private static void pick(String item) throws InterruptedException {
        // The pick list arrives later as an AlertDialog holding common_dialog_list, so the wait
        // covers both the dialog and the list.
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.common_dialog_list) != null);
        ListView list = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.common_dialog_list);
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(list.getItemAtPosition(i).toString())) {
                // Items are matched by their toString text; the click passes the position as both
                // position and id.
                list.performItemClick(null, i, i);
                // The main looper is idled so the choice is written to the field before the caller
                // goes on.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // No matching item fails the test with the item's name.
        throw new AssertionError("no " + item);
    }
}
