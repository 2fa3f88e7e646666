/*
 * Shows a paged list of part rows for the equipment whose IBNumber arrives in the launching
 * Intent, and links to the sibling detail screens. onCreate binds a PullToRefreshListView to an
 * H0102Adapter that shares infoList with this activity, then getEquPart fetches a page and fills
 * that list. PageNo is the shared cursor: pull-to-refresh resets it to 1, load-more advances it,
 * and each failure path steps it back. The footer buttons open another screen with the same
 * IBNumber and finish this one.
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

public class H0102Activity extends BaseActivity implements View.OnClickListener {
	/**
	 * Equipment key read from the launching Intent; it is sent with every request and passed on to
	 * every screen onClick opens, and it is null if the extra is absent.
	 */
	private String IBNumber;
	/**
	 * One-based page cursor shared by the refresh and load-more listeners and read again inside
	 * the response callbacks, so those callbacks use its value at the moment the reply arrives.
	 */
	int PageNo = 1;
	private PullToRefreshListView listView;
	private H0102Adapter adapter;
	
	/**
	 * Backing list owned here and handed to the adapter by reference; only this activity changes
	 * it, and each change is followed by notifyDataSetChanged.
	 */
	private List<H0102Info> infoList;
	/**
	 * Each injected button sends its click to onClick, which opens the matching sibling screen.
	 */
	@ZyInjector(id = R.id.shebeizhaopian, click = "onClick")
	private ImageButton shebeizhaopian;
	@ZyInjector(id = R.id.baoyangxinxi, click = "onClick")
	private ImageButton baoyangxinxi;
	@ZyInjector(id = R.id.haocaixinxi, click = "onClick")
	private ImageButton haocaixinxi;
	@ZyInjector(id = R.id.jiliangxinxi, click = "onClick")
	private ImageButton jiliangxinxi;
	@ZyInjector(id = R.id.yinglixinxi, click = "onClick")
	private ImageButton yinglixinxi;
	@ZyInjector(id = R.id.weixiuxinxi, click = "onClick")
	private ImageButton weixiuxinxi;
	@ZyInjector(id = R.id.zhejiuxinxi, click = "onClick")
	private ImageButton zhejiuxinxi;
	@ZyInjector(id = R.id.xunjianjilu, click = "onClick")
	private ImageButton xunjianjilu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h01sbcx_02peijianxinxi);
		setHeader("配件信息", true);
		IBNumber = getIntent().getStringExtra("IBNumber");
		listView = (PullToRefreshListView)findViewById(R.id.listView);

		// Created empty before the first request so the adapter starts with a count of zero rather
		// than a null list.
		infoList = new ArrayList<H0102Info>();
		adapter = new H0102Adapter(this, infoList);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh always restarts from page 1, which makes the success path clear the
				// list before adding rows.
				PageNo = 1;
				getEquPart();
			}
		});
		listView.setOnLoadMoreListener(new PullToRefreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Incremented before the request; a failed request steps it back so the next
				// load-more asks for that page again.
				PageNo++;
				getEquPart();
			}
		});
		// Loads page 1 at once, before any pull gesture.
		getEquPart();

		((ImageButton)findViewById(R.id.peijianxinxi)).setBackgroundResource(R.drawable.ic_footer2_);

		ImageButton ib=(ImageButton)findViewById(R.id.peijianxinxi);
        ib.setFocusable(true);
		ib.setFocusableInTouchMode(true);
		ib.requestFocus();
	}
	
	/**
	 * Posts one page request with PageSize 10 and the account fields from Constants; the callback
	 * parses the reply and updates infoList, the footer and PageNo. The progress indicator shown
	 * here is dismissed in both callbacks.
	 */
	public void getEquPart(){
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("Command", "GetEquPart");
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
				// Ends the pull-to-refresh state before parsing, so it is cleared even when the
				// JSON is malformed.
				listView.onRefreshComplete();
				try {
					JSONObject json = new JSONObject(response);
					// Only an error field equal to ok counts as success; org.json throws
					// JSONException when the field is absent, which lands in the catch below.
					if(json.getString("error") != null
							&& json.getString("error").equals("ok"))
					{
						JSONArray list = json.getJSONObject("result").getJSONArray("rows");
						// Page 1 replaces the list; later pages append to it.
						if(PageNo == 1)
						{
							infoList.clear();
						adapter.notifyDataSetChanged();
						}
						// Each row must carry Id, PartName, PartNo and Qty; a missing key throws
						// part-way, leaving earlier rows of this page already added.
						for(int i = 0; i < list.length(); i++)
						{
							H0102Info item = new H0102Info();
							item.setId(list.getJSONObject(i).getString("Id"));
							item.setPartName(list.getJSONObject(i).getString("PartName"));
							item.setPartNo(list.getJSONObject(i).getString("PartNo"));
							item.setQty(list.getJSONObject(i).getString("Qty"));
							infoList.add(item);
						}			
						// A short page marks the end: with PageNo 4 and 7 rows, the rows are
						// appended and the footer hidden; a full page of exactly 10 keeps the
						// footer, and the next load-more may return 0 rows and hide it then.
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
						// Undoes the load-more increment so the same page is requested next time;
						// PageNo never drops below 1.
						if (PageNo > 1) PageNo--;
						Toast.makeText(H0102Activity.this, json.getString("message"), Toast.LENGTH_SHORT)
						.show();
					}
					
					
				} catch (JSONException e) {
					// Malformed JSON is handled like a refused request for paging: the page number
					// goes back one.
					if (PageNo > 1) PageNo--;
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(String response) {
				// For example, a load-more from page 3 to 4 that cannot reach the server leaves
				// PageNo at 3 again.
				if (PageNo > 1) PageNo--;
				dismissProgress();	
				listView.onRefreshComplete();
				Toast.makeText(H0102Activity.this, "无法连接到服务器", Toast.LENGTH_SHORT)
				.show();				
			}
		});
	}
	/**
	 * Every branch passes the same IBNumber, starts the target screen, applies the fade and hold
	 * animations, and finishes this screen, so screens replace one another instead of piling up.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("IBNumber", IBNumber);
		// An id with no matching case goes to default and does nothing.
		switch (v.getId()) {
		case R.id.shebeizhaopian:
			intent.setClass(H0102Activity.this, H0101Activity.class);
			baseStartActivity(intent);
			this.overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.peijianxinxi:
			intent.setClass(H0102Activity.this, H0102Activity.class);
			baseStartActivity(intent);
			this.overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.haocaixinxi:
			intent.setClass(H0102Activity.this, H0103Activity.class);
			baseStartActivity(intent);
			this.overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.weixiuxinxi:
			intent.setClass(H0102Activity.this, H0104Activity.class);
			baseStartActivity(intent);
			this.overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.baoyangxinxi:
			intent.setClass(H0102Activity.this, H0105Activity.class);
			baseStartActivity(intent);
			this.overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.xunjianjilu:
			intent.setClass(H0102Activity.this, H0109Activity.class);
			baseStartActivity(intent);
			this.overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.jiliangxinxi:
			intent.setClass(H0102Activity.this, H0106Activity.class);
			baseStartActivity(intent);
			this.overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.zhejiuxinxi:
			intent.setClass(H0102Activity.this, H0107Activity.class);
			baseStartActivity(intent);
			this.overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.yinglixinxi:
			intent.setClass(H0102Activity.this, H0108Activity.class);
			baseStartActivity(intent);
			this.overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Back skips super and finishes directly, using the animation pair in the reverse order from
	 * onClick.
	 */
	@Override
	public void onBackPressed() {
		  this.overridePendingTransition(R.anim.hold, R.anim.fade);
		  finish();
	}
}
