/*
 * Draws its drawable through an image matrix made of two parts: baseMatrix fits the whole image,
 * centred, into the padded content area, and suppMatrix adds the user's zoom and pan on top.
 * Pinching and double-tapping change the suppMatrix scale, and drags translate it. Every change
 * goes through applyMatrix, which centres or clamps the image edges before it sets the combined
 * matrix. A new drawable or a size change rebuilds baseMatrix and resets suppMatrix. Both gesture
 * detectors receive every touch, and single taps and long presses are passed on to the view's
 * normal click handlers.
 */
package com.dorvalin.heiswys.base.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的看图控件：双指缩放、双击放大/还原、放大后拖动；单击、长按照常交给监听器
 */
public class EasePhotoView extends ImageView {

    /**
     * Upper limit for pinch zoom relative to the fitted size; onScale clamps the zoom to between 1
     * and this value.
     */
    private static final float MAX_SCALE = 3f;
    /**
     * Zoom that a double tap animates to when the image is at or below its fitted size.
     */
    private static final float DOUBLE_TAP_SCALE = 2f;

    // 图片适应控件大小的矩阵、用户缩放拖动的矩阵
    private Matrix baseMatrix;
    /**
     * Its MSCALE_X value is read as the current zoom level, and identity means fitted.
     */
    private Matrix suppMatrix;
    /**
     * Reused on every call; getDisplayRect returns rect itself, so its contents change on the next
     * call.
     */
    private final Matrix drawMatrix = new Matrix();
    private final RectF rect = new RectF();
    private final float[] values = new float[9];
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public EasePhotoView(Context context) {
        this(context, null);
    }

    public EasePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseMatrix = new Matrix();
        suppMatrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // At scale 2.5 with a factor of 1.5 the product 3.75 is cut to 3, and pinching
                // smaller stops at 1.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                // Multiplying by target/scale around the focus point makes the absolute scale
                // equal target: 3/2.5 = 1.2 in the example above.
                suppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // Scroll distances are the previous position minus the current one, so they are
                // negated to move the image with the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                // 图片已拖到左右边缘时，让外面的ViewPager翻页
                RectF r = getDisplayRect();
                // A negative distanceX is a drag to the right; when the left edge is already at 0
                // or beyond there is nothing left to reveal on that side, and the same holds for a
                // drag to the left when the right edge is at the content width.
                if (r != null && ((distanceX < 0 && r.left >= 0) || (distanceX > 0 && r.right <= getContentWidth()))) {
                    // Reverses the request made on ACTION_DOWN, so the parent may take over the
                    // rest of the gesture.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Any zoom above fitted goes back to 1; at fitted size it zooms to 2.
                float target = scale > 1f ? 1f : DOUBLE_TAP_SCALE;
                SDK16.postOnAnimation(EasePhotoView.this, new ZoomRunnable(scale, target, e.getX(), e.getY()));
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // onTouchEvent consumes every event, so single taps reach an ordinary click
                // listener only through performClick.
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // 父类构造时也会调到这里，此时矩阵还没建好
        if (baseMatrix != null) {
            updateBaseMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size makes the old fit wrong, so the user's zoom is discarded as well.
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Blocks parent interception at the start of each gesture; onScroll can release it
            // again at the image's edge.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The scale detector runs first, so onScroll can check isInProgress during a pinch.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private int getContentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getContentHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private float getScale() {
        suppMatrix.getValues(values);
        // Scaling is always applied equally on both axes, so the X factor alone gives the zoom
        // relative to the fitted size.
        return values[Matrix.MSCALE_X];
    }

    /**
     * 新图或控件大小变化时：图片居中完整显示，清掉用户的缩放
     */
    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        if (d == null || getContentWidth() <= 0 || getContentHeight() <= 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // CENTER scales uniformly so the image fits inside the area and is centred in it: a
        // 400x200 image in a 100x100 area becomes 100x50, placed 25 from the top.
        baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getContentWidth(), getContentHeight()), Matrix.ScaleToFit.CENTER);
        suppMatrix.reset();
        applyMatrix();
    }

    /**
     * 图片在控件中的位置（没有图时为null）
     */
    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return null;
        }
        // Applies base first and then the user's zoom and pan, which maps the drawable bounds to
        // on-screen coordinates.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        return rect;
    }

    /**
     * 图片比控件小的方向居中，比控件大的方向不留空边，然后显示
     */
    private void applyMatrix() {
        RectF r = getDisplayRect();
        if (r == null) {
            return;
        }
        float dx = 0, dy = 0;
        int w = getContentWidth();
        int h = getContentHeight();
        if (r.width() <= w) {
            // A narrower image is centred: width 60 in an area of 100 with left at 10 gives dx =
            // 20 - 10 = 10.
            dx = (w - r.width()) / 2 - r.left;
        } else if (r.left > 0) {
            // A wider image that leaves a gap on the left is moved back to 0, and the next branch
            // closes a gap on the right.
            dx = -r.left;
        } else if (r.right < w) {
            dx = w - r.right;
        }
        if (r.height() <= h) {
            dy = (h - r.height()) / 2 - r.top;
        } else if (r.top > 0) {
            dy = -r.top;
        } else if (r.bottom < h) {
            dy = h - r.bottom;
        }
        // The correction is stored in suppMatrix, so the next gesture starts from the clamped
        // position.
        suppMatrix.postTranslate(dx, dy);
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }

    /**
     * 双击时在200毫秒内平滑缩放到目标大小
     */
    private class ZoomRunnable implements Runnable {
        private final float from, to, focusX, focusY;
        /**
         * The start time is taken when the runnable is built, at the double tap.
         */
        private final long start = System.currentTimeMillis();

        ZoomRunnable(float from, float to, float focusX, float focusY) {
            this.from = from;
            this.to = to;
            this.focusX = focusX;
            this.focusY = focusY;
        }

        @Override
        public void run() {
            // Fraction of the 200 ms that has elapsed, capped at 1: after 100 ms, t = 0.5.
            float t = Math.min(1f, (System.currentTimeMillis() - start) / 200f);
            // Linear step: going from 1 to 2 at t = 0.5 gives 1.5.
            float target = from + (to - from) * t;
            float scale = getScale();
            // Scales relative to the current scale so the absolute zoom becomes target.
            suppMatrix.postScale(target / scale, target / scale, focusX, focusY);
            applyMatrix();
            // Reposts itself each frame until t reaches 1, so the last step lands exactly on to.
            if (t < 1f) {
                SDK16.postOnAnimation(EasePhotoView.this, this);
            }
        }
    }
}
