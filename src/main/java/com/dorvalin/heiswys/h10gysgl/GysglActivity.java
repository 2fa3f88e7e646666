/*
 * Fetches supplier rows from the server in pages of ten and shows them in a pull-to-refresh list.
 * Pull-to-refresh, load-more and a search result from GysglQueryActivity each set pageNo (and for
 * search, name) and then call getSuppliers, which reads both fields. The success callback clears
 * gysList only when pageNo is 1 and otherwise appends, then notifies the adapter, which holds the
 * same list instance. Tapping a row opens GysglDetailActivity with that row's id, and a failed
 * request undoes a load-more page advance.
 */
package com.dorvalin.heiswys.h10gysgl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.view.PullToRefreshListView;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.heiswys.h10gysgl.adapter.GysInfoAdapter;
import com.dorvalin.heiswys.h10gysgl.info.GysInfo;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GysglActivity extends BaseActivity{

	private PullToRefreshListView listview;
	/**
	 * The adapter holds this same list instance, so the screen updates by changing this list and
	 * calling notifyDataSetChanged; reassigning the field would detach it from the adapter.
	 */
	private List<GysInfo> gysList;
	private GysInfoAdapter adapter;
	/**
	 * 1-based page index sent as PageNo: refresh and search reset it to 1, load-more increments
	 * it, and onError rolls back an increment.
	 */
	private int pageNo = 1;
	/**
	 * Supplier name filter sent as SupplierName; it starts empty and changes only when a search
	 * returns RESULT_OK.
	 */
	private String name = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h10gysgl);
		setHeader("供应商管理", true);
		
		Button btn_home = (Button)findViewById(R.id.btn_home);
		btn_home.setBackgroundResource(R.drawable.search);
		btn_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GysglActivity.this,GysglQueryActivity.class);
				// Request code 0 is never checked in onActivityResult, so any RESULT_OK return is
				// treated as a search.
				startActivityForResult(intent, 0);
			}
		});
		
		listview = (PullToRefreshListView) findViewById(R.id.listview);
		
		gysList = new ArrayList<GysInfo>();
		adapter = new GysInfoAdapter(this, gysList);
		listview.setAdapter(adapter);
		

		listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Resetting to page 1 makes the success handler replace the list instead of
				// appending to it.
				pageNo = 1;
				getSuppliers();
			}
		});
		listview.setOnLoadMoreListener(new PullToRefreshListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// The page is advanced before the request; if it fails, onError brings it back,
				// e.g. 3 returns to 2.
				pageNo += 1;
				getSuppliers();
			}
		});
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// position is offset by one for the list header
				Intent intent = new Intent(GysglActivity.this,GysglDetailActivity.class);
				intent.putExtra("id", gysList.get(position-1).getId());
				baseStartActivity(intent);
			}
		});
		// Initial load runs with pageNo 1 and an empty name filter.
		getSuppliers();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		 // A cancelled search leaves the current list, page and filter untouched.
		 if(resultCode == Activity.RESULT_OK){
			 
			 name = data.getStringExtra("name");
			 // Page reset so the filtered results replace the old rows instead of being appended.
			 pageNo = 1;
			 getSuppliers();
		 }
	}
	
	
	/**
	 * 获取供应商信息
	 */
	public void getSuppliers(){
		
		// Both onSuccess and onError dismiss this progress indicator.
		showProgress();
		
		Map<String, String> params = new HashMap<String,String>();
		params.put("Command", "Supplier");
		params.put("PageNo", pageNo+"");
		// Page size must stay in step with the "< 10" check in onSuccess that decides whether to
		// hide the footer.
		params.put("PageSize", "10");
		params.put("DepartmentID",Constants.DepartmentID);
		params.put("HospitalNumber",Constants.HospitalNumber);
		params.put("RoleID",Constants.RoleID);
		params.put("SMHosCode",Constants.HosCode);
		params.put("SupplierName",name);
		params.put("UserName",Constants.USER_NAME);
		
		SaveParam2File(Constants.getAppUrl(), params);
		ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
		ZyyHttp.post(this, request, new ZyResponse(){

			@Override
			public void onSuccess(String response) {
				dismissProgress();
				
				Log.v("response", response);
				listview.onRefreshComplete();
				
				try {
					JSONObject json = new JSONObject(response);
					// A reply counts as a success only when "error" equals "ok"; otherwise the
					// server's message is shown. A missing key throws JSONException, which is
					// caught below, so the list stays unchanged.
					if(json.getString("error")!=null&&json.getString("error").equals("ok")){
						JSONArray list = json.getJSONObject("result").getJSONArray("rows");
						// Page 1 is a fresh load, so existing rows are dropped; later pages
						// append.
						if(pageNo==1){
							gysList.clear();
						}
						
						for(int i =0;i<list.length();i++){
							GysInfo gysInfo = new GysInfo();
							// Aptitude, Id and SupplierName are required here: a missing one
							// throws and ends the loop, rows already added remain in gysList, and
							// notifyDataSetChanged is skipped.
							gysInfo.setAptitude(list.getJSONObject(i).getString("Aptitude"));
							try {
								 gysInfo.setEndTime(list.getJSONObject(i).getString("EndTime"));
							} catch (JSONException e) {
								// EndTime may be missing
							}
							gysInfo.setId(list.getJSONObject(i).getString("Id"));
							gysInfo.setSupplierName(list.getJSONObject(i).getString("SupplierName"));
							
							 
							gysList.add(gysInfo);
						}
						
						// A page shorter than the page size counts as the last one, so the
						// load-more footer is hidden: 7 rows hide it, 10 rows show it.
						if(list.length()<10){
							listview.hideFooterView();
						}else{
							listview.showFooterView();
						}
						adapter.notifyDataSetChanged();
						
					}else{
						Toast.makeText(GysglActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
					}
				
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(String response) {
				
				dismissProgress();
				// Undoes the load-more increment so that the next load-more requests the same page
				// again; page 1 is never decremented.
				if (pageNo > 1)
					pageNo--;
				listview.onRefreshComplete();
				Toast.makeText(GysglActivity.this, "无法连接到服务器", Toast.LENGTH_SHORT).show();
			}
			
		});
		
		
		
	}
}
