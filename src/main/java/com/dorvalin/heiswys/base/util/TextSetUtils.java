/*
 * Sets and reads view text, showing the literal string "null" as an empty field. A real null
 * argument throws a NullPointerException instead.
 */
package com.dorvalin.heiswys.base.util;

import android.widget.EditText;
import android.widget.TextView;

public class TextSetUtils {
    public static void setText(TextView view, String string) {
        if (string.equals("null")) {
            view.setText("");
        } else {
            view.setText(string);
        }
    }

    /**
     * Applies the same rule to EditText. This overload is picked whenever the static type is
     * EditText.
     */
    public static void setText(EditText view, String string) {
        if (string.equals("null")) {
            view.setText("");
        } else {
            view.setText(string);
        }
    }

    public static String getText(TextView view) {
        String message = view.getText().toString();
        return message;
    }

    public static String getText(EditText view) {
        String message = view.getText().toString();
        return message;
    }
}
