package com.dorvalin.heiswys;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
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

    /**
     * Answers the dialog shown last: picks its list entry that shows the text (a choice list or the
     * app's list dialog), or else presses its view that shows the text; waits for it to close.
     */
    public static void choose(String text) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && (entry(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null
                || find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View decor = dialog.getWindow().getDecorView();
        ListView list = entry(decor, text);
        if (list == null) {
            View view = find(decor, text);
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            view.performClick();
        }
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            if (String.valueOf(list.getAdapter().getItem(i)).equals(text)) {
                list.performItemClick(null, i, i);
            }
        }
        waitFor(() -> !dialog.isShowing());
    }

    private static ListView entry(View view, String text) {
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            for (int i = 0; i < ((ListView) view).getAdapter().getCount(); i++) {
                if (String.valueOf(((ListView) view).getAdapter().getItem(i)).equals(text)) {
                    return (ListView) view;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = entry(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for a row of the screen's list that shows the text, taps it, and starts the screen it asks for. */
    public static Activity openRow(Activity screen, String text) throws InterruptedException {
        final ListView[] list = new ListView[1];
        final int[] position = new int[1];
        waitFor(() -> (list[0] = row(screen.getWindow().getDecorView(), text, position)) != null);
        list[0].performItemClick(null, position[0], list[0].getItemIdAtPosition(position[0]));
        return next();
    }

    private static ListView row(View view, String text, int[] position) {
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (holds(list.getAdapter().getView(i, null, list), text)) {
                    position[0] = i;
                    return list;
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = row(((ViewGroup) view).getChildAt(i), text, position);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean holds(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (holds(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** A picture file: the QR code of the text. */
    public static File picture(File file, String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
