/*
 * Lists maintenance-exception records fetched page by page through the base list activity, with a
 * popup for filtering and a per-row action for records that have no solution yet. SetTitle wires
 * the back button and a lazily built search popup. The popup's query button copies its field
 * values into searchOpt, resets to page 1 and calls infoSearch, and GetUrlandParam then turns
 * searchOpt into request parameters. CreateAdapter supplies JihuashishiAdapter, whose rows read
 * attributes from the loaded JSON. Opening a row's detail goes through GetUrlandParamXiangqing and
 * ShowXiangqing.
 */
package com.dorvalin.heiswys.h03bxsh;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.activity.GuanliActivity;
import com.dorvalin.heiswys.base.activity.XiangqingActivity;
import com.dorvalin.heiswys.base.adapter.MyAdapter;
import com.dorvalin.heiswys.base.view.MyPopupWindow;
import com.dorvalin.heiswys.h01sbcx.ZhankeShenqingActivity;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaoyangyichangActivity extends GuanliActivity{

	
	String[] strJihuazhangtai = null;
	String[] strShishizhangtai = null;

	/**
	 * Filter state shared between the popup's query button and GetUrlandParam. All three fields
	 * start as empty strings, which GetUrlandParam reads as no filter.
	 */
	SearchOpt searchOpt = new SearchOpt();
	
	@Override
	protected void SetTitle() {
		Title = "保养异常";
				
		Button btnAdd = (Button) findViewById(R.id.btn_add);
		if (btnAdd != null) {
			// The add button is repurposed here: its click closes this screen and its background
			// shows a back icon.
			btnAdd.setTag("true");
			btnAdd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			btnAdd.setEnabled(true);
			btnAdd.setBackgroundResource(R.drawable.ic_back);
		}
		
		Button btnChaxun = (Button) findViewById(R.id.btnChaxun);
		btnChaxun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup is built, and its listeners and spinner adapter attached, only on the
				// first click. Later clicks reuse the same instance, so values typed earlier stay
				// in its fields.
				if (popupWindowSearch == null) {
					popupWindowSearch = new MyPopupWindow(BaoyangyichangActivity.this,R.layout.popup_xunjian_yichang);	
					popupWindowSearch.mView.findViewById(R.id.btnQingkong).setOnClickListener(new View.OnClickListener(){
						@Override
				       public void onClick(View v) {
							((EditText)popupWindowSearch.mView.findViewById(R.id.tvJieshushijian)).setText("");
							((EditText)popupWindowSearch.mView.findViewById(R.id.tvKaishishijian)).setText("");
							// Clear resets the two text fields and selects the "全部" entry in the
							// spinner. It neither changes searchOpt nor reruns the search, so the
							// old filter applies until query is pressed.
							Spinner spinXunjianzhuangtai = (Spinner)popupWindowSearch.mView.findViewById(R.id.spinXunjianzhuangtai);	
							BaseActivity.setSpinnerItemSelectedByValue(spinXunjianzhuangtai,"全部");
				        }});
					
					popupWindowSearch.mView.findViewById(R.id.btnChaxun).setOnClickListener(new View.OnClickListener(){
						@Override
				       public void onClick(View v) {
							// The text of tvKaishishijian becomes searchOpt.xitongbianhao and that
							// of tvJieshushijian becomes renwumingcheng. GetUrlandParam sends them
							// as txtIBNumber and Title.
							EditText edt = (EditText)popupWindowSearch.mView.findViewById(R.id.tvKaishishijian);
							searchOpt.xitongbianhao = edt.getText().toString();
							edt = (EditText)popupWindowSearch.mView.findViewById(R.id.tvJieshushijian);
							searchOpt.renwumingcheng = edt.getText().toString();
							Spinner spinXunjianzhuangtai = (Spinner)popupWindowSearch.mView.findViewById(R.id.spinXunjianzhuangtai);
					        searchOpt.zhuangtai = Constants.dictlist_yichangchulifangshi.Key2Value(spinXunjianzhuangtai.getSelectedItem().toString());	
					        // The selected label is mapped through the dictionary, and each of the
					        // four listed codes is replaced by its text label, so the server
					        // receives the label rather than the code. For example, a mapping
					        // result of "10065" is sent as Status "转报废". A null or empty result,
					        // or "全部", leaves the status filter empty.
					        if (searchOpt.zhuangtai != null && !searchOpt.zhuangtai.equals("")) {
					        	if(searchOpt.zhuangtai.equals("10064"))
					        	searchOpt.zhuangtai ="转维修";
					        	if(searchOpt.zhuangtai.equals("10065"))
					        	searchOpt.zhuangtai ="转报废";
					        	if(searchOpt.zhuangtai.equals("10066"))
					        	searchOpt.zhuangtai ="转不良事件";
					        	if(searchOpt.zhuangtai.equals("10067"))
					        	searchOpt.zhuangtai ="不处理";
					        	if(searchOpt.zhuangtai.equals("全部"))
						        	searchOpt.zhuangtai ="";
							}
							else
								searchOpt.zhuangtai ="";
					        
					        popupWindowSearch.dismiss();
							// Resetting to page 1 before infoSearch makes the new filter start
							// from the first page.
							currentPage = 1;
							infoSearch();
				        }});
					
					Spinner spinXunjianzhuangtai = (Spinner)popupWindowSearch.mView.findViewById(R.id.spinXunjianzhuangtai);	
					// The spinner items come from the same dictionary plus a leading "全部" choice,
					// which the query handler turns into an empty filter.
					ArrayAdapter<String> arr_adapter= new ArrayAdapter<String>(BaoyangyichangActivity.this, android.R.layout.simple_spinner_item, Constants.dictlist_yichangchulifangshi.GetListArrayWithAll("全部"));	
					arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinXunjianzhuangtai.setAdapter(arr_adapter);
				}
				popupWindowSearch.Show();
			}});
		
	}
	
	
	@Override
	public void CreateAdapter() {
		listAdapter = new JihuashishiAdapter(this);	
		listView.setAdapter(listAdapter);	
	}
	
	@Override
	public void AddRecord() {
		// Opens the application screen and expects a result with request code 0.
		Intent intent = new Intent(this,ZhankeShenqingActivity.class);
		startActivityForResult(intent, 0);
	}
	
	@Override
	public void GetUrlandParam() {
		// Clearing first drops filters left from an earlier search. The three optional filters are
		// added only when non-empty, so an empty field omits the key rather than sending a blank
		// value. Pages hold 100 records, and PageNo follows currentPage.
		listparams.clear();
		listparams.put("Command", "GetPMExecptionList");
		listparams.put("PageNo", "" + currentPage);
		listparams.put("PageSize", "100");
		listparams.put("username", Constants.USER_NAME);
		listparams.put("DepartmentID", Constants.DepartmentID);
		listparams.put("HospitalNumber", Constants.HospitalNumber);
		listparams.put("RoleID", Constants.RoleID);
		listparams.put("SMHosCode", Constants.HosCode);
		if(!searchOpt.xitongbianhao.equals("")) listparams.put("txtIBNumber",searchOpt.xitongbianhao);
		if(!searchOpt.zhuangtai.equals("")) listparams.put("Status", searchOpt.zhuangtai);
		if(!searchOpt.renwumingcheng.equals("")) listparams.put("Title", searchOpt.renwumingcheng);
		
		listUrl = Constants.getAppUrl2();
	}
	
	

	
	@Override
	public void GetUrlandParamXiangqing(Map<String, String> params, int position) {
		// Fills the caller's map for the detail request of one row, taking the ID from the
		// adapter's "id" attribute at that position. It also sets listUrl, the same field the list
		// request uses.
		params.clear();
		params.put("Command", "GetPMById");
		params.put("ID", listAdapter.GetAttr(position, "id"));
		params.put("username", Constants.USER_NAME);
		listUrl = Constants.getAppUrl2();
	}
	
	@Override
	public void ShowXiangqing(JSONObject json) {
		Intent intent = new Intent(this, XiangqingActivity.class);
		JSONObject basicinfos = new JSONObject();
		
		// The detail data is handed over through a static setter on XiangqingActivity, so the
		// title and JSON must be set before baseStartActivity starts it.
		XiangqingActivity.SetBasicInfo("保养异常详情",json);
		baseStartActivity(intent);
	}
	
	/**
	 * Row adapter over the loaded JSON records. Each row binds five text fields by attribute name
	 * and, for records still lacking a solution, shows a handle button.
	 */
	class JihuashishiAdapter extends MyAdapter.XiangQingAdapter{
		
		public JihuashishiAdapter(Context ctext) {
			super(ctext);
		}
		public JihuashishiAdapter(Context ctext, JSONObject jsonObj) {
			super(ctext, jsonObj);
		}
		public JihuashishiAdapter(Context ctext, JSONArray jsonArray) {
			super(ctext, jsonArray);
		}
		
		View.OnClickListener clickListenner = null;
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call and convertView is not reused.
			// SetCurrentPosition must bind this view before the SetText calls fill it.
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_list_baoyangyichang, null);
			SetCurrentPosition(position, view);
			SetText(R.id.tv_baoyangmingcheng, "PMTitle");
			SetText(R.id.tv_baoyangxinghao, "Specification");
			SetText(R.id.tv_baoyangkeshi, "DeptName");
			SetText(R.id.tv_baoyangshijian, "ProjectedDate");
			SetText(R.id.tv_baoyangchuli, "UnsualSolution");
			
			// The handle button is shown only for records without a solution yet
			ImageView btn_chuli = (ImageView) view.findViewById(R.id.btn_chuli);
			// Besides an empty value, the literal text "null" also counts as no solution, so such
			// records still show the handle button.
			if(!GetAttr(position, "UnsualSolution").equals("") && !GetAttr(position, "UnsualSolution").equals("null"))
			{
				btn_chuli.setVisibility(View.GONE);
			}
			else
			{
				btn_chuli.setVisibility(View.VISIBLE);
				btn_chuli.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The handling screen receives the record's device number and name, id,
						// PMCode and creator as string extras read at this row's position.
						Intent intent = new Intent(BaoyangyichangActivity.this,baoyangyichangchuliActivity.class);
						intent.putExtra("DeviceNo", GetAttr(position, "DeviceNo") );
						intent.putExtra("DeviceName", GetAttr(position, "DeviceName") );
						intent.putExtra("ID", GetAttr(position, "id") );
						intent.putExtra("PMCode", GetAttr(position, "PMCode") );
						intent.putExtra("CreateName", GetAttr(position, "CreateName") );
						
						baseStartActivity(intent);
					
					}
				});
		    }

			return view;
		}		
		
	}
	
	/**
	 * Holder for the three search filters kept in searchOpt.
	 */
	class SearchOpt{
		String xitongbianhao ="";
		String renwumingcheng ="";
		String zhuangtai ="";
	}
	
	 /**
	  * Created on first use by the query button's handler and then kept for the activity's
	  * lifetime.
	  */
	 private MyPopupWindow popupWindowSearch = null;
}
