package com.jalsatec.activity;

import android.graphics.Bitmap;

/**
 * Stand-in, written for this app, for the QR scanner library's code helper: only the callback that
 * CaptureFragment reports a scan result to.
 */
public class CodeUtils {

    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap mBitmap, String result);

        void onAnalyzeFailed();
    }
}
