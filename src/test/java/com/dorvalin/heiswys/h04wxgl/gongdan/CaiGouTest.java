package com.dorvalin.heiswys.h04wxgl.gongdan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.Screens;
import com.dorvalin.heiswys.StandInApp;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 维修采购 and 保养采购: the applications of the ERP, their products, pictures and receipt. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class, qualifiers = "h2400dp")
public class CaiGouTest {

    static JsonObject row(String table, String key, String value) {
        for (com.google.gson.JsonElement e : StandInApp.server.table(table)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void anApplicationGetsAProductAndIsSubmitted() throws InterruptedException {
        Activity list = Screens.press(Screens.home("admin"), "维修采购");
        Screens.waitFor(() -> Screens.texts(list).contains("CG20262"));
        // The maintenance application is not a repair's.
        assertFalse(Screens.texts(list).contains("CG20263"));
        Screens.click(list, "编辑");
        Activity form = Screens.next();
        Screens.waitFor(() -> Screens.texts(form).contains("监护事业部"));
        Screens.click(form, "添加设备");
        Activity product = Screens.next();
        product.findViewById(R.id.beijianmingcheng).performClick();
        Activity parts = Screens.next();
        Screens.waitFor(() -> Screens.texts(parts).contains("血氧探头"));
        Screens.pick(parts, "血氧探头");
        Screens.back(product, parts);
        Screens.waitFor(() -> Screens.texts(product).contains("SPO2-M3"));
        ((TextView) product.findViewById(R.id.pcaigouleixing)).setText("配件");
        ((TextView) product.findViewById(R.id.shuliang)).setText("3");
        ((TextView) product.findViewById(R.id.jinjichengdu)).setText("高");
        Screens.click(product, "保存");
        Screens.waitFor(product::isFinishing);
        JsonObject saved = row("applyProducts", "ProductTitle", "血氧探头");
        assertEquals("2", saved.get("ApplyID").getAsString());
        assertEquals("3", saved.get("Quantity").getAsString());
        Screens.back(form, product);
        Screens.waitFor(() -> Screens.texts(form).contains("血氧探头"));
        Screens.click(form, "提交");
        confirm();
        Screens.waitFor(() -> row("applies", "ApplyID", "2").get("SourcingStatusName").getAsString().equals("已提交"));
    }
}
