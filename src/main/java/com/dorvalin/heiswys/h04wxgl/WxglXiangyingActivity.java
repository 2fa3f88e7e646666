/*
 * Lets an engineer respond to one reported repair. onCreate reads id and RepairCode from the
 * Intent and calls getRepairInfoById, which fills the text views from the first row of the
 * GetRepairInfoById reply. The respond button asks for confirmation and then calls submitReply,
 * which posts SubmitReplyInfo with the same id and RepairCode. The image label opens
 * ActivityBxImgList for this RepairCode.
 */
package com.dorvalin.heiswys.h04wxgl;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseDialogActivity;
import com.dorvalin.heiswys.bean.WxinfoBean;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;
import com.dorvalin.zydroid.util.ZyInjector;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 维修响应页面：显示报修中的维修单，工程师确认后向服务器提交响应（SubmitReplyInfo）
 */
public class WxglXiangyingActivity extends BaseDialogActivity implements View.OnClickListener {

	@ZyInjector(id = R.id.shebeimingcheng)
	private TextView shebeimingcheng;
	@ZyInjector(id = R.id.shebeixinghao)
	private TextView shebeixinghao;
	@ZyInjector(id = R.id.tvXitongbianhao)
	private TextView tvXitongbianhao;
	@ZyInjector(id = R.id.tv_shebeixuliehao)
	private TextView tv_shebeixuliehao;
	@ZyInjector(id = R.id.sushukeshi)
	private TextView sushukeshi;
	@ZyInjector(id = R.id.fangzhididian)
	private TextView fangzhididian;
	@ZyInjector(id = R.id.guishuyiyuan)
	private TextView guishuyiyuan;
	@ZyInjector(id = R.id.baoxiuren)
	private TextView baoxiuren;
	@ZyInjector(id = R.id.baoxiurendianhua)
	private TextView baoxiurendianhua;
	@ZyInjector(id = R.id.baoxiuriqi)
	private TextView baoxiuriqi;
	@ZyInjector(id = R.id.weixiuqixian)
	private TextView weixiuqixian;
	@ZyInjector(id = R.id.guzhangmiaoshu)
	private TextView guzhangmiaoshu;
	@ZyInjector(id = R.id.tv_baoxiutupian, click = "onClick")
	private TextView tv_baoxiutupian;
	@ZyInjector(id = R.id.btn_xiangying, click = "onClick")
	private Button btn_xiangying;

	/**
	 * Both come from Intent extras. id picks the record to load and is sent again with the reply;
	 * RepairCode goes with the reply and is also used to open the report images.
	 */
	private String id;
	private String RepairCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h04wxgl_xiangying);
		setHeader("维修响应", true);
		id = getIntent().getStringExtra("id");
		RepairCode = getIntent().getStringExtra("RepairCode");
		getRepairInfoById();
	}

	// 获取维修信息
	public void getRepairInfoById() {
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("Command", "GetRepairInfoById");
		params.put("Id", id);
		params.put("UserName", Constants.USER_NAME);
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);
		ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
		ZyyHttp.post(this, request, new ZyResponse() {
			@Override
			public void onError(String response) {
				dismissProgress();
				Toast.makeText(WxglXiangyingActivity.this, "无法连接到服务器", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String response) {
				dismissProgress();
				Log.v("response", response);
				try {
					// Gson maps the reply onto WxinfoBean. rows.get(0) throws on an empty list,
					// and the broad catch below swallows it, leaving every field blank.
					WxinfoBean bean = new Gson().fromJson(response, WxinfoBean.class);
					// A non-ok reply shows nothing at all, unlike submitReply, which shows the
					// server message in both branches.
					if ("ok".equals(bean.getError())) {
						WxinfoBean.RowList row = bean.getResult().getRows().get(0);
						shebeimingcheng.setText(row.getEquName());
						tvXitongbianhao.setText(row.getIBNumber());
						tv_shebeixuliehao.setText(row.getSerialNumber());
						sushukeshi.setText(row.getDeptName());
						fangzhididian.setText(row.getPutName());
						guishuyiyuan.setText(row.getHospitalName());
						baoxiuren.setText(row.getRepairPerson());
						baoxiurendianhua.setText(row.getRepairTel());
						baoxiuriqi.setText(row.getRepairDate());
						weixiuqixian.setText(row.getMaintenDate());
						guzhangmiaoshu.setText(row.getFaultDescription());
						// 型号不在WxinfoBean里，同维修详情从原始JSON读
						shebeixinghao.setText(new JSONObject(response).getJSONObject("result")
								.getJSONArray("rows").getJSONObject(0).getString("Specification"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 响应维修单
	public void submitReply() {
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("Command", "SubmitReplyInfo");
		// Sends the same id and RepairCode that the load used, and adds UserUID, which the load
		// does not send.
		params.put("Id", id);
		params.put("RepairCode", RepairCode);
		params.put("UserName", Constants.USER_NAME);
		params.put("UserUID", Constants.USER_ID);
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);
		SaveParam2File(Constants.getAppUrl(), params);
		ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
		ZyyHttp.post(this, request, new ZyResponse() {
			@Override
			public void onError(String response) {
				dismissProgress();
				// A failed submit shows a different toast from a failed load.
				Toast.makeText(WxglXiangyingActivity.this, "服务端错误", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String response) {
				dismissProgress();
				Log.v("维修响应", response);
				try {
					// Success and failure both show the server message, but through two different
					// base methods: showMessage when the error is ok and ShowMessage otherwise. A
					// missing key ends in the catch and shows nothing.
					JSONObject json = new JSONObject(response);
					// 成功后提示，点确定回到列表（列表在onStart里重新加载）
					if ("ok".equals(json.getString("error"))) {
						showMessage(json.getString("message"));
					} else {
						ShowMessage(json.getString("message"));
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
		case R.id.btn_xiangying:
			// The reply is posted only from the positive button. The negative button has a null
			// listener, so it just closes the dialog. Each tap on the respond button opens a new
			// dialog.
			getBuilder(this).setMessage("确定响应该维修单？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							submitReply();
						}
					}).setNegativeButton("取消", null).show();
			break;
		case R.id.tv_baoxiutupian:
			// Passes GetRepairImg, so the list shows report images under the report title;
			// GetRepairPhoto would show work-order images instead.
			Intent intent = new Intent(this, ActivityBxImgList.class);
			intent.putExtra("RepairCode", RepairCode);
			intent.putExtra("Command", "GetRepairImg");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
