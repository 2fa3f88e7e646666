/*
 * Builds each purchase-request row from the parent adapter's data. It binds the tagged text views,
 * then shows either the edit or the return button according to the row's SourcingStatusName. A tap
 * passes the row position to a listener held by the parent.
 */
package com.dorvalin.heiswys.h04wxgl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.adapter.MyPgAdapter;

/**
 * 采购申请列表的一行；未提交的可编辑，已提交的可退货
 */
public class CaiGouListAdapter extends MyPgAdapter.XuanzeAdapter {

    public CaiGouListAdapter(Context ctext) {
        super(ctext);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_caigou, null);
        SetCurrentPosition(position, view);
        SetViewTextWithTag(view, infoList.get(position));
        Button btnBianji = (Button) view.findViewById(R.id.btnBianji);
        Button btnTuihuo = (Button) view.findViewById(R.id.btnTuihuo);
        // Only the exact status text 未提交 shows the edit button; every other status, an empty one
        // included, shows the return button. Each listener is called without a null check, so it
        // must be set on the parent before a tap.
        if (GetAttr(position, "SourcingStatusName").equals("未提交")) {
            btnTuihuo.setVisibility(View.GONE);
            btnBianji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bianjiListenr.bianji(position);
                }
            });
        } else {
            btnBianji.setVisibility(View.GONE);
            btnTuihuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    huanhuoListenr.huanhuo(position);
                }
            });
        }
        return view;
    }
}
