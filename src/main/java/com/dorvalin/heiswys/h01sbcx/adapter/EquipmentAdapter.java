/*
 * Adapts a List of EquipmentInfo, held by reference, to list rows: getCount and getItem read the
 * list directly, and getView inflates item_sbcx and copies eight fields of the record into its
 * text views.
 */
package com.dorvalin.heiswys.h01sbcx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.h01sbcx.info.EquipmentInfo;

import java.util.List;

/**
 * 设备查询列表的适配器，直接用界面里的equipmentList，改了list后notifyDataSetChanged
 */
public class EquipmentAdapter extends BaseAdapter {
	private List<EquipmentInfo> equipmentList;
	private Context context;

	public EquipmentAdapter(Context context, List<EquipmentInfo> equipmentList) {
		this.context = context;
		this.equipmentList = equipmentList;
	}

	@Override
	public int getCount() {
		return equipmentList.size();
	}

	@Override
	public Object getItem(int position) {
		return equipmentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever the list is reordered or changed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so each row that
		// comes into view creates a new view.
		View view = LayoutInflater.from(context).inflate(R.layout.item_sbcx, null);
		// Getters and public fields of EquipmentInfo are both read; a null value shows as empty
		// text.
		EquipmentInfo info = equipmentList.get(position);
		((TextView) view.findViewById(R.id.tv_equ_name)).setText(info.getEquName());
		((TextView) view.findViewById(R.id.tv_ibnumber)).setText(info.getIBNumber());
		((TextView) view.findViewById(R.id.tv_specification)).setText(info.Specification);
		((TextView) view.findViewById(R.id.tv_serialnumber)).setText(info.SerialNumber);
		((TextView) view.findViewById(R.id.tv_deptname)).setText(info.getDeptName());
		((TextView) view.findViewById(R.id.tv_factoryname)).setText(info.getFactoryName());
		((TextView) view.findViewById(R.id.tv_statusname)).setText(info.StatusName);
		((TextView) view.findViewById(R.id.tv_iswarranty)).setText(info.IsWarranty);
		return view;
	}
}
