/*
 * Checks the template choice screen of inspection XJ1001, opened from 巡检实施. moban opens that
 * screen and waits until its name spinner has an adapter. Choosing 重点设备简易模板 and saving sets the
 * inspection's ModelID to 2 on the server, and a later scan of KD0001 then opens the inspection on
 * that template's items. Saving with nothing chosen shows a message and leaves ModelID at 1.
 */
package com.dorvalin.heiswys.h05pmgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Spinner;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.Screens;
import com.dorvalin.heiswys.StandInApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Templates: the template an inspection is carried out on, chosen among those of its kind. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XunjianMobanTest {

    private Activity moban(Activity list) throws Exception {
        Screens.row(list, "XJ1001").findViewById(R.id.xunjian_moban).performClick();
        Activity moban = Screens.next();
        Spinner names = (Spinner) moban.findViewById(R.id.xuanze_mingcheng);
        // The spinner gets its adapter only once the template names have arrived, so counting
        // entries before this would fail.
        Screens.waitFor(() -> names.getAdapter() != null);
        return moban;
    }

    @Test
    public void chosenTemplateLabelsTheInspectionsCheckItems() throws Exception {
        Activity list = XunjianShishiTest.shishi();
        Activity moban = moban(list);
        Spinner names = (Spinner) moban.findViewById(R.id.xuanze_mingcheng);
        // Only the two templates of the inspection's kind (重点设备) are offered.
        assertEquals(3, names.getAdapter().getCount());
        for (int i = 0; i < names.getAdapter().getCount(); i++) {
            if (names.getAdapter().getItem(i).equals("重点设备简易模板")) {
                names.setSelection(i);
            }
        }
        moban.findViewById(R.id.btn_gpjbaocun).performClick();
        // ModelID changes only after the save request completes, hence the wait.
        Screens.waitFor(() -> XunjianShishiTest.polling("XJ1001").get("ModelID").getAsString().equals("2"));

        XunjianShishiTest.scan("KD0001");
        Screens.row(list, "XJ1001").findViewById(R.id.xunjian_sys).performClick();
        // Two screens open after the scan button; the first is passed over and the second is the
        // template.
        Screens.next();
        Activity template = Screens.next();
        // 外观整洁 and 配件齐全 are check items of the newly chosen template.
        Screens.waitForText(template, "外观整洁");
        assertTrue(Screens.texts(template).contains("配件齐全"));
    }

    @Test
    public void noTemplateChosenShowsItsMessageAndSendsNothing() throws Exception {
        Activity moban = moban(XunjianShishiTest.shishi());
        moban.findViewById(R.id.btn_gpjbaocun).performClick();
        assertEquals("请选择模板名称", ShadowToast.getTextOfLatestToast());
        assertEquals("1", XunjianShishiTest.polling("XJ1001").get("ModelID").getAsString());
    }
}
