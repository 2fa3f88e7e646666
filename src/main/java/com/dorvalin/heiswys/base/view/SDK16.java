/*
 * Calls View.postOnAnimation to run a Runnable on the next animation frame; the method needs API
 * level 16.
 */
package com.dorvalin.heiswys.base.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class SDK16 {
    public static void postOnAnimation(View v, Runnable r) {
        v.postOnAnimation(r);
    }
}
