/*
 * Shows one repair record's details. onCreate reads id and RepairCode from the launching Intent,
 * binds two list adapters to empty lists and starts two POSTs; each callback appends parsed rows
 * to its own list and then sizes that ListView to fit all its rows. onStart fetches the record's
 * header fields through getRepairInfoById, and the role in the first returned row decides whether
 * the signature or report sections are visible. The report button opens the camera to a fixed
 * file; onActivityResult scales that photo, Base64-encodes it into strPhoto and posts it with
 * uploadRepairReport. Every request also sends the static user, department, hospital and role
 * values held in Constants.
 */
package com.dorvalin.heiswys.h04wxgl;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.h05pmgl.base.xunjianqianmingActivity;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.bean.WxinfoBean;
import com.dorvalin.heiswys.h02zxbx.ImageThumbnail;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.heiswys.h04wxgl.Info.WeiXiuInfo;
import com.dorvalin.heiswys.h04wxgl.Info.ZhuPeiJianInfo;
import com.dorvalin.heiswys.h04wxgl.adapter.WeiXiuAdapter;
import com.dorvalin.heiswys.h04wxgl.adapter.ZhuPeiJianInfoAdapter;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;
import com.dorvalin.zydroid.util.ZyInjector;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WxglDetailActivity extends BaseActivity implements View.OnClickListener {

	@ZyInjector(id = R.id.tv_shebeixuliehao)
	private TextView tv_shebeixuliehao;

	@ZyInjector(id = R.id.ll_xitongbianhao)
	private LinearLayout ll_xitongbianhao;

	@ZyInjector(id = R.id.shebeimingcheng)
	private TextView shebeimingcheng;
	@ZyInjector(id = R.id.sushukeshi)
	private TextView sushukeshi;
	@ZyInjector(id = R.id.fangzhididian)
	private TextView fangzhididian;
	@ZyInjector(id = R.id.guishuyiyuan)
	private TextView guishuyiyuan;
	@ZyInjector(id = R.id.baoxiuren)
	private TextView baoxiuren;
	@ZyInjector(id = R.id.baoxiurendianhua)
	private TextView baoxiurendianhua;
	@ZyInjector(id = R.id.baoxiuriqi)
	private TextView baoxiuriqi;
	@ZyInjector(id = R.id.weixiuqixian)
	private TextView weixiuqixian;

	@ZyInjector(id = R.id.guzhangmiaoshu)
	private TextView guzhangmiaoshu;

	@ZyInjector(id = R.id.shifouzaibao)
	private TextView shifouzaibao;

	@ZyInjector(id = R.id.shifouzaiyuanchangbao)
	private TextView shifouzaiyuanchangbao;

	@ZyInjector(id = R.id.baoxiukaishishijian)
	private TextView baoxiukaishishijian;

	@ZyInjector(id = R.id.baoxiujieshushijian)
	private TextView baoxiujieshushijian;

	@ZyInjector(id = R.id.shebeifenguangongchengshi)
	private TextView shebeifenguangongchengshi;

	@ZyInjector(id = R.id.gongyingshang)
	private TextView gongyingshang;

	@ZyInjector(id = R.id.lianxiren)
	private TextView lianxiren;

	@ZyInjector(id = R.id.weixiujieguo)
	private TextView weixiujieguo;

	@ZyInjector(id = R.id.xiufuriqi)
	private TextView xiufuriqi;

	@ZyInjector(id = R.id.weixiugongshi)
	private TextView weixiugongshi;

	@ZyInjector(id = R.id.weixiufeiyong)
	private TextView weixiufeiyong;

	@ZyInjector(id = R.id.peijianfeiyong)
	private TextView peijianfeiyong;

	@ZyInjector(id = R.id.guzhangfenxi)
	private TextView guzhangfenxi;

	@ZyInjector(id = R.id.jiejuefangan)
	private TextView jiejuefangan;

	@ZyInjector(id = R.id.zhuangtai)
	private TextView zhuangtai;

	@ZyInjector(id = R.id.shebeichushizhuangtai)
	private TextView shebeichushizhuangtai;

	@ZyInjector(id = R.id.jishuzhichi)
	private TextView jishuzhichi;

	@ZyInjector(id = R.id.sunhuaiyuanyin)
	private TextView sunhuaiyuanyin;

	@ZyInjector(id = R.id.lv_wxguocheng)
	private ListView lv_wxguocheng;

	@ZyInjector(id = R.id.lv_pj)
	private ListView lv_pj;

	/**
	 * Backing list for wxadapter; getWeiXiu only appends to it and never clears it, so each call
	 * adds its rows after any already present.
	 */
	private List<WeiXiuInfo> wxlist;
	private WeiXiuAdapter wxadapter;
	WeiXiuInfo wxinfo;

	@ZyInjector(id = R.id.btn_baogaodan,click="onClick")
	private Button btn_baogaodan;

	@ZyInjector(id = R.id.btn_qianming,click="onClick")
	private Button btn_qianming;

	@ZyInjector(id = R.id.shebeixinghao)
	private TextView shebeixinghao;

	@ZyInjector(id = R.id.ll_qianming)
	private LinearLayout ll_qianming;

	@ZyInjector(id = R.id.ll_baogaodan)
	private LinearLayout ll_baogaodan;

	@ZyInjector(id = R.id.tv_baoxiutupian,click="onClick")
	private TextView tv_baoxiutupian;

	@ZyInjector(id = R.id.tv_gongdantupian,click="onClick")
	private TextView tv_gongdantupian;
	/**
	 * Copied from the Intent extra "id" in onCreate and sent as the "Id" parameter by the requests
	 * and to the signature screen.
	 */
	private String id;

	private ZhuPeiJianInfoAdapter adapter;
	/**
	 * Backing list for adapter; filled only by the getOnPeiJian callback.
	 */
	private List<ZhuPeiJianInfo> infoList;

	/**
	 * Taken from the first result row in getRepairInfoById: "Rps" shows the signature row, "Gcs"
	 * hides the report row, and any other value leaves the layout's default visibility.
	 */
	private String role;
	/**
	 * Base64 JPEG text set in onActivityResult just before uploadRepairReport reads it; it stays
	 * null until a photo has been processed.
	 */
	private String strPhoto;
	private String RepairCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h04wxgl_detail);
		setHeader("维修详情", true);
		// Forces this row visible on this screen; its text view is filled later by
		// getRepairInfoById.
		ll_xitongbianhao.setVisibility(View.VISIBLE);
		this.id = getIntent().getStringExtra("id");
		this.RepairCode = getIntent().getStringExtra("RepairCode");

		// Stores the display size in pixels in static Constants fields so that other code can read
		// it.
		Constants.screenW = getWindowManager().getDefaultDisplay().getWidth();
		Constants.screenH = getWindowManager().getDefaultDisplay().getHeight();
		// The adapters wrap these exact list instances, and the callbacks append to the same
		// objects; assigning a new list would leave the adapter showing the old one.
		wxlist = new ArrayList<WeiXiuInfo>();
		wxadapter = new WeiXiuAdapter(this, wxlist);
		lv_wxguocheng.setAdapter(wxadapter);

		infoList = new ArrayList<ZhuPeiJianInfo>();
		adapter = new ZhuPeiJianInfoAdapter(this, infoList);
		lv_pj.setAdapter(adapter);

		// Both requests start at once and their callbacks can arrive in either order; each one
		// fills and resizes only its own list.
		getWeiXiu();
		getOnPeiJian();

	}

	ZhuPeiJianInfo info;

	/**
	 * Posts the record's id, RepairCode and user context to Constants.getWxiuXiuGc() and turns
	 * each element of the returned "result" array into a WeiXiuInfo row.
	 */
	public void getWeiXiu() {
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("Id", id);
		params.put("RepairCode", RepairCode);
		params.put("UserName", Constants.USER_NAME);
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);
		ZyRequest request = new ZyRequest(Constants.getWxiuXiuGc(), params);
		SaveParam2File(Constants.getAppUrl(), params);
		ZyyHttp.post(this, request, new ZyResponse() {
			@Override
			public void onSuccess(String response) {
				dismissProgress();
				Log.v("维修过程信息", "" + response);
				try {
					JSONObject json = new JSONObject(response);
					// If the "error" key is missing, a JSONException is thrown and caught below,
					// so no row is added and no toast appears; any value other than "ok" shows the
					// server's "message" instead.
					if (json.get("error").equals("ok")
							&& json.getString("error") != null) {
						JSONArray result = json.getJSONArray("result");
						// getString throws when a key is absent, so a bad row ends the loop: rows
						// already added stay in wxlist, but notifyDataSetChanged is skipped.
						for (int i = 0; i < result.length(); i++) {
							WeiXiuInfo wxinfo = new WeiXiuInfo();
							wxinfo.setTravelDate(result.getJSONObject(i)
									.getString("TravelDate"));
							wxinfo.setServiceContent(result.getJSONObject(i)
									.getString("ServiceContent"));
							wxinfo.setServiceDate(result.getJSONObject(i)
									.getString("ServiceDate"));
							// Joins the date and the time with one space; for example, ServiceDate
							// "A" with StartTime "B" gives "A B". EndTime is built the same way.
							wxinfo.setStartTime(result.getJSONObject(i)
									.getString("ServiceDate")
									+ " "
									+ result.getJSONObject(i).getString(
											"StartTime"));
							wxinfo.setEndTime(result.getJSONObject(i)
									.getString("ServiceDate")
									+ " "
									+ result.getJSONObject(i).getString(
											"EndTime"));
							wxinfo.setWorkTime(result.getJSONObject(i)
									.getString("WorkTime"));
							wxinfo.ServiceDate = result.getJSONObject(i)
									.getString("ServiceDate");
							wxinfo.ServiceContent = result.getJSONObject(i)
									.getString("ServiceContent");
							wxinfo.ServiceDate = result.getJSONObject(i)
									.getString("ServiceDate");
							wxinfo.StartTime = result.getJSONObject(i)
									.getString("ServiceDate")
									+ " "
									+ result.getJSONObject(i).getString(
											"StartTime");
							wxinfo.EndTime = result.getJSONObject(i)
									.getString("ServiceDate")
									+ " "
									+ result.getJSONObject(i).getString(
											"EndTime");
							wxinfo.WorkTime = result.getJSONObject(i)
									.getString("WorkTime");
							wxinfo.id = "0";
							wxlist.add(wxinfo);
						}
						wxadapter.notifyDataSetChanged();
					} else {
						Toast.makeText(WxglDetailActivity.this,
								json.getString("message"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after both a parse and a failure, so the list height always matches
				// whatever rows ended up in wxlist.
				setListViewHeightBasedOnChildren(lv_wxguocheng);
			}

			@Override
			public void onError(String error) {
				dismissProgress();
			}
		});
	}

	/**
	 * Same flow as getWeiXiu, but it posts to Constants.getZhuPeiJian() and fills infoList with
	 * ZhuPeiJianInfo rows for the spare parts used.
	 */
	public void getOnPeiJian() {
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("Id", id);
		params.put("RepairCode", RepairCode);
		params.put("UserName", Constants.USER_NAME);
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);
		ZyRequest request = new ZyRequest(Constants.getZhuPeiJian(), params);
		SaveParam2File(Constants.getZhuPeiJian(), params);
		ZyyHttp.post(this, request, new ZyResponse() {
			@Override
			public void onSuccess(String response) {
				dismissProgress();
				LogUtils.LogV("使用的配件信息", response);
				try {
					JSONObject json = new JSONObject(response);
					if (json.get("error")
							.equals("ok") && json.getString("error") != null) {
						JSONArray result = json.getJSONArray("result");
						for (int i = 0; i < result.length(); i++) {
							// This local declaration shadows the field of the same name, so the
							// loop fills only the fresh object that is appended to infoList.
							ZhuPeiJianInfo info = new ZhuPeiJianInfo();
							info.setPartName(result.getJSONObject(i).getString(
									"PartName"));
							info.setPartNo(result.getJSONObject(i).getString(
									"PartNo"));
							info.setSerialNumber(result.getJSONObject(i)
									.getString("SerialNumber"));
							info.setQty(result.getJSONObject(i)
									.getString("Qty"));
							info.setRemark(result.getJSONObject(i).getString(
									"Remark"));
							info.setQuantity(result.getJSONObject(i).getString(
									"Quantity"));
							info.setPrice(result.getJSONObject(i).getString(
									"Price"));
							info.setIsHES(result.getJSONObject(i).getString(
									"IsHES"));
							info.PartName = result.getJSONObject(i).getString(
									"PartName");
							info.PartNo = result.getJSONObject(i).getString(
									"PartNo");
							info.SerialNumber = result.getJSONObject(i)
									.getString("SerialNumber");
							info.Qty = result.getJSONObject(i).getString("Qty");
							info.Remark = result.getJSONObject(i).getString(
									"Remark");
							info.Price = result.getJSONObject(i).getString(
									"Price");
							info.id = "0";
							info.IsHES = result.getJSONObject(i).getString(
									"IsHES");
							infoList.add(info);
						}
						adapter.notifyDataSetChanged();
					} else {
						Toast.makeText(WxglDetailActivity.this,
								json.getString("message"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Same as for the repair steps: sizes lv_pj to its current rows after either
				// outcome.
				setListViewHeightBasedOnChildren(lv_pj);
			}

			@Override
			public void onError(String error) {
				dismissProgress();
			}
		});
	}

	/**
	 * Makes the ListView exactly as tall as all its rows plus the dividers between them, so it
	 * shows every row without scrolling itself. For example, 3 rows of 100px with a 2px divider
	 * give 300 + 2 × 2 = 304.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();

		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
				// Passing null as the convertView makes the adapter build a new view for each row
				// just to measure it; these views are never shown.
				View listItem = listAdapter.getView(i, null, listView);
				// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height,
				// not a height fitted to the list's actual width.
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// With no rows this becomes 0 minus one divider height; Android reads the negative
			// values -1 and -2 as MATCH_PARENT and WRAP_CONTENT.
			params.height = totalHeight + listView.getDividerHeight()
					* (listAdapter.getCount() - 1);
			listView.setLayoutParams(params);

		}
	}

	/**
	 * Sends Command "GetRepairInfoById" to the app URL, then parses the reply twice: with Gson
	 * into WxinfoBean for most fields, and as raw JSON for three keys the bean calls do not cover.
	 * Only the first row is used.
	 */
	public void getRepairInfoById(String id) {
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("Command", "GetRepairInfoById");
		params.put("Id", id);
		params.put("UserName", Constants.USER_NAME);
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);
		ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
		ZyyHttp.post(this, request, new ZyResponse() {
			@Override
			public void onError(String response) {
				dismissProgress();
				Toast.makeText(WxglDetailActivity.this, "无法连接到服务器", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String response) {
				dismissProgress();
				Log.v("response", response);
				try {
					WxinfoBean bean = new Gson().fromJson(response,
							WxinfoBean.class);
					// A reply whose error is not "ok" changes nothing on screen. An empty rows
					// list makes the first get(0) throw, and the outer catch(Exception) swallows
					// it before any field is set.
					if ("ok".equals(bean.getError())) {
						tv_shebeixuliehao.setText(bean.getResult().getRows()
								.get(0).getSerialNumber());
						shebeimingcheng.setText(bean.getResult().getRows()
								.get(0).getEquName());
						sushukeshi.setText(bean.getResult().getRows().get(0)
								.getDeptName());
						fangzhididian.setText(bean.getResult().getRows().get(0)
								.getPutName());
						guishuyiyuan.setText(bean.getResult().getRows().get(0)
								.getHospitalName());
						baoxiuren.setText(bean.getResult().getRows().get(0)
								.getRepairPerson());
						baoxiurendianhua.setText(bean.getResult().getRows()
								.get(0).getRepairTel());
						baoxiuriqi.setText(bean.getResult().getRows().get(0)
								.getRepairDate());
						weixiuqixian.setText(bean.getResult().getRows().get(0)
								.getMaintenDate());
						guzhangmiaoshu.setText(bean.getResult().getRows()
								.get(0).getFaultDescription());
						shifouzaibao.setText(bean.getResult().getRows().get(0)
								.getIsWarranty());
						shifouzaiyuanchangbao.setText(bean.getResult().getRows()
								.get(0).getFactorywarranty());
						baoxiukaishishijian.setText(bean.getResult().getRows()
								.get(0).getServiceBegin());
						baoxiujieshushijian.setText(bean.getResult().getRows()
								.get(0).getServiceEnd());
						shebeifenguangongchengshi.setText(bean.getResult().getRows()
								.get(0).getEquengineer());
						gongyingshang.setText(bean.getResult().getRows()
								.get(0).getSupplierName());
						lianxiren.setText(bean.getResult().getRows().get(0)
								.getFactoryContact());

						role = bean.getResult().getRows().get(0).getRole();
						// onStart calls this again each time the screen returns, but these
						// branches only show or hide views, so a repeated reply with the same role
						// gives the same layout.
						if ("Rps".equals(role)) {
							ll_qianming.setVisibility(View.VISIBLE);
						} else if("Gcs".equals(role)){
							ll_baogaodan.setVisibility(View.GONE);
						}
						weixiujieguo.setText(bean.getResult().getRows().get(0)
								.getRepairResult());
						xiufuriqi.setText(bean.getResult().getRows().get(0)
								.getRepairEndDate());
						weixiugongshi.setText(bean.getResult().getRows().get(0)
								.getRepairTime());
						weixiufeiyong.setText(bean.getResult().getRows().get(0)
								.getRepairMoeny());
						peijianfeiyong.setText(bean.getResult().getRows().get(0)
								.getPartMoney());
						guzhangfenxi.setText(bean.getResult().getRows().get(0)
								.getFaultAnalysis());
						jiejuefangan.setText(bean.getResult().getRows().get(0)
								.getRepairSolution());
						zhuangtai.setText(bean.getResult().getRows().get(0)
								.getTrackStatus());
						shebeichushizhuangtai.setText(bean.getResult().getRows()
								.get(0).getEquinitialState());
						jishuzhichi.setText(bean.getResult().getRows().get(0)
								.getTechnicalSupport());
						sunhuaiyuanyin.setText(bean.getResult().getRows().get(0)
								.getDamageReason());
						// Specification, IBNumber and FactoryName each have their own try, so one
						// missing key does not stop the others; ShowMessage names the key that
						// failed. This outer catch covers a missing "result" object, "rows" array
						// or first row.
						try {
							JSONObject json = new JSONObject(response);
							JSONArray list = json.getJSONObject("result")
									.getJSONArray("rows");
							try {
								shebeixinghao.setText(list.getJSONObject(0)
										.getString("Specification"));
							} catch (JSONException e) {
								ShowMessage("json异常 Specification ");
							}

							try {
								((TextView) findViewById(R.id.tvXitongbianhao))
										.setText(list.getJSONObject(0)
												.getString("IBNumber"));
							} catch (JSONException e) {
								ShowMessage("json异常 IBNumber ");
							}

							try {
								((TextView) findViewById(R.id.shebeichangjia))
										.setText(list.getJSONObject(0)
												.getString("FactoryName"));
							} catch (JSONException e) {
								ShowMessage("json异常 FactoryName ");
							}

						} catch (JSONException e) {
							ShowMessage("json异常 tvXitongbianhao ");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Sends Command "UploadRepairReport" with the record id and the photo in strPhoto. It is
	 * called only from onActivityResult, right after strPhoto is assigned.
	 */
	public void uploadRepairReport() {
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("Command", "UploadRepairReport");

		params.put("UserName", Constants.USER_NAME);
		params.put("Id", id);
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);
		Log.v("Command", "UploadRepairReport");
		Log.v("UserName", Constants.USER_NAME);
		Log.v("Id", id);

		try {
			// Base64 text can contain '+', '/', '=' and, with Base64.DEFAULT, line breaks;
			// URLEncoder turns them into percent escapes so they survive as a form value.
			params.put("ImageBase64", URLEncoder.encode(strPhoto, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
		ZyyHttp.post(this, request, new ZyResponse() {
			@Override
			public void onError(String response) {
				dismissProgress();
				Toast.makeText(WxglDetailActivity.this, "无法连接到服务器", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String response) {
				dismissProgress();
				Log.v("response", response);
				try {
					JSONObject json = new JSONObject(response);
					// Only an "ok" reply gives feedback: a dialog whose button returns to
					// WxglActivity. Any other reply, or one that does not parse, shows nothing.
					if (json.getString("error") != null
							&& json.getString("error").equals("ok")) {
						getBuilder(WxglDetailActivity.this)
								.setMessage("维修报告单提交成功！")
								.setPositiveButton("确定",
										new android.content.DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												baseStartActivity(
														WxglDetailActivity.this,
														WxglActivity.class);
											}
										}).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so any RESULT_OK result reads the same fixed file that
		// the camera intent in onClick was told to write.
		if (resultCode == RESULT_OK) {
			Bitmap camorabitmap;// 此处压缩使用
			camorabitmap = BitmapFactory.decodeFile(Environment
					.getExternalStorageDirectory()
					+ "/workupload.jpg");

			if (camorabitmap != null) {

				// Both dimensions are divided by the scale that reckonThumbnail returns for a 500
				// by 600 bound, using integer division. For example, a 3000×4000 photo with a
				// scale of 8 becomes 375×500. The scale must be nonzero.
				int scale = ImageThumbnail.reckonThumbnail(
						camorabitmap.getWidth(), camorabitmap.getHeight(), 500,
						600);
				Bitmap camorabitmaps = ImageThumbnail.PicZoom(camorabitmap,
						(camorabitmap.getWidth() / scale),
						(camorabitmap.getHeight() / scale));
				// Frees the pixels of the full-size decode once the scaled bitmap exists;
				// camorabitmap must not be used after this.
				camorabitmap.recycle();

				strPhoto = bitmapToBase64(camorabitmaps);

				// The upload starts at once, with no preview or confirmation step.
				uploadRepairReport();
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Sends the camera output to workupload.jpg in external storage with request code 0;
		// onActivityResult reads back this exact path.
		case R.id.btn_baogaodan:
			Intent cameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			Uri mUri = Uri.fromFile(new File(Environment
					.getExternalStorageDirectory(), "workupload.jpg"));
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					mUri);
			startActivityForResult(cameraIntent, 0);
			break;

		case R.id.btn_qianming:
			// The signature screen receives the same record id that this screen loaded.
			Intent intent = new Intent(this, xunjianqianmingActivity.class);
			intent.putExtra("id", this.id);
			baseStartActivity(intent);
			break;

		case R.id.tv_baoxiutupian:
			// Both image links open ActivityBxImgList for this RepairCode; only the "Command"
			// extra differs, and it selects which image set that screen requests.
			intent = new Intent(this, ActivityBxImgList.class);
			intent.putExtra("RepairCode", RepairCode);
			intent.putExtra("Command", "GetRepairImg");
			startActivity(intent);
			break;
		case R.id.tv_gongdantupian:
			intent = new Intent(this, ActivityBxImgList.class);
			intent.putExtra("RepairCode", RepairCode);
			intent.putExtra("Command", "GetRepairPhoto");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Compresses the bitmap to a JPEG at quality 100 and returns it as Base64.DEFAULT text, which
	 * wraps lines with newlines. It returns null when bitmap is null or an IOException occurs.
	 */
	public static String bitmapToBase64(Bitmap bitmap) {

		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

				baos.flush();
				// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
				// full buffer after close; closing it again in the finally block is harmless.
				baos.close();

				byte[] bitmapBytes = baos.toByteArray();
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.flush();
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	/**
	 * Reloads the record's header every time the activity starts, including on return from the
	 * camera or the signature screen, so changes made there show up.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		getRepairInfoById(getIntent().getStringExtra("id"));
	}
}
