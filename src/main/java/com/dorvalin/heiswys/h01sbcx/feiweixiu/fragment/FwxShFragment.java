/*
 * Lists non-repair work-time records page by page through the BaseXutilsrowsFragment hooks.
 * GetUrlandParam builds the request with IsCheck set to 1, and CreateAdapter installs a
 * FwxGongshiAdapter without delete support. GoXiangqingJson opens the detail screen for a row. A
 * receiver for the "fwx.sh" broadcast is registered in onAttach and removed in onDestroy; it
 * resets to page 1 and searches again. The add icon opens AddFwxActivity in non-edit mode.
 */
package com.dorvalin.heiswys.h01sbcx.feiweixiu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.BaseXutilsParams;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseXutilsrowsFragment;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.h01sbcx.feiweixiu.AddFwxActivity;
import com.dorvalin.heiswys.h01sbcx.feiweixiu.FwxXqActivity;
import com.dorvalin.heiswys.h01sbcx.feiweixiu.StringSearchUtils;
import com.dorvalin.heiswys.h01sbcx.feiweixiu.adapter.FwxGongshiAdapter;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.fragment_fwx_gongshi)
public class FwxShFragment extends BaseXutilsrowsFragment {

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ImageView iv_add=(ImageView)view.findViewById(R.id.iv_add);
		iv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			Intent intent=new Intent(getActivity(),AddFwxActivity.class);
			intent.putExtra("bianji", false);
			startActivity(intent);
			}
		});
	}

	@Override
	public void GetUrlandParam() {
		xutilsParams=null;
		// Built anew on each call, so the current page and search filters are read at that moment;
		// the filters are static fields in StringSearchUtils, shared with FwxgongshiFragment.
		xutilsParams=new BaseXutilsParams(Constants.getAppUrl());
		xutilsParams.putData("Command", "NoRepairWorkTime");
		xutilsParams.putData("PageNo", currentPage+"");
		xutilsParams.putData("PageSize", "10");
		// Only this list sends IsCheck "1"; FwxgongshiFragment builds the same request without it.
		xutilsParams.putData("IsCheck", "1");
		xutilsParams.putData("Number", StringSearchUtils.Number);
		xutilsParams.putData("State", StringSearchUtils.State);
		xutilsParams.putData("HospitalName", StringSearchUtils.yiyuan);
	}

	@Override
	public void GoXiangqingJson(int postion) {
		Intent intent=new Intent(getActivity(),FwxXqActivity.class);
	     // The adapter row is one less than the position given, so position 1 reads row 0.
	     intent.putExtra("Id",listAdapter.GetAttr(postion-1, "Id"));
	     LogUtils.LogV("列表id", listAdapter.GetAttr(postion-1, "Id"));
	     startActivity(intent);
	}
	@Override
	public void CreateAdapter() {
		listAdapter = new FwxGongshiAdapter(getActivity(),false);
	     listView.setAdapter(listAdapter);
	}
	private ReceiveBroadCast receiveBroadCast;
	class ReceiveBroadCast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtils.LogV("收到广播了啊啊啊", "ssssss");
			// Going back to page 1 makes the refreshed search start from the first page.
			currentPage=1;
			infoSearch();
		}
	}
	@Override
	public void onAttach(Context context) {
		//注册广播接收者
		receiveBroadCast=new ReceiveBroadCast();
		IntentFilter filter=new IntentFilter();
		filter.addAction("fwx.sh");
		context.registerReceiver(receiveBroadCast, filter);
		super.onAttach(context);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiveBroadCast);
	}
}
