/*
 * Shows one inspection form for a device, or for a whole polling order in batch mode (lbOrsb), and
 * loads and saves its answers on the server. onCreate reads the polling number, device IDs and
 * mode flags from the launching Intent and wires up the buttons. onStart then loads the form once,
 * through getDate or getListDate. Both pass the first returned row to jiexi, which fills the
 * checkboxes and texts through checkeds. The save button asks for confirmation and then calls
 * putDate, which encodes each checkbox with trunCheck. After a successful save the screen may
 * reopen CaptureActivity and then closes.
 */
package com.dorvalin.heiswys.h05pmgl;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseDialogActivity;
import com.dorvalin.heiswys.base.util.DialogUtil;
import com.dorvalin.heiswys.base.util.ToastUtil;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.heiswys.h04wxgl.gongdan.utils.ParamsUtils;
import com.dorvalin.heiswys.h05pmgl.base.DialogputButton;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;
import com.dorvalin.zydroid.util.ZyInjector;
import com.jalsatec.activity.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 急救类巡检模板
 */
public class XunJianJjMoBanActivity extends BaseDialogActivity implements View.OnClickListener {

	/**
	 * The annotation names the view id each field is bound to. xunjianshebei is the section hidden
	 * in batch mode, and the six checkbox and label pairs are filled from the Modelcol* and
	 * matching status fields in jiexi.
	 */
	@ZyInjector(id = R.id.xunjianshebei)
	private LinearLayout xunjianshebei;
	@ZyInjector(id = R.id.cb_shebeishiyong1)
	private CheckBox cb_shebeishiyong1;
	@ZyInjector(id = R.id.cb_shebeishiyong2)
	private CheckBox cb_shebeishiyong2;
	@ZyInjector(id = R.id.cb_shebeishiyong3)
	private CheckBox cb_shebeishiyong3;
	@ZyInjector(id = R.id.cb_shebeishiyong4)
	private CheckBox cb_shebeishiyong4;
	@ZyInjector(id = R.id.cb_shebeishiyong5)
	private CheckBox cb_shebeishiyong5;
	@ZyInjector(id = R.id.cb_shebeishiyong6)
	private CheckBox cb_shebeishiyong6;
	@ZyInjector(id = R.id.shebeishiyong1)
	private TextView shebeishiyong1;
	@ZyInjector(id = R.id.shebeishiyong2)
	private TextView shebeishiyong2;
	@ZyInjector(id = R.id.shebeishiyong3)
	private TextView shebeishiyong3;
	@ZyInjector(id = R.id.shebeishiyong4)
	private TextView shebeishiyong4;
	@ZyInjector(id = R.id.shebeishiyong5)
	private TextView shebeishiyong5;
	@ZyInjector(id = R.id.shebeishiyong6)
	private TextView shebeishiyong6;

	SharedPreferences sp;
	private Button btn_zdback;
	private Button btn_zdbaocun;
	private EditText et_zdbeizhu;
	private TextView tv_zd_xitongbianhao;
	private TextView tv_zd_shebeimingcheng;
	private TextView tv_zd_shebeixinghao;
	private TextView tv_zd_shebeixulie;

	private CheckBox cb_richangbaoyang;
	private CheckBox cb_yijibaoyang;
	private CheckBox cb_youxiaoqi;
	private TextView yichangchuli;
	DialogputButton dialogs;
	/**
	 * These are filled from Intent extras in onCreate and used as request keys. ID is overwritten
	 * by the device row in getDate and is later passed on to CaptureActivity and the anomaly
	 * screen.
	 */
	String IBNumber = "";
	String PollingNo = "";
	String EquipmentType = "";
	String dateTime = "";
	String ID = "";
	/**
	 * When noSaoma is true, a successful save only closes this screen instead of returning to the
	 * scanner.
	 */
	private boolean noSaoma = false;
	private boolean lbOrsb = false;
	/**
	 * Guards the one-time load in onStart. Both load error callbacks reset it, so the next start
	 * tries again.
	 */
	private boolean dataLoaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xunjian_moban_shengming);
		btn_zdback = (Button) findViewById(R.id.btn_zdback);
		btn_zdbaocun = (Button) findViewById(R.id.btn_zdbaocun);
		sp = PreferenceManager.getDefaultSharedPreferences(this);

		et_zdbeizhu = (EditText) findViewById(R.id.et_zdbeizhu);
		tv_zd_xitongbianhao = (TextView) findViewById(R.id.tv_zd_xitongbianhao);
		tv_zd_shebeimingcheng = (TextView) findViewById(R.id.tv_zd_shebeimingcheng);
		tv_zd_shebeixinghao = (TextView) findViewById(R.id.tv_zd_shebeixinghao);
		tv_zd_shebeixulie = (TextView) findViewById(R.id.tv_zd_shebeixulie);
		cb_richangbaoyang = (CheckBox) findViewById(R.id.cb_richangbaoyang);
		cb_yijibaoyang = (CheckBox) findViewById(R.id.cb_yijibaoyang);
		cb_youxiaoqi = (CheckBox) findViewById(R.id.cb_youxiaoqi);
		yichangchuli = (TextView) findViewById(R.id.yichangchuli);

		// getStringExtra returns null for any extra the caller did not supply, so these strings
		// may be null.
		final Intent intent = getIntent();
		PollingNo = intent.getStringExtra("PollingNo");
		EquipmentType = intent.getStringExtra("EquipmentType");
		IBNumber = intent.getStringExtra("IBNumber");
		dateTime = intent.getStringExtra("dateTime");
		ID = intent.getStringExtra("ID");
		noSaoma = intent.getBooleanExtra("noSaoma", false);
		lbOrsb = intent.getBooleanExtra("lbOrsb", false);

		if (lbOrsb) {
			xunjianshebei.setVisibility(View.GONE);
		}

		btn_zdback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		btn_zdbaocun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// The batch dialog offers only one button and stays cancelable. The single-device
				// dialog is not cancelable: "保存" sends status "0", which keeps the device
				// editable, and "完成" sends "1".
				if (lbOrsb) {
					getBuilder(XunJianJjMoBanActivity.this)
							.setIcon(R.drawable.ic_dialog_title)
							.setTitle("提醒")
							.setMessage(
									"正在进行批量巡检提交操作，操作完成后将不能对设备进行单独巡检！")
							.setPositiveButton("批量提交",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											putDate("0");
										}
									}).show();
				} else {
					getBuilder(XunJianJjMoBanActivity.this)
							.setIcon(R.drawable.ic_dialog_title)
							.setTitle("提醒")
							.setMessage("选择完成后，将不能对此设备巡检进行操作！")
							.setPositiveButton("保存",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											putDate("0");
										}
									})
							.setNeutralButton("完成",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialogInterface,
												int i) {
											putDate("1");
										}
									}).setCancelable(false).show();
				}
			}
		});


		yichangchuli.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				yichang();
			}
		});
	}

	/**
	 * Maps a server status code onto a checkbox: "2" checks it and "1" clears it. Any other value
	 * leaves the box unchanged. This is the inverse of trunCheck, and edit must not be null.
	 */
	public void checkeds(CheckBox checkbox, String edit) {
		if (edit.equals("2")) {
			checkbox.setChecked(true);
		} else if (edit.equals("1")) {
			checkbox.setChecked(false);
		}
	}

	/**
	 * Loads a single device with the GetXJEquiment command. EquipmentType is always sent as "2",
	 * whatever the Intent carried. The request parameters are also passed to SaveParam2File before
	 * posting.
	 */
	public void getDate() {
		ParamsUtils paramsUtils = new ParamsUtils(Constants.HosCode);
		paramsUtils.putData("Command", "GetXJEquiment");
		paramsUtils.putData("IBNumber", IBNumber);
		paramsUtils.putData("PollingNo", PollingNo);
		paramsUtils.putData("EquipmentType", "2");
		paramsUtils.putData("locationOldTime", dateTime);
		paramsUtils.putData("InspectionEngineer", Constants.Name);

		ZyRequest versionRequest = new ZyRequest(Constants.getmoban(),
				paramsUtils.getParams());
		SaveParam2File(Constants.getmoban(), paramsUtils.getParams());
		ZyyHttp.post(this, versionRequest, new ZyResponse() {
			@Override
			public void onSuccess(String response) {
				Log.v("二维码扫描数据", response);

				try {
					JSONObject jsStr = new JSONObject(response);
					// The load only goes ahead when the response's "error" field equals "ok". Any
					// other response is ignored without a message.
					if (jsStr.get("error").equals("ok")
							&& jsStr.getString("error") != null) {
						JSONObject jsonObject = null;
						// A missing result object, missing rows array or empty array all land in
						// this catch. jsonObject then stays null, so no field is filled and only
						// the message appears.
						try {
							jsonObject = jsStr.getJSONObject("result")
									.getJSONArray("rows").getJSONObject(0);
						} catch (Exception e) {
							showMessage("未找到此设备");
						}

						if (jsonObject != null) {
							ID = jsonObject.get("ID").toString();
							tv_zd_xitongbianhao.setText(jsonObject
									.get("EquNo").toString());
							tv_zd_shebeimingcheng.setText(jsonObject.get(
									"EquName").toString());
							tv_zd_shebeixinghao.setText(jsonObject.get(
									"Specification").toString());
							tv_zd_shebeixulie.setText(jsonObject.get(
									"SerialNumber").toString());
							// The anomaly-handling link appears only when ifRepair is the text
							// "0". jiexi may hide it again if the device is already complete.
							if (jsonObject.get("ifRepair").toString().equals("0")) {
								yichangchuli.setVisibility(View.VISIBLE);
							}
							jiexi(jsonObject);

						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(String error) {
				dataLoaded = false;
				Toast.makeText(XunJianJjMoBanActivity.this, "网络异常",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Batch counterpart of getDate: it sends GetPolling with only the polling number and the
	 * engineer, and it keeps the anomaly link hidden.
	 */
	public void getListDate() {
		ParamsUtils paramsUtils = new ParamsUtils(Constants.HosCode);
		paramsUtils.putData("Command", "GetPolling");
		paramsUtils.putData("PollingNo", PollingNo);
		paramsUtils.putData("InspectionEngineer", Constants.Name);

		ZyRequest versionRequest = new ZyRequest(Constants.getmoban(),
				paramsUtils.getParams());
		SaveParam2File(Constants.getmoban(), paramsUtils.getParams());
		ZyyHttp.post(this, versionRequest, new ZyResponse() {
			@Override
			public void onSuccess(String response) {
				Log.v("列表巡检数据", response);

				try {
					JSONObject jsStr = new JSONObject(response);
					if (jsStr.get("error").equals("ok")
							&& jsStr.getString("error") != null) {
						JSONObject jsonObject = null;
						try {
							jsonObject = jsStr.getJSONObject("result")
									.getJSONArray("rows").getJSONObject(0);
						} catch (Exception e) {
							showMessage("未找到此巡检单");
						}

						if (jsonObject != null) {
							yichangchuli.setVisibility(View.GONE);
							jiexi(jsonObject);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(String error) {
				dataLoaded = false;
				Toast.makeText(XunJianJjMoBanActivity.this, "",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Copies one server row into the form. JSONObject.get throws for a missing key, and the empty
	 * catch then stops silently. For example, a missing "Kjyx" leaves checkboxes 4 to 6 and the
	 * remark unfilled and skips the completed-state check.
	 */
	private void jiexi(JSONObject jsonObject) {
		try {
			checkeds(cb_richangbaoyang, jsonObject.get("Rcby").toString());
			checkeds(cb_yijibaoyang, jsonObject.get("Yjbyzxqk")
					.toString());
			checkeds(cb_youxiaoqi,
					jsonObject.get("Jlsbsfzyxq").toString());
			shebeishiyong1.setText(jsonObject.get("Modelcolone")
					.toString());
			shebeishiyong2.setText(jsonObject.get("Modelcoltwo").toString());
			shebeishiyong3.setText(jsonObject.get("Modelcolthree")
					.toString());
			shebeishiyong4.setText(jsonObject.get("Modelcolfour")
					.toString());
			shebeishiyong5.setText(jsonObject.get("Modelcolfive")
					.toString());
			shebeishiyong6.setText(jsonObject.get("Modelcolsix").toString());

			checkeds(cb_shebeishiyong1, jsonObject.get("Sbwg").toString());
			checkeds(cb_shebeishiyong2, jsonObject.get("Fjqk").toString());
			checkeds(cb_shebeishiyong3, jsonObject.get("Xttime").toString());
			checkeds(cb_shebeishiyong4, jsonObject.get("Kjyx").toString());
			checkeds(cb_shebeishiyong5, jsonObject.get("Sbsycfhj")
					.toString());
			checkeds(cb_shebeishiyong6, jsonObject.get("Nzdc").toString());

			et_zdbeizhu.setText(jsonObject.get("PollingRemak").toString());

			// Matches only when the value is the string "1". A completed record shows a notice,
			// hides the save button and disables every input. In batch mode, confirming the notice
			// also closes the screen.
			if (jsonObject.get("AppPollingStatus").equals("1")) {
				DialogUtil dialogUtil = new DialogUtil(XunJianJjMoBanActivity.this,
						"此设备已经巡检完成", "确定",
						new DialogUtil.PositiveButtonClickListener() {
							@Override
							public void buttonListener() {
								if (lbOrsb) {
									finish();
								}

							}
						});
				dialogUtil.syatemDialogShow();
				btn_zdbaocun.setVisibility(View.INVISIBLE);
				et_zdbeizhu.setEnabled(false);
				cb_shebeishiyong1.setEnabled(false);
				cb_shebeishiyong2.setEnabled(false);
				cb_shebeishiyong3.setEnabled(false);
				cb_shebeishiyong4.setEnabled(false);
				cb_shebeishiyong5.setEnabled(false);
				cb_shebeishiyong6.setEnabled(false);
				cb_richangbaoyang.setEnabled(false);
				cb_yijibaoyang.setEnabled(false);
				cb_youxiaoqi.setEnabled(false);
				yichangchuli.setVisibility(View.GONE);
			}

		} catch (Exception e) {

		}
	}

	/**
	 * Batch mode sends SaveXJPolling without a status or EquNo, so flag is used only by SaveXJ.
	 * There it becomes AppPollingStatus, and EquNo is taken from the displayed header. The
	 * progress shown here is dismissed in both callbacks.
	 */
	public void putDate(String flag) {
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		if (lbOrsb) {
			params.put("Command", "SaveXJPolling");
		} else {
			params.put("Command", "SaveXJ");
			params.put("AppPollingStatus", flag);
			params.put("EquNo", tv_zd_xitongbianhao.getText().toString());
		}
		params.put("PollingNo", PollingNo);
		// "2" here matches the EquipmentType value sent by getDate.
		params.put("ModelType", "2");
		params.put("PollingRemark", et_zdbeizhu.getText().toString());
		// Each checkbox is sent as "2" or "1" via trunCheck, under the same keys jiexi reads, so a
		// reload shows the saved state.
		params.put("Rcby", trunCheck(cb_richangbaoyang));
		params.put("Yjbyzxqk", trunCheck(cb_yijibaoyang));
		params.put("Jlsbsfzyxq", trunCheck(cb_youxiaoqi));
		params.put("Sbwg", trunCheck(cb_shebeishiyong1));
		params.put("Fjqk", trunCheck(cb_shebeishiyong2));
		params.put("Xttime", trunCheck(cb_shebeishiyong3));
		params.put("Kjyx", trunCheck(cb_shebeishiyong4));
		params.put("Sbsycfhj", trunCheck(cb_shebeishiyong5));
		params.put("Nzdc", trunCheck(cb_shebeishiyong6));
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);
		ZyRequest versionRequest = new ZyRequest(Constants.getmoban(), params);
		ZyyHttp.post(this, versionRequest, new ZyResponse() {
			@Override
			public void onSuccess(String response) {
				dismissProgress();
				try {
					// optString returns an empty string when "error" is absent, so a reply without
					// that field counts as a failure, as does unparsable JSON.
					if (!"ok".equals(new JSONObject(response).optString("error"))) {
						ToastUtil.showToast(XunJianJjMoBanActivity.this, R.string.onError);
						return;
					}
				} catch (JSONException e) {
					ToastUtil.showToast(XunJianJjMoBanActivity.this, R.string.onError);
					return;
				}

				getBuilder(XunJianJjMoBanActivity.this)
						.setMessage("保存成功！")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Unless noSaoma is set, the scanner is reopened with the polling
								// number, equipment type and ID so the next device can be scanned.
								// This screen finishes in either case.
								if (!noSaoma) {
									Intent intent = new Intent(
											XunJianJjMoBanActivity.this,
											CaptureActivity.class);
									intent.putExtra("id", "急救、生命支持类设备");
									intent.putExtra("PollingNo", PollingNo);
									intent.putExtra("EquipmentType",
											EquipmentType);
									intent.putExtra("ID", ID);
									baseStartActivity(intent);
								}
								finish();

							}
						})
						.setCancelable(false)
						.show();
			}

			@Override
			public void onError(String error) {
				dismissProgress();
				ToastUtil.showToast(XunJianJjMoBanActivity.this, R.string.onError);
			}
		});
	}

	/**
	 * Checked becomes "2" and unchecked becomes "1". checkeds reads these same codes back.
	 */
	public String trunCheck(CheckBox cb) {
		if (cb.isChecked()) {
			return "2";
		} else {
			return "1";
		}
	}

	/**
	 * Required by the implemented interface. The buttons here use the anonymous listeners set in
	 * onCreate instead.
	 */
	@Override
	public void onClick(View view) {

	}

	/**
	 * Passes the current device's ID, number, name and model, plus the polling number and user id,
	 * to XunJianYiChangActivitys. It then finishes, so Back does not return to this form.
	 */
	public void yichang() {
		Intent intent = new Intent(XunJianJjMoBanActivity.this,
				XunJianYiChangActivitys.class);
		intent.putExtra("ID", ID);
		intent.putExtra("EquNo", tv_zd_xitongbianhao.getText().toString());
		intent.putExtra("EquName", tv_zd_shebeimingcheng.getText().toString());
		intent.putExtra("PollingNo", PollingNo);
		intent.putExtra("Specification", tv_zd_shebeixinghao.getText().toString());
		intent.putExtra("upadateName", Constants.USER_ID);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The form is loaded on the first start only, so a return to the screen keeps unsaved
		// answers; a failed load is tried again on the next start. Batch mode (lbOrsb) loads the
		// whole polling order; otherwise one device is loaded.
		if (dataLoaded) {
			return;
		}
		// The flag is set before the request starts, so another onStart while a load is still in
		// flight does not send a second request.
		dataLoaded = true;
		if (lbOrsb) {
			getListDate();
		} else {
			getDate();
		}
	}
}
