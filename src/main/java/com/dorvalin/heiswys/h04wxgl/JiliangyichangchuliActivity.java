/*
 * Collects an exception-handling report for one record and posts it to the server. The user fills
 * in a free-text description and an explanation, picks a handling method from a spinner filled
 * from a dictionary in Constants, and can tick a recheck box. A caller must first pass the record
 * through SetJson, because onSave takes Id and IBNumber from it. The save validates the fields,
 * then builds a parameter map with command SaveExceHanding plus user, department, hospital and
 * role values from Constants. On a response whose "error" is "ok", the activity returns result
 * code 3 with a SUCCESS extra and finishes.
 */
package com.dorvalin.heiswys.h04wxgl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;
import com.dorvalin.zydroid.util.ZyInjector;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JiliangyichangchuliActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Static setter, so the record must be set before this activity opens. onSave reads Id and
	 * IBNumber from it, and if it is still null there, the save is aborted.
	 */
	public static void SetJson(JSONObject json) {
		m_json = json;
	}

	/**
	 * Static, so it is shared by every instance and keeps the last record passed until SetJson
	 * replaces it.
	 */
	static JSONObject m_json = null;

	/**
	 * Every view is annotated with click = "onClick", but onClick only has a branch for btnSave,
	 * so clicks on the other views do nothing.
	 */
	@ZyInjector(id = R.id.tvYichangqingkuang, click = "onClick")
	private EditText tvYichangqingkuang;
	@ZyInjector(id = R.id.spinChulifangshi, click = "onClick")
	private Spinner spinChulifangshi;
	@ZyInjector(id = R.id.tvChulishuoming, click = "onClick")
	private EditText tvChulishuoming;
	@ZyInjector(id = R.id.ischeck_qiangjian, click = "onClick")
	private CheckBox ischeck_qiangjian;
	@ZyInjector(id = R.id.btnSave, click = "onClick")
	private Button btnSave;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jiliang_yichangchuli);
		setHeader("计量异常处理", true);
		// The spinner items come from the dictionary's list array, and onSave sends the selected
		// item's toString as UnsualSolution.
		ArrayAdapter<String> arr_adapter = new ArrayAdapter<String>(
				JiliangyichangchuliActivity.this,
				android.R.layout.simple_spinner_item,
				Constants.dictlist_yichangchulifangshi.GetListArray());
		arr_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinChulifangshi.setAdapter(arr_adapter);

	}

	@Override
	protected void onSave() {
		// The description is checked before the explanation, and only the first empty field gets
		// focus and the message. Text is not trimmed, so a single space passes the check.
		if (tvYichangqingkuang.getText().toString().equals("")) {
			tvYichangqingkuang.requestFocus();
			ShowMessage("请输入相关内容!");
			return;
		}

		if (tvChulishuoming.getText().toString().equals("")) {
			tvChulishuoming.requestFocus();
			ShowMessage("请输入相关内容!");
			return;
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("Command", "SaveExceHanding");
		params.put("UserName", Constants.USER_NAME);
		params.put("UnsualSolution", spinChulifangshi.getSelectedItem()
				.toString());
		params.put("Unusual", tvYichangqingkuang.getText().toString());
		params.put("RemarkExce", tvChulishuoming.getText().toString());
		if (ischeck_qiangjian.isChecked()) {
			params.put("ReCheck", "1");
		} else {
			params.put("ReCheck", "0");
		}

		// This check runs after the field checks, so the user sees the field messages before this
		// one.
		if (m_json == null) {
			ShowMessage("Id IBNumber");
			return;
		}
		// getString throws JSONException when either key is absent, and that also aborts the save.
		try {
			params.put("Id", m_json.getString("Id"));
			params.put("IBNumber", m_json.getString("IBNumber"));

		} catch (JSONException e1) {
			ShowMessage("Id IBNumber");
			return;
		}
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		// The progress indicator shown here is dismissed by both onError and onSuccess.
		this.showProgress();
		SaveParam2File(Constants.getAppUrl2(), params);
		ZyRequest request = new ZyRequest(Constants.getAppUrl2(), params);
		ZyyHttp.post(this, request, new ZyResponse() {
			@Override
			public void onError(String arg0) {
				dismissProgress();
				Toast.makeText(JiliangyichangchuliActivity.this, "无法连接到服务器",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String arg0) {
				dismissProgress();
				JSONObject json = null;
				try {
					json = new JSONObject(arg0);
					// A response without an "error" key makes getString throw, so it lands in the
					// catch below, which shows the raw response text.
					if (json.getString("error") != null
							&& "ok".equals(json.getString("error"))) {
						Toast.makeText(JiliangyichangchuliActivity.this, "操作成功",
								Toast.LENGTH_SHORT).show();
						Intent mIntent = new Intent();
						mIntent.putExtra("SUCCESS", "true");
						// Result code 3 and the SUCCESS extra let the calling screen tell that the
						// save went through.
						setResult(3, mIntent);
						finish();
					} else {
						Toast.makeText(JiliangyichangchuliActivity.this,
								"服务端返回数据错误", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(JiliangyichangchuliActivity.this,
							"JSONException\n" + arg0, Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}

			}

		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSave:
			onSave();
			break;

		default:
			break;
		}
	}

}
