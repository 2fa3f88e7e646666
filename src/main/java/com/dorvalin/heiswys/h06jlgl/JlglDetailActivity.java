/*
 * Shows one metrology record and lets the user photograph a report for it. onCreate keeps the "id"
 * extra, and getCheckInfoById fills the five text views from the first returned row. The report
 * button starts the camera, which writes to workupload.jpg on external storage. onActivityResult
 * decodes that file, shrinks it, stores it as Base64 in strPhoto and calls UploadCheckReport,
 * which posts it with the saved id. After an ok reply, a dialog confirms, and its button opens
 * JlglActivity.
 */
package com.dorvalin.heiswys.h06jlgl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.h02zxbx.ImageThumbnail;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;
import com.dorvalin.zydroid.util.ZyInjector;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JlglDetailActivity extends BaseActivity implements View.OnClickListener {

	@ZyInjector(id = R.id.shebeimingcheng)
	private TextView shebeimingcheng;
	@ZyInjector(id = R.id.shebeixinghao)
	private TextView shebeixinghao;
	@ZyInjector(id = R.id.sushukeshi)
	private TextView sushukeshi;
	@ZyInjector(id = R.id.fangzhididian)
	private TextView fangzhididian;
	@ZyInjector(id = R.id.jianceriqi)
	private TextView jianceriqi;
	/**
	 * The click attribute names onClick, whose btn_baogaodan case starts the camera capture.
	 */
	@ZyInjector(id = R.id.btn_baogaodan, click = "onClick")
	private Button btn_baogaodan;
	/**
	 * Base64 JPEG written by onActivityResult immediately before UploadCheckReport reads it; it
	 * stays null until a photo has been decoded.
	 */
	private String strPhoto;
	/**
	 * Kept from the intent so that UploadCheckReport, reached later through onActivityResult,
	 * sends the same record id that was displayed.
	 */
	private String id; //计量检查的ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h06jlgl_detail);

		setHeader("计量详情", true);
		id = getIntent().getStringExtra("id");
		getCheckInfoById(getIntent().getStringExtra("id"));

	}
	
	public void getCheckInfoById(String id) {
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("Command", "GetCheckInfoById");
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
				Toast.makeText(JlglDetailActivity.this, "无法连接到服务器", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String response) {
				dismissProgress();
				Log.v("response", response);
				try {
					JSONObject json = new JSONObject(response);
					// Unlike the list screen, a non-ok reply shows nothing here and leaves the
					// views as they were.
					if (json.getString("error") != null && json.getString("error").equals("ok")) {
						// Only the first row of result.rows is displayed; an empty rows array
						// makes getJSONObject(0) throw JSONException, which is only logged, so the
						// views stay unchanged.
						JSONObject result = json.getJSONObject("result").getJSONArray("rows").getJSONObject(0);
						shebeimingcheng.setText(result.getString("EquName"));
						shebeixinghao.setText(result.getString("SerialNumber"));
						sushukeshi.setText(result.getString("DeptName"));
						fangzhididian.setText(result.getString("PutName"));
						jianceriqi.setText(result.getString("CheckTime"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Expects strPhoto to be set already; the Base64 text is URL-encoded as UTF-8, so characters
	 * such as '+', '/' and the line breaks that Base64.DEFAULT inserts become percent escapes.
	 */
	public void UploadCheckReport(){
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("Command", "UploadCheckReport");
		params.put("Id", id);
		params.put("UserName", Constants.USER_NAME);
		Log.v("Command","UploadCheckReport");
		Log.v("Id",id);
		try {
			params.put("ImageBase64",URLEncoder.encode(strPhoto, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);
		ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
		ZyyHttp.post(this, request, new ZyResponse() {
			@Override
			public void onError(String response) {
				dismissProgress();
				Toast.makeText(JlglDetailActivity.this, "无法连接到服务器", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String response) {
				dismissProgress();
				Log.v("response",response);
				try {
					JSONObject json = new JSONObject(response);
					if (json.getString("error") != null && json.getString("error").equals("ok")) {
						
						// Only an ok reply shows the confirmation; its button starts JlglActivity,
						// whose onCreate reloads the list.
						new AlertDialog.Builder(JlglDetailActivity.this).setMessage("计量报告单提交成功！")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								baseStartActivity(JlglDetailActivity.this,JlglActivity.class);
							}
						}).show();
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
		case R.id.btn_baogaodan:
			// The camera is told through EXTRA_OUTPUT to write to workupload.jpg, and
			// onActivityResult reads that same path back rather than using the returned Intent.
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			Uri mUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "workupload.jpg"));
			// 指定图片输出地址
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
			// 返回原图
			startActivityForResult(cameraIntent, 0);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result is treated as this capture, since request code 0 is the only one started
		// here; a cancelled capture does nothing.
		if (resultCode == RESULT_OK) {
			Bitmap camorabitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/workupload.jpg");
			// A missing or undecodable file gives null, and the upload is skipped without any
			// message.
			if (camorabitmap != null) {
				// Both sides are divided by the returned scale with integer division, so a
				// 2000x2400 photo with scale 4 becomes 500x600; the full-size bitmap is recycled
				// once the smaller copy exists.
				int scale = ImageThumbnail.reckonThumbnail(camorabitmap.getWidth(), camorabitmap.getHeight(), 500, 600);
				Bitmap bitMap = ImageThumbnail.PicZoom(camorabitmap, camorabitmap.getWidth() / scale, camorabitmap.getHeight() / scale);
				camorabitmap.recycle();
				strPhoto = bitmapToBase64(bitMap);
				UploadCheckReport();
			}
		}
	}

	@SuppressWarnings("finally")
	public static String bitmapToBase64(Bitmap bitmap) {
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				baos.flush();
				baos.close();
				// toByteArray still works after close, because closing a ByteArrayOutputStream has
				// no effect on its buffer.
				byte[] bitmapBytes = baos.toByteArray();
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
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
}
