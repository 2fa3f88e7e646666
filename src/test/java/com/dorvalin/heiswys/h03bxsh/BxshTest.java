/*
 * Tests the 报修审核 audit as admin on the one listed repair. detail opens it and waits until its
 * description and the two-entry approver spinner have loaded, and repair reads the first row of
 * the server's repairs table after the audit. One test views the reported picture, then passes the
 * repair with a note and checks the saved status, note and auditor; the other refuses it.
 */
package com.dorvalin.heiswys.h03bxsh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.Screens;
import com.dorvalin.heiswys.StandInApp;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** 报修审核: the reported repairs with their pictures, each passed or refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class BxshTest {

    private Activity detail() throws InterruptedException {
        Activity list = Screens.press(Screens.home("admin"), "报修审核");
        Screens.waitFor(() -> Screens.texts(list).contains("共 1 条"));
        Activity detail = Screens.openRow(list, "数字X线摄影系统");
        // The detail is handed back only once both its description and both entries of
        // sp_shenpiren are there.
        Screens.waitFor(() -> Screens.texts(detail).contains("曝光后图像不显示")
                && ((Spinner) detail.findViewById(R.id.sp_shenpiren)).getCount() == 2);
        return detail;
    }

    private static JsonObject repair() {
        return StandInApp.server.table("repairs").get(0).getAsJsonObject();
    }

    @Test
    public void passedRepairLeavesTheListForHandling() throws Exception {
        Activity detail = detail();
        // 查看报修图片: the picture reported, opened large, is an image.
        Activity pictures = Screens.press(detail, "查看报修图片");
        ViewGroup shown = (ViewGroup) pictures.findViewById(R.id.ll_img);
        Screens.waitFor(() -> shown.getChildCount() == 1);
        shown.getChildAt(0).performClick();
        String picture = Screens.next().getIntent().getStringExtra("CG_img");
        // The picture is fetched from its path, and its first two bytes must be the JPEG
        // start-of-image marker 0xFF 0xD8.
        assertTrue(picture, picture.endsWith("/AppPhoto/Repair/WX20261201_1.jpg"));
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(Screens.fetch(picture), 2));
        ((EditText) detail.findViewById(R.id.et_shenpibeizhu)).setText("同意维修");
        detail.findViewById(R.id.btn_shenpi).performClick();
        Screens.choose("确定");
        // Passing the audit returns to the list, which then counts no entries.
        Activity list = Screens.next();
        Screens.waitFor(() -> Screens.texts(list).contains("共 0 条"));
        assertEquals("审核通过", repair().get("RepairStatus").getAsString());
        assertEquals("同意维修", repair().get("AuditDescribe").getAsString());
        assertEquals("admin", repair().get("AuditPerson").getAsString());
    }

    @Test
    public void refusedRepairIsClosedAsRefused() throws InterruptedException {
        Activity detail = detail();
        ((Spinner) detail.findViewById(R.id.sp_shenpijieguo)).setSelection(1);
        // Index 1 of the result spinner is the refusal. Idling the main looper delivers that
        // selection to the screen before btn_shenpi reads it, since setSelection alone does not
        // call the listener at once.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        detail.findViewById(R.id.btn_shenpi).performClick();
        Screens.choose("确定");
        Screens.next();
        assertEquals("审核拒绝", repair().get("RepairStatus").getAsString());
    }
}
