package com.qihoo.updatesdk.lib;

import android.content.Context;

/**
 * Stand-in, written for this app, for the app-update service helper. There is no update service
 * here: init only keeps its arguments.
 */
public class UpdateHelper {
    private static UpdateHelper instance;

    private Context context;
    private int themeColor;

    public static synchronized UpdateHelper getInstance() {
        if (instance == null)
            instance = new UpdateHelper();
        return instance;
    }

    public void init(Context context, int themeColor) {
        this.context = context;
        this.themeColor = themeColor;
    }
}
