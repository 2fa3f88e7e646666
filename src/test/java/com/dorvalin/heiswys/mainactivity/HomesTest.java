/*
 * Robolectric tests that log a user in through the Screens helper and then drive the home screen
 * that user gets. The user name decides the home: "zhangli" gets mainActivityMore, "wangfang" gets
 * mainActivityLittle, and "admin" is used to reach the side menu. Each button or menu press is
 * checked by reading the next intent Robolectric recorded as started, or the next activity Screens
 * returns. Some tests change shared state (StandInApp.server, Constants.URL_SERVER,
 * Constants.Name) that later logins read.
 */
package com.dorvalin.heiswys.mainactivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvalin.heiswys.LoginActivity;
import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.Screens;
import com.dorvalin.heiswys.SettingActivity;
import com.dorvalin.heiswys.StandInApp;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.h01sbcx.EquipmentListActivity;
import com.dorvalin.heiswys.h01sbcx.JieyongListActivity;
import com.dorvalin.heiswys.h01sbcx.ZhuankeGuanliActivity;
import com.dorvalin.heiswys.h01sbcx.syjl.ShiyongActivity;
import com.dorvalin.heiswys.h01sbcx.xuncha.XunChaGuanliActivity;
import com.dorvalin.heiswys.h02zxbx.ZxbxActivity;
import com.dorvalin.heiswys.h03bxsh.BxshActivity;
import com.dorvalin.heiswys.h03bxsh.JihuaGuanliActivity;
import com.dorvalin.heiswys.h04wxgl.JiliangGuanliActivity;
import com.dorvalin.heiswys.h04wxgl.WxglActivity;
import com.dorvalin.heiswys.h05pmgl.XunjianGuanliActivity;
import com.dorvalin.heiswys.h08bfgl.BaoFeiListActivity;
import com.dorvalin.heiswys.h09zcpd.ZcpdActivity;
import com.dorvalin.heiswys.h11xyfx.newxiaoyifenxi.XyfxListActivity;
import com.dorvalin.heiswys.qiniu.tuiliu.SWCodecCameraStreamingActivity;
import com.dorvalin.heiswys.server.HospitalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** The small homes' buttons and the full home's side menu: live streaming, settings, another user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class HomesTest {

    @Test
    public void directorsHomeOpensEachOfItsModules() throws Exception {
        Activity home = Screens.home("zhangli");
        assertEquals(mainActivityMore.class, home.getClass());
        // The labels and classes are paired by index, so both lists must have the same order; a
        // shorter class list would make opens throw.
        opens(home, Arrays.asList("设备查询", "转科管理", "借用管理", "资产盘点", "在线报修", "报修审核", "维修查询",
                "保养管理", "计量管理", "巡检管理", "效益分析", "报废管理"), Arrays.asList(EquipmentListActivity.class,
                ZhuankeGuanliActivity.class, JieyongListActivity.class, ZcpdActivity.class, ZxbxActivity.class,
                BxshActivity.class, WxglActivity.class, JihuaGuanliActivity.class, JiliangGuanliActivity.class,
                XunjianGuanliActivity.class, XyfxListActivity.class, BaoFeiListActivity.class));
    }

    @Test
    public void nursesHomeOpensEachOfItsModules() throws Exception {
        Activity home = Screens.home("wangfang");
        assertEquals(mainActivityLittle.class, home.getClass());
        opens(home, Arrays.asList("设备查询", "在线报修", "使用记录", "护士巡查"), Arrays.asList(
                EquipmentListActivity.class, ZxbxActivity.class, ShiyongActivity.class, XunChaGuanliActivity.class));
    }

    @Test
    public void aButtonPressedBeforeItsLabelCameOpensItsModuleOnceLabelled() throws Exception {
        // Both homes are run so that either type, with a blanked first button, still opens its
        // module.
        for (String user : Arrays.asList("wangfang", "zhangli")) {
            Activity home = Screens.home(user);
            TextView first = home.findViewById(R.id.button_0);
            // Blanking the label stands for a press made before the labels arrived.
            first.setText("");
            // The first click only has to bring the label back; the module is expected from the
            // second click.
            first.performClick();
            assertEquals("设备查询", first.getText().toString());
            first.performClick();
            // The user name is the failure message, so a failure shows which home broke.
            assertEquals(user, EquipmentListActivity.class.getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            // The home's list, asked for again with the labels, has its answer before the next test.
            Screens.settle(1000);
        }
    }

    /**
     * Clicks each labelled button in turn and checks that it started the class at the same index.
     * getNextStartedActivity takes the intents from the activity's queue one at a time, so a click
     * that starts nothing makes the chained getComponent call fail.
     */
    private static void opens(Activity home, List<String> buttons, List<Class<?>> screens) {
        for (int i = 0; i < buttons.size(); i++) {
            Screens.click(home, buttons.get(i));
            // The button label is the failure message, so a mismatch names the button.
            assertEquals(buttons.get(i), screens.get(i).getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void liveStreamingGetsItsAddressFromTheStreamServiceAndStarts() throws Exception {
        Activity home = Screens.home("admin");
        side(home, R.id.zhibo);
        // Pressing the menu entry may or may not show a dialog first; when one is showing, its
        // positive button is pressed so the stream screen still opens.
        AlertDialog mobile = ShadowAlertDialog.getLatestAlertDialog();
        if (mobile != null && mobile.isShowing()) {
            mobile.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        Activity live = Screens.next();
        assertEquals(SWCodecCameraStreamingActivity.class, live.getClass());
        // The publish address shown must be the one the stream service answered with.
        assertEquals("rtmp://pili-publish.example.com/heiswys/hes-1657?key=a1b2c3", Screens.text(live, R.id.tv_pub_url));
        assertEquals("已就绪", Screens.text(live, R.id.tv_state));
        // Toggling moves the state label from its ready text to its live text.
        live.findViewById(R.id.btn_toggle).performClick();
        assertEquals("直播中", Screens.text(live, R.id.tv_state));
    }

    @Test
    public void settingsSaveTheAddressesTheNextLoginUses() throws Exception {
        Activity home = Screens.home("admin");
        side(home, R.id.genggaishezhi);
        Activity settings = Screens.next();
        assertEquals(SettingActivity.class, settings.getClass());
        // A second server built from the same data file gives an address that differs from the
        // running one.
        HospitalServer other = new HospitalServer(new File(HospitalServer.DATA));
        try {
            ((EditText) settings.findViewById(R.id.edt_url_server)).setText(other.url());
            settings.findViewById(R.id.btn_save).performClick();
            // With the default server stopped, the login below can only succeed through the
            // address saved in settings.
            StandInApp.server.stop();
            Activity next = Screens.logIn(Screens.next(), "zhangli");
            assertEquals(mainActivityMore.class, next.getClass());
            assertEquals(other.url(), Constants.URL_SERVER);
        } finally {
            other.stop();
        }
    }

    @Test
    public void switchingAccountsLogsAnotherUserIn() throws Exception {
        Activity home = Screens.home("admin");
        side(home, R.id.qiehuanzhanghao);
        Activity login = Screens.next();
        assertEquals(LoginActivity.class, login.getClass());
        Activity next = Screens.logIn(login, "wangfang");
        assertEquals(mainActivityLittle.class, next.getClass());
        // The login must have replaced the display name in Constants with the new user's name.
        assertEquals("王芳", Constants.Name);
    }

    /** Presses an entry of the full home's side menu. */
    private static void side(Activity home, int item) {
        ((NavigationView) home.findViewById(R.id.id_nv_menu)).getMenu().performIdentifierAction(item, 0);
        // Runs the work the menu action posted to the main looper, so the next screen exists
        // before the test asks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
