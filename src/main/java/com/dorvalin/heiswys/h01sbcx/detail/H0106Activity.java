/*
 * Shows a paged list of records fetched from the app server for the device whose IBNumber arrives
 * in the launching Intent, and opens a detail screen for a tapped row. onCreate connects the
 * pull-to-refresh list to an adapter that shares the infoList instance, then requests page 1. A
 * refresh resets PageNo to 1, and a load-more increments it, before each etRepairInfo call. The
 * response callbacks either append parsed rows to infoList or, when PageNo is 1, replace them, and
 * they roll PageNo back on failure. Footer buttons switch to sibling screens, carrying IBNumber
 * and finishing this one.
 */
package com.dorvalin.heiswys.h01sbcx.detail;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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

public class H0106Activity extends BaseActivity implements View.OnClickListener {
	/**
	 * Footer buttons bound by layout id, each naming onClick as its click handler; the
	 * jiliangxinxi button has no field here and is looked up in onCreate instead.
	 */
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
	@ZyInjector(id = R.id.xunjianjilu, click = "onClick")
	private ImageButton xunjianjilu;
	@ZyInjector(id = R.id.zhejiuxinxi, click = "onClick")
	private ImageButton zhejiuxinxi;
	@ZyInjector(id = R.id.yinglixinxi, click = "onClick")
	private ImageButton yinglixinxi;

	private PullToRefreshListView listView;
	/**
	 * Device number from the launching Intent; it is sent with every request and forwarded by each
	 * footer button.
	 */
	private String IBNumber;

	/**
	 * The adapter holds this same list object, so the screen picks up rows cleared or appended
	 * here once notifyDataSetChanged is called.
	 */
	private H0106Adapter adapter;
	private List<H0106Info> infoList;
	/**
	 * One-based page index shared by the refresh and load-more listeners and the response
	 * callbacks; it names the page the latest request asked for.
	 */
	int PageNo = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h01sbcx_06jiliangxinxi);
		setHeader("计量信息", true);
		IBNumber = getIntent().getStringExtra("IBNumber");
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		infoList = new ArrayList<H0106Info>();
		adapter = new H0106Adapter(this, infoList);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Going back to page 1 makes the success callback clear the list before adding
				// rows, so a refresh replaces rows rather than appending them.
				PageNo = 1;
				etRepairInfo();
			}
		});

		listView.setOnLoadMoreListener(new PullToRefreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Advanced before the response arrives; a failed request steps it back, so the
				// next load-more asks for that page again.
				PageNo++;
				etRepairInfo();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the list's header row takes position 0
				position -= 1;
				Intent intent = new Intent();
				intent.setClass(H0106Activity.this, H0106JiliangActivity.class);
				// Every row field except Id is forwarded as a String extra; H0106JiliangActivity
				// reads all ten keys back by these names.
				intent.putExtra("Specification", infoList.get(position).getSpecification());
				intent.putExtra("CheckTime", infoList.get(position).getCheckTime());
				intent.putExtra("BookSn", infoList.get(position).getBookSn());
				intent.putExtra("Result", infoList.get(position).getResult());
				intent.putExtra("FactoryName", infoList.get(position).getFactoryName());
				intent.putExtra("IBNumber", infoList.get(position).getIBNumber());
				intent.putExtra("Money", infoList.get(position).getMoney());
				intent.putExtra("EquName", infoList.get(position).getEquName());
				intent.putExtra("DeptName", infoList.get(position).getDeptName());
				intent.putExtra("Tester", infoList.get(position).getTester());
				baseStartActivity(intent);
				overridePendingTransition(R.anim.fade, R.anim.hold);
			}
		});
		// First load; PageNo is still 1 here.
		etRepairInfo();

		// Marks this screen's own footer tab with the selected icon and gives it focus.
		ImageButton jiliangxinxi = (ImageButton) findViewById(R.id.jiliangxinxi);
		jiliangxinxi.setBackgroundResource(R.drawable.ic_footer6_);
		ImageButton shebeizhaopian = (ImageButton) findViewById(R.id.jiliangxinxi);
		shebeizhaopian.setFocusable(true);
		shebeizhaopian.setFocusableInTouchMode(true);
		shebeizhaopian.requestFocus();
	}

	/**
	 * Posts one page request and lets the callbacks update infoList, PageNo and the footer, so
	 * callers set PageNo first. PageSize is fixed at 10, the same number the success path compares
	 * against to decide whether another page may exist.
	 */
	public void etRepairInfo() {
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("Command", "EquCheck");
		params.put("IBNumber", IBNumber);
		params.put("PageNo", PageNo + "");
		params.put("PageSize", "10");
		params.put("UserName", Constants.USER_NAME);
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);

		ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
		SaveParam2File(Constants.getAppUrl(), params);
		ZyHttp.post(this, request, new ZyResponse() {

			@Override
			public void onSuccess(String response) {
				dismissProgress();
				Log.v("response", response);
				// Ends the refresh indicator before parsing, so it stops even when the body fails
				// to parse.
				listView.onRefreshComplete();
				try {
					JSONObject json = new JSONObject(response);
					// Row data is read only when the error field equals ok; getString throws
					// JSONException if the key is absent, which lands in the catch below.
					if (json.getString("error") != null && json.getString("error").equals("ok")) {

						JSONArray list = json.getJSONObject("result").getJSONArray("rows");
						// Only a first-page response clears the list; later pages are appended
						// after the rows already shown.
						if (PageNo == 1) {
							infoList.clear();
							adapter.notifyDataSetChanged();
						}
						// Each row needs all eleven keys, because org.json getString throws on a
						// missing key; rows added before that one stay in infoList.
						for (int i = 0; i < list.length(); i++) {
							H0106Info info = new H0106Info();
							info.setSpecification(list.getJSONObject(i).getString("Specification"));
							info.setCheckTime(list.getJSONObject(i).getString("CheckTime"));
							info.setBookSn(list.getJSONObject(i).getString("BookSn"));
							info.setResult(list.getJSONObject(i).getString("Result"));
							info.setFactoryName(list.getJSONObject(i).getString("FactoryName"));
							info.setId(list.getJSONObject(i).getString("Id"));
							info.setIBNumber(list.getJSONObject(i).getString("IBNumber"));
							info.setMoney(list.getJSONObject(i).getString("Money"));
							info.setEquName(list.getJSONObject(i).getString("EquName"));
							info.setDeptName(list.getJSONObject(i).getString("DeptName"));
							info.setTester(list.getJSONObject(i).getString("Tester"));
							infoList.add(info);
						}
						// A short page means there is no more data. For example, a page of 4 rows
						// hides the load-more footer, while a full page of 10 keeps it even if it
						// was the last, and the next load-more then returns 0 rows and hides it.
						if (list.length() < 10) {
							listView.hideFooterView();
						} else {
							listView.showFooterView();
						}
						adapter.notifyDataSetChanged();
					} else {
						// On a server error the list keeps its old rows and PageNo is rolled back.
						if (PageNo > 1) PageNo--;
						Toast.makeText(H0106Activity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A parse failure is only printed; no toast is shown.
					e.printStackTrace();
				}
			}

			@Override
			public void onError(String err) {
				dismissProgress();
				// Steps a failed load-more back, so PageNo 3 becomes 2. A failed page 1 stays at
				// 1, and the old rows remain.
				if (PageNo > 1) PageNo--;
				listView.onRefreshComplete();
				Toast.makeText(H0106Activity.this, "无法连接到服务器", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("IBNumber", IBNumber);
		switch (v.getId()) {
		case R.id.shebeizhaopian:
			intent.setClass(H0106Activity.this, H0101Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.peijianxinxi:
			intent.setClass(H0106Activity.this, H0102Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.haocaixinxi:
			intent.setClass(H0106Activity.this, H0103Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.weixiuxinxi:
			intent.setClass(H0106Activity.this, H0104Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.baoyangxinxi:
			intent.setClass(H0106Activity.this, H0105Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.xunjianjilu:
			intent.setClass(H0106Activity.this, H0109Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.jiliangxinxi:
			intent.setClass(H0106Activity.this, H0106Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.zhejiuxinxi:
			intent.setClass(H0106Activity.this, H0107Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.yinglixinxi:
			intent.setClass(H0106Activity.this, H0108Activity.class);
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
		// Uses the reversed animation pair of forward navigation and finishes directly without
		// calling super.
		overridePendingTransition(R.anim.hold, R.anim.fade);
		finish();
	}
}
