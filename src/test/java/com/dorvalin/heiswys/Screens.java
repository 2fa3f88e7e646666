package com.dorvalin.heiswys;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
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
        return logIn(next(), user);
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
        Intent next = started();
        return Robolectric.buildActivity(activityClass(next), next).setup().get();
    }

    /** The intent of the screen that the app asked for last, once it has asked. */
    public static Intent started() throws InterruptedException {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Starts the screen that the app asked for last while the server at the address that set takes
     * holds its requests unanswered, leaves the screen, and then lets those requests fail.
     */
    public static void leaveBeforeFailure(java.util.function.Consumer<String> set) throws Exception {
        Intent next = started();
        try (java.net.ServerSocket hold = new java.net.ServerSocket(0)) {
            set.accept("http://127.0.0.1:" + hold.getLocalPort() + "/");
            Robolectric.buildActivity(activityClass(next), next).setup().pause().stop().destroy();
        }
        settle(2000);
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
        // The doctors' and nurses' home has no menu to wait for.
        TextView first = (TextView) home.findViewById(R.id.button_0);
        return first == null || first.getText().length() > 0;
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

    /** Waits until the list has a row that shows the text, then clicks that row as a user would. */
    public static void choose(ListView list, String text) throws InterruptedException {
        waitFor(() -> rowWith(list, text) >= 0);
        list.performItemClick(null, rowWith(list, text), 0);
    }

    /** The texts of each row of the list, shown on the screen or not. */
    public static List<List<String>> rows(ListView list) {
        List<List<String>> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            List<String> texts = new ArrayList<>();
            collectAll(adapter.getView(i, null, list), texts);
            rows.add(texts);
        }
        return rows;
    }

    private static int rowWith(ListView list, String text) {
        List<List<String>> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    private static void collectAll(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectAll(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Puts a picture where the scanner stand-in reads it: a QR code of the text, or (null) a blank picture. */
    public static void scanPicture(String text) throws Exception {
        int size = 240;
        Bitmap picture = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        if (text != null) {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            for (int x = 0; x < size; x++) {
                for (int y = 0; y < size; y++) {
                    picture.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        }
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        try (FileOutputStream out = new FileOutputStream(new File(dir == null
                ? RuntimeEnvironment.getApplication().getFilesDir() : dir, "scan.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Waits until the screen shows the text. */
    public static void waitForText(Activity activity, String text) throws InterruptedException {
        waitFor(() -> texts(activity).contains(text));
    }

    /** The row of the screen's list that shows the text, scrolling the list to it. */
    public static View row(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        android.widget.ListView list = view == null ? list(activity.getWindow().getDecorView()) : null;
        for (int i = 0; view == null && list != null && i < list.getCount(); i++) {
            list.setSelection(i);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            view = find(list, text);
        }
        if (view == null) {
            throw new AssertionError("no " + text + " in " + texts(activity));
        }
        while (!(view.getParent() instanceof android.widget.ListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static android.widget.ListView list(View view) {
        if (view instanceof android.widget.ListView) {
            return (android.widget.ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.widget.ListView list = list(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** Taps the row of the screen's list that shows the text, as a finger on the list would. */
    public static void clickRow(Activity activity, String text) {
        View row = row(activity, text);
        android.widget.ListView list = (android.widget.ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    /** The window the screen put up last (a popup window or a dialog), after the main looper has run. */
    public static View topWindow(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        List<View> views = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow
                .extract(activity.getWindowManager())).getViews();
        return views.get(views.size() - 1);
    }

    /** Taps the view that shows the text in a window (a list row through its list, as a finger would), or fails. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no " + text + " in " + texts(root));
        }
        while (view.getParent() instanceof View && !(view.getParent() instanceof AdapterView) && !view.isClickable()) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
    }

    /** A touch (down and up) on the view, for fields that open their picker on touch. */
    public static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The window of the popup shown last. */
    public static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The window of the dialog shown last. */
    public static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The texts a window shows, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /** The view of that id in the row (the nearest view around the text that has one), e.g. a row's edit button. */
    public static View inRow(Activity screen, String text, int id) {
        for (View view = find(screen.getWindow().getDecorView(), text); view != null; view = (View) view.getParent()) {
            if (view.findViewById(id) != null) {
                return view.findViewById(id);
            }
        }
        throw new AssertionError("no " + text + " in " + texts(screen));
    }

    /** Logs the user in (password 123456) on the login screen shown and waits for the home screen's menu. */
    public static Activity logIn(Activity login, String user) throws InterruptedException {
        ((EditText) login.findViewById(R.id.edt_username)).setText(user);
        ((EditText) login.findViewById(R.id.edt_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        Activity home = next();
        waitFor(() -> homeFilled(home));
        return home;
    }

    /** The text of the screen's text view of that id. */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Runs the main thread for that long, so that the answers of requests sent together all land. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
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

    /** Waits for the dialog shown last to show the text, taps it there (see tap), and waits for the dialog to close. */
    public static void choose(String text) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(dialog(), text) != null);
        Dialog shown = ShadowDialog.getLatestDialog();
        tap(dialog(), text);
        waitFor(() -> !shown.isShowing());
    }

    /** Waits for a row of the screen's list that shows the text, taps it, and starts the screen it asks for. */
    public static Activity openRow(Activity screen, String text) throws InterruptedException {
        choose(list(screen.getWindow().getDecorView()), text);
        return next();
    }

    /** A picture file at the path: the QR code of the text, as scanPicture draws it. */
    public static File picture(File file, String text) throws Exception {
        scanPicture(text);
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        file.getParentFile().mkdirs();
        Files.copy(new File(dir == null ? RuntimeEnvironment.getApplication().getFilesDir() : dir, "scan.png").toPath(),
                file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    /** What the server answers at the address, as a web screen or a picture loader fetches it; fails on an error status. */
    public static byte[] fetch(String address) throws IOException {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(address).openConnection();
        try (java.io.InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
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
