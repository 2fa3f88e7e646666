/*
 * Lists non-repair work-time records page by page like FwxShFragment, but without the IsCheck
 * filter, and lets rows be deleted. The adapter is created with delete enabled, and its
 * RemoveListenr callback passes the row's id to removeList. removeList sends a DeleteNoRepair
 * request and searches again when the server answers "ok". A receiver for the "fwx.gs" broadcast
 * is registered in onAttach and removed in onDestroy; it resets to page 1 and reloads. The add
 * icon opens AddFwxActivity with bianji false.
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
import com.dorvalin.heiswys.base.util.ToastUtil;
import com.dorvalin.heiswys.h01sbcx.feiweixiu.AddFwxActivity;
import com.dorvalin.heiswys.h01sbcx.feiweixiu.FwxXqActivity;
import com.dorvalin.heiswys.h01sbcx.feiweixiu.StringSearchUtils;
import com.dorvalin.heiswys.h01sbcx.feiweixiu.adapter.FwxGongshiAdapter;
import com.dorvalin.heiswys.h04wxgl.gongdan.RemoveListenr;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.fragment_fwx_gongshi)
public class FwxgongshiFragment extends BaseXutilsrowsFragment {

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
		xutilsParams=new BaseXutilsParams(Constants.getAppUrl());
		xutilsParams.putData("Command", "NoRepairWorkTime");
		// PageNo follows currentPage, which the broadcast receiver resets to 1; page size is fixed
		// at 10.
		xutilsParams.putData("PageNo", currentPage+"");
		xutilsParams.putData("PageSize", "10");
		xutilsParams.putData("Number", StringSearchUtils.Number);
		xutilsParams.putData("State", StringSearchUtils.State);
		xutilsParams.putData("HospitalName", StringSearchUtils.yiyuan);
	}

	@Override
	public void GoXiangqingJson(int postion) {
		Intent intent=new Intent(getActivity(),FwxXqActivity.class);
		// The adapter row is position minus one, so a tap reported at position 1 opens row 0's Id.
		intent.putExtra("Id",listAdapter.GetAttr(postion-1, "Id"));
		LogUtils.LogV("列表id", listAdapter.GetAttr(postion-1, "Id"));
		startActivity(intent);
	}
	@Override
	public void CreateAdapter() {
		listAdapter = new FwxGongshiAdapter(getActivity(),true);
		// Only the id reaches removeList; the row position passed with it is not used.
		listAdapter.setShanchu(new RemoveListenr() {
			@Override
			public void shanchu(int postion, String pid) {
				removeList(pid);
			}
		});
		listView.setAdapter(listAdapter);
	}

	private void removeList(String pid) {
		BaseXutilsParams xp=new BaseXutilsParams(Constants.getAppUrl());
		xp.putData("Command", "DeleteNoRepair");
		xp.putData("Id",pid);
		// Sent as a GET with the Command and Id as parameters; the list is only touched again from
		// onSuccess.
		x.http().get(xp.getParams(), new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				LogUtils.LogV("删除",result);
				try {
					JSONObject json=new JSONObject(result);
					// Success is an error field equal to "ok", and the server message is toasted
					// in both cases. A response without an error or message key throws
					// JSONException, which is printed, and nothing is shown.
					if(json.getString("error")!=null&&json.getString("error").equals("ok")) {
						ToastUtil.showToast(getActivity(), json.getString("message"));
						// Reloads without resetting currentPage, unlike the broadcast receiver.
						infoSearch();
					}else {
						ToastUtil.showToast(getActivity(), json.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Network failure and cancellation leave the list unchanged and show nothing.
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});

	}

	private ReceiveBroadCast receiveBroadCast;
	class ReceiveBroadCast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtils.LogV("收到广播了啊啊啊", "ssssss");
			currentPage=1;
			infoSearch();
		}
	}
	@Override
	public void onAttach(Context context) {
		//注册广播接收者
		receiveBroadCast=new ReceiveBroadCast();
		IntentFilter filter=new IntentFilter();
		filter.addAction("fwx.gs");
		context.registerReceiver(receiveBroadCast, filter);
		super.onAttach(context);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiveBroadCast);
	}
}
