/*
 * Adapts a list of TiXingInfo records for a list view, producing one inflated item_peijian row per
 * record. Rows alternate gray and white by position. Eight text fields are filled from the
 * record's part name, part number, serial number, quantity, price, purchase order, category and
 * factory getters.
 */
package com.dorvalin.heiswys.h05pmgl.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvalin.heiswys.R;

import java.util.List;

public class TiXingInfoAdapter extends BaseAdapter {

	private Context context;
	private List<TiXingInfo> infoList;

	/**
	 * The list is kept as passed in, and count, item and row lookups all read it directly, so a
	 * position past its end makes get throw IndexOutOfBoundsException.
	 */
	public TiXingInfoAdapter(Context context, List<TiXingInfo> infoList) {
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

		View view = LayoutInflater.from(this.context).inflate(
				R.layout.item_peijian, null);

		LinearLayout itemBg = (LinearLayout) view.findViewById(R.id.ll_item_peijian);

		// The striping matches PmglInfoAdapter: position 0 is gray, 1 is white and 2 is gray
		// again.
		if (position % 2 == 0) {
			itemBg.setBackgroundResource(R.drawable.bg_table_gray);
		} else {
			itemBg.setBackgroundResource(R.drawable.bg_table_white);
		}

		((TextView) view.findViewById(R.id.tv_peijianmingcheng)).setText(infoList.get(position).getPartName());
		((TextView) view.findViewById(R.id.tv_peijianhuohao)).setText(infoList.get(position).getPartNo());
		((TextView) view.findViewById(R.id.tv_xuliehao)).setText(infoList.get(position).getSerialNo());
		((TextView) view.findViewById(R.id.tv_shuliang)).setText(infoList.get(position).getQuantity());
		((TextView) view.findViewById(R.id.tv_danjia)).setText(infoList.get(position).getPartPrice());
		((TextView) view.findViewById(R.id.tv_beizhu)).setText(infoList.get(position).getPurchaseorder());
		((TextView) view.findViewById(R.id.tv_fenlei)).setText(infoList.get(position).getPartCategory());
		((TextView) view.findViewById(R.id.tv_peijianchangjia)).setText(infoList.get(position).getPartFactory());

		return view;

	}

}
