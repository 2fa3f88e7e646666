/*
 * Shows a paged list of records fetched from Constants.getXunjianUrl() with the XJException
 * command, narrowed by filters chosen in a search popup. SetTitle wires the query button, which
 * builds the popup on first use. The popup's query button copies its inputs into searchOpt, resets
 * currentPage to 1 and calls infoSearch, and GetUrlandParam then turns searchOpt into request
 * parameters. XunjianAdapter draws each row, and its buttons pass the row index to GetXiangqing or
 * open a report page. GetUrlandParamXiangqing stores the row's EquNo so that ShowXiangqing can
 * forward it.
 */
package com.dorvalin.heiswys.h05pmgl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.WebViewActivity;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.activity.GuanliActivity;
import com.dorvalin.heiswys.base.activity.XiangqingActivity;
import com.dorvalin.heiswys.base.adapter.MyAdapter;
import com.dorvalin.heiswys.base.view.MyPopupWindow;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XunjianYiChanglistActivity extends GuanliActivity {

	Map<String, String> xunjianchuli = new LinkedHashMap<String, String>();

	/**
	 * Holds the current filter; an empty string means no filter, because GetUrlandParam adds a
	 * parameter only when its value is non-empty.
	 */
	SearchOpt searchOpt = new SearchOpt();
	/**
	 * Built on the first query click and reused afterwards, so values typed into the popup stay
	 * between openings.
	 */
	MyPopupWindow popupWindowSearch = null;
	/**
	 * Reassigned to the adapter's infoList on every getView call, so after any row is drawn it
	 * refers to the list being shown.
	 */
	public List<JSONObject> infoList2 = new ArrayList<JSONObject>();
	/**
	 * Written by GetUrlandParamXiangqing and read by ShowXiangqing, so it holds the EquNo of the
	 * row whose detail was last requested.
	 */
	String EquNo = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		xunjianchuli.put("", "");
	}

	// 搜索信息
	class SearchOpt {
		/**
		 * All three start empty and GetUrlandParam calls length() on them, so none may be null;
		 * the query handler writes "" instead of null for the status.
		 */
		String xitongbianhao = "";
		String renwumingcheng = "";
		String zhuangtai = "";
	}

	@Override
	protected void SetTitle() {
		Title = "巡检异常";
		((Button) findViewById(R.id.btn_back)).setVisibility(View.INVISIBLE);
		((Button) findViewById(R.id.btnChaxun))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (popupWindowSearch == null) {
							popupWindowSearch = new MyPopupWindow(
									XunjianYiChanglistActivity.this,
									R.layout.popup_xunjian_yichang);
							// 设置参数
							popupWindowSearch.mView
									.findViewById(R.id.btnQingkong)// 清除按钮设置
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											((EditText) popupWindowSearch.mView
													.findViewById(R.id.tvJieshushijian))
													.setText("");
											((EditText) popupWindowSearch.mView
													.findViewById(R.id.tvKaishishijian))
													.setText("");
											// Clears both text fields and puts the spinner back on
											// the "全部" entry, which the query handler turns into
											// an empty status filter.
											BaseActivity.setSpinnerItemSelectedByValue(
													(Spinner) popupWindowSearch.mView
															.findViewById(R.id.spinXunjianzhuangtai),
													"全部");
										}
									});
							popupWindowSearch.mView
									.findViewById(R.id.btnChaxun)
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											EditText edt = (EditText) popupWindowSearch.mView
													.findViewById(R.id.tvKaishishijian);
											// The tvKaishishijian text goes into xitongbianhao
											// (sent as IBnumber) and the tvJieshushijian text into
											// renwumingcheng (sent as PollingName).
											searchOpt.xitongbianhao = edt
													.getText().toString();
											edt = (EditText) popupWindowSearch.mView
													.findViewById(R.id.tvJieshushijian);
											searchOpt.renwumingcheng = edt
													.getText().toString();
											Spinner spin = (Spinner) popupWindowSearch.mView
													.findViewById(R.id.spinXunjianzhuangtai);
											// Converts the spinner's shown label into the value
											// used by the chain below.
											searchOpt.zhuangtai = Constants.dictlist_yichangchulifangshi.Key2Value(spin
													.getSelectedItem()
													.toString());
											// Example: if Key2Value returns "10065", the chain
											// sets "转报废". A null, empty or "全部" result becomes "",
											// so no UnsualSolution parameter is sent. Any other
											// value is sent unchanged. Each replaced label differs
											// from the later codes, so at most one replacement
											// applies.
											if (searchOpt.zhuangtai != null
													&& !searchOpt.zhuangtai
															.equals("")) {

												if (searchOpt.zhuangtai
														.equals("10064")) {
													searchOpt.zhuangtai = "转维修";
												}
												if (searchOpt.zhuangtai
														.equals("10065")) {
													searchOpt.zhuangtai = "转报废";
												}
												if (searchOpt.zhuangtai
														.equals("10066")) {
													searchOpt.zhuangtai = "转不良事件";
												}
												if (searchOpt.zhuangtai
														.equals("10067")) {
													searchOpt.zhuangtai = "不处理";
												}

												if (searchOpt.zhuangtai
														.equals("全部")) {
													searchOpt.zhuangtai = "";
												}
											} else
												searchOpt.zhuangtai = "";
											// A new filter starts from the first page; without the
											// reset, infoSearch would request whatever page was
											// current before.
											popupWindowSearch.dismiss();
											currentPage = 1;
											infoSearch();
										}

									});
							// 状态
							Spinner spin = (Spinner) popupWindowSearch.mView
									.findViewById(R.id.spinXunjianzhuangtai);
							// The list includes the "全部" entry, which is the value the clear
							// button selects.
							List<String> NameArray = Constants.dictlist_yichangchulifangshi
									.GetListArrayWithAll("全部");
							ArrayAdapter<String> arr_adapter = new ArrayAdapter<String>(
									XunjianYiChanglistActivity.this,
									android.R.layout.simple_spinner_item,
									NameArray);
							arr_adapter
									.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							spin.setAdapter(arr_adapter);
						}
						// Runs on every click, whether the popup was just built or reused.
						popupWindowSearch.Show();
					}

				});

		// The btn_add slot is reused as a back button, because btn_back is hidden above.
		Button btnback = (Button) findViewById(R.id.btn_add);
		btnback.setBackgroundResource(R.drawable.ic_back);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void CreateAdapter() {
		listAdapter = new XunjianAdapter(XunjianYiChanglistActivity.this);
		listView.setAdapter(listAdapter);
	}

	// ---------------------------重写父类方法------------------------------------------
	@Override
	public void AddRecord() {
		// 添加记录
		XunjianEditActivity.SetJSONObject(null);
		// Request code 4 marks an add and 1 marks an edit; the static SetJSONObject call must come
		// before the start, and null means a new record.
		Intent intent = new Intent(this, XunjianEditActivity.class);
		startActivityForResult(intent, 4);
	}

	@Override
	public void EditXiangqing(JSONObject json) {
		// 编辑记录
		XunjianEditActivity.SetJSONObject(json);
		Intent intent = new Intent(this, XunjianEditActivity.class);
		startActivityForResult(intent, 1);
	}

	@Override
	public void DelRecord(int mCurrentPosition) {
		// 删除记录
		JSONObject mCurrentObject;
		try {
			mCurrentObject = listAdapter.infoList.get(mCurrentPosition);
			// If the row has no PollingNo, getString throws and the method returns without calling
			// ExecuteDel.
			String pollingNo = mCurrentObject.getString("PollingNo"); 
			String url = Constants.getXunjianUrl() + "?Command=Delete&PollingNo=" + pollingNo;
			ExecuteDel(url);
		} catch (JSONException e) {
			return;
		}
	}
	
	@Override
	public void GetUrlandParam() {
		// Clearing first keeps a filter removed from searchOpt from carrying over into the next
		// request.
		listparams.clear();
		// 查询参数
		listparams.put("Command", "XJException");
		// Pages are fixed at 10 rows; with currentPage 3 the request sends PageNo "3".
		listparams.put("PageNo", "" + currentPage);
		listparams.put("PageSize", "10");
		listparams.put("UserName", Constants.USER_NAME);
		listparams.put("DepartmentID",Constants.DepartmentID);
		listparams.put("HospitalNumber",Constants.HospitalNumber);
		listparams.put("RoleID", Constants.RoleID);
		listparams.put("SMHosCode", Constants.HosCode);
		if (searchOpt.xitongbianhao.length() > 0)
			listparams.put("IBnumber", searchOpt.xitongbianhao);
		if (searchOpt.renwumingcheng.length() > 0)
			listparams.put("PollingName", searchOpt.renwumingcheng);
		if (searchOpt.zhuangtai.length() > 0)
			listparams.put("UnsualSolution", searchOpt.zhuangtai);
		listUrl = Constants.getXunjianUrl();
	}

	@Override
	public void GetUrlandParamXiangqing(Map<String, String> params, int mCurrentPosition) {
		params.clear();
		// 查询参数
		params.put("Command", "XJExceptionDetail");
		// The row's "id" attribute becomes the ID parameter of the XJExceptionDetail request.
		params.put("ID", listAdapter.GetAttr(mCurrentPosition, "id")
				.toString());
		listUrl = Constants.getXunjianUrl();
		// Saved here because ShowXiangqing receives only the detail JSON and not the row position.
		EquNo = listAdapter.GetAttr(mCurrentPosition, "EquNo").toString();
	}
	@Override
	public void ShowXiangqing(JSONObject json) {
		// 查看详情
		Intent intent = new Intent(this, XiangqingActivity.class);
		JSONObject mDetailObject = new JSONObject();
		// The detail screen reads its title and data from static state, so SetBasicInfo must run
		// before the activity starts.
		XiangqingActivity.SetBasicInfo("巡检异常详情", json);
		intent.putExtra("EquNo",EquNo);
		baseStartActivity(intent);
	}

	// ---------------------适配器-------------------------------------
	class XunjianAdapter extends MyAdapter.XiangQingAdapter {
		/**
		 * Created on the first getView and shared by all three buttons of every row.
		 */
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
			// A fresh row view is inflated on each call rather than reusing convertView.
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_list_xunjian_yichang, null);

			TextView Select = (TextView) XunjianYiChanglistActivity.this
					.findViewById(R.id.tv_equ_name);
			SetCurrentPosition(position, view);
			// 填充名称
			infoList2 = this.infoList;
			// Fills the row's tagged views from the JSON object at this position.
			SetViewTextWithTag(view, infoList.get(position));

			// One listener serves all rows; the row index is read from the clicked view's tag.
			if (clickListenner == null) {
				clickListenner = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The tag is the row position set on each button below, so the cast to
						// Integer relies on those setTag calls.
						int index = (Integer) v.getTag();
						switch (v.getId()) {
						case R.id.btnShanchu:
							// 点击删除
							GetXiangqing(index, MY_ACT_DEL);
							break;
						case R.id.btnBianji:
							GetXiangqing(index, MY_ACT_EDIT);
							break;
						case R.id.btnGuihuan:
							// 点击报告
							String url = Constants.URL_SERVER + "PollingNoteManage/PollingResult.aspx?" + "PollingNo="
									+ listAdapter.GetAttr(index, "PollingNo");
							Intent intent = new Intent(
							XunjianYiChanglistActivity.this,WebViewActivity.class);
							// Title and URL are passed through static state before the intent
							// starts.
							WebViewActivity.SetTitleUrl(url, "巡检报告");
							baseStartActivity(intent);
							break;
						}
					}
				};
			}
			// Tags are set on every call because the shared listener knows which row was clicked
			// only from the tag.
			Button btn = (Button) view.findViewById(R.id.btnShanchu);
			btn.setOnClickListener(clickListenner);
			btn.setTag(position);
			Button btn1 = (Button) view.findViewById(R.id.btnBianji);
			btn1.setOnClickListener(clickListenner);
			btn1.setTag(position);
			Button btn2 = (Button) view.findViewById(R.id.btnGuihuan);
			btn2.setOnClickListener(clickListenner);
			btn2.setTag(position);

			return view;
		}
	}
}
