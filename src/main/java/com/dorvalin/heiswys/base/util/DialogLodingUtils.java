/*
 * Wraps a loading dialog with an optional message that does not close on an outside touch.
 * dialogDismiss drops the dialog, after which show, dismiss and getVisibility do nothing. Until
 * then, getVisibility closes the dialog if it is showing and otherwise finishes the activity.
 */
package com.dorvalin.heiswys.base.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dorvalin.heiswys.R;

public class DialogLodingUtils {
    Dialog dialog = null;
    Activity context;

    public DialogLodingUtils(Activity context, int Theme_Holo_Light_Dialog, String mess) {
        //实例化控件
        dialog = new Dialog(context, Theme_Holo_Light_Dialog);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.setCanceledOnTouchOutside(false); // 外部点击不取消


        this.context = context;
        // An empty message hides the text view. A null message throws a NullPointerException here.
        if (mess.equals("")) {
            ((TextView) dialog.findViewById(R.id.tv_message)).setVisibility(View.GONE);
        } else {
            ((TextView) dialog.findViewById(R.id.tv_message)).setVisibility(View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.tv_message)).setText(mess);
        }
    }


    public void dialogShow() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void getVisibility() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialogDismiss();
                dialog = null;
            } else {
                context.finish();
            }
        }
    }
}
