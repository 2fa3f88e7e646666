/*
 * Builds each row of a list from item_list_esc and decides, row by row, whether its edit and
 * delete buttons work. Rows whose EscalationStatus attribute equals the unsubmitted status get
 * both buttons wired to the bianjiListenr and removeListenr callbacks. Every other row has both
 * buttons hidden.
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
 * Escalation列表的一行；未提交的单据可编辑、删除
 */
public class EscListAdapter extends MyPgAdapter.XuanzeAdapter {

    public EscListAdapter(Context ctext) {
        super(ctext);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_esc, null);
        SetCurrentPosition(position, view);
        SetViewTextWithTag(view, infoList.get(position));
        Button btnBianji = (Button) view.findViewById(R.id.btnBianji);
        Button btnShanchu = (Button) view.findViewById(R.id.btnShanchu);
        // The comparison calls equals on the GetAttr result, so that result must not be null for
        // any row. Taps report the row position, and a delete tap also passes the row's Id
        // attribute.
        if (GetAttr(position, "EscalationStatus").equals("未提交")) {
            btnBianji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bianjiListenr.bianji(position);
                }
            });
            btnShanchu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeListenr.shanchu(position, GetAttr(position, "Id"));
                }
            });
        } else {
            btnBianji.setVisibility(View.GONE);
            btnShanchu.setVisibility(View.GONE);
        }
        return view;
    }
}
