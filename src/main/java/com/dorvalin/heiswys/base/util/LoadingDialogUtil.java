/*
 * Wraps a loading dialog that cannot be cancelled by the back key or an outside touch, optionally
 * with a message. dialogDismiss closes the dialog and drops the reference, so later show or
 * dismiss calls do nothing and a new object is needed to show it again.
 */
package com.dorvalin.heiswys.base.util;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorvalin.heiswys.R;

public class LoadingDialogUtil {
    Context context;
    Fragment fragment;
    Dialog dialog = null;
   /**
    * Without a message, the layout's own text is left as inflated.
    */
   public LoadingDialogUtil(Context context, int Theme_Holo_Light_Dialog) {
        //实例化控件
        dialog = new Dialog(context, Theme_Holo_Light_Dialog);
        dialog.setContentView(R.layout.loading_dialog);
        dialog.setCancelable(false); // 不可取消

        this.context = context;
    }

    public LoadingDialogUtil(Context context, int Theme_Holo_Light_Dialog, String mess) {
        //实例化控件
        dialog = new Dialog(context, Theme_Holo_Light_Dialog);
        dialog.setContentView(R.layout.loading_dialog);
        dialog.setCancelable(false); // 不可取消

        this.context = context;
        // An empty message hides the message view. A null message throws a NullPointerException.
        if (mess.equals("")) {
            ((TextView) dialog.findViewById(R.id.loading_message_1)).setVisibility(View.GONE);
        } else {
            ((TextView) dialog.findViewById(R.id.loading_message_1)).setVisibility(View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.loading_message_1)).setText(mess);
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
}
