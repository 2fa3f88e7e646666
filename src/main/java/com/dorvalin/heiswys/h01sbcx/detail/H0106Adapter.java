/*
 * Renders the activity's infoList as rows of three text cells. It holds the caller's list object
 * rather than a copy, so getCount and getView follow whatever the activity has added or cleared
 * once it calls notifyDataSetChanged. getItemId is simply the position.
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

public class H0106Adapter extends BaseAdapter {
	private Context context;
	private List<H0106Info> infoList;

	public H0106Adapter(Context context, List<H0106Info> infoList) {
		super();
		this.infoList = infoList;
		this.context = context;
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
		// Inflates a new row on every call and ignores any recycled convertView, so each row
		// starts from the layout's default state.
		convertView = LayoutInflater.from(context).inflate(R.layout.item_h0102peijianxinxi, null);
		LinearLayout itemBg = (LinearLayout) convertView.findViewById(R.id.ll_item_equ);
		TextView peijianmingcheng = (TextView) convertView.findViewById(R.id.peijianmingcheng);
		TextView peijianguige = (TextView) convertView.findViewById(R.id.peijianguige);
		TextView peijianshuliang = (TextView) convertView.findViewById(R.id.peijianshuliang);
		// Alternates backgrounds by position: even rows 0, 2 and 4 are gray, and odd rows are
		// white.
		if (position % 2 == 0) {
			itemBg.setBackgroundResource(R.drawable.bg_table_gray);
		} else {
			itemBg.setBackgroundResource(R.drawable.bg_table_white);
		}
		// The three cells show CheckTime, Result and Tester; the cell ids do not match these
		// fields, so the mapping lives only in these lines.
		peijianmingcheng.setText(infoList.get(position).getCheckTime());
		peijianshuliang.setText(infoList.get(position).getResult());
		peijianguige.setText(infoList.get(position).getTester());
		return convertView;
	}

}
