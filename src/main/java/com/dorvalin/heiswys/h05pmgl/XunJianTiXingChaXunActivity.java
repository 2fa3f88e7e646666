/*
 * Shows a paged, searchable list of part rows fetched from a server, starting from a JSON array of
 * serial numbers passed in the intent. Every load goes through noFinsh: on start, on
 * pull-to-refresh, on load-more and on a search from the popup. noFinsh reads pageNo and
 * searchOpt, posts the request, and on reply either replaces or extends infoList before telling
 * the adapter. pageNo is shared by all of these paths. Page 1 clears the list, and any later page
 * appends to it.
 */
package com.dorvalin.heiswys.h05pmgl;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.view.MyPopupWindow;
import com.dorvalin.heiswys.base.view.PullToRefreshListView;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.heiswys.h04wxgl.Info.PanDuanInfo;
import com.dorvalin.heiswys.h05pmgl.base.TiXingInfo;
import com.dorvalin.heiswys.h05pmgl.base.TiXingInfoAdapter;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XunJianTiXingChaXunActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The same list instance is handed to the adapter, so it is cleared and filled in place and
	 * never replaced.
	 */
	private List<TiXingInfo> infoList;
	private TiXingInfoAdapter adapter;
	private PullToRefreshListView listview;
	/**
	 * Starts at 1, and only page 1 clears the list before rows are added; a refresh resets
	 * this to 1, so a pull-to-refresh reloads the first page.
	 */
	private int pageNo = 1;
	/**
	 * Rebuilt from shangxulie at the start of every noFinsh call.
	 */
	private List<PanDuanInfo> xulielist;
	/**
	 * Raw JSON array string from the "infolist" extra; noFinsh expects each element to carry a
	 * SerialNumber key.
	 */
	private String shangxulie;
	/**
	 * Created on the first tap of the search button and then reused, so typed text survives
	 * between openings.
	 */
	private MyPopupWindow popupWindowSearch = null;
	/**
	 * Holds the three filter strings; an empty string means no filter, and noFinsh sends only the
	 * non-empty ones.
	 */
	class SearchOpt{
		String tv_chaxunpeijianmingcheng = "";
		String tv_chaxunpeijianhuohao = "";
		String tv_chaxunpeijianxulie = "";
	}
	SearchOpt searchOpt = new SearchOpt();
	String xulie;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xunjian_tixing_xiangqing);
		setHeader("巡检提醒设备查询", true);
		shangxulie = getIntent().getStringExtra("infolist");
		listview = (PullToRefreshListView) findViewById(R.id.lv_peijian);
		infoList = new ArrayList<TiXingInfo>();
		adapter = new TiXingInfoAdapter(XunJianTiXingChaXunActivity.this, infoList);
		listview.setAdapter(adapter);
		xulielist = new ArrayList<PanDuanInfo>();
		
		listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageNo = 1;
				noFinsh();
			}
		});
		
		listview.setOnLoadMoreListener(new PullToRefreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Incremented before the request; onError steps it back. For example, on page 2 a
				// load-more asks for page 3, and if that fails pageNo returns to 2, so the next
				// load-more asks for page 3 again.
				pageNo++;
				noFinsh();
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
			}
		});
		Button btn = (Button)findViewById(R.id.btn_home);
		btn.setBackgroundResource(R.drawable.search);
		btn.setOnClickListener(new View.OnClickListener() {
						
			@Override
			public void onClick(View v) {
				if(popupWindowSearch == null)
				{
					popupWindowSearch = new MyPopupWindow(XunJianTiXingChaXunActivity.this, R.layout.popup_peijian_chaxun);
					// Clearing resets the fields and searchOpt but does not reload, so the current
					// rows stay until the next load, which runs unfiltered.
					popupWindowSearch.mView.findViewById(R.id.btnQingkong).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							((EditText)popupWindowSearch.mView.findViewById(R.id.tv_chaxunpeijianmingcheng)).setText("");
							((EditText)popupWindowSearch.mView.findViewById(R.id.tv_chaxunpeijianhuohao)).setText("");
							((EditText)popupWindowSearch.mView.findViewById(R.id.tv_chaxunpeijianxulie)).setText("");
							searchOpt = new SearchOpt();
						}
					});
					popupWindowSearch.mView.findViewById(R.id.btnChaxun).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							popupWindowSearch.dismiss();
							// Stored in searchOpt so that later refreshes and load-mores keep the
							// same filters.
							searchOpt.tv_chaxunpeijianmingcheng = ((EditText)popupWindowSearch.mView.findViewById(R.id.tv_chaxunpeijianmingcheng)).getText().toString();
							searchOpt.tv_chaxunpeijianhuohao = ((EditText)popupWindowSearch.mView.findViewById(R.id.tv_chaxunpeijianhuohao)).getText().toString();
							searchOpt.tv_chaxunpeijianxulie = ((EditText)popupWindowSearch.mView.findViewById(R.id.tv_chaxunpeijianxulie)).getText().toString();
							// A new search starts again from page 1; the list is also cleared here
							// so old rows go at once.
							pageNo = 1;
							infoList.clear();
							noFinsh();
						}
					});
				}
				popupWindowSearch.Show();
			}
		});
	}
	
	/**
	 * Loads page pageNo with the current filters, then merges the reply into infoList.
	 */
	public void noFinsh(){
		try {			
			// Cleared first so that repeated calls do not pile up duplicate serial entries.
			xulielist.clear();
			JSONArray jsonArray = new JSONArray(shangxulie);
			for (int q=0;q<jsonArray.length();q++) {						
			JSONObject jsonObj = (JSONObject) jsonArray.getJSONObject(q);	
			PanDuanInfo pdinfo = new PanDuanInfo();
			pdinfo.setSerialNumber(jsonObj.getString("SerialNumber"));						
			pdinfo.SerialNumber=jsonObj.getString("SerialNumber");	
			xulielist.add(pdinfo);
			}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(XunJianTiXingChaXunActivity.this, "传递失败",
						Toast.LENGTH_SHORT).show();
			}
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("PageNo", "" + pageNo);//页码
		// Page size 10 must match the row-count check after the reply.
		params.put("PageSize", "10");//分页
		if(!searchOpt.tv_chaxunpeijianmingcheng.equals("")) //PartName:零件名称
			params.put("PartName", searchOpt.tv_chaxunpeijianmingcheng);//名称
		if(!searchOpt.tv_chaxunpeijianhuohao.equals(""))//PartModel:零件型号
			params.put("PartModel", searchOpt.tv_chaxunpeijianhuohao);//型号
		if(!searchOpt.tv_chaxunpeijianxulie.equals(""))//PartNum:零件序号
			params.put("PartNum", searchOpt.tv_chaxunpeijianxulie);//序号
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber",Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);
		SaveParam2File(Constants.getAppUrl(),params);
		ZyRequest request = new ZyRequest(Constants.getPeiJian(), params);
		ZyyHttp.post(this, request, new ZyResponse() {
			@Override
			public void onSuccess(String response) {
				dismissProgress();
				Log.v("提醒查询的设备",""+response);
				// Ends the refresh indicator before parsing, so it stops even on an error reply or
				// bad JSON.
				listview.onRefreshComplete();
				try {
					JSONObject json = new JSONObject(response);
					// Any error value other than "ok" shows the server message and leaves the list
					// as it was.
					if(!json.getString("error").equals("ok")
							||	json.getString("error")==null) {
						Toast.makeText(XunJianTiXingChaXunActivity.this, json.getString("message"),Toast.LENGTH_SHORT).show();
					}else{
						JSONArray result = json.getJSONObject("result").getJSONArray("rows");
						// Page 1 replaces the list, and any later page appends to it.
						if (pageNo == 1) {
							infoList.clear();
						}
						for(int i=0;i<result.length();i++) {
							TiXingInfo info = new TiXingInfo();
							// getString throws on a missing key, which jumps to the catch and
							// skips the rest of the rows and the adapter update.
							info.setPartCategory(result.getJSONObject(i).getString("PartCategory"));
							info.setPartFactory(result.getJSONObject(i).getString("PartFactory"));
							info.setQuantity(result.getJSONObject(i).getString("Quantity"));
							info.setPartName(result.getJSONObject(i).getString("PartName"));
							info.setPartNo(result.getJSONObject(i).getString("PartModel"));
							info.setSerialNo(result.getJSONObject(i).getString("PartNum"));
							info.setPartPrice(result.getJSONObject(i).getString("PartPrice"));
							info.setPurchaseorder(result.getJSONObject(i).getString("InDate"));
							info.PartName=result.getJSONObject(i).getString("PartName");
							info.PartNo=result.getJSONObject(i).getString("PartModel");
							info.SerialNo=result.getJSONObject(i).getString("PartNum");
							info.PartPrice=result.getJSONObject(i).getString("PartPrice");
							info.Purchaseorder =result.getJSONObject(i).getString("InDate");
							info.Quantity = result.getJSONObject(i).getString("Quantity");
							info.PartCategory= result.getJSONObject(i).getString("PartCategory");
							info.PartFactory = result.getJSONObject(i).getString("PartFactory");
							infoList.add(info);
						}
						// Fewer than 10 rows means the last page, so the footer is hidden. With
						// exactly 10 rows the footer stays, and a following load-more that returns
						// 0 rows hides it.
						if (result.length() < 10) {
							listview.hideFooterView();
						} else {
							listview.showFooterView();
						}
						adapter.notifyDataSetChanged();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onError(String error) {
				dismissProgress();
				// Undoes the load-more increment; page 1 is never lowered below 1.
				if (pageNo > 1)
					pageNo--;
				listview.onRefreshComplete();
				Toast.makeText(XunJianTiXingChaXunActivity.this,"服务端错误",Toast.LENGTH_SHORT).show();
			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, including a return from another screen, and reloads from page 1.
		pageNo = 1;
		noFinsh();
	}

	@Override
	public void onClick(View v) {
		
	}

}
