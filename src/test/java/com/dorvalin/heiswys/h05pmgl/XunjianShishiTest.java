/*
 * Tests inspection work in 巡检实施 against StandInApp.server's polling and pollingdevices tables,
 * which polling and device look up by number. scan writes a QR code picture to scan.png in the
 * app's external files folder, so it must be called before a scan button is pressed. Each scan
 * then yields two new screens, and the second is the template activity for the inspection's kind.
 * The tests save results and check the stored fields, open the device list, change the travel
 * date, and close an inspection with a signature so it leaves 巡检提醒.
 */
package com.dorvalin.heiswys.h05pmgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.Screens;
import com.dorvalin.heiswys.StandInApp;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/** 巡检实施: the due inspections, scanned devices on the template of each kind, the list scan, travel date, signature. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XunjianShishiTest {

    /** Puts a QR code with the text where the scanner stand-in reads its picture. */
    static void scan(String text) throws Exception {
        // The same 240 by 240 size is used for the matrix and the bitmap, so each matrix cell maps
        // to exactly one pixel. Setting UTF-8 makes non-ASCII text encode as UTF-8 bytes.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        Bitmap b = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                // Set cells become opaque black and clear cells opaque white, in ARGB.
                b.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        // FileOutputStream overwrites any earlier scan.png, and try-with-resources closes it once
        // the PNG is written.
        try (FileOutputStream out = new FileOutputStream(
                new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "scan.png"))) {
            // PNG is lossless and ignores the quality argument, so the code reads back exactly as
            // drawn.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Returns the first pollingdevices row matching both numbers, or null. The object is the one
     * the table holds, which is why it can be passed to remove.
     */
    static JsonObject device(String pollingNo, String equNo) {
        for (com.google.gson.JsonElement e : StandInApp.server.table("pollingdevices")) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("PollingNo").getAsString().equals(pollingNo) && d.get("EquNo").getAsString().equals(equNo)) {
                return d;
            }
        }
        return null;
    }

    static Activity shishi() throws Exception {
        Activity list = Screens.press(Screens.home("admin"), "巡检实施");
        Screens.waitForText(list, "XJ1001");
        return list;
    }

    @Test
    public void scannedDeviceIsInspectedOnTheTemplateOfItsKindAndCompleted() throws Exception {
        Activity list = shishi();
        scan("KD0001");
        Screens.row(list, "XJ1001").findViewById(R.id.xunjian_sys).performClick();
        Screens.next();
        Activity template = Screens.next();
        // The 重点设备 inspection XJ1001 is expected to open XunJianZdMoBanActivity.
        assertEquals(XunJianZdMoBanActivity.class, template.getClass());
        Screens.waitForText(template, "心电监护仪");
        assertTrue(Screens.texts(template).contains("设备外观"));
        ((CheckBox) template.findViewById(R.id.cb_shebeishiyong2)).setChecked(true);
        template.findViewById(R.id.btn_zdbaocun).performClick();
        // The neutral button completes the device and sets AppPollingStatus to 1. The positive
        // button, used in the device-list test, leaves it at 0.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Screens.waitFor(() -> device("XJ1001", "KD0001").get("AppPollingStatus").getAsString().equals("1"));
        // Checking cb_shebeishiyong2 stores Fjqk as 2, while Sbwg, left untouched, keeps 1.
        assertEquals("2", device("XJ1001", "KD0001").get("Fjqk").getAsString());
        assertEquals("1", device("XJ1001", "KD0001").get("Sbwg").getAsString());
    }

    @Test
    public void eachKindOfInspectionOpensTheTemplateOfItsKind() throws Exception {
        Activity list = shishi();
        // Each row pairs an inspection, the device code scanned for it and a name shown on its
        // template; templates holds the expected activity class at the same index.
        String[][] kinds = {{"XJ1002", "KD0002", "输液泵"}, {"XJ1003", "KD0003", "数字X线摄影系统"}, {"XJ1004", "KD0001", "心电监护仪"}};
        Class<?>[] templates = {XunJianPtMoBanActivity.class, XunJianJjMoBanActivity.class, XiaMenMoBanActivity.class};
        Activity template = null;
        for (int i = 0; i < kinds.length; i++) {
            // A new scan file is written before each button press, so each inspection reads its
            // own device.
            scan(kinds[i][1]);
            Screens.row(list, kinds[i][0]).findViewById(R.id.xunjian_sys).performClick();
            Screens.next();
            template = Screens.next();
            assertEquals(templates[i], template.getClass());
            Screens.waitForText(template, kinds[i][2]);
        }
        // The 厦门 template shows the device's QR code and its model's labels (温度 in place of 内置电池),
        // and, opened again by the scanner after a save, the answers saved.
        Screens.waitForText(template, "QR0001");
        assertTrue(Screens.texts(template).contains("温度"));
        ((RadioButton) ((RadioGroup) template.findViewById(R.id.rg_shebeiwaiguan)).getChildAt(1)).setChecked(true);
        ((EditText) template.findViewById(R.id.beizhu)).setText("外壳有裂纹");
        // btn_home asks whether to save. Confirming and then choosing 确定 is followed by two
        // screens, as after a scan, and the second reopens the 厦门 template.
        template.findViewById(R.id.btn_home).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.choose("确定");
        Screens.next();
        Activity again = Screens.next();
        assertEquals(XiaMenMoBanActivity.class, again.getClass());
        // Reading back the typed remark and the second radio choice shows the answers were stored
        // and loaded again.
        Screens.waitForText(again, "外壳有裂纹");
        assertTrue(((RadioButton) ((RadioGroup) again.findViewById(R.id.rg_shebeiwaiguan)).getChildAt(1)).isChecked());
    }

    @Test
    public void listScanSubmitsTheWholeInspectionAndTheSignatureClosesIt() throws Exception {
        Activity home = Screens.home("admin");
        Activity list = Screens.press(home, "巡检实施");
        Screens.waitForText(list, "XJ1002");
        // The inspection list's code: 系统编号 (as the scanner reads it), the number, 报修电话 and the template type.
        scan("\u00cf\u00b5\u00cd\u00b3\u00b1\u00e0\u00ba\u00c5\u00a3\u00baXJ1002 \u00b1\u00a8\u00d0\u00de\u00b5\u00e7\u00bb\u00b0\u00a3\u00ba0");
        // btn_back is pressed as the list's scan button and is followed by the same two screens as
        // a row scan.
        list.findViewById(R.id.btn_back).performClick();
        Screens.next();
        Activity template = Screens.next();
        assertEquals(XunJianPtMoBanActivity.class, template.getClass());
        Screens.waitForText(template, "使用环境");
        template.findViewById(R.id.btn_zdbaocun).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Saving after the list scan marks the whole inspection 已巡检, not just one device.
        Screens.waitFor(() -> polling("XJ1002").get("PollingStatusName").getAsString().equals("已巡检"));

        // The list is opened again from home so it loads XJ1002's state after the save.
        list = Screens.press(home, "巡检实施");
        Screens.waitForText(list, "XJ1002");
        Screens.row(list, "XJ1002").findViewById(R.id.xunjian_baogao).performClick();
        Activity report = Screens.next();
        Activity sign = Screens.press(report, "签名");
        sign.findViewById(R.id.queding).performClick();
        // ifsigna becomes 1 once signed; XJ1002 then drops out of 巡检提醒 while the unsigned XJ1001
        // stays.
        Screens.waitFor(() -> polling("XJ1002").get("ifsigna").getAsString().equals("1"));
        Activity due = Screens.press(home, "巡检提醒");
        Screens.waitForText(due, "XJ1001");
        assertFalse(Screens.texts(due).contains("XJ1002"));
    }

    @Test
    public void devicesOfAnInspectionAreListedAndEachOpensItsTemplate() throws Exception {
        Activity list = shishi();
        Screens.clickRow(list, "XJ1001");
        Activity devices = Screens.next();
        // 共2条 counts XJ1001's two devices, KD0001 and KD0002.
        Screens.waitForText(devices, "共2条");
        assertTrue(Screens.texts(devices).contains("心电监护仪"));
        Screens.row(devices, "输液泵").findViewById(R.id.btnXunjian).performClick();
        Activity template = Screens.next();
        assertEquals(XunJianZdMoBanActivity.class, template.getClass());
        Screens.waitForText(template, "输液泵");
        template.findViewById(R.id.btn_zdbaocun).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button saves without completing, so InspectionTime is filled while
        // AppPollingStatus stays 0.
        Screens.waitFor(() -> !device("XJ1001", "KD0002").get("InspectionTime").getAsString().isEmpty());
        assertEquals("0", device("XJ1001", "KD0002").get("AppPollingStatus").getAsString());
    }

    @Test
    public void travelDateIsShownAndChanged() throws Exception {
        Activity list = shishi();
        Screens.row(list, "XJ1001").findViewById(R.id.xunjian_lvxingshijian).performClick();
        // The travel date editor is a window over the list, so the wait lasts until that window
        // holds the field.
        Screens.waitFor(() -> Screens.topWindow(list).findViewById(R.id.et_lvxingshijian) != null);
        EditText time = (EditText) Screens.topWindow(list).findViewById(R.id.et_lvxingshijian);
        // 0.5 is XJ1001's travel date before the change.
        assertEquals("0.5", time.getText().toString());
        time.setText("1.5");
        // btnChaxun in this window sends the new travel date.
        Screens.topWindow(list).findViewById(R.id.btnChaxun).performClick();
        Screens.waitFor(() -> polling("XJ1001").get("TravelDate").getAsString().equals("1.5"));
    }

    @Test
    public void travelDateOfARemovedInspectionShowsTheServerMessage() throws Exception {
        Activity list = shishi();
        // Removing XJ1001 after the list has loaded makes the travel date request find nothing.
        // remove matches the same object polling returns.
        StandInApp.server.table("polling").remove(polling("XJ1001"));
        Screens.row(list, "XJ1001").findViewById(R.id.xunjian_lvxingshijian).performClick();
        Screens.waitFor(() -> "没有找到记录".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Returns the first polling row with that number, or null.
     */
    static JsonObject polling(String no) {
        for (com.google.gson.JsonElement e : StandInApp.server.table("polling")) {
            if (e.getAsJsonObject().get("PollingNo").getAsString().equals(no)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
