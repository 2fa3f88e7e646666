/*
 * Lists the yearly profit rows of one piece of equipment, keyed by the IBNumber Intent extra, ten
 * rows per page in a pull-to-refresh list. PageNo is shared state: pull-to-refresh sets it to 1,
 * load-more raises it, and etRepairInfo sends it and checks it again when the reply arrives to
 * decide whether to clear the list. Parsed rows go into infoList, the same list object
 * H0108Adapter was given, so adding to it and calling notifyDataSetChanged updates the screen.
 * Footer buttons switch to the sibling detail screens.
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

/*
 * 盈利信息
 */
public class H0108Activity extends BaseActivity implements View.OnClickListener{

	@ZyInjector(click = "onClick", id = R.id.shebeizhaopian)
	private ImageButton shebeizhaopian; // 设备照片
	@ZyInjector(click = "onClick", id = R.id.peijianxinxi)
	private ImageButton peijianxinxi;// 配件信息
	@ZyInjector(click = "onClick", id = R.id.haocaixinxi)
	private ImageButton haocaixinxi;// 耗材信息
	@ZyInjector(click = "onClick", id = R.id.weixiuxinxi)
	private ImageButton weixiuxinxi;// 维修信息
	@ZyInjector(click = "onClick", id = R.id.baoyangxinxi)
	private ImageButton baoyangxinxi;// 保养信息
	@ZyInjector(click = "onClick", id = R.id.xunjianjilu)
	private ImageButton xunjianjilu;// 巡检记录
	@ZyInjector(click = "onClick", id = R.id.jiliangxinxi)
	private ImageButton jiliangxinxi;// 计量信息
	@ZyInjector(click = "onClick", id = R.id.zhejiuxinxi)
	private ImageButton zhejiuxinxi; // 折旧信息
	private H0108Adapter adapter;
	private List<H0108Info> infoList;
	private PullToRefreshListView listView;
	private String IBNumber;
	/**
	 * Page to request, starting at 1; when a reply arrives with PageNo at 1 it replaces the list
	 * instead of appending.
	 */
	int PageNo = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h01sbcx_08yinglixinxi);
		setHeader("盈利信息", true);
		IBNumber = getIntent().getStringExtra("IBNumber");
		listView = (PullToRefreshListView)findViewById(R.id.listView);
		// The adapter keeps this very list object, so infoList must be changed in place and never
		// reassigned.
		infoList = new ArrayList<H0108Info>();
		adapter = new H0108Adapter(H0108Activity.this,infoList);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// Back to page 1 so the reply clears the old rows before the first page is
						// added.
						PageNo = 1;
						etRepairInfo();
					}
				});

		listView.setOnLoadMoreListener(new PullToRefreshListView.OnLoadMoreListener() {

					@Override
					public void onLoadMore() {
						// The page is advanced before the request; a request that fails on the
						// network steps it back, so a retry asks for the same page.
						PageNo += 1;
						etRepairInfo();
					}
				});
		// Initial load; PageNo already starts at 1, so this fetches the first page.
		etRepairInfo();
		// 当前菜单获得焦点
		ImageButton footer = (ImageButton) findViewById(R.id.yinglixinxi);
		footer.setBackgroundResource(R.drawable.ic_footer8_);
		ImageButton footer2 = (ImageButton) findViewById(R.id.yinglixinxi);
		footer2.setFocusable(true);
		footer2.setFocusableInTouchMode(true);
		footer2.requestFocus();
	}

	/**
	 * Builds the EquProfit request with the current page and a fixed page size of 10, which the
	 * row-count check in onSuccess relies on; progress is shown here and dismissed in both
	 * callbacks.
	 */
	public void etRepairInfo() {
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("Command", "EquProfit");
		params.put("IBNumber", IBNumber);
		params.put("PageNo", PageNo+"");
		params.put("PageSize", "10");
		params.put("UserName", Constants.USER_NAME);
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);
		
		ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
		ZyHttp.post(this, request, new ZyResponse() {
			@Override
			public void onSuccess(final String response) {
				dismissProgress();
				Log.v("response", response);
				// Stopping the refresh indicator before parsing ends it even when the reply fails
				// to parse or reports an error.
				listView.onRefreshComplete();
				try {
					JSONObject json = new JSONObject(response);
					if (json.getString("error") != null
							&& json.getString("error").equals("ok")) {
						// Rows sit under result.rows; a missing key throws JSONException and the
						// list stays as it was.
						JSONArray list = json.getJSONObject("result").getJSONArray("rows");
						// Page 1 replaces the list, later pages append to it.
						if(PageNo == 1) {
							infoList.clear();
							adapter.notifyDataSetChanged();
						}
						// Each row's four fields are copied as strings; a row missing any of them
						// throws and ends the loop, and the rows added before it stay in infoList.
						for (int i = 0; i < list.length(); i++) {
							H0108Info info = new H0108Info();
							info.setId(list.getJSONObject(i).getString("Id"));
							info.setUseYear(list.getJSONObject(i).getString("UseYear"));
							info.setUseMoney(list.getJSONObject(i).getString("UseMoney"));
							info.setUseNum(list.getJSONObject(i).getString("UseNum"));
							infoList.add(info);
						}
						// A page shorter than 10 rows is taken as the last and hides the load-more
						// footer: 23 rows arrive as 10, 10 and 3, so the footer stays after pages
						// 1 and 2 and goes after page 3, while 20 rows keep it until an empty page
						// 3 hides it.
						if(list.length() < 10 ) listView.hideFooterView();
						else {
							listView.showFooterView();
						}
						adapter.notifyDataSetChanged();
					} else {
						Toast.makeText(H0108Activity.this, json.getString("message"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onError(String error) {
				dismissProgress();
				listView.onRefreshComplete();
				// Only a load-more is stepped back, so page 1 never drops to 0; a failed request
				// for page 3 leaves PageNo at 2.
				if (PageNo > 1) {
					PageNo -= 1;
				}
				Toast.makeText(H0108Activity.this, "无法连接到服务器",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each branch forwards IBNumber, opens the matching detail screen with the fade/hold
		// transition and finishes this one; the yinglixinxi case relaunches this screen from page
		// 1.
		Intent intent = new Intent();
		intent.putExtra("IBNumber", IBNumber);
		switch(v.getId()){
		case R.id.shebeizhaopian:
			intent.setClass(this, H0101Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			this.finish();
			break;
		case R.id.peijianxinxi:
			intent.setClass(this, H0102Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			this.finish();
			break;
		case R.id.haocaixinxi:
			intent.setClass(this, H0103Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			this.finish();
			break;
		case R.id.weixiuxinxi:
			intent.setClass(this, H0104Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			this.finish();
			break;
		case R.id.baoyangxinxi:
			intent.setClass(this, H0105Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			this.finish();
			break;
		case R.id.xunjianjilu:
			intent.setClass(this, H0109Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			this.finish();
			break;
		case R.id.jiliangxinxi:
			intent.setClass(this, H0106Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			this.finish();
			break;
		case R.id.zhejiuxinxi:
			intent.setClass(this, H0107Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			this.finish();
			break;
		case R.id.yinglixinxi:
			intent.setClass(this, H0108Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			this.finish();
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// The transition is set before finish and super.onBackPressed is not called, so closing
		// plays hold behind and fade on this screen.
		overridePendingTransition(
				R.anim.hold, R.anim.fade);
		finish();
	}
}
