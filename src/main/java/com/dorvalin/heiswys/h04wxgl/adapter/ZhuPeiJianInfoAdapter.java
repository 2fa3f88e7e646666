/*
 * Adapter over a list of ZhuPeiJianInfo, each row showing seven text fields of
 * item_h04wxgl_zhupeijian. It stores the caller's list reference rather than a copy. That list
 * must therefore be non-null, and changes made to it show after notifyDataSetChanged.
 */
package com.dorvalin.heiswys.h04wxgl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.h04wxgl.Info.ZhuPeiJianInfo;

import java.util.List;

/**
 * 维修单已使用配件适配器：配件名称、货号、序列号、使用数量、价格、是否HES配件、备注
 */
public class ZhuPeiJianInfoAdapter extends BaseAdapter {

    private Context context;
    private List<ZhuPeiJianInfo> infoList;

    public ZhuPeiJianInfoAdapter(Context context, List<ZhuPeiJianInfo> infoList) {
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
        // Ids are simply positions, so an id follows the index and not the item when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_h04wxgl_zhupeijian, null);
        // position must lie in 0..getCount()-1, since List.get throws outside that range. A null
        // getter result leaves its field empty.
        ZhuPeiJianInfo info = infoList.get(position);
        ((TextView) view.findViewById(R.id.tv_peijianmingcheng)).setText(info.getPartName());
        ((TextView) view.findViewById(R.id.tv_peijianhuohao)).setText(info.getPartNo());
        ((TextView) view.findViewById(R.id.tv_peijianxulie)).setText(info.getSerialNumber());
        ((TextView) view.findViewById(R.id.tv_peijianshuliang)).setText(info.getQty());
        ((TextView) view.findViewById(R.id.tv_peijianjiage)).setText(info.getPrice());
        ((TextView) view.findViewById(R.id.tv_ishes)).setText(info.getIsHES());
        ((TextView) view.findViewById(R.id.tv_beizhu)).setText(info.getRemark());
        return view;
    }
}
