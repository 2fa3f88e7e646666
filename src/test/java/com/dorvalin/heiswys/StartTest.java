/*
 * Checks the start path against the server that StandInApp starts. The home class a login opens
 * depends on how many menu entries the user's role has. The full home orders its sections and
 * shows badges counted by the server. Saved settings redirect the server addresses, and a refused
 * login or an unreachable server leaves the login screen up with a toast.
 */
package com.dorvalin.heiswys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.h01sbcx.EquipmentListActivity;
import com.dorvalin.heiswys.mainactivity.MainChAddViewActivity;
import com.dorvalin.heiswys.mainactivity.mainActivityMore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The start: launcher, login against the stand-in server, home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class StartTest {

    /**
     * Starts from the launcher so that the login screen is the one it asked for, then presses
     * login and returns the login activity without waiting. Callers either call Screens.next() for
     * the home or wait for a toast.
     */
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
        // Twelve entries are checked for this user's role: 5 to 12 buttons get the middle home.
        assertEquals(mainActivityMore.class, home.getClass());
        // The menu is built only after the server answers, so the texts are read after this wait.
        Screens.waitFor(() -> Screens.homeFilled(home));
        List<String> texts = Screens.texts(home);
        assertTrue(texts.containsAll(Arrays.asList("设备查询", "转科管理", "借用管理", "资产盘点", "在线报修",
                "报修审核", "维修查询", "保养管理", "计量管理", "巡检管理", "效益分析", "报废管理")));
        assertFalse(texts.contains("维修响应"));
    }

    @Test
    public void fullMenuHomeGroupsItsEntriesWithBadgesAndOpensThem() throws InterruptedException {
        login("admin", "123456");
        Activity home = Screens.next();
        // 39 checked entries: more than 12 get the full home, built from the menu by section.
        assertEquals(MainChAddViewActivity.class, home.getClass());
        Screens.waitFor(() -> Screens.homeFilled(home));
        List<String> texts = Screens.texts(home);
        // In layout order, section headers precede their entries: 设备信息, then 维修信息, then 在线报修
        // inside it.
        assertTrue(texts.indexOf("设备信息") < texts.indexOf("维修信息"));
        assertTrue(texts.indexOf("维修信息") < texts.indexOf("在线报修"));
        assertTrue(texts.indexOf("其他信息") < texts.indexOf("效益分析"));
        // The badges count the server's open records: one repair in audit, one maintenance to do.
        assertEquals("1", badge(home, "报修审核"));
        assertEquals("1", badge(home, "保养实施"));
        // A null badge means the point view is not VISIBLE for that button.
        assertEquals(null, badge(home, "在线报修"));
        button(home, "设备查询").performClick();
        // Only the started intent is checked; the equipment screen itself is never built.
        assertEquals(EquipmentListActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Searches only inside R.id.ll_main, the menu container, for the button with that label.
     */
    private static View button(Activity home, String name) {
        return find(home.findViewById(R.id.ll_main), name);
    }

    private static String badge(Activity home, String name) {
        // The badge is a sibling of the button, so it is looked up from the button's parent.
        TextView point = (TextView) ((View) button(home, name).getParent()).findViewById(R.id.point_main_button);
        return point.getVisibility() == View.VISIBLE ? point.getText().toString() : null;
    }

    /**
     * Depth-first search that matches only ll_main_button views whose tv_main_button label equals
     * the name. The first match in layout order wins, and it returns null when none matches; an
     * ll_main_button without a tv_main_button throws.
     */
    private static View find(View view, String name) {
        if (view.getId() == R.id.ll_main_button
                && ((TextView) view.findViewById(R.id.tv_main_button)).getText().toString().equals(name)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void settingsPointTheAppAtAnotherServer() throws InterruptedException {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((EditText) settings.findViewById(R.id.edt_url_server)).setText("http://127.0.0.1:1");
        ((EditText) settings.findViewById(R.id.edt_erpurl)).setText("http://127.0.0.1:2");
        settings.findViewById(R.id.btn_save).performClick();
        // Saving writes URL_SERVER to the default preferences and the erp address into
        // Constants.URL_CAIGOU1.
        assertEquals("http://127.0.0.1:1", PreferenceManager.getDefaultSharedPreferences(
                RuntimeEnvironment.getApplication()).getString("URL_SERVER", null));
        assertEquals("http://127.0.0.1:2", Constants.URL_CAIGOU1);
        Activity login = Screens.next();
        ((EditText) login.findViewById(R.id.edt_username)).setText("admin");
        ((EditText) login.findViewById(R.id.edt_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // Nothing answers there: the login stays and says so.
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("无法连接到服务器", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordStaysOnLoginWithTheServersMessage() throws InterruptedException {
        Activity login = login("zhangli", "wrong");
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // The login activity is not finishing, so the app stays on login after the error.
        assertFalse(login.isFinishing());
    }
}
