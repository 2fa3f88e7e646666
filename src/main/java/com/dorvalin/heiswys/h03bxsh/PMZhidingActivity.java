/*
 * Builds a preventive-maintenance plan and submits it to the server. The screen has two tabs: one
 * holds the plan header (name, projected date, cycle, outsourcer, content and several dictionary
 * spinners), and the other lists the plan's equipment rows. To edit an existing plan, the static
 * SetJson must run before the activity is created, because onCreate reads that JSON through
 * tryJson to fill the header and the row list. getYiyuan loads hospitals asynchronously, and each
 * hospital selection loads that hospital's departments through getKeshi. Rows come from tryJson or
 * from the device picker's result, are edited in place through ShebeiAdapter, and onSave validates
 * the header and posts everything as numbered parameters. Every server reply counts as successful
 * only when its "error" field equals "ok".
 */
package com.dorvalin.heiswys.h03bxsh;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseDialogActivity;
import com.dorvalin.heiswys.base.info.BaseInfo;
import com.dorvalin.heiswys.base.util.DateTimePickDialogUtil;
import com.dorvalin.heiswys.base.view.CmButton;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.heiswys.h03bxsh.info.BaoyangShebeiInfo;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;
import com.dorvalin.zydroid.util.ZyInjector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog-style activity that also acts as its own click handler for the injected views whose click
 * target is "onClick".
 */
public class PMZhidingActivity extends BaseDialogActivity  implements View.OnClickListener {

	@ZyInjector(id = R.id.btnSave, click = "onClick")
	private Button btnSave;
	@ZyInjector(id = R.id.spin_jihuakeshi_button, click = "onClick")
	private Button spin_jihuakeshi_button;
	@ZyInjector(id = R.id.spin_jihuayiyuan)
	private Spinner spin_jihuayiyuan;
	@ZyInjector(id = R.id.spin_jihuakeshi)
	private Spinner spin_jihuakeshi;
	@ZyInjector(id = R.id.spin_jihualeixing)
	private Spinner spin_jihualeixing;
	@ZyInjector(id = R.id.spin_zhixingfangshi)
	private Spinner spin_zhixingfangshi;
	@ZyInjector(id = R.id.spin_baoyangjibie)
	private Spinner spin_baoyangjibie;
	@ZyInjector(id = R.id.spin_jihuazhuangtai)
	private Spinner spin_jihuazhuangtai;
	/**
	 * Shared holder for spinner adapters. It is overwritten each time an adapter is built,
	 * including inside the hospital and department network callbacks, so it refers only to the
	 * most recently built adapter.
	 */
	private ArrayAdapter<String> arr_adapter;

	@ZyInjector(id= R.id.FactoryName)
	private TextView FactoryName;
	@ZyInjector(id= R.id.DeptName)
	private TextView DeptName;
	@ZyInjector(id= R.id.SupplierName)
	private TextView SupplierName;
	@ZyInjector(id= R.id.SupplierTel)
	private TextView SupplierTel;
	@ZyInjector(id= R.id.ServiceBegin)
	private TextView ServiceBegin;
	@ZyInjector(id= R.id.ServiceEnd)
	private TextView ServiceEnd;
	@ZyInjector(id= R.id.IsWarranty)
	private TextView IsWarranty;
	@ZyInjector(id= R.id.Equengineer)
	private TextView Equengineer;
	@ZyInjector(id= R.id.Person)
	private TextView Person;
	@ZyInjector(id= R.id.Equput)
	private TextView Equput;
	@ZyInjector(id= R.id.Manufacturedate)
	private TextView Manufacturedate;
	@ZyInjector(id= R.id.InstallDate)
	private TextView InstallDate;
	@ZyInjector(id= R.id.Equorigin)
	private TextView  Equorigin;

	@ZyInjector(id= R.id.Factorywarranty)
	private TextView Factorywarranty;
	@ZyInjector(id= R.id.Remark)
	private TextView Remark;

	/**
	 * The same list object is handed to ShebeiAdapter, so row edits made through its text
	 * watchers, and rows removed by its delete buttons, are exactly what onSave sends.
	 */
	private List<BaoyangShebeiInfo> shebeiList;
	private List<BaseInfo> renyuanList = new ArrayList<BaseInfo>();

	int shebeiListsize;

	@ZyInjector(id = R.id.list_baoyangshebei)
	private ListView shebielistView;

	ShebeiAdapter shebeiAdapter;
	/**
	 * Equipment number from the last successful getEquInfo reply. onActivityResult clears it
	 * before a new lookup starts.
	 */
	private String IBNumber;
	View view_popup;


	@ZyInjector(id = R.id.btnSearch, click = "onClick")
	private Button btnSearch;
	@ZyInjector(id = R.id.btn_tab0, click = "onClick")
	private TextView btn_tab0;
	@ZyInjector(id = R.id.btn_tab1, click = "onClick")
	private TextView btn_tab1;
	@ZyInjector(id = R.id.et_weixiuqixian, click = "onClick")
	private EditText et_weixiuqixian;
	@ZyInjector(id = R.id.tvYijishijian, click = "onClick")
	private EditText tvYijishijian;

	@ZyInjector(id = R.id.et_baoxiudianhua)
	private EditText et_baoxiudianhua;
	@ZyInjector(id = R.id.et_baoxiuren)
	private EditText et_baoxiuren;
	@ZyInjector(id = R.id.et_beizhu)
	private EditText et_beizhu;
	@ZyInjector(id = R.id.et_guzhangmiaoshu)
	private EditText et_guzhangmiaoshu;

	@ZyInjector(id = R.id.imageView)
	private ImageView imageView;
	@ZyInjector(id = R.id.btn_main1,click ="onClick")
	private CmButton btn_main1;
	private Uri mUri;
	private String strPhoto;

	PopupWindow popupWindow;
	/**
	 * Projected date copied from the loaded plan JSON in tryJson.
	 */
	String stryujishijian;

	private List<String> data_list;

	/** 字典数据 */
	Constants.DictAdapterData keShiList;

	/** 字典 键值对 */
	Map<String, String> keshiInfo;

	/** 字典数据 */
	Constants.DictAdapterData yiYuanList;

	/** 字典 键值对 */
	Map<String, String> yiyuanInfo;

	@ZyInjector(id = R.id.tvIBNumber)
	private TextView tvIBNumber;
	@ZyInjector(id = R.id.tvSerialNumber)
	private TextView tvSerialNumber;
	@ZyInjector(id = R.id.tvSpecification)
	private TextView tvSpecification;

	/** 状态栏高度 */
	public int getStatusBarHeight() {
		// Looks up the platform's "status_bar_height" dimension by name. The result stays 0 when
		// the identifier is not found (id 0), so callers get 0 rather than an exception.
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * Static, so the plan passed through SetJson is shared by every instance of this activity
	 * until SetJson is called again.
	 */
	private static JSONObject mJson = null;
	/**
	 * Sent as the "PMID" parameter on save. -1 stands for a new plan.
	 */
	public static int PMID = -1;
	public static String PMCode = "";
	/**
	 * The JSON and the plan code are stored here (a new plan has none, so it does not save over the
	 * plan edited last). PMID changes only when json is null, when it is reset to -1.
	 */
	public static void SetJson(JSONObject json, int pmid,String PMCode) {
		mJson = json;
		PMZhidingActivity.PMCode = PMCode;
		if (mJson == null) {
			PMID = -1;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The layout must be set before any of the injected view fields below are used.
		setContentView(R.layout.activity_baoyangzhiding);
		setHeader("PM制定", true);

		//字典信息，计划类型
		arr_adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,
				Constants.dictlist_Jihualeixing.GetListArray());
		arr_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin_jihualeixing.setAdapter(arr_adapter);
		//字典信息，计划执行方式
		arr_adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,
				Constants.dictlist_Jihazhixingfangshi.GetListArray());
		arr_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin_zhixingfangshi.setAdapter(arr_adapter);

		//字典信息，保养计划紧急程度
		arr_adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,
				Constants.dictlist_baoyangjibie.GetListArray());
		arr_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin_baoyangjibie.setAdapter(arr_adapter);

		//字典信息，保养计划状态
		arr_adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,
				Constants.dictlist_Jihuazhuangtai.GetListArray());
		arr_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin_jihuazhuangtai.setAdapter(arr_adapter);


		//字典信息，计划类型
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,
				Constants.dictlist_Jihualeixing.GetListArray());
		adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin_jihualeixing.setAdapter(adapter);

		// The list must exist before tryJson appends loaded rows to it and before the adapter is
		// built over it.
		shebeiList = new ArrayList<BaoyangShebeiInfo>();

		// Returns at once. Hospitals arrive later in a callback, which also selects the loaded
		// plan's hospital, so the hospital spinner is not yet filled when tryJson runs.
		getYiyuan();

		// Fills the header views and rows from the static plan JSON, or leaves the hospital and
		// department spinners with no default selection for a new plan.
		tryJson();

		shebeiListsize = shebeiList.size();
		shebeiAdapter = new ShebeiAdapter(this, shebeiList);
		shebielistView.setAdapter(shebeiAdapter);
		shebeiAdapter.notifyDataSetChanged();


		// Each hospital selection reloads the department list through getKeshi, which replaces the
		// department map and adapter.
		spin_jihuayiyuan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
									   long id) {
				getKeshi();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				ShowMessage("Spinner1: unselected");
			}
		});

		// Clicking this button only shows the prompt to choose a hospital first; it sends no
		// request.
		spin_jihuakeshi_button.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showMg("请先选择医院");
					}
				}
		);
	}

	/**
	 * Validates in a fixed order: plan name, hospital, department, projected date, cycle, plan
	 * content, then at least one equipment row. The first failure shows its message, and nothing
	 * is posted. For example, with a name and a hospital but the department still at "请选择", only
	 * the department message appears.
	 */
	@Override
	public void onSave(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("Command", "SavePlans");
		params.put("UserName", Constants.USER_NAME);
		params.put("PMID", "" + PMID);
		params.put("PMCode", PMCode);
		// The plan name is checked before any spinner is read.
		if(((TextView) findViewById(R.id.tvJihuamingcheng)).getText().toString().equals("")){
			showMg("计划名称不能为空");
		}else{
		// getSelectedItem returns null when the spinner has no items yet, such as before hospitals
		// have loaded. The resulting NullPointerException is caught and treated the same as an
		// empty selection.
		try {
			if(spin_jihuayiyuan.getSelectedItem().toString().equals("") || spin_jihuayiyuan.getSelectedItem().toString().equals("请选择")){
				showMg("保养计划医院不能为空");
				return;
			}
		}catch (Exception ex){
			showMg("保养计划医院不能为空");
			return;
		}
		try {
			if(spin_jihuakeshi.getSelectedItem().toString().equals("") || spin_jihuakeshi.getSelectedItem().toString().equals("请选择")){
				showMg("保养计划科室不能为空");
				return;
			}
		}catch (Exception ex){
			showMg("保养计划科室不能为空");
			return;
		}
			// Converts the shown hospital and department names to the IDs kept in the maps built
			// by getYiyuan and getKeshi. A name missing from its map gives a null parameter value.
			params.put("HosID", yiyuanInfo.get(spin_jihuayiyuan.getSelectedItem().toString()));
			params.put("PMDept", keshiInfo.get(spin_jihuakeshi.getSelectedItem().toString()));
			params.put("PMTitle", ((TextView) findViewById(R.id.tvJihuamingcheng)).getText().toString());
			params.put("ExecutionMode",spin_zhixingfangshi.getSelectedItem().toString());
			if(((TextView) findViewById(R.id.tvYijishijian)).getText().toString().equals("")){
				showMg("基本信息-预计时间不能为空！");
			}else{
				params.put("ProjectedDate",((TextView) findViewById(R.id.tvYijishijian)).getText().toString());
				if(((TextView) findViewById(R.id.tvJihuazhouqi)).getText().toString().equals("")){
					showMg("基本信息-预计周期不能为空！");
				}else{
					params.put("PMCode", PMCode);
					params.put("Cycle",((TextView) findViewById(R.id.tvJihuazhouqi)).getText().toString());
					params.put("PlanType",spin_jihualeixing.getSelectedItem().toString());
					params.put("PMLevel",spin_baoyangjibie.getSelectedItem().toString());
					params.put("Outsource",((TextView) findViewById(R.id.tvWaibaogongsi)).getText().toString());
					// The status is not sent as shown: the label is first passed through the
					// status dictionary's Key2Value.
					params.put("PMStatus",Constants.dictlist_Jihuazhuangtai.Key2Value(spin_jihuazhuangtai.getSelectedItem().toString()));
					if(((TextView) findViewById(R.id.tvJihuaneirong)).getText().toString().equals("")){
						showMg("基本信息-计划内容不能为空！");
					}else {
						params.put("PMContent", ((TextView) findViewById(R.id.tvJihuaneirong)).getText().toString());
						params.put("Count", ""+shebeiList.size());
						Gson gson = new Gson();
						if(shebeiList.size()==0){
							showMg("请添加计划明细");
						}else {
							// Row parameters use 1-based suffixes. With two rows, the keys are
							// PDID_1 … HosCode_1 for the first row and PDID_2 … HosCode_2 for the
							// second, and Count is "2".
							for(int i = 1;i<=shebeiList.size();i++){
								params.put("PDID_"+i,""+shebeiList.get(i-1).getPDID());
								params.put("PMID_"+i,""+shebeiList.get(i-1).getPMID());
								params.put("PlanContent_"+i, shebeiList.get(i-1).getJihuaneirong());
								params.put("IBNumber_"+i, shebeiList.get(i-1).getXitongbianhao());
								params.put("Notes_"+i, shebeiList.get(i-1).getZhuyishixiang());
								params.put("PlanTime_"+i, shebeiList.get(i-1).getZhixingshijian());
								params.put("Executor_"+i, shebeiList.get(i-1).getZhixingren());
								params.put("Remark_"+i, shebeiList.get(i-1).getBeizhu());
								params.put("HosCode_"+i, shebeiList.get(i-1).getHosCode());
							}
							// The progress indicator appears only after every check has passed.
							// Both callbacks below dismiss it.
							showProgress();

							params.put("DepartmentID", Constants.DepartmentID);
							params.put("HospitalNumber", Constants.HospitalNumber);
							params.put("RoleID", Constants.RoleID);
							params.put("SMHosCode", Constants.HosCode);

							logMappar(params);

							ZyRequest request = new ZyRequest(Constants.getAppUrl2(), params);
							SaveParam2File(Constants.getAppUrl2(), params);
							ZyyHttp.post(this, request, new ZyResponse() {
								@Override
								public void onSuccess(String response) {
									Log.v("response", response);
									dismissProgress();
									try {
										JSONObject json = new JSONObject(response);
										// On success, the caller gets result code 0 with the extra
										// SUCCESS="true" and this screen closes. Otherwise the
										// server's message is shown, and the form stays open for
										// another attempt.
										if (json.getString("error") != null && json.getString("error").equals("ok")) {
											ShowMessage("提交成功!");
											Intent mIntent = new Intent();
											mIntent.putExtra("SUCCESS", "true");
											setResult(0,mIntent);
											finish();
										} else {
											Toast.makeText(PMZhidingActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
										}
									} catch (JSONException e) {
										e.printStackTrace();
										ShowMessage("json异常");
									}
								}

								@Override
								public void onError(String response) {
									dismissProgress();
									Log.v("错误错误", response);
									Toast.makeText(PMZhidingActivity.this, "网络连接错误！", Toast.LENGTH_SHORT).show();
								}

							});
						}
					}
				}
			}
		}
	}

	/**
	 * Looks up one piece of equipment by its number and shows its number, specification,
	 * department and location in the header text views. The progress indicator is dismissed on
	 * every path: success, an error reply, a JSON failure or a network error.
	 */
	public void getEquInfo(String ibNumber){
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("Command", "GetEquInfo");
		params.put("IBNumber", ibNumber);
		params.put("UserName", Constants.USER_NAME);

		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);

		ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
		ZyyHttp.post(this, request, new ZyResponse() {
			@Override
			public void onSuccess(String response) {
				Log.v("response", response);
				try {
					JSONObject json = new JSONObject(response);
					if(json.getString("error")!=null && json.getString("error").equals("ok")){
						// Only the first element of "result" is used. An empty array throws
						// JSONException, which is reported through the catch below.
						JSONObject result = json.getJSONArray("result").getJSONObject(0);
						IBNumber=result.getString("IBNumber");
						((TextView) findViewById(R.id.tvIBNumber)).setText(IBNumber);
						((TextView) findViewById(R.id.tvSpecification)).setText(result.getString("Specification"));
						((TextView) findViewById(R.id.tvKeshiCur)).setText(result.getString("DeptName"));
						((TextView) findViewById(R.id.tvPositon)).setText(result.getString("Equput"));
					}else{
						Toast.makeText(PMZhidingActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ShowMessage("json异常");
				}
				dismissProgress();
			}

			@Override
			public void onError(String response) {
				dismissProgress();
				Toast.makeText(PMZhidingActivity.this, "无法连接到服务器", Toast.LENGTH_SHORT).show();
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_tab0:
				btn_tab1.setTextColor(Color.rgb(64, 64, 64));
				btn_tab0.setTextColor(Color.rgb(97, 178, 252));
				btn_tab0.setBackgroundResource(R.drawable.bg_tab_sel);
				btn_tab1.setBackgroundResource(R.drawable.bg_tab_nosel);

				LayoutInflater inflaterTab0 = LayoutInflater.from(this);
				final View textEntryView = inflaterTab0.inflate(
						R.layout.activity_tab, null);

				// Tab 0 shows the scrollable header form and hides the equipment list and its
				// search button.
				ScrollView layout_tab0 = (ScrollView) findViewById(R.id.layout_tab0);
				layout_tab0.setVisibility(View.VISIBLE);

				LinearLayout layout_tab1 = (LinearLayout) findViewById(R.id.layout_tab1);
				layout_tab1.setVisibility(View.GONE);

				// The search button is visible only on the equipment tab.
				btnSearch.setVisibility(View.GONE);

				break;
			case R.id.btn_tab1:
				btn_tab0.setTextColor(Color.rgb(64, 64, 64));
				btn_tab1.setTextColor(Color.rgb(97, 178, 252));
				btn_tab1.setBackgroundResource(R.drawable.bg_tab_sel);
				btn_tab0.setBackgroundResource(R.drawable.bg_tab_nosel);

				ScrollView layout_tab0_1 = (ScrollView) findViewById(R.id.layout_tab0);
				layout_tab0_1.setVisibility(View.GONE);

				LinearLayout layout_tab1_1 = (LinearLayout) findViewById(R.id.layout_tab1);
				layout_tab1_1.setVisibility(View.VISIBLE);

				btnSearch.setVisibility(View.VISIBLE);

				break;

			// Opens the date-time picker, seeded with the field's current text, and the picker
			// writes its result back into the same field.
			case R.id.tvYijishijian:
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
						PMZhidingActivity.this, tvYijishijian.getText().toString());
				dateTimePicKDialog.dateTimePicKDialog(tvYijishijian);
				break;

			// Opens the device-selection popup anchored to layout_window. Its chosen devices come
			// back through onShebeixuanzheResult.
			case R.id.btnSearch:
				showXuanzheshebeiPopupWindow2(R.id.layout_window);
				break;
			case R.id.btnSave:
				onSave();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK is handled. The returned "IBNumber" extra drives a
		// fresh getEquInfo lookup.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			ShowMessage(requestCode + data.getStringExtra("IBNumber"));
			// Cleared so that a failed lookup does not leave the previous equipment number in
			// place.
			IBNumber="";
			getEquInfo(data.getStringExtra("IBNumber"));

		}
	}

	/** 获取医院数据且显示在spinner中 */
	public void getYiyuan() {
		// The request is started from a new thread. The reply is handled in the ZyResponse
		// callback, which rebuilds the hospital map and the spinner adapter.
		Thread threadLoadDict = new Thread() {
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.clear();
				params.put("Command", "GetHospitalList");
				params.put("UserName", Constants.USER_NAME);

				params.put("DepartmentID", Constants.DepartmentID);
				params.put("HospitalNumber", Constants.HospitalNumber);
				params.put("RoleID", Constants.RoleID);
				params.put("SMHosCode", Constants.HosCode);

				ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
				ZyyHttp.post(PMZhidingActivity.this, request,
						new ZyResponse() {
							@Override
							public void onSuccess(String response) {
								Log.v("医院", response);
								try {

									JSONArray hospitalArray = new JSONObject(
											response).getJSONArray("result");

									// Hospital names from "key" map to the IDs in "value". An
									// IdentityHashMap matches keys by reference rather than by
									// equals. A repeated name stays as a separate entry instead of
									// replacing the earlier one.
									yiyuanInfo = new IdentityHashMap<String, String>();
									String key = "key";
									String value = "value";
									for (int i = 0; i < hospitalArray.length(); i++) {
										yiyuanInfo.put(hospitalArray
												.getJSONObject(i).getString(
														key), hospitalArray
												.getJSONObject(i).getString(
														value));
									}

									yiYuanList = new Constants.DictAdapterData(yiyuanInfo);

									arr_adapter = new ArrayAdapter<String>(
											PMZhidingActivity.this,
											android.R.layout.simple_spinner_item,
											yiYuanList.GetListArrayWithAll("请选择"));
									arr_adapter
											.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
									spin_jihuayiyuan.setAdapter(arr_adapter);

									// When editing, the saved hospital name is selected once the
									// list exists. That selection in turn fires the listener that
									// loads departments.
									if(mJson!=null){
										setSpinnerItemSelectedByValue(spin_jihuayiyuan, mJson.getString("HospitalName"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onError(String response) {
							}
						});
			}
		};
		threadLoadDict.start();
	}

	/**
	 * Copies the header fields and each element of "listDetail" from the static plan JSON into the
	 * views and into shebeiList. Any missing key throws JSONException, which stops the copy at
	 * that point and shows a short message; rows added before the failure stay in the list.
	 */
	public void tryJson(){
		if(mJson!=null){
			Log.v("sssssss", ""+mJson);
			try {
				((TextView) findViewById(R.id.tvJihuamingcheng)).setText(mJson.getString("PMTitle"));
				((TextView) findViewById(R.id.tvYijishijian)).setText(mJson.getString("ProjectedDate"));
				stryujishijian = mJson.getString("ProjectedDate");
				((TextView) findViewById(R.id.tvJihuazhouqi)).setText(mJson.getString("Cycle"));
				((TextView) findViewById(R.id.tvWaibaogongsi)).setText(mJson.getString("Outsource"));
				((TextView) findViewById(R.id.tvJihuaneirong)).setText(mJson.getString("PMContent"));
				setSpinnerItemSelectedByValue(spin_jihualeixing,mJson.getString("PlanType"));
				setSpinnerItemSelectedByValue(spin_baoyangjibie,mJson.getString("PMLevel"));
				setSpinnerItemSelectedByValue(spin_zhixingfangshi,mJson.getString("ExecutionMode"));
				setSpinnerItemSelectedByValue(spin_jihuazhuangtai,mJson.getString("PMStatusName"));

				// Each detail row keeps its server PDID and PMID so that onSave can send them back
				// with the row.
				JSONArray list = mJson.getJSONArray("listDetail");
				for (int i = 0; i < list.length(); i++) {
					BaoyangShebeiInfo sb = new BaoyangShebeiInfo();
					sb.setShebeimingcheng(list.getJSONObject(i).getString("EquName"));
					sb.setXinghao(list.getJSONObject(i).getString("Specification"));
					sb.setKeshi(list.getJSONObject(i).getString("DeptName"));
					sb.setYiyuan(list.getJSONObject(i).getString("HospitalName"));
					sb.setBaifangdidian(list.getJSONObject(i).getString("Equput"));
					sb.setXitongbianhao(list.getJSONObject(i).getString("IBNumber"));
					sb.setChangjia(list.getJSONObject(i).getString("FactoryName"));
					sb.setPDID(list.getJSONObject(i).getInt("PDID"));
					sb.setPMID(list.getJSONObject(i).getInt("PMID"));
					sb.setXitongbianhao(list.getJSONObject(i).getString("IBNumber"));
					sb.setJihuaneirong(list.getJSONObject(i).getString("PlanContent"));
					sb.setZhuyishixiang(list.getJSONObject(i).getString("Notes"));
					sb.setZhixingshijian(list.getJSONObject(i).getString("PlanTime"));
					sb.setZhixingren(list.getJSONObject(i).getString("Executor"));
					sb.setBeizhu(list.getJSONObject(i).getString("Remark"));
					sb.setHosCode(list.getJSONObject(i).getString("HosptitalCode"));
					// Rows loaded from a saved plan are flagged so that their delete button asks
					// the server to delete them, instead of only dropping them locally.
					sb.setIsNeedDel(true);
					shebeiList.add(sb);

				}
			}catch(JSONException e){
				ShowMessage("mJson");
			}
		}else{
			// With no plan JSON, both spinners start without a preselected item.
			SetSpinnerNoDefaultSeled(spin_jihuakeshi);
			SetSpinnerNoDefaultSeled(spin_jihuayiyuan);
		}
	}

	/** 获取科室数据且显示在spinner中 */
	@Override
	public void getKeshi() {// 获取科室
		Thread threadLoadDict = new Thread() {
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.clear();
				params.put("Command", "GetDepartmentListByHosIDAPP");
				params.put("UserName", Constants.USER_NAME);
				if (yiyuanInfo
						.get(spin_jihuayiyuan.getSelectedItem().toString()) != null) {
					Log.v("擦擦擦擦啊",
							yiyuanInfo.get(spin_jihuayiyuan.getSelectedItem()
									.toString())
									+ "1");
					params.put("HosID",
							yiyuanInfo.get(spin_jihuayiyuan.getSelectedItem()
									.toString()));
				}

				params.put("DepartmentID", Constants.DepartmentID);
				params.put("HospitalNumber", Constants.HospitalNumber);
				params.put("RoleID", Constants.RoleID);
				logMappar(params);

				ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
				ZyyHttp.post(PMZhidingActivity.this, request,
						new ZyResponse() {
							@Override
							public void onSuccess(String response) {
								Log.v("科室+++", response);

								// 未选医院时按空科室列表处理
								if (yiyuanInfo.get(spin_jihuayiyuan
										.getSelectedItem().toString()) == null) {
									// Replacing the reply with an empty "ok" result gives a
									// department map with no entries, so the department spinner is
									// rebuilt from that empty map.
									response = "{\"error\":\"ok\",\"message\":\"科室分类\",\"result\":[]}";
								}
								try {
									JSONArray departmentArray = new JSONObject(
											response).getJSONArray("result");

									// Department names from "name" map to the IDs in "id". onSave
									// looks up the selected name here to get PMDept.
									keshiInfo = new IdentityHashMap<String, String>();
									String key = "name";
									String value = "id";
									for (int i = 0; i < departmentArray
											.length(); i++) {
										keshiInfo
												.put(departmentArray
														.getJSONObject(i)
														.getString(key),
														departmentArray
																.getJSONObject(i)
																.getString(value));
									}
									for (int i = 0; i < departmentArray
											.length(); i++) {
										keshiInfo
												.put(departmentArray
														.getJSONObject(i)
														.getString(key),
														departmentArray
																.getJSONObject(i)
																.getString(value));
									}

									keShiList = new Constants.DictAdapterData(keshiInfo);

									arr_adapter = new ArrayAdapter<String>(
											PMZhidingActivity.this,
											android.R.layout.simple_spinner_item,
											keShiList.GetListArrayWithAll("请选择"));
									arr_adapter
											.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
									spin_jihuakeshi.setAdapter(arr_adapter);
									// When editing, the saved department is selected by name after
									// each rebuild.
									if(mJson!=null){
										setSpinnerItemSelectedByValue(spin_jihuakeshi, mJson.getString("PMDeptName"));
									}
								} catch (JSONException e) {
								}
							}

							@Override
							public void onError(String response) {
							}
						});
			}
		};
		threadLoadDict.start();
	}


	@Override
	public void onShebeixuanzheResult(JSONObject jsons) {
		JSONObject json;
		for (int i = 0; i < sbxzAdapter.shebeijilu.size(); i++) {
			json = sbxzAdapter.shebeijilu.get(i);
			try {
				Boolean seled = false;
				for (int j = 0; j < shebeiList.size(); j++) {
					// Duplicates are detected only by equipment number; no other field is
					// compared.
					if (shebeiList.get(j).xitongbianhao.equals(json.getString("IBNumber"))) {
						seled = true;
						break;
					}
				}
				if (seled == false) {
					BaoyangShebeiInfo info = new BaoyangShebeiInfo();
					info.setShebeimingcheng(json.getString("EquName"));
					info.setXitongbianhao(json.getString("IBNumber"));
					info.setChangjia(json.getString("FactoryName"));
					info.setBaifangdidian(json.getString("Equput"));
					info.setKeshi(json.getString("DeptName"));
					info.setXinghao(json.getString("Specification"));
					info.setYiyuan(json.getString("HospitalName"));
					// New rows get display fields and the hospital code only. Plan content, notes,
					// executor and remark stay unset until the user fills them in the row views.
					info.setHosCode(json.getString("HosptitalCode"));
					shebeiList.add(info);
				}
			} catch (JSONException e) {
			}
		}
		// Refreshes the row list once after all merges rather than once per added device.
		shebeiAdapter.notifyDataSetChanged();
	}
	/**
	 * Shows each equipment row with editable plan fields. Every edit is written straight back into
	 * the shared list item, so no separate read-back step is needed before saving.
	 */
	public class ShebeiAdapter extends BaseAdapter {

		private List<BaoyangShebeiInfo> infoList;
		private Context context;

		/**
		 * Keeps a reference to the caller's list, not a copy, so changes to either side are seen
		 * by both.
		 */
		public ShebeiAdapter(Context context, List<BaoyangShebeiInfo> equipmentList) {
			super();
			infoList = equipmentList;
			this.context = context;
		}

		@Override
		public int getCount() {
			return infoList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return infoList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {

			// A new row view is inflated on every call and convertView is never reused, so each
			// view's text watchers are bound only to the position passed in this call.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_baoyangjihu, null);



			final EditText jihuaneirong = (EditText) convertView.findViewById(R.id.tv_jihuaneirong);
			final EditText zhuyishixiang = (EditText) convertView.findViewById(R.id.tv_zhuyishixiang);
			final EditText zhixingshijian = (EditText) convertView.findViewById(R.id.tv_zhixingshijian);
			final EditText zhixingren = (EditText) convertView.findViewById(R.id.tv_zhixingren);
			final EditText beizhu = (EditText) convertView.findViewById(R.id.tv_beizhu);

			// The row's read-only labels are found by view tag rather than by id.
			BaoyangShebeiInfo bysbInfo = (BaoyangShebeiInfo)infoList.get(position);

			TextView equNameView = (TextView)convertView.findViewWithTag("EquName"); // 设备名称
			equNameView.setText(bysbInfo.getShebeimingcheng());

			TextView specificationView = (TextView)convertView.findViewWithTag("Specification"); // 型号规格
			specificationView.setText(bysbInfo.getXinghao());

			TextView hospitalNameView = (TextView)convertView.findViewWithTag("HospitalName"); // 所在医院
			hospitalNameView.setText(bysbInfo.getYiyuan());

			TextView deptNameView = (TextView)convertView.findViewWithTag("DeptName"); // 所在科室
			deptNameView.setText(bysbInfo.getKeshi());

			TextView equputView = (TextView)convertView.findViewWithTag("Equput"); // 放置点
			equputView.setText(bysbInfo.getBaifangdidian());

			jihuaneirong.setText(bysbInfo.getJihuaneirong());
			jihuaneirong.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Each keystroke stores the full current text of the field into the item at
					// this row's position.
					infoList.get(position).setJihuaneirong(s.toString());
				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			zhuyishixiang.setText(bysbInfo.getZhuyishixiang());
			zhuyishixiang.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					infoList.get(position).setZhuyishixiang(s.toString());
				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			// A new row (PDID -1) with no execution time yet takes the plan's projected date, and
			// that value is also stored in the item. Other rows keep their time.
			if(infoList.get(position).getPDID()==-1 && (bysbInfo.getZhixingshijian()==null || bysbInfo.getZhixingshijian().equals(""))){
				zhixingshijian.setText(((TextView) findViewById(R.id.tvYijishijian)).getText().toString());
				infoList.get(position).setZhixingshijian(((TextView) findViewById(R.id.tvYijishijian)).getText().toString());
			}else{
				zhixingshijian.setText(bysbInfo.getZhixingshijian());
			}

			zhixingshijian.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					infoList.get(position).setZhixingshijian(s.toString());
				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
			// Returning false lets the EditText still process the touch normally. The picker opens
			// only on finger-up.
			zhixingshijian.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
								PMZhidingActivity.this, ((EditText)v).getText().toString());
						dateTimePicKDialog.dateTimePicKDialog(((EditText)v));
					}
					return false;
				}
			});

			zhixingren.setText(bysbInfo.getZhixingren());
			zhixingren.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					infoList.get(position).setZhixingren(s.toString());
				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			beizhu.setText(bysbInfo.getBeizhu());
			beizhu.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					infoList.get(position).setBeizhu(s.toString());
				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			// The row's position is stored in the button's tag and read back when the button is
			// clicked.
			Button btn = (Button)convertView.findViewById(R.id.btnShanchu);
			btn.setTag(position);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Button btn = (Button)v;
					final int position = (int)btn.getTag();
					// Rows loaded from a saved plan are deleted on the server first and removed
					// from the list only after an "ok" reply. Rows added in this session are
					// removed at once without a request.
					if(infoList.get(position).isNeedDel){
						showProgress();
						// The detail's PDID goes in the query string of the second app URL, while
						// the department, hospital number and role go in the posted parameters.
						String url = Constants.getAppUrl2() + "?Command=DelPMDetail&pdid="+infoList.get(position).PDID;
						Map<String, String> listparams = new HashMap<String, String>();

						listparams.put("DepartmentID", Constants.DepartmentID);
						listparams.put("HospitalNumber", Constants.HospitalNumber);
						listparams.put("RoleID", Constants.RoleID);

						ZyRequest request = new ZyRequest(url, listparams);
						SaveParam2File(url, listparams);
						ZyyHttp.post(PMZhidingActivity.this, request, new ZyResponse() {
							@Override
							public void onSuccess(String response) {
								dismissProgress();
								Log.v("response", response);
								try {
									JSONObject json = new JSONObject(response);
									if (json.getString("error") != null && json.getString("error").equals("ok")) {
										// Removal uses the position captured when the button was
										// clicked. notifyDataSetChanged then rebuilds the views,
										// so the remaining rows get new positions and new tags.
										infoList.remove(position);
										notifyDataSetChanged();
									} else {
										Toast.makeText(PMZhidingActivity.this, "返回:" + json.getString("message"), Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									Toast.makeText(PMZhidingActivity.this, "JSON异常\n" + response, Toast.LENGTH_LONG).show();
									e.printStackTrace();
								}
							}

							@Override
							public void onError(String response) {
								dismissProgress();
								Toast.makeText(PMZhidingActivity.this, "返回错误:" + response, Toast.LENGTH_SHORT).show();
							}
						});
					}else {
						// Local-only removal of a row that the server does not yet hold.
						infoList.remove(position);
						notifyDataSetChanged();
					}
				}
			});

			return convertView;
		}
	}



}
