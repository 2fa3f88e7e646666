/*
 * Collects free text and sends it to the server together with the repair code, equipment name and
 * model received through the launching Intent. Tapping the send button runs sendSms, which rejects
 * empty text, shows a progress indicator and issues an xUtils GET request with Command set to
 * SendMessage. The callback shows the server's reply message, and the progress indicator is hidden
 * when the request finishes or is cancelled.
 */
package com.dorvalin.heiswys.h04wxgl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.BaseXutilsParams;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseDialogActivity;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.base.util.TextSetUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

/**短信发送
 * @ClassName: SmsActivity
 */
public class SmsActivity extends BaseDialogActivity{
	/**
	 * onCreate replaces these empty defaults with getStringExtra, which returns null for any extra
	 * the caller did not set.
	 */
	String  RepairCode="";  //报修单号
	String	EquName="";			//设备名称
	String	Specification="";	//设备型号
	Button btn_fasong;
	EditText ed_sms;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent=getIntent();
		RepairCode = intent.getStringExtra("RepairCode");
		EquName=intent.getStringExtra("EquName");
		Specification=intent.getStringExtra("Specification");
		setContentView(R.layout.activity_sms);
		setHeader("短信发送", true);
		ed_sms=(EditText)findViewById(R.id.ed_sms);
		btn_fasong=(Button)findViewById(R.id.btn_fasong);
		btn_fasong.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sendSms();
			}
		});
	}
/**
 * 发送短信
 */
	private void sendSms() {
		if(TextUtils.isEmpty(TextSetUtils.getText(ed_sms))){
			showMg("请输入发送内容！");
		}else{
			showProgress();
			BaseXutilsParams xutilsParams = new BaseXutilsParams(Constants.getAppUrl());
			xutilsParams.putData("Command","SendMessage");
			xutilsParams.putData("RepairCode",RepairCode);
			xutilsParams.putData("EquName",EquName);
			xutilsParams.putData("Specification",Specification);
			xutilsParams.putData("Message",TextSetUtils.getText(ed_sms));
			x.http().get(xutilsParams.getParams(),new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String s) {
					LogUtils.LogV("短信发送", s);
					try{
						JSONObject jsonObject=new JSONObject(s);
						// The server signals success with an "error" field equal to "ok". Both
						// branches show the "message" field, through showMessage on success and
						// showMg otherwise. A missing key makes getString throw JSONException,
						// which is only logged.
						if(jsonObject.getString("error")!=null && jsonObject.getString("error").equals("ok")){
							showMessage(jsonObject.getString("message"));
						}else{
							showMg(jsonObject.getString("message"));
						}
					}catch (JSONException e){
						e.printStackTrace();
					}
				}

				@Override
				public void onError(Throwable throwable, boolean b) {

				}

				@Override
				public void onCancelled(Callback.CancelledException e) {
					dismissProgress();
				}

				@Override
				public void onFinished() {
					// xUtils calls onFinished after both success and error, so this is where the
					// progress indicator started in sendSms is normally hidden.
					dismissProgress();
				}
			});
		}
	}
}
