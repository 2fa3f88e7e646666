/*
 * Turns each H0105Info into a three-cell row with alternating gray and white table backgrounds. It
 * reuses the row layout item_h0102peijianxinxi and its view ids. Cells have no tap handling.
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

public class H0105Adapter extends BaseAdapter {
	private List<H0105Info> infoList;
	private Context context;

	public H0105Adapter(Context context, List<H0105Info> infoList) {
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
		// A new row is inflated on every call; convertView is ignored.
		final View view = LayoutInflater.from(context).inflate(R.layout.item_h0102peijianxinxi, null);
		LinearLayout itemBg = (LinearLayout) view.findViewById(R.id.ll_item_equ);
		TextView peijianmingcheng = (TextView) view.findViewById(R.id.peijianmingcheng);
		TextView peijianguige = (TextView) view.findViewById(R.id.peijianguige);
		TextView peijianshuliang = (TextView) view.findViewById(R.id.peijianshuliang);
		// Even positions are gray and odd positions white.
		if (position % 2 == 0) {
			itemBg.setBackgroundResource(R.drawable.bg_table_gray);
		} else {
			itemBg.setBackgroundResource(R.drawable.bg_table_white);
		}
		// peijianmingcheng shows ExeTime, peijianshuliang shows ExeContent, and peijianguige shows
		// Executor.
		peijianmingcheng.setText(infoList.get(position).getExeTime());
		peijianshuliang.setText(infoList.get(position).getExeContent());
		peijianguige.setText(infoList.get(position).getExecutor());
		return view;
	}

}
