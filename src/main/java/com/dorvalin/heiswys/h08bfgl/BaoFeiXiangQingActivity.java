/*
 * Shows one retirement record read-only. onCreate reads the "ID" intent extra and calls getinfo,
 * which posts LookRetire and copies the reply into text views. Unlike the edit screen, it shows
 * the approval remark and shows the approver name as plain text with no list lookup.
 */
package com.dorvalin.heiswys.h08bfgl;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;
import com.dorvalin.zydroid.util.ZyInjector;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaoFeiXiangQingActivity extends BaseActivity implements View.OnClickListener{
	
	@ZyInjector(id=R.id.bf_shebeimingcheng)private TextView bf_shebeimingcheng;
	@ZyInjector(id=R.id.bf_shebeixinghao)private TextView bf_shebeixinghao;
	@ZyInjector(id=R.id.bf_shebeichangjia)private TextView bf_shebeichangjia;
	@ZyInjector(id=R.id.bf_shiyongkeshi)private TextView bf_shiyongkeshi;
	@ZyInjector(id=R.id.bf_shenqingren) private TextView bf_shenqingren;
	@ZyInjector(id=R.id.bf_shenqingriqi) private TextView bf_shenqingriqi;
	@ZyInjector(id=R.id.bf_baofeiriqi) private TextView bf_baofeiriqi;
	@ZyInjector(id=R.id.bf_shifoushenpi) private TextView bf_shifoushenpi;
	@ZyInjector(id=R.id.bf_shenpiren) private TextView bf_shenpiren;
	@ZyInjector(id=R.id.bf_zhuangtai)private TextView bf_zhuangtai;
	@ZyInjector(id=R.id.bf_baofeiyuanyin) private TextView bf_baofeiyuanyin;
	@ZyInjector(id=R.id.bf_shenpiyijian) private TextView bf_shenpiyijian;
	@ZyInjector(id=R.id.bf_beizhu) private TextView bf_beizhu;
	@ZyInjector(id=R.id.bf_xitongbianhao)private TextView bf_xitongbianhao;
	@ZyInjector(id=R.id.bf_zhuangjiriqi) private TextView bf_zhuangjiriqi;
	
	private String id="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baofei_xiangqing);
		setHeader("查看报废信息", true);
		id=getIntent().getStringExtra("ID");
		getinfo();
		
	}
	public void getinfo(){
		 Map<String, String> params = new HashMap<String, String>();
		 params.put("command", "LookRetire");
		 params.put("id",id);
		 params.put("USerName", Constants.USER_NAME);
		 params.put("DepartmentID", Constants.DepartmentID);
		 params.put("HospitalNumber", Constants.HospitalNumber);
		 params.put("RoleID",Constants.RoleID);
		 params.put("SMHosCode", Constants.HosCode);
		 
		 
		 ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
		 ZyyHttp.post(this, request, new ZyResponse() {
			
			// A failed request is ignored, leaving every field blank with no message shown.
			@Override
			public void onError(String errorMessage) {
				
			}
			
			@Override
			public void onSuccess(String response) {
				Log.v("报废详情", response);
				try {
						
						JSONObject jobj = new JSONObject(response);
						
						
						JSONObject result0=jobj.getJSONObject("result");
						
						bf_shebeimingcheng.setText(result0.getString("EquName"));
			    		bf_shebeixinghao.setText(result0.getString("Specification"));
			    		String s =result0.getString("InstallDate");
			    		
			    		// Keeps only the text before the first space, so a date with a time part
			    		// shows the date alone. A value with no space is shown whole.
			    		String[] ss= s.split(" ");
			    		bf_zhuangjiriqi.setText(ss[0]);
			    		bf_shebeichangjia.setText(result0.getString("FactoryName"));
			    		bf_shiyongkeshi.setText(result0.getString("RetireDeptName"));
			    		bf_xitongbianhao.setText(result0.getString("IBNumber"));
			    		bf_shenqingren.setText(result0.getString("ApplyUserName"));
			    		bf_shenqingriqi.setText(result0.getString("ApplyDate"));
			    		bf_baofeiriqi.setText(result0.getString("RetireDate"));
			    		bf_shenpiyijian.setText(result0.getString("CheckRemark"));
			    		// Only "1" shows "是"; any other value shows "否".
			    		if(result0.getString("IfCheck").equals("1")){
			    			bf_shifoushenpi.setText("是");
			    		}else{
			    			bf_shifoushenpi.setText("否");
			    		}
			    		bf_zhuangtai.setText(Status(result0.getString("Status")));
			    		bf_baofeiyuanyin.setText(result0.getString("RetireReason"));
			    		// Only the literal text "null" is blanked; other values, empty included,
			    		// appear as is.
			    		if(result0.getString("Remark").equals("null")){
			    			bf_beizhu.setText("");
			    		}else{
			    			bf_beizhu.setText(result0.getString("Remark"));
			    		}
			    		bf_shenpiren.setText(result0.getString("CheckUserName"));
						
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		 });
	}
	

	
	/**
	 * Maps the status codes "0" to "3" to labels. For example "3" gives "审批未通过"; other codes give
	 * an empty label.
	 */
	public String Status(String status){
		String a = "";
		if(status.equals("0")){
			a="草稿";
		}else if(status.equals("1")){
			a="已提交";
		}else if(status.equals("2")){
			a="审批通过";
		}else if(status.equals("3")){
			a="审批未通过";
		}
		return a;
	}
	@Override
	public void onClick(View v) {
		
		
	}

}
