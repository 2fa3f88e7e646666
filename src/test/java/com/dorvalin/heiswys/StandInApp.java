package com.dorvalin.heiswys;

import android.preference.PreferenceManager;

import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.server.HospitalServer;

import java.io.File;
import java.io.IOException;

/**
 * The app on a device whose settings (URL_SERVER, erpurl, as SettingActivity saves them, and the
 * live-stream address service URL_TUILIU) point at
 * the stand-in hospital server of stubs/server, started anew with the records of its data file for
 * each start of the app (each test).
 */
public class StandInApp extends Constants {
    public static HospitalServer server;

    @Override
    public void onCreate() {
        try {
            // The static field outlives one app start. Stop the previous server so each start gets
            // a fresh one loaded from the data file.
            if (server != null) {
                server.stop();
            }
            server = new HospitalServer(new File(HospitalServer.DATA));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("URL_SERVER", server.url())
                .putString("erpurl", server.url())
                .putString("URL_TUILIU", server.url() + "/api/GetStreamPH")
                .commit();
        super.onCreate();
    }
}
