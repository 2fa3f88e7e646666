/*
 * Robolectric tests of escalations (ESC) of repair and maintenance dispatches, driven as admin.
 * Each test opens a 维修ESC or 保养ESC list, an ESC form from 维修处理 or 保养实施, or an ESC's detail pager.
 * It then checks the escs, escFiles and escParts tables through CaiGouTest's row and field. fill
 * supplies what a new ESC's checks require, and repairEscs returns the repair list once it shows
 * ESC20261. A new ESC is read back as Id 4 and listed as ESC20264.
 */
package com.dorvalin.heiswys.h04wxgl.gongdan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.Screens;
import com.dorvalin.heiswys.StandInApp;
import com.dorvalin.heiswys.base.Constants;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 维修ESC and 保养ESC: escalations of a dispatch to the ERP, with pictures, parts and their course. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class, qualifiers = "h2400dp")
public class EscTest {

    /** Fills a new ESC's form as its checks ask, with 钱敏 as the operator. */
    static void fill(Activity form, String type) throws InterruptedException {
        ((TextView) form.findViewById(R.id.jiqizhuangtai)).setText("可用");
        ((TextView) form.findViewById(R.id.jinjichengdu)).setText("中");
        ((TextView) form.findViewById(R.id.shenqingleixing)).setText(type);
        ((TextView) form.findViewById(R.id.shenqingdianhua)).setText("01080000001");
        ((TextView) form.findViewById(R.id.guzhangmiaoshu)).setText("报警无法消除");
        // The operator comes from the people picker rather than typed text, so the form also gets
        // the person's number (E004 for 钱敏).
        CaiGouTest.pick(form, R.id.fuzeyunying, "钱敏");
    }

    @Test
    public void anEscGetsAPictureAndIsSubmitted() throws Exception {
        Activity list = Screens.press(Screens.home("admin"), "维修ESC");
        Screens.waitFor(() -> Screens.texts(list).contains("ESC20262"));
        // The maintenance ESC is not a repair's.
        assertFalse(Screens.texts(list).contains("ESC20263"));
        Screens.click(list, "编辑");
        Activity form = Screens.next();
        Screens.waitFor(() -> Screens.texts(form).contains("SN1202"));
        // The edit form opens filled from ESC 2: its dispatch PG20261202, fault 输液速度偏差 and
        // operator 钱敏.
        assertTrue(Screens.texts(form).containsAll(Arrays.asList("PG20261202", "输液速度偏差", "钱敏")));
        Screens.click(form, "上传图片");
        org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Screens.photo(form, new File(form.getCacheDir(), "pump.jpg"));
        Screens.waitFor(() -> Screens.texts(form).contains("pump.jpg"));
        // The uploaded file is recorded against EscalationID 2 at once, before 提交.
        assertEquals("2", CaiGouTest.row("escFiles", "FileName", "pump.jpg").get("EscalationID").getAsString());
        Screens.click(form, "提交");
        JsonObject esc = CaiGouTest.row("escs", "Id", "2");
        // waitFor re-reads the same record found above until its status is 已提交.
        Screens.waitFor(() -> CaiGouTest.field(esc, "EscalationStatus").equals("已提交"));
    }

    @Test
    public void aNewEscOfARepairGetsAPartAndShowsInTheList() throws Exception {
        Activity home = Screens.home("admin");
        Activity chuli = Screens.openRow(Screens.press(home, "维修处理"), "WX20261202");
        Screens.waitFor(() -> Screens.texts(chuli).contains("检查压力传感器并校准"));
        // 技术支持 at the foot of the screen (a label above has the same text).
        chuli.findViewById(R.id.zhichi).performClick();
        Activity form = Screens.next();
        Screens.waitFor(() -> Screens.texts(form).contains("监护事业部"));
        fill(form, "送修");
        Screens.click(form, "保存");
        // After 保存 the form shows PG20261202, the dispatch it was opened from.
        Screens.waitFor(() -> Screens.texts(form).contains("PG20261202"));
        JsonObject esc = CaiGouTest.row("escs", "Id", "4");
        // DispID 2 links the new ESC to that dispatch.
        assertEquals("2", esc.get("DispID").getAsString());
        // The ERP keeps the operator's number as ApplyUserCode, which its edit reads back.
        assertEquals("E004", esc.get("ApplyUserCode").getAsString());
        // 保存 stores the ESC as 未提交; submitting is a separate step.
        assertEquals("未提交", esc.get("EscalationStatus").getAsString());
        Screens.waitFor(() -> Screens.texts(form).contains("SN1202"));
        Screens.click(form, "添加备件");
        Activity parts = Screens.next();
        Screens.waitFor(() -> Screens.texts(parts).contains("血氧探头"));
        Screens.clickRow(parts, "血氧探头");
        Activity part = Screens.next();
        ((TextView) part.findViewById(R.id.beijianshuliang)).setText("2");
        Screens.click(part, "保存");
        // The part's save is awaited through the escParts table, then its model SPO2-M3 and
        // quantity 2 are checked.
        Screens.waitFor(() -> CaiGouTest.row("escParts", "EscalationID", "4") != null);
        JsonObject saved = CaiGouTest.row("escParts", "EscalationID", "4");
        assertEquals("SPO2-M3", saved.get("PartNo").getAsString());
        assertEquals("2", saved.get("Quantity").getAsString());

        Activity list = Screens.press(home, "维修ESC");
        Screens.waitFor(() -> Screens.texts(list).contains("ESC20264"));
    }

    @Test
    public void aNewEscOfAMaintenanceShowsInItsList() throws Exception {
        Activity home = Screens.home("admin");
        Activity due = Screens.press(home, "保养实施");
        Screens.waitFor(() -> Screens.texts(due).contains("心内科3病区"));
        // The ESC button on the due maintenance list opens a new ESC form for that maintenance.
        Screens.click(due, "ESC");
        Activity form = Screens.next();
        Screens.waitFor(() -> Screens.texts(form).contains("影像事业部"));
        fill(form, "现场支持");
        Screens.click(form, "保存");
        Screens.waitFor(() -> CaiGouTest.row("escs", "Id", "4") != null);
        // PDID 1 ties the ESC to its maintenance, and the ESC then appears in the 保养ESC list.
        assertEquals("1", CaiGouTest.field(CaiGouTest.row("escs", "Id", "4"), "PDID"));
        Activity list = Screens.press(home, "保养ESC");
        Screens.waitFor(() -> Screens.texts(list).contains("ESC20264"));
    }

    @Test
    public void anEscShowsItsDispatchPicturesCourseAndResult() throws Exception {
        Activity list = repairEscs();
        Screens.clickRow(list, "ESC20261");
        Activity detail = Screens.next();
        Screens.waitFor(() -> Screens.texts(detail).containsAll(Arrays.asList("曝光时球管报错", "SN1301", "XT-0091")));
        ViewPager pager = (ViewPager) detail.findViewById(R.id.container);
        // Pages are chosen by index (1 pictures, 2 course, 3 result), and each is waited on for
        // its text.
        pager.setCurrentItem(1);
        Screens.waitFor(() -> Screens.texts(detail).contains("esc-1.jpg"));
        // The picture, opened large, is an image.
        Screens.inRow(detail, "esc-1.jpg", R.id.iv_tupian).performClick();
        String picture = Screens.next().getIntent().getStringExtra("CG_img");
        assertTrue(picture, picture.endsWith("/ERPDispatchWeb/UpLoadFile/esc-1.jpg"));
        // The first two bytes, FF D8, are the JPEG start-of-image marker.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(Screens.fetch(picture), 2));
        pager.setCurrentItem(2);
        Screens.waitFor(() -> Screens.texts(detail).contains("已联系厂家工程师"));
        pager.setCurrentItem(3);
        Screens.waitFor(() -> Screens.texts(detail).contains("球管老化，已更换"));
    }

    /** The list of 维修ESC, once it shows ESC20261. */
    private static Activity repairEscs() throws InterruptedException {
        Activity list = Screens.press(Screens.home("admin"), "维修ESC");
        Screens.waitFor(() -> Screens.texts(list).contains("ESC20261"));
        return list;
    }

    @Test
    public void aCourseEmptiedOnTheServerIsEmptiedByARefresh() throws Exception {
        Activity list = repairEscs();
        Screens.clickRow(list, "ESC20261");
        Activity detail = Screens.next();
        ((ViewPager) detail.findViewById(R.id.container)).setCurrentItem(2);
        Screens.waitFor(() -> Screens.texts(detail).contains("已联系厂家工程师"));
        // The course is cleared on the server while its old rows still show, so only a reload can
        // remove them.
        StandInApp.server.table("escProcess").asList().clear();
        View course = (View) Screens.row(detail, "已联系厂家工程师").getParent();
        long t = SystemClock.uptimeMillis();
        // A downward drag of 1490 pixels on the list's parent, from y 10 to y 1500, is the refresh
        // gesture.
        course.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        course.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 10, 0));
        course.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 1500, 0));
        course.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 1500, 0));
        Screens.waitFor(() -> !Screens.texts(detail).contains("已联系厂家工程师"));
    }

    @Test
    public void anEscGoneBeforeItIsOpenedShowsNothing() throws Exception {
        Activity list = repairEscs();
        // ESC 1 is removed after the list has shown it, so its row still opens a detail whose data
        // is gone.
        StandInApp.server.table("escs").asList().removeIf(e -> e.getAsJsonObject().get("Id").getAsString().equals("1"));
        Screens.clickRow(list, "ESC20261");
        Activity detail = Screens.next();
        // settle gives the detail 1000 ms, and after that the fault text must still be absent.
        Screens.settle(1000);
        assertFalse(Screens.texts(detail).contains("曝光时球管报错"));
    }

    @Test
    public void leavingAnEscBeforeItsListsFailKeepsTheAppRunning() throws Exception {
        Activity list = repairEscs();
        Screens.clickRow(list, "ESC20261");
        // leaveBeforeFailure is handed a way to set Constants.URL_CAIGOU1 to an address of its
        // choosing.
        Screens.leaveBeforeFailure(url -> Constants.URL_CAIGOU1 = url);
    }

    @Test
    public void theMaintenanceListHasItsOwnEscsAndDeletesOne() throws Exception {
        Activity list = Screens.press(Screens.home("admin"), "保养ESC");
        Screens.waitFor(() -> Screens.texts(list).contains("ESC20263"));
        assertFalse(Screens.texts(list).contains("ESC20261"));
        Screens.click(list, "删除");
        CaiGouTest.confirm();
        // The list reads 共 0 条 after the deletion, since ESC20263 was its only row, and Id 3 is
        // gone from escs.
        Screens.waitFor(() -> Screens.texts(list).contains("共 0 条"));
        assertEquals(null, CaiGouTest.row("escs", "Id", "3"));
    }

    @Test
    public void anEscWithoutItsFaultSaysSoAndSendsNothing() throws Exception {
        Activity list = Screens.press(Screens.home("admin"), "维修ESC");
        Screens.waitFor(() -> Screens.texts(list).contains("编辑"));
        Screens.click(list, "编辑");
        Activity form = Screens.next();
        Screens.waitFor(() -> Screens.texts(form).contains("输液速度偏差"));
        ((TextView) form.findViewById(R.id.guzhangmiaoshu)).setText("");
        ((TextView) form.findViewById(R.id.jinjichengdu)).setText("高");
        // The blank fault stops the save at its toast, and the typed urgency 高 is not sent:
        // Jinjichengdu stays 中.
        Screens.click(form, "保存");
        assertEquals("请输入故障描述", ShadowToast.getTextOfLatestToast());
        assertEquals("中", CaiGouTest.row("escs", "Id", "2").get("Jinjichengdu").getAsString());
    }
}
