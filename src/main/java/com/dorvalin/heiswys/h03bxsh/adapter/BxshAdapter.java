/*
 * Supplies BxshInfo records to a list view as rows. The constructor keeps the caller's list object
 * itself, and getCount and getItem read that list directly. getView inflates item_bxsh on every
 * call and fills seven text views from the record at that position. Three of those values come
 * through getters and four are read straight from public fields.
 */
package com.dorvalin.heiswys.h03bxsh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.h03bxsh.info.BxshInfo;

import java.util.List;

public class BxshAdapter extends BaseAdapter {

	/**
	 * The same list object the caller passed in. A null list makes getCount throw
	 * NullPointerException.
	 */
	private List<BxshInfo> infoList;
	private Context context;
	
	
	public BxshAdapter(Context context,List<BxshInfo> infoLists) {
		super();
		this.context = context;
		this.infoList = infoLists;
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
		// The row id is just the position, so a row's id changes when items before it are inserted
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call builds a new row. Inflating with a null parent
		// means item_bxsh's root layout parameters are not resolved against the list.
		View view  = LayoutInflater.from(context).inflate(R.layout.item_bxsh, null);
		TextView equNameTv = (TextView)view.findViewById(R.id.tvShebeimingcheng);
		TextView deptNameTv = (TextView)view.findViewById(R.id.tvSuoshukeshi);
        TextView tvSheBeiXuLieHao = (TextView)view.findViewById(R.id.tvSheBeiXuLieHao);
		equNameTv.setText(infoList.get(position).getEquName());
        deptNameTv.setText(infoList.get(position).getDeptName());
        tvSheBeiXuLieHao.setText(infoList.get(position).getSerialNumber());

        // These four fields have no getters and are read directly from BxshInfo's public fields.
        TextView tvBaoxiuriqi = view.findViewById(R.id.tvBaoxiuriqi);
        TextView tvweixiuqixian = view.findViewById(R.id.tvWeixiuqixian);
        TextView tvbaoxiuren = view.findViewById(R.id.tvbaoxiuren);
        TextView tvShebeixinghao = view.findViewById(R.id.tvShebeixinghao);

        tvBaoxiuriqi.setText(infoList.get(position).baoxiuriqi);
        tvweixiuqixian.setText(infoList.get(position).weixiuqixian);
        tvbaoxiuren.setText(infoList.get(position).baoxiuren);
        tvShebeixinghao.setText(infoList.get(position).shebeixinghao);

		return view;
	}

}
