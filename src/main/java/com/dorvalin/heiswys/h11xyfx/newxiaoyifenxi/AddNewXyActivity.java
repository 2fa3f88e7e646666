/*
 * A form for creating or editing one benefit record: date, department, income, expense and
 * benefit. When the "bianji" extra is true, the fields are pre-filled from the "cg_json" extra and
 * the save also carries the record's "ID". The department comes from the inherited list chooser:
 * getKeshi(114) opens it, and XuanzeResult receives the name and code. Saving checks that no field
 * is empty, then sends the "BenefitInfo" command as a GET and reports the server's message.
 */
package com.dorvalin.heiswys.h11xyfx.newxiaoyifenxi;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.BaseXutilsParams;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.base.util.TextSetUtils;
import com.dorvalin.heiswys.base.util.ToastUtil;
import com.dorvalin.heiswys.base.util.YearTimePickDialogUtil;
import com.dorvalin.heiswys.h04wxgl.gongdan.ListXuanzeActivity;
import com.dorvalin.zydroid.util.ZyInjector;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

public class AddNewXyActivity extends ListXuanzeActivity {

	@ZyInjector(id = R.id.riqi, click = "onClick")
	private EditText riqi;
	@ZyInjector(id = R.id.keshimingcheng, click = "onClick")
	private EditText keshimingcheng;
	@ZyInjector(id = R.id.keshishouru, click = "onClick")
	private EditText keshishouru;
	@ZyInjector(id = R.id.keshizhichu, click = "onClick")
	private EditText keshizhichu;
	@ZyInjector(id = R.id.keshixiaoyi, click = "onClick")
	private EditText keshixiaoyi;
	@ZyInjector(id = R.id.btn_baocun, click = "onClick")
	private Button btn_baocun;

	/**
	 * Record id from the "Id" extra. It may be null when the extra is absent, but it is only sent
	 * in edit mode.
	 */
	private String Id = "";
	private String json = "";
	private boolean bianji = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Id = intent.getStringExtra("Id");
		bianji = intent.getBooleanExtra("bianji", false);
		json = intent.getStringExtra("cg_json");
		LogUtils.LogV("传递的json", json);
		setContentView(R.layout.activity_add_new_xy);
		setHeader("效益分析", true);
		// This runs after setContentView because it writes into the form fields.
		if (bianji) {
			Setbiaji();
		}

		initListener();
	}

	private void Setbiaji() {
		try {
			// The passed JSON must wrap the record in a "nameValuePairs" object. Any missing key
			// throws, which leaves the remaining fields unfilled.
			JSONObject json = new JSONObject(this.json)
					.getJSONObject("nameValuePairs");
			TextSetUtils.setText(riqi, json.getString("RiQi"));
			TextSetUtils.setText(keshimingcheng, json.getString("DeptName"));
			TextSetUtils.setText(keshishouru, json.getString("DeptShou"));
			TextSetUtils.setText(keshizhichu, json.getString("DeptZhi"));
			TextSetUtils.setText(keshixiaoyi, json.getString("DePtXiaoYi"));
			// Restoring DeptId means an edit saved without re-picking the department keeps the
			// original one.
			DeptId = json.getString("DeptId");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Empty until either the edit pre-fill or the department chooser sets it. It is sent as
	 * "DeptId" in the save.
	 */
	String DeptId = "";

	@Override
	public void XuanzeResult(int fenlei, String name, String code) {
		super.XuanzeResult(fenlei, name, code);
		switch (fenlei) {
		case 114:
			TextSetUtils.setText(keshimingcheng, name);
			DeptId = code;
			break;

		default:
			break;
		}
	}

	private void putData() {
		// The checks run in field order, and only the first empty field produces a toast. For
		// example, with the date filled and the department blank, only the department message is
		// shown and nothing is sent.
		if (TextSetUtils.getText(riqi).equals("")) {
			ToastUtil.showToast(this, "日期不能为空");
		} else if (TextSetUtils.getText(keshimingcheng).equals("")) {
			ToastUtil.showToast(this, "科室名称不能为空");
		} else if (TextSetUtils.getText(keshishouru).equals("")) {
			ToastUtil.showToast(this, "科室收入不能为空");
		} else if (TextSetUtils.getText(keshizhichu).equals("")) {
			ToastUtil.showToast(this, "科室支出不能为空");
		} else if (TextSetUtils.getText(keshixiaoyi).equals("")) {
			ToastUtil.showToast(this, "科室效益不能为空");
		} else {
			BaseXutilsParams xutilsParams = new BaseXutilsParams(
					Constants.getAppUrl());
			xutilsParams.putData("Command", "BenefitInfo");
			// "ID" is added only when editing, so a new record goes out without one.
			if (bianji) {
				xutilsParams.putData("ID", Id);
			}
			xutilsParams.putData("RiQi", TextSetUtils.getText(riqi));
			xutilsParams.putData("DeptId", DeptId);
			xutilsParams.putData("DeptName", TextSetUtils.getText(keshimingcheng));
			xutilsParams.putData("DeptShou", TextSetUtils.getText(keshishouru));
			xutilsParams.putData("DeptZhi", TextSetUtils.getText(keshizhichu));
			xutilsParams.putData("DePtXiaoYi", TextSetUtils.getText(keshixiaoyi));
			// The progress indicator is dismissed in both onCancelled and onFinished.
			x.http().get(xutilsParams.getParams(),
					new Callback.CommonCallback<String>() {

						@Override
						public void onSuccess(String response) {
							LogUtils.LogV("保存", response);
							JSONObject json = null;
							try {
								json = new JSONObject(response);
								if (json.getString("error") != null
										&& json.getString("error").equals("ok")) {
									// On success, a new record reports through showMessage and an
									// edit through showMg, both with the server's "message".
									if (!bianji) {
										showMessage(json.getString("message"));
									} else {
										showMg(json.getString("message"));
									}

								} else {
									ToastUtil.showToast(AddNewXyActivity.this,
											json.getString("message"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							ToastUtil.showToast(AddNewXyActivity.this, "保存失败");
						}

						@Override
						public void onCancelled(Callback.CancelledException cex) {
							dismissProgress();
						}

						@Override
						public void onFinished() {
							dismissProgress();
						}
					});
		}
	}

	private void initListener() {
		// Both touch listeners return true and so consume every event on their field. The chooser
		// or picker opens only on ACTION_UP, which is once per tap.
		keshimingcheng.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View pV, MotionEvent pEvent) {
				if (pEvent.getAction() == MotionEvent.ACTION_UP) {
					getKeshi(114);
				}

				return true;
			}
		});
		riqi.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View pV, MotionEvent pEvent) {
				if (pEvent.getAction() == MotionEvent.ACTION_UP) {
					// The picker starts from the field's current text and writes the chosen value
					// back into riqi.
					YearTimePickDialogUtil dateTimePicKDialog = new YearTimePickDialogUtil(
							AddNewXyActivity.this, riqi.getText().toString());
					dateTimePicKDialog.dateTimePicKDialog(riqi);
				}

				return true;
			}
		});
		btn_baocun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View pV) {
				putData();
			}
		});

	}
}
