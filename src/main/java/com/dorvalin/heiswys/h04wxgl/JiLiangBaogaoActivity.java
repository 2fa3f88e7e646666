/*
 * Shows the report images stored on the server for one record and lets the user add or delete
 * them. onCreate reads the record Id, then baogaoSearch fetches the image URLs. addImage builds a
 * thumbnail for each URL, and each thumbnail downloads its own bitmap in the background. Tapping a
 * thumbnail opens a shared popup that can delete that image or open it full size. Photos from the
 * camera or gallery return through onActivityResult, which scales them, encodes them as Base64 and
 * uploads them. A successful upload or delete calls baogaoSearch again, which rebuilds the whole
 * list.
 */
package com.dorvalin.heiswys.h04wxgl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.WebActivity;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.activity.BaseDialogActivity;
import com.dorvalin.heiswys.base.view.MyPopupWindow;
import com.dorvalin.heiswys.h02zxbx.ImageThumbnail;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JiLiangBaogaoActivity extends BaseDialogActivity implements
		View.OnClickListener {
	/**
	 * Static, so the values are shared by every instance and stay set after the activity closes.
	 */
	public static String IBNumber = "2015071235";
	public static String PMCode = "PM201507070006";
	/**
	 * Sets both statics together; only the assignments are done, nothing is refreshed.
	 */
	public static void SetPMcodeIBNumber(String pMCode, String iBNumber) {
		IBNumber = iBNumber;
		PMCode = pMCode;
	}

	
	String IfAdd = "";
	String IfDel = "";

	/**
	 * Holds one report image, whose URL is kept in CheckReport as read from the server's "result"
	 * entries.
	 */
	public class BaogaoImg {
		String CheckReport = null;
	  
	}

	int pmcnt = 0;
	int weixiucnt = 0;
	private String Id = "";

	private MyPopupWindow popupWindowSearch = null;

	/**
	 * Request codes for startActivityForResult; onActivityResult subtracts 100, so PM_Request
	 * gives 1 and Weixiu_Request gives 0.
	 */
	final int PM_Request;
	final int Weixiu_Request;
	public List<BaogaoImg> listPMImg = new ArrayList<BaogaoImg>();

	public JiLiangBaogaoActivity() {
		this.PM_Request = 100 + 1;
		this.Weixiu_Request = 100;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jiliang_baogao);
		setHeader("计量报告", true);

		// Id must be read before baogaoSearch, because the query URL embeds it; a missing extra
		// gives null, which is then concatenated as the text "null".
		Id = getIntent().getStringExtra("Id");
		SetTitle();
		// SetTitle runs first, so the header shows a count of 0 until the search reply arrives.
		baogaoSearch();

		Button btnAddPM = (Button) findViewById(R.id.btnAddPM);
		btnAddPM.setOnClickListener(this);

		Button btnAddXiangCePM = (Button) findViewById(R.id.btnAddXiangCePM);
		btnAddXiangCePM.setOnClickListener(this);

	}

	/**
	 * The count comes from pmcnt, so the header is only correct after addImage or baogaoSearch has
	 * updated it.
	 */
	public void SetTitle() {
		TextView tv = (TextView) findViewById(R.id.tvPM);
		tv.setText("计量报告 (共" + pmcnt + "条)");
	}

	
	   public void delImageView(String   string){
       	DelImage(string);
       }  
    
	public void addImage(BaogaoImg img) {
		String s = img.CheckReport;
		LinearLayout layout = (LinearLayout) findViewById(R.id.layPM);

		// Counting here keeps the header in step with the views; after three results the title
		// ends in "(共3条)".
		pmcnt++;

		// 设置组件的宽和高
		ViewGroup.LayoutParams lp_Width = new ViewGroup.LayoutParams(250,
				ViewGroup.LayoutParams.MATCH_PARENT);
		ViewGroup.LayoutParams lp_wrap = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		// Each view starts its own download in setImage; its tag keeps the full URL, which the
		// popup's delete button needs later.
		RemoteImageView imgView = new RemoteImageView(this);
		LinearLayout newL = new LinearLayout(this);

		imgView.setErrImage(R.drawable.ic_error);
		imgView.setDefaultImage(R.drawable.ic_stub);
		imgView.setImage(img.CheckReport);

		newL.addView(imgView, lp_wrap);

		imgView.setTag(img.CheckReport);
		imgView.setPadding(2, 1, 2, 1);
		imgView.setBackgroundColor(Color.rgb(175, 175, 175));

		imgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {			 
				final RemoteImageView imgView = (RemoteImageView) v;
				  ShowImg(imgView);
			}
		});
		
		// Each thumbnail wrapper is 250 px wide and as tall as the row.
		layout.addView(newL, lp_Width);

		SetTitle();
	}
	/**
	 * Returns the content view of this activity's own window, whatever context is passed.
	 */
	private View getRootView(Activity context) {
		return getWindow().getDecorView().findViewById(android.R.id.content);
	}
	 // 服务器端删除图片
    
    void DelImage(String url1){
        Log.v("图片路径",url1);
    	
  
		// The delete command, record Id and file name all travel in the query string of the second
		// app URL, while the role fields go in the POST body.
		String url = Constants.getAppUrl2() + "?Command=DelCheckReport&ID="
				+ Id+"&CheckReport="+url1;
		showProgress();

		  

		// 然后要装载Post请求的参数
		Map<String, String> listparams = new HashMap<String, String>();
		listparams.put("DepartmentID", Constants.DepartmentID);
		listparams.put("HospitalNumber", Constants.HospitalNumber);
		listparams.put("RoleID", Constants.RoleID);
		listparams.put("SMHosCode", Constants.HosCode);
		ZyRequest request = new ZyRequest(url, listparams);
		SaveParam2File(url, listparams);
		ZyyHttp.post(this, request, new ZyResponse() {

			@Override
			public void onSuccess(String response) {
				dismissProgress();
				Log.v("response", response);
				JSONObject json;
				try {
					json = new JSONObject(response);
					// Any "error" value other than "ok", including a missing one, counts as
					// failure and shows "message" or the raw reply.
					if (!"ok".equals(json.optString("error"))) {
						Toast.makeText(JiLiangBaogaoActivity.this,
								json.optString("message", response), Toast.LENGTH_LONG).show();
						return;
					}
					Toast.makeText(JiLiangBaogaoActivity.this, "删除成功", Toast.LENGTH_LONG)
							.show();
					
					baogaoSearch(); // 删除完相当于从新刷新任务数据
					// In the shown flow this runs only from the popup's delete button, so
					// popupWindowSearch has already been created.
					popupWindowSearch.dismiss(); //关闭对话窗口

				} catch (JSONException e) {
					Toast.makeText(JiLiangBaogaoActivity.this,
							"JSON异常\n" + response, Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}

			@Override
			public void onError(String error) {
				dismissProgress();			 
					Toast.makeText(JiLiangBaogaoActivity.this,
							"返回错误:" + error, Toast.LENGTH_SHORT).show();			 

			}
		});
    	
    }
	
	
	 public void ShowImg(RemoteImageView imgView){
	 		 
	        // m_url is the last URL given to the view's setImage, used when the large image is
	        // tapped.
	        final String strImgUrl=imgView.m_url;
			// The popup and its button listeners are built once and reused; the listeners read the
			// current tag when clicked, so they act on whichever image is shown.
			if(popupWindowSearch==null){
			popupWindowSearch = new MyPopupWindow(JiLiangBaogaoActivity.this,R.layout.popup_showbaogaoimg);			
			popupWindowSearch.mView.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					popupWindowSearch.dismiss();
				}
			});
			Button btnDel=(Button) popupWindowSearch.mView.findViewById(R.id.btnDel);
			btnDel.setVisibility(View.VISIBLE);
			btnDel.setOnClickListener(new View.OnClickListener() {		
	            @Override
	            public void onClick(View v) {
	            	final ImageView showImg = (ImageView) popupWindowSearch.mView.findViewById(R.id.showImg);
	            	// Only the last path segment is sent to the server, so a tag of "a/b/r1.jpg"
	            	// deletes "r1.jpg".
	            	String   s=(String) showImg.getTag();
	            	String[]  names=s.split("/");
	            	delImageView(names[names.length-1]);  		
	            }
	                });
			}
			
			final ImageView showImg = (ImageView) popupWindowSearch.mView.findViewById(R.id.showImg);
		
			//设置显示图片		 	
			if(imgView.bmp!=null){
				showImg.setImageBitmap(imgView.bmp);
			}
			else{
				showImg.setImageResource(imgView.errImage);
			}	 
			
			 showImg.setOnClickListener(new View.OnClickListener() {			
					@Override
					public void onClick(View v) {
						Intent in = new Intent(JiLiangBaogaoActivity.this,WebActivity.class);
						WebActivity.SetTitleUrl(strImgUrl, "报告图片");
						baseStartActivity(in);
					}
			    	});
	        // The tag is refreshed on every call so the delete button targets the image now shown,
	        // not the first one opened.
	        showImg.setTag( imgView.getTag());
			popupWindowSearch.ShowBottom();	
	 		 
	    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {

			Bitmap camorabitmap = null;
			// Both buttons use PM_Request, so in the shown code the Weixiu branch is reached only
			// if another caller uses code 100.
			if (requestCode == PM_Request || requestCode == Weixiu_Request) {
				try {
					// With EXTRA_OUTPUT the camera may return null data; the NullPointerException
					// is then caught below and the photo is read from pmbaogao.jpg instead.
					Uri uri = data.getData();
					try {
						camorabitmap = MediaStore.Images.Media.getBitmap(
								getContentResolver(), uri);
					} catch (IOException e) {
						e.printStackTrace();
					}

				} catch (Exception e) {
					// Only the outer catch reaches this fallback; an IOException from getBitmap
					// leaves the bitmap null and nothing is uploaded.
					e.printStackTrace();

					// 文件路径
					camorabitmap = BitmapFactory.decodeFile(Environment
							.getExternalStorageDirectory() + "/pmbaogao.jpg");
				}
				if (camorabitmap != null) {

					// 先看是否需要缩放
					int reckonThumbnail = ImageThumbnail.reckonThumbnail(
							camorabitmap.getWidth(), camorabitmap.getHeight(),
							500, 600);
					// Both sides are divided by the same factor from reckonThumbnail, so the
					// scaled copy keeps roughly the original proportions.
					Bitmap bitMap = ImageThumbnail.PicZoom(camorabitmap,
							camorabitmap.getWidth() / reckonThumbnail,
							camorabitmap.getHeight() / reckonThumbnail);

					// The full-size bitmap is released once the scaled copy exists; only bitMap is
					// used after this point.
					camorabitmap.recycle();

					try {

						String strPhoto = WxglDetailActivity.bitmapToBase64(bitMap);

						// 上传数据
						uploadRepairReport(strPhoto, requestCode - 100);

					} catch (Exception e1) {
						e1.printStackTrace();
						showMg("不支持这种格式图片上传");

					}
				}
			}
		}

	}

	public void uploadRepairReport(String strPhoto, int type) {
		// 上传到服务器

		showProgress();
		// 装载Post请求的参数

		Map<String, String> params = new HashMap<String, String>();

		try {
			// The Base64 text is URL-encoded before being put in the map, so characters such as
			// '+' and '/' reach the server intact.
			params.put("ImageBase64",
					URLEncoder.encode(strPhoto, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			ShowMessage("URLEncoder.encode(strPhoto 异常");
			return;
		}

		params.put("Command", "UploadCheckReport");
		params.put("UserName", Constants.USER_NAME);
		params.put("Id", Id);
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);
 
 
		// Unlike search and delete, the command and Id travel in the POST body here.
		ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
		SaveParam2File(Constants.getAppUrl(), params);
		ZyyHttp.post(this, request, new ZyResponse() {

			@Override
			public void onError(String error) {
				dismissProgress();
				ShowMessage("无法连接到服务器" + error);

			}

			@Override
			public void onSuccess(String response) {
				dismissProgress();

				Log.v("response", response);
				JSONObject json;
				try {
					json = new JSONObject(response);
					// optString never returns null, so this test always passes. A reply without
					// "error" counts as a failure and its message is shown to the user.
					if (json.optString("error") != null) {
						boolean isOk = json.optString("error").equals("ok");
						if (!isOk) {
							ShowMessage(json.optString("message", response));
						}
						if (isOk) {                     
							
							// Refreshing rebuilds the list from the server, so the new image
							// appears without being added locally.
							baogaoSearch();             
							
							new AlertDialog.Builder(JiLiangBaogaoActivity.this)
									.setMessage("报告单提交成功！")
									.setPositiveButton(
											"确定",
											new DialogInterface.OnClickListener() {
				 
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
												}
											}).show();
 
 						}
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
		case R.id.btnAddPM:
			Intent cameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);

			// The camera writes the full picture to this file, which onActivityResult falls back
			// to when no URI comes back.
			Uri mUri = Uri.fromFile(new File(
					Environment.getExternalStorageDirectory(), "pmbaogao.jpg"));
			// 将相机拍照所得的原图保存到到指定路径

			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
			startActivityForResult(cameraIntent, PM_Request);
			break;
		case R.id.btnAddXiangCePM:

			Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT); // "android.intent.action.GET_CONTENT"
			innerIntent.setType("image/*");
			startActivityForResult(innerIntent, PM_Request);

			break;

		default:
			break;
		}
	}

	/**
	 * Every call clears the counters, the list and both layouts before the request, so repeated
	 * refreshes never duplicate thumbnails.
	 */
	public void baogaoSearch() {
		// 数据加载
		showProgress();

		weixiucnt = 0;
		pmcnt = 0;
		listPMImg.clear();

		final LinearLayout layout = (LinearLayout) this.findViewById(R.id.layPM);
		layout.removeAllViews();// 清空
		LinearLayout layout1 = (LinearLayout) this
				.findViewById(R.id.layWeixiu);
		layout1.removeAllViews();// 清空

		// 装载Post请求的参数
		Map<String, String> params = new HashMap<String, String>();
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);

		// 装载请求url     
		String url = Constants.getAppUrl() + "?Command=GetCheckReport&Id="
				+ Id;
		Log.v("图1", Id);
		ZyRequest request = new ZyRequest(url, params);
		SaveParam2File(url, params);
		ZyyHttp.post(this, request, new ZyResponse() {

			@Override
			public void onSuccess(String response) {
				dismissProgress();
				Log.v("图", response);
				JSONObject json;
				try {
					json = new JSONObject(response);
					// getString throws when "error" is missing, so such a reply ends in the catch
					// below and only a stack trace is printed.
					if (json.getString("error") != null) {
						boolean isOk = json.getString("error").equals("ok");
						if (isOk) {
							JSONArray list = json.getJSONArray("result");
							// An empty result still updates the header, which shows 0 after the
							// reset above.
							if (list.length() == 0) {
								SetTitle();
								return;
							}
							// addImage raises pmcnt and redraws the title for each entry, so the
							// count grows as images are added.
							for (int i = 0; i < list.length(); i++) {
								BaogaoImg img = new BaogaoImg();
								img.CheckReport = list.getJSONObject(i).getString(
										"CheckReport");

								// PM的图片
								addImage(img);
								listPMImg.add(img);

							}
						} else {

							Toast.makeText(JiLiangBaogaoActivity.this,
									json.getString("message"), Toast.LENGTH_SHORT).show();

						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(String error) {
				dismissProgress();

				Toast.makeText(JiLiangBaogaoActivity.this, error, Toast.LENGTH_SHORT).show();

			}
		});
	}

	/**
	 * Static so it can be created without an activity instance; it only needs a Context.
	 */
	public static class RemoteImageView extends ImageView {

		public Integer defaultImage;
		public Integer errImage;  //错误图片资源
		
		private  String m_url;
		/**
		 * With a limit of 3, a URL is downloaded at most four times: one first try and three
		 * retries before the error image is shown.
		 */
		private static int MAX_FAILURES = 3;
		private int mFailure;
		public RemoteImageView(Context context) {
			super(context);
		}

		public RemoteImageView(Context context, AttributeSet set) {
			super(context, set);
		}

		public RemoteImageView(Context context, AttributeSet attrs,
				int defStyle) {
			super(context, attrs, defStyle);
		}
		// 设置本地默认图片
		public void setDefaultImage(Integer resId) {
			this.defaultImage = resId;
		}

		public void setErrImage(Integer resId) {
			errImage = resId;
		}

		/**
		 * An empty URL shows only the default image and starts no download.
		 */
		public void setImage(String url) {
			if (TextUtils.isEmpty(url)) {
				if (defaultImage != null)
					setImageResource(defaultImage);
			} else {
				// A repeat of the current URL counts as a retry: the count goes 1, 2, 3, each
				// starting a new download, and on 4 the error image is shown.
				if(m_url != null && m_url.equals(url)) {
					++mFailure;
					if(mFailure > MAX_FAILURES) {
						setImageResource(errImage);
						return;
					}
				}else{
					// A new URL resets the retry count, so each image has its own budget.
					m_url = url;
					mFailure = 0;
				}
				BaseActivity.SaveErr(url+"DownLoadImageTask","bb.txt");
                new DownLoadImageTask().execute(url);					
				
			}

		}
		
		
	
		
		
		/**
		 * Written by the background task and read on the UI thread in onPostExecute and in the
		 * activity's ShowImg.
		 */
		Bitmap bmp=null;		
				
		
		/** 
	     * 获取图片大小 
	     * @param urlPath 
	     * @return 大小,单位byte 
	     */  
	    public static long getFileSize(String urlPath) {  
	        // Blocks on the network, so it is called only from doInBackground; any exception, or a
	        // status other than 200, leaves the length 0.
	        URL url;  
	        long len=0;  
	        try {  
	            url = new URL(urlPath);  
	            HttpURLConnection conn = (HttpURLConnection) url  
	                    .openConnection();  
	            //堵塞,直到连接成功,结果为200.  
	            if (conn.getResponseCode() == 200) {  
	                //获取内容长度.  
	                len = conn.getContentLength();  
	            }  
	        } catch (Exception e) {  
	          
	        }  
	        return len;  
	    }  
		
	 
	    /**
	     * Inner, not static, so it writes this view's bmp and reads its m_url and default image.
	     */
	    public class DownLoadImageTask extends AsyncTask<String, Integer, String> {
			private static final String TAG = "DownLoadImageTask";
			private InputStream inputStream = null;

			@Override
			protected void onPreExecute() {

				// 下载前先显示默认图片
				if (defaultImage != null){
					// Runs on the UI thread before the download, so a placeholder is visible while
					// it loads.
					BaseActivity.SaveErr("defaultImage","bb.txt");
					setImageResource(defaultImage);
				}
			}

			@Override
			protected void onPostExecute(String result) {
				BaseActivity.SaveErr(result+"onPostExecute","bb.txt");
				// 保证获取URL为当前的URL
				if (result.equals(m_url)) { 
					
					// 下载失败时重新加载
					if(bmp!=null)
					{
						// A download that finished after the view moved to another URL is ignored,
						// so a late reply can't overwrite the newer image.
						setImageBitmap(bmp);
					}
					else
					{
						// A null bitmap means the download failed; calling setImage with the same
						// URL counts one retry.
						setImage(result);
					}
					
				}

			}
 
		
			@Override
			protected String doInBackground(String... params) {

				String url = null;
				try {
					url = params[0];

					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inInputShareable = true;
					opts.inPurgeable = true;
					opts.inPreferredConfig = Bitmap.Config.ALPHA_8;
					
					// An unknown length from getContentLength is -1, which falls into the first
					// branch; a 120 KB file falls between 50 KB and 300 KB and gets a sample size
					// of 6.
					long fileSize= getFileSize(url);//获取文件大小计算缩放比例
					
					if(fileSize<20*1024)
					{ //小于20Kb
						opts.inSampleSize = 1;
					}
					else if(fileSize<50*1024)
					{ //小于50Kb
						opts.inSampleSize = 2;
					}
					else if(fileSize<300*1024)
					{ //小于300Kb
						opts.inSampleSize = 6;
					}
					else if(fileSize<800*1024)
					{ //小于800Kb
						opts.inSampleSize = 8;
					} 
					else if(fileSize<1024*1024)
					{ //小于1MB
						opts.inSampleSize = 10;
					}
					else
					{
						opts.inSampleSize = 14;
					}
					 

					// A second connection fetches the body; the size check above used its own
					// connection.
					inputStream = new URL(url).openStream();
					bmp = BitmapFactory.decodeStream(inputStream, null, opts);
					BaseActivity.SaveErr("bmp"+url,"bb2.txt");

				} catch (Exception e) {
					Log.e(TAG, TAG + "---->doInBackground:" + e.getMessage());
				} finally {
					try {
						if (inputStream != null)
							inputStream.close();
					} catch (IOException e) {
						Log.e(TAG, TAG + "---->doInBackground:"
								+ e.getMessage());
					}
				}
				// The URL is returned even on failure, so onPostExecute can match it to m_url and
				// decide whether to retry.
				return url;

			}

		}

	}

 
}
