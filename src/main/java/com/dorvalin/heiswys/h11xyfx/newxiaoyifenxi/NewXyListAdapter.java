/*
 * Builds rows for a list of benefit records. The inherited helpers fill each row's texts from the
 * item at its position. The edit and delete buttons pass the row position to listeners held by the
 * base adapter.
 */
package com.dorvalin.heiswys.h11xyfx.newxiaoyifenxi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.adapter.MyPgAdapter;

public class NewXyListAdapter extends MyPgAdapter.XuanzeAdapter {
	public NewXyListAdapter(Context ctext) {
		super(ctext);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, and convertView is not reused.
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_new_xy_list, null);
		SetCurrentPosition(position, view);
		SetViewTextWithTag(view, infoList.get(position));
		Button btnBianji = (Button) view.findViewById(R.id.btnBianji);
		Button btnshanchu = (Button) view.findViewById(R.id.btnshanchu);
		btnBianji.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// bianjiListenr is inherited and has to be assigned before a tap reaches this
				// handler.
				bianjiListenr.bianji(position);

			}
		});
		btnshanchu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The row position goes to the inherited delete listener, with an empty string as
				// its second argument.
				removeListenr.shanchu(position, "");
			}
		});
		return view;
	}
}
