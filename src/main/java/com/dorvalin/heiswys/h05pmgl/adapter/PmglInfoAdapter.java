/*
 * Feeds a list of PmglInfo records to a list view, one row per record. Each row is inflated fresh
 * from item_h05pmgl, shaded gray or white by row parity, and filled with the record's equipment
 * name, department name and plan time.
 */
package com.dorvalin.heiswys.h05pmgl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.h05pmgl.info.PmglInfo;

import java.util.List;

public class PmglInfoAdapter extends BaseAdapter {

	private Context context;
	private List<PmglInfo> infoList;

	/**
	 * The list is stored as given, not copied; getCount and getView read it on each call.
	 */
	public PmglInfoAdapter(Context context, List<PmglInfo> infoList) {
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
		// The position doubles as the id, so ids follow list order rather than record identity.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = LayoutInflater.from(this.context).inflate(
				R.layout.item_h05pmgl, null);

		LinearLayout itemBg = (LinearLayout) view.findViewById(R.id.ll_item_equ);
		TextView tv_shebeimingcheng = (TextView) view
				.findViewById(R.id.tv_shebeimingcheng);
		TextView tv_suoshukeshi = (TextView) view
				.findViewById(R.id.tv_suoshukeshi);
		TextView tv_jianceriqi = (TextView) view
				.findViewById(R.id.tv_jianceriqi);

		// Even positions get gray and odd ones get white, so row 0 is gray, row 1 white and row 2
		// gray again, giving alternating stripes.
		if (position % 2 == 0) {
			itemBg.setBackgroundResource(R.drawable.bg_table_gray);
		} else {
			itemBg.setBackgroundResource(R.drawable.bg_table_white);
		}

		tv_shebeimingcheng.setText(infoList.get(position).getEquName());
		tv_suoshukeshi.setText(infoList.get(position).getDeptName());
		tv_jianceriqi.setText(infoList.get(position).getPlanTime());

		return view;

	}

}
