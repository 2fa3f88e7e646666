/*
 * Turns each XyfxInfo in the list it was given into a row showing hospital, department and five
 * money figures, with alternating gray and white backgrounds. It reads the caller's list directly,
 * so additions made by XyfxActivity appear after notifyDataSetChanged. Tapping the hospital or
 * department cell opens a dialog titled with the hospital and showing the department name.
 */
package com.dorvalin.heiswys.h11xyfx.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.h11xyfx.info.XyfxInfo;

import java.util.List;

public class XyfxInfoAdapter extends BaseAdapter {
	/**
	 * The caller's list itself, held by reference, so its size and contents are always whatever
	 * the activity last put there.
	 */
	private List<XyfxInfo> infoList;
	private Context context;

	public XyfxInfoAdapter(Context context,List<XyfxInfo> infoList) {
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
		// The position serves as the id, so ids are not stable once the list is cleared and
		// refilled.
		return position;
	}

	/**
	 * Shared by all rows: every getView call replaces builder. A click sets its own row's title
	 * and message just before show(), so the dialog text still matches the tapped row.
	 */
	AlertDialog dialog;
	AlertDialog.Builder builder;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, and convertView is never reused.
		View view = LayoutInflater.from(context).inflate(R.layout.item_h11xfx, null);
		final TextView tv_yiyuan = (TextView) view.findViewById(R.id.tv_yiyuan);
		final TextView tv_keshi = (TextView) view.findViewById(R.id.tv_keshi);
		final TextView tv_zhichu = (TextView) view.findViewById(R.id.tv_zhichu);
		final TextView tv_shouyi = (TextView) view.findViewById(R.id.tv_shouyi);
		final TextView tv_yingli = (TextView) view.findViewById(R.id.tv_yingli);
		final TextView tv_baoyang = (TextView) view.findViewById(R.id.tv_baoyang);
		final TextView tv_weixiu = (TextView) view.findViewById(R.id.tv_weixiu);
		
		tv_yiyuan.setText(infoList.get(position).getHospitalName());
		tv_keshi.setText(infoList.get(position).getDeptName());
		tv_zhichu.setText(infoList.get(position).getCost());
		tv_shouyi.setText(infoList.get(position).getShouYi());
		tv_yingli.setText(infoList.get(position).getYingLi());
		tv_baoyang.setText(infoList.get(position).getMainCost());
		tv_weixiu.setText(infoList.get(position).getRepairCost());
		
		LinearLayout itemBg = (LinearLayout) view.findViewById(R.id.ll_item_equ);
		// Even positions are gray and odd ones white, so rows 0, 1, 2 come out gray, white, gray.
		if (position%2==0){	
			itemBg.setBackgroundResource(R.drawable.bg_gray);
		}else{
			itemBg.setBackgroundResource(R.drawable.bg_white);
		}

		// Above API 10 the builder is created with the Holo light theme constructor, and on older
		// devices with the default one.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			builder = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT);
		}else {
			builder = new AlertDialog.Builder(context);
		}
		tv_keshi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				builder.setIcon(R.drawable.search);
				// The final TextViews captured for this row supply the dialog text, so the dialog
				// reflects what the row shows.
				builder.setTitle(tv_yiyuan.getText().toString());
				builder.setMessage(tv_keshi.getText().toString());
				dialog =builder.show();
			}
		});
		tv_yiyuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				builder.setIcon(R.drawable.search);
				builder.setTitle(tv_yiyuan.getText().toString());
				builder.setMessage(tv_keshi.getText().toString());
				dialog =builder.show();
			}
		});
		return view;
	}

}
