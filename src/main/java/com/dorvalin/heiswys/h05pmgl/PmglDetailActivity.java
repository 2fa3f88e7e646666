/*
 * Shows one entry's details, using the "id" intent extra, and uploads a camera photo as its
 * report. onCreate reads the id and calls getMaintenanceInfoById, which fills the text views from
 * the first row of the reply and keeps that row's PMID in pmId. The button starts the camera with
 * workupload.jpg on external storage as the output file. onActivityResult decodes that file,
 * scales it down and Base64-encodes it into strPhoto, then calls uploadMainReport, which sends
 * pmId with the URL-encoded image. The upload therefore depends on both pmId from the earlier
 * detail reply and strPhoto from the photo step, and a successful upload offers a dialog that
 * leads back to the list screen.
 */
package com.dorvalin.heiswys.h05pmgl;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PmglDetailActivity extends BaseActivity implements View.OnClickListener {
	private String id;
	/**
	 * Null until a detail reply succeeds; it is sent as Id in the upload, which therefore
	 * identifies the report by PMID and not by the intent's id.
	 */
	private String pmId;

	@ZyInjector(id = R.id.shebeimingcheng)
	private TextView shebeimingcheng;
	@ZyInjector(id = R.id.shebeixinghao)
	private TextView shebeixinghao;
	@ZyInjector(id = R.id.sushukeshi)
	private TextView sushukeshi;
	@ZyInjector(id = R.id.fangzhididian)
	private TextView fangzhididian;
	@ZyInjector(id = R.id.jihuaneirong)
	private TextView jihuaneirong;
	@ZyInjector(id = R.id.baoyangjibie)
	private TextView baoyangjibie;
	@ZyInjector(id = R.id.waibaogongsi)
	private TextView waibaogongsi;
	@ZyInjector(id = R.id.jihuashijian)
	private TextView jihuashijian;

	/**
	 * The click attribute names onClick below, where the camera is launched.
	 */
	@ZyInjector(id = R.id.btn_baogaodan, click = "onClick")
	private Button btn_baogaodan;
	/**
	 * The Uri handed to the camera; onActivityResult rebuilds the same path from external storage
	 * instead of reading this field.
	 */
	private Uri mUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h05pmgl_detail);
		setHeader("保养详情", true);
		id = getIntent().getStringExtra("id");
		getMaintenanceInfoById(id);
	}

	public void getMaintenanceInfoById(String id) {
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("Command", "GetMaintenanceInfoById");
		params.put("Id", id);
		params.put("UserName", Constants.USER_NAME);
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);
		ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
		ZyyHttp.post(PmglDetailActivity.this, request, new ZyResponse() {
			@Override
			public void onError(String response) {
				dismissProgress();
				Toast.makeText(PmglDetailActivity.this, "无法连接到服务器", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String response) {
				dismissProgress();
				Log.v("response", response);
				try {
					JSONObject json = new JSONObject(response);
					// Unlike the list screen, a reply that is not "ok" shows no message here.
					if (json.getString("error") != null && json.getString("error").equals("ok")) {
						JSONObject result = json.getJSONObject("result");
						JSONArray rows = result.getJSONArray("rows");
						// Only the first row is used, and an empty rows array throws
						// JSONException, which leaves the views unchanged.
						JSONObject obj = rows.getJSONObject(0);
						shebeimingcheng.setText(obj.getString("EquName"));
						shebeixinghao.setText(obj.getString("SerialNumber"));
						sushukeshi.setText(obj.getString("DeptName"));
						fangzhididian.setText(obj.getString("EquPut"));
						jihuaneirong.setText(obj.getString("PlanContent"));
						baoyangjibie.setText(obj.getString("PMLevel"));
						waibaogongsi.setText(obj.getString("Cycle"));
						jihuashijian.setText(obj.getString("PlanTime"));
						// Kept for uploadMainReport, which sends it as the report's Id.
						pmId = obj.getString("PMID");

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked, since only request code 0 is started in this class; the
		// photo is read from the file the camera wrote, not from data.
		if (resultCode == RESULT_OK) {
			Bitmap camorabitmap = BitmapFactory
					.decodeFile(Environment.getExternalStorageDirectory() + "/workupload.jpg");
			// A null means the file is absent or could not be decoded, in which case nothing is
			// uploaded.
			if(camorabitmap != null) {
				// The result divides both sides, so for example a result of 4 turns a 2000x2400
				// photo into 500x600.
				int reckonThumbnail = ImageThumbnail.reckonThumbnail(camorabitmap.getWidth(),
						camorabitmap.getHeight(), 500, 600);
				Bitmap bitMap = ImageThumbnail.PicZoom(camorabitmap, camorabitmap.getWidth() / reckonThumbnail,
						camorabitmap.getHeight() / reckonThumbnail);// 压缩图片
				// The full-size bitmap is freed once PicZoom has produced the scaled copy.
				camorabitmap.recycle();
				// uploadMainReport reads strPhoto, so it has to be set before that call.
				strPhoto = bitmapToBase64(bitMap);
				uploadMainReport();
			}
		}
	}

	public void uploadMainReport() {
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("Command", "UploadMainReport");
		params.put("Id", pmId);
		params.put("UserName", Constants.USER_NAME);
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);
		Log.v("Command", "UploadMainReport");
		Log.v("Id", String.valueOf(pmId));
		try {
			// Base64.DEFAULT output can contain '+', '/', '=' and line breaks, and URL encoding
			// escapes them for the request body.
			params.put("ImageBase64", URLEncoder.encode(strPhoto, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
		ZyyHttp.post(PmglDetailActivity.this, request, new ZyResponse() {
			@Override
			public void onError(String response) {
				dismissProgress();
				Toast.makeText(PmglDetailActivity.this, "无法连接到服务器", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String response) {
				dismissProgress();
				Log.v("response", response);
				try {
					JSONObject json = new JSONObject(response);
					// A reply that is not "ok" closes the progress indicator and shows nothing.
					if (json.getString("error") != null && json.getString("error").equals("ok")) {
						AlertDialog.Builder normalDia = new AlertDialog.Builder(PmglDetailActivity.this);
						normalDia.setMessage("保养报告单提交成功！");
						normalDia.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Runs only when the user confirms the success dialog.
								baseStartActivity(PmglDetailActivity.this, PmglActivity.class);
							}
						});
						normalDia.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		});
	}

	private String strPhoto;

	/**
	 * Compresses the bitmap to JPEG at quality 100 and Base64-encodes the bytes with line-wrapping
	 * Base64.DEFAULT. It returns null for a null bitmap or on IOException.
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				baos.flush();
				baos.close();
				// Reading the bytes after close() still works, because closing a
				// ByteArrayOutputStream has no effect.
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_baogaodan:
			Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The file name is fixed, so each capture overwrites the previous photo, and
			// onActivityResult decodes this same path.
			mUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "workupload.jpg"));
			it.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
			startActivityForResult(it, 0); // 用户点击了从照相机获取
			break;

		}
	}
}
