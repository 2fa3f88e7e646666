/*
 * Exercises purchase returns through the app's screens against StandInApp.server, whose tables the
 * tests read and edit directly. newReturn opens a return form from 维修采购, and quantity finds a
 * product row's quantity field. The tests save and submit a return, view its audits and delete it,
 * refuse a form with no quantities, and show the server's message when the record is already gone.
 * CaiGouTest's row, field and confirm helpers are shared for the table lookups and the
 * confirmation dialog.
 */
package com.dorvalin.heiswys.h04wxgl.gongdan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.Screens;
import com.dorvalin.heiswys.StandInApp;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** 采购退货: returns of a purchase's sourcing order to its vendor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class, qualifiers = "h2400dp")
public class TuiHuoTest {

    /** The return quantity field of the product's row. */
    private static TextView quantity(Activity screen, String product) {
        // Only the rows the ListView has currently laid out are searched, so a product scrolled
        // out of view is reported as missing.
        ListView list = (ListView) screen.findViewById(R.id.Sb_listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_chanpinmingcheng)).getText().toString().equals(product)) {
                return (TextView) row.findViewById(R.id.ed_tuihuoshuliang);
            }
        }
        // Throwing AssertionError fails the test at the lookup instead of handing back null.
        throw new AssertionError("no " + product);
    }

    private static Activity newReturn() throws InterruptedException {
        Activity list = Screens.press(Screens.home("admin"), "维修采购");
        // Waiting for 退货 before the click makes sure the purchase rows have loaded.
        Screens.waitFor(() -> Screens.texts(list).contains("退货"));
        Screens.click(list, "退货");
        Activity form = Screens.next();
        // 高压电缆 showing means the purchase's products are in the form, which quantity needs.
        Screens.waitFor(() -> Screens.texts(form).contains("高压电缆"));
        return form;
    }

    @Test
    public void aReturnOfAPurchaseIsSavedSubmittedAndListed() throws InterruptedException {
        Activity form = newReturn();
        assertTrue(Screens.texts(form).containsAll(java.util.Arrays.asList("SO2026001", "周平", "X线球管")));
        quantity(form, "高压电缆").setText("1");
        Screens.click(form, "保存");
        Screens.waitFor(() -> Screens.texts(form).contains("提交"));
        // The saved return is expected as ID 2 beside the one already in the table, numbered
        // TH20262, with status 单据 until it is submitted.
        JsonObject saved = CaiGouTest.row("returns", "ID", "2");
        assertEquals("SO2026001", saved.get("SourcingNO").getAsString());
        assertEquals("单据", saved.get("ReturnStatus").getAsString());
        JsonObject product = CaiGouTest.row("returnProducts", "ReturnNo", "TH20262");
        assertEquals("高压电缆", product.get("ProductTitle").getAsString());
        assertEquals("1", product.get("Qty").getAsString());
        Screens.click(form, "提交");
        // Submitting moves the stored return from 单据 to 审核中.
        Screens.waitFor(() -> CaiGouTest.field(saved, "ReturnStatus").equals("审核中"));

        Activity list = Screens.press(Screens.home("admin"), "采购退货");
        Screens.waitFor(() -> Screens.texts(list).contains("TH20262"));
        Screens.clickRow(list, "TH20262");
        Activity detail = Screens.next();
        Screens.waitFor(() -> Screens.texts(detail).contains("高压电缆"));
        // Only the product given a quantity is saved to the return, so X线球管 from the same purchase
        // is absent.
        assertFalse(Screens.texts(detail).contains("X线球管"));
    }

    @Test
    public void aReturnShowsItsAuditsAndIsDeleted() throws InterruptedException {
        Activity list = Screens.press(Screens.home("admin"), "采购退货");
        Screens.waitFor(() -> Screens.texts(list).contains("TH20261"));
        Screens.click(list, "审核记录");
        Activity audits = Screens.next();
        Screens.waitFor(() -> Screens.texts(audits).contains("同意退货"));
        // Deleting the one existing return leaves no row with ID 1 and the list's count at 共 0 条.
        Screens.click(list, "删除");
        CaiGouTest.confirm();
        Screens.waitFor(() -> CaiGouTest.row("returns", "ID", "1") == null);
        Screens.waitFor(() -> Screens.texts(list).contains("共 0 条"));
    }

    @Test
    public void aReturnWithoutQuantitiesSaysSoAndSendsNothing() throws InterruptedException {
        Activity form = newReturn();
        Screens.click(form, "保存");
        // The check happens before any request is sent, so the toast is read without waiting.
        assertEquals("至少选择一个产品退货", ShadowToast.getTextOfLatestToast());
        // The table still holds only the one return it started with.
        assertEquals(1, StandInApp.server.table("returns").size());
    }

    @Test
    public void aReturnAlreadyGoneShowsTheServersMessage() throws InterruptedException {
        Activity list = Screens.press(Screens.home("admin"), "采购退货");
        Screens.waitFor(() -> Screens.texts(list).contains("TH20261"));
        // Removing the row behind the shown list makes the delete request target a record the
        // server no longer has.
        StandInApp.server.table("returns").remove(0);
        Screens.click(list, "删除");
        CaiGouTest.confirm();
        Screens.waitFor(() -> "没有找到记录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
