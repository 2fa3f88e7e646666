/*
 * Two static helpers for shrinking photos: one picks an integer scale-down factor, the other
 * redraws a bitmap at an exact size.
 */
package com.dorvalin.heiswys.h02zxbx;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 拍照图片的缩略：算缩小倍数，按给定宽高生成缩小后的图片
 */
public class ImageThumbnail {

    /**
     * 缩小倍数（至少为1）：宽超出时按宽算，只有高超出时按高算，都不超出为1
     */
    public static int reckonThumbnail(int oldWidth, int oldHeight, int newWidth, int newHeight) {
        int be = 1;
        // Width wins when it is over the limit. For example, 3000x2000 into 800x600 gives 3000/800
        // = 3, while 700x2000 into 800x600 falls to the height, 2000/600 = 3.
        if (oldWidth > newWidth) {
            be = oldWidth / newWidth;
        } else if (oldHeight > newHeight) {
            be = oldHeight / newHeight;
        }
        return be < 1 ? 1 : be;
    }

    /**
     * 把bmp缩放成width x height的新图片（总是新建，调用者随后会recycle原图）
     */
    public static Bitmap PicZoom(Bitmap bmp, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawBitmap(bmp, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return bitmap;
    }
}
