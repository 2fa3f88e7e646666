/*
 * Renders each H0103Info of the shared list as a table row using the parts row layout: its name,
 * number and quantity views receive consumable name, consumable number and quantity, with
 * alternating backgrounds.
 */
package com.dorvalin.heiswys.h01sbcx.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvalin.heiswys.R;

import java.util.List;

public class H0103Adapter extends BaseAdapter {

	/**
	 * The activity's own list object, read live; visible rows update once the activity calls
	 * notifyDataSetChanged.
	 */
	private List<H0103Info> infoList;
	private Context context;

	public H0103Adapter(Context _context, List<H0103Info> list) {
		infoList = list;
		context = _context;
	}

	@Override
	public int getCount() {
		return infoList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return infoList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Position doubles as the id, so a page-1 reload gives ids to different rows.
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		// Inflates a new row on every call and ignores the recycled view passed in.
		view = LayoutInflater.from(context).inflate(R.layout.item_h0102peijianxinxi, null);
		LinearLayout item_bg = ((LinearLayout) view
				.findViewById(R.id.ll_item_equ));
		TextView peijianmingcheng = (TextView) view
				.findViewById(R.id.peijianmingcheng);
		TextView peijianguige = (TextView) view
				.findViewById(R.id.peijianguige);
		TextView peijianshuliang = (TextView) view
				.findViewById(R.id.peijianshuliang);
		// Row 0 and other even positions are gray, odd positions white.
		if (position % 2==0)
			item_bg.setBackgroundResource(R.drawable.bg_table_gray);
		else
			item_bg.setBackgroundResource(R.drawable.bg_table_white);
		peijianmingcheng.setText(infoList.get(position).getConsumableName());
		peijianguige.setText(infoList.get(position).getConsumableNo());
		peijianshuliang.setText(infoList.get(position).getQty());
		return view;
	}

}
