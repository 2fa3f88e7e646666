/*
 * Fetches a list of entries from the server and shows them in a pull-to-refresh list, where
 * tapping an entry opens the detail screen with its id. onCreate binds the adapter to one shared
 * list and sets the listeners, then calls equNoMain. A pull-to-refresh calls equNoMain again.
 * equNoMain posts an "EquNoMain" request built from Constants and, on success, rebuilds the shared
 * list in place and notifies the adapter, so the list view and the click handler always read the
 * same data.
 */
package com.dorvalin.heiswys.h05pmgl;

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
import com.dorvalin.heiswys.h05pmgl.adapter.PmglInfoAdapter;
import com.dorvalin.heiswys.h05pmgl.info.PmglInfo;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PmglActivity extends BaseActivity implements View.OnClickListener {
	private PullToRefreshListView listview;
	/**
	 * Shared by the adapter and the click handler; equNoMain clears and refills this same instance
	 * instead of replacing it, so the adapter keeps a valid reference.
	 */
	private List<PmglInfo> infoList;
	private PmglInfoAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h05pmgl);
		setHeader("保养计划", true);

		listview = (PullToRefreshListView) findViewById(R.id.listview);
		infoList = new ArrayList<PmglInfo>();
		adapter = new PmglInfoAdapter(this, infoList);
		listview.setAdapter(adapter);

		listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Reloads page 1, so a refresh replaces the shown rows rather than appending to
				// them.
				equNoMain();
			}

		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
				// position is offset by one because of the list header
				Intent intent = new Intent(PmglActivity.this, PmglDetailActivity.class);
				intent.putExtra("id", infoList.get(position - 1).getId());
				baseStartActivity(intent);
			}
		});

		// Initial load, run after the listeners are set so that later pulls reuse the same method.
		equNoMain();
	}

	public void equNoMain() {
		showProgress();
		Map<String, String> params1 = new HashMap<String, String>();
		params1.put("Command", "EquNoMain");
		params1.put("UserName", Constants.USER_NAME);
		params1.put("PageNo", "1"); // 当前页
		params1.put("PageSize", "10"); // 页宽
		params1.put("DepartmentID", Constants.DepartmentID);
		params1.put("HospitalNumber", Constants.HospitalNumber);
		params1.put("RoleID", Constants.RoleID);
		params1.put("SMHosCode", Constants.HosCode);
		ZyRequest request = new ZyRequest(Constants.getAppUrl(), params1);
		ZyyHttp.post(PmglActivity.this, request, new ZyResponse() {
			@Override
			public void onError(String response) {
				dismissProgress();
				// The refresh state is ended on failure too, so the list can be pulled again.
				listview.onRefreshComplete();
				Toast.makeText(PmglActivity.this, "无法连接到服务器", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String response) {
				dismissProgress();
				Log.v("response", response);
				listview.onRefreshComplete();
				try {
					JSONObject json = new JSONObject(response);
					// Only an "error" value of "ok" counts as success; any other value shows the
					// server's "message" text instead.
					if (json.getString("error") != null && json.getString("error").equals("ok")) {
						JSONObject result = json.getJSONObject("result");
						JSONArray rows = result.getJSONArray("rows");
						// Cleared only after result and rows have been read, so a reply missing
						// either key keeps the previous entries.
						infoList.clear();
						for (int i = 0; i < rows.length(); i++) {
							PmglInfo info = new PmglInfo();
							// A row missing Id, EquName, DeptName or PlanTime throws
							// JSONException, which is caught below and only printed.
							info.setId(rows.getJSONObject(i).getString("Id"));
							info.setEquName(rows.getJSONObject(i).getString("EquName"));
							info.setDeptName(rows.getJSONObject(i).getString("DeptName"));
							info.setPlanTime(rows.getJSONObject(i).getString("PlanTime"));
							infoList.add(info);
						}
						// Compared with the PageSize of 10 sent in the request: 7 rows hide the
						// footer, while 10 rows show it.
						if (infoList.size() < 10) {
							listview.hideFooterView();
						} else {
							listview.showFooterView();
						}

						adapter.notifyDataSetChanged();
					} else {
						Toast.makeText(PmglActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		});
	}

	@Override
	public void onClick(View v) {
		// No view ids are handled here, so any click routed to this method does nothing.
		switch (v.getId()) {

		}
	}

}
