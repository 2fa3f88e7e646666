/*
 * Builds a non-cancelable AlertDialog from strings and callbacks, where an empty string leaves
 * that part out. One constructor takes a title, an icon, a message and two buttons; the other
 * takes only a message and a confirm button. Each button forwards its click to the matching
 * listener interface, and syatemDialogShow creates and shows the dialog from the builder.
 */
package com.dorvalin.heiswys.base.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * @title Android   Dialog  的封装提示工具类
 */

public class DialogUtil {
    /**
     * An icon id equal to this value means no icon.
     */
    final  int GONEINT=0;
    Context context;
    AlertDialog.Builder builders;
    private DialogUtil.PositiveButtonClickListener listener;
    private DialogUtil.NeutralButtonClickListener listener1;
    /**
     * @param context        上下文
     * @param Icon           图标
     * @param titie          标题
     * @param message        内容
     * @param positivebutton 确定按钮
     * @param neutralbutton  中间按钮
     * @param listener       确定按钮监听
     * @param listener1      中间按钮监听
     */
    public DialogUtil(Context context, int Icon, String titie, String message, String positivebutton, String neutralbutton, DialogUtil.PositiveButtonClickListener listener, DialogUtil.NeutralButtonClickListener listener1) {
        this.context = context;
        builders = new AlertDialog.Builder(context);
        // An empty title skips the icon as well. For example, an empty titie with a nonzero Icon
        // still shows no icon.
        if (!titie.equals("")) {
            builders.setTitle(titie);
            if (Icon != GONEINT) {
                builders.setIcon(Icon);
            }
        }
        if (!message.equals("")) {
            builders.setMessage(message);
        }

        if (!positivebutton.equals("")) {
            builders.setPositiveButton(positivebutton, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // This listener is called only when the button was added, so it may be null
                    // whenever positivebutton is empty.
                    listener.buttonListener();
                }
            });
        }

        if (!neutralbutton.equals("")) {
            builders.setNeutralButton(neutralbutton, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // This listener is called only when the button was added, so it may be null
                    // whenever neutralbutton is empty.
                    listener1.buttonListener1();
                }
            });
        }
        // Back presses do not close the dialog, so it closes only through one of its buttons.
        builders.setCancelable(false);
    }


    /**
     * @param context        上下文
     * @param message        内容
     * @param positivebutton 确定按钮
     * @param listener       监听
     */
    public DialogUtil(Context context, String message, String positivebutton, DialogUtil.PositiveButtonClickListener listener) {
        this.context = context;
        builders = new AlertDialog.Builder(context);
        if (!message.equals("")) {
            builders.setMessage(message);
        }

        if (!positivebutton.equals("")) {
            builders.setPositiveButton(positivebutton, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    listener.buttonListener();
                }
            });
        }


        builders.setCancelable(false);
    }


    public void syatemDialogShow() {
        // Builder.show creates a new dialog on each call, so calling this twice opens two dialogs.
        builders.show();
    }

    public void dialogDismiss() {
        builders.create();
    }

    public interface PositiveButtonClickListener {
        void buttonListener();
    }

    public interface NeutralButtonClickListener {
        void buttonListener1();
    }
}
