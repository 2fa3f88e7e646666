/*
 * Runs the app's start path once and records each screen: the launcher, then the login filled from
 * the user and password system properties (admin and 123456 when unset), then the home once its
 * menu has filled. Each screen is laid out at 720 by 1280 and drawn to a PNG under target/screens.
 * Its visible texts are then printed, joined by bars.
 */
package com.dorvalin.heiswys;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app against the stand-in server: the launcher, the login with -Duser and -Dpassword
 * (from stubs/server/.../hospital.json), then the home screen; each screen goes to
 * target/screens/ as a PNG and its texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {
    /**
     * Counts the screens drawn so far; it is pre-incremented, so the files number from 1 in
     * visiting order, starting with 1-SplashActivity.png.
     */
    private int shown = 0;

    @Test
    public void start() throws Exception {
        show(Robolectric.buildActivity(SplashActivity.class).setup().get());
        Activity login = Screens.next();
        show(login);
        ((EditText) login.findViewById(R.id.edt_username)).setText(System.getProperty("user", "admin"));
        ((EditText) login.findViewById(R.id.edt_password)).setText(System.getProperty("password", "123456"));
        login.findViewById(R.id.btn_login).performClick();
        Activity home = Screens.next();
        // Waits for the server-filled menu so that the home screenshot shows it.
        Screens.waitFor(() -> Screens.homeFilled(home));
        show(home);
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out at a fixed 720x1280 before drawing, so the
        // picture has a definite size whatever the test window is.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bm = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bm));
        File file = new File("target/screens", ++shown + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(file)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("== " + file + "\n" + String.join(" | ", Screens.texts(activity)));
    }
}
