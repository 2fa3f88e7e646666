/*
 * Lets a user create or edit a purchase application tied to a repair record and manage the devices
 * listed under it, posting commands to the server through ZyyHttp. The cg_xiangqing extra picks
 * the mode: 1 fills the form from the cg_json detail and loads its devices; anything else prefills
 * defaults from the signed-in user and a GetHospatilCompanyBU lookup. putData validates the form
 * and sends InsertApplyInfo. On a new form, the first successful save yields an ApplyID, reveals
 * submit and the device section, and flips xiangqing so later saves update the same record.
 * Devices are added through AddSProduct, edited in a separate editor activity and deleted through
 * DelSProduct, and each of these ends in a GetSProductList refresh into devSeled. Submitting saves
 * first and sends SubmitApplyInfo only when that save reports ok.
 */
package com.dorvalin.heiswys.h04wxgl.gongdan.caigou;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.util.DialogUtil;
import com.dorvalin.heiswys.base.util.Gsonutils;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.base.util.ToastUtil;
import com.dorvalin.heiswys.base.util.XzListUtils;
import com.dorvalin.heiswys.base.util.YearTimePickDialogUtil;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.heiswys.h04wxgl.Info.CgShebeiInfo;
import com.dorvalin.heiswys.h04wxgl.Info.CgXqInfo;
import com.dorvalin.heiswys.h04wxgl.adapter.CaiGouSbAdapter;
import com.dorvalin.heiswys.h04wxgl.gongdan.ListXuanzeActivity;
import com.dorvalin.heiswys.h04wxgl.gongdan.RemoveListenr;
import com.dorvalin.heiswys.h04wxgl.gongdan.utils.ParamsUtils;
import com.dorvalin.heiswys.h04wxgl.gongdan.utils.Time4Utils;
import com.dorvalin.heiswys.h04wxgl.gongdan.xuanze.XuanZePeijianActivity;
import com.dorvalin.heiswys.h04wxgl.gongdan.xuanze.XuanZePeopleActivity;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;
import com.dorvalin.zydroid.util.ZyInjector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plugs into ListXuanzeActivity's selection hooks: initShiyebu receives the business-unit names,
 * and the two XuanzeResult overloads receive picks by numeric code. Views whose ZyInjector
 * annotation names onClick as the click handler are dispatched by view id in onClick.
 */
public class PartsZhidingActivity extends ListXuanzeActivity implements
		View.OnClickListener {
	@ZyInjector(id = R.id.ll_youwufapiao)
	private LinearLayout ll_youwufapiao;
	@ZyInjector(id = R.id.caigoudingdanzhuangtai)
	private TextView caigoudingdanzhuangtai;

	@ZyInjector(id = R.id.yewuleixing)
	private TextView yewuleixing;

	@ZyInjector(id = R.id.shenqingren)
	private TextView shenqingren;

	@ZyInjector(id = R.id.suoshugongsi)
	private TextView suoshugongsi;

	@ZyInjector(id = R.id.shouhuoren, click = "onClick")
	private TextView shouhuoren;

	@ZyInjector(id = R.id.yiyuan, click = "onClick")
	private TextView yiyuan;

	@ZyInjector(id = R.id.lianxidianhua, click = "onClick")
	private EditText lianxidianhua;

	@ZyInjector(id = R.id.xuqiuleixing)
	private EditText xuqiuleixing;

	@ZyInjector(id = R.id.xiaoshouhetonghao, click = "onClick")
	private EditText xiaoshouhetonghao;

	@ZyInjector(id = R.id.shouhuodizhi, click = "onClick")
	private EditText shouhuodizhi;

	@ZyInjector(id = R.id.yunyingshangwu, click = "onClick")
	private TextView yunyingshangwu;

	@ZyInjector(id = R.id.youwufapiao, click = "onClick")
	private EditText youwufapiao;

	@ZyInjector(id = R.id.xiaoshoujine, click = "onClick")
	private EditText xiaoshoujine;

	@ZyInjector(id = R.id.xiadanshijian, click = "onClick")
	private EditText xiadanshijian;

	@ZyInjector(id = R.id.paigongdanhao, click = "onClick")
	private TextView paigongdanhao;// 派工单号

	@ZyInjector(id = R.id.shiyebu, click = "onClick")
	private AutoCompleteTextView shiyebu;

	@ZyInjector(id = R.id.caigoushenqinghao, click = "onClick")
	private TextView caigoushenqinghao;

	@ZyInjector(id = R.id.caigouleixing, click = "onClick")
	private EditText caigouleixing;

	@ZyInjector(id = R.id.yaoqiudaohuoshijian, click = "onClick")
	private EditText yaoqiudaohuoshijian;

	@ZyInjector(id = R.id.btn_tijiao, click = "onClick")
	private Button btn_tijiao;

	@ZyInjector(id = R.id.ll_shenqingshebei, click = "onClick")
	private LinearLayout ll_shenqingshebei;

	/**
	 * Not injected; initSbList looks it up, so it is null until that call in onCreate.
	 */
	private ListView Sb_listview;

	@ZyInjector(id = R.id.btn_baocun, click = "onClick")
	private Button btn_baocun;

	@ZyInjector(id = R.id.shouhuorendianhua, click = "onClick")
	private EditText shouhuorendianhua;
	@ZyInjector(id = R.id.scrollview, click = "onClick")
	private ScrollView scrollview;
	@ZyInjector(id = R.id.tianjiashebei, click = "onClick")
	private TextView tianjiashebei;
	/**
	 * Adapter over devSeled. It must exist before any getShebei response arrives, which is why
	 * onCreate builds it before the first device request.
	 */
	CaiGouSbAdapter caiGouSbAdapter;
	/**
	 * 0 for a new application. It becomes 1 from the cg_xiangqing extra or after the first
	 * device-list response, and then decides whether saves send the real ApplyID or "-1".
	 */
	private int xiangqing = 0;// 1为提交页面
	private String json = "";
	private String RepairCode = "";
	private String HospitalName = "";
	/**
	 * Holds the first result of the detail JSON in edit mode. It stays null on a new form or when
	 * the detail's error field is not "ok".
	 */
	private CgXqInfo.CgXqResult cgXqResult = null;
	/**
	 * Starts empty and is set from the cg_id extra in edit mode or from the first successful save
	 * of a new form. It is sent with save, submit, device-list and add-device requests.
	 */
	private String ApplyID = "";
	private String PID = "";
	private String yewuCode = "";
	/**
	 * Employee id from the operations/business picker, or OB_NO of an edited record. While it is
	 * empty, save sends an empty OBName even if the field shows a name.
	 */
	private String peopleId = "";
	/**
	 * gongsiCode and gongsiName track the selected company; gongsiName is compared on each company
	 * pick to decide whether the business type must be cleared.
	 */
	private String gongsiCode = "";
	private String gongsiName = "";

	/**
	 * The wx_ibnumber extra, sent as IBNumber to look up the default hospital, company and
	 * business unit.
	 */
	private String ibnumber = "";

	/**
	 * Set from the CG_PM extra. When true, PDID (from CG_PM_PDID, or replaced by the edited
	 * record's PDID) is sent with saves and device adds, and adds omit RepairCode.
	 */
	boolean CG_PM = false;
	String PDID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the layout inflates with the Holo light style;
		// API 10 and below keep the default.
		if (Build.VERSION.SDK_INT > 10) {
			setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
		}
		Intent intent = getIntent();
		xiangqing = intent.getIntExtra("cg_xiangqing", 0);
		CG_PM = intent.getBooleanExtra("CG_PM", false);
		if (CG_PM) {
			PDID = intent.getStringExtra("CG_PM_PDID");
		}
		setContentView(R.layout.activity_parts_zhiding);
		setHeader("采购申请", true);
		// Builds the list and adapter first because getShebei below and later callbacks write into
		// devSeled and notify that adapter.
		initSbList();
		getShiyebu();
		if (xiangqing == 1) {
			// 编辑已有申请
			xuqiuleixing.setFocusable(false);
			btn_tijiao.setVisibility(View.VISIBLE);
			ll_shenqingshebei.setVisibility(View.VISIBLE);
			json = intent.getStringExtra("cg_json");
			// ApplyID must be read before getShebei so the device-list request asks for this
			// application's items.
			ApplyID = intent.getStringExtra("cg_id");
			getShebei();
			CgXqInfo cgXqInfo = Gsonutils.getUtils().getGson()
					.fromJson(json, CgXqInfo.class);
			// Only an "ok" detail fills the form; otherwise the fields stay blank, though the
			// submit button and device section are already visible.
			if (cgXqInfo.getError().equals("ok")) {
				cgXqResult = cgXqInfo.getResult().get(0);
				initData();
			}

		} else {
			// 新页面
			xuqiuleixing.setFocusable(true);
			// New form: there is no ApplyID yet, so the device section and submit stay hidden
			// until a save returns one. The applicant and consignee default to the signed-in user,
			// and the order and required arrival times come from Time4Utils.
			RepairCode = intent.getStringExtra("wx_Code");
			HospitalName = intent.getStringExtra("wx_yiyuan");
			ibnumber = intent.getStringExtra("wx_ibnumber");
			getMoren();
			btn_tijiao.setVisibility(View.GONE);
			ll_shenqingshebei.setVisibility(View.GONE);
			shenqingren.setText(Constants.Name);
			shouhuoren.setText(Constants.Name);
			lianxidianhua.setText(Constants.Tel);
			shouhuorendianhua.setText(Constants.Tel);
			xiadanshijian.setText(Time4Utils.getNowTime());
			yaoqiudaohuoshijian.setText(Time4Utils.getNowTime4());
		}
		// Runs after the mode is known because the demand-type picker is attached only when
		// xiangqing is not 1.
		initListener();
	}

	@Override
	public void initShiyebu(String[] res) {
		super.initShiyebu(res);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.common_list_dialog_item, res);
		shiyebu.setAdapter(adapter);
	}

	// 选择订单状态、采购类型
	@Override
	public void XuanzeResult(int fenlei, String jsos) {
		super.XuanzeResult(fenlei, jsos);
		switch (fenlei) {
		case 111:// （采购申请）订单状态
			caigoudingdanzhuangtai.setText(jsos);
			break;
		case 114:// （采购申请）采购类型
			caigouleixing.setText(jsos);
			break;

		}
	}

	@Override
	public void XuanzeResult(int fenlei, String name, String code) {
		super.XuanzeResult(fenlei, name, code);
		switch (fenlei) {
		// Company pick. Example: with gongsiName "A", picking "B" clears the business type text
		// and yewuCode, while picking "A" again keeps them. In edit mode gongsiName is never
		// filled from the record, so the first pick of a non-empty company name there clears the
		// business type.
		case 112:
			gongsiCode = "";
			suoshugongsi.setText(name);
			if (!gongsiName.equals(name)) {
				yewuleixing.setText("");
				yewuCode = "";
			}
			gongsiName = name;
			gongsiCode = code;
			break;
		case 113:// （采购申请）业务类型
			yewuleixing.setText(name);
			yewuCode = code;
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		// Every person picker returns resultCode 11; requestCode tells which field it fills (11
		// applicant, 12 operations/business, anything else the consignee). Only the
		// operations/business pick sets peopleId, the OBNO sent on save.
		case 11:
			String EmpName = data.getStringExtra("cg_postion");
			// The department extra is read, but its value is not used.
			data.getStringExtra("cg_bumen");
			String dianhua = data.getStringExtra("cg_dianhua");
			if (requestCode == 11) {
				shenqingren.setText(EmpName);
			} else if (requestCode == 12) {
				peopleId = data.getStringExtra("cg_id");
				yunyingshangwu.setText(EmpName);
			} else {
				shouhuoren.setText(EmpName);
				shouhuorendianhua.setText(dianhua);
			}
			break;
		}
	
		// 116 is the device editor. The list is refetched whenever it returns, whatever its
		// resultCode, so changes made there show up.
		switch (requestCode) {
		case 116:
			getShebei();
			break;
		}
	}

	private void initData() {
		caigoushenqinghao.setText(cgXqResult.getSourcingApplyNO());
		// The invoice row is shown only for the "后补" demand type. In edit mode the demand-type
		// picker is not attached, so this visibility is fixed when the record loads.
		if (cgXqResult.getDemandType().equals("后补")) {
			ll_youwufapiao.setVisibility(View.VISIBLE);
		} else {
			ll_youwufapiao.setVisibility(View.GONE);
		}
		// These codes are not displayed but are sent back by putData. An edited save therefore
		// keeps the record's repair code, company code, OB number and PDID unless a new pick
		// replaces them.
		RepairCode = cgXqResult.getRepairCode();
		gongsiCode = cgXqResult.getCompanyCode();
		peopleId = cgXqResult.getOB_NO();
		PDID = cgXqResult.getPDID();

		xuqiuleixing.setText(cgXqResult.getDemandType());
		shenqingren.setText(cgXqResult.getApplyEmployee());
		lianxidianhua.setText(cgXqResult.getTelPhone());
		suoshugongsi.setText(cgXqResult.getCompany());
		// The business type and its code come from the record, so an edited save sends them back
		// unless type 113 is picked again.
		yewuleixing.setText(cgXqResult.getBusinessType());
		yewuCode = cgXqResult.getBusinessID();
		yiyuan.setText(cgXqResult.getHospitalName());
		yunyingshangwu.setText(cgXqResult.getOperative_Business());
		shiyebu.setText(cgXqResult.getCauseDepartment());
		xiaoshouhetonghao.setText(cgXqResult.getSalesContractNO());
		xiaoshoujine.setText(cgXqResult.getSalesMoney());
		caigoudingdanzhuangtai.setText(cgXqResult.getSourcingStatusName());
		caigouleixing.setText(cgXqResult.getSourcingType());
		xiadanshijian.setText(cgXqResult.getPlaceOrderTime());
		paigongdanhao.setText(cgXqResult.getDispatchNO());
		yaoqiudaohuoshijian.setText(cgXqResult.getDemandArriveTime());
		shouhuoren.setText(cgXqResult.getConsignee());
		shouhuorendianhua.setText(cgXqResult.getConsigneePhone());
		shouhuodizhi.setText(cgXqResult.getConsigneeAddress());
		youwufapiao.setText(cgXqResult.getIsReceipt());
	}

	// 保存数据，tijiao为true时保存后再提交
	private void putData(final boolean tijiao) {
		// Checks run in order and stop at the first empty or invalid field, showing its message.
		// Nothing is sent and no progress is shown until all of them pass.
		if (TextUtils.isEmpty(xuqiuleixing.getText().toString())) {
			showMg("请选择需求类型");
		} else if (TextUtils.isEmpty(shiyebu.getText().toString())) {
			showMg("请选择事业部");
		} else if (TextUtils.isEmpty(yunyingshangwu.getText().toString())) {
			showMg("请选择运营/商务");
		} else if (TextUtils.isEmpty(lianxidianhua.getText().toString())) {
			showMg("请输入联系电话");
		} else if (TextUtils.isEmpty(caigouleixing.getText().toString())) {
			showMg("请选择采购类型");
		} else if (!Time4Utils.TimeFor4(xiadanshijian.getText().toString(),
				yaoqiudaohuoshijian.getText().toString())) {
			showMg("收货日期必须晚于申请日期");

		} else {
			// For the "购买" demand type, the consignee's address, name and phone are also required;
			// other demand types may leave them empty.
			if (xuqiuleixing.getText().toString().equals("购买")) {
				if(shouhuodizhi.getText().toString().equals("")){
					ToastUtil.showToast(PartsZhidingActivity.this, "请填写收货地址");
					return;
				}
				if(shouhuoren.getText().toString().equals("")){
					ToastUtil.showToast(PartsZhidingActivity.this, "请填写收货人");
					return;
				}
				if(shouhuorendianhua.getText().toString().equals("")){
					ToastUtil.showToast(PartsZhidingActivity.this, "请填写收货人电话");
					return;
				}
			}
			showProgress();

			ParamsUtils paramsUtils = new ParamsUtils();
			paramsUtils.putData("Command", "InsertApplyInfo");
			paramsUtils.putData("RepairCode", RepairCode);
			// PDID is sent only when the screen was opened with CG_PM; otherwise an empty PDID
			// goes out, even if the record had one.
			if (CG_PM) {
				paramsUtils.putData("PDID", PDID);
			} else {
				paramsUtils.putData("PDID", "");
			}
			// Edit mode sends the existing ApplyID, application number and contract number. A new
			// form sends ApplyID "-1" with empty numbers so the server creates a record.
			if (xiangqing == 1) {
				// 编辑界面
				paramsUtils.putData("ApplyID", ApplyID);
				paramsUtils.putData("SourcingApplyNO", caigoushenqinghao.getText().toString());
				paramsUtils.putData("ContractNO", xiaoshouhetonghao.getText().toString());

			} else {
				paramsUtils.putData("ApplyID", "-1");
				paramsUtils.putData("SourcingApplyNO", "");
				paramsUtils.putData("ContractNO", "");
			}
			paramsUtils.putData("BUname", shiyebu.getText().toString());
			paramsUtils.putData("SourcingType", caigouleixing.getText().toString());
			paramsUtils.putData("UserRealName", shenqingren.getText().toString());
			paramsUtils.putData("TelPhone", lianxidianhua.getText().toString());
			paramsUtils.putData("CompanyCode", gongsiCode);
			paramsUtils.putData("CompanyName", suoshugongsi.getText().toString());
			paramsUtils.putData("OBNO", peopleId);
			if (!TextUtils.isEmpty(peopleId)) {
				paramsUtils.putData("OBName", yunyingshangwu.getText().toString());
			} else {
				paramsUtils.putData("OBName", "");
			}

			paramsUtils.putData("SalesMoney", xiaoshoujine.getText().toString());
			paramsUtils.putData("SourcingStatusName", caigoudingdanzhuangtai.getText()
					.toString());

			paramsUtils.putData("DemandType", xuqiuleixing.getText().toString());
			paramsUtils.putData("DemandArriveTime",
					yaoqiudaohuoshijian.getText().toString());
			paramsUtils.putData("PlaceOrderTime", xiadanshijian.getText().toString());
			paramsUtils.putData("BusinessID", yewuCode);
			paramsUtils.putData("BusinessType", yewuleixing.getText().toString());

			paramsUtils.putData("HospitalName", yiyuan.getText().toString());

			paramsUtils.putData("UserRealName", Constants.Name);
			paramsUtils.putData("IsReceipt", youwufapiao.getText().toString());
			paramsUtils.putData("Consignee", shouhuoren.getText().toString());
			paramsUtils.putData("ConsigneePhone", shouhuorendianhua.getText().toString());
			paramsUtils.putData("ConsigneeAddress", shouhuodizhi.getText().toString());
			LogUtils.LogV("请求网址", SaveParam2File(Constants
					.getCaigouUrl2(), paramsUtils.getParams()));
			logMappar(paramsUtils.getParams());
			ZyRequest request = new ZyRequest(Constants.getCaigouUrl2(),
					paramsUtils.getParams());
			// The progress shown above is dismissed by whichever callback runs.
			ZyyHttp.post(this, request, new ZyResponse() {

				@Override
				public void onError(String arg0) {
					dismissProgress();
					ToastUtil.showToast(PartsZhidingActivity.this, getString(R.string.onError));
				}

				@Override
				public void onSuccess(String response) {
					dismissProgress();
					LogUtils.LogV("保存", response);
					// When tijiao is true a successful save response is checked only for its error
					// field, so a new application's ApplyID and PID stay as they were; submit then
					// sends whatever ApplyID the activity already holds ("" for a form that was
					// never saved).
					if (tijiao && isSaveOk(response)) {
						putTijiaoData();
					} else {
						try {
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject.getString("error").equals("ok")) {
								JSONArray result = jsonObject
										.getJSONArray("result");
								// In edit mode a save only confirms. For a new form, the first
								// result row gives PID and ApplyID; submit and the device section
								// then appear, and the list is fetched, which switches xiangqing
								// to 1.
								if (xiangqing == 1) {
									showMg("保存成功");
								} else {
									PID = result.getJSONObject(0).getString(
											"PID");
									ApplyID = result.getJSONObject(0).getString(
											"ApplyID");
									btn_tijiao.setVisibility(View.VISIBLE);
									ll_shenqingshebei.setVisibility(View.VISIBLE);
									getShebei();
									showMg("保存成功,您可以继续编辑申请内容~");
								}
							} else {
								showMg(jsonObject.getString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}
			});
		}

	}

	/**
	 * Sends SubmitApplyInfo with the ApplyID the activity holds and the signed-in user's name. It
	 * is called only from the save callback, after a save whose error field was "ok".
	 */
	private void putTijiaoData() {
		ParamsUtils paramsUtils = new ParamsUtils();
		paramsUtils.putData("Command", "SubmitApplyInfo");
		paramsUtils.putData("ApplyID", ApplyID);
		paramsUtils.putData("UserRealName", Constants.Name);
		LogUtils.LogV("请求网址", SaveParam2File(Constants
				.getCaigouUrl2(), paramsUtils.getParams()));

		ZyRequest request = new ZyRequest(Constants.getCaigouUrl2(),
				paramsUtils.getParams());
		ZyyHttp.post(this, request, new ZyResponse() {

			@Override
			public void onError(String arg0) {
				dismissProgress();
				ToastUtil.showToast(PartsZhidingActivity.this, getString(R.string.onError));
			}

			@Override
			public void onSuccess(String response) {
				dismissProgress();
				LogUtils.LogV("提交", response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.getString("error").equals("ok")) {
						showMessage("提交成功");
					} else {
						showMg(jsonObject.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * True only when the response parses and its error field equals "ok". Unparsable text or a
	 * missing error key gives false, which sends putData's callback to its non-submit branch.
	 */
	private boolean isSaveOk(String response) {
		try {
			return new JSONObject(response).getString("error").equals("ok");
		} catch (JSONException e) {
			return false;
		}
	}

	// 获取默认的医院、公司和事业部
	private void getMoren() {

		ParamsUtils paramsUtils = new ParamsUtils();
		paramsUtils.putData("Command", "GetHospatilCompanyBU");
		paramsUtils.putData("IBNumber", ibnumber);
		LogUtils.LogV("请求网址", SaveParam2File(Constants
				.getAppUrl2(), paramsUtils.getParams()));
		ZyRequest request = new ZyRequest(Constants.getAppUrl2(),
				paramsUtils.getParams());
		ZyyHttp.post(this, request, new ZyResponse() {

			@Override
			public void onError(String arg0) {
				dismissProgress();
				ToastUtil.showToast(PartsZhidingActivity.this, "服务器错误");
			}

			@Override
			public void onSuccess(String response) {
				dismissProgress();
				LogUtils.LogV("默认值", response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.getString("error").equals("ok")) {
						JSONArray result = jsonObject.getJSONArray("result");
						yiyuan.setText(result.getJSONObject(0).getString(
								"HospitalName"));
						suoshugongsi.setText(result.getJSONObject(0).getString(
								"CompanyName"));
						shiyebu.setText(result.getJSONObject(0).getString(
								"BUName"));

						gongsiName = result.getJSONObject(0).getString(
								"CompanyName");
						gongsiCode = result.getJSONObject(0).getString(
								"CompanyCode");

					} else {
						showMg(jsonObject.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * One list instance backs the adapter for the whole screen. getShebei clears and refills it in
	 * place rather than replacing it, so the adapter always sees the current items.
	 */
	List<CgShebeiInfo.CgShebeiResult> devSeled = new ArrayList<CgShebeiInfo.CgShebeiResult>();

	private void initSbList() {
		Sb_listview = (ListView) findViewById(R.id.Sb_listview);

		caiGouSbAdapter = new CaiGouSbAdapter(this, devSeled);
		// The adapter reports a delete request with the row position and the item's PID;
		// removeShebei asks for confirmation before anything is sent.
		caiGouSbAdapter.setRemove(new RemoveListenr() {

			@Override
			public void shanchu(int postion, String pid) {
				removeShebei(postion, pid);
			}
		});
		caiGouSbAdapter.setListview(Sb_listview);
		Sb_listview.setAdapter(caiGouSbAdapter);
		caiGouSbAdapter.notifyChange();
		// Tapping a row opens the device editor in edit mode (CG_sb_bianji 1) with the item as
		// JSON, plus the invoice, demand type and purchase type text. Request 116 makes
		// onActivityResult reload the list on return.
		Sb_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String json = Gsonutils.getUtils().getGson()
						.toJson(devSeled.get(position));
				Intent intent = new Intent(PartsZhidingActivity.this,
						CaiGouBianjiSbActivity.class);
				intent.putExtra("CG_sb_bianji", 1);
				intent.putExtra("CG_sb_fapiao", youwufapiao.getText()
						.toString());
				intent.putExtra("CG_fapiao_leixing", xuqiuleixing.getText()
						.toString());
				intent.putExtra("CG_caigou_leixing", caigouleixing.getText()
						.toString());
				intent.putExtra("cg_json", json);
				startActivityForResult(intent, 116);
			}
		});
	}

	// 获得设备
	private void getShebei() {
		ParamsUtils paramsUtils = new ParamsUtils();
		paramsUtils.putData("Command", "GetSProductList");
		paramsUtils.putData("ApplyID", ApplyID);

		ZyRequest request = new ZyRequest(Constants.getCaigouUrl2(),
				paramsUtils.getParams());
		LogUtils.LogV("请求网址", SaveParam2File(Constants
				.getCaigouUrl2(), paramsUtils.getParams()));
		ZyyHttp.post(this, request, new ZyResponse() {

			@Override
			public void onError(String arg0) {
				dismissProgress();
				ToastUtil.showToast(PartsZhidingActivity.this, "服务器错误");
				// A failed request still marks the screen as editing, so later saves reuse
				// ApplyID.
				xiangqing = 1;
			}

			@Override
			public void onSuccess(String response) {
				dismissProgress();
				LogUtils.LogV("设备", response);
				CgShebeiInfo cgShebeiInfo = Gsonutils.getUtils().getGson()
						.fromJson(response, CgShebeiInfo.class);
				// Example: error "ok" with 3 items replaces the list, and any response with 0
				// items empties it whatever its error. An error response that still has items
				// keeps the current list and shows the message.
				if (cgShebeiInfo.getError().equals("ok")
						&& cgShebeiInfo.getResult().size() > 0) {
					devSeled.clear();
					devSeled.addAll(cgShebeiInfo.getResult());
					caiGouSbAdapter.notifyChange();
				} else if (cgShebeiInfo.getResult().size() == 0) {
					devSeled.clear();
					caiGouSbAdapter.notifyChange();
				} else {
					ToastUtil.showToast(PartsZhidingActivity.this,
							cgShebeiInfo.getMessage());
				}
				// xiangqing switches to 1 once the first device list request returns, even with an
				// error, so later saves send ApplyID instead of "-1" and update the same
				// application rather than creating another. The scroll to the bottom happens only
				// when that first switch comes from a loaded list.
				if (xiangqing != 1) {
					scrollview.fullScroll(ScrollView.FOCUS_DOWN);
					xiangqing = 1;
				}

			}
		});

	}

	// 添加设备
	private void addShebei() {
		showProgress();
		ParamsUtils paramsUtils = new ParamsUtils();
		paramsUtils.putData("Command", "AddSProduct");
		paramsUtils.putData("ApplyID", ApplyID);
		if (CG_PM) {
			paramsUtils.putData("PDID", PDID);
		} else {
			paramsUtils.putData("RepairCode", RepairCode);
		}
		paramsUtils.putData("UserRealName", Constants.Name);
		LogUtils.LogV("请求网址", SaveParam2File(Constants
				.getCaigouUrl2(), paramsUtils.getParams()));
		ZyRequest request = new ZyRequest(Constants.getCaigouUrl2(),
				paramsUtils.getParams());
		ZyyHttp.post(this, request, new ZyResponse() {

			@Override
			public void onError(String arg0) {
				dismissProgress();
				ToastUtil.showToast(PartsZhidingActivity.this, "服务器错误");
			}

			@Override
			public void onSuccess(String response) {
				dismissProgress();
				LogUtils.LogV("新加设备", response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.getString("error").equals("ok")) {
						// The array's value is unused, but a missing result throws, so the editor
						// is not opened and the exception is only printed.
						jsonObject.getJSONArray("result");

						Intent intent = new Intent(PartsZhidingActivity.this,
								CaiGouBianjiSbActivity.class);
						// The editor gets the whole add response as cg_json_new, with CG_sb_bianji
						// 0 for a new item; returning with request 116 refreshes the list.
						intent.putExtra("cg_json_new", response);
						intent.putExtra("CG_sb_bianji", 0);
						intent.putExtra("CG_sb_fapiao", youwufapiao.getText()
								.toString());
						intent.putExtra("CG_fapiao_leixing", xuqiuleixing
								.getText().toString());
						intent.putExtra("CG_caigou_leixing", caigouleixing
								.getText().toString());
						startActivityForResult(intent, 116);
					} else {
						showMg(jsonObject.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 删除设备
	private void removeShebei(int postion, final String pid) {
		// Deletion runs only after the dialog's 删除 button. On success the list is refetched from
		// the server rather than edited locally, so it matches the stored items.
		DialogUtil dialogUtil = new DialogUtil(PartsZhidingActivity.this, 0, "",
				"确定要删除么？", "删除", "取消",
				new DialogUtil.PositiveButtonClickListener() {

					@Override
					public void buttonListener() {
						showProgress();
						ParamsUtils paramsUtils = new ParamsUtils();
						paramsUtils.putData("Command", "DelSProduct");
						paramsUtils.putData("PID", pid);
						ZyRequest request = new ZyRequest(Constants
								.getCaigouUrl2(), paramsUtils.getParams());
						ZyyHttp.post(PartsZhidingActivity.this, request,
								new ZyResponse() {

									@Override
									public void onError(String arg0) {
										dismissProgress();
										ToastUtil.showToast(
												PartsZhidingActivity.this,
												"服务器错误");
									}

									@Override
									public void onSuccess(String response) {
										dismissProgress();
										LogUtils.LogV("设备删除", response);
										try {
											JSONObject jsonObject = new JSONObject(
													response);
											if (jsonObject.getString("error")
													.equals("ok")) {
												ToastUtil.showToast(
														PartsZhidingActivity.this,
														"删除成功");
												getShebei();
											} else {
												ToastUtil.showToast(
														PartsZhidingActivity.this,
														jsonObject
																.getString("message"));
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});
					}
				}, new DialogUtil.NeutralButtonClickListener() {

					@Override
					public void buttonListener1() {

					}
				});
		dialogUtil.syatemDialogShow();

	}

	private void initListener() {
		// The demand type can be changed only on a form that started new. Returning true from each
		// onTouch consumes the touch so the field does not take focus or open the keyboard, and
		// acting on ACTION_UP opens one picker per tap.
		if (xiangqing != 1) {
			xuqiuleixing.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						final String[] listString = new XzListUtils().getXqLx();
						popListDialog(listString,
								new BaseActivity.OnDialogClickListener() {

									@Override
									public void onClick(int position) {
										xuqiuleixing
												.setText(listString[position]);
										// Choosing the second entry shows the invoice row. Any
										// other choice hides it and clears the invoice value so a
										// stale one is not saved.
										if (position == 1) {
											ll_youwufapiao
													.setVisibility(View.VISIBLE);
										} else {
											ll_youwufapiao
													.setVisibility(View.GONE);
											youwufapiao.setText("");
										}
									}
								});
					}
					return true;
				}
			});
		}
		// Opens the business-unit suggestions as soon as the field gains focus, not only after
		// typing.
		shiyebu.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus) {
					shiyebu.showDropDown();
				} else {
					shiyebu.dismissDropDown();
				}

			}
		});
		caigouleixing.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// 114 is the code XuanzeResult uses to fill the purchase type.
					getCaigouLeixing(114);
				}
				return true;
			}
		});
		youwufapiao.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					final String[] listString = new XzListUtils().getFaPiao();
					popListDialog(listString, new BaseActivity.OnDialogClickListener() {

						@Override
						public void onClick(int position) {
							youwufapiao.setText(listString[position]);
						}
					});
				}
				return true;
			}
		});

		xiadanshijian.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// The picker starts from the field's current text and writes the chosen time
					// back into that field.
					YearTimePickDialogUtil dateTimePicKDialog = new YearTimePickDialogUtil(
							PartsZhidingActivity.this, xiadanshijian.getText()
									.toString());
					dateTimePicKDialog.dateTimePicKDialog(xiadanshijian);
				}
				return true;
			}
		});
		yaoqiudaohuoshijian.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					YearTimePickDialogUtil dateTimePicKDialog = new YearTimePickDialogUtil(
							PartsZhidingActivity.this,
							yaoqiudaohuoshijian.getText().toString());
					dateTimePicKDialog.dateTimePicKDialog(yaoqiudaohuoshijian);
				}
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Request codes 11, 12 and 13 tell onActivityResult which person field to fill; 14 opens
		// the parts picker.
		switch (v.getId()) {
		case R.id.shenqingren:
			Intent shenqingren = new Intent(this,
					XuanZePeopleActivity.class);
			startActivityForResult(shenqingren, 11);
			break;
		case R.id.yunyingshangwu:// 运营商务
			Intent yunyingshangwu = new Intent(this,
					XuanZePeopleActivity.class);
			startActivityForResult(yunyingshangwu, 12);
			break;
		case R.id.shouhuoren:// 收货人
			Intent shouhuoren = new Intent(this, XuanZePeopleActivity.class);
			startActivityForResult(shouhuoren, 13);
			break;
		case R.id.beijianmingcheng:
			Intent peijianIntent = new Intent(this, XuanZePeijianActivity.class);
			startActivityForResult(peijianIntent, 14);
			break;
		case R.id.btn_baocun:
			putData(false);
			break;
		case R.id.btn_tijiao:
			// The dialog warns that the application goes to a supervisor and cannot be changed
			// afterwards. Confirming calls putData(true), which saves the form and submits only if
			// that save succeeds.
			DialogUtil dialogUtil = new DialogUtil(PartsZhidingActivity.this,
					R.drawable.ic_dialog_title, "提醒",
					"将提交给主管审批，不可再修改，确定要提交么？", "确定", "取消",
					new DialogUtil.PositiveButtonClickListener() {

						@Override
						public void buttonListener() {
							putData(true);
						}
					}, new DialogUtil.NeutralButtonClickListener() {

						@Override
						public void buttonListener1() {

						}
					});
			dialogUtil.syatemDialogShow();
			break;
		case R.id.tianjiashebei:
			// Adding needs the ApplyID from a save, which is why the device section stays hidden
			// on a new form until the first save succeeds.
			addShebei();
			break;
		}
	}
}
