/*
 * Base adapter for lists placed inside scrolling layouts. Subclasses supply getView, and
 * notifyChange refreshes the data and then sets the ListView's height to fit every row.
 * setListview must be called before notifyChange, because notifyChange reads and writes that
 * ListView's layout params.
 */
package com.dorvalin.heiswys.h04wxgl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * 放在ScrollView里的明细列表的适配器基类：notifyChange刷新后按各行的高度撑开ListView
 */
public abstract class ScrollListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> list;
    private ListView listview;

    public ScrollListAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public void setListview(ListView listview) {
        this.listview = listview;
    }

    // 刷新数据，再把ListView的高度设成全部行的高度之和
    public void notifyChange() {
        notifyDataSetChanged();
        // Each row is measured at most the screen width wide and with unlimited height, which
        // gives the row its natural height.
        int width = View.MeasureSpec.makeMeasureSpec(context.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        for (int i = 0; i < getCount(); i++) {
            View item = getView(i, null, listview);
            item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listview.getLayoutParams();
        // Dividers sit only between rows. For example, three rows of 60 px with a 2 px divider
        // give 180 + 2 * 2 = 184, and an empty list gets 0.
        params.height = totalHeight + listview.getDividerHeight() * Math.max(getCount() - 1, 0);
        listview.setLayoutParams(params);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
