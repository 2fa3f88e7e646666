/*
 * Lists polling records fetched from the server through the GuanliActivity base, where each row
 * offers actions that depend on its status. A lazily built search popup fills SearchOpt, and
 * GetUrlandParam turns those filters into the request parameters for the next page load. Detail,
 * edit and report screens get their data through static setters on the target activity, so each
 * setter must run before the launch. A record's travel date is read with one xUtils GET request,
 * shown for editing in a centered popup and written back with a second GET request.
 */
package com.dorvalin.heiswys.h05pmgl;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.WebActivity;
import com.dorvalin.heiswys.base.BaseXutilsParams;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.activity.GuanliActivity;
import com.dorvalin.heiswys.base.adapter.MyAdapter;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.base.util.ToastUtil;
import com.dorvalin.heiswys.base.view.CenterPopupwindos;
import com.dorvalin.heiswys.base.view.MyPopupWindow;
import com.jalsatec.activity.CaptureActivity;
import com.jalsatec.activity.CaptureXjlbActivity;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class XunjianGuanliSMActivity extends GuanliActivity{
	
	/**
	 * PollingNo of the row whose detail was last requested; GetUrlandParamXiangqing sets it and
	 * ShowXiangqing hands it to XjSmXiangQingActivity.
	 */
	String xunjiandanhao;
	/**
	 * Department field inside the search popup, assigned only when that popup is first built.
	 */
	EditText tvSuoshukeshi;
	@Override
	public void onSelectKeshi(String ParentID,String deptname) {
		tvSuoshukeshi.setText(deptname);
	}
	/**
	 * Filters from the last search submit; every field starts empty, so the first load is
	 * unfiltered.
	 */
	SearchOpt searchOpt=new SearchOpt();
	/**
	 * Built on the first tap of the search button and then reused, so entered values persist
	 * between openings.
	 */
	MyPopupWindow popupWindowSearch=null;

	@Override
	protected void SetTitle() {
		//显示的图内容设置
		Title="巡检实施";
		// The back-button slot is reused as a scan button that opens the list scanner with id
		// "xjlbsm".
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setBackgroundResource(R.drawable.shebei_saoma);
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(XunjianGuanliSMActivity.this,
						CaptureXjlbActivity.class);
				intent.putExtra("id", "xjlbsm");
				baseStartActivity(intent);
			}
		});
		
		((Button)findViewById(R.id.btnChaxun)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Building the popup and its listeners only once keeps repeated taps from stacking
				// duplicate handlers.
				if(popupWindowSearch==null)
				{
					popupWindowSearch=new MyPopupWindow(XunjianGuanliSMActivity.this, R.layout.popup_cx_xunjian_ss);
					popupWindowSearch.mView.findViewById(R.id.layoutCurkeshi).setVisibility(View.GONE);
					popupWindowSearch.mView.findViewById(R.id.ll_xunjiandanhao).setVisibility(View.VISIBLE);
					popupWindowSearch.mView.findViewById(R.id.ll_renwumingcheng).setVisibility(View.VISIBLE);
					tvSuoshukeshi = (EditText) popupWindowSearch.mView.findViewById(R.id.tvSuoshukeshi);
					popupWindowSearch.mView.findViewById(R.id.btnQingkong).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							//清空
							((EditText)popupWindowSearch.mView.findViewById(R.id.tvJieshushijian)).setText("");
							((EditText)popupWindowSearch.mView.findViewById(R.id.tvKaishishijian)).setText("");
							((EditText)popupWindowSearch.mView.findViewById(R.id.tvJieshushijian)).setText("");
							((EditText)popupWindowSearch.mView.findViewById(R.id.tv_renwumingcheng)).setText("");
							((EditText)popupWindowSearch.mView.findViewById(R.id.tv_xunjiandanhao)).setText("");
							((EditText)popupWindowSearch.mView.findViewById(R.id.tv_ibnumber)).setText("");
							tvSuoshukeshi.setText("");
							// Returns the status spinner to its all-option, which the search
							// handler converts to an empty filter.
							BaseActivity.setSpinnerItemSelectedByValue((Spinner)popupWindowSearch.mView.findViewById(R.id.spinXunjianzhuangtai), "全部");
						}
					});

					// Copies every popup field into searchOpt, closes the popup and reloads from
					// page one.
					popupWindowSearch.mView.findViewById(R.id.btnChaxun).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							EditText edt = (EditText)popupWindowSearch.mView.findViewById(R.id.tvKaishishijian);
							searchOpt.time1 = edt.getText().toString();
							edt = (EditText)popupWindowSearch.mView.findViewById(R.id.tvJieshushijian);
							searchOpt.time2 = edt.getText().toString();
							edt = (EditText)popupWindowSearch.mView.findViewById(R.id.tv_ibnumber);
							searchOpt.IBnumber = edt.getText().toString();
							edt = (EditText)popupWindowSearch.mView.findViewById(R.id.tv_xunjiandanhao);
							searchOpt.PollingNo = edt.getText().toString();
							edt = (EditText)popupWindowSearch.mView.findViewById(R.id.tv_renwumingcheng);
							searchOpt.PollingName = edt.getText().toString();
							Spinner spn=(Spinner)popupWindowSearch.mView.findViewById(R.id.spinXunjianzhuangtai);
							// Key2Value maps the displayed status label to its code. A null result
							// or the "全部" label becomes "", so GetUrlandParam leaves
							// PollingStatusCode out of the request.
							searchOpt.zhuangtai=Constants.dictlist_Xunjianzhuangtai.Key2Value(spn.getSelectedItem().toString());
							searchOpt.tvSuoshukeshi=tvSuoshukeshi.getText().toString();
							if(searchOpt.zhuangtai==null)
								searchOpt.zhuangtai="";
							if(searchOpt.zhuangtai.equals("全部"))
								searchOpt.zhuangtai="";
							popupWindowSearch.dismiss();
							// New filters can change the result count, so paging restarts at page
							// 1 before the reload.
							currentPage = 1;
							infoSearch();
						}
					});
					
					final EditText tvKaishishijian = (EditText) popupWindowSearch.mView.findViewById(R.id.tvKaishishijian);
					// Returning true consumes every touch, so the soft keyboard never opens and
					// the date picker appears only when the finger lifts.
					tvKaishishijian.setOnTouchListener(new OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_UP) {
								ShowDatePicker(tvKaishishijian);
							}
							return true;
						}
					});
					final EditText tvJieshushijian = (EditText) popupWindowSearch.mView.findViewById(R.id.tvJieshushijian);
					tvJieshushijian.setOnTouchListener(new OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_UP) {
								ShowDatePicker(tvJieshushijian);
							}
							return true;
						}
					});
					Spinner spinXunjianzhuangtai =(Spinner)popupWindowSearch.mView.findViewById(R.id.spinXunjianzhuangtai);
					// The list includes a "全部" entry, so the spinner offers an unfiltered choice
					// alongside the dictionary statuses.
					ArrayAdapter<String> arr_adapter= new ArrayAdapter<String>(XunjianGuanliSMActivity.this, android.R.layout.simple_spinner_item, Constants.dictlist_Xunjianzhuangtai.GetListArrayWithAll("全部"));
					arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinXunjianzhuangtai.setAdapter(arr_adapter);
					
					// Opens the department picker on finger lift; the chosen name comes back
					// through onSelectKeshi.
					tvSuoshukeshi.setOnTouchListener(new View.OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if(event.getAction() == MotionEvent.ACTION_UP)
							{
								getKeshi();
							}
							return true;
						}
					});
					
				}
				// Runs on every tap, after the one-time setup when the popup is new.
				popupWindowSearch.Show();
			}
		});
		
		// The add-button slot is reused as a back button that closes this screen.
		Button btnback=(Button) findViewById(R.id.btn_add);
		btnback.setBackgroundResource(R.drawable.ic_back);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view){
					XunjianGuanliSMActivity.this.finish();
			}
		});
		
	}

	@Override
	public void CreateAdapter() {
		listAdapter=new XunjianAdapter(this);
		listView.setAdapter(listAdapter);
	}

	@Override
	public void AddRecord() {
		// Passing null through the static setter before launching marks a new record. Request code
		// 4 is used here and 1 for edits.
		XunjianEditActivity.SetJSONObject(null);
		Intent intent = new Intent(XunjianGuanliSMActivity.this,
				XunjianEditActivity.class);
		startActivityForResult(intent, 4);
	}

	@Override
	public void EditXiangqing(JSONObject json) {
		XunjianEditActivity.SetJSONObject(json);
		Intent intent = new Intent(XunjianGuanliSMActivity.this,
				XunjianEditActivity.class);
		startActivityForResult(intent, 1);
	}

	@Override
	public void DelRecord(int position) {
		try {
			// Deletes by the row's PollingNo. If that key is missing, the exception is swallowed
			// and no request is sent.
			String url = Constants.getXunjianUrl() + "?Command=Delete&PollingNo=" + listAdapter.infoList.get(position).getString("PollingNo");
			ExecuteDel(url);
		} catch (JSONException e) {
			
		}
	}
	

	/**
	 * Fields default to "" rather than null, so the length checks in GetUrlandParam can call
	 * length() safely.
	 */
	class SearchOpt
	{
		String time1 = "";
		String time2= "";
		String zhuangtai  = "";
		String IBnumber = "";
		String PollingName="";
		String PollingNo="";
		String tvSuoshukeshi="";
		
	}
	@Override
	public void GetUrlandParam() {
		// Cleared first so that filters from an earlier search do not remain when a field has
		// since been emptied.
		listparams.clear();
		listparams.put("Command", "GetList");

		listparams.put("PageNo", "" + currentPage);
		// Page size is fixed at 10; currentPage is advanced by the base class and reset to 1 by a
		// new search.
		listparams.put("PageSize", "10");

		listparams.put("UserName", Constants.USER_NAME);
		listparams.put("DepartmentID", Constants.DepartmentID);
		listparams.put("HospitalNumber", Constants.HospitalNumber);
		listparams.put("RoleID", Constants.RoleID);
		listparams.put("SMHosCode", Constants.HosCode);
		
		if(searchOpt.PollingName.length()>0)
			listparams.put("PollingName", searchOpt.PollingName);
		if(searchOpt.PollingNo.length()>0)
			listparams.put("PollingNo", searchOpt.PollingNo);
		if(searchOpt.IBnumber.length()>0)
			listparams.put("IBnumber", searchOpt.IBnumber);
		
		// A date range is sent only when both ends are filled. For example, a start date with an
		// empty end date sends neither parameter.
		if(searchOpt.time1.length()>0&&searchOpt.time2.length()>0)
		{
			listparams.put("StartPollingTime", searchOpt.time1);
			listparams.put("EndPollingTime", searchOpt.time2);
		}
		if(searchOpt.zhuangtai.length()>0)
			listparams.put("PollingStatusCode",searchOpt.zhuangtai);
		// Unlike the other filters, DeptName is always sent, even when it is empty.
		listparams.put("DeptName",searchOpt.tvSuoshukeshi);
		listUrl = Constants.getXunjianUrl();

	}

	@Override
	public void GetUrlandParamXiangqing(Map<String, String> params,
			int position) {
		// Builds the detail request for one row. listUrl is reassigned to the same endpoint the
		// list uses.
		params.clear();
		params.put("Command", "XJDetail");
		params.put("PollingNo", listAdapter.GetAttr(position,"PollingNo"));
		params.put("UserName", Constants.USER_NAME);
		// Saved for ShowXiangqing, which receives only the detail JSON.
		xunjiandanhao=listAdapter.GetAttr(position,"PollingNo");
		listUrl=Constants.getXunjianUrl();
		
	}

	@Override
	public void ShowXiangqing(JSONObject json) {
		Intent intent = new Intent(XunjianGuanliSMActivity.this,
				XjSmXiangQingActivity.class);
			// The static setter must run before the activity starts. If any of the three keys is
			// missing, the extras after it are skipped, but the screen still opens.
			XjSmXiangQingActivity.setXunjiandanhao(xunjiandanhao);
			try {
				intent.putExtra("EquipmentType", json.getString("EquipmentType"));
				intent.putExtra("PollingNo", json.getString("PollingNo"));
				intent.putExtra("PollingStatusName", json.getString("PollingStatusName"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			baseStartActivity(intent);
	}
	
	class XunjianAdapter extends MyAdapter.XiangQingAdapter {

		public XunjianAdapter(Context ctext) {
			super(ctext);
		}

		public XunjianAdapter(Context ctext, JSONObject jsonObj) {
			super(ctext, jsonObj);
		}

		public XunjianAdapter(Context ctext, JSONArray jsonArray) {
			super(ctext, jsonArray);
		}
		android.view.View.OnClickListener clickListenner;
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = LayoutInflater.from(context);
			// convertView is ignored, so a new row is inflated on every call.
			View view = inflater.inflate(R.layout.item_list_xunjian_sm, null);
			
			TextView view1 = (TextView) findViewById(R.id.tv_equ_name);
			SetCurrentPosition(position, view);
			SetViewTextWithTag(view, infoList.get(position));
			
			//巡检实施
			ImageView xunjiansys = (ImageView)view.findViewById(R.id.xunjian_sys);
			//巡检时间
			ImageView xunjian_lvxingshijian =(ImageView) view.findViewById(R.id.xunjian_lvxingshijian);
			// Rows with status "已巡检" hide the scan and travel-date icons. Other rows show them and
			// bind listeners that capture the final position.
			if(GetAttr(position, "PollingStatusName").equals("已巡检")){
				xunjiansys.setVisibility(View.GONE);
				xunjian_lvxingshijian.setVisibility(View.GONE);
			}else{
				xunjiansys.setVisibility(View.VISIBLE);
				xunjian_lvxingshijian.setVisibility(View.VISIBLE);

				xunjiansys.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(XunjianGuanliSMActivity.this,
								CaptureActivity.class);
						// The same EquipmentType value goes to CaptureActivity under both "id" and
						// "EquipmentType".
						intent.putExtra("id", GetAttr(position,"EquipmentType"));
						intent.putExtra("PollingNo", GetAttr(position,"PollingNo"));
						intent.putExtra("EquipmentType", GetAttr(position,"EquipmentType"));
						intent.putExtra("ID", GetAttr(position,"ID"));
						
						baseStartActivity(intent);
					}
				});
				
				xunjian_lvxingshijian.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Fetches the current travel date first, then opens the edit popup with
						// it.
						showLvxingshijian(GetAttr(position, "PollingNo"));
					}
				});
			}
			//巡检报告
			ImageView xunjianbaogao = (ImageView)view.findViewById(R.id.xunjian_baogao);

			// The report icon appears only for "已巡检" rows. Its URL carries PollingNo and UserName
			// and is handed to WebActivity through a static setter before the launch.
			if(GetAttr(position, "PollingStatusName").equals("已巡检")){
				xunjianbaogao.setVisibility(View.VISIBLE);
				//点击跳转至预览界面
				xunjianbaogao.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						//将url地址进行处理
						String url = Constants.URL_SERVER + "/PollingNoteManage/PollingModelLook.aspx?PollingNo="
								+ GetAttr(position, "PollingNo")+"&UserName="+Constants.USER_NAME;
						Intent intent = new Intent(XunjianGuanliSMActivity.this,
								WebActivity.class);
						intent.putExtra("xunjianbaogao", "baogao");
						intent.putExtra("PollingNo", GetAttr(position,"PollingNo"));
						intent.putExtra("ifsigna", GetAttr(position, "ifsigna"));
						
						WebActivity.SetTitleUrl(url, "巡检报告");
						Log.v("url", url);
						baseStartActivity(intent);
					}
				});
			}else{ 
				xunjianbaogao.setVisibility(View.GONE);
			}
			//巡检模板
			ImageView xunjian_moban = (ImageView)view.findViewById(R.id.xunjian_moban);
			
			// INVISIBLE here keeps the icon's space in the layout, unlike the GONE used for the
			// other icons.
			if(GetAttr(position, "PollingStatusName").equals("已巡检")){
				xunjian_moban.setVisibility(View.INVISIBLE);
			}else{
				xunjian_moban.setVisibility(View.VISIBLE);
				xunjian_moban.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(XunjianGuanliSMActivity.this,
								XunJianmobanActivity.class);
						//更改设备类型
						intent.putExtra("EquimentType", mobanType(GetAttr(position, "EquipmentType")));
						intent.putExtra("PollingNo", GetAttr(position, "PollingNo"));
						baseStartActivity(intent);
					}
				});
			}
			
			return view;
		}
	}
	
	/**
	 * @param type 中文 
	 */
	public String mobanType(String type){
		// Maps the equipment label to a template code: "普通设备" gives "0", "重点设备" gives "1",
		// "急救、生命支持类设备" gives "2", and any other text gives "3". The type must not be null, because
		// equals is called on it.
		type=type.equals("普通设备")?"0":
			type.equals("重点设备")?"1":
				type.equals("急救、生命支持类设备")?"2":"3";
		return type;
	}
	/**
	 * Sends a GetTravelDate request for one PollingNo. When "error" is "ok", it opens the edit
	 * popup with result.TravelDate; otherwise it shows the server message.
	 */
	private void showLvxingshijian(final String PollingNo){
		
		showProgress();
		BaseXutilsParams baseXutilsParams = new BaseXutilsParams(
				Constants.getXunjianUrl(), this);
		
		baseXutilsParams.putData("Command", "GetTravelDate");
		baseXutilsParams.putData("PollingNo", PollingNo);
		

		x.http().get(baseXutilsParams.getParams(),
				new org.xutils.common.Callback.CommonCallback<String>() {

					@Override
					public void onSuccess(String response) {
						dismissProgress();
						LogUtils.LogV("请求成功-旅行时间", response);
						try {
							JSONObject json = new JSONObject(response);
							// org.json's getString throws when a key is missing, so a response
							// without "error" or "result" reaches the catch block, and nothing is
							// shown.
							if (json.getString("error") == null
									|| !json.getString("error").equals("ok")) {
								
								showMg(json.getString("message"));
								return;
							}

							showPopupwods(json.getJSONObject("result").getString("TravelDate"), PollingNo);
							
						} catch (Exception ex) {
							return;
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						dismissProgress();
						ShowMessage(R.string.onError);
					}

					@Override
					public void onCancelled(
							org.xutils.common.Callback.CancelledException cex) {
						dismissProgress();
					}

					@Override
					public void onFinished() {
						// xUtils calls onFinished after success, error or cancel, so the progress
						// indicator is hidden on every outcome.
						dismissProgress();
					}
				});
	}
	
	/**
	 * Kept in a field so that putTime's success callback can close the same popup.
	 */
	CenterPopupwindos centerPopupwindos;
	EditText et_lvxingshijian;
	private void showPopupwods(String time, final String PollingNo){
		// Clearing the field first makes every call build a fresh popup, so the confirm listener
		// captures the current PollingNo.
		centerPopupwindos = null;
		if (centerPopupwindos == null) {
			centerPopupwindos = new CenterPopupwindos(XunjianGuanliSMActivity.this, R.layout.popup_xj_time);
			centerPopupwindos.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// Restores full opacity (1f) to the window behind the popup when it closes.
					centerPopupwindos.backgroundAlpha(1f);
				}
			});
			et_lvxingshijian = (EditText) centerPopupwindos.mView.findViewById(R.id.et_lvxingshijian);
			et_lvxingshijian.setText(time);
			Button btnQingkong = (Button)centerPopupwindos.mView.findViewById(R.id.btnQingkong);
			Button btnChaxun = (Button)centerPopupwindos.mView.findViewById(R.id.btnChaxun);
			// In this popup, this button only closes it, without saving.
			btnQingkong.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					centerPopupwindos.dismiss();
				}
			});
			
			btnChaxun.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Submits whatever text is in the field; no format check happens on this side.
					putTime(et_lvxingshijian.getText().toString(), PollingNo);
				}
			});
			
		}else{
			et_lvxingshijian.setText(time);
		}
		centerPopupwindos.Show();
	}
	/**
	 * 提交修改旅行时间
	 * @param TravelDate
	 */
	private void putTime(String TravelDate, String PollingNo){
		// Sends AddTravelDate with the edited value. On "ok" it closes the popup and toasts the
		// server message. On any other status it shows the message and leaves the popup open so
		// the user can retry.
		showProgress();
		BaseXutilsParams baseXutilsParams = new BaseXutilsParams(
				Constants.getXunjianUrl(), this);
		
		baseXutilsParams.putData("Command", "AddTravelDate");
		baseXutilsParams.putData("PollingNo", PollingNo);
		baseXutilsParams.putData("TravelDate", TravelDate);
		
		
		x.http().get(baseXutilsParams.getParams(),
				new org.xutils.common.Callback.CommonCallback<String>() {
			
			@Override
			public void onSuccess(String response) {
						dismissProgress();
						LogUtils.LogV("提交成功-旅行时间", response);
						try {
							JSONObject json = new JSONObject(response);
							if (json.getString("error") == null
									|| !json.getString("error").equals("ok")) {
								
								showMg(json.getString("message"));
								return;
							}
							// The popup may already be closed, so it is dismissed and the toast
							// shown only if the field still holds it.
							if(centerPopupwindos!=null){
								centerPopupwindos.dismiss();
								ToastUtil.showToast(XunjianGuanliSMActivity.this, 
										json.getString("message"));
							}
						} catch (Exception ex) {
							return;
						}
					}
					
					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						dismissProgress();
						ShowMessage(R.string.onError);
					}
					
					@Override
					public void onCancelled(
							org.xutils.common.Callback.CancelledException cex) {
						dismissProgress();
					}
					
					@Override
					public void onFinished() {
						dismissProgress();
					}
				});
	}
	
}
