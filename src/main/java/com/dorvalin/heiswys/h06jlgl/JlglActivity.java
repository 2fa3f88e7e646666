/*
 * Shows the metrology list and lets the user open one record. On creation and on each
 * pull-to-refresh, equNoCheck posts an EquNoCheck command for the first page of ten and rebuilds
 * infoList from the returned rows. infoList is shared by the adapter and the row-click handler, so
 * it is cleared and refilled in place and the adapter is then notified. Tapping a row opens
 * JlglDetailActivity with that row's Id in the "id" extra.
 */
package com.dorvalin.heiswys.h06jlgl;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.view.PullToRefreshListView;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.heiswys.h06jlgl.adapter.JlglInfoAdapter;
import com.dorvalin.heiswys.h06jlgl.info.JlglInfo;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JlglActivity extends BaseActivity implements View.OnClickListener {

	private PullToRefreshListView listview;
	private JlglInfoAdapter adapter;
	/**
	 * Single list instance handed to the adapter; it is changed in place and never reassigned, so
	 * the adapter always reads the current rows.
	 */
	private List<JlglInfo> infoList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h06jlgl);
		
		setHeader("计量管理", true);
		
		listview = (PullToRefreshListView) findViewById(R.id.listview);
		infoList = new ArrayList<JlglInfo>();
		adapter = new JlglInfoAdapter(this, infoList);
		listview.setAdapter(adapter);
		
		listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			public void onRefresh() {
				equNoCheck();
			}
		});
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(JlglActivity.this, JlglDetailActivity.class);
				// The click position is shifted down by one before indexing infoList, so tapped
				// position 1 maps to infoList entry 0.
				intent.putExtra("id", infoList.get(position-1).getId());
				baseStartActivity(intent);
			}
		});
		
		// Loads the first page right away instead of waiting for a pull.
		equNoCheck();
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}

	}

	/**
	 * Always asks for page 1 with size 10, so every refresh replaces the list rather than
	 * appending another page.
	 */
	public void equNoCheck(){
		showProgress();

		Map<String, String> params = new HashMap<String, String>();
		params.put("Command", "EquNoCheck");
		params.put("UserName", Constants.USER_NAME);
		params.put("PageNo", "1");
		params.put("PageSize", "10");
	    Log.v("Command","EquNoCheck");
	    Log.v("UserName","admin");
	    Log.v("PageNo","1");
	    Log.v("PageSize","10");
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);
		ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
		ZyyHttp.post(this, request, new ZyResponse() {

			@Override
			public void onError(String response) {
				dismissProgress();
				listview.onRefreshComplete();
				Toast.makeText(JlglActivity.this, "无法连接到服务器", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String response) {
				dismissProgress();
				Log.v("response", response);
				listview.onRefreshComplete();
				try {
					JSONObject json = new JSONObject(response);
					if (json.getString("error") != null && json.getString("error").equals("ok")) {
						JSONArray result = json.getJSONObject("result").getJSONArray("rows");
						// Cleared only after the rows array has been read from an ok reply, so a
						// non-ok reply keeps the previous rows on screen.
						infoList.clear();
						for (int i = 0; i < result.length(); i++) {
							JlglInfo info = new JlglInfo();
							
							info.setId(result.getJSONObject(i).getString("Id"));
							info.setEquName(result.getJSONObject(i).getString("EquName"));
							info.setDeptName(result.getJSONObject(i).getString("DeptName"));
							info.setCheckTime(result.getJSONObject(i).getString("CheckTime"));
							
							infoList.add(info);
						}
						
						// Fewer than ten rows means the single requested page was not full, so the
						// footer is hidden; for example, 7 rows hide it and exactly 10 show it.
						if(infoList.size() < 10){
							listview.hideFooterView();
						}else{
							listview.showFooterView();
						}
						adapter.notifyDataSetChanged();
					}else{
						// A non-ok reply shows the server's own message text and leaves infoList
						// untouched.
						Toast.makeText(JlglActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});

	}
}
