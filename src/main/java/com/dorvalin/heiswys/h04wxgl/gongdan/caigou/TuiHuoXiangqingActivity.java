/*
 * Shows the details of one purchase return: header fields in text views and the returned products
 * in a list. onCreate binds the product list to an adapter, reads the return's ID and return
 * number from the Intent, then loads the header. Two requests run in a chain. GetReturnInfo, keyed
 * by ID, fills the text views. Only once that header arrives does ReturnProductList, keyed by the
 * return number, refill the shared devSeled list that the adapter shows.
 */
package com.dorvalin.heiswys.h04wxgl.gongdan.caigou;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.XutilsParams;
import com.dorvalin.heiswys.base.util.Gsonutils;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.base.util.TextSetUtils;
import com.dorvalin.heiswys.h04wxgl.Info.CgThCgInfo;
import com.dorvalin.heiswys.h04wxgl.Info.ThCpInfo;
import com.dorvalin.heiswys.h04wxgl.adapter.ThCpAdapter;
import com.dorvalin.heiswys.h04wxgl.gongdan.ListXuanzeActivity;
import com.dorvalin.zydroid.util.ZyInjector;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.x;

public class TuiHuoXiangqingActivity extends ListXuanzeActivity implements
		View.OnClickListener {

	@ZyInjector(id = R.id.lianxidianhua, click = "onClick")
	private TextView lianxidianhua;// 联系电话
	@ZyInjector(id = R.id.shenqingren, click = "onClick")
	private TextView shenqingren;// 申请人
	@ZyInjector(id = R.id.dizhi, click = "onClick")
	private TextView dizhi;// 地址
	@ZyInjector(id = R.id.beizhu, click = "onClick")
	private TextView beizhu;// 备注
	@ZyInjector(id = R.id.tuihuoriqi, click = "onClick")
	private TextView tuihuoriqi;// 退货日期

	@ZyInjector(id = R.id.tuihuoyuanyin, click = "onClick")
	private TextView tuihuoyuanyin;// 退货原因
	@ZyInjector(id = R.id.caigoudanhao, click = "onClick")
	private TextView caigoudanhao;// 采购单号
	private ListView Sb_listview;

	ThCpAdapter thCpAdapter;

	/**
	 * Passed to the ThCpAdapter constructor in initSbList as its third argument.
	 */
	private int xiangqing = 1;

	String ApplyID = "";// 申请单号
	String SourcingID = "";// 采购流程ID
	String ID = "";
	String ReturnNO = "";

	CgThCgInfo.CgThCgResult cgthcgResult = null;// 采购单信息

	String ReturnStatus = "";

	/**
	 * The adapter is built over this list object, so getBjChanpin clears and refills it in place
	 * rather than assigning a new list; a new list would not reach the adapter.
	 */
	List<ThCpInfo.ThCpResult> devSeled = new ArrayList<ThCpInfo.ThCpResult>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The layout must be set before initSbList, because findViewById for the list view needs
		// it.
		setContentView(R.layout.activity_tui_huo_xiangqing);
		setHeader("退货详情", true);

		// The adapter must exist before any request is sent, because the product callback calls
		// thCpAdapter.notifyChange.
		initSbList();

		// ID keys the GetReturnInfo request, while ReturnNO keys the later ReturnProductList
		// request.
		ID = intent.getStringExtra("cg_id");
		ReturnNO = intent.getStringExtra("CG_ReturnNO");

		ReturnStatus = intent.getStringExtra("CG_ReturnStatus");
		getBjCg();// 查询采购

	}

	private void initSbList() {
		Sb_listview = (ListView) findViewById(R.id.Sb_listview);
		thCpAdapter = new ThCpAdapter(TuiHuoXiangqingActivity.this, devSeled,
				xiangqing);
		thCpAdapter.setListview(Sb_listview);
		Sb_listview.setAdapter(thCpAdapter);
		thCpAdapter.notifyChange();

	}

	private void initCgData() {
		// Products are only queried when a header result is present, so the second request never
		// runs without the first succeeding.
		if (cgthcgResult != null) {
			TextSetUtils.setText(caigoudanhao, cgthcgResult.getSourcingNo());
			TextSetUtils.setText(beizhu, cgthcgResult.getRemark());
			TextSetUtils.setText(shenqingren, cgthcgResult.getContact());
			TextSetUtils.setText(dizhi, cgthcgResult.getAdress());
			TextSetUtils.setText(tuihuoriqi, cgthcgResult.getReturnDate());
			TextSetUtils.setText(lianxidianhua, cgthcgResult.getContactTel());
			TextSetUtils.setText(tuihuoyuanyin, cgthcgResult.getReturnReason());

			getBjChanpin();// 查询产品信息

		}
	}

	// 查询采购信息
	private void getBjCg() {
		XutilsParams xutilsParams = new XutilsParams(Constants.getCaigouUrl2());
		xutilsParams.putData("Command", "GetReturnInfo");
		xutilsParams.putData("ID", ID);
		x.http().get(xutilsParams.getParams(), new CommonCallback<String>() {
			@Override
			public void onSuccess(String response) {
				dismissProgress();
				LogUtils.LogV("编辑采购单信息", response);
				CgThCgInfo cgThCgInfo = Gsonutils.getUtils().getGson()
						.fromJson(response, CgThCgInfo.class);
				// An error field of "ok" marks success; the first entry of the result list is then
				// taken as this return's header, and any other value shows the server's message
				// instead.
				if (cgThCgInfo.getError().equals("ok")) {
					cgthcgResult = cgThCgInfo.getResult().get(0);
					initCgData();

				} else {
					showMessage(cgThCgInfo.getMessage());
				}

			}

			@Override
			public void onFinished() {
				dismissProgress();

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				dismissProgress();
				showMg("编辑采购信息网络错误");
			}

			@Override
			public void onCancelled(CancelledException cex) {
				dismissProgress();

			}

		});

	}

	// 查询产品信息
	private void getBjChanpin() {
		XutilsParams xutilsParams = new XutilsParams(Constants.getCaigouUrl2());
		xutilsParams.putData("Command", "ReturnProductList");
		xutilsParams.putData("ReturnNo", ReturnNO);

		x.http().get(xutilsParams.getParams(), new CommonCallback<String>() {
			@Override
			public void onSuccess(String response) {
				dismissProgress();
				LogUtils.LogV("编辑产品信息", response);
				ThCpInfo thCpBjInfo = Gsonutils.getUtils().getGson()
						.fromJson(response, ThCpInfo.class);
				// There are three outcomes: "ok" with, say, 3 items replaces the list with those
				// 3; an empty result clears the list whatever the error field says; anything else
				// keeps the list and shows the message.
				if (thCpBjInfo.getError().equals("ok")
						&& thCpBjInfo.getResult().size() > 0) {
					devSeled.clear();
					devSeled.addAll(thCpBjInfo.getResult());
					thCpAdapter.notifyChange();
				} else if (thCpBjInfo.getResult().size() == 0) {
					devSeled.clear();
					thCpAdapter.notifyChange();
				} else {

					showMg(thCpBjInfo.getMessage());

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

}
