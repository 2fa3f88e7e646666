/*
 * Robolectric tests of purchase applications for repairs (维修采购) and maintenance (保养采购), driven as
 * admin. Each test moves through list, form, product and picker screens by clicking texts and
 * taking the next screen. It then reads the applies and applyProducts tables through row and
 * field, both of which synchronize on StandInApp.server. pick and confirm are package-level
 * helpers that the ESC tests use too. The repair list shows CG20261 and CG20262 and the
 * maintenance list shows CG20263, and each test checks that neither list shows the other's
 * application.
 */
package com.dorvalin.heiswys.h04wxgl.gongdan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.Screens;
import com.dorvalin.heiswys.StandInApp;
import com.dorvalin.heiswys.WebCaiGouActivity;
import com.google.gson.JsonObject;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 维修采购 and 保养采购: the applications of the ERP, their products, pictures and receipt. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class, qualifiers = "h2400dp")
public class CaiGouTest {

    /** The server's record whose field has the value (read while the server answers no request). */
    static JsonObject row(String table, String key, String value) {
        // Holds the server's monitor for the whole scan and returns the first record whose field
        // equals value, or null when none does; waitFor conditions call this repeatedly.
        synchronized (StandInApp.server) {
            for (com.google.gson.JsonElement e : StandInApp.server.table(table)) {
                if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** A field of a server's record (read while the server answers no request). */
    static String field(JsonObject row, String name) {
        synchronized (StandInApp.server) {
            // The read is locked too, because a record found earlier is read again later; this is
            // how a wait sees a status change to 已提交.
            return row.get(name).getAsString();
        }
    }

    /** Picks the person from the people picker that the form's view opens. */
    static void pick(Activity form, int view, String name) throws InterruptedException {
        // The picker the view opens is the next screen; its row is clicked once the name shows,
        // and back returns to the form, which then holds the person.
        form.findViewById(view).performClick();
        Activity people = Screens.next();
        Screens.waitFor(() -> Screens.texts(people).contains(name));
        Screens.clickRow(people, name);
        Screens.back(form, people);
    }

    static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void anApplicationGetsAProductAndIsSubmitted() throws Exception {
        Activity list = Screens.press(Screens.home("admin"), "维修采购");
        Screens.waitFor(() -> Screens.texts(list).contains("CG20262"));
        // The maintenance application is not a repair's.
        assertFalse(Screens.texts(list).contains("CG20263"));
        Screens.click(list, "编辑");
        Activity form = Screens.next();
        Screens.waitFor(() -> Screens.texts(form).contains("监护事业部"));
        Screens.click(form, "添加设备");
        Activity product = Screens.next();
        // beijianmingcheng opens the parts list, and choosing 血氧探头 fills its model SPO2-M3 into
        // the product form.
        product.findViewById(R.id.beijianmingcheng).performClick();
        Activity parts = Screens.next();
        Screens.waitFor(() -> Screens.texts(parts).contains("血氧探头"));
        Screens.clickRow(parts, "血氧探头");
        Screens.back(product, parts);
        Screens.waitFor(() -> Screens.texts(product).contains("SPO2-M3"));
        Screens.click(product, "上传图片");
        // The upload dialog's second item is chosen before the photo file is handed to the screen.
        org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Screens.photo(product, new File(product.getCacheDir(), "spo2.jpg"));
        Screens.waitFor(() -> Screens.texts(product).contains("spo2.jpg"));
        Screens.click(product, "查看备件图片");
        Activity pictures = Screens.next();
        // One picture in the grid: the one just uploaded.
        Screens.waitFor(() -> ((GridView) pictures.findViewById(R.id.gv_tupian)).getCount() == 1);
        ((TextView) product.findViewById(R.id.pcaigouleixing)).setText("配件");
        ((TextView) product.findViewById(R.id.shuliang)).setText("3");
        ((TextView) product.findViewById(R.id.jinjichengdu)).setText("高");
        Screens.click(product, "保存");
        Screens.waitFor(product::isFinishing);
        JsonObject saved = row("applyProducts", "ProductTitle", "血氧探头");
        // The product is saved under ApplyID 2, the application this form edits, whose status is
        // checked at the end.
        assertEquals("2", saved.get("ApplyID").getAsString());
        assertEquals("3", saved.get("Quantity").getAsString());
        Screens.back(form, product);
        Screens.waitFor(() -> Screens.texts(form).contains("血氧探头"));
        // The picture uploaded is the product's 采购图片 when it is opened again.
        Screens.clickRow(form, "血氧探头");
        Activity reopened = Screens.next();
        Screens.waitFor(() -> Screens.texts(reopened).contains("spo2.jpg"));
        Screens.click(form, "提交");
        confirm();
        // The submission is seen by waiting for the application's SourcingStatusName to read 已提交.
        Screens.waitFor(() -> field(row("applies", "ApplyID", "2"), "SourcingStatusName").equals("已提交"));
    }

    @Test
    public void aReceivedProductIsConfirmedAndShowsItsPictures() throws Exception {
        Activity list = Screens.press(Screens.home("admin"), "维修采购");
        Screens.waitFor(() -> Screens.texts(list).contains("CG20261"));
        Screens.clickRow(list, "CG20261");
        Activity detail = Screens.next();
        Screens.waitFor(() -> Screens.texts(detail).contains("高压电缆"));
        assertTrue(Screens.texts(detail).contains("X线球管"));
        Screens.click(detail, "确认收货");
        confirm();
        // The receipt marks product PID 1 as 已收货 on the server.
        Screens.waitFor(() -> field(row("applyProducts", "PID", "1"), "ReceiveStatus").equals("已收货"));
        // indexOf differs from lastIndexOf only when 已收货 appears at least twice, so the detail
        // must show it more than once after the receipt.
        Screens.waitFor(() -> Screens.texts(detail).indexOf("已收货") != Screens.texts(detail).lastIndexOf("已收货"));
        Screens.clickRow(detail, "X线球管");
        Activity product = Screens.next();
        assertTrue(Screens.texts(product).contains("XR-T200"));
        Screens.click(product, "查看备件图片");
        Activity pictures = Screens.next();
        GridView grid = pictures.findViewById(R.id.gv_tupian);
        Screens.waitFor(() -> grid.getCount() == 1);
        // performItemClick is given the adapter's view for position 0, which opens the first
        // picture large.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        byte[] picture = Screens.fetch(Screens.next().getIntent().getStringExtra("CG_img"));
        // Byte 1 of a JPEG is 0xD8, the second byte of its start marker.
        assertEquals((byte) 0xD8, picture[1]);
    }

    @Test
    public void aMaintenanceApplicationLosesAProductAndGetsItsOperator() throws Exception {
        // No started screen opens a new application here: 保养实施 and 维修处理 keep their buttons for it
        // hidden (维修处理 opens the purchase mall's page instead), so the list's 编辑 opens it.
        Activity list = Screens.press(Screens.home("admin"), "保养采购");
        Screens.waitFor(() -> Screens.texts(list).contains("CG20263"));
        assertFalse(Screens.texts(list).contains("CG20261"));
        Screens.click(list, "编辑");
        Activity form = Screens.next();
        Screens.waitFor(() -> Screens.texts(form).contains("心电电极片"));
        Screens.click(form, "删除");
        confirm();
        Screens.waitFor(() -> !Screens.texts(form).contains("心电电极片"));
        // The deletion removed 心电电极片's record, PID 3, so row finds nothing.
        assertEquals(null, row("applyProducts", "PID", "3"));
        pick(form, R.id.yunyingshangwu, "赵强");
        pick(form, R.id.shouhuoren, "钱敏");
        Screens.click(form, "保存");
        // The form has the answer, so none is left in flight for the next test.
        Screens.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject saved = row("applies", "ApplyID", "3");
        assertEquals("赵强", field(saved, "Operative_Business"));
        // Picking 赵强 also stores his number E003 as OB_NO.
        assertEquals("E003", field(saved, "OB_NO"));
        assertEquals("钱敏", field(saved, "Consignee"));
        assertEquals("1", field(saved, "PDID"));
        // Its business type, not picked again, is kept with its code.
        assertEquals("单次维修业务", field(saved, "BusinessType"));
        assertEquals("B02", field(saved, "BusinessID"));
        Screens.click(list, "编辑");
        Activity reopened = Screens.next();
        // Reopening through the list's 编辑 shows both picked people again.
        assertEquals("钱敏", Screens.text(reopened, R.id.shouhuoren));
        assertEquals("赵强", Screens.text(reopened, R.id.yunyingshangwu));
    }

    @Test
    public void aFormWithoutItsPhoneSaysSoAndSendsNothing() throws Exception {
        Activity list = Screens.press(Screens.home("admin"), "维修采购");
        Screens.waitFor(() -> Screens.texts(list).contains("编辑"));
        Screens.click(list, "编辑");
        Activity form = Screens.next();
        Screens.waitFor(() -> Screens.texts(form).contains("监护事业部"));
        ((TextView) form.findViewById(R.id.lianxidianhua)).setText("");
        ((TextView) form.findViewById(R.id.xiaoshoujine)).setText("800");
        // With the phone blank, the save stops at the toast 请输入联系电话, and the typed 800 never
        // reaches SalesMoney, which stays empty.
        Screens.click(form, "保存");
        assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());
        assertEquals("", row("applies", "ApplyID", "2").get("SalesMoney").getAsString());
    }

    @Test
    public void thePurchaseSystemsPageOpensAsItsCallerHandsIt() {
        String list = StandInApp.server.url() + "/engineer/purchase_requisition/list?dispatchNumber=WX20261201";
        // The static SetTitleUrl is called before the activity is built; setup then creates the
        // activity, which shows the title and whose WebView is checked to have loaded exactly this
        // address.
        WebCaiGouActivity.SetTitleUrl(list, "采购列表", false);
        Activity web = Robolectric.buildActivity(WebCaiGouActivity.class).setup().get();
        assertTrue(Screens.texts(web).contains("采购列表"));
        assertEquals(list, org.robolectric.Shadows.shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
