/*
 * Pages through purchase returns, ten per request, on top of the shared list screen. Each request
 * sends the search filters, the page number and the user's name. Tapping a row opens the read-only
 * detail screen, and the adapter's edit action opens the edit screen with the same extras. The
 * delete action asks for confirmation and then sends DelReturnNote. A search popup is built once;
 * it writes into searchOpt and reloads from page 1, and so does a successful delete.
 */
package com.dorvalin.heiswys.h04wxgl.gongdan.caigou;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.XutilsParams;
import com.dorvalin.heiswys.base.util.DialogUtil;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.base.view.MyPopupWindow;
import com.dorvalin.heiswys.h04wxgl.adapter.TuiHuoAdapter;
import com.dorvalin.heiswys.h04wxgl.gongdan.BianjiListenr;
import com.dorvalin.heiswys.h04wxgl.gongdan.RemoveListenr;
import com.dorvalin.heiswys.h04wxgl.gongdan.utils.ParamsUtils;
import com.dorvalin.heiswys.h04wxgl.gongdan.xuanze.XuanZeActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.x;

public class TuihuoListActivity extends XuanZeActivity {
	/**
	 * Holds the filters sent with every GetReturnList request; an empty string is sent as it is
	 * when a filter is not set.
	 */
	class SearchOpt {
		String ReturnNo = "";
		String SourcingNO = "";
	}

	SearchOpt searchOpt = new SearchOpt();
	String ApplyID;
	/**
	 * Created on the first call to Chaxun and reused afterwards, so its text fields keep what was
	 * typed between openings.
	 */
	MyPopupWindow popupWindowSearch = null;

	@Override
	protected void SetTitle() {
		Title = "采购退货";
	}

	@Override
	public void setBackCha() {
		back = true;
		chaxun = true;
	}

	@Override
	public void CreateAdapter() {
		ApplyID = getIntent().getStringExtra("CG_ApplyID");
		listAdapter = new TuiHuoAdapter(this);
		listAdapter.setBianji(new BianjiListenr() {

			@Override
			public void bianji(int postion) {
				// The edit action passes the adapter position straight to GetAttr, unlike
				// finishForresult, which subtracts one.
				Intent intent = new Intent(TuihuoListActivity.this,
						TuiHuoActivity.class);
				intent.putExtra("cg_xiangqing", 1);
				intent.putExtra("cg_id", listAdapter.GetAttr(postion, "ID"));
				intent.putExtra("CG_ReturnNO",
						listAdapter.GetAttr(postion, "ReturnNO"));

				intent.putExtra("CG_ReturnStatus",
						listAdapter.GetAttr(postion, "ReturnStatus"));
				startActivity(intent);

			}
		});
		listAdapter.setShanchu(new RemoveListenr() {

			@Override
			public void shanchu(final int postion, String pid) {
				// Only the confirm button calls CgRemove; the neutral button just closes the
				// dialog.
				DialogUtil dialogUtil = new DialogUtil(TuihuoListActivity.this,
						0, "", "确定要删除么？", "确定", "取消",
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
		paramsUtils = null;
		paramsUtils = new ParamsUtils();
		paramsUtils.putData("Command", "GetReturnList");
		paramsUtils.putData("ReturnNo", searchOpt.ReturnNo);
		paramsUtils.putData("SourcingNO", searchOpt.SourcingNO);
		// currentPage comes from the base class; the page size is fixed at 10, and both search and
		// delete reset currentPage to 1 before reloading.
		paramsUtils.putData("PageNo", currentPage + "");
		paramsUtils.putData("PageSize", "10");
		paramsUtils.putData("UserRealName", Constants.Name);
		listUrl = Constants.getCaigouUrl2();
	}

	@Override
	public void finishForresult(int postion) {
		Intent intent = new Intent(this, TuiHuoXiangqingActivity.class);
		intent.putExtra("cg_xiangqing", 1);
		// The position received here is one higher than the adapter row it reads, so a click
		// reported as position 3 reads row 2.
		intent.putExtra("cg_id", listAdapter.GetAttr(postion - 1, "ID"));
		intent.putExtra("CG_ReturnNO",
				listAdapter.GetAttr(postion - 1, "ReturnNO"));
		intent.putExtra("CG_ReturnStatus",
				listAdapter.GetAttr(postion - 1, "ReturnStatus"));
		startActivity(intent);
	}

	private void CgRemove(final int postion) {
		showProgress();
		XutilsParams xutilsParams = new XutilsParams(Constants.getCaigouUrl2());
		xutilsParams.putData("Command", "DelReturnNote");
		// The row's ReturnNO and SourcingNO together name the return note to delete.
		xutilsParams.putData("ReturnNO", listAdapter.GetAttr(postion, "ReturnNO"));
		xutilsParams.putData("SourcingNO",
				listAdapter.GetAttr(postion, "SourcingNO"));
		x.http().get(xutilsParams.getParams(), new CommonCallback<String>() {
			@Override
			public void onSuccess(String response) {
				dismissProgress();
				LogUtils.LogV("提交返回", response);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);

					// On "ok" the list restarts at page 1 so that the deleted row disappears. A
					// JSON parse failure is only printed, with no message to the user.
					if (jsonObject.getString("error").equals("ok")) {

						showMg("删除成功!");
						currentPage = 1;
						infoSearch();
					} else {
						showMg(jsonObject.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFinished() {
				dismissProgress();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				dismissProgress();
				showMg("网络错误");

			}

			@Override
			public void onCancelled(CancelledException cex) {
				dismissProgress();

			}
		});
	}

	@Override
	public void Chaxun() {
		// The popup's views and listeners are wired up only on this first build.
		if (popupWindowSearch == null) {
			popupWindowSearch = new MyPopupWindow(this, R.layout.popup_cx_tuihuo);
			final EditText tuihuodanhao = (EditText) popupWindowSearch.mView
					.findViewById(R.id.tuihuodanhao);
			final EditText caigoudanhao = (EditText) popupWindowSearch.mView
					.findViewById(R.id.caigoudanhao);

			popupWindowSearch.mView.findViewById(R.id.btnQingkong)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Clearing resets both the fields and the stored filters but sends no
							// request; the empty filters take effect on the next search or reload.
							tuihuodanhao.setText("");
							caigoudanhao.setText("");
							searchOpt.ReturnNo = "";
							searchOpt.SourcingNO = "";
						}
					});

			popupWindowSearch.mView.findViewById(R.id.btnChaxun)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Filters are copied only when searching, so text typed and then
							// abandoned by closing the popup is not applied.
							searchOpt.ReturnNo = tuihuodanhao.getText()
									.toString();
							searchOpt.SourcingNO = caigoudanhao.getText()
									.toString();

							popupWindowSearch.dismiss();
							currentPage = 1;
							infoSearch();

						}
					});
		}

		popupWindowSearch.Show();
	}
}
