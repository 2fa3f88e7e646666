/*
 * Builds each row of a list from the item_paigong_sb layout. Every getView call inflates a new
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
 * 派工单设备的一行
 */
public class PaiGongSbAdapter extends MyPgAdapter.XuanzeAdapter {

    public PaiGongSbAdapter(Context ctext) {
        super(ctext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_paigong_sb, null);
        SetCurrentPosition(position, view);
        SetViewTextWithTag(view, infoList.get(position));
        return view;
    }
}
