package com.dorvalin.heiswys.h05pmgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.widget.CheckBox;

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
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        Bitmap b = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                b.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        try (FileOutputStream out = new FileOutputStream(
                new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "scan.png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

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
        assertEquals(XunJianZdMoBanActivity.class, template.getClass());
        Screens.waitForText(template, "心电监护仪");
        assertTrue(Screens.texts(template).contains("设备外观"));
        ((CheckBox) template.findViewById(R.id.cb_shebeishiyong2)).setChecked(true);
        template.findViewById(R.id.btn_zdbaocun).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Screens.waitFor(() -> device("XJ1001", "KD0001").get("AppPollingStatus").getAsString().equals("1"));
        assertEquals("2", device("XJ1001", "KD0001").get("Fjqk").getAsString());
        assertEquals("1", device("XJ1001", "KD0001").get("Sbwg").getAsString());
    }
}
