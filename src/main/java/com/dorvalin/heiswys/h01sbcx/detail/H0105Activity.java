/*
 * Lists one device's maintenance records page by page, using the same request, paging and
 * footer-navigation pattern as the repair screen but with the EquMaintenance command. The device
 * is named by the "IBNumber" intent extra, and each row is parsed into an H0105Info in the
 * adapter's shared list. PageNo is shared by the refresh and load-more listeners and both
 * callbacks. Besides network errors, a server reply whose "error" is not "ok" also rolls back an
 * advanced page.
 */
package com.dorvalin.heiswys.h01sbcx.detail;

import android.content.Intent;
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

public class H0105Activity extends BaseActivity implements View.OnClickListener {
	@ZyInjector(id = R.id.shebeizhaopian, click = "onClick")
	private ImageButton shebeizhaopian;// 设备照片
	@ZyInjector(id = R.id.peijianxinxi, click = "onClick")
	private ImageButton peijianxinxi;// 配件信息
	@ZyInjector(id = R.id.haocaixinxi, click = "onClick")
	private ImageButton haocaixinxi;// 耗材信息
	@ZyInjector(id = R.id.weixiuxinxi, click = "onClick")
	private ImageButton weixiuxinxi;// 维修信息
	@ZyInjector(id = R.id.jiliangxinxi, click = "onClick")
	private ImageButton jiliangxinxi;// 计量信息
	@ZyInjector(id = R.id.xunjianjilu, click = "onClick")
	private ImageButton xunjianjilu;// 巡检记录
	@ZyInjector(id = R.id.zhejiuxinxi, click = "onClick")
	private ImageButton zhejiuxinxi;// 折旧信息
	@ZyInjector(id = R.id.yinglixinxi, click = "onClick")
	private ImageButton yinglixinxi;// 盈利信息
	private List<H0105Info> infoList;
	private H0105Adapter adapter;
	private String IBNumber;
	private PullToRefreshListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// No theme is set here, so the screen keeps whatever theme applies before onCreate.
		setContentView(R.layout.activity_h01sbcx_05baoyangxinxi);
		setHeader("保养信息", true);
		// If the extra is missing this is null, and that value goes into every request.
		IBNumber=this.getIntent().getStringExtra("IBNumber");
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		infoList = new ArrayList<H0105Info>();
		adapter = new H0105Adapter(this, infoList);
		listView.setAdapter(adapter);

		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Page 1 makes the success handler clear the list before adding rows.
				PageNo = 1;
				etRepairInfo();
			}
		});

		listView.setOnLoadMoreListener(new PullToRefreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// PageNo advances before the request and is rolled back if the request fails,
				// so a failed load-more asks for the same page on the next try.
				PageNo++;
				etRepairInfo();
			}
		});

		etRepairInfo();
		// Marks the maintenance footer button as current by swapping its drawable and focusing it;
		// the second lookup returns the same view.
		ImageButton baoyangxinxi= (ImageButton) findViewById(R.id.baoyangxinxi);
		baoyangxinxi.setBackgroundResource(R.drawable.ic_footer5_);
    	baoyangxinxi= (ImageButton) findViewById(R.id.baoyangxinxi);
    	baoyangxinxi.setFocusable(true);
    	baoyangxinxi.setFocusableInTouchMode(true);
    	baoyangxinxi.requestFocus();
	}

	/**
	 * One-based page index, shared by the listeners and the callbacks.
	 */
	int PageNo = 1;

	/**
	 * 加载保养信息列表
	 */
	public void etRepairInfo() {
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("Command", "EquMaintenance");
		params.put("IBNumber", IBNumber);
		params.put("PageNo", String.valueOf(PageNo));
		// Must stay in step with the "fewer than 10 rows" footer check below.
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
				// Runs before parsing, so the indicator stops even when the JSON is malformed.
				listView.onRefreshComplete();
				try {
					JSONObject json = new JSONObject(response);
					if (json.getString("error") != null && json.getString("error").equals("ok")) {
						JSONObject result = json.getJSONObject("result");
						JSONArray list = result.getJSONArray("rows");
						// Page 1 replaces all rows; later pages append to the existing ones.
						if (PageNo == 1) {
							infoList.clear();
							adapter.notifyDataSetChanged();
						}
						for (int i = 0; i < list.length(); i++) {
							H0105Info info = new H0105Info();
							// The JSON keys are stored crosswise: ExeTime gets EquName, ExeContent
							// gets IsCompleted, and Executor gets ExeTime. The adapter shows them
							// in that order.
							info.setExeTime(list.getJSONObject(i).getString("EquName"));
							info.setExeContent(list.getJSONObject(i).getString("IsCompleted"));
							info.setExecutor(list.getJSONObject(i).getString("ExeTime"));
							infoList.add(info);
						}
						// A page shorter than 10 rows hides the load-more footer; a full page
						// shows it.
						if (list.length() < 10)
							listView.hideFooterView();
						else
							listView.showFooterView();
						adapter.notifyDataSetChanged();
					} else {
						// A rejected page is rolled back just like a network failure. For example,
						// load-more takes PageNo from 2 to 3, the server rejects page 3, and
						// PageNo returns to 2, so the next load-more asks for 3 again.
						if (PageNo > 1)
							PageNo--;
						Toast.makeText(H0105Activity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(String response) {
				dismissProgress();
				// The guard keeps PageNo at 1 or above, so a failed refresh leaves it at 1.
				if (PageNo > 1)
					PageNo--;
				listView.onRefreshComplete();
				Toast.makeText(H0105Activity.this, "无法连接到服务器", Toast.LENGTH_SHORT).show();
			}
		});

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Each target screen gets the same device number.
		intent.putExtra("IBNumber", IBNumber);
		switch (v.getId()) {
		case R.id.shebeizhaopian:
			intent.setClass(this, H0101Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			// Finishing here keeps only one detail screen on the back stack.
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
			// The inspection-record button opens H0109Activity; class numbers do not follow the
			// button order.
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
		// Reverses the forward transition's fade/hold pair.
		overridePendingTransition(R.anim.hold, R.anim.fade);
		finish();
	}
}
