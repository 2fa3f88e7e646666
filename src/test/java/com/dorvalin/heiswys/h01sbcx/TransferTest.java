/*
 * Opens 转科管理 as admin on a tall h2400dp screen and checks it against the transfers table of
 * StandInApp.server, which starts with 3 rows found by their id field. Id 1 is a 输液泵 transfer
 * awaiting audit, and id 2 a saved but unsubmitted 心电监护仪 transfer, the one the 编辑 and 删除 taps
 * reach. A new application is built across the apply form, a device picker whose result is handed
 * back by hand, and dialogs for the new department and auditor. Saving stores it as 未提交 under id
 * 4, and only a later 提交 makes a transfer 待审核.
 */
package com.dorvalin.heiswys.h01sbcx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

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

/** 转科管理: the transfer list and its search, an application, its audit, a look at one and a delete. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class, qualifiers = "h2400dp")
public class TransferTest {

    private static Activity list() throws InterruptedException {
        Activity list = Screens.press(Screens.home("admin"), "转科管理");
        Screens.waitFor(() -> Screens.texts(list).contains("数字X线摄影系统"));
        return list;
    }

    /**
     * Scans the table for a row whose id text matches and returns null when none does, which is
     * how the delete test sees the row gone.
     */
    private static JsonObject transfer(String id) {
        for (int i = 0; i < StandInApp.server.table("transfers").size(); i++) {
            JsonObject row = StandInApp.server.table("transfers").get(i).getAsJsonObject();
            if (row.get("id").getAsString().equals(id)) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void searchByNameAndLookAtOne() throws InterruptedException {
        Activity list = list();
        assertTrue(Screens.texts(list).containsAll(Arrays.asList("输液泵", "心电监护仪", "待审核")));
        Screens.click(list, "查询");
        ((EditText) Screens.popup().findViewById(R.id.tvShebeimingcheng)).setText("输液");
        Screens.tap(Screens.popup(), "查询");
        // The search applies once 查询 in the popup is tapped; the poll waits for 心电监护仪 to drop out,
        // since 输液 does not match it.
        Screens.waitFor(() -> !Screens.texts(list).contains("心电监护仪"));
        assertTrue(Screens.texts(list).contains("输液泵"));

        Screens.tap(list.getWindow().getDecorView(), "输液泵");
        Activity look = Screens.next();
        Screens.waitFor(() -> Screens.texts(look).contains("放射科介入治疗需要"));
        assertTrue(Screens.texts(look).containsAll(Arrays.asList("转科详情", "KD0002", "心内科", "放射科", "李强")));
    }

    @Test
    public void applicationForAPickedDeviceShowsInTheList() throws InterruptedException {
        Activity list = list();
        list.findViewById(R.id.btn_add).performClick();
        Activity apply = Screens.next();
        apply.findViewById(R.id.tvEquName).performClick();
        Activity pick = Screens.next();
        Screens.waitFor(() -> Screens.texts(pick).contains("数字X线摄影系统"));
        // The 科室 tab opens the departments to filter by.
        pick.findViewById(R.id.layout_keshi).performClick();
        ListView departments = Screens.popup().findViewById(R.id.listView1);
        Screens.waitFor(() -> Screens.rows(departments).toString().contains("放射科"));
        Screens.tap(pick.getWindow().getDecorView(), "数字X线摄影系统");
        // Tapping a device ends the picker at once, with its result already set.
        assertTrue(pick.isFinishing());
        // Robolectric does not pass a finished activity's result back by itself, so it is
        // delivered by hand under request code 1 for the device pick; without it the form never
        // learns the device.
        shadowOf(apply).callOnActivityResult(1, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        Screens.waitFor(() -> Screens.texts(apply).contains("KD0003"));
        assertTrue(Screens.texts(apply).contains("放射科2号机房"));

        Screens.touch(apply.findViewById(R.id.tvKeshinew));
        Screens.waitFor(() -> Screens.texts(Screens.dialog()).contains("心内科"));
        Screens.tap(Screens.dialog(), "心内科");
        Screens.click(apply, "指定审核人");
        Screens.touch(apply.findViewById(R.id.tvShenheren));
        Screens.waitFor(() -> Screens.texts(Screens.dialog()).contains("李强"));
        Screens.tap(Screens.dialog(), "李强");
        ((EditText) apply.findViewById(R.id.tvBeizhu)).setText("床旁摄片");
        Screens.click(apply, "保存");
        // The save is awaited by polling for the 4th row in the table rather than for the screen
        // to close.
        Screens.waitFor(() -> StandInApp.server.table("transfers").size() == 4);
        JsonObject saved = transfer("4");
        assertEquals("KD0003", saved.get("IB_Number").getAsString());
        assertEquals("心内科", saved.get("DeptNameAfter").getAsString());
        // Save alone leaves the application 未提交; it is not yet sent for audit.
        assertEquals("未提交", saved.get("StatusName").getAsString());
        assertEquals("李强", saved.get("AuditPerson").getAsString());
        assertEquals("807921981", saved.get("AuditUserName").getAsString());

        // The list again: the new application, to 心内科, beside the one the device already had.
        Activity again = list();
        // Two rows now name the device, and two are 未提交: the new one and id 2.
        assertEquals(2, Collections.frequency(Screens.texts(again), "数字X线摄影系统"));
        assertEquals(2, Collections.frequency(Screens.texts(again), "未提交"));
    }

    @Test
    public void applicationWithoutADeviceSendsNothing() throws InterruptedException {
        Activity list = list();
        list.findViewById(R.id.btn_add).performClick();
        Activity apply = Screens.next();
        Screens.click(apply, "保存");
        assertEquals("请选择设备!", ShadowToast.getTextOfLatestToast());
        // The application is refused before sending, so the table keeps its 3 rows.
        assertEquals(3, StandInApp.server.table("transfers").size());
    }

    @Test
    public void submittingASavedApplicationSendsItToAudit() throws InterruptedException {
        Activity list = list();
        Screens.tap(list.getWindow().getDecorView(), "编辑");
        Activity edit = Screens.next();
        Screens.waitFor(() -> Screens.texts(edit).contains("送设备科统一调配"));
        assertTrue(Screens.texts(edit).containsAll(Arrays.asList("心电监护仪", "KD0001", "设备科")));
        Screens.click(edit, "保存");
        // Saving an existing application asks whether to submit; 提交 sends it for audit, giving
        // status 待审核 and IfAuditing "1".
        Screens.tap(Screens.dialog(), "提交");
        Screens.waitFor(() -> transfer("2").get("StatusName").getAsString().equals("待审核"));
        assertEquals("1", transfer("2").get("IfAuditing").getAsString());

        Activity again = list();
        // Texts are matched whole, so the 2 counted are the 审核 buttons of ids 1 and 2, not the 待审核
        // labels; 编辑 goes with the status change.
        assertEquals(2, Collections.frequency(Screens.texts(again), "审核"));
        assertFalse(Screens.texts(again).contains("编辑"));
    }

    @Test
    public void auditChangesTheState() throws InterruptedException {
        Activity list = list();
        Screens.tap(list.getWindow().getDecorView(), "审核");
        Activity audit = Screens.next();
        Screens.click(audit, "同意");
        ((EditText) audit.findViewById(R.id.tvXiangguanmiaoshu)).setText("同意转入放射科");
        // The time on the form is read before saving, so the look-up below can find the same
        // string in the audit history.
        String date = Screens.text(audit, R.id.tvTime);
        Screens.click(audit, "保存");
        Screens.waitFor(audit::isFinishing);
        assertEquals("审核通过", transfer("1").get("StatusName").getAsString());
        // An approved transfer leaves audit: IfAuditing goes back to "0".
        assertEquals("0", transfer("1").get("IfAuditing").getAsString());

        Activity again = list();
        assertFalse(Screens.texts(again).contains("待审核"));
        // With id 1 approved, no row awaits audit or offers 审核.
        assertFalse(Screens.texts(again).contains("审核"));

        // 转科详情: the audit just made, under 审核过程.
        Screens.tap(again.getWindow().getDecorView(), "输液泵");
        Activity look = Screens.next();
        Screens.waitFor(() -> Screens.texts(look).contains("同意转入放射科"));
        // The history numbers audits, so this first one shows as 第1次 with the result, the time
        // read earlier and the admin user.
        assertTrue(Screens.texts(look).containsAll(Arrays.asList("第1次", "审核通过", date, "admin")));
    }

    @Test
    public void deleteTakesTheTransferOffTheList() throws InterruptedException {
        Activity list = list();
        Screens.tap(list.getWindow().getDecorView(), "删除");
        // Only the 确定 in the confirmation dialog deletes; the row then leaves both the list and
        // the table, and id 2 returns null.
        Screens.tap(Screens.dialog(), "确定");
        Screens.waitFor(() -> !Screens.texts(list).contains("心电监护仪"));
        assertEquals(null, transfer("2"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }
}
