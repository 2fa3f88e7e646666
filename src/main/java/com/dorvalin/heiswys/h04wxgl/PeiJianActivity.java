/*
 * Lets the user pick a part from a paged server list, 10 rows per page, and hands the chosen part
 * back to the caller. The caller passes the parts it already has as a JSON array in the "infolist"
 * extra. Any server row whose PartNum matches one of their SerialNumber values is left out of the
 * list. A lazily built search popup writes four filters into searchOpt, and noFinsh sends each
 * non-empty filter with the request. Tapping a row opens PeiJianXiuGaiActivity with that part's
 * fields. When that screen returns result code 1, its extras are copied into this screen's own
 * result 1 and this screen finishes. pageNo is shared by every load path: refresh and load-more
 * raise it, search and onStart reset it to 1, and a failed request lowers it again.
 */
package com.dorvalin.heiswys.h04wxgl;

import android.content.Intent;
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
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.base.view.MyPopupWindow;
import com.dorvalin.heiswys.base.view.PullToRefreshListView;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.heiswys.h04wxgl.Info.PanDuanInfo;
import com.dorvalin.heiswys.h04wxgl.Info.PeiJianInfo;
import com.dorvalin.heiswys.h04wxgl.adapter.PeiJianInfoAdapter;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeiJianActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private PullToRefreshListView listview;
	/**
	 * The adapter wraps infoList itself, so the list is changed in place and then
	 * notifyDataSetChanged is called.
	 */
	private PeiJianInfoAdapter adapter;
	private List<PeiJianInfo> infoList;
	/**
	 * 页码
	 */
	private int pageNo = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h04wxgl_peijian);
		setHeader("选择配件", true);

		// This holds the raw JSON array text, and noFinsh parses it again on every load.
		shangxulie = getIntent().getStringExtra("infolist");
		Log.v("传递配件信息", shangxulie);
		listview = (PullToRefreshListView) findViewById(R.id.lv_peijian);
		infoList = new ArrayList<PeiJianInfo>();
		adapter = new PeiJianInfoAdapter(this, infoList);
		listview.setAdapter(adapter);

		xulielist = new ArrayList<PanDuanInfo>();

		// Both listeners move to the next page, so a pull adds rows in the same way as load-more
		// and does not reload page 1.
		listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageNo++;
				noFinsh(false);
			}
		});
		listview.setOnLoadMoreListener(new PullToRefreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				pageNo++;
				noFinsh(false);
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The position is shifted down by one before infoList is indexed; for example,
				// tapping position 1 opens infoList entry 0.
				int i = position - 1;
				Intent intent = new Intent(PeiJianActivity.this,
						PeiJianXiuGaiActivity.class);
				intent.putExtra("peijianmingcheng", infoList.get(i)
						.getPartName());
				intent.putExtra("peijianhuohao", infoList.get(i).getPartNo());
				intent.putExtra("peijianxulie", infoList.get(i).getSerialNo());
				intent.putExtra("peijianshuliang", infoList.get(i).getQuantity());
				intent.putExtra("peijianjiage", infoList.get(i).getPartPrice());
				// The "ishes" flag is fixed and both dates are empty for parts picked from this
				// list.
				intent.putExtra("ishes", "是");
				intent.putExtra("ReceivedDate", "");
				intent.putExtra("ApplyDate", "");
				// onActivityResult switches only on the result code, so request code 0 is never
				// checked.
				startActivityForResult(intent, 0);
			}
		});

		final Button btn = (Button) findViewById(R.id.btn_home);
		btn.setBackgroundResource(R.drawable.search);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup and its two button listeners are created only on the first tap and
				// reused after that.
				if (popupWindowSearch == null) {
					popupWindowSearch = new MyPopupWindow(PeiJianActivity.this,
							R.layout.popup_peijian_chaxun);
					popupWindowSearch.mView.findViewById(R.id.btnQingkong)
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									((EditText) popupWindowSearch.mView
											.findViewById(R.id.tv_chaxunpeijianmingcheng))
											.setText("");

									((EditText) popupWindowSearch.mView
											.findViewById(R.id.tv_chaxunpeijianhuohao))
											.setText("");
									((EditText) popupWindowSearch.mView
											.findViewById(R.id.tv_peijianchangjia1))
											.setText("");

									((EditText) popupWindowSearch.mView
											.findViewById(R.id.tv_chaxunpeijianxulie))
											.setText("");
									// Clearing resets the filters to empty strings but does not
									// reload; the list changes only on the next load.
									searchOpt = new SearchOpt();
								}
							});

					popupWindowSearch.mView.findViewById(R.id.btnChaxun)
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									popupWindowSearch.dismiss();
									searchOpt.tv_chaxunpeijianmingcheng = ((EditText) popupWindowSearch.mView
											.findViewById(R.id.tv_chaxunpeijianmingcheng))
											.getText().toString();
									searchOpt.tv_chaxunpeijianhuohao = ((EditText) popupWindowSearch.mView
											.findViewById(R.id.tv_chaxunpeijianhuohao))
											.getText().toString();
									searchOpt.tv_chaxunpeijianxulie = ((EditText) popupWindowSearch.mView
											.findViewById(R.id.tv_chaxunpeijianxulie))
											.getText().toString();
									searchOpt.tv_peijianchangjia = ((EditText) popupWindowSearch.mView
											.findViewById(R.id.tv_peijianchangjia1))
											.getText().toString();
									// A new search restarts at page 1, so the response replaces
									// the current rows instead of adding to them.
									pageNo = 1;
									noFinsh(true);
								}
							});
				}
				popupWindowSearch.Show();
			}
		});
	}

	/**
	 * Holds the serial number from the most recent result returned by the edit screen.
	 */
	String xulie;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {

		// Only result code 1 is handled. Each extra is copied key by key into a new bundle and
		// returned with result 1, so the edited part reaches the screen that opened this one.
		switch (resultCode) {
		case 1:
			Bundle b = data.getExtras();
			String mingcheng = b.getString("peijianmingcheng");
			String huohao = b.getString("peijianhuohao");
			xulie = b.getString("peijianxulie");
			String shuliang = b.getString("peijianshuliang");
			String beizhu = b.getString("beizhu");
			String RepairCode = b.getString("RepairCode");
			String zl = b.getString("peijianzongliang");
			String peijianjiage = b.getString("peijianjiage");
			String ishes = b.getString("ishes");
			String ReceivedDate = b.getString("ReceivedDate");
			String ApplyDate = b.getString("ApplyDate");
			LogUtils.LogV("新建配件2", ishes);
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("ReceivedDate", ReceivedDate);
			bundle.putString("ApplyDate", ApplyDate);
			bundle.putString("peijianmingcheng", mingcheng);
			bundle.putString("peijianhuohao", huohao);
			bundle.putString("peijianxulie", xulie);
			bundle.putString("peijianshuliang", shuliang);
			bundle.putString("beizhu", beizhu);
			bundle.putString("RepairCode", RepairCode);
			bundle.putString("peijianzongliang", zl);
			bundle.putString("peijianjiage", peijianjiage);
			bundle.putString("ishes", ishes);
			intent.putExtras(bundle);

			setResult(1, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, including a return from the edit screen, and reloads from page 1.
		pageNo = 1;
		noFinsh(false);
	}

	private String shangxulie;

	private List<PanDuanInfo> xulielist;

	/**
	 * The exclusion list is rebuilt on every call. If parsing fails partway, a message is shown
	 * and the request still goes out using the entries added before the failure.
	 */
	public void noFinsh(final boolean b) {
		try {
			xulielist.clear();
			JSONArray jsonArray = new JSONArray(shangxulie);
			for (int q = 0; q < jsonArray.length(); q++) {
				JSONObject jsonObj = jsonArray.getJSONObject(q);
				PanDuanInfo pdinfo = new PanDuanInfo();
				pdinfo.setSerialNumber(jsonObj.getString("SerialNumber"));
				pdinfo.SerialNumber = jsonObj.getString("SerialNumber");
				xulielist.add(pdinfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(PeiJianActivity.this, "传递失败", Toast.LENGTH_SHORT)
					.show();
		}
		this.showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("PageNo", pageNo + "");
		params.put("PageSize", "10");
		params.put("USerName", Constants.USER_NAME);
		// Empty filters are left out of the map altogether rather than sent as empty values.
		if (!searchOpt.tv_chaxunpeijianmingcheng.equals("")) {
			params.put("partName", searchOpt.tv_chaxunpeijianmingcheng);
		}
		if (!searchOpt.tv_chaxunpeijianhuohao.equals("")) {
			params.put("partNo", searchOpt.tv_chaxunpeijianhuohao);
		}
		if (!searchOpt.tv_chaxunpeijianxulie.equals("")) {
			params.put("SerialNo", searchOpt.tv_chaxunpeijianxulie);
		}
		if (!searchOpt.tv_peijianchangjia.equals("")) {
			params.put("PartFactory", searchOpt.tv_peijianchangjia);
		}

		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);

		SaveParam2File(Constants.getPeiJian(), params);
		ZyRequest request = new ZyRequest(Constants.getPeiJian(), params);
		ZyyHttp.post(this, request, new ZyResponse() {
			@Override
			public void onSuccess(String arg0) {
				dismissProgress();
				Log.v("查询的配件", "" + arg0);

				// The refresh indicator is stopped before parsing, so it also stops when the
				// response cannot be parsed.
				listview.onRefreshComplete();
				try {
					JSONObject json = new JSONObject(arg0);
					// A missing "error" key makes getString throw, and the catch below only prints
					// the stack trace, so the user sees no message.
					if (json.getString("error").equals("ok")
							&& json.getString("error") != null) {
						JSONArray result = json.getJSONObject("result")
								.getJSONArray("rows");
						if (pageNo == 1) {
							infoList.clear();
						}
						for (int i = 0; i < result.length(); i++) {
							PeiJianInfo info = new PeiJianInfo();
							// Both branches map the same keys: PartModel becomes PartNo, PartNum
							// becomes SerialNo and InDate becomes Purchaseorder. Each value is
							// written through the setter and also to the public field.
							if (xulielist.size() != 0) {
								boolean b = panDuan(result.getJSONObject(i)
										.getString("PartNum"));
								// parts already passed in are skipped
								if (b) {

								} else {
									info.setPartCategory(result.getJSONObject(i)
											.getString("PartCategory"));
									info.setPartFactory(result.getJSONObject(i)
											.getString("PartFactory"));
									info.setQuantity(result.getJSONObject(i)
											.getString("Quantity"));
									info.setPartName(result.getJSONObject(i)
											.getString("PartName"));
									info.setPartNo(result.getJSONObject(i)
											.getString("PartModel"));
									info.setSerialNo(result.getJSONObject(i)
											.getString("PartNum"));
									info.setPartPrice(result.getJSONObject(i)
											.getString("PartPrice"));
									info.setPurchaseorder(result
											.getJSONObject(i).getString("InDate"));

									info.PartName = result.getJSONObject(i)
											.getString("PartName");
									info.PartNo = result.getJSONObject(i)
											.getString("PartModel");
									info.SerialNo = result.getJSONObject(i)
											.getString("PartNum");
									info.PartPrice = result.getJSONObject(i)
											.getString("PartPrice");
									info.Purchaseorder = result.getJSONObject(i)
											.getString("InDate");
									info.Quantity = result.getJSONObject(i)
											.getString("Quantity");
									info.PartCategory = result.getJSONObject(i)
											.getString("PartCategory");
									info.PartFactory = result.getJSONObject(i)
											.getString("PartFactory");
									infoList.add(info);
								}
							} else {
								
								info.setQuantity(result.getJSONObject(i).getString("Quantity"));
								info.setPartName(result.getJSONObject(i).getString("PartName"));
								info.setPartNo(result.getJSONObject(i).getString("PartModel"));
								info.setSerialNo(result.getJSONObject(i).getString("PartNum"));
								info.setPartPrice(result.getJSONObject(i).getString("PartPrice"));
								info.setPurchaseorder(result.getJSONObject(i).getString("InDate"));
								info.setPartCategory(result.getJSONObject(i).getString("PartCategory"));
								info.setPartFactory(result.getJSONObject(i).getString("PartFactory"));
								
								info.PartName = result.getJSONObject(i).getString("PartName");
								info.PartNo = result.getJSONObject(i).getString("PartModel");
								info.SerialNo = result.getJSONObject(i).getString("PartNum");
								info.PartPrice = result.getJSONObject(i).getString("PartPrice");
								info.Purchaseorder = result.getJSONObject(i).getString("InDate");
								info.Quantity = result.getJSONObject(i).getString("Quantity");
								info.PartCategory = result.getJSONObject(i).getString("PartCategory");
								info.PartFactory = result.getJSONObject(i).getString("PartFactory");
								infoList.add(info);
							
							}
						}
						// The footer decision counts the raw server rows before any are excluded.
						// For example, a page of 10 rows with 3 skipped adds 7 rows but still
						// shows the footer.
						if (result.length() < 10) {
							listview.hideFooterView();
						} else {
							listview.showFooterView();
						}
						adapter.notifyDataSetChanged();
					} else {
						Toast.makeText(PeiJianActivity.this,
								json.getString("message"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(String s) {
				dismissProgress();
				// Stepping pageNo back lets the next load-more ask for the same page again; at
				// page 1 it stays at 1.
				if (pageNo > 1)
					pageNo--;
				listview.onRefreshComplete();
				Toast.makeText(PeiJianActivity.this, "服务端错误",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Does a linear, case-sensitive exact match of a PartNum against the SerialNumber values that
	 * were passed in.
	 */
	public boolean panDuan(String s) {
		for (int j = 0; j < xulielist.size(); j++) {
			if (s.equals(xulielist.get(j).getSerialNumber())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * All four filters start as empty strings, so the equals checks in noFinsh work before any
	 * search is made.
	 */
	SearchOpt searchOpt = new SearchOpt();
	private MyPopupWindow popupWindowSearch = null;

	class SearchOpt {
		String tv_chaxunpeijianmingcheng = "";
		String tv_chaxunpeijianhuohao = "";
		String tv_chaxunpeijianxulie = "";
		String tv_peijianchangjia = "";

	}

}
