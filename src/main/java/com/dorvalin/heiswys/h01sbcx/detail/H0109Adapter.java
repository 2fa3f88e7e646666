/*
 * Binds the inspection records in a caller-owned H0109Info list to list rows with alternating
 * backgrounds. Tapping any of the four text fields opens a dialog with that field's full text. The
 * caller changes the list and calls notifyDataSetChanged.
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

public class H0109Adapter extends BaseAdapter {
	private Context context;
	private List<H0109Info> infoList;

	public H0109Adapter(Context context, List<H0109Info> infoList) {
		// The list is kept by reference, so getCount and getView see the caller's current
		// contents.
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
		// A new row view is inflated on every call.
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_h0109xunjian, null);
		LinearLayout itemBg = (LinearLayout) view.findViewById(R.id.ll_item_equ);
		final TextView peijianmingcheng = (TextView) view
				.findViewById(R.id.peijianmingcheng);		
		final TextView peijianguige = (TextView) view.findViewById(R.id.peijianguige);
		final TextView peijianshuliang = (TextView) view
				.findViewById(R.id.peijianshuliang);
		final TextView xunjianriqi = (TextView) view
				.findViewById(R.id.xunjianriqi);
		// Even positions get gray and odd ones white, so rows 0, 2 and 4 are gray and rows 1 and 3
		// white.
		if(position % 2 == 0){
			itemBg.setBackgroundResource(R.drawable.bg_gray);
		}else{
			itemBg.setBackgroundResource(R.drawable.bg_white);
			
		}
		// peijianmingcheng shows the polling number, peijianshuliang the status, peijianguige the
		// equipment name and xunjianriqi the polling end time.
		peijianmingcheng.setText(infoList.get(position).getPollingNo());		
		peijianshuliang.setText(infoList.get(position).getEquipmentStatus());
		peijianguige.setText(infoList.get(position).getEquName());
		xunjianriqi.setText(infoList.get(position).getPollingEndTime());
		// This field is replaced on each getView call and read by every row's listeners at click
		// time. Each click therefore sets the icon, title and message again before showing.
		builder = new AlertDialog.Builder(context);
		peijianmingcheng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.setIcon(R.drawable.search);
				builder.setTitle("巡检单号");
				builder.setMessage(peijianmingcheng.getText().toString());
				dialog = builder.show();
			}
		});
		
		peijianshuliang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.setIcon(R.drawable.search);
				// This view holds the status.
				builder.setTitle("巡检状态");
				builder.setMessage(peijianshuliang.getText().toString());
				dialog = builder.show();
			}
		});
		peijianguige.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.setIcon(R.drawable.search);
				builder.setTitle("设备名称");
				builder.setMessage(peijianguige.getText().toString());
				dialog = builder.show();
			}
		});
		xunjianriqi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.setIcon(R.drawable.search);
				builder.setTitle("巡检日期");
				builder.setMessage(xunjianriqi.getText().toString());
				dialog = builder.show();
			}
		});
		return view;
	}

	/**
	 * The most recently shown dialog; nothing in this class dismisses it.
	 */
	AlertDialog dialog;
	AlertDialog.Builder builder;

}
