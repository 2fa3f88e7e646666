/*
 * Shows a paged list of metering records in one of three modes chosen by the static IfYichang
 * flag: anomaly list ("1"), reminder list ("X"), or the plain management screen for any other
 * value. SetTitle sets the title and header buttons for the mode. It also builds the search popup
 * on first use; the popup copies its inputs into searchOpt, resets to page 1 and calls infoSearch.
 * GetUrlandParam turns the mode and searchOpt into the CheckList request, and CreateAdapter picks
 * one of two row adapters by the same flag. Row buttons call GetXiangqing with an edit or delete
 * action, or open anomaly handling or report upload. Record data goes to the next screen through
 * static setters before it is started.
 */
package com.dorvalin.heiswys.h04wxgl;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.activity.GuanliActivity;
import com.dorvalin.heiswys.base.activity.XiangqingActivity;
import com.dorvalin.heiswys.base.adapter.MyAdapter;
import com.dorvalin.heiswys.base.util.XzListUtils;
import com.dorvalin.heiswys.base.view.MyPopupWindow;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JiliangGuanliActivity extends GuanliActivity{

	/**
	 * Static, so one value is shared by every instance and read again in SetTitle, CreateAdapter,
	 * GetUrlandParam and both adapters. It must be set before the screen builds its title and
	 * adapter.
	 */
	public static String IfYichang = "1"; // 是否异常

	@Override
	protected void SetTitle() {
		// Title also drives later behaviour: onClick and ShowXiangqing compare it against these
		// literal strings. Changing a title text here means changing those comparisons too.
		Title = "计量管理";
			
		// With an empty flag the add button becomes a back button with its own finish listener.
		// Any value other than "", "1" and "X" leaves the button as the layout defines it.
		if(IfYichang.equals("")){
			Button btnAdd = (Button) findViewById(R.id.btn_add);
			if (btnAdd != null) {
				btnAdd.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				btnAdd.setEnabled(true);
				btnAdd.setBackgroundResource(R.drawable.ic_back);
			}
		}
		if(IfYichang.equals("1")){
			Title = "计量异常";
			Button btn_back = (Button) findViewById(R.id.btn_back);
			btn_back.setVisibility(Button.INVISIBLE);
			Button btnAdd = (Button) findViewById(R.id.btn_add);
			if (btnAdd != null) {
				// Unlike the other modes, this routes through the activity's onClick, which
				// finishes because Title is now "计量异常".
				btnAdd.setOnClickListener(this);
				btnAdd.setEnabled(true);
				btnAdd.setBackgroundResource(R.drawable.ic_back);
			}
		}
		if(IfYichang.equals("X")){
			Title = "计量提醒";
			Button btn_back = (Button) findViewById(R.id.btn_back);
			btn_back.setVisibility(Button.INVISIBLE);
			Button btnAdd = (Button) findViewById(R.id.btn_add);
			if (btnAdd != null) {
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
		}
		
		((Button) findViewById(R.id.btnChaxun)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The popup is built once and reused, so entered criteria persist between
				// openings. GetUrlandParam also treats a non-null popup as the sign that criteria
				// have been entered.
				if(popupWindowSearch == null){
					popupWindowSearch = new MyPopupWindow(JiliangGuanliActivity.this,R.layout.popup_cx_jiliang);
					
					jiliangshijian = (EditText)popupWindowSearch.mView.findViewById(R.id.jiliangshijian);
					if (IfYichang.equals("X")) {
						// Reminder mode starts with a one-week window, matching the timeZone "1"
						// that GetUrlandParam sends before any search.
						jiliangshijian.setText("一周");
					}
					
					// Clearing restores the popup's initial state: empty text, both anomaly boxes
					// checked, and "一周" again in reminder mode.
					popupWindowSearch.mView.findViewById(R.id.btnQingkong).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							((EditText)popupWindowSearch.mView.findViewById(R.id.tvShebeimingcheng)).setText("");
							((EditText)popupWindowSearch.mView.findViewById(R.id.tvXitongbianma)).setText("");
							
							if (IfYichang.equals("X")) {
								((EditText)popupWindowSearch.mView.findViewById(R.id.jiliangshijian)).setText("一周");
							}else {
								((EditText)popupWindowSearch.mView.findViewById(R.id.jiliangshijian)).setText("");
							}
							
							
							CheckBox noYichangBox = (CheckBox)popupWindowSearch.mView.findViewById(R.id.chkNoyichang);
							CheckBox yichangBox = (CheckBox)popupWindowSearch.mView.findViewById(R.id.chkYichang);
							noYichangBox.setChecked(true);
							yichangBox.setChecked(true);
						}
					});
					
					popupWindowSearch.mView.findViewById(R.id.btnChaxun).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
							EditText edt = (EditText)popupWindowSearch.mView.findViewById(R.id.tvShebeimingcheng);
							searchOpt.EquName = edt.getText().toString();
							
							EditText edtIBNumber = (EditText)popupWindowSearch.mView.findViewById(R.id.tvXitongbianma);
							searchOpt.IBNumber = edtIBNumber.getText().toString();
							
							// In anomaly mode only name and number are read. The checkbox row is
							// hidden there, and timeZone keeps whatever it held, "3" by default.
							if(! IfYichang.equals("1")){
								CheckBox noYichangBox = (CheckBox)popupWindowSearch.mView.findViewById(R.id.chkNoyichang);
								CheckBox yichangBox = (CheckBox)popupWindowSearch.mView.findViewById(R.id.chkYichang);
								searchOpt.yichang0 = noYichangBox.isChecked();
								searchOpt.yichang1 = yichangBox.isChecked();
								// Unchecking both boxes is treated as checking both, which later
								// means no IfYichang filter is sent.
								if(searchOpt.yichang0 == false && searchOpt.yichang1 == false){
									searchOpt.yichang0 = searchOpt.yichang1 =true;
								}
								// Maps the chosen text to the request code, e.g. "一月" gives "2".
								// Empty or any other text gives "0".
								if(jiliangshijian.getText().toString().equals("一周")){
									searchOpt.timeZone = "1";
								}else if (jiliangshijian.getText().toString().equals("一月")) {
									searchOpt.timeZone = "2";
								}else {
									searchOpt.timeZone = "0";
								}
								
							}
							
							popupWindowSearch.dismiss();
							
							// A new query must start from the first page, otherwise the old
							// currentPage would be requested.
							currentPage = 1;
							infoSearch();
						}
					});
					
					// Returning true consumes every touch, so the field is never edited directly.
					// On finger-up a picker dialog opens with the getYzYy options, and the chosen
					// entry is written back into the field.
					jiliangshijian.setOnTouchListener(new View.OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if(event.getAction() == MotionEvent.ACTION_UP){
								final String[] listString = new XzListUtils().getYzYy();
						    	popListDialog(listString,new BaseActivity.OnDialogClickListener(){
			    					@Override
			    					public void onClick(int position) {
			    						jiliangshijian.setText(listString[position]);
			    					}
			    				});
							}
							
							return true;
						}
					});
					
					// The anomaly filter row is hidden in anomaly mode. Otherwise both boxes start
					// checked, meaning no filter.
					if(IfYichang.equals("1")){
						((LinearLayout)popupWindowSearch.mView.findViewById(R.id.layYichang)).setVisibility(View.GONE);
					}else{
						CheckBox noYichangBox = (CheckBox)popupWindowSearch.mView.findViewById(R.id.chkNoyichang);
						noYichangBox.setChecked(true);
						CheckBox yichangBox = (CheckBox)popupWindowSearch.mView.findViewById(R.id.chkYichang);
						yichangBox.setChecked(true);
					}
				}
				popupWindowSearch.Show();
				
				
			}
		});
		
	}
	

	MyPopupWindow popupWindowSearch;  // 查询窗口
	/**
	 * Survives between searches. Its fields are read by GetUrlandParam on every page load,
	 * including later pages.
	 */
	SearchOpt searchOpt = new SearchOpt(); // 查询条件
	/**
	 * Reference to the popup's time field, kept so the search and picker callbacks can read and
	 * set it.
	 */
	EditText jiliangshijian;
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add:	
			// The add button doubles as back in the anomaly and reminder modes. Only the plain
			// screen opens a new record.
			if (Title.equals("计量异常") || Title.equals("计量提醒")) {
				finish();
			} else {
				AddRecord();
			}		
			break;
		case R.id.btn_back:
			finish();
			break;
		}
	}
	
	@Override
	public void CreateAdapter(){
		// Anomaly mode gets the adapter that shows the Unusual field. Every other mode, reminder
		// included, uses the plain adapter.
		if(IfYichang.equals("1")){
    		listAdapter = new JiliangYiChangAdapter(this);
    	}else{
    		listAdapter = new JiliangGuanliAdapter(this);
		}
		listView.setAdapter(listAdapter);
	}
	
	@Override
	public void EditXiangqing(JSONObject json){
		// 减轻一层json
		JSONObject jsonObject;
		try {
			// Throws JSONException when "rows" is missing or empty. The user then gets a message
			// and no edit screen opens.
			jsonObject = json.getJSONArray("rows").getJSONObject(0);
		} catch (JSONException e) {
			ShowMessage("JSON 异常rows");
			return;
		}
		// The record reaches the edit screen through a static setter rather than the intent, so it
		// must be set before startActivityForResult.
		JiliangEditActivity.SetJSONObject(jsonObject);
		Intent intent = new Intent(this,JiliangEditActivity.class);
		startActivityForResult(intent, 1);
	}
	
	@Override
	public void AddRecord(){
		// Passing null clears any record left from an earlier edit, so the screen opens without
		// one. Request code 4 separates this from edits (1) and anomaly handling (3).
		JiliangEditActivity.SetJSONObject(null);
		Intent intent = new Intent(this,JiliangEditActivity.class);
		startActivityForResult(intent, 4);
	}
	
	@Override
	public void  GetUrlandParam(){
		// The map is rebuilt from scratch on every load so filters from an earlier search don't
		// linger.
		listparams.clear();
		
		if(IfYichang.equals("X")){
			listparams.put("State", "0");
			// "3" is the SearchOpt default that the popup never produces, so it means no search
			// has been run yet. In reminder mode it becomes one week ("1"); other modes send "3"
			// as is.
			if(searchOpt.timeZone == "3"){
				listparams.put("timeZone","1");
			}else{
				listparams.put("timeZone",searchOpt.timeZone);
			}
			
		}else{
			listparams.put("timeZone",searchOpt.timeZone);
		}
		
		listparams.put("Command", "CheckList");
		// currentPage is reset to 1 by a new search and otherwise advanced by the base list
		// paging.
		listparams.put("PageNo",""+currentPage);
		listparams.put("PageSize", "10");
		listparams.put("username", Constants.USER_NAME);
		listparams.put("DepartmentID", Constants.DepartmentID);
		listparams.put("HospitalNumber", Constants.HospitalNumber);
		listparams.put("RoleID", Constants.RoleID);
		
		listparams.put("DepartmentID", Constants.DepartmentID);
		listparams.put("HospitalNumber", Constants.HospitalNumber);
		listparams.put("RoleID", Constants.RoleID);
		
		listparams.put("DepartmentID", Constants.DepartmentID);
		listparams.put("HospitalNumber", Constants.HospitalNumber);
		listparams.put("RoleID", Constants.RoleID);
		
		listparams.put("SMHosCode",Constants.HosCode);
		
		if(IfYichang.equals("1")){
			listparams.put("IfYichang", "1");
		}
			
		// Text filters are sent only after the popup exists and only when non-empty. Empty strings
		// mean no filter.
		if(popupWindowSearch != null){
			if(!searchOpt.EquName.equals(""))
				listparams.put("EquName", searchOpt.EquName);
			if(!searchOpt.IBNumber.equals(""))
				listparams.put("IBNumber", searchOpt.IBNumber);
			// On the plain screen the anomaly filter is sent only when exactly one box is checked.
			// For example, only the first box gives IfYichang=0, and both boxes give no key at
			// all.
			if(!IfYichang.equals("1") && !IfYichang.equals("X")){
				
				if(searchOpt.yichang0 == true && searchOpt.yichang1 == false){
					listparams.put("IfYichang", "0");		
				}
				
				if(searchOpt.yichang0 == false && searchOpt.yichang1 == true){
					listparams.put("IfYichang", "1");		
				}
			}
		}
		
		listUrl = Constants.getAppUrl2();
	}
	
	@Override
	public void  GetUrlandParamXiangqing(Map<String,String> params,int position){
		
		params.clear();
		
		params.put("Command", "GetCheckInfoById");
		// The same row Id also goes to JiliangEditActivity, so an edit opened from this detail
		// fetch knows which record it belongs to.
		params.put("Id", listAdapter.GetAttr(position, "Id"));	
		JiliangEditActivity.SetJSONId(listAdapter.GetAttr(position, "Id"));
		
		params.put("username", Constants.USER_NAME);
		
		logMappar(params);
		// listUrl is shared with the list request, so it is set again here for the detail call.
		listUrl = Constants.getAppUrl2();
		
	}
	
	// 显示详情
	@Override
	public void ShowXiangqing(JSONObject json){
		Intent intent = new Intent(this, XiangqingActivity.class);
    	JSONObject jsonObj = new JSONObject();
    	try {
			 // Only the first row of the detail response is shown. A missing or empty array ends
			 // with a message instead.
			 jsonObj = json.getJSONArray("rows").getJSONObject(0);
		} catch (JSONException e) {
			ShowMessage("JSON 异常rows");
			return;
		}
    	
    	if(Title.equals("计量提醒")){
    		XiangqingActivity.SetBasicInfo("计量提醒详情",jsonObj);
    	}else if(Title.equals("计量异常")){
    		XiangqingActivity.SetBasicInfo("计量异常详情",jsonObj);
    	}else {
    		XiangqingActivity.SetBasicInfo("计量详情",jsonObj);
    	}
    	
    	baseStartActivity(intent);
	}
	
	
	@Override
    public void DelRecord(int position ){
    	try {
			// The Id is appended to the query string unencoded. If the row has no Id, the
			// JSONException is swallowed and no delete request is made.
			ExecuteDel( Constants.getAppUrl2() +"?Command=DeleteCheck&Id=" + listAdapter.infoList.get(position).getString("Id")
			);
		} catch (JSONException e) {
		
		}
    }
	

	
	public void Yichangchuli(int position){	
		
		// Passes the whole list row through a static setter. Request code 3 identifies the return
		// from anomaly handling.
		JiliangyichangchuliActivity.SetJson(listAdapter.infoList.get(position));
		Intent intent = new Intent(this, JiliangyichangchuliActivity.class);
    	startActivityForResult(intent, 3);
		
	}
	
	// 计量信息
	class JiliangGuanliAdapter extends MyAdapter.XiangQingAdapter{
	
		public JiliangGuanliAdapter(Context context, JSONObject jsonObj) {
			super(context, jsonObj);

		}

		public JiliangGuanliAdapter(Context context, JSONArray jsonArray) {
			super(context, jsonArray);
		}
		
		public JiliangGuanliAdapter(Context context) {
			super(context);
		}
		
        View.OnClickListener  clickListenner;
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A fresh row is inflated on every call rather than reusing convertView.
			View view = LayoutInflater.from(context).inflate(R.layout.item_list_jiliang, null);
			
			SetCurrentPosition(position, view);
			SetText(R.id.tv_equ_name, "EquName"); 
			SetText(R.id.tvXitongbianhao, "IBNumber");
			SetText(R.id.tvShebeixinghao, "Specification");
			SetText(R.id.tvShiyongkeshi, "DeptName");
			SetText(R.id.tvJianceriqi, "CheckTime");
			SetText(R.id.tvXiaciriqi, "NextTime");

			SetText(R.id.tvJielun, "Result");
			SetText(R.id.tvZhuangtai, "UnsualSolution");
			

			// One listener serves every button on every row. The row index comes from the view's
			// tag, which is why each button below gets setTag(position).
			if(clickListenner == null){
				clickListenner = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						final int index = (Integer) v.getTag();
						switch (v.getId()) {
						case R.id.btnShanchu:
							getBuilder(JiliangGuanliActivity.this).setTitle(  "提示信息" ).setMessage(  "确定删除么？" )
							.setNegativeButton("取消" ,new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							})
							.setNeutralButton(  "确定" , new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) { // 删除
									// Delete goes through GetXiangqing with the delete action,
									// after the user confirms with the neutral button.
									GetXiangqing(index,MY_ACT_DEL);
								}
							})
							.show();
							break;
						case R.id.btnBianji:
							GetXiangqing(index,MY_ACT_EDIT);
							break;
						case R.id.btnGuihuan:
							Yichangchuli(index);
							break;

						
						}
						
					}
				};
			}
			
			// If the row has no IfEdit, this stays "0" and the edit and delete buttons keep the
			// layout's visibility.
			String ifEdit = "0";
			try {
				ifEdit = listAdapter.infoList.get(position).getString("IfEdit");
			} catch (JSONException e) {
				ShowMessage("编辑属性错误");
			}
			
			ImageView btnEdit = (ImageView) view.findViewById(R.id.btnBianji);
			btnEdit.setOnClickListener(clickListenner);
			btnEdit.setTag(Integer.valueOf(position));
			
			// Edit appears only for editable rows on the plain screen.
			if(ifEdit.equals("1")){
				if(! IfYichang.equals("X") && !IfYichang.equals("1")){
					btnEdit.setVisibility(View.VISIBLE);
				}
			}	
			
			ImageView btnDelete = (ImageView) view.findViewById(R.id.btnShanchu);
			btnDelete.setOnClickListener(clickListenner);
			btnDelete.setTag(Integer.valueOf(position));
			if(ifEdit.equals("1")){
				if(! IfYichang.equals("X") && !IfYichang.equals("1")){
					// Delete also needs the user not to be flagged as Equengineer. There is no
					// else branch, so otherwise the layout's visibility stands.
					if(!Constants.Equengineer){
						btnDelete.setVisibility(View.VISIBLE);
					}
				}
			}
			
			ImageView btnReturn = (ImageView) view.findViewById(R.id.btnGuihuan);
			btnReturn.setOnClickListener(clickListenner);
			btnReturn.setTag(Integer.valueOf(position));
			// The handling button appears only in anomaly mode for rows whose UnsualSolution text
			// is empty.
			if(GetText(R.id.tvZhuangtai).equals("") && IfYichang.equals("1")){
				if(!IfYichang.equals("X")){
					btnReturn.setVisibility(View.VISIBLE);
				}
			}
			
			ImageView btnUpload = (ImageView) view.findViewById(R.id.btn_shangchuan);
			// Report upload is hidden in the anomaly and reminder modes. Otherwise it opens the
			// report screen with the row's Id.
			if (IfYichang.equals("1") || IfYichang.equals("X")) {
				btnUpload.setVisibility(View.INVISIBLE);
			}else {
				btnUpload.setVisibility(View.VISIBLE);
				btnUpload.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(JiliangGuanliActivity.this, JiLiangBaogaoActivity.class);
						intent.putExtra("Id", GetAttr(position, "Id"));
						baseStartActivity(intent);
					}
				});
			}

			
			return view;
		}
	}
	
	// 计量异常
	class JiliangYiChangAdapter extends MyAdapter.XiangQingAdapter{
		
		public JiliangYiChangAdapter(Context context, JSONObject jsonObj) {
			super(context, jsonObj);
		}

		public JiliangYiChangAdapter(Context context, JSONArray jsonArray) {
			super(context, jsonArray);
		}
		
		public JiliangYiChangAdapter(Context context) {
			super(context);
		}
		
		View.OnClickListener  clickListenner;
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// Same row logic as the plain adapter but with its own layout, and the conclusion
			// field shows Unusual instead of Result.
			View view = LayoutInflater.from(context).inflate(R.layout.item_list_jiliang_yichang, null);
			
			SetCurrentPosition(position, view);
			SetText(R.id.tv_equ_name, "EquName");
			SetText(R.id.tvXitongbianhao, "IBNumber");
			SetText(R.id.tvShebeixinghao, "Specification");
			SetText(R.id.tvShiyongkeshi, "DeptName");
			SetText(R.id.tvJianceriqi, "CheckTime");
			SetText(R.id.tvXiaciriqi, "NextTime");
			SetText(R.id.tvJielun, "Unusual");
			SetText(R.id.tvZhuangtai, "UnsualSolution");
			
			if(clickListenner == null){
				clickListenner = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final int index = (Integer) v.getTag();
						switch (v.getId()) {
						case R.id.btnShanchu:
							getBuilder(JiliangGuanliActivity.this).setTitle(  "提示信息" ).setMessage(  "确定删除么？" )
							.setNegativeButton("取消" ,new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							})
							.setNeutralButton(  "确定" , new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) { // 删除
									GetXiangqing(index,MY_ACT_DEL);
								}
							})
							.show();
							break;
						case R.id.btnBianji:
							GetXiangqing(index,MY_ACT_EDIT);
							break;
						case R.id.btnGuihuan:
							Yichangchuli(index);
							break;
						
						}
						
					}
				};
			}

			String ifEdit = "0";
			try {
				ifEdit = listAdapter.infoList.get(position).getString("IfEdit");
			} catch (JSONException e) {
				ShowMessage("编辑属性错误");
			}
			
			ImageView btnEdit = (ImageView) view.findViewById(R.id.btnBianji);
			btnEdit.setOnClickListener(clickListenner);
			btnEdit.setTag(Integer.valueOf(position));
			
			if(ifEdit.equals("1")){
				if(! IfYichang.equals("X") && !IfYichang.equals("1")){
					btnEdit.setVisibility(View.VISIBLE);
				}
			}	
			
			ImageView btnDelete = (ImageView) view.findViewById(R.id.btnShanchu);
			btnDelete.setOnClickListener(clickListenner);
			btnDelete.setTag(Integer.valueOf(position));
			
			// CreateAdapter uses this adapter only in mode "1", so in practice this condition is
			// false and delete is always GONE. Edit and upload likewise stay hidden there.
			if(ifEdit.equals("1") && ! IfYichang.equals("X") && !IfYichang.equals("1") && !Constants.Equengineer){
				btnDelete.setVisibility(View.VISIBLE);
			}else{
				btnDelete.setVisibility(View.GONE);
			}
			
			ImageView btnReturn = (ImageView) view.findViewById(R.id.btnGuihuan);
			btnReturn.setOnClickListener(clickListenner);
			btnReturn.setTag(Integer.valueOf(position));
			if(GetText(R.id.tvZhuangtai).equals("") && IfYichang.equals("1")){
				if(!IfYichang.equals("X")){
					btnReturn.setVisibility(View.VISIBLE);
				}
			}
			
			ImageView btnUpload = (ImageView) view.findViewById(R.id.btn_shangchuan);
			if (IfYichang.equals("1") || IfYichang.equals("X")) {
				btnUpload.setVisibility(View.INVISIBLE);
			}else {
				btnUpload.setVisibility(View.VISIBLE);
				btnUpload.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(JiliangGuanliActivity.this, JiLiangBaogaoActivity.class);
						intent.putExtra("Id", GetAttr(position, "Id"));
						baseStartActivity(intent);
					}
				});
			}

			
			return view;
		}
	}

	/**
	 * Defaults mean no filter: empty texts, both anomaly states included, and timeZone "3" until
	 * the popup's search button assigns "0", "1" or "2".
	 */
	class SearchOpt{
		String  IBNumber = "";
		String EquName = "";
		boolean yichang0 = true;
		boolean yichang1 = true;
		String timeZone = "3";
	}
	
}
