/*
 * Builds each patrol-list row from the JSON item at its position. The repair area is shown only
 * when that item's ifBaoxiu is not "2", and taps on it are sent to huanhuoListenr with the row
 * position.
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

import org.json.JSONException;

public class XunChaAdapter extends MyPgAdapter.XuanzeAdapter{

    public XunChaAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every call inflates a fresh item_list_xuncha row and ignores convertView, so no listener
        // from an earlier position stays on the row.
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_list_xuncha, null);
        SetCurrentPosition(position, view);
        SetViewTextWithTag(view, infoList.get(position));
        LinearLayout ll_baoxiu = (LinearLayout) view.findViewById(R.id.ll_baoxiu);
        Button btn_baoxiu = (Button) view.findViewById(R.id.btn_baoxiu);

        try {
            // INVISIBLE keeps the area's space, so rows stay aligned, and no listeners are
            // attached in that branch.
            if (infoList.get(position).getString("ifBaoxiu").equals("2")) {
                // 已报修，隐藏报修按钮
                ll_baoxiu.setVisibility(View.INVISIBLE);
            } else {
                ll_baoxiu.setVisibility(View.VISIBLE);
                btn_baoxiu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button and the area around it report the same position.
                        huanhuoListenr.huanhuo(position);
                    }
                });
                ll_baoxiu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        huanhuoListenr.huanhuo(position);
                    }
                });
            }
        } catch (JSONException e) {
            // A missing ifBaoxiu key lands here; the row is still returned, with the area left as
            // the layout defines it and no listeners.
            e.printStackTrace();
        }
        return view;
    }
}
