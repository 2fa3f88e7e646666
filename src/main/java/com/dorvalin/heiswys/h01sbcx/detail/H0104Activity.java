/*
 * Shows one device's repair records as a paged, pull-to-refresh list, plus a row of footer buttons
 * that switch to the device's other detail screens. The device is named by the "IBNumber" intent
 * extra. onCreate hands the list to the adapter and hooks refresh and load-more to etRepairInfo,
 * which posts a GetRepairInfo request for the current PageNo. The success callback replaces the
 * list on page 1 and appends on later pages. PageNo is shared by the two listeners and both
 * callbacks: refresh resets it, load-more advances it, and a network error rolls it back. Every
 * navigation forwards IBNumber and finishes this screen.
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
import com.dorvalin.zydroid.http.ZyHttp;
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

public class H0104Activity extends BaseActivity implements View.OnClickListener {
	@ZyInjector(id = R.id.shebeizhaopian, click = "onClick")
	private ImageButton shebeizhaopian;// 设备照片
	@ZyInjector(id = R.id.peijianxinxi, click = "onClick")
	private ImageButton peijianxinxi;// 配件信息
	@ZyInjector(id = R.id.haocaixinxi, click = "onClick")
	private ImageButton haocaixinxi;// 耗材信息
	@ZyInjector(id = R.id.baoyangxinxi, click = "onClick")
	private ImageButton baoyangxinxi;// 保养信息
	@ZyInjector(id = R.id.jiliangxinxi, click = "onClick")
	private ImageButton jiliangxinxi;// 计量信息
	@ZyInjector(id = R.id.xunjianjilu, click = "onClick")
	private ImageButton xunjianjilu;// 巡检记录
	@ZyInjector(id = R.id.zhejiuxinxi, click = "onClick")
	private ImageButton zhejiuxinxi;// 折旧信息
	@ZyInjector(id = R.id.yinglixinxi, click = "onClick")
	private ImageButton yinglixinxi;// 盈利信息
	private List<H0104Info> infoList;
	private H0104Adapter adapter;
	private PullToRefreshListView listView;
	private String IBNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before setContentView so the layout inflates with it; the check limits
		// Holo Light to API 11 and up.
		super.onCreate(savedInstanceState);
		if(Build.VERSION.SDK_INT>10)
    	{
			setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
    	}
		
		setContentView(R.layout.activity_h01sbcx_04weixiuxinxi);
		setHeader("维修信息", true);
		// getStringExtra yields null when the extra is absent, and that value then goes into every
		// request's IBNumber parameter.
		IBNumber=this.getIntent().getStringExtra("IBNumber");
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		
		// The adapter keeps this same list instance, so adding rows here and then calling
		// notifyDataSetChanged is how the view updates.
		infoList = new ArrayList<H0104Info>();
		adapter = new H0104Adapter(this, infoList);
		listView.setAdapter(adapter);

		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Resetting to 1 makes the success handler clear the old rows instead of appending
				// to them.
				PageNo = 1;
				etRepairInfo();
			}
		});

		listView.setOnLoadMoreListener(new PullToRefreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// PageNo is advanced before the request goes out and is rolled back on a network
				// error, so a failed load-more asks for the same page on the next try.
				PageNo++;
				etRepairInfo();
			}
		});

		etRepairInfo();
		// Marks the repair-info footer button as the current screen by swapping its drawable and
		// giving it focus; the second findViewById returns the same view.
		ImageButton baoyangxinxi= (ImageButton) findViewById(R.id.weixiuxinxi);
		baoyangxinxi.setBackgroundResource(R.drawable.ic_footer4_);
    	baoyangxinxi= (ImageButton) findViewById(R.id.weixiuxinxi);
    	baoyangxinxi.setFocusable(true);
    	baoyangxinxi.setFocusableInTouchMode(true);
    	baoyangxinxi.requestFocus();
	}

	/**
	 * One-based page index, set at construction before onCreate runs, so the first load asks for
	 * page 1.
	 */
	int PageNo = 1;

	/**
	 * 加载维修信息列表
	 */
	public void etRepairInfo() {
		// Progress is dismissed in both onSuccess and onError.
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("Command", "GetRepairInfo");
		params.put("IBNumber", IBNumber);
		params.put("PageNo", String.valueOf(PageNo));
		// The page size of 10 must match the "fewer than 10 rows" check in the success handler,
		// which decides whether more pages exist.
		params.put("PageSize", "10");
		params.put("UserName", Constants.USER_NAME);
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);
		final ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
		ZyHttp.post(this, request, new ZyResponse() {
			@Override
			public void onSuccess(String response) {
				dismissProgress();
				Log.v("response", response);
				// This runs before parsing, so the refresh indicator stops even when the JSON is
				// malformed.
				listView.onRefreshComplete();
				try {
					JSONObject json = new JSONObject(response);
					// getString throws JSONException if "error" is missing, and the catch below
					// handles it; only the exact value "ok" counts as success.
					if (json.getString("error") != null && json.getString("error").equals("ok")) {
						JSONObject result = json.getJSONObject("result");
						JSONArray list = result.getJSONArray("rows");
						// On page 1 the list is replaced. For example, a pull-to-refresh after
						// three pages (30 rows) clears those rows and loads 10 new ones.
						if (PageNo == 1) {
							infoList.clear();
							adapter.notifyDataSetChanged();
						}
						for (int i = 0; i < list.length(); i++) {
							H0104Info info = new H0104Info();
							// A row missing any of these keys throws JSONException, which ends the
							// loop at that row.
							info.setId(list.getJSONObject(i).getString("Id"));
							info.setRepairDate(list.getJSONObject(i).getString("RepairDate"));
							info.setFaultDescription(list.getJSONObject(i).getString("FaultDescription"));
							info.setRepairEndDate(list.getJSONObject(i).getString("RepairEndDate"));
							info.setMaintenDate(list.getJSONObject(i).getString("MaintenDate"));
							infoList.add(info);
						}
						// Example: a page of 7 rows is shorter than PageSize and hides the
						// load-more footer; a page of exactly 10 shows it, even if the next page
						// turns out to be empty.
						if (list.length() < 10)
							listView.hideFooterView();
						else
							listView.showFooterView();
						adapter.notifyDataSetChanged();
					} else {
						Toast.makeText(H0104Activity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(String response) {
				dismissProgress();
				// Undoes the increment made by onLoadMore so the same page is asked for again; the
				// guard keeps PageNo at 1 or above.
				if (PageNo > 1) PageNo--;
				listView.onRefreshComplete();
				Toast.makeText(H0104Activity.this, "无法连接到服务器", Toast.LENGTH_SHORT).show();
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Every target screen receives the same IBNumber, so it queries the same device.
		Intent intent = new Intent();
		intent.putExtra("IBNumber", IBNumber);
		switch (v.getId()) {
		case R.id.shebeizhaopian:
			intent.setClass(this, H0101Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			// Finishing after the start makes the detail screens replace each other rather than
			// stack, so Back on the new screen does not return here.
			finish();
			break;
		case R.id.peijianxinxi:// 配件信息
			intent.setClass(this, H0102Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.haocaixinxi: // 耗材信息
			intent.setClass(this, H0103Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		// This screen's own id starts a fresh instance, which loads from page 1 again.
		case R.id.weixiuxinxi: // 维修信息
			intent.setClass(this, H0104Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.baoyangxinxi: // 保养信息
			intent.setClass(this, H0105Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.xunjianjilu: // 巡检记录
			// Case ids do not follow class numbering: the inspection-record button opens
			// H0109Activity, and the metering button below opens H0106Activity.
			intent.setClass(this, H0109Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.jiliangxinxi: // 计量信息
			intent.setClass(this, H0106Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.zhejiuxinxi: // 折旧信息
			intent.setClass(this, H0107Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.yinglixinxi: // 盈利信息
			intent.setClass(this, H0108Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Uses the reverse of the fade/hold pair used for forward navigation.
		overridePendingTransition(R.anim.hold, R.anim.fade);
		finish();
	}
}
