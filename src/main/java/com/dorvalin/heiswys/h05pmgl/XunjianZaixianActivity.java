/*
 * Shows one piece of equipment for an on-line inspection and submits the inspection result,
 * optionally with a photo. onCreate takes IBNumber from the launching Intent, and getEquInfo posts
 * a GetEquInfo request that fills the read-only text views from the reply. Clicks on the date
 * field, the camera button and the submit button all pass through onClick. A camera result is
 * decoded, scaled down and kept both in the preview and as Base64 in strPhoto. onLineRepair then
 * collects the form, the checkbox, session values from Constants and strPhoto, and posts them to
 * the inspection URL.
 */
package com.dorvalin.heiswys.h05pmgl;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.h02zxbx.ImageThumbnail;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.heiswys.h04wxgl.gongdan.utils.ParamsUtils;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;
import com.dorvalin.zydroid.util.ZyInjector;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class XunjianZaixianActivity extends BaseActivity implements View.OnClickListener{

	@ZyInjector(id=R.id.tvIBNumber)
	private TextView tvIBNumber;
	@ZyInjector(id=R.id.tvEquName)
	private TextView tvEquName;
	@ZyInjector(id=R.id.tvSpecification)
	private TextView tvSpecification;
	@ZyInjector(id=R.id.tvSerialNumber)
	private TextView tvSerialNumber;
	
	@ZyInjector(id=R.id.et_beizhu)
	private EditText et_beizhu;
	@ZyInjector(id=R.id.et_baoxiudianhua)
	private EditText et_baoxiudianhua;
	@ZyInjector(id=R.id.et_baoxiuren)
	private EditText et_baoxiuren;
	/**
	 * Views whose annotation has click="onClick" are the three ids that the onClick switch
	 * handles.
	 */
	@ZyInjector(id=R.id.et_weixiuqixian,click="onClick")
	private EditText et_weixiuqixian;
	@ZyInjector(id=R.id.et_guzhangmiaoshu)
	private EditText et_guzhangmiaoshu;
	
	@ZyInjector(id=R.id.btn_tijiao,click="onClick")
	private Button btn_tijiao;//提交
	

	
	@ZyInjector(id=R.id.InstallDate)
	private TextView InstallDate;
	
	@ZyInjector(id=R.id.DeptName)
	private TextView DeptName;
	
	@ZyInjector(id=R.id.Equput)
	private TextView Equput;
	
	@ZyInjector(id=R.id.Remark)
	private TextView Remark;//备注
	@ZyInjector(id=R.id.FactoryName)
	private TextView FactoryName;
	@ZyInjector(id=R.id.Equorigin)
	private TextView Equorigin;
	@ZyInjector(id=R.id.Factorywarranty)
	private TextView Factorywarranty;
	@ZyInjector(id=R.id.ServiceBegin)
	private TextView ServiceBegin;
	@ZyInjector(id=R.id.ServiceEnd)
	private TextView ServiceEnd;
	@ZyInjector(id=R.id.SupplierName)
	private TextView SupplierName;
	@ZyInjector(id=R.id.Equengineer)
	private TextView Equengineer;
	@ZyInjector(id=R.id.SupplierTel)
	private TextView SupplierTel;
	@ZyInjector(id=R.id.Person)
	private TextView Person;
	@ZyInjector(id=R.id.Manufacturedate)
	private TextView Manufacturedate;
	@ZyInjector(id=R.id.IsWarranty)
	private TextView IsWarranty;
	
	
	
	/**
	 * Comes from the "IBNumber" Intent extra and is sent by both requests; it is null if the extra
	 * is absent.
	 */
	private String IBNumber;
	@ZyInjector(id=R.id.btn_paizhao,click="onClick")
	private Button btn_paizhao;
	@ZyInjector(id=R.id.imageView)
	private ImageView imageView;
	
	/**
	 * Only written when the camera is launched; onActivityResult rebuilds the same file path as a
	 * string rather than reading this field.
	 */
	private Uri mUri;
	/**
	 * Starts empty, so a submission without a photo sends an empty ImageBase64; each successful
	 * camera result replaces it.
	 */
	private String strPhoto = "";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xunjianzaixian);
		setHeader("在线巡检", true);
		// Has to be set before getEquInfo, because the request reads it.
		IBNumber=getIntent().getStringExtra("IBNumber");
		getEquInfo();
	}
	

	public void getEquInfo(){
		showProgress();
		ParamsUtils paramsUtils = new ParamsUtils(Constants.HosCode);
		paramsUtils.putData("Command", "GetEquInfo");
		paramsUtils.putData("IBNumber", IBNumber);
		ZyRequest request = new ZyRequest(Constants.getAppUrl(), paramsUtils.getParams());
		SaveParam2File( Constants.getAppUrl(),  paramsUtils.getParams());
		ZyyHttp.post(XunjianZaixianActivity.this, request, new ZyResponse() {
			
			@Override
			public void onSuccess(String response) {
				Log.v("response",response);
				try {
					JSONObject json = new JSONObject(response);
					// Only an "error" value of "ok" counts as success; any other value shows the
					// server's "message" as a toast. A missing key throws JSONException, which the
					// catch below handles.
					if(json.getString("error")!=null&&json.getString("error").equals("ok")){
						// Only the first element of "result" is used. An empty array throws
						// JSONException, which leaves every view blank.
						JSONObject result =json.getJSONArray("result").getJSONObject(0);
						 // Each getString throws on a missing key, so views set before that key
						 // stay filled and the rest keep their old text.
						 tvIBNumber.setText(result.getString("IBNumber"));
						 tvEquName.setText(result.getString("EquName"));
						 tvSpecification.setText(result.getString("Specification"));
						 tvSerialNumber.setText(result.getString("SerialNumber"));
						 InstallDate.setText(result.getString("InstallDate"));
						 DeptName.setText(result.getString("DeptName"));
						 Equput.setText(result.getString("Equput"));
						 Remark.setText(result.getString("Remark"));
						 FactoryName.setText(result.getString("FactoryName"));
						 Equorigin.setText(result.getString("Equorigin"));
						 Manufacturedate.setText(result.getString("Manufacturedate"));
						 IsWarranty.setText(result.getString("IsWarranty"));
						 Factorywarranty.setText(result.getString("Factorywarranty"));
						 ServiceBegin.setText(result.getString("ServiceBegin"));
						 ServiceEnd.setText(result.getString("ServiceEnd"));
						 Equengineer.setText(result.getString("Equengineer"));
						 SupplierName.setText(result.getString("SupplierName"));
						 Person.setText(result.getString("Person"));
						 SupplierTel.setText(result.getString("SupplierTel"));
						 
					}else{
						Toast.makeText(XunjianZaixianActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs both after a parsed reply and after a JSONException, because the catch
				// falls through to this line.
				dismissProgress();
			}
			
			@Override
			public void onError(String response) {
				dismissProgress();
				Toast.makeText(XunjianZaixianActivity.this,"无法连接到服务器", Toast.LENGTH_SHORT).show();
			}
		});
	}
	public void onLineRepair(){
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("Command", "Polling");
		params.put("IBNumber", this.IBNumber);
		
		
		 // The checkbox is not an injected field, so it is looked up here; a checked box sends
		 // IfRepair "1", otherwise "0".
		 CheckBox ch=(CheckBox)findViewById(R.id.chkDaixiu);  
		if(ch.isChecked()){
			
			 params.put("IfRepair", "1"); 
		}else{
			 params.put("IfRepair", "0"); 
		}
		params.put("UserName", Constants.USER_NAME);
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);
		params.put("RepairPerson", et_baoxiuren.getText().toString());
		params.put("RepairTel", et_baoxiudianhua.getText().toString());
		params.put("FaultDescription", et_guzhangmiaoshu.getText().toString());
		params.put("Remark", et_beizhu.getText().toString());
		// Holds whatever text the date picker last wrote, or whatever the user typed if the field
		// accepts input.
		params.put("RepairEndDate", et_weixiuqixian.getText().toString());
		params.put("ImageBase64", strPhoto);
		
		
		logMappar(params);
		SaveParam2File(Constants.getXunjianUrl(),params);
		ZyRequest request = new ZyRequest(Constants.getXunjianUrl(), params);
		ZyyHttp.post(XunjianZaixianActivity.this, request, new ZyResponse() {
			
			@Override
			public void onError(String response) {
				dismissProgress();
				Toast.makeText(XunjianZaixianActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onSuccess(String response) {
				dismissProgress();
				Log.v("response",response);
				
				try {
					JSONObject json = new JSONObject(response);
					// On success a dialog is shown and the form stays on screen until it is
					// confirmed. Every other outcome only shows a toast, so the entered data stays
					// for another try.
					if(json.getString("error")!=null&&json.getString("error").equals("ok")){
						new AlertDialog.Builder(XunjianZaixianActivity.this)
						.setMessage("提交成功！")
						.setPositiveButton("确定",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								finish();
							}
						}).show();		
					}else{
						Toast.makeText(XunjianZaixianActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(XunjianZaixianActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_weixiuqixian:
			Calendar c;
			c = Calendar.getInstance();
			new DatePickerDialog(
					XunjianZaixianActivity.this,
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker datePicker,
								int year, int month, int day) {
							// DatePicker months are zero-based, hence the +1. The parts are not
							// zero-padded, so month index 0 and day 7 give text ending in "-1-7".
							et_weixiuqixian.setText(year+ "-" + (month+1) + "-"
									+ day);
							
						}
					}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
							.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.btn_paizhao:
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
			
			 // The file name is fixed, so every capture overwrites the previous photo.
			 mUri = Uri.fromFile(new File(Environment
			   .getExternalStorageDirectory(), "workupload.jpg"));
			 
			 cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
			 
			 // Request code 0 is never checked; onActivityResult acts on any RESULT_OK.
			 startActivityForResult(cameraIntent, 0);
			 break;
		case R.id.btn_tijiao:
			onLineRepair();
			break;
		}
	}


	@Override
 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  super.onActivityResult(requestCode, resultCode, data);
  // 拍照完整
  if (resultCode == RESULT_OK) {
   // 从储存卡读取图片
   String photoPath = Environment.getExternalStorageDirectory() + "/workupload.jpg";
   BitmapFactory.Options opts = new BitmapFactory.Options();
   // A bounds-only decode fills outWidth and outHeight without allocating pixels.
   opts.inJustDecodeBounds = true;
   BitmapFactory.decodeFile(photoPath, opts);
   int sample = 1;
   // Sample doubles only while one more halving still leaves at least 500 by 600. For a 4000x3000
   // photo: 2000x1500 passes (sample 2), 1000x750 passes (sample 4), 500x375 fails, so sample
   // stays 4 and the decode is about 1000x750.
   while (opts.outWidth / (sample * 2) >= 500 && opts.outHeight / (sample * 2) >= 600) {
    sample *= 2;
   }
   opts.inJustDecodeBounds = false;
   // The sample is always a power of two, which is what inSampleSize rounds to anyway.
   opts.inSampleSize = sample;
   Bitmap camorabitmap = BitmapFactory.decodeFile(photoPath, opts);
   
   // A null decode, for example from an unreadable file, leaves strPhoto and the preview
   // unchanged.
   if (camorabitmap != null) {
    // 计算缩放比例
    int scale = ImageThumbnail.reckonThumbnail(
      camorabitmap.getWidth(), camorabitmap.getHeight(),
      500, 600);

    // Width and height are divided by the same scale, so the aspect ratio is kept.
    Bitmap bitMap = ImageThumbnail
       .PicZoom(camorabitmap, camorabitmap
        .getWidth()
        / scale, camorabitmap.getHeight()
        / scale);
    
    // The decoded bitmap is freed right away; only the scaled copy is kept for the preview and
    // for encoding.
    camorabitmap.recycle(); 

    	// strPhoto holds the JPEG of the scaled bitmap as Base64; onLineRepair sends it as
    	// ImageBase64.
    	this.strPhoto=bitmapToBase64(bitMap);
    	   // The preview shows the same bitmap that was encoded, so what the user sees is what
    	   // gets sent.
    	   imageView.setImageBitmap(bitMap);
  		imageView.setVisibility(View.VISIBLE);
   }

  }
 }


	/**
	 * Returns null for a null bitmap or when an IOException happens before encoding; otherwise
	 * returns the JPEG bytes as Base64 text.
	 */
	public static String bitmapToBase64(Bitmap bitmap) {

		String result = null;

		ByteArrayOutputStream baos = null;

		try {

			if (bitmap != null) {

				baos = new ByteArrayOutputStream();

				// Quality 100 keeps the full JPEG quality of the already scaled bitmap, so the
				// size depends mainly on its dimensions.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

				baos.flush();

				// Closing a ByteArrayOutputStream does not discard its buffer, so toByteArray
				// after close still returns the compressed bytes.
				baos.close();

				byte[] bitmapBytes = baos.toByteArray();

				// Base64.DEFAULT inserts line breaks into the output; the text is sent exactly as
				// encoded.
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			}

		} catch (IOException e) {

			e.printStackTrace();

		} finally {

			// A second flush and close on the same ByteArrayOutputStream has no effect, so this
			// block only matters if the try body left early.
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
