/*
 * Opens 派工管理 as admin and waits until both PG20261201 and PG20261203 are listed. It then opens
 * PG20261201 and checks its header texts, and moves the detail's ViewPager to later pages, waiting
 * each time for a text from the rows that page shows.
 */
package com.dorvalin.heiswys.h04wxgl.gongdan;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.Screens;
import com.dorvalin.heiswys.StandInApp;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 派工管理: the ERP's dispatches of the hospital's repairs and installations. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class, qualifiers = "h2400dp")
public class PaiGongTest {

    @Test
    public void aDispatchShowsItsDevicesProductsAndReturns() throws Exception {
        Activity list = Screens.press(Screens.home("admin"), "派工管理");
        Screens.waitFor(() -> Screens.texts(list).containsAll(Arrays.asList("PG20261201", "PG20261203")));
        Screens.clickRow(list, "PG20261201");
        Activity detail = Screens.next();
        Screens.waitFor(() -> Screens.texts(detail).containsAll(Arrays.asList("PG20261201", "CALL1201", "现场维修")));
        ViewPager pager = (ViewPager) detail.findViewById(R.id.container);
        // No page has been set before this wait, so SN1301 must appear with the pager as it first
        // opens.
        Screens.waitFor(() -> Screens.texts(detail).contains("SN1301"));
        // ViewPager indexes start at zero, so 2 is the third page and 3 the fourth.
        pager.setCurrentItem(2);
        Screens.waitFor(() -> Screens.texts(detail).contains("HV-C10"));
        pager.setCurrentItem(3);
        Screens.waitFor(() -> Screens.texts(detail).contains("TH20261"));
    }
}
