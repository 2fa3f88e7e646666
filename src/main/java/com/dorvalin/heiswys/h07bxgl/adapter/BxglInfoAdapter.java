/*
 * Binds BxglInfo records to item_h07bxgl rows showing equipment name, department name and
 * ServiceEnd. BxglActivity shares its infoList with this adapter, refills it on each ok reply and
 * calls notifyDataSetChanged, so getCount and getView read the current contents.
 */
package com.dorvalin.heiswys.h07bxgl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.h07bxgl.info.BxglInfo;

import java.util.List;

/**
 * 保修管理信息适配器
 */
public class BxglInfoAdapter extends BaseAdapter {
    private List<BxglInfo> infoList;
    private Context context;

    /**
     * No copy is made; the caller's list object is used as is.
     */
    public BxglInfoAdapter(Context context, List<BxglInfo> infoList) {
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
        // The position doubles as the item ID, so it follows the position, not the record.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_h07bxgl, null);
        // These IDs must all exist in item_h07bxgl, or findViewById returns null.
        LinearLayout itemBg = (LinearLayout) view.findViewById(R.id.ll_item_equ);
        TextView tv_shebeimingcheng = (TextView) view.findViewById(R.id.tv_shebeimingcheng);
        TextView tv_suoshukeshi = (TextView) view.findViewById(R.id.tv_suoshukeshi);
        TextView tv_chubaoriqi = (TextView) view.findViewById(R.id.tv_chubaoriqi);

        // Zebra striping: even positions such as 0 and 2 get gray, odd ones white.
        if (position % 2 == 0) {
            itemBg.setBackgroundResource(R.drawable.bg_table_gray);
        } else {
            itemBg.setBackgroundResource(R.drawable.bg_table_white);
        }

        // 设置值
        tv_shebeimingcheng.setText((infoList.get(position)).getEquName());
        tv_suoshukeshi.setText((infoList.get(position)).getDeptName());
        tv_chubaoriqi.setText((infoList.get(position)).getServiceEnd());

        return view;
    }

}
