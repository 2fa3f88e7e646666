/*
 * Opens 使用记录 for a given user and checks it against the uses table of StandInApp.server, which
 * starts with 3 records, the first a 心电监护仪 one. A nurse's list is limited to her department.
 * Scanning a device's QR code leads to an add form filled with that device, whose save refuses a
 * missing time and then a missing amount before it appends a 4th row. Native graphics mode is on,
 * so Android bitmaps hold real pixels.
 */
package com.dorvalin.heiswys.h01sbcx.syjl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.Screens;
import com.dorvalin.heiswys.StandInApp;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** 使用记录: the usage list, a record for a scanned device, a look at one, an edit and a delete. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class, qualifiers = "h2400dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UsageTest {

    /**
     * The user name picks the account: admin's list includes 数字X线摄影系统, the nurse's does not.
     */
    private static Activity list(String user) throws InterruptedException {
        Activity list = Screens.press(Screens.home(user), "使用记录");
        Screens.waitFor(() -> Screens.texts(list).contains("输液泵"));
        return list;
    }

    private static JsonObject use(int index) {
        return StandInApp.server.table("uses").get(index).getAsJsonObject();
    }

    /** The picture the stand-in scanner reads: a QR code of the text. */
    private static void scanPicture(String text) throws WriterException, IOException {
        Application app = RuntimeEnvironment.getApplication();
        // getExternalFilesDir can return null when external storage is unavailable, so the
        // internal files directory is the fallback.
        File dir = app.getExternalFilesDir(null) != null ? app.getExternalFilesDir(null) : app.getFilesDir();
        // A 200 x 200 matrix, one cell per pixel, so the image below copies it without scaling.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage picture = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                // Set cells become black (0) and clear ones white (0xFFFFFF); x runs across and y
                // down in both the matrix and the image.
                picture.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        // Always scan.png, so each call replaces the previous picture.
        ImageIO.write(picture, "png", new File(dir, "scan.png"));
    }

    @Test
    public void nurseRecordsTheUseOfAScannedDevice() throws Exception {
        Activity list = list("wangfang");
        // Her department's records only.
        assertFalse(Screens.texts(list).contains("数字X线摄影系统"));
        scanPicture("KD0001");
        list.findViewById(R.id.iv_saoma).performClick();
        // The first activity started after the scan icon is passed over; the second is the add
        // form opened with the scanned device.
        Screens.next();
        Activity add = Screens.next();
        Screens.waitFor(() -> Screens.texts(add).contains("心电监护仪"));
        assertTrue(Screens.texts(add).containsAll(Arrays.asList("KD0001", "心内科", "1657")));
        Screens.click(add, "保存");
        // Checks run in order, time first; once the time and count are filled, the amount is the
        // next refusal.
        assertEquals("请选择使用时间！", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.shiyongshijian).performClick();
        Screens.tap(Screens.dialog(), "设置");
        Screens.waitFor(() -> ((TextView) add.findViewById(R.id.shiyongshijian)).getText().length() > 0);
        ((EditText) add.findViewById(R.id.shiyongcishu)).setText("2");
        Screens.click(add, "保存");
        assertEquals("请填写收费金额！", ShadowToast.getTextOfLatestToast());
        // Both refusals sent nothing, so the table still holds its 3 rows.
        assertEquals(3, StandInApp.server.table("uses").size());
        ((EditText) add.findViewById(R.id.shoufeijine)).setText("30");
        // The total is count times amount, 2 × 30, shown as 60.0.
        assertTrue(Screens.texts(add).contains("60.0"));
        ((EditText) add.findViewById(R.id.xiangmu)).setText("心电监护");
        Screens.click(add, "保存");
        Screens.waitFor(() -> StandInApp.server.table("uses").size() == 4);
        assertEquals("心电监护仪", use(3).get("EquName").getAsString());
        // The record takes the nurse's department id 12 and her name as its creator.
        assertEquals("12", use(3).get("DepId").getAsString());
        assertEquals("王芳", use(3).get("CreateName").getAsString());

        Activity again = list("wangfang");
        // Two 心电监护仪 rows now: the one already in her department and the new one.
        assertEquals(2, Collections.frequency(Screens.texts(again), "心电监护仪"));
    }

    @Test
    public void openOneAndDeleteOne() throws InterruptedException {
        Activity list = list("admin");
        Screens.tap(list.getWindow().getDecorView(), "数字X线摄影系统");
        Activity look = Screens.next();
        Screens.waitFor(() -> Screens.texts(look).contains("周强"));
        assertTrue(Screens.texts(look).containsAll(Arrays.asList("使用记录详情", "胸部摄片", "胸部正位片", "校准")));

        // The look screen stays on top, but the tap goes to the list's own window, and the 删除
        // found there belongs to the 心电监护仪 record; the dialog's 删除 confirms it.
        Screens.tap(list.getWindow().getDecorView(), "删除");
        Screens.tap(Screens.dialog(), "删除");
        Screens.waitFor(() -> !Screens.texts(list).contains("心电监护仪"));
        assertEquals(2, StandInApp.server.table("uses").size());
        // Deleting row 0 shifts the rest up: 2 rows remain, with 输液泵 now first.
        assertEquals("输液泵", use(0).get("EquName").getAsString());
    }

    @Test
    public void editChangesTheRecord() throws InterruptedException {
        Activity list = list("admin");
        Screens.tap(list.getWindow().getDecorView(), "编辑");
        Activity edit = Screens.next();
        Screens.waitFor(() -> Screens.texts(edit).contains("赵明"));
        ((EditText) edit.findViewById(R.id.shiyongcishu)).setText("4");
        Screens.click(edit, "保存");
        // Only the count was changed: UseNum reaches "4" while EquWorkEnvironment still holds
        // 清洁探头, so saving keeps fields that were not edited.
        Screens.waitFor(() -> use(0).get("UseNum").getAsString().equals("4"));
        assertEquals("清洁探头", use(0).get("EquWorkEnvironment").getAsString());
    }
}
