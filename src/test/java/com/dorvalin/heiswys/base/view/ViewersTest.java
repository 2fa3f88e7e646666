/*
 * Writes a 40 x 30 red PNG to the app's files directory and opens both photo viewers on its path.
 * Each viewer is polled until its image view holds a drawable of that size, then the download
 * viewer's back button is checked to finish it. Both web screens take their address and title from
 * a static SetTitleUrl call, so that call has to come before the activity is built. Each check
 * reads the WebView's last loaded address and looks for the title among the screen's texts.
 */
package com.dorvalin.heiswys.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.Screens;
import com.dorvalin.heiswys.StandInApp;
import com.dorvalin.heiswys.WebActivity;
import com.dorvalin.heiswys.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The photo viewers and web pages, opened as their callers open them (the image lists hand a
 * picture's address as CG_img, the report screens set the page with SetTitleUrl).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class ViewersTest {

    @Test
    public void photoViewersShowThePictureTheyAreHanded() throws Exception {
        String picture = picture("repair1.png");
        Activity big = Robolectric.buildActivity(BigImgActivity.class,
                new Intent().putExtra("CG_img", picture)).setup().get();
        // The picture arrives after setup, so the check is polled rather than asserted once.
        Screens.waitFor(() -> shows(big));
        Activity down = Robolectric.buildActivity(BigImgDownActivity.class,
                new Intent().putExtra("CG_img", picture).putExtra("CG_img_name", "repair1.png")).setup().get();
        Screens.waitFor(() -> shows(down));
        down.findViewById(R.id.back).performClick();
        assertTrue(down.isFinishing());
    }

    @Test
    public void webPagesLoadTheAddressAndTitleTheirCallerSets() {
        String report = StandInApp.server.url() + "/PollingNoteManage/PollingResult.aspx?PollingNo=XJ001";
        WebViewActivity.SetTitleUrl(report, "巡检报告");
        Activity page = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        assertEquals(report, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(Screens.texts(page).contains("巡检报告"));
        WebActivity.SetTitleUrl(StandInApp.server.url() + "/AppPhoto/Report/1.jpg", "报告图片");
        Activity picture = Robolectric.buildActivity(WebActivity.class).setup().get();
        assertEquals(StandInApp.server.url() + "/AppPhoto/Report/1.jpg",
                shadowOf((WebView) picture.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(Screens.texts(picture).contains("报告图片"));
    }

    /** A 40 x 30 picture file, whose path the viewers get as the image lists hand theirs. */
    private static String picture(String name) throws Exception {
        // Width and height differ, so a drawable with the two swapped fails the size check in
        // shows.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 is ignored and the file decodes back to 40 x 30.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** The viewer shows the 40 x 30 picture (Glide fades it in over its placeholder). */
    private static boolean shows(Activity viewer) {
        Drawable d = ((ImageView) viewer.findViewById(R.id.imageview)).getDrawable();
        // While the fade runs, the drawable is a layer stack whose top layer is the loaded
        // picture; taking the last layer lets the check pass during the fade as well as after it.
        if (d instanceof LayerDrawable) {
            d = ((LayerDrawable) d).getDrawable(((LayerDrawable) d).getNumberOfLayers() - 1);
        }
        // No drawable yet, or one of any other size such as the placeholder, counts as not shown.
        return d != null && d.getIntrinsicWidth() == 40 && d.getIntrinsicHeight() == 30;
    }
}
