/*
 * Base adapter for the filter lists. It reads rows straight from the caller's list and asks the
 * subclass for each row's text. The row at selectItem is painted in the selected colour and every
 * other row white.
 */
package com.dorvalin.heiswys.h01sbcx.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvalin.heiswys.R;

import java.util.List;

/**
 * 筛选弹窗（分类、科室、品牌、工程师）里列表的适配器，直接用界面里的那个list，改了list后notifyDataSetChanged；
 * 子类给出一行显示的名称
 */
public abstract class TabListAdapter<T> extends BaseAdapter {
	private List<T> infoList;
	private Context context;
	/**
	 * 选中的行（有下一级时标出当前选的是哪一项），-1为没有
	 */
	private int selectItem = -1;

	public TabListAdapter(Context context, List<T> list) {
		this.context = context;
		this.infoList = list;
	}

	protected abstract String getName(T info);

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
		// The row position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so a recycled view
		// never carries an old background.
		View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, null);
		TextView tv = (TextView) view.findViewById(android.R.id.text1);
		tv.setText(getName(infoList.get(position)));
		view.setBackgroundResource(position == selectItem ? R.color.h01_tab_seled : R.color.white);
		return view;
	}

	/**
	 * Takes effect only when rows are redrawn; -1 clears the highlight, and an index outside the
	 * list highlights nothing.
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}
}
