package com.dorvalin.heiswys;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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

    /** Picks the row of a list that shows the text, as a tap on it would. */
    public static void pick(Activity screen, String text) {
        View view = find(screen.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no " + text + " in " + texts(screen));
        }
        while (!(view.getParent() instanceof android.widget.AdapterView)) {
            view = (View) view.getParent();
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
        int position = list.getPositionForView(view);
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
    }

    /** Hands the result that the screen finished with back to the screen that started it for a result. */
    public static void back(Activity caller, Activity screen) {
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Picks a picture file from the gallery for the screen that asked for one, as the gallery's answer would. */
    public static void photo(Activity screen, java.io.File file) throws java.io.IOException {
        java.nio.file.Files.write(file.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        Intent gallery;
        do {
            gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        } while (!Intent.ACTION_PICK.equals(gallery.getAction()));
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
    }
}
