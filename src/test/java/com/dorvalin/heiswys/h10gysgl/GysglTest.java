/*
 * Opens 供应商管理 and checks which suppliers are listed by how near their qualification's end is, then
 * opens one supplier's detail. The second test runs a name query on a separate screen and hands
 * its result back to the list. The list reloads from that result.
 */
package com.dorvalin.heiswys.h10gysgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.Screens;
import com.dorvalin.heiswys.StandInApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** 供应商管理: the qualifications that end within 90 days, a query by name, a supplier's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class GysglTest {

    @Test
    public void listShowsTheQualificationsNearTheirEndAndOpensTheDetail() throws Exception {
        Activity list = Screens.press(Screens.home("admin"), "供应商管理");
        Screens.waitFor(() -> Screens.texts(list).contains("迈瑞医疗"));
        List<String> texts = Screens.texts(list);
        assertTrue(texts.contains("科力医疗"));
        // The list shows end dates as well as names, so the date text is found among the row
        // texts.
        assertTrue(texts.contains("2026-12-31"));
        // 联影医疗's licence runs to 2031: not near its end.
        assertFalse(texts.contains("联影医疗"));

        Screens.clickRow(list, "科力医疗");
        Activity detail = Screens.next();
        Screens.waitFor(() -> Screens.text(detail, R.id.lianxiren).equals("周经理"));
        assertEquals("医疗器械注册证", Screens.text(detail, R.id.zizhimingcheng));
        assertEquals("2027-01-15", Screens.text(detail, R.id.jiezhishijian));
        assertEquals("上海市闵行区莘庄工业区", Screens.text(detail, R.id.dizhi));
    }

    @Test
    public void queryByNameNarrowsTheList() throws Exception {
        Activity list = Screens.press(Screens.home("admin"), "供应商管理");
        Screens.waitFor(() -> Screens.texts(list).contains("迈瑞医疗"));
        // btn_home opens the query screen here, not the home screen.
        list.findViewById(R.id.btn_home).performClick();
        Activity query = Screens.next();
        ((EditText) query.findViewById(R.id.et_name)).setText("华康");
        query.findViewById(R.id.btn_query).performClick();
        assertTrue(query.isFinishing());
        // Robolectric does not deliver activity results on its own, so the query's result code and
        // intent are passed to the list by hand.
        shadowOf(list).receiveResult(query.getIntent(), shadowOf(query).getResultCode(), shadowOf(query).getResultIntent());
        // Waiting for a supplier outside the query to vanish shows the list has reloaded with the
        // narrowed rows.
        Screens.waitFor(() -> !Screens.texts(list).contains("迈瑞医疗"));
        assertTrue(Screens.texts(list).contains("华康耗材"));
    }
}
