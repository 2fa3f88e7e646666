/*
 * Drives the 在线报修 flow in Robolectric as admin, from the home screen through a scanned code to the
 * report form, and checks what reaches the server's repairs table. The form helper opens that flow
 * and returns the form activity. It also keeps the 在线报修 screen in the zxbx field, so a test can
 * press that screen's home button later. Tests cover a full submission with a gallery photo and
 * its later appearance under 报修审核. They also cover reporting from 设备查询 only for a device without
 * an open repair, a submission refused without a fault description, and a scanned device whose
 * repair is already open.
 */
package com.dorvalin.heiswys.h02zxbx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.Screens;
import com.dorvalin.heiswys.StandInApp;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;

/** 在线报修: scan a device's code, fill the report with a photo, submit it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class ZxbxTest {

    /**
     * Set by form, so scannedDeviceIsReportedWithAPhoto can go back home from the same screen
     * after submitting.
     */
    private Activity zxbx;

    /** The report form of the device whose code 在线报修 scans. */
    private Activity form(String code) throws Exception {
        zxbx = Screens.press(Screens.home("admin"), "在线报修");
        // Waiting for the contact line makes sure the screen has loaded before the scan is queued
        // and 扫一扫报修 is clicked.
        Screens.waitFor(() -> Screens.texts(zxbx).contains("李明: 01080000011"));
        // The code is queued before the click, so the scanner that the click opens reads this
        // value.
        Screens.scanPicture(code);
        Screens.click(zxbx, "扫一扫报修");
        // Two screens open in turn after the scan, and the second one is the report form handed
        // back to the caller.
        Screens.next();
        return Screens.next();
    }

    @Test
    public void scannedDeviceIsReportedWithAPhoto() throws Exception {
        Activity form = form("KD0001");
        Screens.waitFor(() -> Screens.texts(form).contains("心电监护仪"));
        // The fault type is picked from the dialog this field opens, while the description is
        // typed straight into its EditText.
        form.findViewById(R.id.tv_guzhangleixing).performClick();
        Screens.choose("报警");
        ((EditText) form.findViewById(R.id.et_guzhangmiaoshu)).setText("屏幕闪烁后黑屏");
        Screens.click(form, "添加图片");
        Screens.choose("从相册选择");
        // Choosing 从相册选择 must start an ACTION_PICK request. The test then answers that same intent
        // with a PNG written to the cache dir, as a gallery would.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = Screens.picture(new File(form.getCacheDir(), "fault.png"), "fault");
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // ll_ho gains one child for each attached photo, so a count of 1 shows the result was
        // taken in.
        ViewGroup photos = (ViewGroup) form.findViewById(R.id.ll_ho);
        Screens.waitFor(() -> photos.getChildCount() == 1);
        Screens.click(form, "提交");
        Screens.choose("确定");
        // Index 5 is the sixth row: the table holds five repairs before this submission, as
        // reportWithoutFaultDescriptionIsNotSent also asserts.
        JsonObject repair = StandInApp.server.table("repairs").get(5).getAsJsonObject();
        assertEquals("报修中", repair.get("RepairStatus").getAsString());
        assertEquals("心内科", repair.get("DeptName").getAsString());
        // The home's 报修审核 badge counts it; the audit list shows it with its photo.
        zxbx.findViewById(R.id.btn_home).performClick();
        Activity again = Screens.next();
        Screens.waitFor(() -> Screens.homeFilled(again));
        List<String> texts = Screens.texts(again);
        // The badge text follows its label in the screen's text list, so the index of 报修审核 plus
        // one reads the count, 2 after this report.
        assertEquals("2", texts.get(texts.indexOf("报修审核") + 1));
        Activity detail = Screens.openRow(Screens.press(again, "报修审核"), "心电监护仪");
        Screens.waitFor(() -> Screens.texts(detail).contains("报警"));
        Activity images = Screens.press(detail, "查看报修图片");
        ViewGroup list = (ViewGroup) images.findViewById(R.id.ll_img);
        Screens.waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        // The photo opened from the audit images carries its stored path under CG_img, ending in
        // the AppPhoto/Repair folder and the uploaded file's name.
        assertTrue(Screens.next().getIntent().getStringExtra("CG_img").endsWith("/AppPhoto/Repair/fault.png"));
    }

    @Test
    public void deviceIsPickedFromTheLookUpOnlyWithoutAnOpenRepair() throws Exception {
        Activity home = Screens.home("admin");
        // KD0002 has an open repair, so its detail does not show the tv_baoxiu report action;
        // KD0001 does, and clicking it leads to the form.
        Activity busy = Screens.openRow(Screens.press(home, "设备查询"), "KD0002");
        Screens.waitFor(() -> Screens.texts(busy).contains("输液泵"));
        assertTrue(busy.findViewById(R.id.tv_baoxiu).getVisibility() != View.VISIBLE);
        Activity free = Screens.openRow(Screens.press(home, "设备查询"), "KD0001");
        Screens.waitFor(() -> Screens.texts(free).contains("心电监护仪"));
        free.findViewById(R.id.tv_baoxiu).performClick();
        Activity form = Screens.next();
        Screens.waitFor(() -> Screens.texts(form).contains("心电监护仪") && Screens.texts(form).contains("提交"));
    }

    @Test
    public void reportWithoutFaultDescriptionIsNotSent() throws Exception {
        Activity form = form("KD0001");
        Screens.waitFor(() -> Screens.texts(form).contains("心电监护仪"));
        form.findViewById(R.id.tv_guzhangleixing).performClick();
        Screens.choose("设备故障");
        Screens.click(form, "提交");
        Screens.choose("确定");
        // With no description, submitting leaves the form open and the table at its five rows.
        assertTrue(Screens.texts(form).contains("提交"));
        assertEquals(5, StandInApp.server.table("repairs").size());
    }

    @Test
    public void deviceWithAnOpenRepairIsNotReportedAgain() throws Exception {
        Activity form = form("KD0003");
        // KD0003 already has an open repair, so an alert with this message shows, and confirming
        // it finishes the activity.
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("此设备已报修~", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        Screens.choose("确定");
        assertTrue(form.isFinishing());
    }
}
