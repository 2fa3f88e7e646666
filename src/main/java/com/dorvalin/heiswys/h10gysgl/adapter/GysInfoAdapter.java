/*
 * Binds a shared list of GysInfo to rows that show supplier name, end time and aptitude, with
 * alternating gray and white backgrounds. The list is kept by reference, so the owner changes it
 * and calls notifyDataSetChanged to redraw.
 */
package com.dorvalin.heiswys.h10gysgl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.h10gysgl.info.GysInfo;

import java.util.List;

/*
 * 供应商管理Adapter
 */
public class GysInfoAdapter extends BaseAdapter {

	private List<GysInfo> infoList;
	private Context context;
	
	public GysInfoAdapter(Context context,List<GysInfo> infoList) {
		// Stores the caller's list itself, not a copy, so changes the caller makes appear after
		// notifyDataSetChanged.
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
		
		// The position serves as the id; GysglActivity reads the supplier id from its own list
		// rather than from this value.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = LayoutInflater.from(context).inflate(R.layout.item_h10gysgl, null);
		
		LinearLayout  itemBg = (LinearLayout)view.findViewById(R.id.ll_item_equ);
		TextView gongyingshang = (TextView)view.findViewById(R.id.tv_gongyingshang);
		TextView jiezhiriqi = (TextView)view.findViewById(R.id.tv_jiezhiriqi);
		TextView zizhimingcheng = (TextView)view.findViewById(R.id.tv_zizhimingcheng);
		
		// Even positions are gray and odd ones white, e.g. 0 gray, 1 white, 2 gray.
		if(position%2==0){
			itemBg.setBackgroundResource(R.drawable.bg_table_gray);
		}else{
			itemBg.setBackgroundResource(R.drawable.bg_table_white);
		}
		gongyingshang.setText(infoList.get(position).getSupplierName());
		jiezhiriqi.setText(infoList.get(position).getEndTime());
		zizhimingcheng.setText(infoList.get(position).getAptitude());
		return view;
	}

}
