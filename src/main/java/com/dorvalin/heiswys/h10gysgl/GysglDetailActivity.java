/*
 * Loads one supplier record, using the id passed in the "id" intent extra, and fills seven text
 * views from the first row of the response. onCreate binds every view before calling
 * getSupplierInfoById, because the request's success callback writes straight into those fields. A
 * reply other than "ok" shows the server's message, and a connection failure shows a fixed toast.
 */
package com.dorvalin.heiswys.h10gysgl;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GysglDetailActivity extends BaseActivity{

	
	private TextView gongyingshangmingcheng;
	private TextView zizhimingcheng;
	private TextView zizhiyouxiaoqi;
	private TextView jiezhishijian;
	private TextView lianxiren;
	private TextView lianxidianhua;
	private TextView dizhi;
	/**
	 * Overwritten in onCreate by the "id" extra, which GysglActivity takes from the tapped row.
	 */
	private String id ="2";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h10gysgl_detail);
		setHeader("供应商详情", true);
		id = this.getIntent().getStringExtra("id");
		gongyingshangmingcheng = (TextView) findViewById(R.id.gongyingshangmingcheng);
		zizhimingcheng = (TextView) findViewById(R.id.zizhimingcheng);
		zizhiyouxiaoqi = (TextView) findViewById(R.id.zizhiyouxiaoqi);
		jiezhishijian = (TextView) findViewById(R.id.jiezhishijian);
		lianxiren = (TextView) findViewById(R.id.lianxiren);
		lianxidianhua = (TextView) findViewById(R.id.lianxidianhua);
		dizhi = (TextView) findViewById(R.id.dizhi);
		
		// Called only after every findViewById, because the success callback writes into these
		// fields.
		getSupplierInfoById(id);
	}
	
	/**
	 * 获取供应商信息
	 */
	public void getSupplierInfoById(String id){
		// Both callbacks dismiss this progress indicator.
		showProgress();
		
		Map<String, String> params = new HashMap<String,String>();
		params.put("Command", "GetSupplierInfoById");
		params.put("Id", id);
		params.put("UserName",Constants.USER_NAME);
		params.put("DepartmentID",Constants.DepartmentID);
		params.put("HospitalNumber",Constants.HospitalNumber);
		params.put("RoleID",Constants.RoleID);
		params.put("SMHosCode",Constants.HosCode);
		
		ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
		ZyyHttp.post(this, request, new ZyResponse(){

			@Override
			public void onSuccess(String response) {
				dismissProgress();
				
				Log.v("response", response);
				
				try {
					JSONObject json = new JSONObject(response);
					if(json.getString("error")!=null&&json.getString("error").equals("ok")){
						
						// Only the first row is read. An empty array makes getJSONObject(0) throw
						// JSONException, which is caught below.
						JSONArray jsonarray = json.getJSONObject("result").getJSONArray("rows");
						
						Log.v("aaaaaa", jsonarray.getJSONObject(0).getString("Adr"));
						zizhiyouxiaoqi.setText("aaaaaaaaaaaa");
						
						// The "" + prefix gives setText a String. Each key is required: a missing
						// one throws and stops the setText calls that follow, so fields filled
						// before it keep their new text.
						zizhiyouxiaoqi.setText(""+ jsonarray.getJSONObject(0).getString("Validity"));
						dizhi.setText(""+jsonarray.getJSONObject(0).getString("Adr"));
						zizhimingcheng.setText(""+jsonarray.getJSONObject(0).getString("Aptitude"));
						gongyingshangmingcheng.setText(""+jsonarray.getJSONObject(0).getString("SupplierName"));
						lianxiren.setText(""+jsonarray.getJSONObject(0).getString("Person"));
						lianxidianhua.setText(""+jsonarray.getJSONObject(0).getString("Tel"));
						jiezhishijian.setText(""+ jsonarray.getJSONObject(0).getString("EndTime"));
					}else{
						Toast.makeText(GysglDetailActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// JSON errors are only printed, so the screen keeps whatever was set before
					// the failure.
					e.printStackTrace();
				}
			}

			@Override
			public void onError(String response) {
				dismissProgress();
				Toast.makeText(GysglDetailActivity.this, "无法连接到服务器", Toast.LENGTH_SHORT).show();
			}
			
		});
	}
	
	
}
