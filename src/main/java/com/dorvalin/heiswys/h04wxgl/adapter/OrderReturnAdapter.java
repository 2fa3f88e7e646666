/*
 * Builds each row of a list from the item_order_return layout. Every getView call inflates a new
 * view, then passes the position and that row's infoList entry to SetCurrentPosition and
 * SetViewTextWithTag, which fill the row.
 */
package com.dorvalin.heiswys.h04wxgl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.adapter.MyPgAdapter;

/**
 * 派工单关联退货单的一行
 */
public class OrderReturnAdapter extends MyPgAdapter.XuanzeAdapter {

    public OrderReturnAdapter(Context ctext) {
        super(ctext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_return, null);
        SetCurrentPosition(position, view);
        SetViewTextWithTag(view, infoList.get(position));
        return view;
    }
}
