/*
 * Shows a paged, pull-to-refresh list of inspection records for one piece of equipment, picked by
 * the IBNumber extra, and serves as one tab among the equipment detail screens. onCreate hands a
 * single infoList to H0109Adapter and starts the first load. etRepairInfo posts the current PageNo
 * to the server, and its callback parses the "result" array into H0109Info objects in that list.
 * Refresh resets PageNo to 1 and load-more increments it before calling etRepairInfo. Failed loads
 * roll the increment back, and the footer buttons pass IBNumber on to the sibling detail screens.
 */
package com.dorvalin.heiswys.h01sbcx.detail;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.view.PullToRefreshListView;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;
import com.dorvalin.zydroid.util.ZyInjector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class H0109Activity extends BaseActivity implements View.OnClickListener {

	@ZyInjector(id = R.id.xunjianjilu, click = "onClick")
	private ImageButton xunjianjilu;
	@ZyInjector(id = R.id.shebeizhaopian, click = "onClick")
	private ImageButton shebeizhaopian;
	@ZyInjector(id = R.id.peijianxinxi, click = "onClick")
	private ImageButton peijianxinxi;
	@ZyInjector(id = R.id.haocaixinxi, click = "onClick")
	private ImageButton haocaixinxi;
	@ZyInjector(id = R.id.weixiuxinxi, click = "onClick")
	private ImageButton weixiuxinxi;
	@ZyInjector(id = R.id.baoyangxinxi, click = "onClick")
	private ImageButton baoyangxinxi;
	@ZyInjector(id = R.id.jiliangxinxi, click = "onClick")
	private ImageButton jiliangxinxi;
	@ZyInjector(id = R.id.zhejiuxinxi, click = "onClick")
	private ImageButton zhejiuxinxi;
	@ZyInjector(id = R.id.yinglixinxi, click = "onClick")
	private ImageButton yinglixinxi;

	private PullToRefreshListView listView;
	private H0109Adapter adapter;
	private List<H0109Info> infoList;

	/**
	 * Equipment key read from the launching intent and sent with every request and every tab
	 * switch; it is null if the extra is absent.
	 */
	private String IBNumber;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Holo themes exist from API 11, so older devices keep the default theme; the theme is set
		// before setContentView so the inflated views use it.
		if (Build.VERSION.SDK_INT > 10) {
			this.setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
		}
		setContentView(R.layout.activity_h01sbcx_09xunjianjilu);
		setHeader("巡检记录", true);
		Intent intent = getIntent();
		IBNumber = intent.getStringExtra("IBNumber");
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		// The adapter reads this same list instance and etRepairInfo mutates it in place, so it
		// must not be swapped for a new list.
		infoList = new ArrayList<H0109Info>();
		adapter = new H0109Adapter(this, infoList);
		listView.setAdapter(adapter);
		listView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// Refresh restarts at the first page, and the callback then clears the
						// list before adding results.
						PageNo = 1;
						etRepairInfo();
					}

				});
		listView.setOnLoadMoreListener(new PullToRefreshListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// Moves to the next page before requesting it; error and parse-failure paths step
				// it back so the same page is asked for again.
				PageNo++;
				etRepairInfo();
			}
		});
		etRepairInfo();
		// Shows the inspection-record tab as current with its highlighted icon and gives it focus.
		ImageButton ib = (ImageButton) findViewById(R.id.xunjianjilu);
		ib.setBackgroundResource(R.drawable.ic_footer9_);
		ImageButton imgbtn = (ImageButton) findViewById(R.id.xunjianjilu);
		imgbtn.setFocusable(true);
		imgbtn.setFocusableInTouchMode(true);
		imgbtn.requestFocus();
	}

	/**
	 * 1-based page index shared by both listeners and the response callbacks; the callback reads
	 * it when the response arrives, not when the request was sent.
	 */
	int PageNo = 1;

	/**
	 * Requests one page of inspection records and merges them into infoList, with a progress
	 * indicator that both callbacks dismiss.
	 */
	public void etRepairInfo() {
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("Command", "EquPollingNote");
		params.put("IBNumber", IBNumber);
		params.put("PageNo", PageNo + "");
		// Must match the 10 in onSuccess that detects the last page.
		params.put("PageSize", "10");
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);
		ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
		ZyyHttp.post(H0109Activity.this, request, new ZyResponse() {

			@Override
			public void onSuccess(String response) {
				dismissProgress();
				Log.v("response", response);
				listView.onRefreshComplete();
				try {
					JSONObject localJSONObject = new JSONObject(response);
					JSONArray records = localJSONObject.getJSONArray("result");
					// The first page replaces the list and later pages append. For example, a
					// refresh returning 10 records gives 10 rows, and a load-more returning 4 more
					// gives 14.
					if (PageNo == 1) {
						infoList.clear();
						adapter.notifyDataSetChanged();
					}
					for (int i = 0; i < records.length(); i++) {
						// A missing key throws JSONException and ends the loop; records added
						// before it stay in the list.
						H0109Info info = new H0109Info();
						info.setPollingNo(records.getJSONObject(i).getString(
								"PollingNo"));
						info.setEquName(records.getJSONObject(i).getString(
								"EquName"));
						info.setEquipmentStatus(records.getJSONObject(i)
								.getString("EquipmentStatus"));
						info.setPollingEndTime(records.getJSONObject(i)
								.getString("PollingEndTime"));
						infoList.add(info);
					}
					// A short page means no more data. With page size 10, 4 records hide the
					// load-more footer, while exactly 10 keep it shown even if the next page is
					// empty.
					if (records.length() < 10) {
						listView.hideFooterView();
					} else {
						listView.showFooterView();
					}
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
					if (PageNo > 1) PageNo--;
				}
			}

			@Override
			public void onError(String response) {
				dismissProgress();
				listView.onRefreshComplete();
				// Page 1 is never decremented, so PageNo stays at least 1.
				if (PageNo > 1) PageNo--;
				Toast.makeText(H0109Activity.this, "无法连接到服务器", Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Every tab gets the same IBNumber so the next screen shows the same equipment.
		Intent intent = new Intent();
		intent.putExtra("IBNumber", IBNumber);
		switch (v.getId()) {
		case R.id.shebeizhaopian:
			intent.setClass(H0109Activity.this, H0101Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			// Finishing after starting the next screen makes tabs replace one another rather than
			// pile up on the back stack.
			finish();
			break;
		case R.id.peijianxinxi:
			intent.setClass(H0109Activity.this, H0102Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.haocaixinxi:
			intent.setClass(H0109Activity.this, H0103Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.weixiuxinxi:
			intent.setClass(H0109Activity.this, H0104Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.baoyangxinxi:
			intent.setClass(H0109Activity.this, H0105Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.jiliangxinxi:
			intent.setClass(H0109Activity.this, H0106Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.zhejiuxinxi:
			intent.setClass(H0109Activity.this, H0107Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.yinglixinxi:
			intent.setClass(H0109Activity.this, H0108Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		// Starts a new instance of this screen without finishing the current one.
		case R.id.xunjianjilu:
			intent.setClass(H0109Activity.this, H0109Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		default:
			break;
		}
	}

	/**
	 * 点击系统自带的返回按键
	 */
	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called; finish closes the screen with the reverse of the
		// fade/hold pair used when switching tabs.
		overridePendingTransition(R.anim.hold, R.anim.fade);
		finish();
	}
}
