/*
 * Screen for creating or editing a return request against a purchase order, with the mode taken
 * from the "cg_xiangqing" extra. In edit mode (1) it loads the return header by ID (GetReturnInfo)
 * and then its products (ReturnProductList). Otherwise it loads the order by apply ID
 * (GetSourcingByApplyID) and then that order's products (GetSourcingProduct). Each header callback
 * stores cgthcgResult and calls initCgData, which fills the form and starts the product fetch,
 * which in turn refills devSeled for the list adapter. Saving sends EditorReturn. The first save
 * of a new return stores the server's ID and Return_NO, and every later save or submit depends on
 * those two fields.
 */
package com.dorvalin.heiswys.h04wxgl.gongdan.caigou;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.XutilsParams;
import com.dorvalin.heiswys.base.util.Gsonutils;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.base.util.NowTimeUtil;
import com.dorvalin.heiswys.base.util.TextSetUtils;
import com.dorvalin.heiswys.base.util.ToastUtil;
import com.dorvalin.heiswys.base.util.YearTimePickDialogUtil;
import com.dorvalin.heiswys.h04wxgl.Info.CgThCgInfo;
import com.dorvalin.heiswys.h04wxgl.Info.ThCpInfo;
import com.dorvalin.heiswys.h04wxgl.Info.TjThCpInfo;
import com.dorvalin.heiswys.h04wxgl.adapter.ThCpAdapter;
import com.dorvalin.heiswys.h04wxgl.gongdan.ListXuanzeActivity;
import com.dorvalin.zydroid.util.ZyInjector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Every injected view routes its clicks to onClick, but only the save and submit buttons are
 * handled here; the rest go only to the superclass.
 */
public class TuiHuoActivity extends ListXuanzeActivity implements View.OnClickListener {

	@ZyInjector(id = R.id.caigoudanhao, click = "onClick")
	private TextView caigoudanhao;// 采购单号

	@ZyInjector(id = R.id.shenqingren, click = "onClick")
	private EditText shenqingren;// 申请人

	@ZyInjector(id = R.id.lianxidianhua, click = "onClick")
	private EditText lianxidianhua;// 联系电话

	@ZyInjector(id = R.id.dizhi, click = "onClick")
	private EditText dizhi;// 地址

	@ZyInjector(id = R.id.beizhu, click = "onClick")
	private EditText beizhu;// 备注

	@ZyInjector(id = R.id.tuihuoyuanyin, click = "onClick")
	private EditText tuihuoyuanyin;// 退货原因

	@ZyInjector(id = R.id.tuihuoriqi, click = "onClick")
	private EditText tuihuoriqi;// 退货日期

	@ZyInjector(id = R.id.btn_baocun, click = "onClick")
	private Button btn_baocun;// 保存

	@ZyInjector(id = R.id.btn_tijiao, click = "onClick")
	private Button btn_tijiao;// 提交

	/**
	 * Looked up again by initSbList each time the adapter is rebuilt.
	 */
	private ListView Sb_listview;

	/**
	 * Replaced by initSbList; it always wraps the same devSeled list, so code changes that list in
	 * place and then calls notifyChange.
	 */
	ThCpAdapter thCpAdapter;

	/**
	 * 1 means an existing return opened for editing; any other value, including the default 0,
	 * means a new return built from an apply ID. It is also passed to the adapter as its mode.
	 */
	private int xiangqing = 0;

	/**
	 * Only set and used in new mode, for both the header and the product requests.
	 */
	String ApplyID = "";
	String SourcingID = "";
	/**
	 * Empty until the first save succeeds or the intent supplies it; getbaocun uses emptiness to
	 * tell a first save from a later one.
	 */
	String ID = "";
	/**
	 * Return number used by the submit request; it comes from the loaded record or from the first
	 * save's reply.
	 */
	String Return_NO = "";
	/**
	 * Return number from the intent, used only to fetch the product list in edit mode.
	 */
	String ReturnNO = "";
	CgThCgInfo.CgThCgResult cgthcgResult = null;
	/**
	 * In Tijiao, the value "单据" selects flag "0" and any other value selects "1".
	 */
	String ReturnStatus = "";
	/**
	 * The adapter holds this same instance, so its contents must be replaced in place rather than
	 * reassigned.
	 */
	List<ThCpInfo.ThCpResult> devSeled = new ArrayList<ThCpInfo.ThCpResult>();
	String VenderName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		xiangqing = intent.getIntExtra("cg_xiangqing", 0);
		setContentView(R.layout.activity_tui_huo);
		setHeader("退货申请", true);

		// The adapter is created before any request starts, because every product callback calls
		// thCpAdapter.notifyChange.
		initSbList(0);

		if (xiangqing == 1) {
			ID = intent.getStringExtra("cg_id");
			ReturnNO = intent.getStringExtra("CG_ReturnNO");
			ReturnStatus = intent.getStringExtra("CG_ReturnStatus");
			getBjCg();
		} else {
			// A new return can't be submitted until it has been saved once; the first successful
			// save makes this button visible again.
			btn_tijiao.setVisibility(View.GONE);
			ApplyID = intent.getStringExtra("CG_ApplyID");
			getNewCg();
		}
		viewListener();
	}

	/**
	 * A bianji of 0 keeps the activity's own mode. After the first save it is called with 1, so
	 * the list is shown in the same mode as an existing return opened for editing.
	 */
	private void initSbList(int bianji) {
		Sb_listview = (ListView) findViewById(R.id.Sb_listview);
		if (bianji == 0) {
			thCpAdapter = new ThCpAdapter(this, devSeled, xiangqing);
		} else {
			thCpAdapter = new ThCpAdapter(this, devSeled, bianji);
		}
		thCpAdapter.setListview(Sb_listview);
		Sb_listview.setAdapter(thCpAdapter);
		thCpAdapter.notifyChange();
	}

	/**
	 * Does nothing if no header was loaded. Each branch reads a different set of getters, then
	 * starts the matching product fetch, so products load only after the header has arrived.
	 */
	private void initCgData() {
		if (cgthcgResult != null) {
			if (xiangqing == 1) {
				TextSetUtils.setText(caigoudanhao, cgthcgResult.getSourcingNo());
				TextSetUtils.setText(beizhu, cgthcgResult.getRemark());
				TextSetUtils.setText(shenqingren, cgthcgResult.getContact());
				TextSetUtils.setText(dizhi, cgthcgResult.getAdress());
				TextSetUtils.setText(tuihuoriqi, cgthcgResult.getReturnDate());
				TextSetUtils.setText(lianxidianhua, cgthcgResult.getContactTel());
				TextSetUtils.setText(tuihuoyuanyin, cgthcgResult.getReturnReason());
				// Kept for Tijiao; the product fetch below still uses ReturnNO from the intent.
				Return_NO = cgthcgResult.getReturn_NO();
				getBjChanpin();
			} else {
				TextSetUtils.setText(caigoudanhao, cgthcgResult.getSourcingNO());
				SourcingID = cgthcgResult.getSourcingID();
				TextSetUtils.setText(shenqingren, cgthcgResult.getVenderContact());
				TextSetUtils.setText(lianxidianhua, cgthcgResult.getVenderTel());
				TextSetUtils.setText(dizhi, cgthcgResult.getVenderAddress());
				// A new return defaults its date to today.
				tuihuoriqi.setText(NowTimeUtil.getNowTimeDaty());
				// Stored only so that getbaocun can send it as VenderName.
				VenderName = cgthcgResult.getVenderName();
				getNewChanpin();
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_baocun:
			getbaocun(false);
			break;
		case R.id.btn_tijiao:
			getbaocun(true);
			break;
		}
	}

	/**
	 * 获得新建采购单信息
	 */
	private void getNewCg() {
		XutilsParams xutilsParams = new XutilsParams(Constants.getCaigouUrl2());
		xutilsParams.putData("Command", "GetSourcingByApplyID");
		xutilsParams.putData("ApplyID", ApplyID);
		x.http().get(xutilsParams.getParams(), new org.xutils.common.Callback.CommonCallback<String>() {
			public void onSuccess(String response) {
				dismissProgress();
				LogUtils.LogV("新建退货采购信息", response);
				CgThCgInfo cgThCgInfo = Gsonutils.getUtils().getGson().fromJson(response, CgThCgInfo.class);
				// Fails over to the server message when error isn't "ok", when the result is null,
				// or when the list is empty.
				if (cgThCgInfo.getError().equals("ok") && cgThCgInfo.getResult() != null
						&& cgThCgInfo.getResult().size() > 0) {
					// Only the first result is used. An "ok" reply with an empty result list shows
					// the message instead.
					cgthcgResult = cgThCgInfo.getResult().get(0);
					initCgData();
				} else {
					showMessage(cgThCgInfo.getMessage());
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				dismissProgress();
				showMg("新建采购网络错误");
			}

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
				dismissProgress();
			}

			@Override
			public void onFinished() {
				dismissProgress();
			}
		});
	}

	/**
	 * 获得新建产品信息
	 */
	private void getNewChanpin() {
		XutilsParams xutilsParams = new XutilsParams(Constants.getCaigouUrl2());
		xutilsParams.putData("Command", "GetSourcingProduct");
		xutilsParams.putData("ApplyID", ApplyID);
		x.http().get(xutilsParams.getParams(), new org.xutils.common.Callback.CommonCallback<String>() {
			public void onSuccess(String response) {
				dismissProgress();
				LogUtils.LogV("新建产品信息", response);
				ThCpInfo thCpInfo = Gsonutils.getUtils().getGson().fromJson(response, ThCpInfo.class);
				// An "ok" reply with rows replaces the list. Any reply with an empty list clears
				// it without a message, even when error isn't "ok". Only a non-"ok" reply that
				// still has rows shows the message.
				if (thCpInfo.getError().equals("ok") && thCpInfo.getResult().size() > 0) {
					devSeled.clear();
					devSeled.addAll(thCpInfo.getResult());
					thCpAdapter.notifyChange();
				} else if (thCpInfo.getResult().size() == 0) {
					devSeled.clear();
					thCpAdapter.notifyChange();
				} else {
					showMg(thCpInfo.getMessage());
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				dismissProgress();
				showMg("新建产品网络错误");
			}

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
				dismissProgress();
			}

			@Override
			public void onFinished() {
				dismissProgress();
			}
		});
	}

	/**
	 * 获得编辑采购单信息
	 */
	private void getBjCg() {
		XutilsParams xutilsParams = new XutilsParams(Constants.getCaigouUrl2());
		xutilsParams.putData("Command", "GetReturnInfo");
		// ID here comes from the intent's "cg_id".
		xutilsParams.putData("ID", ID);
		x.http().get(xutilsParams.getParams(), new org.xutils.common.Callback.CommonCallback<String>() {
			public void onSuccess(String response) {
				dismissProgress();
				LogUtils.LogV("编辑采购单信息", response);
				CgThCgInfo cgThCgInfo = Gsonutils.getUtils().getGson().fromJson(response, CgThCgInfo.class);
				if (cgThCgInfo.getError().equals("ok") && cgThCgInfo.getResult() != null
						&& cgThCgInfo.getResult().size() > 0) {
					cgthcgResult = cgThCgInfo.getResult().get(0);
					initCgData();
				} else {
					showMessage(cgThCgInfo.getMessage());
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				dismissProgress();
				showMg("编辑采购信息网络错误");
			}

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
				dismissProgress();
			}

			@Override
			public void onFinished() {
				dismissProgress();
			}
		});
	}

	/**
	 * 获得编辑产品信息
	 */
	private void getBjChanpin() {
		XutilsParams xutilsParams = new XutilsParams(Constants.getCaigouUrl2());
		xutilsParams.putData("Command", "ReturnProductList");
		// Uses the intent's ReturnNO, not the Return_NO read from the loaded header.
		xutilsParams.putData("ReturnNo", ReturnNO);
		x.http().get(xutilsParams.getParams(), new org.xutils.common.Callback.CommonCallback<String>() {
			public void onSuccess(String response) {
				dismissProgress();
				LogUtils.LogV("编辑产品信息", response);
				ThCpInfo thCpInfo = Gsonutils.getUtils().getGson().fromJson(response, ThCpInfo.class);
				// Follows the same three cases as the new-product callback.
				if (thCpInfo.getError().equals("ok") && thCpInfo.getResult().size() > 0) {
					devSeled.clear();
					devSeled.addAll(thCpInfo.getResult());
					thCpAdapter.notifyChange();
				} else if (thCpInfo.getResult().size() == 0) {
					devSeled.clear();
					thCpAdapter.notifyChange();
				} else {
					showMg(thCpInfo.getMessage());
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				dismissProgress();
				showMg("网络错误");
			}

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
				dismissProgress();
			}

			@Override
			public void onFinished() {
				dismissProgress();
			}
		});
	}

	private void viewListener() {
		/***
		 * 日期
		 */
		tuihuoriqi.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 抬起时弹出日期选择
				if (event.getAction() == MotionEvent.ACTION_UP) {
					YearTimePickDialogUtil dateTimePicKDialog = new YearTimePickDialogUtil(TuiHuoActivity.this,
							tuihuoriqi.getText().toString());
					dateTimePicKDialog.dateTimePicKDialog(tuihuoriqi);
				}
				// Returning true consumes every touch, so the field's own touch handling never
				// runs and the date is changed only through the picker.
				return true;
			}
		});
	}

	/**
	 * tijiao is true for the submit button. The submit itself only happens on a save that already
	 * has an ID.
	 */
	private void getbaocun(final boolean tijiao) {
		showProgress();
		XutilsParams xutilsParams = new XutilsParams(Constants.getCaigouUrl2());
		xutilsParams.putData("Command", "EditorReturn");
		// A return that already exists sends only its header fields. A new one is sent with ID
		// "-1" and the adapter's selected rows as JSON.
		if (!TextUtils.isEmpty(ID)) {
			xutilsParams.putData("ID", ID);
		} else {
			xutilsParams.putData("ID", "-1");
			List<TjThCpInfo.TjCpResult> jiluList = thCpAdapter.getTjList();
			// Nothing is sent when no row is selected, and the progress shown above is dismissed
			// before returning.
			if (jiluList.size() == 0) {
				ToastUtil.showToast(this, "至少选择一个产品退货");
				dismissProgress();
				return;
			}
			xutilsParams.putData("ReturnProductList", Gsonutils.getUtils().getGson().toJson(jiluList));
		}
		// The form's text is sent as it stands, with no check for empty fields.
		xutilsParams.putData("UserRealName", Constants.Name);
		xutilsParams.putData("SourcingNo", caigoudanhao.getText().toString());
		xutilsParams.putData("VenderName", VenderName);
		xutilsParams.putData("ReturnDate", tuihuoriqi.getText().toString());
		xutilsParams.putData("Contact", shenqingren.getText().toString());
		xutilsParams.putData("VenderTel", lianxidianhua.getText().toString());
		xutilsParams.putData("VenderAddress", dizhi.getText().toString());
		xutilsParams.putData("Remark", beizhu.getText().toString());
		xutilsParams.putData("ReturnReason", tuihuoyuanyin.getText().toString());
		x.http().get(xutilsParams.getParams(), new org.xutils.common.Callback.CommonCallback<String>() {
			public void onSuccess(String response) {
				dismissProgress();
				LogUtils.LogV("保存信息", response);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					if (jsonObject.getString("error").equals("ok")) {
						// The first save of a new return never submits, even when tijiao is true;
						// the user has to tap the now-visible submit button afterwards.
						if (TextUtils.isEmpty(ID)) {
							btn_tijiao.setVisibility(View.VISIBLE);
							// Both values come from the first element of the "result" array; once
							// ID is set, later saves take the else branch.
							ID = jsonObject.getJSONArray("result").getJSONObject(0).getString("ID");
							Return_NO = jsonObject.getJSONArray("result").getJSONObject(0).getString("Return_NO");
							// 删除退货数量0
							for (int i = 0; i < devSeled.size(); i++) {
								LogUtils.LogV("退货数量", devSeled.get(i).getQty());
								if (TextUtils.isEmpty(devSeled.get(i).getQty())
										|| devSeled.get(i).getQty().equals("0")) {
									devSeled.remove(i);
									i--;
								}
							}
							// The adapter is rebuilt over the pruned list in mode 1.
							initSbList(1);
							showMg("保存成功,您可以继续编辑基本信息~");
						} else {
							// Submission is chained only after the header save has succeeded, so
							// the server sees the saved values.
							if (tijiao) {
								Tijiao();
							} else {
								showMg(jsonObject.getString("message"));
							}
						}

					} else {
						showMessage(jsonObject.getString("message"));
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
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
				dismissProgress();
			}

			@Override
			public void onFinished() {
				dismissProgress();
			}
		});
	}

	/**
	 * Sends SubmitReturn for the stored Return_NO. Its flag is "0" for a new return, and for an
	 * opened return it depends on ReturnStatus.
	 */
	private void Tijiao() {
		XutilsParams xutilsParams = new XutilsParams(Constants.getCaigouUrl2());
		xutilsParams.putData("Command", "SubmitReturn");
		xutilsParams.putData("SourcingNO", caigoudanhao.getText().toString());
		xutilsParams.putData("UserRealName", Constants.Name);
		xutilsParams.putData("Return_NO", Return_NO);
		if (xiangqing == 1) {
			if (ReturnStatus.equals("单据")) {
				xutilsParams.putData("flag", "0");
			} else {
				xutilsParams.putData("flag", "1");
			}
		} else {
			xutilsParams.putData("flag", "0");
		}

		x.http().get(xutilsParams.getParams(), new org.xutils.common.Callback.CommonCallback<String>() {
			public void onSuccess(String response) {
				dismissProgress();
				LogUtils.LogV("提交", response);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					if (jsonObject.getString("error").equals("ok")) {
						// Success and failure both show the server's message, through showMessage
						// and showMg respectively.
						showMessage(jsonObject.getString("message"));
					} else {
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
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
				dismissProgress();
			}

			@Override
			public void onFinished() {
				dismissProgress();
			}
		});
	}
}
