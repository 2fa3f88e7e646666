/*
 * Exercises 报废申请 and 报废管理 through their screens while reading the retires table to check each
 * effect. scan writes a QR image of a device number to the app's files folder before pressing 扫一扫,
 * so the next screens see that number. ok, dialogSays and retire are shared by the tests: they
 * confirm dialogs, test the dialog that is showing and look up one retire row by ID. Each test
 * starts from three retire rows, so a new application becomes ID 4 and the counts move between 共2条
 * and 共4条.
 */
package com.dorvalin.heiswys.h08bfgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.Screens;
import com.dorvalin.heiswys.StandInApp;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/** 报废申请 (scan a device, apply) and 报废管理 (list, detail, audit, edit, delete). */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class BaoFeiTest {

    @Test
    public void scannedDeviceIsAppliedForAndShowsInTheScrapList() throws Exception {
        Activity home = Screens.home("admin");
        Activity commit = scan(Screens.press(home, "报废申请"), "KD0001");
        Screens.waitFor(() -> Screens.text(commit, R.id.tvEquName).equals("心电监护仪")
                && ((Spinner) commit.findViewById(R.id.sp_shenpiren)).getCount() == 3);
        assertEquals("采购", Screens.text(commit, R.id.Equorigin));
        ((EditText) commit.findViewById(R.id.et_guzhangmiaoshu)).setText("主板故障，无维修价值");
        commit.findViewById(R.id.btn_tijiao).performClick();
        Screens.waitFor(() -> dialogSays("报废申请已提交"));
        // The retires table starts with three rows, so the new application is looked up as ID 4
        // and the list later shows 共4条.
        JsonObject row = retire("4");
        assertEquals("KD0001", row.get("IBNumber").getAsString());
        assertEquals("主板故障，无维修价值", row.get("RetireReason").getAsString());
        assertEquals("心内科", row.get("RetireDeptName").getAsString());
        assertEquals("1", row.get("Status").getAsString());
        // The screen closes only after the success dialog is confirmed, so the isFinishing check
        // must come after ok().
        ok();
        assertTrue(commit.isFinishing());

        Activity list = Screens.press(home, "报废管理");
        Screens.waitFor(() -> Screens.texts(list).contains("共4条"));
    }

    @Test
    public void deviceNotInUseIsNotSent() throws Exception {
        Activity home = Screens.home("admin");
        Activity commit = scan(Screens.press(home, "报废申请"), "KD0003");
        Screens.waitFor(() -> Screens.text(commit, R.id.tvEquName).equals("数字X线摄影系统"));
        commit.findViewById(R.id.btn_tijiao).performClick();
        // No wait is used here: the refusal dialog is expected at once, and the retires count
        // stays at three.
        assertTrue(dialogSays("此设备已经报废~"));
        assertEquals(3, StandInApp.server.table("retires").size());
    }

    @Test
    public void listOpensTheDetailAndAnAuditChangesTheList() throws Exception {
        Activity home = Screens.home("admin");
        Activity list = Screens.press(home, "报废管理");
        Screens.waitFor(() -> Screens.texts(list).contains("共3条"));
        Screens.clickRow(list, "输液泵");
        Activity detail = Screens.next();
        Screens.waitFor(() -> Screens.text(detail, R.id.bf_baofeiyuanyin).length() > 0);
        assertEquals("使用年限已满，泵体老化漏液", Screens.text(detail, R.id.bf_baofeiyuanyin));
        assertEquals("已提交", Screens.text(detail, R.id.bf_zhuangtai));

        // The chakan button in the same row opens the audit screen, separate from the detail
        // opened by clicking the row.
        Screens.inRow(list, "输液泵", R.id.chakan).performClick();
        Activity audit = Screens.next();
        Screens.waitFor(() -> Screens.text(audit, R.id.bf_xitongbianhao).equals("KD0002"));
        audit.findViewById(R.id.bf_shenpijieguo).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the result choice is 拒绝; the saved Status becomes 3, which the list then shows
        // as 审批未通过.
        choice.getListView().performItemClick(null, 1, 1);
        assertEquals("拒绝", Screens.text(audit, R.id.bf_shenpijieguo));
        ((EditText) audit.findViewById(R.id.bf_shenpiyijian)).setText("仍可维修使用");
        audit.findViewById(R.id.btn_baocun).performClick();
        Screens.waitFor(() -> dialogSays("审核成功"));
        assertEquals("3", retire("1").get("Status").getAsString());
        assertEquals("仍可维修使用", retire("1").get("CheckRemark").getAsString());

        Activity again = Screens.press(home, "报废管理");
        Screens.waitFor(() -> Screens.texts(again).contains("审批未通过"));
        assertFalse(Screens.texts(again).contains("已提交"));
    }

    @Test
    public void draftIsEditedAndSubmittedThenDeleted() throws Exception {
        Activity home = Screens.home("admin");
        Activity list = Screens.press(home, "报废管理");
        // Row ID 3 is the draft for 心电监护仪; submitting it from the edit screen sets Status to 1.
        Screens.waitFor(() -> Screens.texts(list).contains("草稿"));
        Screens.inRow(list, "心电监护仪", R.id.bianji).performClick();
        Activity edit = Screens.next();
        Screens.waitFor(() -> Screens.text(edit, R.id.bf_baofeiyuanyin).equals("屏幕老化"));
        ((EditText) edit.findViewById(R.id.bf_baofeiyuanyin)).setText("屏幕老化，配件停产");
        edit.findViewById(R.id.btn_tijiao).performClick();
        Screens.waitFor(() -> dialogSays("保存成功"));
        assertEquals("1", retire("3").get("Status").getAsString());
        assertEquals("屏幕老化，配件停产", retire("3").get("RetireReason").getAsString());

        Screens.inRow(list, "心电监护仪", R.id.shanchu).performClick();
        // The first ok() confirms the delete question; the second dismisses 删除成功, after which the
        // list reloads to 共2条.
        ok();
        Screens.waitFor(() -> dialogSays("删除成功"));
        // retire returns null for a missing ID, which is how the deleted row is proven gone.
        assertEquals(null, retire("3"));
        ok();
        Screens.waitFor(() -> Screens.texts(list).contains("共2条"));
        assertFalse(Screens.texts(list).contains("心电监护仪"));
    }

    /** Puts a QR code of the number where the scanner stand-in reads it, presses 扫一扫 and follows the scan. */
    private static Activity scan(Activity screen, String number) throws Exception {
        // Each pixel is set from the matrix, black for a set module and white otherwise, into a
        // 200 by 200 bitmap stored as PNG at full quality.
        BitMatrix m = new QRCodeWriter().encode(number, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "scan.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Screens.click(screen, "扫一扫");
        // Two screens follow 扫一扫: the first is skipped and the second, opened after the scan, is
        // returned for the test to read.
        Screens.next();
        return Screens.next();
    }

    /** Presses the latest dialog's positive button. */
    private static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the button click posted, such as closing a screen
        // or sending a request.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * False when no dialog exists yet or the latest one has closed, so waits keep going until the
     * matching dialog shows.
     */
    private static boolean dialogSays(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing()
                && message.equals(shadowOf(dialog).getMessage().toString());
    }

    /**
     * Linear search of the retires table by its string ID; it returns the live row, not a copy,
     * and null when none matches.
     */
    private static JsonObject retire(String id) {
        JsonArray rows = StandInApp.server.table("retires");
        for (JsonElement e : rows) {
            if (e.getAsJsonObject().get("ID").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
