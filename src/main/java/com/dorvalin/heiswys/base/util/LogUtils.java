/*
 * Prefixes log tags with HEIS and the level. For example, LogD("net", m) logs under the tag
 * "HEIS-D:net".
 */
package com.dorvalin.heiswys.base.util;

import android.util.Log;

public class LogUtils {
    private static String TAG = "HEIS";

    public static void LogV(String Title, String message) {
        Log.v(TAG + "-V:" + Title,"" +  message);
    }

    public static void LogD(String Title, String message) {

        Log.d(TAG +"-D:" + Title, message);
    }

}
