/*
 * Builds each row of a list from the item_xz_peijian layout. Every getView call inflates a new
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
 * 选择配件列表的一行：产品名称、货号
 */
public class XzPeijianAdapter extends MyPgAdapter.XuanzeAdapter {

    public XzPeijianAdapter(Context ctext) {
        super(ctext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_xz_peijian, null);
        SetCurrentPosition(position, view);
        SetViewTextWithTag(view, infoList.get(position));
        return view;
    }
}
