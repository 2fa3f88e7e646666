/*
 * Adds or edits one spare-part record of an escalation and sends it to the server. onCreate reads
 * the escalation id and an edit flag from the Intent. In edit mode it parses a JSON part record
 * and fills every field from it, keeping that record's ID and ProductID. Otherwise it fills only
 * the name and part number from extras and leaves ID at "-1". The save button runs baocun, which
 * requires a quantity and then sends a DealEscProductInfo GET request built from the current field
 * text, showing the server's message in reply.
 */
package com.dorvalin.heiswys.h04wxgl.gongdan.esc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.XutilsParams;
import com.dorvalin.heiswys.base.activity.BaseDialogActivity;
import com.dorvalin.heiswys.base.util.Gsonutils;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.base.util.TextSetUtils;
import com.dorvalin.heiswys.base.util.ToastUtil;
import com.dorvalin.heiswys.h04wxgl.Info.EscPeiJianInfo;
import com.dorvalin.zydroid.util.ZyInjector;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

public class EscBeiJianBjActivity extends BaseDialogActivity {

	@ZyInjector(id=R.id.beijianhao)
	private TextView beijianhao;
	
	@ZyInjector(id=R.id.bejianmingcheng)
	private TextView bejianmingcheng;
	
	@ZyInjector(id=R.id.beijianxuliehao)
	private EditText beijianxuliehao;
	
	@ZyInjector(id=R.id.beijianshuliang)
	private EditText beijianshuliang;
	
	@ZyInjector(id=R.id.beijianzhuangtai)
	private EditText beijianzhuangtai;
	
	@ZyInjector(id=R.id.beizhu)
	private EditText beizhu;
	
	@ZyInjector(id=R.id.btn_baocun)
	private Button btn_baocun;
	/**
	 * Holds the escalation the part belongs to, read from the "Esc_id" extra and sent as
	 * EscalationID.
	 */
	private String Esc_id="";
	/**
	 * Stays "-1" when adding a new part; edit mode replaces it with the record's own ID. It is
	 * sent as the ID parameter in both cases.
	 */
	private String ID="-1";
	private String ProductID="";
	private String chanpinmingcheng="";
	private String chanpinhuohao=""; 
	
	/**
	 * True when the Intent asks to edit an existing record; it decides between initBianji and
	 * initViewData.
	 */
	private boolean bianji=false;
	private String json="";
	/**
	 * Parsed only in edit mode and null otherwise, so initBianji can run only after this has been
	 * set.
	 */
	EscPeiJianInfo.PjInfo pjInfo=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Esc_id = intent.getStringExtra("Esc_id");
		bianji=intent.getBooleanExtra("bianji", false);
		setContentView(R.layout.activity_esc_bei_jian_bj);
		setHeader("备件信息",true);
		if(bianji){
			json=intent.getStringExtra("escbeijianjson");
			LogUtils.LogV("传递", json);
			// Gson maps the passed JSON string onto the part record before initBianji reads from
			// it.
			pjInfo=Gsonutils.getUtils().getGson().fromJson(json, EscPeiJianInfo.PjInfo.class);
			initBianji();
		}else{
			chanpinmingcheng=intent.getStringExtra("pj_mingcheng");
			chanpinhuohao=intent.getStringExtra("pj_xinghao");
			ProductID=intent.getStringExtra("pj_id");
			initViewData();
		}
		
		btn_baocun.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				baocun();
			}
		});
	}

	/**
	 * Copies the record's identifiers into fields so that a later save carries the same ID and
	 * ProductID, then fills every view from the record.
	 */
	private void initBianji(){
		ID=pjInfo.getID();
		ProductID=pjInfo.getProductID();
		TextSetUtils.setText(bejianmingcheng, pjInfo.getPartName());
		TextSetUtils.setText(beijianhao, pjInfo.getPartNo());
		TextSetUtils.setText(beijianxuliehao, pjInfo.getSN());
		TextSetUtils.setText(beijianshuliang, pjInfo.getQuantity());
		TextSetUtils.setText(beijianzhuangtai, pjInfo.getStatus());
		TextSetUtils.setText(beizhu, pjInfo.getRemark());
	}
	/**
	 * In add mode, only the name and part number come from the chosen product; serial, quantity,
	 * status and remark are left for the user to enter.
	 */
	private void initViewData(){
		TextSetUtils.setText(bejianmingcheng, chanpinmingcheng);
		TextSetUtils.setText(beijianhao, chanpinhuohao);
		
	}

	private void baocun(){
		// Quantity is the only field that is checked. TextUtils.isEmpty rejects null or "", but a
		// quantity made only of spaces still passes.
		if(TextUtils.isEmpty(TextSetUtils.getText(beijianshuliang))){
			ToastUtil.showToast(this, "请输入备件数量");
			return;
		}
		
		// Every parameter is read from the views at click time, so edits made after the screen
		// opened are what get sent.
		XutilsParams xutilsParams=new XutilsParams(Constants.paigongUrl());
		xutilsParams.putData("Command", "DealEscProductInfo");
		xutilsParams.putData("ID", ID);
		xutilsParams.putData("EscalationID", Esc_id);
		xutilsParams.putData("ProductID", ProductID);
		xutilsParams.putData("PartNo", TextSetUtils.getText(beijianhao));
		xutilsParams.putData("PartName", TextSetUtils.getText(bejianmingcheng));
		xutilsParams.putData("Quantity", TextSetUtils.getText(beijianshuliang));
		xutilsParams.putData("Status", TextSetUtils.getText(beijianzhuangtai));
		xutilsParams.putData("Remark", TextSetUtils.getText(beizhu));
		xutilsParams.putData("SN", TextSetUtils.getText(beijianxuliehao));
		// The current user is sent as both creator and updater, for new and edited records alike.
		xutilsParams.putData("CreateName", Constants.USER_NAME);
		xutilsParams.putData("UpdateName", Constants.USER_NAME);
		
		x.http().get(xutilsParams.getParams(), new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				dismissProgress();
				LogUtils.LogV("提交返回", result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					// On success the reply's "error" field equals "ok". Either way the reply's
					// "message" is shown: through showMessage on success, otherwise through
					// showMg. A reply that is not JSON or lacks these keys throws JSONException,
					// which is only printed.
					if (jsonObject.getString("error").equals("ok")) {
						showMessage(jsonObject.getString("message"));
					}else{
						showMg(jsonObject.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// A network failure shows a fixed message; the request is not retried.
				dismissProgress();
				showMg("网络错误");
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
