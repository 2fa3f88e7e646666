package com.jalsatec.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;

/**
 * Stand-in, written for this app, for the QR scanner library's camera fragment. There is no camera
 * here: when the fragment starts it decodes the picture file scanPath with zxing and hands the
 * picture and the decoded text to the callback, or calls onAnalyzeFailed when the file is missing
 * or holds no code.
 */
public class CaptureFragment extends Fragment {
    /** 要识别的图片；为 null 时用应用外部文件目录（没有时用 files 目录）下的 scan.png */
    public static String scanPath = null;

    private CodeUtils.AnalyzeCallback analyzeCallback;
    private ImageView imageView;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageView = new ImageView(getActivity());
        return imageView;
    }

    @Override
    public void onResume() {
        super.onResume();
        String path = scanPath;
        if (path == null) {
            File dir = getActivity().getExternalFilesDir(null);
            if (dir == null)
                dir = getActivity().getFilesDir();
            path = new File(dir, "scan.png").getPath();
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            analyzeCallback.onAnalyzeFailed();
            return;
        }
        imageView.setImageBitmap(bitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Result result;
        try {
            result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
        } catch (ReaderException e) {
            analyzeCallback.onAnalyzeFailed();
            return;
        }
        analyzeCallback.onAnalyzeSuccess(bitmap, result.getText());
    }
}
