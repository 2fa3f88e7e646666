package com.dorvalin.heiswys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.dorvalin.heiswys.mainactivity.mainActivityMore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The start: launcher, login against the stand-in server, home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class StartTest {

    private Activity login(String user, String password) throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity login = Screens.next();
        ((EditText) login.findViewById(R.id.edt_username)).setText(user);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void goodLoginOpensTheHomeForItsCheckedMenuEntries() throws InterruptedException {
        login("zhangli", "123456");
        Activity home = Screens.next();
        // Ten entries are checked for this user's role: 5 to 12 buttons get the middle home.
        assertEquals(mainActivityMore.class, home.getClass());
        Screens.waitFor(() -> Screens.homeFilled(home));
        List<String> texts = Screens.texts(home);
        assertTrue(texts.containsAll(Arrays.asList("设备查询", "转科管理", "借用管理", "资产盘点", "在线报修",
                "报修审核", "维修查询", "保养管理", "计量管理", "报废管理")));
        assertFalse(texts.contains("维修响应"));
    }

    @Test
    public void wrongPasswordStaysOnLoginWithTheServersMessage() throws InterruptedException {
        Activity login = login("zhangli", "wrong");
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }
}
