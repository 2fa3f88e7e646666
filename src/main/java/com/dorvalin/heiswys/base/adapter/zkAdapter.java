/*
 * Shows audit entries, inflating a fresh row on each call, with person, time, status and
 * description from each zhuankeInof plus an ordinal label.
 */
package com.dorvalin.heiswys.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.info.zhuankeInof;

import java.util.List;

public class zkAdapter extends BaseAdapter {

	private List<zhuankeInof> infoList;
	private Context context;

	/**
	 * Keeps the caller's list itself, not a copy.
	 */
	public zkAdapter(Context context,List<zhuankeInof> infoList) {
		this.infoList = infoList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return infoList.size();
	}

	@Override
	public Object getItem(int i) {
		return infoList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_zhuanke_xiangqing, null);
		TextView itemName = (TextView)view.findViewById(R.id.tvShenqingren);
		TextView itemTime = (TextView)view.findViewById(R.id.tvTime);
		TextView itemResult = (TextView)view.findViewById(R.id.tvZhuangtai);
		TextView itemSuggest = (TextView)view.findViewById(R.id.tvBeizhu);
		TextView shenhe_number = (TextView)view.findViewById(R.id.tvshenhe_number);
		itemName.setText(infoList.get(position).getAuditPersonName());
		itemTime.setText(infoList.get(position).getAuditDateTime());
		itemResult.setText(infoList.get(position).getAuditStatus());
		itemSuggest.setText(infoList.get(position).getAuditDescibe());
		// Counts from 1: position 0 gives "第1次" and position 2 gives "第3次".
		shenhe_number.setText("第"+(position+1)+"次");
		return view;
	}

}
