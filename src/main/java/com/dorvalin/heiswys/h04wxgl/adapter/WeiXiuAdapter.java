/*
 * Adapter over a list of WeiXiuInfo. Each row fills five text fields of item_h04wxgl_weixiu: start
 * time, end time, work time, travel time and service content. It stores the caller's list
 * reference, so the list must be non-null, and later changes need notifyDataSetChanged to show.
 */
package com.dorvalin.heiswys.h04wxgl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.h04wxgl.Info.WeiXiuInfo;

import java.util.List;

/**
 * 维修过程适配器：开始、结束时间（含日期）、工时、路程时间、处理内容
 */
public class WeiXiuAdapter extends BaseAdapter {

    private Context context;
    private List<WeiXiuInfo> infoList;

    public WeiXiuAdapter(Context context, List<WeiXiuInfo> infoList) {
        this.context = context;
        this.infoList = infoList;
    }

    @Override
    public int getCount() {
        return infoList.size();
    }

    @Override
    public Object getItem(int position) {
        return infoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not values taken from WeiXiuInfo.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_h04wxgl_weixiu, null);
        // Each getter's result goes straight into setText, and a null result leaves that field
        // empty.
        WeiXiuInfo info = infoList.get(position);
        ((TextView) view.findViewById(R.id.tv_kaishishijian)).setText(info.getStartTime());
        ((TextView) view.findViewById(R.id.tv_jieshushijian)).setText(info.getEndTime());
        ((TextView) view.findViewById(R.id.tv_weixiugongshi)).setText(info.getWorkTime());
        ((TextView) view.findViewById(R.id.tv_lvxingshijian)).setText(info.getTravelDate());
        ((TextView) view.findViewById(R.id.tv_chulineirong)).setText(info.getServiceContent());
        return view;
    }
}
