/*
 * An Android list screen for inspection records that overrides the XutilsGuanliActivity hooks to
 * supply request parameters, a row adapter and navigation. A search popup, built on first use,
 * copies its fields into searchOpt, resets currentPage to 1 and calls infoSearch; GetUrlandParam
 * then turns searchOpt into request fields. Row buttons send edit and delete through GetXiangqing
 * with MY_ACT_EDIT or MY_ACT_DEL, and the report button opens WebActivity with a URL built from
 * PollingNo. Adding and editing both pass data to XunjianEditActivity through its static
 * SetJSONObject before the activity starts.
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
import android.widget.Spinner;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.WebActivity;
import com.dorvalin.heiswys.base.BaseXutilsParams;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.XiangqingActivity;
import com.dorvalin.heiswys.base.activity.XutilsGuanliActivity;
import com.dorvalin.heiswys.base.adapter.MyAdapter;
import com.dorvalin.heiswys.base.util.DialogUtil;
import com.dorvalin.heiswys.base.util.YearTimePickDialogUtil;
import com.dorvalin.heiswys.base.view.MyPopupWindow;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XunjianGuanliActivity extends XutilsGuanliActivity {

	@Override
	protected void SetTitle() {
		Title = "巡检管理";
		
		((Button) findViewById(R.id.btnChaxun)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The popup is built only on the first click and reused after that, so field text
				// and the spinner selection stay as they were between opens.
				if (popupWindowSearch == null) {
					popupWindowSearch = new MyPopupWindow(XunjianGuanliActivity.this, R.layout.popup_cx_xunjian);
					
					popupWindowSearch.mView.findViewById(R.id.ll_xunjiandanhao).setVisibility(View.GONE);
					popupWindowSearch.mView.findViewById(R.id.ll_renwumingcheng).setVisibility(View.GONE);
					
					popupWindowSearch.mView.findViewById(R.id.btnQingkong).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							((EditText) popupWindowSearch.mView.findViewById(R.id.tvJieshushijian)).setText("");
							((EditText) popupWindowSearch.mView.findViewById(R.id.tvKaishishijian)).setText("");
							((EditText) popupWindowSearch.mView.findViewById(R.id.tv_ibnumber)).setText("");
							
							// Clearing resets the widgets only; searchOpt keeps its old filters
							// until the query button is pressed. "全部" matches the extra entry
							// added by GetListArrayWithAll.
							setSpinnerItemSelectedByValue(((Spinner) popupWindowSearch.mView.findViewById(R.id.spinXunjianzhuangtai)),"全部");
						}
					});
					popupWindowSearch.mView.findViewById(R.id.btnChaxun).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							EditText edt = ((EditText) popupWindowSearch.mView.findViewById(R.id.tvKaishishijian));
							searchOpt.time1 = edt.getText().toString();
							
							edt = ((EditText) popupWindowSearch.mView.findViewById(R.id.tvJieshushijian));
							searchOpt.time2 = edt.getText().toString();
							
							edt = ((EditText) popupWindowSearch.mView.findViewById(R.id.tv_ibnumber));
							searchOpt.IBnumber = edt.getText().toString();
							
							Spinner s = ((Spinner) popupWindowSearch.mView.findViewById(R.id.spinXunjianzhuangtai));
							// Key2Value turns the shown label into the status code. A null result
							// and the literal "全部" both become "", and GetUrlandParam then sends
							// an empty PollingStatusCode.
							searchOpt.zhuangtai = Constants.dictlist_Xunjianzhuangtai.Key2Value(s.getSelectedItem().toString());
							if (searchOpt.zhuangtai == null) {
								searchOpt.zhuangtai = "";
							}
							
							if (searchOpt.zhuangtai.equals("全部")) {
							    searchOpt.zhuangtai = "";
							}
							
							
							popupWindowSearch.dismiss();
							// Going back to page 1 keeps a new filter from querying a page number
							// left over from earlier paging.
							currentPage = 1;
							infoSearch();
						}
					});
					
					EditText tvKaishishijian = (EditText) popupWindowSearch.mView.findViewById(R.id.tvKaishishijian);
					tvKaishishijian.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// The picker opens only on ACTION_UP. Returning true consumes every
							// touch event, so the EditText gets none of its default touch
							// handling.
							if (event.getAction() == MotionEvent.ACTION_UP) {
								//得到日期时间
								YearTimePickDialogUtil dateTimePicKDialog = new YearTimePickDialogUtil(XunjianGuanliActivity.this, tvKaishishijian.getText().toString());
								// The picker is seeded with the field's current text and is handed
								// the field to write into.
								dateTimePicKDialog.dateTimePicKDialog(tvKaishishijian);
				             }
							return true;
						}
					});
					
					EditText tvJieshushijian = (EditText) popupWindowSearch.mView.findViewById(R.id.tvJieshushijian);
					tvJieshushijian.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_UP) {
								//得到日期时间
								YearTimePickDialogUtil dateTimePicKDialog = new YearTimePickDialogUtil(XunjianGuanliActivity.this, tvJieshushijian.getText().toString());
								dateTimePicKDialog.dateTimePicKDialog(tvJieshushijian);
				             }
							return true;
						}
					});
					
					Spinner spinXunjianzhuangtai = (Spinner) popupWindowSearch.mView.findViewById(R.id.spinXunjianzhuangtai);
					// The spinner items are the status dictionary labels plus a leading "全部"
					// entry.
					ArrayAdapter<String> arr_adapter= new ArrayAdapter<String>(XunjianGuanliActivity.this, android.R.layout.simple_spinner_item, Constants.dictlist_Xunjianzhuangtai.GetListArrayWithAll("全部"));
					arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinXunjianzhuangtai.setAdapter(arr_adapter);
					
				}
				popupWindowSearch.Show();
			}
		});
		// The btn_add button is reused here as a back button that closes this screen.
		Button btnback = (Button) findViewById(R.id.btn_add);
		btnback.setBackgroundResource(R.drawable.ic_back);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
	
	@Override
	public void CreateAdapter() {
		listAdapter = new XunjianAdapter(this);
		listView.setAdapter(listAdapter);
	}
	
	@Override
	public void AddRecord() {
		// SetJSONObject is static, so it must be called before the activity starts; passing null
		// clears any record left from an earlier edit.
		XunjianEditActivity.SetJSONObject(null);
		Intent intent = new Intent(this, XunjianEditActivity.class);
		startActivityForResult(intent, 4);
	}
	
	@Override
	public void EditXiangqing(JSONObject json) {
		XunjianEditActivity.SetJSONObject(json);
		Intent intent = new Intent(this, XunjianEditActivity.class);
		startActivityForResult(intent, 1);
	}
	
	@Override
	public void 
	DelRecord(int position) {
		try {
			// If the row has no PollingNo, the JSONException is swallowed and no delete request is
			// sent.
			ExecuteDel(Constants.getXunjianUrl() + "?Command=Delete&PollingNo=" + listAdapter.infoList.get(position).getString("PollingNo"));
		} catch (JSONException e) {
		}
	}
	
	@Override
	public void GetUrlandParam() {
		xutilsParams = null;
		xutilsParams = new BaseXutilsParams(Constants.getXunjianUrl(), this);
		xutilsParams.putData("Command", "GetList");
		// For example, currentPage 3 sends PageNo "3" with PageSize "10".
		xutilsParams.putData("PageNo", "" + currentPage);
		xutilsParams.putData("PageSize", "10");
		xutilsParams.putData("IBnumber", searchOpt.IBnumber);
		
		// The time range is sent only when both ends are filled. If only time1 is set, neither
		// time is sent.
		if (searchOpt.time1.length() > 0 && searchOpt.time2.length() > 0) {
			xutilsParams.putData("StartPollingTime", searchOpt.time1);
			xutilsParams.putData("EndPollingTime", searchOpt.time2);
		}
		xutilsParams.putData("PollingStatusCode", searchOpt.zhuangtai);
	}
	
	@Override
	public void GetUrlandParamXiangqing(int position) {
		xutilsParams = null;
		xutilsParams = new BaseXutilsParams(Constants.getXunjianUrl(), this);
		xutilsParams.putData("Command", "XJDetail");
		// The row's PollingNo is the only key the detail request needs.
		xutilsParams.putData("PollingNo", listAdapter.GetAttr(position, "PollingNo"));
	}
	
	@Override
	public void ShowXiangqing(JSONObject json) {
		Intent intent = new Intent(this, XiangqingActivity.class);
		JSONObject jsonBaseInfo = new JSONObject();
		
		// The title and detail JSON are stored statically before the start, because nothing is put
		// in the intent.
		XiangqingActivity.SetBasicInfo("巡检任务详情", json);
		
		baseStartActivity(intent);
	}
	
	class XunjianAdapter extends MyAdapter.XiangQingAdapter {
		View.OnClickListener clickListenner;
		
		public XunjianAdapter(Context ctext) {
			super(ctext);
		}
		public XunjianAdapter(Context ctext, JSONObject jsonObj) {
			super(ctext, jsonObj);
		}
		public XunjianAdapter(Context ctext, JSONArray jsonArray) {
			super(ctext, jsonArray);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, so each row starts from the layout's default
			// button visibility.
			View view = LayoutInflater.from(context).inflate(R.layout.item_list_xunjian, null);
			TextView view1= (TextView) findViewById(R.id.tv_equ_name);
			
			SetCurrentPosition(position, view);
			SetViewTextWithTag(view, infoList.get(position));
			
			// One listener is shared by all rows and created lazily. It reads the row index from
			// the Integer tag set on each button below, so every wired button must carry that tag.
			if (clickListenner == null) {
				clickListenner = new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						int index = (Integer) v.getTag();
						switch(v.getId()) {
						case R.id.btnShanchu:
							showDelDialog(index);
							break;
						case R.id.btnBianji:
						    GetXiangqing(index, MY_ACT_EDIT);
							break;
						case R.id.btnGuihuan:
							
							String  url = Constants.URL_SERVER + "/PollingNoteManage/PollingResult.aspx?PollingNo="
									+ listAdapter.GetAttr(index, "PollingNo") + "&UserName=" + Constants.USER_NAME;
							
							Intent intent = new Intent(XunjianGuanliActivity.this, WebActivity.class);

							// A status name of "已巡检" switches to the model-look page. Otherwise
							// the result page is used, and the title is the same either way.
							if (GetAttr(index, "PollingStatusName").equals("已巡检")) {
								url = Constants.URL_SERVER + "/PollingNoteManage/PollingModelLook.aspx?PollingNo="
										+ listAdapter.GetAttr(index, "PollingNo") + "&UserName=" + Constants.USER_NAME;
								String tt = "巡检报告";
								WebActivity.SetTitleUrl(url, tt);
							} else {
								String tt = "巡检报告";
								WebActivity.SetTitleUrl(url, tt);
							}
							
							Log.v("url" , url);
							baseStartActivity(intent);
							break;
						}
					}
				};
			}
			// ifEdit stays "0" when the field is missing, after the error message is shown. The
			// edit and delete buttons are only ever set visible, never hidden.
			String ifEdit = "0";
			try {
				ifEdit = listAdapter.infoList.get(position).getString("IfEdit");
				
				
			} catch (JSONException e) {
				ShowMessage("编辑属性错误");
			}

			Button btn = (Button) view.findViewById(R.id.btnBianji);
			
				btn.setOnClickListener(clickListenner);
				btn.setTag(position);
				if (ifEdit.equals("1")) {
					btn.setVisibility(View.VISIBLE);
				}
			
			Button btn1 = (Button) view.findViewById(R.id.btnShanchu);
				btn1.setOnClickListener(clickListenner);
				btn1.setTag(position);
				// Delete also needs Constants.Equengineer to be false, so edit can show without
				// delete.
				if (ifEdit.equals("1") && !Constants.Equengineer) {
					btn1.setVisibility(View.VISIBLE);
				}
			

			// The report button is wired on every row whatever IfEdit says.
			Button btn2 = (Button) view.findViewById(R.id.btnGuihuan);
			btn2.setOnClickListener(clickListenner);
			btn2.setTag(position);
			return view;
		}
		/**
		 * Asks for confirmation before deleting; the second button's listener is empty.
		 */
		public void showDelDialog(int index) {
			//创建系统自带的对话框
			DialogUtil dialogUtil = new DialogUtil(XunjianGuanliActivity.this , 0 , "" ,"确定要删除么？","删除","取消", new DialogUtil.PositiveButtonClickListener() {

				@Override
				public void buttonListener() {
			 		// Confirming the delete goes through GetXiangqing with MY_ACT_DEL rather than
			 		// calling DelRecord directly.
			 		GetXiangqing(index, MY_ACT_DEL);
				}
			}, 
				new DialogUtil.NeutralButtonClickListener() {

					@Override
					public void buttonListener1() {
					}
				}
			);
			dialogUtil.syatemDialogShow();	
			}
	}
	/**
	 * Holds the current search filters, where an empty string means no filter. The fields start as
	 * "" so the first load is unfiltered, and GetUrlandParam can call length() on them.
	 */
	class SearchOpt {
		String time1 = "";
		String time2 = "";
		String zhuangtai = "";
		String IBnumber = "";
	}
	
	SearchOpt searchOpt = new SearchOpt();
	/**
	 * Stays null until the query button is first clicked.
	 */
	MyPopupWindow popupWindowSearch = null;

}
