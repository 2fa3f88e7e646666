/*
 * Adapter over a list of PeiJianInfo, each row showing seven text fields of item_h04wxgl_peijian.
 * It stores the caller's list reference rather than a copy. Changes the caller makes to that list
 * therefore show up after notifyDataSetChanged.
 */
package com.dorvalin.heiswys.h04wxgl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.h04wxgl.Info.PeiJianInfo;

import java.util.List;

/**
 * 配件库列表适配器：配件名称、货号、序列号、数量、价格、厂家、入库日期
 */
public class PeiJianInfoAdapter extends BaseAdapter {

    private Context context;
    private List<PeiJianInfo> infoList;

    public PeiJianInfoAdapter(Context context, List<PeiJianInfo> infoList) {
        this.context = context;
        this.infoList = infoList;
    }

    @Override
    public int getCount() {
        // The size is read from the stored list on each call, so that list must not be null.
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_h04wxgl_peijian, null);
        // position must lie in 0..getCount()-1, since List.get throws outside that range.
        PeiJianInfo info = infoList.get(position);
        ((TextView) view.findViewById(R.id.tv_peijianmingcheng)).setText(info.getPartName());
        ((TextView) view.findViewById(R.id.tv_peijianhuohao)).setText(info.getPartNo());
        ((TextView) view.findViewById(R.id.tv_peijianxulie)).setText(info.getSerialNo());
        ((TextView) view.findViewById(R.id.tv_peijianshuliang)).setText(info.getQuantity());
        ((TextView) view.findViewById(R.id.tv_peijianjiage)).setText(info.getPartPrice());
        ((TextView) view.findViewById(R.id.tv_peijianchangjia)).setText(info.getPartFactory());
        ((TextView) view.findViewById(R.id.tv_rukuriqi)).setText(info.getPurchaseorder());
        return view;
    }
}
