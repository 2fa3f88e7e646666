package com.jalsatec;

import android.content.Context;

/**
 * Stand-in, written for this app, for the QR scanner library's screen helper: the screen sizes the
 * application fills in at start-up and the px-to-dip conversion.
 */
public class DisplayUtil {
    public static float density;
    public static int densityDPI;
    public static int screenWidthPx;
    public static int screenhightPx;
    public static int screenWidthDip;
    public static int screenHightDip;

    // 像素转 dip
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
