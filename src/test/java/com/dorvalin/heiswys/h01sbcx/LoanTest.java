/*
 * Opens 借用管理 as admin on an h2400dp screen, tall enough that the list lays out more rows whose
 * texts can be found. It checks the screen against the loans table of StandInApp.server, which
 * starts with 2 loans: row 0 still lent and open to return, row 1 already returned. A new loan
 * needs a device picked from a popup and a department from a spinner, and is appended as row 2.
 * Saving without either is refused with a toast and sends nothing.
 */
package com.dorvalin.heiswys.h01sbcx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.Screens;
import com.dorvalin.heiswys.StandInApp;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** 借用管理: the loan list, a look at one, a new loan and a return. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class, qualifiers = "h2400dp")
public class LoanTest {

    private static Activity list() throws InterruptedException {
        Activity list = Screens.press(Screens.home("admin"), "借用管理");
        Screens.waitFor(() -> Screens.texts(list).contains("心电监护仪"));
        return list;
    }

    /**
     * Rows are read by position in the table, so a loan saved by the app is found at the next
     * index, 2 after the first 2.
     */
    private static JsonObject loan(int index) {
        return StandInApp.server.table("loans").get(index).getAsJsonObject();
    }

    @Test
    public void listAndLookAtALoan() throws InterruptedException {
        Activity list = list();
        assertTrue(Screens.texts(list).containsAll(Arrays.asList("输液泵", "借用中", "已归还", "放射科")));
        Screens.tap(list.getWindow().getDecorView(), "输液泵");
        Activity look = Screens.next();
        Screens.waitFor(() -> Screens.texts(look).contains("介入手术借用"));
        assertTrue(Screens.texts(look).containsAll(Arrays.asList("借用详情", "KD0002", "SP-500", "心内科护士站")));
    }

    @Test
    public void newLoanOfAPickedDeviceShowsInTheList() throws InterruptedException {
        Activity list = list();
        list.findViewById(R.id.btn_add).performClick();
        Activity edit = Screens.next();
        // Touching the device field opens a device popup whose list fills later, hence the wait.
        Screens.touch(edit.findViewById(R.id.tvEquName));
        Screens.waitFor(() -> Screens.texts(Screens.popup()).contains("注射泵"));
        Screens.tap(Screens.popup(), "注射泵");
        assertTrue(Screens.texts(edit).containsAll(Arrays.asList("KD0009", "心内科1病区")));
        Spinner departments = (Spinner) edit.findViewById(R.id.jieyong_keshi);
        // The spinner's 4 departments load after the screen opens; selecting before they arrive
        // would find no 放射科.
        Screens.waitFor(() -> departments.getCount() == 4);
        // Selects by text; with no match the selection is left as it was.
        for (int i = 0; i < departments.getCount(); i++) {
            if (departments.getItemAtPosition(i).equals("放射科")) {
                departments.setSelection(i);
            }
        }
        ((EditText) edit.findViewById(R.id.Remark)).setText("床旁摄片");
        Screens.click(edit, "保存");
        Screens.waitFor(edit::isFinishing);
        assertEquals(3, StandInApp.server.table("loans").size());
        assertEquals("注射泵", loan(2).get("EquName").getAsString());
        assertEquals("放射科", loan(2).get("DeptTailName").getAsString());

        Activity again = list();
        // Two texts 借用中 now: the earlier unreturned loan and the new one.
        assertEquals(2, Collections.frequency(Screens.texts(again), "借用中"));
        assertTrue(Screens.texts(again).contains("注射泵"));
    }

    @Test
    public void newLoanNeedsADeviceAndADepartment() throws InterruptedException {
        Activity list = list();
        list.findViewById(R.id.btn_add).performClick();
        Activity edit = Screens.next();
        // Checks run in order, device first and then department; after both refusals the table
        // still holds 2 loans.
        Screens.click(edit, "保存");
        assertEquals("请选择设备!", ShadowToast.getTextOfLatestToast());
        Screens.touch(edit.findViewById(R.id.tvEquName));
        Screens.waitFor(() -> Screens.texts(Screens.popup()).contains("输液泵"));
        Screens.tap(Screens.popup(), "输液泵");
        Screens.click(edit, "保存");
        assertEquals("请选择借用科室", ShadowToast.getTextOfLatestToast());
        assertEquals(2, StandInApp.server.table("loans").size());
    }

    @Test
    public void returnEndsTheLoan() throws InterruptedException {
        Activity list = list();
        // Of the two loans only the unreturned one shows 归还, so this tap opens its return screen.
        Screens.tap(list.getWindow().getDecorView(), "归还");
        Activity giveBack = Screens.next();
        ((EditText) giveBack.findViewById(R.id.tvBeizhu)).setText("完好");
        Screens.click(giveBack, "保存");
        Screens.waitFor(() -> Screens.texts(Screens.dialog()).contains("归还成功！"));
        assertEquals("已归还", loan(0).get("StatusName").getAsString());
        assertEquals("完好", loan(0).get("ReturnRemark").getAsString());

        Activity again = list();
        assertEquals(2, Collections.frequency(Screens.texts(again), "已归还"));
        // Texts are matched whole, so 已归还 does not count as 归还; no 归还 should remain once both
        // loans are returned.
        assertTrue(!Screens.texts(again).contains("归还"));
    }
}
