/*
 * Captures a hand-written signature. Touch events build a smoothed Path, and each finished stroke
 * is painted into a white ARGB bitmap the size of the view. onDraw shows the bitmap plus the
 * stroke still in progress, so the bitmap holds only finished strokes. clear paints the bitmap
 * white again, and getBitmap returns that same bitmap, which is null until the first size change.
 */
package com.dorvalin.heiswys.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 手写签名控件：白底黑字，clear()重写，getBitmap()取出签名图片
 */
public class QianmingView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private float lastX, lastY;

    public QianmingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            // A resize creates a new bitmap, so strokes drawn before it are lost.
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(bitmap);
            bitmapCanvas.drawColor(Color.WHITE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // The previous point is the control point and the midpoint is the end point, so
                // the line curves smoothly between touch samples.
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                break;
            case MotionEvent.ACTION_UP:
                // Ends the stroke at the lift point before it is drawn into the bitmap and the
                // path is cleared.
                path.lineTo(x, y);
                // 一笔写完画进图片
                if (bitmapCanvas != null) {
                    bitmapCanvas.drawPath(path, paint);
                }
                path.reset();
                break;
        }
        // Saved after every event as the next control point.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /**
     * 清空签名
     */
    public void clear() {
        path.reset();
        if (bitmapCanvas != null) {
            bitmapCanvas.drawColor(Color.WHITE);
        }
        invalidate();
    }

    /**
     * 签名图片（白底）
     */
    public Bitmap getBitmap() {
        // Returns the field itself, so later strokes or a clear change the returned image.
        return bitmap;
    }
}
