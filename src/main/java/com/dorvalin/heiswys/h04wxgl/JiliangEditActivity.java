/*
 * Form activity for one device check record. It fills its fields from a JSON object handed over
 * through static setters, lets the user pick dates, device, spare part, product and check type,
 * and posts the record with the "SaveCheck" command. Callers set the static id and jsonObj before
 * the activity starts, because onCreate reads both, and an id of "0" leaves the form blank. The
 * next check time is the check time plus a period in months, worked out by zhouqiTime and redone
 * by two text watchers. Device and part picks arrive through onShebeixuanzheResult and
 * peijianResult, which overwrite the matching fields.
 */
package com.dorvalin.heiswys.h04wxgl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseDialogActivity;
import com.dorvalin.heiswys.base.util.DateTimePickDialogUtil;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;
import com.dorvalin.zydroid.util.ZyInjector;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JiliangEditActivity extends BaseDialogActivity implements View.OnClickListener{
	//编辑计量信息Actvity
	public static String  id="0";
	/**
	 * Static source record for the prefill; being static, it keeps its value after the activity
	 * closes until a caller replaces it.
	 */
	public static JSONObject jsonObj=new JSONObject();
	@ZyInjector(id = R.id.spinChulizhuangtai)
	private Spinner  spinChulizhuangtai;
	@ZyInjector(click = "onClick", id = R.id.spinJiancejielun)
	private Spinner  spinJiancejielun;
	@ZyInjector(click = "onClick", id = R.id.tvShebeimingcheng)
	private EditText tvShebeimingcheng;
	@ZyInjector(click = "onClick", id = R.id.tvJianceshijian)
	private EditText tvJianceshijian;
	@ZyInjector(click = "onClick", id = R.id.tvXiacishijian)
	private EditText tvXiacishijian;
	@ZyInjector(click = "onClick", id = R.id.jiancekaishishijian)
	private EditText jiancekaishishijian;
	@ZyInjector(click = "onClick", id = R.id.jiancejieshushijian)
	private EditText jiancejieshushijian;
	@ZyInjector(click = "onClick", id = R.id.jiliangzhixingren)
	private EditText jiliangzhixingren;
	@ZyInjector(click = "onClick", id = R.id.lvxingshijian)
	private EditText lvxingshijian;
	@ZyInjector(click = "onClick", id = R.id.et_gongzuoshijian)
	private EditText et_gongzuoshijian;
	@ZyInjector(click = "onClick", id = R.id.btnSave)
	private Button	btnSave;
	@ZyInjector(click = "onClick", id = R.id.tv_zhouqi)
	private EditText tv_zhouqi;
	/**
	 * Sent as PageNo by infoSearch; nothing in this class changes it from 1.
	 */
	private int currentPage = 1;//第几页
	private PopupWindow mPopupWindow=null;
	private Map<String, String> params = new HashMap<String, String>();
	/**
	 * Must run before the activity starts, since onCreate and onSave both read id.
	 */
	public static void SetJSONId(String idstr)
	{
		id=idstr;
	}
    private String EquName;
    /**
     * Checked index in the product dialog, 0 for "整机" and 1 for "备件"; it starts at 0 and only that
     * dialog changes it.
     */
    private int jccp=0;
    /**
     * Checked index in the check-type dialog, kept so the dialog reopens on the last choice; the
     * save sends the shown text, not this index.
     */
    int ft=0;
    private LinearLayout ll_bjmc,ll_bjhh,ll_bjxl;
	private TextView tv_beijianmingcheng,tv_beijianhuohao,tv_beijainxulie,tv_jiancechanpin,tv_jiliangleixing;
    /**
     * Hospital code of the chosen device, taken from the prefill or the device picker and sent as
     * HosCode; it stays null if neither has set it.
     */
    private String HosptitalCode;
	/**
	 * A null record also resets id to "0", so onCreate leaves the form blank instead of reading
	 * from a null object.
	 */
	public static void SetJSONObject(JSONObject json)
	   {
		    jsonObj=json;
		    if(jsonObj==null) id="0";
	   }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jiliang_edit);
		setHeader("计量计划", true);
		
		// Rows for part name, part number and serial; they are made visible for "备件" and hidden
		// again when "整机" is chosen.
		ll_bjmc = (LinearLayout) findViewById(R.id.ll_beijianmingcheng);
		ll_bjhh = (LinearLayout) findViewById(R.id.ll_beijianhuohao);
		ll_bjxl = (LinearLayout) findViewById(R.id.ll_beijianxulie);
		
	    tv_beijianmingcheng = (TextView) findViewById(R.id.tv_beijianmingcheng);
	    tv_beijianhuohao = (TextView) findViewById(R.id.tv_beijianhuohao);
	    tv_beijainxulie = (TextView) findViewById(R.id.tv_beijainxulie);
	    tv_jiancechanpin = (TextView) findViewById(R.id.tv_jiancechanpin);
	    tv_jiliangleixing = (TextView) findViewById(R.id.tv_jiliangleixing);
	    
	    // Opens the part picker, passing the device number currently shown in tvXitongbianhao.
	    tv_beijianmingcheng.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showpopubeijian(R.id.layout_windows, ((TextView)findViewById(R.id.tvXitongbianhao)).getText().toString());
			}
		});
	    			
		// Returning true consumes every touch, so the field never takes focus or raises the
		// keyboard; only the finger-up event opens the date-time picker, seeded with the current
		// text and given this field as its target.
		tvJianceshijian.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
				
				DateTimePickDialogUtil dateTimePickDialogUtil=new DateTimePickDialogUtil(
						JiliangEditActivity.this, tvJianceshijian.getText().toString());
				dateTimePickDialogUtil.dateTimePicKDialog(tvJianceshijian);

				}
				return true;
			}
			
		});	
		// Same touch handling as the check-time field, for the start time.
		jiancekaishishijian.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
				
				DateTimePickDialogUtil dateTimePickDialogUtil=new DateTimePickDialogUtil(
						JiliangEditActivity.this, jiancekaishishijian.getText().toString());
				dateTimePickDialogUtil.dateTimePicKDialog(jiancekaishishijian);

				}
				return true;
			}
			
		});
		jiancejieshushijian.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
				
				DateTimePickDialogUtil dateTimePickDialogUtil=new DateTimePickDialogUtil(
						JiliangEditActivity.this, jiancejieshushijian.getText().toString());
				dateTimePickDialogUtil.dateTimePicKDialog(jiancejieshushijian);

				}
				return true;
			}
			
		});
		// Watches the period field; the watcher itself is defined at the end of the class.
		tv_zhouqi.addTextChangedListener(zhouqiWatcher);
		// Redoes the next check time when the check time changes and both fields hold text. During
		// the prefill the period is still empty, so the NextTime read from JSON is left as it is.
		tvJianceshijian.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(!tv_zhouqi.getText().toString().equals("") && !tvJianceshijian.getText().toString().equals(""))
					tvXiacishijian.setText(zhouqiTime(tvJianceshijian.getText().toString()));
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// Opens the device picker on finger-up and consumes the touch, so the field cannot be
		// typed into.
		tvShebeimingcheng.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
				
				showXuanzheshebeiPopupWindow(R.id.layout_windows);

				}
				return true;
			}
			
		});
	
		// Runs before the two adapters below read their items from the Constants dictionary lists.
		Constants.ParseDict("");
		//检测状态：
		ArrayAdapter<String> arr_adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, Constants.dictlist_Chulizhuangtai.GetListArray());
		arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
		this.spinChulizhuangtai.setAdapter(arr_adapter);
		//检测结论
		ArrayAdapter<String> arr_adapter1 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, Constants.dictlist_Jiancejielun.GetListArray());
		arr_adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
		this.spinJiancejielun.setAdapter(arr_adapter1);
		
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
		sDateFormat.format(new Date());
		
		spinChulizhuangtai.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long rowId) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
			
		});	
		{
			// The fields are filled in order. The first missing key throws JSONException, which
			// leaves all later fields unset and shows one message. Money is read as text, so its
			// fractional part is kept.
			if(!id.equals("0"))
			{
				try {
					((EditText) findViewById(R.id.tvZhengshubianhao)).setText(jsonObj.getString("BookSn"));
		    	    ((EditText)findViewById(R.id.tvShebeimingcheng)).setText(jsonObj.getString("EquName"));
		    	    ((TextView)findViewById(R.id.chulizhuangtai)).setText("未检测");
		    	    
		    	    ((TextView) findViewById(R.id.tv_jiancechanpin)).setText(jsonObj.getString("CheckProduct"));
		    	    ((TextView)findViewById(R.id.tvXitongbianhao)).setText(jsonObj.getString("IBNumber"));
		    	    ((TextView)findViewById(R.id.tvShebeixinghao)).setText(jsonObj.getString("Specification"));
		    	    ((TextView)findViewById(R.id.tvShebeichangjia)).setText(jsonObj.getString("FactoryName"));
		    	    ((TextView)findViewById(R.id.tvShiyongkeshi)).setText(jsonObj.getString("DeptName"));
		    	    
		    	    ((TextView)findViewById(R.id.tvKeshibianhao)).setText(jsonObj.getString("DepID"));
		    	    ((TextView)findViewById(R.id.tvFeiyong)).setText(jsonObj.getString("Money"));
		    	    ((EditText)findViewById(R.id.tvJianceshijian)).setText(jsonObj.getString("CheckTime"));
		    	    ((EditText)findViewById(R.id.tvXiacishijian)).setText(jsonObj.getString("NextTime"));
		    	    
		    	    ((EditText)findViewById(R.id.tvZhuguanren)).setText(jsonObj.getString("Manager"));
		    	    ((EditText)findViewById(R.id.tvShenheren)).setText(jsonObj.getString("Checker"));
		    	    ((EditText)findViewById(R.id.tvJiandingren)).setText(jsonObj.getString("Tester"));
		    	    ((EditText)findViewById(R.id.tvXiacishijian)).setText(jsonObj.getString("NextTime"));
		    	    ((EditText)findViewById(R.id.tvBeizhu)).setText(jsonObj.getString("Remark"));
		    	    ((EditText)findViewById(R.id.jiancekaishishijian)).setText(jsonObj.getString("StartTime"));
		    	    ((EditText)findViewById(R.id.jiancejieshushijian)).setText(jsonObj.getString("EndTime"));
		    	    ((EditText)findViewById(R.id.jiliangzhixingren)).setText(jsonObj.getString("Implement"));

		    	    ((EditText)findViewById(R.id.lvxingshijian)).setText(jsonObj.getString("TravelDate"));
		    	    ((EditText)findViewById(R.id.et_gongzuoshijian)).setText(jsonObj.getString("WorkTime"));
		    	    
		    	    // Spinners are selected by matching the stored text against their entries.
		    	    setSpinnerItemSelectedByValue(spinJiancejielun, jsonObj.getString("Result"));
		    	    setSpinnerItemSelectedByValue(spinChulizhuangtai, jsonObj.getString("State"));
		    	 
		    	    // Kept so the save sends back the same hospital code as HosCode.
		    	    HosptitalCode = jsonObj.getString("HosptitalCode");
		    	    
		    	    // Part keys are read only for spare-part records, so a whole-unit record may
		    	    // lack PartName, PartNo and SerialNo without throwing.
		    	    if(jsonObj.getString("CheckProduct").equals("备件"))
		    	    {
		    	    	tv_beijianmingcheng.setText(jsonObj.getString("PartName"));
		    	    	tv_beijianhuohao.setText(jsonObj.getString("PartNo"));
		    	    	tv_beijainxulie.setText(jsonObj.getString("SerialNo"));
		    	    }
		    	    
		    	    
				} catch (JSONException e1) {
					ShowMessage("JSON异常");
				}
		    	    
			}
		}
		
		tv_jiancechanpin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(JiliangEditActivity.this).setSingleChoiceItems(new String[]{"整机","备件"}, jccp, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Choosing "整机" hides the part rows; their texts keep any earlier values,
						// but onSave sends part fields only for "备件". Choosing "备件" shows the rows
						// and opens the part picker at once.
						if(which==0){
							tv_jiancechanpin.setText("整机");
							ll_bjmc.setVisibility(View.GONE);
							ll_bjhh.setVisibility(View.GONE);
							ll_bjxl.setVisibility(View.GONE);
							jccp=which;
						}else if(which==1){
							tv_jiancechanpin.setText("备件");
							ll_bjmc.setVisibility(View.VISIBLE);
							ll_bjhh.setVisibility(View.VISIBLE);
							ll_bjxl.setVisibility(View.VISIBLE);
							showpopubeijian(R.id.layout_windows, ((TextView)findViewById(R.id.tvXitongbianhao)).getText().toString());
							jccp=which;
						}
					}
				}).show();
			}
		});
		
		tv_jiliangleixing.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The chosen text is what onSave sends as CheckType; until a choice is made, the
				// label keeps whatever text it already had.
				new AlertDialog.Builder(JiliangEditActivity.this).setSingleChoiceItems(new String[]{"强检","非强检"}, ft, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if(which==0){
							tv_jiliangleixing.setText("强检");
							ft=which;
						}else if(which==1){
							tv_jiliangleixing.setText("非强检");
							ft=which;
						}
					}
				}).show();
			}
		});
		
		// Runs after the prefill, so a spare-part record opens with its part rows shown.
		if(tv_jiancechanpin.getText().toString().equals("备件")){
			ll_bjmc.setVisibility(View.VISIBLE);
			ll_bjhh.setVisibility(View.VISIBLE);
			ll_bjxl.setVisibility(View.VISIBLE);
		}
	}
    
    public void getBeiJian() {
    	 EquName = tv_jiancechanpin.getText().toString();
    	 
	}
    
    private void showPopupWindow() {
    	PopupWindow pp = new PopupWindow();
		
	}

	
	/**
	 * 获取列表数据
	 * 
	 * @param params
	 */
	public void infoSearch(Map<String, String> params)
	{
		// Adds paging, user and hospital keys to the caller's map, so the map passed in is
		// changed, then posts it to the borrow URL.
		showProgress();
		params.put("Command", "EquBorrowList");
		params.put("PageNo", "" + currentPage);
		params.put("PageSize", "10");
		params.put("username", Constants.USER_NAME);
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);
		ZyRequest request = new ZyRequest(Constants.getBorrowUrl(), params);
		ZyyHttp.post(this, request, new ZyResponse() {

					@Override
					public void onSuccess(String response) {
						dismissProgress();

						Log.v("response", response);
					
						try {
							JSONObject json = new JSONObject(response);
							// True only when "error" equals "ok"; org.json getString throws rather
							// than returning null for a missing key, so a reply without "error" or
							// "result" ends in the JSON toast.
							if (!(json.getString("error") == null || !json
									.getString("error").equals("ok"))) {

								JSONObject result = json
										.getJSONObject("result");
							} else {
								Toast.makeText(JiliangEditActivity.this,
										json.getString("message"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							Toast.makeText(JiliangEditActivity.this, "JSON异常",
									Toast.LENGTH_LONG).show();

							e.printStackTrace();
						}
					}

					@Override
					public void onError(String response) {
						dismissProgress();

						Toast.makeText(JiliangEditActivity.this, response,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public void onClick(View v) {

		// Only the save button is handled; clicks from the other injected views fall through with
		// no action.
		switch (v.getId()) {
		case R.id.btnSave:
			onSave();
			break;
		}
	}

	@Override
	public void onSave() {
		if(((TextView)findViewById(R.id.tvZhengshubianhao)).getText().toString().equals(""))
		{
			showMg("请输入证书编号!");
			return;
		}
		if(((TextView)findViewById(R.id.tvXitongbianhao)).getText().toString().equals(""))
		{
			showMg("请选择设备!");
			return;
		}
		if(((EditText)findViewById(R.id.tvJianceshijian)).getText().toString().equals(""))
		{
			showMg("请选择检测时间!");
			return;
		}
		// The next time is only filled in from the period, so an empty next time is reported as a
		// missing period.
		if(((EditText)findViewById(R.id.tvXiacishijian)).getText().toString().equals(""))
		{
			showMg("请选择周期!");
			return;
		}
		if(((EditText)findViewById(R.id.jiancekaishishijian)).getText().toString().equals(""))
		{
			showMg("请选择检测开始时间!");
			return;
		}
		if(((EditText)findViewById(R.id.jiancejieshushijian)).getText().toString().equals(""))
		{
			showMg("请选择检测结束时间!");
			return;
		}
		// Local map, separate from the params field, so each save starts from an empty request.
		Map<String, String> params = new HashMap<String, String>();
		params.put("Command", "SaveCheck");
		params.put("ID", ""+id);
		params.put("IBNumber", ((TextView)findViewById(R.id.tvXitongbianhao)).getText().toString());
		params.put("HosCode", HosptitalCode);
		
		params.put("CheckTime", ((EditText)findViewById(R.id.tvJianceshijian)).getText().toString());
		
		params.put("NextTime", ((EditText)findViewById(R.id.tvXiacishijian)).getText().toString());
		
		params.put("DepID", ((TextView)findViewById(R.id.tvKeshibianhao)).getText().toString());
		
		params.put("BookSn", ((EditText)findViewById(R.id.tvZhengshubianhao)).getText().toString());
		
		params.put("Money", ((EditText)findViewById(R.id.tvFeiyong)).getText().toString());
		
		params.put("Checker", ((EditText)findViewById(R.id.tvShenheren)).getText().toString());
		
		params.put("Manager", ((EditText)findViewById(R.id.tvZhuguanren)).getText().toString());
		
		params.put("Tester", ((EditText)findViewById(R.id.tvJiandingren)).getText().toString());
		
		// The spinner holds dictionary text, which is passed through the dictionary's Key2Value
		// before being sent.
		params.put("Result", Constants.dictlist_Jiancejielun.Key2Value(spinJiancejielun.getSelectedItem().toString()));
		
		//periodic
		params.put("Cycle", tv_zhouqi.getText().toString());
		
		// State is always sent as "1" here, whatever the status spinner shows.
		params.put("State", "1");
		
		params.put("CheckType", tv_jiliangleixing.getText().toString());//检测类型
		params.put("StartTime", jiancekaishishijian.getText().toString());//检测开始时间
		params.put("EndTime", jiancejieshushijian.getText().toString());//检测结束时间
		params.put("Implement", jiliangzhixingren.getText().toString());//计量执行人
		params.put("TravelDate", lvxingshijian.getText().toString());//路程时间
		params.put("WorkTime", et_gongzuoshijian.getText().toString());//工作时间
		params.put("ExceUserName", Constants.Name);//填写人姓名
		params.put("UserId", Constants.USER_ID);//填写人ID
		if(!tv_jiancechanpin.getText().toString().equals("备件"))
			params.put("CheckProduct", tv_jiancechanpin.getText().toString());//检测产品
		else{
			params.put("CheckProduct", "备件");//检测产品
			// The placeholder name "点击选择备件" means no part was picked; returning here sends
			// nothing, although params is already half built.
			if(tv_beijianmingcheng.getText().toString().equals("点击选择备件")){
				showMg("请重新选择备件");
				return;
			}else{
				params.put("PartName", tv_beijianmingcheng.getText().toString());//部件名称
				params.put("PartNo", tv_beijianhuohao.getText().toString());//部件货号
				params.put("SerialNo", tv_beijainxulie.getText().toString());//部件序列
			}
		}
		params.put("Remark", ((EditText)findViewById(R.id.tvBeizhu)).getText().toString());//备注

		params.put("UserName", Constants.USER_NAME);
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		// Receives the same URL and map as the request posted just after it.
		SaveParam2File(Constants.getAppUrl2(),params);
		showProgress();

		ZyRequest request = new ZyRequest(Constants.getAppUrl2(),
				params);
		ZyyHttp.post(this, request, new ZyResponse() {

			@Override
			public void onSuccess(String response) {
				Log.v("response", response);
				dismissProgress();
				// 已经提交

				JSONObject json;
				try {
					json = new JSONObject(response);
					// On "error" equal to "ok", result code 0 with extra SUCCESS="true" goes back
					// to the caller and the activity closes; any other reply is shown in full.
					if (!(json.getString("error") == null || !json.getString(
							"error").equals("ok"))) {
						// 修改成功
						ShowMessage("提交成功!");
						Intent mIntent = new Intent();
						mIntent.putExtra("SUCCESS", "true");
						// 设置结果，并且同时返回结果
						setResult(0, mIntent);
						finish();
					} else {
						ShowMessage("返回无效:" + response);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ShowMessage("json异常");
				}

				 dismissProgress();
			}

			@Override
			public void onError(String response) {
				// Network or server failure: the progress indicator is closed and the raw response
				// is shown.
				dismissProgress();

				// 服务器错误
				ShowMessage("服务器错误:" + response);
			}
		});
	}

	void GetXiangqing(int position) {
		// 点击进入详细情况
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("Command", "Look");
		params.put("username", Constants.USER_NAME);
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);

		params.put("SMHosCode", Constants.HosCode);

		ZyRequest request = new ZyRequest(Constants.getBorrowUrl(), params);
		ZyyHttp.post(this, request, new ZyResponse() {

			// 返回的json
			@Override
			public void onSuccess(String response) {
				dismissProgress();
				JSONObject json = null;
				try {
					json = new JSONObject(response);
					if (!(json.getString("error") == null || !json.getString(
							"error").equals("ok"))) {
						JSONArray array = json.getJSONArray("result");
						// Only the first element is passed on; an empty or missing result array
						// throws and shows the JSON toast.
						JSONObject result = array.getJSONObject(0);// 取第一个对象
						ShowXiangqing(result);
					} else {
						Toast.makeText(JiliangEditActivity.this,
								"返回错误" + json.getString("message").toString(),
								Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					Toast.makeText(JiliangEditActivity.this, "JSON异常",
							Toast.LENGTH_LONG).show();

					e.printStackTrace();
				}
			}

			@Override
			public void onError(String response) {
				dismissProgress();
				Toast.makeText(JiliangEditActivity.this, "错误" + response,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	void ShowXiangqing(JSONObject json) {
	}
	
	@Override
	public void onShebeixuanzheResult(JSONObject json) {
		try {
			((TextView)findViewById(R.id.tvShebeimingcheng)).setText(json.getString("EquName"));
			((TextView)findViewById(R.id.tvKeshibianhao)).setText(json.getString("DeptID"));
			((TextView)findViewById(R.id.tvXitongbianhao)).setText(json.getString("IBNumber"));
			((TextView)findViewById(R.id.tvShebeixinghao)).setText(json.getString("Specification"));
			((TextView)findViewById(R.id.tvShebeichangjia)).setText(json.getString("FactoryName"));
			((TextView)findViewById(R.id.tvShiyongkeshi)).setText(json.getString("DeptName"));
		
			HosptitalCode=json.getString("HosptitalCode");
			
		} catch (JSONException e) {
			
		}
	}
	
	 @Override
	 public void peijianResult(JSONObject json) {
			try {
				tv_beijianmingcheng.setText(json.getString("PartName"));
				tv_beijianhuohao.setText(json.getString("PartNo"));
				tv_beijainxulie.setText(json.getString("SerialNo"));
				
			} catch (JSONException e) {
				
			}
		}
	 
	/**
	 * Expects "yyyy-MM-dd HH:mm" text and adds the period in months to the year and month, copying
	 * day and time unchanged. A missing space, fewer than three date parts or a non-numeric period
	 * all land in the catch, which shows a prompt and returns "".
	 */
	private String zhouqiTime(String time){
		String year[] = time.split(" ");
		String yearmonth[] = year[0].split("-");
		String s = "";
		try{
			int years = Integer.parseInt(yearmonth[0]);
			int mouth = Integer.parseInt(yearmonth[1]);
			int zhouqi;
			if(tv_zhouqi.getText().toString().equals(""))
				zhouqi = 0;
			else
				zhouqi = Integer.parseInt(tv_zhouqi.getText().toString());
			// Pads the month to two digits, so 2 becomes "02".
			DecimalFormat df = new DecimalFormat("00");
			// Period under 12: month 11 plus period 3 gives 14, which is over 12, so the year goes
			// up by one and the month is 14 % 12 = 2. Month 9 plus 3 gives 12 and stays in the
			// same year.
			if(zhouqi<12){
				if(mouth+zhouqi<=12){
					s=years+"-"+df.format(mouth+zhouqi)+"-"+yearmonth[2]+" "+year[1];
				}else{
					s=(years+1)+"-"+df.format((mouth+zhouqi)%12)+"-"+yearmonth[2]+" "+year[1];
				}
			}else{
				// Period 12 or more: zhouqi / 12 whole years are added, and the remainder goes
				// onto the month. Period 26 from month 11 gives 2 + 11 = 13, which is over 12, so
				// the year goes up by 2 + 1 and the month becomes 13 % 12 = 1, printed "01".
				if(zhouqi%12+mouth<=12){
					s=(zhouqi/12+years)+"-"+df.format((zhouqi%12+mouth))+"-"+yearmonth[2]+" "+year[1];
				}else{
					// The leading integer terms are summed before the first string, so this builds
					// the year as a number.
					s=zhouqi/12+years+1+"-"+df.format(((zhouqi%12+mouth)%12))+"-"+yearmonth[2]+" "+year[1];
				}
			}
		}catch(Exception e){
			showMg("请输入正确的周期~");
		}
		
		
		return s;
	}
	
	/**
	 * Clearing the period clears the next time. A period typed before any check time only shows a
	 * prompt. Otherwise the next time is redone on every keystroke, so a partly typed period is
	 * used as it stands.
	 */
	private TextWatcher zhouqiWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			 if(tv_zhouqi.getText().toString().equals(""))
				 tvXiacishijian.setText("");
		      else {
		    	  if(tvJianceshijian.getText().toString().equals("")){
		    		  showMg("请先选择检测时间~");
		    	  }else{
		    		  tvXiacishijian.setText(zhouqiTime(tvJianceshijian.getText().toString()));
		    	  }
		     
		      }
		           
		           
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};	 
}
