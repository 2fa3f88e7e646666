/*
 * Dialog-styled screen that records how an inspection exception is handled. Identifiers for the
 * record come in as intent extras. The user picks a handling method from four fixed options and
 * types a description and notes. Save is refused until a method is shown. Otherwise putDate sends
 * everything as an "ExceptionHandling" command over an xUtils GET and shows the server's message.
 */
package com.dorvalin.heiswys.h05pmgl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.BaseXutilsParams;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseDialogActivity;
import com.dorvalin.heiswys.base.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

public class XunJianYiChangActivitys extends BaseDialogActivity implements
		View.OnClickListener {
	private TextView tv_chulifangshi;//处理方式
	private EditText et_yichangqingkuang,et_chulishuoming;//异常情况、处理说明
	
	private Button btn_back,btn_baocun;
	/**
	 * The dialog shows these labels, and j stores the index of the one chosen.
	 */
	String[]chulifangshi = {"转维修","转报废","转不良事件","不处理"};
	/**
	 * The dialog opens with this index checked, so option 0 appears selected before the user has
	 * chosen anything.
	 */
	int j = 0;
	private String ID="";
	private String EquNo="";
	private String EquName="";
	private String PollingNo  = "";
	private String Specification = "";
	private String upadateName = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xunjian_yichangchuli);
		tv_chulifangshi = (TextView) findViewById(R.id.tv_chulifangshi);
		et_yichangqingkuang = (EditText) findViewById(R.id.et_yichangqingkuang);
		et_chulishuoming = (EditText) findViewById(R.id.et_chulishuoming);
		
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_baocun = (Button) findViewById(R.id.btn_baocun);
		
		Intent intent = getIntent();
		// Each extra is null if the caller did not supply it.
		ID = intent.getStringExtra("ID");
		EquNo = intent.getStringExtra("EquNo");
		EquName = intent.getStringExtra("EquName");
		PollingNo = intent.getStringExtra("PollingNo");
		Specification = intent.getStringExtra("Specification");
		upadateName = intent.getStringExtra("upadateName");
		
		tv_chulifangshi.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					new AlertDialog.Builder(XunJianYiChangActivitys.this)
					.setSingleChoiceItems(chulifangshi, j,
							new DialogInterface.OnClickListener() {
								// Dismisses on the first tap; the label goes into the text view
								// and j remembers it for the next opening.
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									tv_chulifangshi
											.setText(chulifangshi[which]);
									j=which;
								}
							}).show();
					
				}
			});
		
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btn_baocun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Save goes ahead only once a handling-method label is showing in the text view.
				if(tv_chulifangshi.getText().toString()!=null&&!tv_chulifangshi.getText().toString().equals("")){
					putDate();
				}else{
					Toast.makeText(XunJianYiChangActivitys.this, "请先选择处理方式。", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		
		
	}

	//异常处理
	public void putDate(){
		// Sends the form with the intent identifiers and the current user; the progress indicator
		// stays up until an xUtils callback dismisses it.
		showProgress();
		BaseXutilsParams baseXutilsParams =new BaseXutilsParams(Constants.getmoban(),this);
		baseXutilsParams.putData("Command", "ExceptionHandling");
		baseXutilsParams.putData("ID", ID);
		// Sends the displayed label text, not the index j.
		baseXutilsParams.putData("UnsualSolution", tv_chulifangshi.getText().toString());
		//处理方式
		baseXutilsParams.putData("Unusual", et_yichangqingkuang.getText().toString());
		//异常情况
		baseXutilsParams.putData("RemarkExce", et_chulishuoming.getText().toString());
		//处理说明
		baseXutilsParams.putData("EquNo", EquNo);
		baseXutilsParams.putData("EquName",EquName);
		baseXutilsParams.putData("PollingNo",PollingNo);
		baseXutilsParams.putData("Specification", Specification);
		baseXutilsParams.putData("upadateName", Constants.USER_ID);

		baseXutilsParams.putData("UserID", Constants.USER_ID);
		baseXutilsParams.putData("Person", Constants.Name);
		LogUtils.LogV("巡检单号",PollingNo);
		x.http().get(baseXutilsParams.getParams(), new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(Callback.CancelledException cex) {
				dismissProgress();
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				dismissProgress();
				showMg("网络错误!");
			}
			// xUtils calls onFinished after success, error or cancel, so the progress indicator is
			// dismissed here as well as in those callbacks.
			@Override
			public void onFinished() {
				dismissProgress();
			}
			@Override
			public void onSuccess(String response) {
				dismissProgress();
				LogUtils.LogV("异常处理", response);
				try {
					JSONObject json = new JSONObject(response);
					// Both branches show the server's message field, through different display
					// methods.
					if (json.getString("error").equals("ok")) {
						showMessage(json.getString("message"));
					}else{
						showMg(json.getString("message"));
					}
				} catch (JSONException e) {
					// A malformed reply is only logged, and the user sees nothing.
					e.printStackTrace();
				}
			}
		});
	}
}
