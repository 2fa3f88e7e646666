/*
 * Dims the ImageButton to 60% opacity while the framework marks it pressed, and returns it to full
 * opacity when the press ends.
 */
package com.dorvalin.heiswys.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * 首页功能图标按钮：按下时变暗，松开恢复
 */
public class CmButton extends ImageButton {

    public CmButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        setAlpha(pressed ? 0.6f : 1f);
    }
}
