/*
 * Renders each usage record row and forwards taps on its edit and delete buttons, with the row
 * position, to the listeners that ShiyongActivity registers right after creating the adapter.
 */
package com.dorvalin.heiswys.h01sbcx.syjl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.adapter.MyPgAdapter;

public class ShiyongAdapter  extends MyPgAdapter.XuanzeAdapter {


    public ShiyongAdapter(Context ctext) {
        super(ctext);
    }

    @SuppressWarnings("unchecked")
    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so each row gets
        // new listeners bound to its own position.
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_shiyong, null);
        SetCurrentPosition(position, view);
        SetViewTextWithTag(view, infoList.get(position));
        Button btnBianji= (Button) view.findViewById(R.id.btnBianji);
        btnBianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bianjiListenr.bianji(position);
            }
        });
        Button btnShanchu= (Button) view.findViewById(R.id.btnShanchu);
        btnShanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument is always an empty string; ShiyongActivity ignores it and
                // looks up the Id by position.
                removeListenr.shanchu(position,"");
            }
        });
        return view;
    }



}
