/*
 * Checks, under Robolectric with StandInApp as the application, how the app's manifest-registered
 * receivers react to push broadcasts: a custom message starts no screen, an opened notification
 * starts SplashActivity, and a device unlock writes a log line under the tag "收到广播" but starts
 * nothing. Each test sends a broadcast, idles the main looper so the queued delivery runs, then
 * reads started activities off the application's shadow.
 */
package com.dorvalin.heiswys.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dorvalin.heiswys.SplashActivity;
import com.dorvalin.heiswys.StandInApp;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Push: the receivers that the manifest registers, given the broadcasts a push message brings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class PushTest {

    @Test
    public void openedNotificationStartsTheAppsLaunchScreen() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(push(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, "新的报修"));
        // Broadcasts are delivered through the main looper, so without this idle the receivers
        // would not have run yet and the null check below would pass for the wrong reason.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unlockingTheDeviceWakesThePushServiceAndStartsNoScreen() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT).setPackage("com.dorvalin.heiswys"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowLog.getLogsForTag("收到广播").isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static Intent push(String action) {
        // An intent matches a filter only if every category it carries is listed there, so this
        // category must be in the receivers' filter; the package keeps delivery inside the app.
        return new Intent(action).addCategory("com.dorvalin.heiswys").setPackage("com.dorvalin.heiswys");
    }
}
