/*
 * A broadcast receiver whose onReceive only logs and calls JPushInterface.init with the received
 * context. printBundle turns a bundle's extras into one text line per key. It reads the
 * notification ID as an int, the connection-change flag as a boolean and other keys as strings,
 * and it expands the JSON extra into one line per inner key.
 */
package com.dorvalin.heiswys.push.jiguang.receiver;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushHuanxingReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.v("收到广播","广播啊啊啊");		
		Log.v("收到广播","广播啊啊啊");
		JPushInterface.init(context);
		Log.v("收到广播","广播啊啊啊");

	}
	
	// 打印所有的 intent extra 数据
		@TargetApi(Build.VERSION_CODES.GINGERBREAD)
		private static String printBundle(Bundle bundle) {
			StringBuilder sb = new StringBuilder();
			for (String key : bundle.keySet()) {
				if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
					sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
				}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
					sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
				} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
					// An empty extra string is logged and skipped; text that is not valid JSON
					// logs an error and adds no lines for that key.
					if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
						Log.i(TAG, "This message has no Extra data");
						continue;
					}
					
					try {
						JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
						Iterator<String> it =  json.keys();
						
						while (it.hasNext()) {
							String myKey = it.next().toString();
							sb.append("\nkey:" + key + ", value: [" + myKey + " - " +json.optString(myKey) + "]");
						}
					} catch (JSONException e) {
						Log.e(TAG, "Get message extra JSON error!");
					}
					
				} else {
					sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
				}
			}
			return sb.toString();
		}
	
		private void processCustomMessage(Context context, Bundle bundle) {
		
		}




}
