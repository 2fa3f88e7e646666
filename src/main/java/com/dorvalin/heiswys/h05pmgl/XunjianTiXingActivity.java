/*
 * Shows a paged list of inspection reminders loaded from the inspection URL. It does this by
 * overriding GuanliActivity's hooks for the title, adapter, request parameters, details, add, edit
 * and delete. A search popup is built on first use and fills the shared searchOpt, then reloads
 * from page 1. GetUrlandParam then turns searchOpt into request parameters. Add and edit pass the
 * record to XunjianEditActivity through its static SetJSONObject before starting it. Each row's
 * report icon opens a web page for that inspection.
 */
package com.dorvalin.heiswys.h05pmgl;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.WebActivity;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.activity.GuanliActivity;
import com.dorvalin.heiswys.base.activity.XiangqingActivity;
import com.dorvalin.heiswys.base.adapter.MyAdapter;
import com.dorvalin.heiswys.base.util.XzListUtils;
import com.dorvalin.heiswys.base.util.YearTimePickDialogUtil;
import com.dorvalin.heiswys.base.view.MyPopupWindow;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XunjianTiXingActivity extends GuanliActivity {
	/**
	 * Assigned only when the popup is first built; the query handler reads it to choose the time
	 * range.
	 */
	EditText et_xunjianshijian;
	/**
	 * Shared between the popup's query handler, which writes it, and GetUrlandParam, which reads
	 * it. Its defaults mean the first load has no filters and timeZone "1".
	 */
	SearchOpt searchOpt=new SearchOpt();
	MyPopupWindow popupWindowSearch=null;
	@Override
	protected void SetTitle()
	{
		Title="巡检提醒";
		((Button)findViewById(R.id.btn_back)).setVisibility(View.INVISIBLE);
		((Button)findViewById(R.id.btnChaxun)).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// The popup and its listeners are created only once and then reused, so field
				// values stay between openings.
				if(popupWindowSearch==null){
					popupWindowSearch=new MyPopupWindow(XunjianTiXingActivity.this,R.layout.popup_cx_xunjian_tixing);
					et_xunjianshijian=(EditText)popupWindowSearch.mView.findViewById(R.id.et_xunjianshijian);
					// The default text "一周" matches SearchOpt's default timeZone "1".
					et_xunjianshijian.setText("一周");
					popupWindowSearch.mView.findViewById(R.id.ll_xunjiandanhao).setVisibility(View.VISIBLE);
					popupWindowSearch.mView.findViewById(R.id.ll_renwumingcheng).setVisibility(View.VISIBLE);
					//清空
					popupWindowSearch.mView.findViewById(R.id.btnQingkong).setOnClickListener(new View.OnClickListener(){
						public void onClick(View v) {
							((EditText)popupWindowSearch.mView.findViewById(R.id.tvJieshushijian)).setText("");
							((EditText)popupWindowSearch.mView.findViewById(R.id.tvKaishishijian)).setText("");
							((EditText)popupWindowSearch.mView.findViewById(R.id.tv_renwumingcheng)).setText("");
							((EditText)popupWindowSearch.mView.findViewById(R.id.tv_xunjiandanhao)).setText("");
							((EditText)popupWindowSearch.mView.findViewById(R.id.tv_ibnumber)).setText("");
							// Resets the spinner to the "全部" entry, which the adapter below adds
							// through GetListArrayWithAll.
							BaseActivity.setSpinnerItemSelectedByValue((Spinner)popupWindowSearch.mView.findViewById(R.id.spinXunjianzhuangtai),"全部");
							((EditText)popupWindowSearch.mView.findViewById(R.id.et_xunjianshijian)).setText("一周");
						}
					});
					//查询
					popupWindowSearch.mView.findViewById(R.id.btnChaxun).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							EditText edt=(EditText) popupWindowSearch.mView.findViewById(R.id.tvKaishishijian);
							searchOpt.time1=edt.getText().toString();
							edt=(EditText) popupWindowSearch.mView.findViewById(R.id.tvJieshushijian);
							searchOpt.time2=edt.getText().toString();
							
							edt=(EditText) popupWindowSearch.mView.findViewById(R.id.tv_ibnumber);
							searchOpt.IBnumber=edt.getText().toString();
							edt=(EditText) popupWindowSearch.mView.findViewById(R.id.tv_xunjiandanhao);
							searchOpt.PollingNo=edt.getText().toString();
							edt=(EditText) popupWindowSearch.mView.findViewById(R.id.tv_renwumingcheng);
							searchOpt.PollingName=edt.getText().toString();
							Spinner spin=(Spinner) popupWindowSearch.mView.findViewById(R.id.spinXunjianzhuangtai);
						    // Turns the shown label back into its key. A null result or "全部"
						    // becomes "" so GetUrlandParam leaves out PollingStatusCode.
						    searchOpt.zhuangtai=Constants.dictlist_Xunjianzhuangtai.Key2Value(spin.getSelectedItem().toString());
						    if(searchOpt.zhuangtai==null)searchOpt.zhuangtai="";
						    if(searchOpt.zhuangtai.equals("全部"))searchOpt.zhuangtai="";
						    
							// Maps the chosen range to a code: "一周" gives "1", "一月" gives "2", and
							// any other text gives "0".
							if(et_xunjianshijian.getText().toString().equals("一周")){
								searchOpt.timeZone="1";
							}else if(et_xunjianshijian.getText().toString().equals("一月")){
								searchOpt.timeZone="2";
							}else{
								searchOpt.timeZone="0";
							}
							popupWindowSearch.dismiss();
							// Goes back to page 1 so the new filter is not applied to a page
							// number left over from earlier paging.
							currentPage=1;
							infoSearch();
						}
					});
					
					//选择巡检时间
					et_xunjianshijian.setOnTouchListener(new View.OnTouchListener() {
						public boolean onTouch(View v, MotionEvent event) {
							// The list dialog opens only on ACTION_UP. Returning true consumes
							// every touch, so the EditText's own touch handling does not run.
							if (event.getAction() == MotionEvent.ACTION_UP) {
								final String[] listString=new XzListUtils().getYzYy();
								popListDialog(listString,new BaseActivity.OnDialogClickListener(){
									@Override
									public void onClick(int position) {
										et_xunjianshijian.setText( listString[position]);
									}
								});
							}
							return true;
						}
					});
					EditText tvKaishishijian=(EditText) popupWindowSearch.mView.findViewById(R.id.tvKaishishijian);
					tvKaishishijian.setOnTouchListener(new View.OnTouchListener() {
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_UP){
								YearTimePickDialogUtil dateTimePicKDialog;
								// The picker is seeded with the field's current text, and the
								// chosen date is written back into the same field.
								dateTimePicKDialog = new YearTimePickDialogUtil(XunjianTiXingActivity.this,((EditText)v).getText().toString());
								dateTimePicKDialog.dateTimePicKDialog(((EditText)v));
							}
							return true;
						}
	
					});
	
					EditText tvJieshushijian=(EditText) popupWindowSearch.mView.findViewById(R.id.tvJieshushijian);
					tvJieshushijian.setOnTouchListener(new View.OnTouchListener() {
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_UP){
								YearTimePickDialogUtil dateTimePicKDialog;
								dateTimePicKDialog = new YearTimePickDialogUtil(XunjianTiXingActivity.this,((EditText)v).getText().toString());
								dateTimePicKDialog.dateTimePicKDialog(((EditText)v));
							}
							return true;
						}
	
					});

	                // This adapter is attached only once. The query handler's getSelectedItem
	                // depends on it having been set here.
	                Spinner spinner = (Spinner)popupWindowSearch.mView.findViewById(R.id.spinXunjianzhuangtai);
	                //创建ArrayAdapter对象
	                ArrayAdapter<String> arr_adapter= new ArrayAdapter<String>(XunjianTiXingActivity.this,
	                		android.R.layout.simple_spinner_item,Constants.dictlist_Xunjianzhuangtai.GetListArrayWithAll("全部"));
	                //为适配器设置下拉列表下拉时的菜单样式
	                arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	                //为spinner绑定我们定义好的数据适配器
	                spinner.setAdapter(arr_adapter); 
				}
				popupWindowSearch.Show();				
			}
		});
		
		// The btn_add view is reused as a back button that finishes the activity, since btn_back
		// is hidden above.
		Button btnback=((Button)findViewById(R.id.btn_add));
		btnback.setBackgroundResource(R.drawable.ic_back);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void CreateAdapter()
	{
		listAdapter=new XunjianAdapter(this);
		listView.setAdapter(listAdapter);
		
	}
	@Override
	public void AddRecord()
	{
		// Passing null clears any record left from an earlier edit, so the edit screen opens
		// empty. It uses request code 4.
		XunjianEditActivity.SetJSONObject(null);
		Intent intent = new Intent(this,XunjianEditActivity.class);
		this.startActivityForResult(intent,4);	
	}
	
	@Override
	public void EditXiangqing(JSONObject json)
	{
		// The edit screen is started with request code 1, unlike the 4 used for adding.
		XunjianEditActivity.SetJSONObject(json);
		Intent intent=new Intent(this, XunjianEditActivity.class);
		startActivityForResult(intent,1);
	}
	
	//删除项目响应函数
	@Override
	public void DelRecord(int position)
	{
		try {
			// If the row has no PollingNo, the JSONException is swallowed and no delete request is
			// sent.
			ExecuteDel(Constants.getXunjianUrl()+"?Command=Delete&PollingNo="+ listAdapter.infoList.get(position).getString("PollingNo"));			
		} catch (JSONException e) {}
			
	}	
	
	@Override
	public void GetUrlandParam()
	{
		// The map is cleared on every call so that filters from an earlier search do not carry
		// over.
		listparams.clear();
		listparams.put("Command", "GetXJTXList");
		listparams.put("PageNo", ""+currentPage);
		listparams.put("PageSize", ""+"10");
		listparams.put("timeZone", searchOpt.timeZone+"");
		listparams.put("UserName", Constants.USER_NAME);
		listparams.put("DepartmentID", Constants.DepartmentID);
		listparams.put("HospitalNumber", Constants.HospitalNumber);
		listparams.put("RoleID", Constants.RoleID);
		listparams.put("SMHosCode", Constants.HosCode);
		
		// Only non-empty filters are sent. Every SearchOpt field starts as "", so these length
		// checks cannot meet null.
		if(searchOpt.PollingName.length()>0)  listparams.put("PollingName",searchOpt.PollingName);        
		if(searchOpt.PollingNo.length()>0)    listparams.put("PollingNo",searchOpt.PollingNo);
		if(searchOpt.IBnumber.length()>0)     listparams.put("IBnumber",searchOpt.IBnumber);		    
		// The date range is sent only when both ends are filled. For example, a start date with no
		// end date sends neither.
		if(searchOpt.time1.length()>0&&searchOpt.time2.length()>0)
		{
			listparams.put("StartPollingTime",searchOpt.time1);
			listparams.put("EndPollingTime",searchOpt.time2);
		}        
		if(searchOpt.zhuangtai.length()>0)    listparams.put("PollingStatusCode",""+searchOpt.zhuangtai);
		
		listUrl=Constants.getXunjianUrl();
	}	
	
	@Override	
	public void GetUrlandParamXiangqing(Map<String,String> params,int position)
	{
		// Uses the same listUrl field as the list request, pointing at the inspection endpoint.
		params.clear();
		params.put("Command","XJDetail");
		params.put("PollingNo",listAdapter.GetAttr(position, "PollingNo"));	
		params.put("UserName", Constants.USER_NAME);
		listUrl=Constants.getXunjianUrl();
	}	
	
	@Override
	public void ShowXiangqing(JSONObject json)
	{
		Intent intent = new Intent(this,XiangqingActivity.class);
		new JSONObject();
		// The title and the JSON are handed over through XiangqingActivity's static setter before
		// the activity starts.
		XiangqingActivity.SetBasicInfo("巡检提醒详情",json);
		baseStartActivity(intent);
	}
	
	class XunjianAdapter extends MyAdapter.XiangQingAdapter{
		
		public XunjianAdapter(Context ctext){
			super(ctext);
		}
		public XunjianAdapter(Context ctext,JSONObject jsonObj){
			super(ctext,jsonObj);
		}
		
		public XunjianAdapter(Context ctext,JSONArray jsonArray){
			super(ctext,jsonArray);
		}			
		View.OnClickListener clickListenner;
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			// A new row is inflated on every call, and convertView is never reused.
			View view = LayoutInflater.from(context).inflate(R.layout.item_list_xunjian_sm,null); 
			final TextView view1=(TextView) findViewById(R.id.tv_equ_name);
			SetCurrentPosition(position,view);
			// Fills the row's views from this position's JSON object.
			SetViewTextWithTag(view,infoList.get(position));
			
		    if(clickListenner==null){
		    	clickListenner = new View.OnClickListener() {
		    		@Override
		    		public void onClick(View arg0) {
		    		}
		    		};	
		    	}
			
			// Of the three row icons, only the report icon is shown.
			ImageView xunjiansys=(ImageView) view.findViewById(R.id.xunjian_sys);
			xunjiansys.setVisibility(View.GONE);

			
			ImageView baogao=(ImageView) view.findViewById(R.id.xunjian_baogao);
			baogao.setVisibility(View.VISIBLE);
			
			baogao.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The report URL carries this row's PollingNo and the current user name. It
					// uses the final position captured when the row was built.
					String url=Constants.URL_SERVER+"/PollingNoteManage/PollingResult.aspx?PollingNo="+GetAttr(position,"PollingNo")
							+"&UserName="+Constants.USER_NAME;
					Intent intent = new Intent(XunjianTiXingActivity.this, WebActivity.class);
					WebActivity.SetTitleUrl(url, "巡检报告");
					Log.v("url", url);
					XunjianTiXingActivity.this.baseStartActivity(intent);
				}
			});
			
			
			ImageView xunjian_moban=(ImageView) view.findViewById(R.id.xunjian_moban);
			xunjian_moban.setVisibility(View.GONE);
			
			return view;
		
		}
		}	



	/**
	 * Holds the search filters as strings. Empty means "not set", and timeZone starts at "1",
	 * which is the one-week range.
	 */
	class SearchOpt
    {
    	String time1="";
    	String time2="";
    	String zhuangtai="";
    	String IBnumber="";
    	String PollingName="";
    	String PollingNo="";
    	String timeZone="1";
    }
}
