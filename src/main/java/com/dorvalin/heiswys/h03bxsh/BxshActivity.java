/*
 * Shows the repair requests awaiting review as a paged, pull-to-refresh list, and opens a detail
 * screen for a tapped item. getEquInfo posts a "NoAudit" request for the current pageNo. Its
 * success handler replaces infoList when pageNo is 1 and otherwise appends to it; the adapter
 * displays that list. Creation, refresh and a return from the detail screen all load page 1.
 * Load-more advances pageNo, and the error handler steps it back.
 */
package com.dorvalin.heiswys.h03bxsh;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.view.PullToRefreshListView;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.heiswys.h03bxsh.adapter.BxshAdapter;
import com.dorvalin.heiswys.h03bxsh.info.BxshInfo;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BxshActivity extends BaseActivity implements View.OnClickListener{

	private PullToRefreshListView listView;
	private List<BxshInfo> infoList;
	private BxshAdapter adapter;
	/**
	 * 1-based number of the page to request next. Every path that reloads from scratch sets it to
	 * 1 before calling getEquInfo.
	 */
	private int pageNo = 1;//页数
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h03bxsh);
        setHeader("报修审核", true);
        listView= (PullToRefreshListView) findViewById(R.id.listview);
        infoList = new ArrayList<>();
        // The adapter holds this same infoList instance, so the response handler updates the rows
        // by changing the list and calling notifyDataSetChanged.
        adapter = new BxshAdapter(this,infoList);
        listView.setAdapter(adapter);
        getEquInfo();
        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                getEquInfo();
            }
        });
        listView.setOnLoadMoreListener(new PullToRefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number is advanced before the request is sent. If the request fails,
                // the counter is stepped back in onError.
                pageNo++;
                getEquInfo();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            	 // The list has a header row, so item positions start at 1
            	 Intent intent = new Intent(BxshActivity.this,BxshDetailActivity.class);
                 // The extras id, AuditId and RepairCode identify the record for the detail
                 // screen, which returns here through onActivityResult.
                 intent.putExtra("id", infoList.get(position-1).getId());
                 intent.putExtra("AuditId", infoList.get(position-1).getAuditId());
                 intent.putExtra("RepairCode", infoList.get(position-1).getRepairCode());
                 startActivityForResult(intent,0);
            }
			});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from the detail screen reloads the list from the first page, whatever the
        // result code.
        pageNo = 1;
        getEquInfo();
    }
    /**
     * 网络请求
     */
    public void getEquInfo(){
        // The progress indicator is shown here and dismissed in both callbacks, which also end any
        // running refresh or load-more animation.
        showProgress();
        Map<String,String> params = new HashMap<>();
        params.put("Command", "NoAudit");
        params.put("UserName", Constants.USER_NAME);
        params.put("PageNo",""+pageNo);
        // A page size of 10 must match the threshold below that decides whether more pages exist.
        params.put("PageSize","10");
        params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);
        ZyRequest request = new ZyRequest(Constants.getAppUrl(),params);
        ZyyHttp.post(this, request, new ZyResponse() {
			
			@Override
			public void onError(String response) {
				dismissProgress();
				listView.onRefreshComplete();
                listView.onLoadMoreComplete();
				// Only a page above the first is stepped back, so a failed refresh keeps pageNo at
				// 1.
				if (pageNo > 1){
					pageNo--;
				}
			}
			
			@Override
			public void onSuccess(String response) {
				dismissProgress();
				listView.onRefreshComplete();
                listView.onLoadMoreComplete();
				Log.v("response",response);
		        try {
					JSONObject json = new JSONObject(response);
					// Rows are read only when the "error" field equals "ok". Otherwise the
					// server's "message" is shown as a toast and the list is left unchanged.
					if (json.getString("error") != null && json.getString("error").equals("ok")){
						JSONArray list = json.getJSONObject("result").getJSONArray("rows");
						// Page 1 replaces the list and later pages append to it. The count label
						// shows the server's total, not the number of rows loaded.
						if (pageNo ==1){
							infoList.clear();
						}
						((TextView)findViewById(R.id.tvItemCnter)).setText("共 "+json.getJSONObject("result").getInt("pager.totalRows")+" 条");
						for (int i=0;i<list.length();i++){
							BxshInfo info = new BxshInfo();
							info.setSerialNumber(list.getJSONObject(i).getString("SerialNumber"));
							info.setEquName(list.getJSONObject(i).getString("EquName"));
							info.setId(list.getJSONObject(i).getString("Id"));
							info.setDeptName(list.getJSONObject(i).getString("DeptName"));
							info.setFaultDescription(list.getJSONObject(i).getString("FaultDescription"));
							info.setAuditId(list.getJSONObject(i).getString("AuditId"));
							info.setRepairCode(list.getJSONObject(i).getString("RepairCode"));
							info.baoxiuriqi=list.getJSONObject(i).getString("RepairDate");
							info.weixiuqixian=list.getJSONObject(i).getString("MaintenDate");
							info.baoxiuren=list.getJSONObject(i).getString("RepairPerson");
							info.shebeixinghao=list.getJSONObject(i).getString("Specification");
							// FaultDescription is stored twice, once through its setter and once
							// directly in the field.
							info.FaultDescription=list.getJSONObject(i).getString("FaultDescription");
							infoList.add(info);
							Log.v("EquName", info.getEquName());
						}
						// A short page means there is nothing more to load
						if (list.length()<10){
	                        listView.hideFooterView();
	                    }else{
	                        listView.showFooterView();
	                    }
	                    adapter.notifyDataSetChanged();
					}else{
						Toast.makeText(BxshActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
    }
}
