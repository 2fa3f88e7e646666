/*
 * Shows one device's details and lets the user submit a retirement request for it. onCreate takes
 * the device number from the intent and starts two posts: getEquInfo fills the detail views and
 * sets State, and getAduitPerson fills the approver spinner. Picking an approver stores its id in
 * shenpiren. The submit button calls applyRetire only when State equals "在用", and an "ok" reply
 * shows a dialog whose button closes the screen.
 */
package com.dorvalin.heiswys.h08bfgl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseDialogActivity;
import com.dorvalin.heiswys.base.util.DateTimePickDialogUtil;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.heiswys.h04wxgl.gongdan.utils.ParamsUtils;
import com.dorvalin.heiswys.h11xyfx.info.ShenpirenInfo;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;
import com.dorvalin.zydroid.util.ZyInjector;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 报废申请
 * 
 */

public class BfglCommitActivity extends BaseDialogActivity implements View.OnClickListener{
	@ZyInjector(id = R.id.tvEquName)
	private TextView tvEquName;//设备名称
	@ZyInjector(id = R.id.Equorigin)
	private TextView Equorigin;//设备原值
	@ZyInjector(id = R.id.tvIBNumber)
	private TextView tvIBNumber;//设备编号
	@ZyInjector(id = R.id.tvSpecification)
	private TextView tvSpecification;//规格型号
	@ZyInjector(id = R.id.tvSerialNumber)
	private TextView tvSerialNumber;//出厂序列号
	@ZyInjector(id = R.id.FactoryName)
	private TextView  FactoryName;//生产厂家
	@ZyInjector(id = R.id.Manufacturedate)
	private TextView Manufacturedate;//出厂日期
	@ZyInjector(id = R.id.IsWarranty)
	private TextView IsWarranty;//有无保修
	@ZyInjector(id = R.id.Factorywarranty)
	private TextView Factorywarranty;//保修期限
	@ZyInjector(id = R.id.ServiceBegin)
	private TextView ServiceBegin;//保修开始日期
	@ZyInjector(id = R.id.ServiceEnd)
	private TextView ServiceEnd;//保修结束日期
	@ZyInjector(id = R.id.Equengineer)
	private TextView Equengineer;//设备工程师
	@ZyInjector(id = R.id.SupplierName)
	private TextView SupplierName;//供应商
	@ZyInjector(id = R.id.Person)
	private TextView Person;//联系人
	@ZyInjector(id = R.id.SupplierTel)
	private TextView SupplierTel;//供应商联系电话
	@ZyInjector(id = R.id.InstallDate)
	private TextView InstallDate;//设备安装日期
	@ZyInjector(id = R.id.DeptName)
	private TextView DeptName;//使用科室
	@ZyInjector(id = R.id.Equput)
	private TextView Equput;//设备用途
	@ZyInjector(id = R.id.Remark)
	private TextView Remark;//设备备注
	/**
	 * Its date picker is opened by the touch listener set in onCreate; onClick has no case for
	 * this id.
	 */
	@ZyInjector(click= "onClick",id = R.id.et_baofeishijian)
	private EditText et_baofeishijian;//报废时间
	@ZyInjector(id = R.id.et_guzhangmiaoshu)
	private EditText et_guzhangmiaoshu;//报废申请描述
	@ZyInjector(id = R.id.sp_shenpiren)
	private Spinner sp_shenpiren;//审批人
	
	/**
	 * Routed to onClick, where State decides whether applyRetire runs.
	 */
	@ZyInjector(click= "onClick",id = R.id.btn_tijiao)
	private Button btn_tijiao;
	
	/**
	 * Starts as the intent extra, then is replaced by the number the server returns in getEquInfo,
	 * which is the value applyRetire sends.
	 */
	private String IBNumber;
	/**
	 * Starts empty rather than null, so the equals check in onClick works before device info
	 * arrives and refuses submission until then.
	 */
	private String State = "";
	/**
	 * Approver id, set only by spinner selection and sent as AuditUserID; it stays null if nothing
	 * was ever selected.
	 */
	private String shenpiren;
	
	
	//选择时间控制
	Calendar calendar;
	/**
	 * Both are set once in onCreate and calendar is never advanced, so the picker always opens at
	 * the time the screen was created, not at the field's current text.
	 */
	SimpleDateFormat sdf; 
	
	/**
	 * Kept index-aligned with shenpirenList: entry i here is the name of item i there, so a
	 * spinner position maps to both.
	 */
	private List<String> strs_shenpiren = new ArrayList<String>();
	private List<ShenpirenInfo> shenpirenList = new ArrayList<ShenpirenInfo>();
	/**
	 * Wraps strs_shenpiren itself, so refilling that list and calling notifyDataSetChanged updates
	 * the spinner.
	 */
	private ArrayAdapter<String> adapter_shenpiren;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h08bfgl_commit);
		setHeader("报废申请", true);
		IBNumber = getIntent().getStringExtra("IBNumber");
		
		getEquInfo();
		// The success callback of this request uses adapter_shenpiren, which is created just
		// below.
		getAduitPerson();
		
		adapter_shenpiren = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, strs_shenpiren);
		adapter_shenpiren
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_shenpiren.setAdapter(adapter_shenpiren);
		sp_shenpiren.setVisibility(View.VISIBLE);
		sp_shenpiren.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long row) {
				// Works only because shenpirenList and strs_shenpiren are filled in step, so the
				// spinner position also indexes the info list.
				shenpiren = shenpirenList.get(position).getId();
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		
		calendar = Calendar.getInstance();
		// Same pattern as ApplyDate in applyRetire, so the default retirement time and the apply
		// time share one format.
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
		et_baofeishijian.setText(sdf.format(calendar.getTime()));
		et_baofeishijian.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Opens the picker only on ACTION_UP so one tap opens one dialog; returning true
				// for every event consumes the touch, so the field's own touch handling does not
				// run.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					DateTimePickDialogUtil hourTimeUtil = new DateTimePickDialogUtil(
							BfglCommitActivity.this, sdf.format(calendar.getTime()).toString());
					// The field is handed to the picker; applyRetire later reads its text as
					// RetireDate.
					hourTimeUtil.dateTimePicKDialog(et_baofeishijian);
				}
				return true;
			}
		});
	}
	/**
	 * Posts GetEquInfo for IBNumber through ParamsUtils to the app URL and copies the first result
	 * object into the views. dismissProgress sits after the catch, so the spinner closes on
	 * success, on a non-ok reply and on malformed JSON.
	 */
	public void getEquInfo() {
		// 刷新中...
		showProgress();
		ParamsUtils util = new ParamsUtils(Constants.HosCode);
		util.putData("Command", "GetEquInfo");
		util.putData("IBNumber", IBNumber);
		ZyRequest request = new ZyRequest(Constants.getAppUrl(),util.getParams());
		SaveParam2File(Constants.getAppUrl(),util.getParams());
		ZyyHttp.post(this, request, new ZyResponse() {
			@Override
			public void onSuccess(String response) {
				Log.v("response", response);
				try {
					JSONObject json = new JSONObject(response);
					// A missing "error" key makes getString throw, which lands in the catch and
					// leaves State unchanged.
					if (json.getString("error") != null && json.getString("error").equals("ok")) {
						JSONArray array = json.getJSONArray("result");
						// Only the first result is used; an empty array throws here, so State
						// stays "" and submission stays blocked.
						JSONObject obj = array.getJSONObject(0);
						// This value alone decides in onClick whether a retirement request may be
						// sent.
						State = obj.getString("State");
						
						tvIBNumber.setText(obj.getString("IBNumber"));
						IBNumber = obj.getString("IBNumber");
						tvEquName.setText(obj.getString("EquName"));
						tvSpecification.setText(obj.getString("Specification"));
						tvSerialNumber.setText(obj.getString("SerialNumber"));
						InstallDate.setText(obj.getString("InstallDate"));
						DeptName.setText(obj.getString("DeptName"));
						Equput.setText(obj.getString("Equput"));
						Remark.setText(obj.getString("Remark"));
						FactoryName.setText(obj.getString("FactoryName"));
						Equorigin.setText(obj.getString("Equorigin"));
						Manufacturedate.setText(obj.getString("Manufacturedate"));
						IsWarranty.setText(obj.getString("IsWarranty"));
						Factorywarranty.setText(obj.getString("Factorywarranty"));
						ServiceBegin.setText(obj.getString("ServiceBegin"));
						ServiceEnd.setText(obj.getString("ServiceEnd"));
						Equengineer.setText(obj.getString("Equengineer"));
						SupplierName.setText(obj.getString("SupplierName"));
						Person.setText(obj.getString("Person"));
						SupplierTel.setText(obj.getString("SupplierTel"));
						
					} else {
						Toast.makeText(BfglCommitActivity.this,json.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				dismissProgress();
			}
			@Override
			public void onError(String error) {
				dismissProgress();
			}
		});
	}
	/**
	 * Sends the form as a plain map to the app URL. ApplyDate is the moment of submission, while
	 * RetireDate is whatever text the time field holds. User, department, hospital and role come
	 * from Constants.
	 */
	public void applyRetire() {
		// 刷新中...
		showProgress();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");      
		Date    curDate    =   new    Date(System.currentTimeMillis());//获取当前时间       
		String    ApplyDate    =    formatter.format(curDate);  
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("Command", "ApplyRetire");
		params.put("IBNumber", IBNumber);
		params.put("ApplyDate", ApplyDate);
		params.put("RetireReason", et_guzhangmiaoshu.getText().toString());
		params.put("RetireDate", et_baofeishijian.getText().toString());
		params.put("UserName", Constants.USER_NAME);
		// Null here when no approver was selected, for example when the approver list came back
		// empty.
		params.put("AuditUserID", shenpiren);
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);

		logMappar(params);
		
		ZyRequest resquest = new ZyRequest(Constants.getAppUrl(), params);
		ZyyHttp.post(this, resquest, new ZyResponse() {
			
			@Override
			public void onSuccess(String response) {
				// Dismissed before parsing so a JSONException cannot leave the progress showing.
				dismissProgress();
				Log.v("response", response);
				try {
					JSONObject json = new JSONObject(response);

					// An "ok" reply shows a dialog; any other reply shows the server's message in
					// a toast.
					if (json.getString("error") != null
							&& json.getString("error").equals("ok")) {
							
									new AlertDialog.Builder(BfglCommitActivity.this)
									.setMessage(json.getString("message"))
									.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface arg0,
												int arg1) {
											// The screen closes only when the user confirms the
											// success dialog.
											finish();
										}
									}).show();
					} else {
						Toast.makeText(BfglCommitActivity.this,json.getString("message"), Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(String error) {
				dismissProgress();
				// The same fixed toast is shown whatever error string arrives.
				Toast.makeText(BfglCommitActivity.this, "请把信息填写完整", Toast.LENGTH_SHORT).show();
			}

		});
	}
	/**
	 * Fetches approvers from a different URL, keyed by "type" rather than "Command", and reads the
	 * "treeNodes" array into the spinner lists.
	 */
	public void getAduitPerson() {
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "GetUserDepartmentsApp");
		params.put("username", Constants.USER_NAME);
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		
		params.put("SMHosCode", Constants.HosCode);
		ZyRequest request = new ZyRequest(Constants.getZhuanKeRenUrl(),params);

		ZyyHttp.post(this, request, new ZyResponse() {
		
			@Override
			public void onError(String error) {
				dismissProgress();
				Toast.makeText(BfglCommitActivity.this, "无法连接到服务器", Toast.LENGTH_SHORT).show();

			}
			@Override
			public void onSuccess(String response) {
				dismissProgress();
				Log.v("response:", response);
				try {
					JSONObject json = new JSONObject(response);
					JSONArray jTreeNodes = json.getJSONArray("treeNodes");
					// Both lists are cleared together so a repeated call replaces the entries
					// instead of appending, and indexes stay aligned.
					shenpirenList.clear();
					strs_shenpiren.clear();
					// With no nodes the spinner stays empty, no selection fires, and shenpiren
					// remains unset.
					if (jTreeNodes.length() > 0) {
						for (int i = 0; i < jTreeNodes.length(); i++) {
							ShenpirenInfo shenpirenInfo = new ShenpirenInfo();
							shenpirenInfo.setId(jTreeNodes.getJSONObject(i).getString("id"));
							// A node missing "id" or "name" throws before either list is appended,
							// so the lists keep equal length, though notifyDataSetChanged is then
							// skipped.
							shenpirenInfo.setName(jTreeNodes.getJSONObject(i).getString("name"));
							shenpirenList.add(shenpirenInfo);
							strs_shenpiren.add(jTreeNodes.getJSONObject(i).getString("name"));
						}
					}
					adapter_shenpiren.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});
	}
	@Override
	public void onClick(View v) {
		// Only the submit button is handled; other ids fall through to default.
		switch (v.getId()) {
		case R.id.btn_tijiao:
			// State is "" until getEquInfo succeeds, so a tap before that, or after a failed load,
			// shows the message instead of submitting.
			if(State.equals("在用")){
				applyRetire();
			}else{
				showMessage("此设备已经报废~");
			}
			
			break;
		default:
			break;
		}
		
	}
}
