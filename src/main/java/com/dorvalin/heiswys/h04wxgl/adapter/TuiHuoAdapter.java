/*
 * Builds each row from item_list_tuihuo and wires three buttons on every row, whatever the row's
 * data. Edit reports the position to bianjiListenr. Delete passes the position and the row's ID
 * attribute to removeListenr. The third button opens TuihuoGcListActivity for the row's
 * SourcingNO.
 */
package com.dorvalin.heiswys.h04wxgl.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.adapter.MyPgAdapter;
import com.dorvalin.heiswys.h04wxgl.gongdan.caigou.TuihuoGcListActivity;

/**
 * 采购退货列表的一行：编辑、删除，审核记录打开退货单审核记录（按采购单号）
 */
public class TuiHuoAdapter extends MyPgAdapter.XuanzeAdapter {

    public TuiHuoAdapter(Context ctext) {
        super(ctext);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_tuihuo, null);
        SetCurrentPosition(position, view);
        SetViewTextWithTag(view, infoList.get(position));
        // position is final, so each listener reports the row it was created for.
        view.findViewById(R.id.btnBianji).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bianjiListenr.bianji(position);
            }
        });
        view.findViewById(R.id.btnShanchu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeListenr.shanchu(position, GetAttr(position, "ID"));
            }
        });
        view.findViewById(R.id.btnShenhe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TuihuoGcListActivity.class);
                // The SourcingNO value goes out under the "CG_ApplyID" extra name.
                intent.putExtra("CG_ApplyID", GetAttr(position, "SourcingNO"));
                context.startActivity(intent);
            }
        });
        return view;
    }
}
