/*
 * A ViewPager whose interception check catches IllegalArgumentException and reports no
 * interception, which leaves the event with the child view.
 */
package com.dorvalin.heiswys.base.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 看大图用的ViewPager：图片双指缩放时ViewPager会取到无效的手指序号，这里吞掉该异常
 */
public class PhotoViewpager extends ViewPager {

    public PhotoViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // Exceptions of any other type are not caught and still propagate.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // pointerIndex out of range，交给图片处理
            return false;
        }
    }
}
