/*
 * Handles JPush broadcasts by action. A registration ID is logged, a custom message is logged and
 * passed to processCustomMessage, and a received notification has its ID logged. An opened
 * notification starts the app through its launch intent. Before any of that, each call reads the
 * stored button count from default shared preferences and puts an intent for the matching home
 * screen into intent1. printBundle renders a bundle's extras as text, one line per key, and
 * expands the JSON extra into its inner keys.
 */
package com.dorvalin.heiswys.push.jiguang.receiver;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.dorvalin.heiswys.mainactivity.MainChAddViewActivity;
import com.dorvalin.heiswys.SplashActivity;
import com.dorvalin.heiswys.mainactivity.mainActivityLittle;
import com.dorvalin.heiswys.mainactivity.mainActivityMore;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	/**
	 * Set from the intent's extras at the start of each onReceive and read by every action branch.
	 */
	Bundle bundle;
	SharedPreferences.Editor mEditor = null;
	private SharedPreferences mSharedPreferences;

	@Override
	public void onReceive(Context context, Intent intent) {
		bundle = intent.getExtras();
		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		Intent intent1;
		// Stored button count picks a home screen: 1-4 mainActivityLittle, 5-12 mainActivityMore,
		// above 12 MainChAddViewActivity, 0 or less (also the default when unset) SplashActivity.
		int numberbutton=mSharedPreferences.getInt("numberbutton", 0);
		if(0<numberbutton && numberbutton <5){
					intent1=new Intent(context, mainActivityLittle.class);
		}else if(numberbutton>=5 && numberbutton<=12){
					intent1=new Intent(context, mainActivityMore.class);
		}else if(numberbutton>12){
					intent1=new Intent(context, MainChAddViewActivity.class);		
		}else if(numberbutton<=0){
					intent1=new Intent(context, SplashActivity.class);	
		};
		
		// An action that matches none of these branches does nothing beyond the preference read.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
			
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			processCustomMessage(context, bundle);
		
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			// getInt gives 0 when the extras hold no notification ID.
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
		
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");		
			PackageManager packageManager = context.getPackageManager();
			// This replaces the home-screen intent chosen above; the launch intent from
			// PackageManager carries the new-task flag, which starting an activity from a
			// receiver's context requires.
			intent1 = packageManager.getLaunchIntentForPackage("com.dorvalin.heiswys");
		    context.startActivity(intent1);
				
		} 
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
					// An empty extra is logged and skipped; invalid JSON logs an error and adds no
					// lines for that key.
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
	
		/**
		 * Receives the custom-message extras; its body is empty, so such messages are only logged.
		 */
		private void processCustomMessage(Context context, Bundle bundle) {
		}
}
