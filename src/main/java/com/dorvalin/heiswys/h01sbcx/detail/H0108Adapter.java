/*
 * Binds the H0108Info list shared with H0108Activity to the rows of the profit list, reading that
 * list live so additions show after notifyDataSetChanged.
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

public class H0108Adapter extends BaseAdapter{
	private List<H0108Info> infoList;
	private Context context;
	public H0108Adapter(Context context,List<H0108Info> infoList) {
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
		// The row position serves as the item id, so an item's id changes when rows before it are
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// A new row is inflated on every call from the item_h0102peijianxinxi layout, and its
		// three text views hold year, amount and count.
		view = LayoutInflater.from(context).inflate(
				R.layout.item_h0102peijianxinxi, null);
		LinearLayout item_equ = (LinearLayout) view.findViewById(R.id.ll_item_equ);
		TextView tv_item_equ1 = (TextView) view.findViewById(R.id.peijianmingcheng);
		TextView tv_item_equ3 = (TextView) view.findViewById(R.id.peijianguige);
		TextView tv_item_equ4 = (TextView) view.findViewById(R.id.peijianshuliang);
		// Striped rows: positions 0, 2 and 4 get the gray background, 1, 3 and 5 the white one.
		if (position % 2 == 0) {
			item_equ.setBackgroundResource(R.drawable.bg_table_gray);
		} else {
			item_equ.setBackgroundResource(R.drawable.bg_table_white);
		}

		// Id is not shown; the columns are UseYear, UseMoney and UseNum in that order.
		tv_item_equ1.setText(infoList.get(position).getUseYear());
		tv_item_equ3.setText(infoList.get(position).getUseMoney());
		tv_item_equ4.setText(infoList.get(position).getUseNum());
		return view;
	}

}
