/*
 * Lets the user choose an inspection template for an equipment type and save it against an
 * inspection number. On creation, getName fetches the templates ("GetModeldrop") and fills the
 * spinner. It starts on the "请选择" entry. On save, putName looks up the ID for the selected name
 * and posts it with PollingNo as "SaveModel". A confirmation dialog closes the screen.
 */
package com.dorvalin.heiswys.h05pmgl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XunJianmobanActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * IdentityHashMap compares keys by reference rather than equals, so equal names held in
	 * distinct String objects become separate entries.
	 */
	private Map<String,String> mobaninfo;
	/**
	 * Reverse map from ID to ModelName.
	 */
	private Map<String,String> mobaninfo2;
	private ArrayAdapter<String> arr_adapter;
	/**
	 * Null until a successful template reply arrives; putName checks for that.
	 */
	Constants.DictAdapterData mobanlist;
	private Button btn_gpjback,btn_gpjbaocun;
	private Spinner xuanze_mingcheng;
	String EquimentType = "";
	String PollingNo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xunjian_mobanxuanze);
		xuanze_mingcheng = (Spinner) findViewById(R.id.xuanze_mingcheng);
		
		btn_gpjbaocun = (Button) findViewById(R.id.btn_gpjbaocun);
		btn_gpjback = (Button) findViewById(R.id.btn_gpjback);
		Intent intent = getIntent();
		EquimentType = intent.getStringExtra("EquimentType");
		PollingNo = intent.getStringExtra("PollingNo");
		// The template request starts at creation, so the spinner stays empty until the reply.
		getName();
		btn_gpjback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_gpjbaocun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				putName();
			}
		});
	}
	
	
	//模版名称
	public void getName(){
		showProgress();
		Map<String, String> params=new HashMap<String, String>();
		params.put("Command", "GetModeldrop");
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);
		// Filters templates by the equipment type from the intent.
		params.put("EquipmentType", EquimentType);
		SaveParam2File(Constants.getXunjianUrl(),params);
		ZyRequest request = new ZyRequest(Constants.getXunjianUrl(), params);
		ZyyHttp.post(this, request, new ZyResponse() {
			
			@Override
			public void onError(String error){
				dismissProgress();
				Toast.makeText(XunJianmobanActivity.this, "无法连接到服务器", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(String response) {
				dismissProgress();
				Log.v("模板名称", response);
				try {
					JSONObject json = new JSONObject(response);
					// A reply without "ok" dismisses the progress indicator and leaves the spinner
					// unfilled, with no message shown.
					if(json.getString("error")!=null&&json.getString("error").equals("ok")){
						JSONArray result = json.getJSONObject("result").getJSONArray("rows");
						mobaninfo = new IdentityHashMap<String, String>();
						mobaninfo2 = new IdentityHashMap<String, String>();
						// Maps ModelName to ID here, and ID to ModelName in mobaninfo2.
						String key = "ModelName";
						String value = "ID";
						for (int i = 0; i < result.length(); i++) {
							mobaninfo.put(result.getJSONObject(i).getString(key),
									result.getJSONObject(i).getString(value));
							mobaninfo2.put(result.getJSONObject(i).getString(value),
									result.getJSONObject(i).getString(key));
						}
						mobanlist = new Constants.DictAdapterData(
								mobaninfo);
						arr_adapter = new ArrayAdapter<String>(
								XunJianmobanActivity.this,
								android.R.layout.simple_spinner_item,
								mobanlist.GetListArrayWithAll("请选择"));
						arr_adapter
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						xuanze_mingcheng.setAdapter(arr_adapter);
						// Starts on "请选择", so no real template is chosen until the user picks one.
						setSpinnerItemSelectedByValue(xuanze_mingcheng, "请选择");
					}
				}catch (JSONException e) {
					e.printStackTrace();
					Log.v("JSON", ""+e);
				}
			}
		});
	}
	
	
	//模板上传
	public void putName(){
		// Shown here and dismissed either in the callbacks or in the else branch when nothing is
		// sent.
		showProgress();
		Map<String, String> params=new HashMap<String, String>();
		params.put("Command", "SaveModel");
		params.put("PollingNo", PollingNo);
		Log.v("PollingNo+++", PollingNo);
		// mobanlist is only set on a successful reply with error "ok", so it may be null here.
		if (mobanlist != null && xuanze_mingcheng.getSelectedItem() != null
				&& mobanlist.Key2Value(xuanze_mingcheng.getSelectedItem().toString()) != null
				&& !mobanlist.Key2Value(xuanze_mingcheng.getSelectedItem().toString())
						.equals("")) {
			// Uses the ID already looked up and checked above for the spinner's text.
			params.put("ID",mobanlist.Key2Value(xuanze_mingcheng.getSelectedItem().toString()).toString());
			// The location and role parameters are added only when a request is actually sent.
			params.put("DepartmentID", Constants.DepartmentID);
			params.put("HospitalNumber", Constants.HospitalNumber);
			params.put("RoleID", Constants.RoleID);
			params.put("SMHosCode", Constants.HosCode);
			ZyRequest request = new ZyRequest(Constants.getXunjianUrl(), params);
			ZyyHttp.post(this, request, new ZyResponse() {
				@Override
				public void onError(String error) {
					dismissProgress();
					Toast.makeText(XunJianmobanActivity.this,"无法连接到服务器", Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onSuccess(String response) {
					// The reply counts as success only when its error field is "ok".
					dismissProgress();
					try {
						JSONObject json = new JSONObject(response);
						if (!"ok".equals(json.optString("error"))) {
							ShowMessage("保存失败");
							return;
						}
					} catch (JSONException e) {
						// A malformed reply counts as a failed save.
						Log.v("JSON", ""+e);
						ShowMessage("保存失败");
						return;
					}
					// The dialog's confirm button finishes the screen, so the user cannot stay
					// after a successful save.
					new AlertDialog.Builder(XunJianmobanActivity.this).setMessage("保存成功").
					setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).show();
				}
			});
		}else{
			// No template ID for the selection, often because "请选择" is still selected, so no
			// request is sent.
			dismissProgress();
			ShowMessage("请选择模板名称");
		}
	}
	
	@Override
	public void onClick(View v) {
	}

}
