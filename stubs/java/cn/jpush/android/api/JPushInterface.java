package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in, written for this app, for the JPush push-service interface. There is no push service
 * here: init, onResume and onPause only write a log line. The ACTION_* strings are the ones the
 * app's manifest registers MyReceiver for; the EXTRA_* keys are the bundle keys the receivers read.
 */
public class JPushInterface {
    private static final String TAG = "JPushInterface";

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static boolean debugMode = false;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        Log.i(TAG, "init: no push service in this build");
    }

    public static void onResume(Context context) {
        if (debugMode)
            Log.d(TAG, "onResume: " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        if (debugMode)
            Log.d(TAG, "onPause: " + context.getClass().getSimpleName());
    }
}
