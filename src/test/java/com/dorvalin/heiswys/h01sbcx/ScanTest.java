/*
 * Screens.scanPicture first sets the picture the scanner reads, then the home's camera icon or the
 * side menu's scan item opens CaptureActivity. A readable device code makes the scanner start
 * EquipmentDetailActivity and finish. A picture with no code leaves the scanner open with nothing
 * started. Text that is not a device code brings a toast and a dialog whose positive button closes
 * the scanner.
 */
package com.dorvalin.heiswys.h01sbcx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.NavigationView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.Screens;
import com.dorvalin.heiswys.StandInApp;
import com.jalsatec.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The scan from the home: the camera icon and the side menu's 扫一扫 open the scanned device's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class ScanTest {

    /**
     * The scanner must hand over to the detail screen and finish itself; the name is polled
     * because the detail fills after it starts.
     */
    private static void opensDetail(Activity scanner, String name) throws InterruptedException {
        assertEquals(CaptureActivity.class, scanner.getClass());
        Activity detail = Screens.next();
        assertEquals(EquipmentDetailActivity.class, detail.getClass());
        Screens.waitFor(() -> Screens.texts(detail).contains(name));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void theHomeCameraIconOpensTheScannedDevice() throws Exception {
        Screens.scanPicture("KD0003");
        Activity home = Screens.home("admin");
        home.findViewById(R.id.saoyisao_title).performClick();
        opensDetail(Screens.next(), "数字X线摄影系统");
    }

    @Test
    public void theSideMenuScanReadsTheNumberOutOfALabel() throws Exception {
        // The code has to be taken out of a longer label text, KD0004 sitting between other
        // fields.
        Screens.scanPicture("设备名称：除颤监护仪 系统编号：KD0004 报修电话：01080000001");
        Activity home = Screens.home("admin");
        ((NavigationView) home.findViewById(R.id.id_nv_menu)).getMenu().performIdentifierAction(R.id.saoyisao, 0);
        opensDetail(Screens.next(), "除颤监护仪");
    }

    @Test
    public void aPictureWithoutADeviceCodeKeepsTheScanner() throws Exception {
        // A null text gives a picture holding no code at all.
        Screens.scanPicture(null);
        Activity home = Screens.home("admin");
        home.findViewById(R.id.saoyisao_title).performClick();
        Activity scanner = Screens.next();
        assertFalse(scanner.isFinishing());
        // No activity was started after the scanner: the picture gave nothing to open.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Screens.scanPicture("https://example.org/");
        home.findViewById(R.id.saoyisao_title).performClick();
        Activity other = Screens.next();
        assertEquals("二维码格式错误", ShadowToast.getTextOfLatestToast());
        assertFalse(other.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // button1 is the dialog's positive button; pressing it finishes the scanner.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        Screens.waitFor(other::isFinishing);
    }
}
