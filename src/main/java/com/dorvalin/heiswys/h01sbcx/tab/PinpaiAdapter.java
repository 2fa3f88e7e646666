package com.dorvalin.heiswys.h01sbcx.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 品牌筛选弹窗里列表的适配器，直接用界面里的那个list，改了list后notifyDataSetChanged
 */
public class PinpaiAdapter extends BaseAdapter {
	private List<PinpaiInfo> infoList;
	private Context context;

	public PinpaiAdapter(Context context, List<PinpaiInfo> list) {
		this.context = context;
		this.infoList = list;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, null);
		TextView tv = (TextView) view.findViewById(android.R.id.text1);
		tv.setText(infoList.get(position).getFactoryName());
		return view;
	}
}
