/*
 * Builds each row of a list from the item_esc_gc layout. Every getView call inflates a fresh view,
 * then hands the position and that row's infoList entry to SetCurrentPosition and
 * SetViewTextWithTag, leaving the filling of the row to them.
 */
package com.dorvalin.heiswys.h04wxgl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.adapter.MyPgAdapter;

/**
 * Escalation处理经过的一行：处理人、时间、内容
 */
public class EscGcAdapter extends MyPgAdapter.XuanzeAdapter {

    public EscGcAdapter(Context ctext) {
        super(ctext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_esc_gc, null);
        SetCurrentPosition(position, view);
        SetViewTextWithTag(view, infoList.get(position));
        return view;
    }
}
