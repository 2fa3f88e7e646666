package com.dorvalin.heiswys;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Follows the app from screen to screen under Robolectric, waiting for its server answers. */
public class Screens {

    /** Runs the main thread until the condition holds; the app's requests answer on other threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** Logs the user in (password 123456) from the launcher and waits for the home screen's menu. */
    public static Activity home(String user) throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity login = next();
        ((EditText) login.findViewById(R.id.edt_username)).setText(user);
        ((EditText) login.findViewById(R.id.edt_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        Activity home = next();
        waitFor(() -> homeFilled(home));
        return home;
    }

    /** Presses the view that shows the text (or the nearest clickable view around it) and starts the screen it asks for. */
    public static Activity press(Activity screen, String text) throws InterruptedException {
        click(screen, text);
        return next();
    }

    /** Clicks the view that shows the text, or the nearest clickable view around it. */
    public static void click(Activity screen, String text) {
        View view = find(screen.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no " + text + " in " + texts(screen));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Starts the screen that the app asked for last, as Android would. */
    public static Activity next() throws InterruptedException {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(activityClass(next[0]), next[0]).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The home screen has put up its menu, once the server has answered its CountRemind. */
    public static boolean homeFilled(Activity home) {
        ViewGroup sections = (ViewGroup) home.findViewById(R.id.ll_main);
        if (sections != null) {
            return sections.getChildCount() > 0;
        }
        return ((TextView) home.findViewById(R.id.button_0)).getText().length() > 0;
    }

    /** The texts the screen shows, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The badge on the home's menu button of that name, or null when it shows none. */
    public static String badge(Activity home, String name) {
        View button = find(home.getWindow().getDecorView(), name);
        while (button.getId() != R.id.ll_main_button) {
            button = (View) button.getParent();
        }
        TextView point = ((View) button.getParent()).findViewById(R.id.point_main_button);
        return point.getVisibility() == View.VISIBLE ? point.getText().toString() : null;
    }

    /**
     * Presses the button that starts the camera, which is to write its picture to the file of that
     * name in the external storage, and answers as the camera would, the picture taken. The media
     * store that checks that file is a stand-in here.
     */
    public static void photograph(Activity screen, View button, String file) throws IOException {
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), file))) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ProviderInfo media = new ProviderInfo();
        media.authority = MediaStore.AUTHORITY;
        ContentProvider store = new ContentProvider() {
            @Override
            public Bundle call(String method, String arg, Bundle extras) {
                Bundle scanned = new Bundle();
                scanned.putParcelable(Intent.EXTRA_STREAM, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                return scanned;
            }

            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                return null;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        };
        store.attachInfo(screen, media);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);
        button.performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, null);
    }
}
