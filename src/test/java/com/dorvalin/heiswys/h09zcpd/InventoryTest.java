/*
 * Scans a device code on the 资产盘点 screen and counts the device whose record opens, checking the
 * equipment table before and after. scanned sets the picture before pressing 扫一扫 and returns the
 * record screen that the scan opens. A code with no asset record must leave every device 未盘点 and
 * keep the screen open.
 */
package com.dorvalin.heiswys.h09zcpd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dorvalin.heiswys.Screens;
import com.dorvalin.heiswys.StandInApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;

/** 资产盘点: scan a device, see its record, count it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class InventoryTest {

    private static Activity scanned(String code) throws Exception {
        // The picture is set up before 扫一扫 is pressed, so the scan that follows reads this code.
        Screens.scanPicture(code);
        Activity inventory = Screens.press(Screens.home("admin"), "资产盘点");
        Screens.press(inventory, "扫一扫");
        return Screens.next();
    }

    /**
     * Finds an equipment row by IBNumber, or returns null when none matches.
     */
    private static JsonObject device(String number) {
        for (JsonElement e : StandInApp.server.table("equipment")) {
            if (e.getAsJsonObject().get("IBNumber").getAsString().equals(number)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void aScannedDeviceIsCountedAndTheScannerComesBack() throws Exception {
        Activity record = scanned("KD0005");
        Screens.waitFor(() -> Screens.texts(record).containsAll(Arrays.asList(
                "彩色多普勒超声诊断仪", "KD0005", "LOGIQ E10", "2022-11-08", "心内科超声室")));
        // The device is still 未盘点 while its record shows, so the later change comes from pressing
        // 盘点.
        assertEquals("未盘点", device("KD0005").get("InventoryStatus").getAsString());
        Screens.click(record, "盘点");
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("盘点成功", shadowOf(done).getMessage().toString());
        JsonObject counted = device("KD0005");
        assertEquals("已盘点", counted.get("InventoryStatus").getAsString());
        // The count is stamped with today's date and the logged-in user.
        assertEquals(LocalDate.now().toString(), counted.get("InventoryDate").getAsString());
        assertEquals("admin", counted.get("InventoryPerson").getAsString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the success dialog leads back to the scanner screen, ZcpdActivity.
        assertEquals(ZcpdActivity.class, Screens.next().getClass());
    }

    @Test
    public void aCodeWithNoAssetRecordShowsTheServersMessage() throws Exception {
        Activity record = scanned("KD0099");
        Screens.click(record, "盘点");
        Screens.waitFor(() -> "没有该设备的资产记录".equals(ShadowToast.getTextOfLatestToast()));
        // Every row is checked, so a count written to any device, not just the scanned code, fails
        // the test.
        for (JsonElement e : StandInApp.server.table("equipment")) {
            assertEquals("未盘点", e.getAsJsonObject().get("InventoryStatus").getAsString());
        }
        assertFalse(record.isFinishing());
    }
}
