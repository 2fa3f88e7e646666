/*
 * Lists escalations page by page, with a search popup, edit, delete and detail navigation, by
 * overriding hooks of a list activity base class. The CG_PM extra, read in CreateAdapter, selects
 * maintenance or repair mode: it picks the title and adds ISPM=PM to the list query. Search
 * criteria live in one SearchOpt that the popup writes and GetUrlandParam reads. Confirming a
 * search or a successful delete resets currentPage to 1 and calls infoSearch. pos records the last
 * chosen row, and GetXiangqingParam uses it to request that row's details.
 */
package com.dorvalin.heiswys.h04wxgl.gongdan.esc;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.XutilsParams;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.activity.BaseXutilsListActivity;
import com.dorvalin.heiswys.base.util.DialogUtil;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.base.util.XzListUtils;
import com.dorvalin.heiswys.base.view.MyPopupWindow;
import com.dorvalin.heiswys.h04wxgl.adapter.EscListAdapter;
import com.dorvalin.heiswys.h04wxgl.gongdan.BianjiListenr;
import com.dorvalin.heiswys.h04wxgl.gongdan.RemoveListenr;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

public class EscListActivity extends BaseXutilsListActivity {
	
	/**
	 * Criteria kept across searches. Each starts empty, and GetUrlandParam sends all four on every
	 * list request.
	 */
	SearchOpt searchOpt=new SearchOpt();
	/**
	 * Created the first time Chaxun runs and reused after that, so criteria typed earlier are
	 * still there when the popup reopens.
	 */
	MyPopupWindow popupWindowSearch=null;
	/**
	 * Set from the "CG_PM" extra in CreateAdapter. SetTitle and GetUrlandParam both read it, so
	 * they see the right mode only once CreateAdapter has run.
	 */
	boolean ISPM=false; 
	@Override
	protected void SetTitle() {
		if(ISPM){
			Title="保养Escalation管理";
		}else{
			Title="维修Escalation管理";
		}
	}
	
	@Override
	public void setBackCha() {
		back = true;
		chaxun = true;
	}
	/**
	 * These two are fields rather than locals because XuanzeResult writes the picked value into
	 * them later.
	 */
	EditText danjuzhuangtai,paigongleixing;
	@Override
	public void Chaxun() {
		super.Chaxun();
		// Views and listeners are wired only once, the first time the popup is needed.
		if(popupWindowSearch==null){
			popupWindowSearch=new MyPopupWindow(EscListActivity.this, R.layout.popup_esc_list);
			final EditText shenqingdanhao=(EditText) popupWindowSearch.mView.findViewById(R.id.shenqingdanhao);
			final EditText paigongdanhao=(EditText) popupWindowSearch.mView.findViewById(R.id.paigongdanhao);
			danjuzhuangtai=(EditText) popupWindowSearch.mView.findViewById(R.id.danjuzhuangtai);
			paigongleixing=(EditText) popupWindowSearch.mView.findViewById(R.id.paigongleixing);
			popupWindowSearch.mView.findViewById(R.id.btnQingkong).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Clearing resets both the stored criteria and the visible text, but it does
					// not start a new search.
					searchOpt.shenqingdanhao="";
					searchOpt.paigongdanhao="";
					searchOpt.danjuzhuangtai="";
					searchOpt.paigongleixing="";
					shenqingdanhao.setText("");
					paigongdanhao.setText("");
					danjuzhuangtai.setText("");
					paigongleixing.setText("");
				}
			});
			popupWindowSearch.mView.findViewById(R.id.btnChaxun).setOnClickListener(
					new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Criteria are copied from the inputs only here, so text that is typed and
					// then abandoned without searching is never sent.
					searchOpt.shenqingdanhao=shenqingdanhao.getText().toString();
					searchOpt.paigongdanhao=paigongdanhao.getText().toString();
					searchOpt.danjuzhuangtai=danjuzhuangtai.getText().toString();
					searchOpt.paigongleixing=paigongleixing.getText().toString();
					popupWindowSearch.dismiss();
					// A new search always starts again from the first page.
					currentPage=1;
					infoSearch();
				}
			});
			danjuzhuangtai.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Both picker fields act only on ACTION_UP and return true, so they consume
					// every touch event on the field.
					if(event.getAction()==MotionEvent.ACTION_UP){
						// Document status options come from a fixed list in XzListUtils, and the
						// chosen entry is written straight into the field.
						final String listString[]=new XzListUtils().getDanju();
						popListDialog(listString, new BaseActivity.OnDialogClickListener() {

							@Override
							public void onClick(int position) {
								danjuzhuangtai.setText(listString[position]);
							}
						});
					}
					return true;
				}
			});
			paigongleixing.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction()==MotionEvent.ACTION_UP){
						// Dispatch type choices are requested with category 17, and case 17 of
						// XuanzeResult writes the chosen name into this field.
						getPaigongLeixing(17);
					}
					return true;
				}
			});
		}
		popupWindowSearch.Show();
		
	}
	@Override
	public void XuanzeResult(int fenlei, String name) {
		super.XuanzeResult(fenlei, name);
		// Category 16 fills document status and 17 fills dispatch type; any other category is
		// handled only by the superclass call above.
		switch (fenlei) {
		case 16:
			danjuzhuangtai.setText(name);
			break;
		case 17:
			paigongleixing.setText(name);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void CreateAdapter() {
		ISPM=getIntent().getBooleanExtra("CG_PM", false);
		listAdapter = new EscListAdapter(this);
		listAdapter.setBianji(new BianjiListenr() {
			
			@Override
			public void bianji(int postion) {
				// Remembers the row in pos, then opens the edit screen with edit flag 1, the row's
				// DispID and Id, and the current mode.
				pos=postion;
				Intent intent=new Intent(EscListActivity.this, EscZhidingActivity.class);
				intent.putExtra("PG_bianji", 1);
				intent.putExtra("PG_id", listAdapter.GetAttr(pos, "DispID"));
				intent.putExtra("Esc_id", listAdapter.GetAttr(pos, "Id"));
				intent.putExtra("CG_PM", ISPM);
				GoXiangqingJson(intent);
				
			}
		});
		listAdapter.setShanchu(new RemoveListenr() {
			
			@Override
			public void shanchu(final int postion,String pid) {
				// Deletion runs only when the user confirms; the cancel listener does nothing.
				DialogUtil dialogUtil = new DialogUtil(
						EscListActivity.this,
						0,
						"", "确定要删除么？", "确定", "取消",
						new DialogUtil.PositiveButtonClickListener() {
							@Override
							public void buttonListener() {
								CgRemove(postion);
							}
						}, new DialogUtil.NeutralButtonClickListener() {
							@Override
							public void buttonListener1() {
							}
						});
				dialogUtil.syatemDialogShow();
			}
		});
		listView.setAdapter(listAdapter);
	}

	@Override
	public void GetUrlandParam() {
		// The parameters are rebuilt from scratch on each request, so nothing from an earlier
		// request carries over.
		xutilsParams=null;
		xutilsParams = new XutilsParams(Constants.paigongUrl());
		xutilsParams.putData("Command", "GetEscList");
		if(ISPM){
			xutilsParams.putData("ISPM", "PM");
		}
		xutilsParams.putData("Dispatch_id", searchOpt.paigongdanhao);
		xutilsParams.putData("EscalationCode", searchOpt.shenqingdanhao);
		xutilsParams.putData("EscalationStatus", searchOpt.danjuzhuangtai);
		xutilsParams.putData("Dispatch_Type", searchOpt.paigongleixing);
		// The page number is sent as text (currentPage 3 becomes "3"), and the page size is fixed
		// at 10.
		xutilsParams.putData("PageNo", currentPage +"");
		xutilsParams.putData("PageSize", "10");
	}
	@Override
	public void GetXiangqingParam() {
		xutilsParams=null;
		xutilsParams = new XutilsParams(Constants.paigongUrl());
		xutilsParams.putData("Command", "GetESCInfo");
		// Requests details for the row at pos, so pos must be set first by finishForresult or by
		// the edit listener.
		xutilsParams.putData("id", listAdapter.GetAttr(pos, "Id"));
	}
	
	@Override
	public void finishForresult(int position) {
		// The incoming position is one above the adapter index, so position 1 maps to adapter row
		// 0.
		pos=position-1;
		Intent intent=new Intent(EscListActivity.this, EscXqActivity.class);
		intent.putExtra("PG_id", listAdapter.GetAttr(pos, "DispID"));
		intent.putExtra("Esc_id", listAdapter.GetAttr(pos, "Id"));
		GoXiangqingJson(intent);
	}
	/**
	 * Deletes by the row's Id. On an "ok" reply the list is reloaded from page 1 so that the
	 * removed row disappears.
	 */
	private void CgRemove(final int postion){
		showProgress();
		XutilsParams xutilsParams=new XutilsParams(Constants.paigongUrl());
		xutilsParams.putData("Command", "DelEsc");
		xutilsParams.putData("ID", listAdapter.GetAttr(postion, "Id"));
		x.http().get(xutilsParams.getParams(), new Callback.CommonCallback<String>() {
			
			@Override
			public void onSuccess(String result) {
				dismissProgress();
				LogUtils.LogV("提交返回", result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getString("error").equals("ok")) {
						showMg("删除成功!");
						currentPage=1;
						infoSearch();
					}else{
						showMg(jsonObject.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				dismissProgress();
				showMg("网络错误");
			}
			
			@Override
			public void onCancelled(Callback.CancelledException cex) {
				dismissProgress();
			}
			
			@Override
			public void onFinished() {
				dismissProgress();
			}
		});
		
	}
	/**
	 * Adapter index of the row last chosen; it defaults to 0.
	 */
	int pos;
	class SearchOpt{
		String shenqingdanhao="";
		String paigongdanhao="";
		String danjuzhuangtai="";
		String paigongleixing="";
	}
	
	
}
