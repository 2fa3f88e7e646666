/*
 * Binds a list of JlglInfo records to list rows, inflating item_h06jlgl for each row and filling
 * in equipment name, department name and check time. The list is kept by reference, so whoever
 * owns it changes it in place and then calls notifyDataSetChanged to redraw.
 */
package com.dorvalin.heiswys.h06jlgl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.h06jlgl.info.JlglInfo;

import java.util.List;

/**
 * 计量管理信息适配器
 */
public class JlglInfoAdapter extends BaseAdapter {
    /**
     * Held by reference from the constructor, so getCount and getView read whatever the caller's
     * list holds at that moment.
     */
    private List<JlglInfo> infoList;
    private Context context;

    public JlglInfoAdapter(Context context, List<JlglInfo> infoList) {
        this.infoList = infoList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.infoList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return infoList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The row position doubles as the item ID, so an ID follows the position, not the record,
        // when the list changes.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_h06jlgl, null);
        // All four IDs must exist in item_h06jlgl, or findViewById returns null and the calls
        // below fail.
        LinearLayout itemBg = (LinearLayout) view.findViewById(R.id.ll_item_equ);
        TextView tv_shebeimingcheng = (TextView) view.findViewById(R.id.tv_shebeimingcheng);
        TextView tv_suoshukeshi = (TextView) view.findViewById(R.id.tv_suoshukeshi);
        TextView tv_jianceriqi = (TextView) view.findViewById(R.id.tv_jianceriqi);

        // Zebra striping by position: row 0 is gray, row 1 white, row 2 gray again.
        if (position % 2 == 0) {
            itemBg.setBackgroundResource(R.drawable.bg_table_gray);
        } else {
            itemBg.setBackgroundResource(R.drawable.bg_table_white);
        }

        // 设置值
        tv_shebeimingcheng.setText((infoList.get(position)).getEquName());
        tv_suoshukeshi.setText((infoList.get(position)).getDeptName());
        tv_jianceriqi.setText((infoList.get(position)).getCheckTime());

        return view;
    }

}
