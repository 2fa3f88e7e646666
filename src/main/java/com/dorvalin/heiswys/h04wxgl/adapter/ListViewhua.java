/*
 * A ListView that sizes itself to all its rows instead of scrolling.
 */
package com.dorvalin.heiswys.h04wxgl.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在ScrollView里的ListView：按全部行的高度测量，不自己滑动
 */
public class ListViewhua extends ListView {

    public ListViewhua(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, because its top two bits
        // hold the mode. AT_MOST with that bound lets ListView report the full height of every
        // row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
