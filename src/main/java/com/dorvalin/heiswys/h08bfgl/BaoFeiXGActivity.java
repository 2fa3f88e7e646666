/*
 * Edits one retirement record, identified by the "ID" intent extra. onCreate starts
 * getEquengineer, which loads the approver list into the spinner and only then calls getinfo to
 * fill the form from the LookRetire reply. getinfo must run second because its approver branch
 * reads gongchengshilist. The date fields open a picker seeded with their current text, and the
 * approval field opens a yes/no dialog. The system-number field opens a popup, and
 * onShebeixuanzheResult copies an equipment JSON object into the equipment fields. Save and submit
 * both call putdate, which posts the form as UpdateRetire; only submit adds Status "1".
 */
package com.dorvalin.heiswys.h08bfgl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.activity.BaseDialogActivity;
import com.dorvalin.heiswys.base.util.DateTimePickDialogUtil;
import com.dorvalin.heiswys.base.util.getNowTime;
import com.dorvalin.heiswys.h01sbcx.tab.GongchengshiInfo;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;
import com.dorvalin.zydroid.util.ZyInjector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaoFeiXGActivity extends BaseDialogActivity implements View.OnClickListener{
	
	@ZyInjector(id=R.id.bf_shebeimingcheng)private TextView bf_shebeimingcheng;
	@ZyInjector(id=R.id.bf_shebeixinghao)private TextView bf_shebeixinghao;
	@ZyInjector(id=R.id.bf_shebeichangjia)private TextView bf_shebeichangjia;
	@ZyInjector(id=R.id.bf_shiyongkeshi)private TextView bf_shiyongkeshi;
	@ZyInjector(id=R.id.bf_shenqingren) private TextView bf_shenqingren;
	@ZyInjector(id=R.id.bf_shenqingriqi, click="onClick") private TextView bf_shenqingriqi;
	@ZyInjector(id=R.id.bf_baofeiriqi, click="onClick") private TextView bf_baofeiriqi;
	@ZyInjector(id=R.id.bf_shifoushenpi, click="onClick") private TextView bf_shifoushenpi;
	@ZyInjector(id=R.id.bf_shenpiren, click="onClick") private Spinner bf_shenpiren;
	@ZyInjector(id=R.id.bf_zhuangtai)private TextView bf_zhuangtai;
	@ZyInjector(id=R.id.bf_baofeiyuanyin, click="onClick") private EditText bf_baofeiyuanyin;
	@ZyInjector(id=R.id.bf_beizhu, click="onClick") private TextView bf_beizhu;
	@ZyInjector(id=R.id.btn_tijiao, click="onClick") private Button btn_tijiao;
	@ZyInjector(id=R.id.btn_baocun, click="onClick") private Button btn_baocun;
	@ZyInjector(id=R.id.bf_xitongbianhao, click="onClick") private TextView bf_xitongbianhao;
	@ZyInjector(id=R.id.bf_zhuangjiriqi) private TextView bf_zhuangjiriqi;
	
	/**
	 * Name-to-id lookup built from gongchengshiinfo in getEquengineer. It is null until that
	 * request succeeds, and both getinfo and putdate dereference it.
	 */
	Constants.DictAdapterData gongchengshilist;
	/**
	 * Maps engineer name to id, filled from the treeNodes array. An IdentityHashMap compares keys
	 * by reference, not equals, so equal names replace each other only when they are the same
	 * String object.
	 */
	private Map<String, String> gongchengshiinfo;
	private ArrayList<GongchengshiInfo> gongchengshiList1;
	
	private ArrayAdapter<String> arr_adapter;
	/**
	 * Record id taken from the "ID" intent extra. It is sent under the key "id" when loading and
	 * under "ID" when saving.
	 */
	private String id="";
	/**
	 * Row index preselected in the yes/no dialog: 0 for "是" and 1 for "否". It changes only when a
	 * row is picked there; putdate reads the label text instead.
	 */
	private int IfCheck=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baofei_xiugai);
		setHeader("编辑报废信息", true);
		id=getIntent().getStringExtra("ID");
		// getEquengineer calls getinfo after the approver list loads, so the form is filled only
		// once the spinner has its adapter.
		getEquengineer();
		SetSpinnerNoDefaultSeled(bf_shenpiren);
		this.bf_shenqingriqi.setOnTouchListener(new android.view.View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The picker is seeded from the field's current text, so it starts from the
				// previous date.
                if (event.getAction() == MotionEvent.ACTION_UP) {  
                	
                	DateTimePickDialogUtil dateTimePicKDialog;
					dateTimePicKDialog = new DateTimePickDialogUtil(
					BaoFeiXGActivity.this, BaoFeiXGActivity.this.bf_shenqingriqi.getText().toString());
					 dateTimePicKDialog.dateTimePicKDialog(BaoFeiXGActivity.this.bf_shenqingriqi);  
	                
                 }  
                // Returning true consumes every touch event, ACTION_DOWN included, so only the
                // finger's release opens the picker.
                return true;  
			}
		});
		this.bf_baofeiriqi.setOnTouchListener(new android.view.View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Same as the apply date: the picker opens with the field's current text.
                if (event.getAction() == MotionEvent.ACTION_UP) {  
                	
                	DateTimePickDialogUtil dateTimePicKDialog;
					dateTimePicKDialog = new DateTimePickDialogUtil(
					BaoFeiXGActivity.this, BaoFeiXGActivity.this.bf_baofeiriqi.getText().toString());
					 dateTimePicKDialog.dateTimePicKDialog(BaoFeiXGActivity.this.bf_baofeiriqi);  
	                
                 }  
                // As above, every event is consumed and only ACTION_UP opens the picker.
                return true;  
			}
		});
		this.bf_shifoushenpi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//dialog参数设置
				AlertDialog.Builder builder=new AlertDialog.Builder(BaoFeiXGActivity.this);  //先得到构造器
				final String items[]={"是","否"};  
				
				//设置是否是单选
				builder.setSingleChoiceItems(items, IfCheck, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						dialog.dismiss();
		                if(which==0){
		                	BaoFeiXGActivity.this.bf_shifoushenpi.setText("是");
		                	IfCheck=which;
		                }else if(which==1){
		                	BaoFeiXGActivity.this.bf_shifoushenpi.setText("否"); 
		                	IfCheck=which;
		                }
					}
				});
				
				builder.show();
			}
		});
		this.bf_xitongbianhao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showXuanzheshebeiPopupWindow(R.id.layout_baofei_windows);		
			}
		}); 
	
	}
	/**
	 * Fills the form from the "LookRetire" result. A request failure shows a message and disables
	 * saving; a JSONException is only printed, so the form stays partly filled.
	 */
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
			
			@Override
			public void onError(String errorMessage) {
				// Both buttons are disabled here, so neither putdate path can run after a failed
				// load.
				ShowMessage("无法连接到服务器");
				btn_baocun.setEnabled(false);
				btn_tijiao.setEnabled(false);
			}
			
			@Override
			public void onSuccess(String response) {
				Log.v("报废详情", response);
				try {
						
						JSONObject jobj = new JSONObject(response);
						
						
						JSONObject result0=jobj.getJSONObject("result");
						
						bf_shebeimingcheng.setText(result0.getString("EquName"));
			    		bf_shebeixinghao.setText(result0.getString("Specification"));
			    		bf_zhuangjiriqi.setText(result0.getString("InstallDate"));
			    		bf_shebeichangjia.setText(result0.getString("FactoryName"));
			    		bf_shiyongkeshi.setText(result0.getString("RetireDeptName"));
			    		bf_xitongbianhao.setText(result0.getString("IBNumber"));
			    		bf_shenqingren.setText(result0.getString("ApplyUserName"));
			    		
			    		bf_shenqingriqi.setText(result0.getString("ApplyDate"));
			    		// An empty RetireDate is replaced with the current time from getNowTime;
			    		// any other value is shown as stored.
			    		if(result0.getString("RetireDate").equals("")){
			    			getNowTime nowTime=new getNowTime();
			    			bf_baofeiriqi.setText(nowTime.getNowTimeData());
			    		}else{
			    			bf_baofeiriqi.setText(result0.getString("RetireDate"));
			    		}
			    		// Only "1" shows "是"; any other value, an empty one included, shows "否".
			    		if(result0.getString("IfCheck").equals("1")){
			    			bf_shifoushenpi.setText("是");
			    		}else{
			    			bf_shifoushenpi.setText("否");
			    		}
			    		bf_zhuangtai.setText(Status1(result0.getString("Status")));
			    		bf_baofeiyuanyin.setText(result0.getString("RetireReason"));
			    		// Only the literal text "null" is blanked; any other Remark, empty
			    		// included, is shown as is.
			    		if(result0.getString("Remark").equals("null")){
			    			bf_beizhu.setText("");
			    		}else{
			    			bf_beizhu.setText(result0.getString("Remark"));
			    		}
			    		
			    		// With no approver on record, the adapter is rebuilt from
			    		// GetListArrayWithAll with the placeholder "请选择", and that placeholder is
			    		// selected. Otherwise the adapter from getEquengineer stays and the stored
			    		// name is selected.
			    		if(result0.getString("CheckUserName").equals("")||result0.getString("CheckUserName").equals("null")){
			    			arr_adapter= new ArrayAdapter<String>(BaoFeiXGActivity.this, android.R.layout.simple_spinner_item, gongchengshilist.GetListArrayWithAll("请选择"));
			    			//默认显示效果
				    		arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				    		//绑定adapter
				    		bf_shenpiren.setAdapter(arr_adapter);
							BaseActivity.setSpinnerItemSelectedByValue(bf_shenpiren, "请选择");
						} else{
							BaseActivity.setSpinnerItemSelectedByValue(bf_shenpiren, result0.getString("CheckUserName"));
						}
						
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		 });
	}
	
	/**
	 * Posts the form as UpdateRetire. tag true (submit) adds Status "1"; tag false (save) sends no
	 * Status. Example: submitting with "否" and no approver matched sends IfCheck "0", Status "1"
	 * and no AuditUserID.
	 */
	public void putdate(boolean tag){
		 Map<String, String> params = new HashMap<String, String>();
		 params.put("command", "UpdateRetire");
		 params.put("ID", id);
		 // The user name sent is the applicant shown on the form, not Constants.USER_NAME as in
		 // getinfo.
		 params.put("USerName", bf_shenqingren.getText().toString());
		 params.put("IBNumber",bf_xitongbianhao.getText().toString());
		 params.put("ApplyDate", bf_shenqingriqi.getText().toString());
		 params.put("RetireReason", bf_baofeiyuanyin.getText().toString());
		 params.put("RetireDate", bf_baofeiriqi.getText().toString());
		 params.put("Remark", bf_beizhu.getText().toString());  
		 params.put("IfCheck", IfCheck(bf_shifoushenpi.getText().toString()));  
		 // AuditUserID is added only when Key2Value returns non-null for the selected spinner
		 // text. The id itself is then read from gongchengshiinfo using that same text.
		 String a=gongchengshilist.Key2Value(bf_shenpiren.getSelectedItem().toString());
		 String b="";
		 if(a!=null){
			 b=gongchengshiinfo.get(bf_shenpiren.getSelectedItem().toString()).toString();
			 params.put("AuditUserID",b );
			 Log.v("工程师",gongchengshilist.Key2Value(bf_shenpiren.getSelectedItem().toString()) );
		 }
		 if(tag==true){
			 params.put("Status", "1"); 
		 }
		 params.put("DepartmentID", Constants.DepartmentID);
		 params.put("HospitalNumber", Constants.HospitalNumber);
		 params.put("RoleID",Constants.RoleID);
		 params.put("SMHosCode", Constants.HosCode);
		 
		 
		 ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
		 ZyyHttp.post(this, request, new ZyResponse() {
			
			@Override
			public void onError(String errorMessage) {
				
				// A failed request shows the same fill-in-the-form prompt as a reply that has no
				// message.
				showMg("请把信息填写完整");
			}
			
			@Override
			public void onSuccess(String response) {
				try{
					JSONObject jobj = new JSONObject(response);
					 // getString throws JSONException when "message" is missing, so that case
					 // falls to the catch below and also shows the prompt.
					 if(jobj.getString("message")!=null){
						 showMessage(jobj.getString("message"));
					 }
				}catch (JSONException e) {
					e.printStackTrace();
					showMg("请把信息填写完整");
				}
				
			}
		 });
	}
	
	/**
	 * Maps the approval label back to the server flag: "是" gives "1", "否" gives "0", and anything
	 * else gives an empty string.
	 */
	public String IfCheck(String status){
		String a = "";
		if(status.equals("是")){
			a="1";
		}else if(status.equals("否")){
			a="0";
		}
		return a;
	}
	
	/**
	 * Inverse of Status1: turns a status label into its code. For example "审批通过" gives "2";
	 * unknown labels give "".
	 */
	public String Status(String status){
		String a = "";
		if(status.equals("草稿")){
			a="0";
		}else if(status.equals("已提交")){
			a="1";
		}else if(status.equals("审批通过")){
			a="2";
		}else if(status.equals("审批未通过")){
			a="3";
		}
		return a;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_baocun:
			// Save sends no Status, while submit below sends Status "1".
			putdate(false);
			break;
		case R.id.btn_tijiao:
			putdate(true);
			break;
		default:
			break;
		}
	}
	/**
	 * Turns the server status codes "0" to "3" into display labels. For example "1" gives "已提交";
	 * any other code gives an empty label.
	 */
	public String Status1(String status){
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
	
	/**
	 * Loads the approver list from the ZhuanKeRen URL. A progress indicator is shown first and
	 * dismissed on both success and error.
	 */
	public void getEquengineer(){
		showProgress();
		 Map<String, String> params = new HashMap<String, String>();
		 params.put("type","GetUserDepartmentsApp");
		 params.put("username",Constants.USER_NAME);
		 params.put("DepartmentID",Constants.DepartmentID);
		 params.put("HospitalNumber",Constants.HospitalNumber);
		 params.put("RoleID",Constants.RoleID);
		 params.put("SMHosCode",Constants.HosCode);
		 
		 ZyRequest request = new ZyRequest(Constants.getZhuanKeRenUrl(), params);
		 
		 ZyyHttp.post(this, request, new ZyResponse() {
			
			@Override
			public void onError(String errorMessage) {
				dismissProgress();
				ShowMessage("无法连接到服务器");
				
			}
			
			@Override
			public void onSuccess(String response) {
				dismissProgress();
				
				Log.v("工程师", response);
				try {
					JSONObject obj=new JSONObject(response);
					// Every treeNodes element needs both name and id. One missing key aborts the
					// whole list, and getinfo is then never reached.
					JSONArray result =obj.getJSONArray("treeNodes");
					
					gongchengshiinfo  = new IdentityHashMap<String, String>();
					
					String key="name";
					String veule="id";
					
					for (int i = 0; i < result.length(); i++) {
						
						gongchengshiinfo.put( result.getJSONObject(i).getString(key),result.getJSONObject(i).getString(veule));
					}
					
					gongchengshilist  = new Constants.DictAdapterData(gongchengshiinfo);
					arr_adapter = new ArrayAdapter<String>(BaoFeiXGActivity.this, android.R.layout.simple_spinner_item, gongchengshilist.GetListArray());
					//默认显示效果
		    		arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    		//绑定adapter
					bf_shenpiren.setAdapter(arr_adapter);
					// getinfo runs only here, after gongchengshilist exists. On a request error or
					// bad JSON the form stays empty.
					getinfo();
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		 
	}

	@Override
	public void onShebeixuanzheResult(JSONObject json) {
		try {
			bf_xitongbianhao.setText(json.getString("IBNumber"));
			bf_shebeimingcheng.setText(json.getString("EquName"));
			bf_shebeixinghao.setText(json.getString("Specification"));
			bf_zhuangjiriqi.setText(json.getString("InstallDate"));
			bf_shebeichangjia.setText(json.getString("FactoryName"));
			bf_shiyongkeshi.setText(json.getString("DeptName"));
		} catch (JSONException e) {
		}
	}

}
