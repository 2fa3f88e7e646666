/*
 * Shows a department-transfer audit form and posts the reviewer's decision to the transfer URL
 * from Constants. onCreate fills the time field with the current minute and sets touch handlers
 * that open a date-time picker or load the reviewer list. getShenheren fetches people from the
 * server, shows their names in a list dialog, and stores the chosen id in renyuanId. onSave reads
 * the form, the static RecordId and id, and that reviewer id, posts them, and on an "ok" reply
 * returns result code 3 to the caller and closes. The static fields are shared by every instance,
 * so whatever they hold when onSave runs is what gets sent.
 */
package com.dorvalin.heiswys.h01sbcx;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.info.BaseInfo;
import com.dorvalin.heiswys.base.util.DateTimePickDialogUtil;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;
import com.dorvalin.zydroid.util.ZyInjector;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转科审核
 */
public class ZhankeShenheActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Static and set only through SetJson, so it outlives any single instance of the screen.
	 */
	static JSONObject m_json = null;
	/**
	 * Sent as RecordId by onSave. Being public static, its value comes from outside this class and
	 * stays until it is overwritten.
	 */
	public static String RecordId = "";
	/**
	 * Sent unchanged as the "id" parameter; nothing in this class assigns it after initialisation.
	 */
	static String id = "0";

	@ZyInjector(id = R.id.tvShenheren)
	private EditText tvShenheren;
	@ZyInjector(id = R.id.tvTime, click = "onClick")
	private EditText tvTime;
	@ZyInjector(id = R.id.tvBeizhu)
	private EditText tvBeizhu;
	@ZyInjector(id = R.id.tvIBNumber)
	private TextView tvIBNumber;
	@ZyInjector(id = R.id.tvKeshinew)
	private EditText tvKeshinew;
	@ZyInjector(id = R.id.tvSerialNumber)
	private TextView tvSerialNumber;
	@ZyInjector(id = R.id.tvSpecification)
	private TextView tvSpecification;
	@ZyInjector(id = R.id.SupplierName)
	private TextView SupplierName;
	@ZyInjector(id = R.id.Manufacturedate)
	private TextView Manufacturedate;
	@ZyInjector(id = R.id.Equput)
	private TextView Equput;
	@ZyInjector(id = R.id.ServiceEnd)
	private TextView ServiceEnd;
	@ZyInjector(id = R.id.Remark)
	private TextView Remark;
	@ZyInjector(id = R.id.Equengineer)
	private TextView Equengineer;
	@ZyInjector(id = R.id.DeptName)
	private TextView DeptName;
	@ZyInjector(id = R.id.Factorywarranty)
	private TextView Factorywarranty;
	@ZyInjector(id = R.id.SupplierTel)
	private TextView SupplierTel;
	@ZyInjector(id = R.id.btnSave, click = "onClick")
	private Button btnSave;
	@ZyInjector(id = R.id.FactoryName)
	private TextView FactoryName;
	@ZyInjector(id = R.id.Person)
	private TextView Person;
	@ZyInjector(id = R.id.InstallDate)
	private TextView InstallDate;
	@ZyInjector(id = R.id.ServiceBegin)
	private TextView ServiceBegin;
	@ZyInjector(id = R.id.IsWarranty)
	private TextView IsWarranty;
	static String EquipMentCode = "";
	@ZyInjector(id = R.id.Equorigin)
	private TextView Equorigin;
	@ZyInjector(id = R.id.tvEquName, click = "onClick")
	private EditText tvEquName;
	@ZyInjector(id = R.id.et_baoxiuren)
	private EditText et_baoxiuren;
	@ZyInjector(id = R.id.et_baoxiudianhua)
	private EditText et_baoxiudianhua;
	@ZyInjector(id = R.id.et_guzhangmiaoshu)
	private EditText et_guzhangmiaoshu;
	@ZyInjector(id = R.id.et_weixiuqixian, click = "onClick")
	private EditText et_weixiuqixian;
	@ZyInjector(id = R.id.tvXiangguanmiaoshu, click = "onClick")
	private EditText tvXiangguanmiaoshu;
	@ZyInjector(id = R.id.et_beizhu)
	private EditText et_beizhu;
	@ZyInjector(id = R.id.ll_shenheren, click = "onClick")
	private LinearLayout ll_shenheren;
	@ZyInjector(id = R.id.chkIsShenhe, click = "onClick")
	private CheckBox chkIsShenhe;
	@ZyInjector(id = R.id.radTongyi)
	private RadioButton radTongyi;
	@ZyInjector(id = R.id.imageView)
	private ImageView imageView;
	@ZyInjector(id = R.id.btn_paizhao, click = "onClick")
	private Button btn_paizhao;
	@ZyInjector(id = R.id.btn_tijiao, click = "onClick")
	private Button btn_tijiao;
	private Uri mUri;
	private String strPhoto;
	/**
	 * Empty means no reviewer has been picked. It is set by the list dialog in getShenheren and
	 * cleared when the review checkbox is unticked.
	 */
	String renyuanId = "";
	String keshiId = "";// 科室
	/**
	 * Refilled from the server on each getShenheren reply; dialog positions index straight into
	 * it.
	 */
	private List<BaseInfo> renyuanList = new ArrayList<BaseInfo>();
	private String IBNumber;

	public static void SetJson(JSONObject json) {
		m_json = json;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_zhuanke_shenhe);
		// The reviewer row starts hidden and only appears when chkIsShenhe is ticked in onClick.
		setHeader("转科审核", true);
		// 隐藏审核人
		ll_shenheren.setVisibility(View.GONE);
		// 获取系统年月日时分
		Date date = new Date();
		// Minute precision, so a time set at 14:05:37 shows as "2024-01-02 14:05" style text,
		// matching what onSave sends as AuditDateTime.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");// 设置日期格式
		String time = dateFormat.format(date);
		tvTime.setText(time);

		tvTime.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Acting only on ACTION_UP opens a single picker per tap instead of one for each
				// DOWN, MOVE and UP event.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
							ZhankeShenheActivity.this, tvTime.getText()
									.toString());
					dateTimePicKDialog.dateTimePicKDialog(tvTime);
				}
				// Returning true consumes the whole gesture, so the EditText's own focus and click
				// handling never run; the picker is the only way to change the time.
				return true;
			}
		});

		tvShenheren.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Same single-tap rule as the time field: each release reloads the reviewer list
				// from the server.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					getShenheren();
				}
				return true;
			}
		});

	}

	@Override
	protected void onSave() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("Type", "TransferAuditInfo");
		params.put("UserName", Constants.USER_NAME);
		params.put("id", id);
		params.put("AuditDescibe", tvXiangguanmiaoshu.getText().toString());

		params.put("AuditDateTime", tvTime.getText().toString());
		params.put("RecordId", RecordId);
		
		// Any state other than radTongyi checked is sent as the rejection text, including when
		// neither radio button is selected.
		if(radTongyi.isChecked()){
			params.put("AuditResult", "同意");
		}else{
			params.put("AuditResult", "拒绝");
		}
		
		// The status is always sent as the same pending value, whatever result was chosen.
		params.put("AuditStatus", "待审核");
		if(chkIsShenhe.isChecked()){
			params.put("cbxAduit", "1");
			// When the extra-review box is ticked, a reviewer is required and the method returns
			// before any request is sent.
			if(renyuanId == ""){
				ShowMessage("请选择审核人");
				return;
			}
		}else{
			params.put("cbxAduit", "0");
		}
		// Both reviewer-number fields carry the same id; with the box unticked this is the empty
		// string set in onClick.
		params.put("AuditPersonNo",
				renyuanId);// 审核人
		params.put("AuditUserNumber",
				renyuanId);
		params.put("AuditPersonName",
				tvShenheren.getText().toString());
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);
		logMappar(params);
		// The progress indicator is dismissed in both callbacks, so every path after this point
		// closes it.
		showProgress();
		SaveErr(SaveParam2File(Constants.getZhuankeUrl(), params),
				"shenhe.txt");
		
		ZyRequest request = new ZyRequest(Constants.getZhuankeUrl(), params);
		ZyyHttp.post(this, request, new ZyResponse() {

			@Override
			public void onError(String arg0) {
				dismissProgress();
				Toast.makeText(ZhankeShenheActivity.this, "无法连接到服务器",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String response) {
				dismissProgress();
				try {
					JSONObject json = new JSONObject(response);
					// Success is signalled only by an "error" field equal to "ok". A reply without
					// that key throws JSONException and ends in the exception toast below.
					if (json.getString("error") != null
							&& "ok".equals(json.getString("error"))) {
						Toast.makeText(ZhankeShenheActivity.this,
								"提交成功", Toast.LENGTH_SHORT).show();

						Intent mIntent = new Intent();
						mIntent.putExtra("SUCCESS", "true");
						// Result code 3 together with the SUCCESS extra is how the calling screen
						// learns that the audit was stored.
						setResult(3, mIntent);
						finish();
					} else {
						Toast.makeText(ZhankeShenheActivity.this,
								"服务端返回数据错误", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e1) {
					Toast.makeText(ZhankeShenheActivity.this, "JSONException",
							Toast.LENGTH_SHORT).show();
					e1.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击保存按钮
		case R.id.btnSave:
			onSave();
			break;
		case R.id.tvEquName:
			// Request code 1 is matched in onActivityResult.
			Intent intent = new Intent(this, ZhuankeSbcxListActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.tvKeshinew:
			// 获得审核人
			getShenheren();
			break;
		case R.id.chkIsShenhe:
			// Unticking clears both the shown name and renyuanId, so a reviewer picked earlier is
			// not sent once the row is hidden.
			if (chkIsShenhe.isChecked()) {
				ll_shenheren.setVisibility(View.VISIBLE);
			} else {
				ll_shenheren.setVisibility(View.GONE);
				tvShenheren.setText("");
				renyuanId ="";
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the equipment list launched with request code 1 is
		// handled. The message joins the code and the extra, so "1" and "AB12" show as "1AB12".
		if (requestCode == 1 && resultCode == RESULT_OK) {
			ShowMessage(requestCode + data.getStringExtra("IBNumber"));
			IBNumber = "";
		}
	}

	/**
	 * 接口-获取人员
	 */
	public void getShenheren() {
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		// The parameter keys here are lower-case "type" and "username", unlike the keys onSave
		// uses.
		params.put("type", "GetUserDepartmentsApp");
		params.put("username", Constants.USER_NAME);
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);

		ZyRequest request = new ZyRequest(Constants.getZhuanKeRenUrl(), params);
		SaveParam2File(Constants.getAppUrl(), params);
		ZyyHttp.post(this, request, new ZyResponse() {

			@Override
			public void onError(String arg0) {
				dismissProgress();
				Toast.makeText(ZhankeShenheActivity.this, "无法连接到服务器",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String response) {
				dismissProgress();
				Log.v("审核人", response);
				SaveString2File(response);
				try {
					JSONObject json = new JSONObject(response);
					// Cleared before parsing so repeated taps do not append duplicate people.
					renyuanList.clear();

					// Each node must have both "id" and "name"; a node missing either aborts the
					// parse and no dialog is shown.
					JSONArray result = json.getJSONArray("treeNodes");
					for (int i = 0; i < result.length(); i++) {
						BaseInfo spinnerInfo = new BaseInfo();
						spinnerInfo.setId(result.getJSONObject(i)
								.getString("id"));
						spinnerInfo.setWordName(result.getJSONObject(i)
								.getString("name"));
						renyuanList.add(spinnerInfo);
					}

					// Built in the same order as renyuanList, so a dialog position is also a list
					// index. With two nodes, picking position 1 stores the second node's id and
					// name.
					String[] data = new String[renyuanList.size()];
					for (int i = 0; i < data.length; i++) {
						data[i] = renyuanList.get(i).getWordName();
					}
					popListDialog(data, new OnDialogClickListener() {
						@Override
						public void onClick(int position) {
							renyuanId = renyuanList.get(position).getId();
							tvShenheren.setText(renyuanList.get(position)
									.getWordName());
						}
					});
				} catch (JSONException e1) {
					// Parse failures only print a stack trace; the progress indicator is already
					// dismissed and the user gets no message.
					e1.printStackTrace();
				}
			}
		});
	}

}
