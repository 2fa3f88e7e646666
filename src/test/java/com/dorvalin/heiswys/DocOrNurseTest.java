/*
 * Drives a doctor's login from start to finish under Robolectric. The launcher hands off to the
 * login screen, the credentials go in, and the home that follows is checked for its class, for
 * which repair records it lists, and for its route to online repair and back. Each Screens.next()
 * starts whichever activity the previous screen last asked for, so the steps must run in this
 * order.
 */
package com.dorvalin.heiswys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;

import com.dorvalin.heiswys.h02zxbx.ZxbxActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A doctor, whose role has no menu entry, gets the HES home: the department's repairs and 在线报修. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class DocOrNurseTest {

    @Test
    public void doctorLogsInToTheDepartmentsRepairs() throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity login = Screens.next();
        ((EditText) login.findViewById(R.id.edt_username)).setText("chenjing");
        ((EditText) login.findViewById(R.id.edt_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        Activity home = Screens.next();
        assertEquals(DocOrNurseAvtivity.class, home.getClass());
        // The list arrives from the server on another thread, so the test waits for WX20261202
        // before checking that WX20261201 is absent.
        Screens.waitFor(() -> Screens.texts(home).contains("WX20261202"));
        assertFalse(Screens.texts(home).contains("WX20261201"));
        home.findViewById(R.id.btn_zaixianbaoxiu2).performClick();
        Activity zxbx = Screens.next();
        assertEquals(ZxbxActivity.class, zxbx.getClass());
        // The header's home button leads back to it.
        zxbx.findViewById(R.id.btn_home).performClick();
        assertEquals(DocOrNurseAvtivity.class, Screens.next().getClass());
    }
}
