/*
 * Sets each device's ServiceEnd a number of days from today, then opens 保修管理 and checks the names
 * listed under each range tab. A popup search then narrows the list by department. warrantyEnds
 * writes the table before the screen is opened, so the first load already sees the new dates.
 */
package com.dorvalin.heiswys.h07bxgl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 保修管理: the devices whose warranty ends within one, three or six months from today. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class WarrantyTest {

    /** Warranty ends relative to today: the rest ended a month ago. */
    private static void warrantyEnds(String... numberAndDays) {
        // Arguments come as pairs of IBNumber and day count; an odd count whose last number
        // matches a device reads past the array's end.
        for (JsonElement e : StandInApp.server.table("equipment")) {
            JsonObject device = e.getAsJsonObject();
            // Unlisted devices get thirty days before today, so no range tab shows them.
            int days = -30;
            for (int i = 0; i < numberAndDays.length; i += 2) {
                if (device.get("IBNumber").getAsString().equals(numberAndDays[i])) {
                    // When one number is given twice, the later pair wins, as the loop keeps
                    // overwriting days.
                    days = Integer.parseInt(numberAndDays[i + 1]);
                }
            }
            device.addProperty("ServiceEnd", LocalDate.now().plusDays(days).toString());
        }
    }

    private static void shows(Activity screen, String... names) throws InterruptedException {
        ListView list = (ListView) screen.findViewById(R.id.listview);
        List<String> expected = Arrays.asList(names);
        List<String> shown = new ArrayList<>();
        // The row list is rebuilt on each check, so the comparison is against the screen as it is
        // now, in order and with no extra names.
        Screens.waitFor(() -> names(list, shown).equals(expected));
    }

    /**
     * Only rows with more than one cell count, and their first cell is taken as the device name;
     * shown is cleared first so it is reused without piling up.
     */
    private static List<String> names(ListView list, List<String> shown) {
        shown.clear();
        for (List<String> row : Screens.rows(list)) {
            if (row.size() > 1) {
                shown.add(row.get(0));
            }
        }
        return shown;
    }

    @Test
    public void eachRangeListsTheWarrantiesEndingInItAndTheSearchPicksADepartment() throws InterruptedException {
        // With 10, 50, 120 and 400 days, one month lists only KD0001, three months adds KD0004,
        // six months adds KD0005, and KD0002 stays out of all three.
        warrantyEnds("KD0001", "10", "KD0004", "50", "KD0005", "120", "KD0002", "400");
        Activity warranty = Screens.press(Screens.home("admin"), "保修管理");
        shows(warranty, "心电监护仪");
        Screens.click(warranty, "三月内");
        shows(warranty, "心电监护仪", "除颤监护仪");
        Screens.click(warranty, "半年内");
        shows(warranty, "心电监护仪", "除颤监护仪", "彩色多普勒超声诊断仪");

        warranty.findViewById(R.id.btn_home).performClick();
        // The search form opens as a popup window, not a dialog, so its content view is taken from
        // the application's latest popup.
        View search = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        EditText department = (EditText) search.findViewById(R.id.baoxiu_keshi);
        // The department field reacts to a touch-up event rather than a click, so a bare ACTION_UP
        // event is sent to open its pick list.
        department.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_list) != null);
        Screens.choose((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_list), "心内科");
        assertEquals("心内科", department.getText().toString());
        search.findViewById(R.id.btnChaxun).performClick();
        // Under 心内科 the six-month list keeps two of its three devices, so 除颤监护仪 drops out.
        shows(warranty, "心电监护仪", "彩色多普勒超声诊断仪");
    }
}
