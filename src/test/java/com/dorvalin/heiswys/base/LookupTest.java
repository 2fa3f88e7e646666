/*
 * Walks the device look-up on 计量制定 as admin. The device popup first lists all 10 devices. A name
 * text plus a department picked in a dialog, applied with 查询, leaves 2, and picking KD0004 fills
 * the plan's device name and system number. The parts popup, opened afterwards, offers that
 * device's parts, and picking one fills its goods number. Each list is read only after a wait for
 * its count or dialog, since they fill after the event that opens them.
 */
package com.dorvalin.heiswys.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.Screens;
import com.dorvalin.heiswys.StandInApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The shared look-ups of BaseActivity (devices, departments, a device's parts), as 计量制定 uses them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class LookupTest {

    /**
     * Returns the content of the newest popup window, so it must be called after the event that
     * opens the wanted popup.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Sends a lone ACTION_UP at (0, 0) with no ACTION_DOWN before it; the device name and
     * department fields are opened this way rather than by performClick.
     */
    private static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void aDevicePickedByNameAndDepartmentThenOneOfItsParts() throws InterruptedException {
        Activity plan = Screens.press(Screens.home("admin"), "计量制定");
        touch(plan.findViewById(R.id.tvShebeimingcheng));
        View devices = popup();
        Screens.waitFor(() -> "共 10 条".equals(((TextView) devices.findViewById(R.id.tvItemCnter)).getText().toString()));

        ((EditText) devices.findViewById(R.id.btnShebeimingcheng)).setText("监护");
        touch(devices.findViewById(R.id.edtKeshi));
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_list) != null);
        Screens.choose((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_list), "急诊科");
        // The typed name and the chosen department apply only once 查询 is pressed, and together
        // they leave 2 of the 10 devices.
        devices.findViewById(R.id.btnChaxun).performClick();
        Screens.waitFor(() -> "共 2 条".equals(((TextView) devices.findViewById(R.id.tvItemCnter)).getText().toString()));
        Screens.choose((ListView) devices.findViewById(R.id.list_equipment), "KD0004");
        assertEquals("除颤监护仪", ((TextView) plan.findViewById(R.id.tvShebeimingcheng)).getText().toString());
        assertEquals("KD0004", ((TextView) plan.findViewById(R.id.tvXitongbianhao)).getText().toString());

        plan.findViewById(R.id.tv_beijianmingcheng).performClick();
        View parts = popup();
        Screens.choose((ListView) parts.findViewById(R.id.list_equipment), "除颤电极板");
        assertEquals("PH-PAD-02", ((TextView) plan.findViewById(R.id.tv_beijianhuohao)).getText().toString());
    }
}
