package com.qiniu.pili.droid.streaming;

import android.content.Context;

/**
 * Stand-in, written for this app, for the camera live-streaming SDK's environment set-up: init only
 * keeps the application context.
 */
public class StreamingEnv {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
