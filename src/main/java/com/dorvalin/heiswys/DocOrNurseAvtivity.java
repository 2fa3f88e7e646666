/*
 * Shows a paged list of unfinished repair orders for the logged-in user and opens a screen for a
 * tapped order, chosen by its status and the static type. noFinsh posts a NoFinsh command with the
 * page number, a page size of 10, the optional search filters and the session values from
 * Constants. Its callback clears infoList on page 1, appends the parsed rows and shows or hides
 * the load-more footer. pageNo is shared state: onStart and pull-to-refresh reset it to 1,
 * load-more raises it, and the error callback lowers it again. The buttons open the
 * repair-request, repair-query and scanner screens or close this one.
 */
package com.dorvalin.heiswys;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.view.CmButton;
import com.dorvalin.heiswys.base.view.PullToRefreshListView;
import com.dorvalin.heiswys.h02zxbx.ZxbxActivity;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.heiswys.h04wxgl.Info.WxglInfo;
import com.dorvalin.heiswys.h04wxgl.WxglActivity;
import com.dorvalin.heiswys.h04wxgl.WxglChuliActivity;
import com.dorvalin.heiswys.h04wxgl.WxglDetailActivity;
import com.dorvalin.heiswys.h04wxgl.WxglXiangyingActivity;
import com.dorvalin.heiswys.h04wxgl.adapter.WxglInfoAdapter;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;
import com.jalsatec.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocOrNurseAvtivity extends BaseActivity implements
		View.OnClickListener {

	private CmButton bt_zxbx = null;// 在线报修
	private CmButton bt_wxkp = null;// 维修卡片
	private ImageView iv_sys = null;// 扫一扫
	private ImageView iv_exit = null;// 退出登录
	private PullToRefreshListView listview;
	private int pageNo = 1;
	private WxglInfoAdapter adapter;
	private List<WxglInfo> infoList;
	/**
	 * Static, so one value is shared by every instance and is set from outside this class. It must
	 * not be null, because noFinsh and the item click call equals on it. An empty value sends no
	 * type parameter.
	 */
	public static String type=""; //医生和护士

	/**
	 * Holds the optional search filters; each empty field is left out of the request.
	 */
	SearchOpt searchOpt = new SearchOpt();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_docornurse);
		setHeader("HES系统", false);
		// 二维码在线报修维修卡片查询退出登录控件
		bt_zxbx = (CmButton) findViewById(R.id.btn_zaixianbaoxiu2);
		bt_wxkp = (CmButton) findViewById(R.id.btn_weixiuchaxun2);
		iv_sys = (ImageView) findViewById(R.id.saoyisao2);
		iv_exit = (ImageView) findViewById(R.id.exit2);

		listview = (PullToRefreshListView) findViewById(R.id.lv_listview);

		infoList = new ArrayList<WxglInfo>();
		adapter = new WxglInfoAdapter(DocOrNurseAvtivity.this, infoList);
		listview.setAdapter(adapter);

		iv_sys.setOnClickListener(this);
		iv_exit.setOnClickListener(this);
		bt_zxbx.setOnClickListener(this);
		bt_wxkp.setOnClickListener(this);

		listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageNo = 1;
				noFinsh();
			}
		});
		// 加载更多
		listview.setOnLoadMoreListener(new PullToRefreshListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// pageNo is raised before the request and is rolled back on error, so a failed
				// load asks for the same page on the next attempt.
				pageNo++;
				noFinsh();
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// 列表头部占一个位置
				position = position - 1;
				Intent intent = new Intent();
				// Concatenating with an empty string turns a null status into the text "null".
				// Such an order matches no status below and falls through to the detail screen.
				String repairStatus = infoList.get(position).getRepairStatus() + "";
				// 核实工单
				if (repairStatus != null && "报修中".equals(repairStatus))
					intent.setClass(DocOrNurseAvtivity.this,
							WxglXiangyingActivity.class);
					// 处理单
				else if (repairStatus != null && ("审核通过".equals(repairStatus) || "维修中".equals(repairStatus)))
					intent.setClass(DocOrNurseAvtivity.this,
							WxglChuliActivity.class);
					// 查看单
				else
					intent.setClass(DocOrNurseAvtivity.this,
							WxglDetailActivity.class);

				// Status-based routing applies only when type is "0" or "1". For any other value,
				// including empty, every order opens the detail screen, replacing the choice made
				// above.
				if(type.equals("0")||type.equals("1")){

				}else{
					intent.setClass(DocOrNurseAvtivity.this,
							WxglDetailActivity.class);
				}

				// Extras are read from the same shifted position. For example, the first data row
				// is clicked as position 1 and read from infoList index 0.
				intent.putExtra("id", infoList.get(position).getId());
				intent.putExtra("RepairCode",
						infoList.get(position).getRepairCode());
				baseStartActivity(intent);
			}
		});


	}

	/**
	 * Runs on every return to this screen, reloading from the first page so the existing list is
	 * replaced.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		pageNo = 1;
		noFinsh();
	}

	/**
	 * Fetches one page of unfinished orders for the current pageNo and filter state, so callers
	 * set pageNo before calling it.
	 */
	public void noFinsh() {
		showProgress();
		Map<String, String> params = new HashMap();
		params.put("Command", "NoFinsh");
		params.put("PageNo", pageNo + "");
		params.put("PageSize", "10");
		// Filters are added only when non-empty, so the server receives no key at all for an unset
		// field.
		if (!searchOpt.keshiid.equals("")) {
			params.put("DepartmentID", searchOpt.keshiid);
		}
		if (!searchOpt.tvBaifangdidian.equals("")) {
			params.put("Equput", searchOpt.tvBaifangdidian);
		}
		if (!searchOpt.tvGongchengshi.equals("")) {
			params.put("ReplyPerson", searchOpt.tvGongchengshi);
		}
		if (!searchOpt.tvShebeibianma.equals("")) {
			params.put("IBNumber", searchOpt.tvShebeibianma);
		}
		if (!searchOpt.tvShebeichangjia.equals("")) {
			params.put("FactoryName", searchOpt.tvShebeichangjia);
		}
		if (!searchOpt.tvShebeimingcheng.equals("")) {
			params.put("EquName", searchOpt.tvShebeimingcheng);
		}
		if (!searchOpt.tvShebeixinghao.equals("")) {
			params.put("Specification", searchOpt.tvShebeixinghao);
		}
		if (!searchOpt.tvTime1.equals("")) {
			params.put("RepairDateS", searchOpt.tvTime1);
		}
		if (!searchOpt.tvTime2.equals("")) {
			params.put("RepairDateE", searchOpt.tvTime2);
		}
		if (!searchOpt.tvXuliehao.equals("")) {
			params.put("SerialNumber", searchOpt.tvXuliehao);
		}
		if (!searchOpt.tvWeixiudanhao.equals("")) {
			params.put("RepairCode", searchOpt.tvWeixiudanhao);
		}
		if (!searchOpt.tvYiyuan.equals("")) {
			params.put("HospitalName", searchOpt.tvYiyuan);
		}

		if (!type.equals("")){
			params.put("type", type);
		}

		params.put("UserName", Constants.USER_NAME);
		// HashMap.put replaces an earlier value, so the session's DepartmentID always overwrites
		// the keshiid filter added above.
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		SaveParam2File(Constants.getAppUrl(), params);

		// Results arrive in the callbacks below. Both dismiss the progress shown at the start and
		// end the pull-to-refresh state.
		ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
		ZyyHttp.post(this, request, new ZyResponse() {
			@Override
			public void onError(String response) {
				dismissProgress();
				// Undoes the load-more increment; page 1 is never lowered, so a failed refresh
				// retries page 1. Example: a load of page 3 fails and pageNo returns to 2.
				if (pageNo > 1)
					pageNo--;
				listview.onRefreshComplete();
				Toast.makeText(DocOrNurseAvtivity.this, "服务端错误", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onSuccess(String response) {
				dismissProgress();
				Log.v("response", response);
				listview.onRefreshComplete();
				try {
					JSONObject json = new JSONObject(response);
					// A missing error, result, rows or row key throws JSONException. It is caught
					// below and only printed, so the list stops filling at that row.
					if (json.getString("error") != null
							&& json.getString("error").equals("ok")) {
						JSONArray result = json.getJSONObject("result")
								.getJSONArray("rows");
						// Page 1 replaces the list; later pages are appended to it.
						if (pageNo == 1) {
							infoList.clear();
						}

						for (int i = 0; i < result.length(); i++) {
							WxglInfo info = new WxglInfo();
							info.setId(result.getJSONObject(i).getString("Id"));
							info.setEquName(result.getJSONObject(i).getString(
									"EquName"));
							info.setDeptName(result.getJSONObject(i).getString(
									"DeptName"));
							info.setRepairCode(result.getJSONObject(i)
									.getString("RepairCode"));
							info.setRepairDate(result.getJSONObject(i)
									.getString("RepairDate"));
							info.setRepairStatus(result.getJSONObject(i)
									.getString("RepairStatus"));
							info.Didian=result.getJSONObject(i).getString("Equput");
							info.Xinghao=result.getJSONObject(i).getString("Specification");
							info.Changjia=result.getJSONObject(i).getString("FactoryName");
							info.Color=result.getJSONObject(i).getString("Color");
							info.IBNumber=result.getJSONObject(i).getString("IBNumber");
							infoList.add(info);
						}
						// Compares against the PageSize of 10 sent above. A page of 7 rows hides
						// the footer and a page of 10 rows shows it; if the next page then returns
						// 0 rows, the footer is hidden.
						if (result.length() < 10) {
							listview.hideFooterView();
						} else {
							listview.showFooterView();
						}
						adapter.notifyDataSetChanged();
					} else {
						// Any error value other than ok shows the server's message and leaves the
						// list unchanged.
						Toast.makeText(
								DocOrNurseAvtivity.this,
								json.getString("message"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_zaixianbaoxiu2: // 在线报修
				baseStartActivity(this, ZxbxActivity.class);
				break;
			case R.id.btn_weixiuchaxun2: // 维修查询
				WxglActivity.SetType("");
				baseStartActivity(this, WxglActivity.class);
				break;
			case R.id.saoyisao2://调取二维码扫描功能
				Intent intent = new Intent(this, CaptureActivity.class);
				intent.putExtra("id", "sbcx");
				baseStartActivity(intent);
				break;
			case R.id.exit2: // 退出登录
				// Closes only this activity.
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * Each field defaults to an empty string, which noFinsh treats as no filter; a null field
	 * would make its equals check throw.
	 */
	class SearchOpt {
		String tvShebeimingcheng = "";
		String tvShebeixinghao = "";
		String tvShebeibianma = "";
		String tvShebeichangjia = "";
		String tvTime1 = "";
		String tvTime2 = "";

		String keshiid = "";
		String tvBaifangdidian = "";
		String tvGongchengshi = "";

		String tvWeixiudanhao = "";
		String tvXuliehao = "";
		String tvYiyuan = "";

	}
}
