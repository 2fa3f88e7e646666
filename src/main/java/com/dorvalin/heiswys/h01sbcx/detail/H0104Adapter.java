/*
 * Turns each H0104Info into a row with four text cells, with alternating gray and white
 * backgrounds by position. Tapping a cell opens a dialog that shows the cell's full text under a
 * title. The adapter reads the activity's list directly, so the count and rows follow that list as
 * of the last notifyDataSetChanged. A single dialog builder field is reassigned in getView and
 * used by every cell's click handler.
 */
package com.dorvalin.heiswys.h01sbcx.detail;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvalin.heiswys.R;

import java.util.List;

public class H0104Adapter extends BaseAdapter {
	private List<H0104Info> infoList;
	private Context context;
	/**
	 * dialog holds the most recently shown dialog; builder holds the builder created by the latest
	 * getView call.
	 */
	AlertDialog dialog;
	AlertDialog.Builder builder;

	public H0104Adapter(Context context, List<H0104Info> infoList) {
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
		// The id is the row position, not the record's Id field.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row view is inflated on every call; convertView is not reused.
		final View view = LayoutInflater.from(context).inflate(R.layout.item_h01weixiuxunjian, null);
		LinearLayout itemBg = (LinearLayout) view.findViewById(R.id.ll_item_equ);
		final TextView peijianmingcheng = (TextView) view
				.findViewById(R.id.peijianmingcheng);
		final TextView peijianguige = (TextView) view.findViewById(R.id.peijianguige);
		final TextView peijianshuliang = (TextView) view
				.findViewById(R.id.peijianshuliang);
		final TextView jieshushijian = (TextView) view
				.findViewById(R.id.jieshushijian);
		// Even positions get gray and odd positions white: row 0 is gray, row 1 is white, and so
		// on.
		if (position % 2 == 0) {
			itemBg.setBackgroundResource(R.drawable.bg_gray);
		} else {
			itemBg.setBackgroundResource(R.drawable.bg_white);
		}
		// View ids do not match the fields they show: peijianmingcheng shows RepairDate,
		// peijianshuliang shows FaultDescription, peijianguige shows MaintenDate, and
		// jieshushijian shows RepairEndDate. The dialog titles below follow this mapping.
		peijianmingcheng.setText(infoList.get(position).getRepairDate());
		peijianshuliang.setText(infoList.get(position).getFaultDescription());
		peijianguige.setText(infoList.get(position).getMaintenDate());
		jieshushijian.setText(infoList.get(position).getRepairEndDate());
		// Every getView replaces this field, so a tap uses whichever builder was created last, all
		// with the same context. Each handler sets icon, title and message before show(), so
		// earlier settings are overwritten.
		builder=new AlertDialog.Builder(context);
		peijianmingcheng.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				builder.setIcon(R.drawable.search);//设置图标  
				builder.setTitle("报修日期");//设置标题,不是必须  
				// The message is read from the cell's text when the cell is tapped.
				builder.setMessage(peijianmingcheng.getText().toString());//设置提示对话信息  
				dialog=builder.show();
				
			}
		});
		peijianshuliang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				builder.setIcon(R.drawable.search);//设置图标  
				builder.setTitle("故障描述");//设置标题,不是必须  
				builder.setMessage(peijianshuliang.getText().toString());//设置提示对话信息  
				dialog=builder.show();
				
			}
		});
		peijianguige.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				builder.setIcon(R.drawable.search);//设置图标  
				builder.setTitle("关单时间");//设置标题,不是必须  
				builder.setMessage(peijianguige.getText().toString());//设置提示对话信息  
				dialog=builder.show();
				
			}
		});
		jieshushijian.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				builder.setIcon(R.drawable.search);//设置图标  
				builder.setTitle("维修结束时间");//设置标题,不是必须  
				builder.setMessage(jieshushijian.getText().toString());//设置提示对话信息  
				dialog=builder.show();
				
			}
		});
		return view;
	}

}
