/*
 * Builds each row of the unpatrolled-device list from the JSON item at its position. Taps are
 * forwarded to huanhuoListenr, which WeiXunJianActivity sets to open AddXunChaActivity for that
 * row's IBNumber.
 */
package com.dorvalin.heiswys.h01sbcx.xuncha;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.adapter.MyPgAdapter;

/**
 * Row adapter for the unpatrolled-device list. The repair area is always hidden, so a tap on the
 * row itself passes its position to the host's callback.
 */
public class WeiXunChaAdapter extends MyPgAdapter.XuanzeAdapter {


    public WeiXunChaAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a fresh row from item_sb_chaxun and no
        // listener from an earlier position can stay attached.
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_sb_chaxun, null);
        // Tags the row with its position and then fills its text views from the item's fields,
        // using the base adapter's helpers.
        SetCurrentPosition(position, view);
        SetViewTextWithTag(view, infoList.get(position));
        LinearLayout ll_baoxiu = (LinearLayout) view.findViewById(R.id.ll_baoxiu);
        Button btn_baoxiu = (Button) view.findViewById(R.id.btn_baoxiu);

        ll_baoxiu.setVisibility(View.GONE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is final so the anonymous listener can capture it; each row reports its
                // own index.
                huanhuoListenr.huanhuo(position);
            }
        });

        btn_baoxiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                huanhuoListenr.huanhuo(position);
            }
        });
        ll_baoxiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                huanhuoListenr.huanhuo(position);
            }
        });
        return view;
    }
}
