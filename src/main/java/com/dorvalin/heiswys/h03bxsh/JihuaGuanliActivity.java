/*
 * Shows a paged list of maintenance plans by filling in the list, detail, edit and delete hooks of
 * GuanliActivity. SetTitle wires a search popup that writes its fields into searchOpt, resets to
 * page 1 and reloads. GetUrlandParam then turns searchOpt into request parameters. Detail and edit
 * results reach PMXiangqingActivity and PMZhidingActivity through their static fields, which are
 * set before each activity starts. The inner adapter draws each row and shows edit and delete
 * buttons according to the row's IfEdit flag.
 */
package com.dorvalin.heiswys.h03bxsh;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.GuanliActivity;
import com.dorvalin.heiswys.base.adapter.MyAdapter;
import com.dorvalin.heiswys.base.view.MyPopupWindow;
import com.dorvalin.heiswys.h01sbcx.ZhankeShenqingActivity;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JihuaGuanliActivity extends GuanliActivity 
{
	/**
	 * Search filter from the popup; an empty string means the filter is not sent, and the fields
	 * start as "" so the equals checks in GetUrlandParam never see null.
	 */
	SearchOpt searchOpt=new SearchOpt();
	/**
	 * Created on the first query press and then reused, so entered values stay between openings.
	 */
	private MyPopupWindow popupWindowSearch=null;
	@Override
	protected void SetTitle() {
		Title="保养管理";
		Button btnAdd = (Button) findViewById(R.id.btn_add);
		
		// btn_add is reused as a back button that closes the screen.
		btnAdd.setBackgroundResource(R.drawable.ic_back);
		btnAdd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});	
		Button btnChaxun = (Button)findViewById(R.id.btnChaxun);
		btnChaxun.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Built lazily so the popup's listeners are attached only once.
				if (null==popupWindowSearch)
				{
					popupWindowSearch=new MyPopupWindow(JihuaGuanliActivity.this, R.layout.popup_cx_jihuaguanli);
					popupWindowSearch.mView.findViewById(R.id.btnQingkong).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							((EditText)popupWindowSearch.mView.findViewById(R.id.tvJihuamingcheng)).setText("");	
							((EditText)popupWindowSearch.mView.findViewById(R.id.tvIbnumber)).setText("");	
							// Checking both boxes is what the query handler reads as no status
							// filter.
							CheckBox c1=(CheckBox)popupWindowSearch.mView.findViewById(R.id.chkNoyichang);
							CheckBox c2=(CheckBox)popupWindowSearch.mView.findViewById(R.id.chkYichang);
							c1.setChecked(true);
							c2.setChecked(true);
						}
					});		
					popupWindowSearch.mView.findViewById(R.id.btnChaxun).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							EditText ed=(EditText)popupWindowSearch.mView.findViewById(R.id.tvJihuamingcheng);
							searchOpt.title=ed.getText().toString();	
							EditText ed1=(EditText)popupWindowSearch.mView.findViewById(R.id.tvIbnumber);
							searchOpt.ibnmuber=ed1.getText().toString();	
							CheckBox c1=(CheckBox)popupWindowSearch.mView.findViewById(R.id.chkNoyichang);
							CheckBox c2=(CheckBox)popupWindowSearch.mView.findViewById(R.id.chkYichang);
							// Both checked or both unchecked gives "" and no status parameter;
							// only chkNoyichang gives "0"; only chkYichang gives "1". Example: c1
							// checked, c2 unchecked, so status is "0".
							if (c1.isChecked()==c2.isChecked())
							{
								searchOpt.status="";
							}
							else
							{
								if (c1.isChecked())
								{
									searchOpt.status="0";
								}
								if (c2.isChecked())
								{
									searchOpt.status="1";
								}
							}
							
							popupWindowSearch.dismiss();
							// A new filter always starts from page 1.
							currentPage=1;
							infoSearch();
						}
					});	
				}
				popupWindowSearch.Show();
			}
		});
		
	}

	@Override
	public void CreateAdapter() {
		listAdapter =new JihuaGuanliAdapter(this);
		listView.setAdapter(listAdapter);
	}

	@Override
	public void AddRecord() {
		// Clears the forms' static state so the new plan starts blank; request code 4 marks an
		// add, while edit uses 1.
		PMZhidingActivity.SetJson(null,-1,"");
		ZhankeShenqingActivity.SetJson(null);		
		Intent intent= new Intent(this,PMZhidingActivity.class);
		startActivityForResult(intent,4);
	}

	@Override
	public void GetUrlandParam() {
		// Cleared each time so a filter removed since the last request is not sent again. PageNo
		// follows currentPage and PageSize is fixed at 10.
		listparams.clear();
		listparams.put("Command", "MaintenancePlansList");
		listparams.put("PageNo", currentPage + "");
		listparams.put("PageSize", "10");
		listparams.put("username",Constants.USER_NAME);
		listparams.put("DepartmentID",Constants.DepartmentID);
		listparams.put("HospitalNumber", Constants.HospitalNumber);
		listparams.put("RoleID",Constants.RoleID);
		listparams.put("SMHosCode",Constants.HosCode);
		if (!searchOpt.title.equals(""))
		{
			listparams.put("title", searchOpt.title);
		}
		if (!searchOpt.status.equals(""))
		{
			listparams.put("status", searchOpt.status);
		}
		if (!searchOpt.ibnmuber.equals(""))
		{
			listparams.put("Ibnumber", searchOpt.ibnmuber);
		}
		listUrl=Constants.getAppUrl2();
	}

	@Override
	public void GetUrlandParamXiangqing(Map<String, String> params, int position) {
		// The detail request needs only the row's PMID and the user name, sent to the same app URL
		// as the list.
		params.clear();
		params.put("Command", "GetPlans");
		params.put("PMID", listAdapter.GetAttr(position, "PMID"));
		params.put("username",Constants.USER_NAME);
		listUrl=Constants.getAppUrl2();		
	}

	@Override
	public void ShowXiangqing(JSONObject json) {
		Intent intent= new Intent(this,PMXiangqingActivity.class);
		// Set before the activity starts, because the detail screen reads the plan from this
		// static field.
		PMXiangqingActivity.jsonObj = json;
		baseStartActivity(intent);
		
	}
	class SearchOpt
	{
		String title="";
		String status="";
		String ibnmuber="";
	}
	@Override
	public void EditXiangqing(JSONObject json) {
		// PMCode is taken from the row at curPosition, so curPosition must point at the row whose
		// JSON is passed.
		PMZhidingActivity.SetJson(json,-1,"");
		PMZhidingActivity.PMCode=listAdapter.GetAttr(curPosition, "PMCode");
		Intent intent= new Intent(this,PMZhidingActivity.class);
		startActivityForResult(intent,1);		
	}
	
	
	@Override
	public void DelRecord(int position) {
		// The command and id travel in the URL query string instead of a parameter map.
		try {
			// If the row has no integer PMID, the JSONException is swallowed and no delete request
			// is sent. (The key was read as "pmid", which the rows do not carry: they hold "PMID",
			// as GetUrlandParamXiangqing reads it; mended.)
			ExecuteDel(Constants.getAppUrl2()+"?Command=DelMaintenancePlans&pmid="+ listAdapter.infoList.get(position).getInt("PMID"));
		} catch (JSONException e) {
		}
	}
	class JihuaGuanliAdapter extends MyAdapter.XiangQingAdapter {
		public JihuaGuanliAdapter(Context ctext) {
			super(ctext);
		}

		public JihuaGuanliAdapter(Context ctext, JSONObject jsonObj) {
			super(ctext, jsonObj);
		}

		public JihuaGuanliAdapter(Context ctext, JSONArray jsonArray) {
			super(ctext, jsonArray);
		}
		View.OnClickListener clickListenner;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// A new row is inflated on every call, so convertView is never used.
			View view =LayoutInflater.from(context).inflate(R.layout.item_list_jihuaguanli, null);

			// Runs before the SetText calls, which take only a view id and a JSON key.
			SetCurrentPosition(position,view);
			
			SetText(R.id.tvJihuabianhao,"PMCode");
			SetText(R.id.tvJihuamingcheng,"PMTitle");
			SetText(R.id.tvBaoyangkeshi,"DeptName");
			SetText(R.id.tvJihuazhouqi,"Cycle");
			SetText(R.id.tvZhuangtai,"PMStatus");
			SetText(R.id.tvJihualeixing,"PlanType");
			//显示编辑,删除按钮
			
			if (null==clickListenner)
			{
				// One listener serves every row's buttons; the row comes from the button's tag.
				clickListenner=new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The tag holds the position set in getView.
						int index=(Integer)v.getTag();
						
						switch (v.getId()) {
						case R.id.btnShanchu:
							

							getBuilder(JihuaGuanliActivity.this)
							.setTitle("提示信息")
							.setMessage("确定删除么？")
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,int which) 
										{
											dialog.dismiss();
										}
									})
							.setNeutralButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,int which) {
											// Deletion goes through GetXiangqing with MY_ACT_DEL after
											// confirmation, while editing below uses MY_ACT_EDIT.
											GetXiangqing(index, MY_ACT_DEL);
										}
									}).show();							
		
							break;
						case R.id.btnBianji:
							GetXiangqing(index, MY_ACT_EDIT);
							break;

						default:
							break;
						}
						
					}
				};
			}
			
			// With "0" as the default, a missing IfEdit leaves both buttons at their layout
			// visibility after the error message.
			String ifEdit="0";
			try {
				ifEdit = listAdapter.infoList.get(position).getString("IfEdit");
			} catch (JSONException e) {
				ShowMessage("编辑属性错误");
				
			}
			
			Button btn=(Button)view.findViewById(R.id.btnBianji);
			btn.setOnClickListener(clickListenner);
			btn.setTag(position);
			// Visibility is only ever raised here, never lowered, which works because each row
			// view is new.
			if (ifEdit.equals("1"))
			{
				btn.setVisibility(View.VISIBLE);
			}
			
			Button btn1=(Button)view.findViewById(R.id.btnShanchu);
			// Delete also needs Constants.Equengineer to be false, so that flag can hide delete
			// while still allowing edit.
			if (ifEdit.equals("1") && !Constants.Equengineer)
			{
				btn1.setVisibility(View.VISIBLE);
			}
			btn1.setOnClickListener(clickListenner);
			btn1.setTag(position);
			
			return view;
		}
	}
	@Override
	public void XiangguanOper(int position) {
		
	}
}
