/*
 * Robolectric tests of the repair screens, run as admin, that drive each screen and then read the
 * server's tables to check what was stored. WX20261201 is answered in 维修响应 and messaged about,
 * WX20261202 is handled with processes, parts and cost, WX20261115 gets a report photo and a
 * closing signature, and WX20261020 is evaluated. Camera and child-screen results are fed in by
 * calling onActivityResult, onResume or Robolectric's receiveResult directly. Form checks are
 * verified through the latest toast read from ShadowToast.
 */
package com.dorvalin.heiswys.h04wxgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.Screens;
import com.dorvalin.heiswys.StandInApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** 维修响应, 维修处理, 维修查询 (report photo, signature), 维修考评 and the SMS of a repair. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class WxglTest {

    /**
     * Scans the repairs table in order and returns the first record whose RepairCode matches, or
     * null when none does; callers chain get on the result, so a missing code fails with a
     * NullPointerException.
     */
    private static JsonObject repair(String code) {
        for (JsonElement e : StandInApp.server.table("repairs")) {
            if (e.getAsJsonObject().get("RepairCode").getAsString().equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void replyTakesTheRepairOffTheResponseList() throws InterruptedException {
        Activity home = Screens.home("admin");
        // openRow on the 维修响应 list opens WX20261201's reply screen, which is known by its fault
        // text.
        Activity reply = Screens.openRow(Screens.press(home, "维修响应"), "WX20261201");
        Screens.waitFor(() -> Screens.texts(reply).contains("曝光后图像不显示"));
        Screens.click(reply, "响应");
        // Two dialogs are confirmed in turn before the record is read.
        Screens.choose("确定");
        Screens.choose("确定");
        assertEquals("admin", repair("WX20261201").get("ReplyPerson").getAsString());
        Activity list = Screens.press(home, "维修响应");
        // The list is opened again from home and reads 共 0 条, so WX20261201 was the only repair
        // awaiting a response.
        Screens.waitFor(() -> Screens.texts(list).contains("共 0 条"));
    }

    @Test
    public void handlingIsSavedThenSubmittedAsFinished() throws InterruptedException {
        Activity home = Screens.home("admin");
        Activity chuli = Screens.openRow(Screens.press(home, "维修处理"), "WX20261202");
        Screens.waitFor(() -> Screens.texts(chuli).containsAll(java.util.Arrays.asList("检查压力传感器并校准", "压力传感器漂移")));
        // Submitting with no solution is refused with the toast 请输入解决方案.
        chuli.findViewById(R.id.btn_tijiao).performClick();
        Screens.choose("提交");
        assertEquals("请输入解决方案", ShadowToast.getTextOfLatestToast());
        ((EditText) chuli.findViewById(R.id.et_jiejuefangan)).setText("重新标定压力传感器");
        // Process fields are set directly as text, bypassing their pickers: date 2026-12-11, start
        // 08:15, end 09:45, and hours 1.5, which later becomes the repair's RepairTime.
        Activity process = Screens.press(chuli, "添加过程");
        ((EditText) process.findViewById(R.id.et_chulineirong)).setText("更换传感器密封圈");
        ((TextView) process.findViewById(R.id.tv_chuliriqi)).setText("2026-12-11");
        ((TextView) process.findViewById(R.id.tv_kaishishijian)).setText("08:15");
        ((TextView) process.findViewById(R.id.tv_jieshushijian)).setText("09:45");
        ((TextView) process.findViewById(R.id.tv_weixiugongshi)).setText("1.5");
        process.findViewById(R.id.btn_gpjbaocun).performClick();
        // Returns from the process screen to chuli before chuli is used again.
        Screens.back(chuli, process);
        chuli.findViewById(R.id.btn_tijiao).performClick();
        // 保存 stores the handling without finishing it, so the status stays 维修中.
        Screens.choose("保存");
        Screens.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("维修中", repair("WX20261202").get("RepairStatus").getAsString());
        // Opened again, each process row reads its date and times once; the server keeps the time alone.
        ListView rows = Screens.openRow(Screens.press(home, "维修处理"), "WX20261202").findViewById(R.id.lv_wxguocheng);
        // Two process rows: the seeded one of 2026-12-03 09:00 and the one just added, whose date
        // is joined to each of its times.
        Screens.waitFor(() -> Screens.rows(rows).size() == 2);
        assertTrue(Screens.rows(rows).toString(), Screens.rows(rows).get(0).contains("2026-12-03 09:00"));
        assertTrue(Screens.rows(rows).toString(), Screens.rows(rows).get(1).containsAll(Arrays.asList("更换传感器密封圈", "2026-12-11 08:15", "2026-12-11 09:45")));
        assertEquals("08:15", StandInApp.server.table("repairprocess").get(2).getAsJsonObject().get("StartTime").getAsString());
        chuli.findViewById(R.id.btn_tijiao).performClick();
        Screens.choose("提交");
        Screens.choose("确定");
        JsonObject r = repair("WX20261202");
        assertEquals("已修复", r.get("RepairStatus").getAsString());
        assertEquals("重新标定压力传感器", r.get("RepairSolution").getAsString());
        assertEquals("1.5", r.get("RepairTime").getAsString());
        // The count stays 2 for WX20261202, so submitting after a save does not store the added
        // process a second time.
        assertEquals(2, StandInApp.server.table("repairprocess").asList().stream()
                .filter(e -> e.getAsJsonObject().get("RepairCode").getAsString().equals("WX20261202")).count());
    }

    @Test
    public void aCostTypedIsKeptOnReturnFromAnotherScreen() throws InterruptedException {
        Activity chuli = Screens.openRow(Screens.press(Screens.home("admin"), "维修处理"), "WX20261202");
        Screens.waitFor(() -> Screens.texts(chuli).containsAll(java.util.Arrays.asList("检查压力传感器并校准", "压力传感器漂移")));
        EditText cost = chuli.findViewById(R.id.et_weixiufeiyong);
        cost.setText("350");
        ((WxglChuliActivity) chuli).onResume();
        assertEquals("350", cost.getText().toString());
    }

    @Test
    public void partFromTheLibraryIsKeptWithTheHandling() throws InterruptedException {
        Activity chuli = Screens.openRow(Screens.press(Screens.home("admin"), "维修处理"), "WX20261202");
        Screens.waitFor(() -> Screens.texts(chuli).contains("检查压力传感器并校准"));
        Activity parts = Screens.press(chuli, "添加配件");
        Activity edit = Screens.openRow(parts, "压力传感器");
        ((EditText) edit.findViewById(R.id.et_gpjsl)).setText("1");
        // btn_home ends the edit screen with a result, and receiveResult passes each result up one
        // level with request code 1: first edit to parts, then parts to chuli.
        edit.findViewById(R.id.btn_home).performClick();
        shadowOf(parts).receiveResult(edit.getIntent(), 1, shadowOf(edit).getResultIntent());
        shadowOf(chuli).receiveResult(parts.getIntent(), 1, shadowOf(parts).getResultIntent());
        ((EditText) chuli.findViewById(R.id.et_jiejuefangan)).setText("更换压力传感器");
        chuli.findViewById(R.id.btn_tijiao).performClick();
        Screens.choose("提交");
        Screens.choose("确定");
        JsonObject part = StandInApp.server.table("repairparts").get(1).getAsJsonObject();
        assertEquals("WX20261202", part.get("RepairCode").getAsString());
        assertEquals("PJ0001", part.get("SerialNumber").getAsString());
        // Part PJ0001 chosen from the library carries its price text 260.00 into repairparts
        // alongside the repair's code.
        assertEquals("260.00", part.get("Price").getAsString());
    }

    @Test
    public void finishedRepairGetsItsReportPhotoAndIsClosedBySignature() throws Exception {
        Activity detail = Screens.openRow(Screens.press(Screens.home("admin"), "维修查询"), "WX20261115");
        Screens.waitFor(() -> Screens.texts(detail).contains("电解电容"));
        // 报告单拍照: the camera writes its picture to the file the button names and answers OK.
        Screens.picture(new File(Environment.getExternalStorageDirectory(), "workupload.jpg"), "report");
        ((WxglDetailActivity) detail).onActivityResult(0, Activity.RESULT_OK, null);
        Screens.choose("确定");
        Screens.next();
        // The new photo record is the second in repairphotos and names WX20261115.
        assertEquals("WX20261115", StandInApp.server.table("repairphotos").get(1).getAsJsonObject().get("RepairCode").getAsString());
        ViewGroup photos = (ViewGroup) Screens.press(detail, "工单图片").findViewById(R.id.ll_img);
        // Two pictures in ll_img: the report picture seeded with the repair and the one just
        // taken; the first is the one opened.
        Screens.waitFor(() -> photos.getChildCount() == 2);
        // The report picture seeded with the repair: its address answers a JPEG image.
        photos.getChildAt(0).performClick();
        String address = Screens.next().getIntent().getStringExtra("CG_img");
        assertTrue(address, address.endsWith("/WX20261115_report.jpg"));
        byte[] image = Screens.fetch(address);
        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, image[0]);
        assertEquals((byte) 0xD8, image[1]);
        Activity sign = Screens.press(detail, "签字");
        View pad = sign.findViewById(R.id.qianming_view);
        long t = SystemClock.uptimeMillis();
        // A stroke from (20,20) to (80,40) is drawn on the pad before 确定 is pressed.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 80, 40, 0));
        Screens.click(sign, "确定");
        Screens.choose("确定");
        // Once the signature screen finishes, the repair reads 已关单 with SignUserName admin.
        Screens.waitFor(() -> sign.isFinishing());
        JsonObject r = repair("WX20261115");
        assertEquals("已关单", r.get("RepairStatus").getAsString());
        assertEquals("admin", r.get("SignUserName").getAsString());
    }

    /** The button of the list row that shows the repair code. */
    private static View rowButton(Activity list, String code, int button) throws InterruptedException {
        ViewGroup rows = (ViewGroup) list.findViewById(R.id.listview);
        // A one-element array lets the lambda hand out the found button, since a lambda can only
        // read effectively final locals.
        final View[] found = new View[1];
        Screens.waitFor(() -> {
            // Every row is scanned, so a later row with the same code overwrites an earlier match;
            // rows without tv_weixiudanhao are skipped by the null check.
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView tv = (TextView) rows.getChildAt(i).findViewById(R.id.tv_weixiudanhao);
                if (tv != null && tv.getText().toString().equals(code)) {
                    found[0] = rows.getChildAt(i).findViewById(button);
                }
            }
            // The wait holds until a matching row's button is found, so the button returned is
            // never null.
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void evaluationIsRecordedOnlyWithItsScore() throws InterruptedException {
        Activity list = Screens.press(Screens.home("admin"), "维修考评");
        rowButton(list, "WX20261020", R.id.btn_kaoping).performClick();
        Activity kaoping = Screens.next();
        Screens.click(kaoping, "保存");
        // Without both 满意度 and 评分 the save is refused and the status stays 已关单.
        assertEquals("请选择满意度跟评分", ShadowToast.getTextOfLatestToast());
        assertEquals("已关单", repair("WX20261020").get("RepairStatus").getAsString());
        kaoping.findViewById(R.id.et_manyidu).performClick();
        Screens.choose("服务满意，愿意推广");
        kaoping.findViewById(R.id.tv_pingfen).performClick();
        Screens.choose("10");
        Screens.click(kaoping, "保存");
        // After a full save the screen finishes and the status moves from 已关单 to 已验收, keeping
        // score 10 and the chosen satisfaction.
        Screens.waitFor(kaoping::isFinishing);
        JsonObject r = repair("WX20261020");
        assertEquals("已验收", r.get("RepairStatus").getAsString());
        assertEquals("10", r.get("StarScore").getAsString());
        assertEquals("服务满意，愿意推广", r.get("Satisfaction").getAsString());
    }

    @Test
    public void messageAboutARepairIsKeptByTheServer() throws InterruptedException {
        Activity list = Screens.press(Screens.home("admin"), "维修查询");
        rowButton(list, "WX20261201", R.id.btn_duanxin).performClick();
        Activity sms = Screens.next();
        Screens.click(sms, "发送");
        // An empty message is refused with a toast before any text is typed.
        assertEquals("请输入发送内容！", ShadowToast.getTextOfLatestToast());
        ((EditText) sms.findViewById(R.id.ed_sms)).setText("工程师下午到场");
        Screens.click(sms, "发送");
        Screens.choose("确定");
        // The message is the second record of the messages table and carries the repair's code.
        JsonObject m = StandInApp.server.table("messages").get(1).getAsJsonObject();
        assertEquals("WX20261201", m.get("RepairCode").getAsString());
        assertEquals("工程师下午到场", m.get("Message").getAsString());
    }
}
