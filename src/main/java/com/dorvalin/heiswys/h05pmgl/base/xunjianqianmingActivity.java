/*
 * Captures a handwritten signature on a QianmingView and uploads it to close a record on the
 * server, sending it as a JPEG in Base64 that is then URL-encoded. The launching intent supplies
 * an id, a PollingNo and the panduan flag. panduan chooses between a RepairClose request to the
 * app URL, keyed by id, and a PollingClose request to the Xunjian URL, keyed by PollingNo. One
 * button clears the drawing; the other encodes it and calls repairClose, whose response decides
 * whether a message dialog is shown before the activity finishes.
 */
package com.dorvalin.heiswys.h05pmgl.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.view.QianmingView;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.heiswys.h04wxgl.WxglDetailActivity;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;
import com.dorvalin.zydroid.util.ZyInjector;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class xunjianqianmingActivity extends BaseActivity implements
		View.OnClickListener {

	@ZyInjector(id = R.id.chongzhi, click = "onClick")
	private Button chongzhi;
	@ZyInjector(id = R.id.queding, click = "onClick")
	private Button queding;
	@ZyInjector(id = R.id.qianming_view)
	private QianmingView view;
	ZyRequest request;
	private boolean panduan=false;
	private String id="";
	private String PollingNo="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xunjian_qianming);
		setHeader("手写签名", true);
		// Missing extras leave id and PollingNo null and panduan false, and a false panduan
		// selects the RepairClose branch.
		id=getIntent().getStringExtra("id");
		panduan=getIntent().getBooleanExtra("panduan",false);
		PollingNo=getIntent().getStringExtra("PollingNo");
	}

	/**
	 * 维修关闭
	 */
	public void repairClose(String photo,boolean panduan) {
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);
		// Both branches share the department, hospital, role and hospital-code parameters added
		// above, but only the RepairClose branch sends user names alongside the signature.
		if(!panduan){
			params.put("Command", "RepairClose");
			params.put("Id", id);
			params.put("SignUserName", Constants.USER_NAME);
		    params.put("SignName", photo);
			params.put("UserName", Constants.USER_NAME);
			request = new ZyRequest(Constants.getAppUrl(), params);
		}else {
			params.put("Command", "PollingClose");
			params.put("PollingNo", PollingNo);
			params.put("SignName", photo);
		    request = new ZyRequest(Constants.getXunjianUrl(), params);
		    Toast.makeText(xunjianqianmingActivity.this, "cao ", Toast.LENGTH_SHORT).show();
		}
		ZyyHttp.post(this, request, new ZyResponse() {

			@Override
			public void onError(String response) {
				dismissProgress();
				Toast.makeText(xunjianqianmingActivity.this, "上传失败", Toast.LENGTH_SHORT)
						.show();
			}
			@Override
			public void onSuccess(String response) {
				dismissProgress();
				Log.v("response", response);
				try {
					JSONObject json = new JSONObject(response);
					// getString throws JSONException when "message" is absent. So any response
					// carrying a message shows the dialog, while a missing key or an unparsable
					// body falls through the catch to finish.
					if (json.getString("message") != null) {
						new AlertDialog.Builder(xunjianqianmingActivity.this)
								.setMessage(json.getString("message"))
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialogInterface,
													int i) {
												baseStartActivity(xunjianqianmingActivity.this, WxglDetailActivity.class);
												xunjianqianmingActivity.this.finish();
											}
										}).show();
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				 // finish runs here only when no dialog was shown; otherwise the dialog button
				 // closes the activity.
				 finish();
			}
        });
	}

	/**
	 * bitmap转为base64
	 */
	public static String bitmapToBase64(Bitmap bitmap) {

		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			// A null bitmap skips encoding, and the method returns null.
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				// Quality 100 is the highest JPEG setting, and Base64.DEFAULT inserts line breaks,
				// which the URL encoding in onClick then escapes.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

				baos.flush();
				baos.close();

				byte[] bitmapBytes = baos.toByteArray();
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing a ByteArrayOutputStream has no effect on its bytes, so toByteArray above
			// still works after the close, and closing a second time here does nothing harmful.
			try {
				if (baos != null) {
					baos.flush();
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chongzhi:
			view.clear();
			break;
		case R.id.queding:
			String photo;
			try {
				// The signature becomes JPEG bytes, then Base64 text, then UTF-8 URL-encoded text
				// before it is sent as SignName.
				photo = URLEncoder.encode(bitmapToBase64(view.getBitmap()), "UTF-8");
				repairClose(photo,this.panduan);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
