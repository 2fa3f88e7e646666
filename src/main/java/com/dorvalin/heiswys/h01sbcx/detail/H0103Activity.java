/*
 * Shows a paged list of consumable rows for the equipment named by the IBNumber extra, and links
 * to the sibling detail screens. onCreate wires a PullToRefreshListView to an H0103Adapter sharing
 * infoList, and getEquConsumables requests a page and appends or replaces rows in that list.
 * PageNo is the common cursor: refresh sets it to 1, load-more raises it, and every failed or
 * unreadable reply lowers it again. onClick opens another screen with the same IBNumber and
 * finishes this one.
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

public class H0103Activity extends BaseActivity implements View.OnClickListener {
	/**
	 * Equipment key taken from the starting Intent, null when the extra is missing; it goes into
	 * every request and every Intent built in onClick.
	 */
	private String IBNumber;
	/**
	 * Page cursor starting at 1, changed by both list listeners and by the callbacks, which read
	 * whatever value it holds when the reply arrives.
	 */
	int PageNo = 1;
	private PullToRefreshListView listView;
	private H0103Adapter adapter;
	
	/**
	 * List created here and shared by reference with the adapter; only this activity adds or
	 * clears rows, then calls notifyDataSetChanged.
	 */
	private List<H0103Info> infoList;
	/**
	 * Injection sends clicks from these buttons to onClick.
	 */
	@ZyInjector(id = R.id.shebeizhaopian, click = "onClick")
	private ImageButton shebeizhaopian;
	@ZyInjector(id = R.id.baoyangxinxi, click = "onClick")
	private ImageButton baoyangxinxi;
	@ZyInjector(id = R.id.peijianxinxi, click = "onClick")
	private ImageButton peijianxinxi;
	@ZyInjector(id = R.id.jiliangxinxi, click = "onClick")
	private ImageButton jiliangxinxi;
	@ZyInjector(id = R.id.weixiuxinxi, click = "onClick")
	private ImageButton weixiuxinxi;
	@ZyInjector(id = R.id.yinglixinxi, click = "onClick")
	private ImageButton yinglixinxi;
	@ZyInjector(id = R.id.zhejiuxinxi, click = "onClick")
	private ImageButton zhejiuxinxi;
	@ZyInjector(id = R.id.xunjianjilu, click = "onClick")
	private ImageButton xunjianjilu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h01sbcx_03haocaixinxi);
		setHeader("耗材信息", true);
		IBNumber = getIntent().getStringExtra("IBNumber");
		listView = (PullToRefreshListView)findViewById(R.id.listView);

		// Created before the adapter so its first count is zero instead of a null list.
		infoList = new ArrayList<H0103Info>();
		adapter = new H0103Adapter(this, infoList);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh resets the cursor so the success path clears old rows before adding the
				// new first page.
				PageNo = 1;
				getEquConsumables();
			}
		});
		listView.setOnLoadMoreListener(new PullToRefreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Advanced before the request; a failed request steps it back so the page is
				// requested again on the next load-more.
				PageNo++;
				getEquConsumables();
			}
		});
		// First load happens right away with PageNo still 1.
		getEquConsumables();

		((ImageButton)findViewById(R.id.haocaixinxi)).setBackgroundResource(R.drawable.ic_footer3_);

		ImageButton ib=(ImageButton)findViewById(R.id.haocaixinxi);
        ib.setFocusable(true);
		ib.setFocusableInTouchMode(true);
		ib.requestFocus();
	}
	
	/**
	 * Sends the GetEquConsumables command for page PageNo with 10 rows per page plus account
	 * fields from Constants; the callback updates infoList, the footer and PageNo, and both
	 * callbacks dismiss the progress indicator shown here.
	 */
	public void getEquConsumables(){
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("Command", "GetEquConsumables");
		params.put("IBNumber",IBNumber );
		params.put("PageNo",String.valueOf(PageNo));
		params.put("PageSize","10");
		params.put("UserName", Constants.USER_NAME);
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber",
				Constants.HospitalNumber);
		params.put("RoleID",
				Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);
		ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
		ZyHttp.post(this,request,new ZyResponse() {

			@Override
			public void onSuccess(String response) {
				dismissProgress();				
				Log.v("response", response);
				// Pull-to-refresh is ended before parsing so a bad reply cannot leave it spinning.
				listView.onRefreshComplete();
				try {
					JSONObject json = new JSONObject(response);
					// Success needs error to equal ok; if the field is missing, org.json throws
					// JSONException and the catch below runs.
					if(json.getString("error") != null
							&& json.getString("error").equals("ok"))
					{
						JSONArray list = json.getJSONObject("result").getJSONArray("rows");
						// Page 1 replaces old rows; any later page is appended.
						if(PageNo == 1)
						{
							infoList.clear();
						adapter.notifyDataSetChanged();
						}
						// Each row needs Id, ConsumableName, ConsumableNo and Qty; a missing key
						// throws mid-loop with the earlier rows of this page already added.
						for(int i = 0; i < list.length(); i++)
						{
							H0103Info item = new H0103Info();
							item.setId(list.getJSONObject(i).getString("Id"));
							item.setConsumableName(list.getJSONObject(i).getString("ConsumableName"));
							item.setConsumableNo(list.getJSONObject(i).getString("ConsumableNo"));
							item.setQty(list.getJSONObject(i).getString("Qty"));
							infoList.add(item);
						}			
						// Fewer than 10 rows means no more pages: for example, page 2 returning 3
						// rows adds them and hides the footer, while exactly 10 keeps it visible
						// for another load-more.
						if(list.length() < 10)
						{
							listView.hideFooterView();
						}
						else
						{
							listView.showFooterView();
						}
						(adapter).notifyDataSetChanged();
					}
					else
					{
						Toast.makeText(H0103Activity.this, json.getString("message"), Toast.LENGTH_SHORT)
						.show();
						// Steps back the load-more increment after the server's message is shown;
						// page 1 stays at 1.
						if (PageNo > 1) PageNo--;
					}
					
					
				} catch (JSONException e) {
					// Unparseable replies also roll the page back, so the same page is requested
					// again.
					if (PageNo > 1) PageNo--;
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(String response) {
				dismissProgress();	
				listView.onRefreshComplete();
				// Connection failure, e.g. a load-more that moved PageNo from 2 to 3, puts it back
				// to 2.
				if (PageNo > 1) PageNo--;
				Toast.makeText(H0103Activity.this, "无法连接到服务器", Toast.LENGTH_SHORT)
				.show();				
			}
		});
	}
	/**
	 * Each case sends the shared IBNumber, starts the target screen with fade and hold animations,
	 * and finishes this one so the screens replace each other.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("IBNumber", IBNumber);
		// Ids with no case reach default and nothing happens.
		switch (v.getId()) {
		case R.id.shebeizhaopian:
			intent.setClass(H0103Activity.this, H0101Activity.class);
			baseStartActivity(intent);
			this.overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.peijianxinxi:
			intent.setClass(H0103Activity.this, H0102Activity.class);
			baseStartActivity(intent);
			this.overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.haocaixinxi:
			intent.setClass(H0103Activity.this, H0103Activity.class);
			baseStartActivity(intent);
			this.overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.weixiuxinxi:
			intent.setClass(H0103Activity.this, H0104Activity.class);
			baseStartActivity(intent);
			this.overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.baoyangxinxi:
			intent.setClass(H0103Activity.this, H0105Activity.class);
			baseStartActivity(intent);
			this.overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.xunjianjilu:
			intent.setClass(H0103Activity.this, H0109Activity.class);
			baseStartActivity(intent);
			this.overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.jiliangxinxi:
			intent.setClass(H0103Activity.this, H0106Activity.class);
			baseStartActivity(intent);
			this.overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.zhejiuxinxi:
			intent.setClass(H0103Activity.this, H0107Activity.class);
			baseStartActivity(intent);
			this.overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.yinglixinxi:
			intent.setClass(H0103Activity.this, H0108Activity.class);
			baseStartActivity(intent);
			this.overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Back does not call super; it applies the reversed animation pair and finishes.
	 */
	@Override
	public void onBackPressed() {
		  this.overridePendingTransition(R.anim.hold, R.anim.fade);
		  finish();
	}
}
