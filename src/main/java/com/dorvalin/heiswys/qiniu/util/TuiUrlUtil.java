/*
 * Fetches publish details from the server and opens the camera streaming screen with the resulting
 * RTMP address. getTuiStream shows the loading dialog and sends an xUtils GET carrying UserName
 * and an Id cut from Constants.URL_SERVER. On success it builds an rtmp URL into the shared static
 * Constants.TUILIUURL, and startStreamingActivity reads that field on a background thread and
 * passes it as the pub_url extra. Parse and network failures dismiss the dialog and show a toast
 * instead.
 */
package com.dorvalin.heiswys.qiniu.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.GetHttpParams;
import com.dorvalin.heiswys.base.util.LoadingDialogUtil;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.base.util.ToastUtil;
import com.dorvalin.heiswys.qiniu.tuiliu.SWCodecCameraStreamingActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.x;

public class TuiUrlUtil {
	String name;
	String id;
	Context constants;
	LoadingDialogUtil loadingDialogUtil = null;

	/**
	 * The Context must be able to show a dialog and start activities; the loading dialog is built
	 * once here and reused by each getTuiStream call.
	 */
	public TuiUrlUtil(Context constants) {
		this.constants = constants;
		loadingDialogUtil = new LoadingDialogUtil(constants,
				R.style.MyDialogLoding, "正在进入直播...");
	}

	public void getTuiStream() {
		if (loadingDialogUtil != null) {
			loadingDialogUtil.dialogShow();
		}
		GetHttpParams httpParams = new GetHttpParams(Constants.getTuiUrls());
		httpParams.paramsAdd("Id", getUrlId(Constants.URL_SERVER));
		httpParams.paramsAdd("UserName", Constants.USER_NAME);
		x.http().get(httpParams.params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				String TUIURL = "rtmp://";
				try {
					JSONObject jsonObject = new JSONObject(result);
					TUIURL = TUIURL
							+ jsonObject.getJSONObject("hosts")
									.getJSONObject("publish").getString("rtmp")
							+ "/" + jsonObject.getString("hub") + "/"
							+ jsonObject.getString("title") + "?key=";
					Constants.TUILIUURL = TUIURL
							+ jsonObject.getString("publishKey");
					LogUtils.LogV("推流地址", Constants.TUILIUURL);
					if(loadingDialogUtil!=null){
						loadingDialogUtil.dialogDismiss();
					}
					Intent intent = new Intent(constants,
							SWCodecCameraStreamingActivity.class);
					startStreamingActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
					if (loadingDialogUtil != null) {
						loadingDialogUtil.dialogDismiss();
					}
					ToastUtil.showToast(constants, R.string.onErrorOther);
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				loadingDialogUtil.dialogDismiss();
				// HTTP failures show the onError string; any other throwable shows onErrorOther.
				if (ex instanceof HttpException) { // 网络错误
					HttpException httpEx = (HttpException) ex;
					int responseCode = httpEx.getCode();
					String responseMsg = httpEx.getMessage();
					String errorResult = httpEx.getResult();
					ToastUtil.showToast(constants, R.string.onError);
				} else { // 其他错误
					ToastUtil.showToast(constants, R.string.onErrorOther);
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});

	}

	private void startStreamingActivity(final Intent intent) {
		// Read on the caller's thread before the worker starts; only an empty string makes the
		// worker fall back to requestStream.
		final String inputUrl = Constants.TUILIUURL;
		Log.v("流的地址", inputUrl);
		// requestStream does blocking network I/O, so the work runs on a plain new Thread rather
		// than the caller's.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String publishUrl = null;
				if (!"".equalsIgnoreCase(inputUrl)) {
					// Both branches add the URL: prefix, so whenever pub_url is set it starts with
					// it.
					publishUrl = "URL:" + inputUrl;
					Log.v("URL推流", publishUrl);
				} else {
					publishUrl = requestStream("直播服务器错误");
					if (publishUrl != null) {
						publishUrl = "URL:" + publishUrl;
					}
				}
				if (publishUrl == null) {
					ToastUtil.showToast(constants, " 地址是空的!");
				} else {
					intent.putExtra("pub_url", publishUrl);
					constants.startActivity(intent);
				}
			}
		}).start();
	}

	/**
	 * POSTs with a 5 s connect and 10 s read timeout and reads only a 200 reply, into a buffer
	 * sized by Content-Length or 16 KiB when that is unknown. A single read call fills it, so the
	 * result holds only what that call returned. Null comes back on any other status, on zero
	 * bytes read, or on an exception, which also shows a toast.
	 */
	private String requestStream(String mAppServerJson) {
		String result = null;
		try {
			String appServerUrl = mAppServerJson;
			URL url = new URL(appServerUrl);
			HttpURLConnection httpConn = (HttpURLConnection) url
					.openConnection();
			httpConn.setRequestMethod("POST");
			httpConn.setConnectTimeout(5000);
			httpConn.setReadTimeout(10000);
			int responseCode = httpConn.getResponseCode();
			if (responseCode == 200) {
				int length = httpConn.getContentLength();
				if (length <= 0) {
					length = 16 * 1024;
				}
				InputStream is = httpConn.getInputStream();
				byte[] data = new byte[length];
				int read = is.read(data);
				is.close();
				if (read > 0) {
					result = new String(data, 0, read);
				}
			}
		} catch (Exception e) {
			ToastUtil.showToast(constants, "Network error!");
		}
		return result;
	}

	private String getUrlId(String str) {
		String urls = str.split(":")[2];
		String returnurl = "";
		if (urls.contains("/")) {
			returnurl = urls.substring(0, urls.length() - 1);
		} else {
			returnurl = urls;
		}
		return returnurl;
	}
}
