/*
 * Opens 设备查询 as admin, waits for the full count of 10, and checks the list through its header
 * filters, its name search and the detail screen with its tab buttons. The helpers share one path:
 * a header or button is clicked, the newest popup or started activity is read, and a poll on the
 * shown texts waits for the data before anything is asserted. A timed-out wait is rethrown with
 * the screen's texts, so a failure shows what was there instead.
 */
package com.dorvalin.heiswys.h01sbcx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.Screens;
import com.dorvalin.heiswys.StandInApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 设备查询: the equipment list, its four filters and its search, the detail and its nine tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class EquipmentLookupTest {

    private static Activity list() throws InterruptedException {
        Activity list = Screens.press(Screens.home("admin"), "设备查询");
        Screens.waitFor(() -> Screens.texts(list).contains("共 10 条"));
        return list;
    }

    /** Opens the filter of the header and picks the entry (the category's children list, list 2, takes 全部). */
    private static void filter(Activity list, String header, String entry) throws InterruptedException {
        Screens.click(list, header);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screens.choose((ListView) popup.getContentView().findViewById(R.id.listView1), entry);
        // The category filter has two levels: after the entry in listView1 the child list must be
        // answered too, and 全部 takes every child of that category.
        if (header.equals("分类")) {
            Screens.choose((ListView) popup.getContentView().findViewById(R.id.listView2), "全部");
        }
    }

    /** The list shows the count, and its rows are the devices named, in that order. */
    private static void shows(Activity list, String count, String... names) throws InterruptedException {
        Screens.waitFor(() -> Screens.texts(list).contains(count));
        List<String> shown = new ArrayList<>();
        for (List<String> row : Screens.rows((ListView) list.findViewById(R.id.list_equipment))) {
            // Rows holding fewer than two texts are skipped; the first text of each other row is
            // taken as its name, so names must be given in list order.
            if (row.size() > 1) {
                shown.add(row.get(0));
            }
        }
        assertEquals(Arrays.asList(names), shown);
    }

    private static void screenShows(Activity screen, String... texts) throws InterruptedException {
        try {
            Screens.waitFor(() -> Screens.texts(screen).containsAll(Arrays.asList(texts)));
        } catch (AssertionError e) {
            // The rethrown error carries every text on the screen, showing what was there instead
            // of what was awaited.
            throw new AssertionError(Screens.texts(screen).toString());
        }
    }

    @Test
    public void eachFilterNarrowsTheListAndKeepsTheOthers() throws InterruptedException {
        // Filters add up: each narrows what the earlier ones left, 10 to 4 to 3 to 2 to 1, and no
        // device dropped earlier comes back.
        Activity list = list();
        filter(list, "工程师", "李明");
        shows(list, "共 4 条", "心电监护仪", "输液泵", "麻醉机", "注射泵");
        filter(list, "科室", "心内科");
        shows(list, "共 3 条", "心电监护仪", "输液泵", "注射泵");
        filter(list, "分类", "注输护理设备");
        shows(list, "共 2 条", "输液泵", "注射泵");
        filter(list, "品牌", "科力");
        shows(list, "共 1 条", "输液泵");
    }

    private static void search(Activity list, String name) {
        // btn_home opens the search popup, and the name typed there is applied only by that
        // popup's 查询 button.
        list.findViewById(R.id.btn_home).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.tvShebeimingcheng)).setText(name);
        popup.getContentView().findViewById(R.id.btnChaxun).performClick();
    }

    @Test
    public void searchByNameFindsItsDevicesAndAnEmptySearchShowsNone() throws InterruptedException {
        Activity list = list();
        search(list, "监护");
        shows(list, "共 3 条", "心电监护仪", "除颤监护仪", "多参数监护仪");
        search(list, "呼吸机");
        // A name matching no device gives a count of 0, and passing no names also asserts that the
        // list has no device rows.
        shows(list, "共 0 条");
    }

    @Test
    public void aRowOpensTheDetailWhoseTabsShowThatDevice() throws InterruptedException {
        Activity list = list();
        Screens.choose((ListView) list.findViewById(R.id.list_equipment), "KD0002");
        Activity detail = Screens.next();
        screenShows(detail, "输液泵", "KD0002", "ZC20260002", "QR0002", "心内科护士站", "科力", "李明",
                "北京科力医疗器械有限公司", "2027-02-20", "在用");
        tab(detail, R.id.shebeizhaopian, "SP-500", "SN1202", "2022-06-20");
        tab(detail, R.id.peijianxinxi, "压力传感器", "KL-PS-500");
        tab(detail, R.id.haocaixinxi, "精密输液器", "HC-IV-20");
        tab(detail, R.id.weixiuxinxi, "2026-12-10", "报警提示管路阻塞");
        tab(detail, R.id.baoyangxinxi, "2026-11-20");
        // The metering tab's activity is kept because one of its rows opens a further screen with
        // that record's number and readings.
        Activity metering = tab(detail, R.id.jiliangxinxi, "2026-11-05 10:00", "检测不合格", "市计量所");
        Screens.choose((ListView) metering.findViewById(R.id.listView), "2026-11-05 10:00");
        screenShows(Screens.next(), "JL20261105", "200", "SP-500");
        tab(detail, R.id.zhejiuxinxi, "6年", "16.67%");
        tab(detail, R.id.yinglixinxi, "2026", "18600");
        tab(detail, R.id.xunjianjilu, "XJ20261102", "正常");
    }

    /**
     * Presses a tab button on the detail screen and returns the activity it started, once every
     * given text shows there; the detail stays open, so the next tab is pressed on it again.
     */
    private static Activity tab(Activity detail, int button, String... shown) throws InterruptedException {
        detail.findViewById(button).performClick();
        Activity tab = Screens.next();
        screenShows(tab, shown);
        return tab;
    }
}
