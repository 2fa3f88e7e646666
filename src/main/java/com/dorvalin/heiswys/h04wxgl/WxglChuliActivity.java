/*
 * Shows one repair order so an engineer can record how it was handled, then save it or submit it.
 * onCreate reads id and RepairCode from the launching intent and posts four requests: repair
 * details, result choices, parts used and service records. Each reply fills its own views or
 * appends to jieguoList, infoList or wxlist. Child screens send row edits back through
 * onActivityResult, keyed by result code, while pageNo and pageNo1 say which row is being edited.
 * onResume recomputes the part and hour totals from the lists, and postDeal validates the form and
 * sends everything in one SubmitDealInfo request. The screen can also upload a camera photo and
 * open purchase and device screens, which read ibnumber, HospitalName and shebeileibie filled by
 * getRepairInfo.
 */
package com.dorvalin.heiswys.h04wxgl;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.WebCaiGouActivity;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.util.DateTimePickDialogUtil;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.base.util.TextSetUtils;
import com.dorvalin.heiswys.base.util.ToastUtil;
import com.dorvalin.heiswys.base.view.DialogPhotoButtom;
import com.dorvalin.heiswys.bean.WxinfoBean;
import com.dorvalin.heiswys.h01sbcx.EquipmentDetailActivity;
import com.dorvalin.heiswys.h02zxbx.ImageThumbnail;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.heiswys.h04wxgl.Info.WeiXiuInfo;
import com.dorvalin.heiswys.h04wxgl.Info.ZhuPeiJianInfo;
import com.dorvalin.heiswys.h04wxgl.adapter.ListViewhua;
import com.dorvalin.heiswys.h04wxgl.adapter.WeiXiuAdapter;
import com.dorvalin.heiswys.h04wxgl.adapter.ZhuPeiJianInfoAdapter;
import com.dorvalin.heiswys.h04wxgl.gongdan.ListXuanzeActivity;
import com.dorvalin.heiswys.h04wxgl.gongdan.caigou.PartsZhidingActivity;
import com.dorvalin.heiswys.h04wxgl.gongdan.esc.EscZhidingActivity;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;
import com.dorvalin.zydroid.util.ZyInjector;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 维修处理页面
 */
public class WxglChuliActivity extends ListXuanzeActivity implements View.OnClickListener{
	/**
	 * Views bound by ZyInjector from activity_h04wxgl_chuli. Fields whose annotation has click =
	 * "onClick" have their ids handled in the onClick(View) switch further down.
	 */
	@ZyInjector(id = R.id.tv_shebeixuliehao)
	private TextView tv_shebeixuliehao;
	@ZyInjector(id = R.id.shebeimingcheng)
	private TextView shebeimingcheng;
	@ZyInjector(id = R.id.shebeixinghao)
	private TextView shebeixinghao;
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

	/**
	 * weixiuqixian and weixiuqixia both show the same MaintenDate value in getRepairInfo.
	 */
	@ZyInjector(id = R.id.weixiuqixian)
	private TextView weixiuqixian;
	@ZyInjector(id = R.id.weixiuqixia)
	private TextView weixiuqixia;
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
	@ZyInjector(id = R.id.shebeichangjia)
	private TextView shebeichangjia;
	@ZyInjector(id = R.id.gongyingshang)
	private TextView gongyingshang;
	@ZyInjector(id = R.id.lianxiren)
	private TextView lianxiren;
	@ZyInjector(id = R.id.shebeifenguangongchengshi)
	private TextView shebeifenguangongchengshi;
	@ZyInjector(id = R.id.jianxiuyijian)
	private TextView jianxiuyijian;
	
	/**
	 * Despite the et_ prefix, this is the tv_xiufuriqi TextView. It starts with the current time
	 * in yyyy-MM-dd HH:mm form and is replaced by a non-empty RepairEndDate from the server. Its
	 * text is sent as RepairEndDate in postDeal.
	 */
	@ZyInjector(id = R.id.tv_xiufuriqi)
	private TextView et_xiufuriqi;

	@ZyInjector(id = R.id.et_weixiufeiyong)
	private EditText et_weixiufeiyong;
	@ZyInjector(id = R.id.et_peijianfeiyong)
	private EditText et_peijianfeiyong;
	@ZyInjector(id = R.id.caigou, click = "onClick")
	private TextView caigou;
	@ZyInjector(id = R.id.zhichi, click = "onClick")
	private TextView zhichi;
	@ZyInjector(id = R.id.et_weixiugongshi)
	private EditText et_weixiugongshi;
	@ZyInjector(id = R.id.tv_weixiujieguo, click = "onClick")
	private TextView et_weixiujieguo;
	/**
	 * jieguoList is filled by getRepairResult and supplies the names in the result picker.
	 * jieguoID holds the index of the last pick and stays -1 until the user picks one.
	 */
	private List<JieGuo> jieguoList = new ArrayList<JieGuo>();
	private int jieguoID = -1;

	@ZyInjector(id = R.id.et_guzhangfenxi)
	private EditText et_guzhangfenxi;
	@ZyInjector(id = R.id.et_jiejuefangan)
	private EditText et_jiejuefangan;
	@ZyInjector(id = R.id.tv_jishuzhichi)
	private TextView tv_jishuzhichi;
	@ZyInjector(id = R.id.tv_chushizhuangtai, click = "onClick")
	private TextView tv_chushizhuangtai;
	@ZyInjector(id = R.id.tv_sunhuaiyuanyin, click = "onClick")
	private TextView tv_sunhuaiyuanyin;
	@ZyInjector(id = R.id.tv_zhuangtai, click = "onClick")
	private TextView tv_zhuangtai;

	@ZyInjector(id = R.id.xianshipeijian)
	private TextView xianshipeijian;

	@ZyInjector(id = R.id.tv_wxguocheng, click = "onClick")
	private TextView tv_wxguocheng;
	@ZyInjector(id = R.id.ll_xitongbianhao)
	private LinearLayout ll_xitongbianhao;
	@ZyInjector(id = R.id.tv_tianjiapj, click = "onClick")
	private TextView tv_tianjiapj;
	@ZyInjector(id = R.id.tv_baoxiutupian, click = "onClick")
	private TextView tv_baoxiutupian;
	@ZyInjector(id = R.id.tv_weixiuxingzhi)
	private TextView weixiuxingzhi;
	@ZyInjector(id = R.id.tv_xiangyingren)
	private TextView xiangyingren;
	@ZyInjector(id = R.id.tv_xiangyingshijian)
	private TextView xiangyingshijian;
	@ZyInjector(id = R.id.tv_yujifeiyong)
	private TextView yujifeiyong;
	@ZyInjector(id = R.id.tv_guzhangleixing)
	private TextView guzhangleixing;
	@ZyInjector(id = R.id.tv_guzhangyijian)
	private TextView guzhangyijian;

	@ZyInjector(id = R.id.tvShebei)
	private TextView tvShebei;

	/**
	 * Both come from the launching intent and are sent as keys with most requests here.
	 */
	private String id;
	private String RepairCode;
	/**
	 * Scratch holders that onActivityResult refills for each row it builds before putting it in a
	 * list.
	 */
	ZhuPeiJianInfo info;// 配件
	WeiXiuInfo wxinfo;// 维修过程
	private ZhuPeiJianInfoAdapter adapter;
	private WeiXiuAdapter wxadapter;
	/**
	 * These lists back the two adapters. They are changed in place and followed by
	 * notifyDataSetChanged, and postDeal serializes them with Gson.
	 */
	private List<ZhuPeiJianInfo> infoList;// 配件
	private List<WeiXiuInfo> wxlist;// 维修过程
	/**
	 * pageNo is the index of the part row opened for editing, and -1 means a new part is being
	 * added. pageNo1 plays the same role for service records.
	 */
	private int pageNo;
	private int pageNos;
	private int pageNo1;

	@ZyInjector(id = R.id.lv_pj)
	private ListViewhua lv_pj;
	@ZyInjector(id = R.id.lv_wxguocheng)
	private ListView lv_wxguocheng;

	@ZyInjector(id = R.id.ev)
	private ScrollView ev;

	// 底部菜单
	@ZyInjector(id = R.id.btn_tijiao, click = "onClick")
	private Button btn_tijiao;
	@ZyInjector(id = R.id.btn_dianjibaocun, click = "onClick")
	private ImageView btn_dianjibaocun;
	@ZyInjector(id = R.id.tv_caigoushenqing, click = "onClick")
	private TextView tv_caigoushenqing;
	@ZyInjector(id = R.id.tv_escshenqing, click = "onClick")
	private TextView tv_escshenqing;
	@ZyInjector(id = R.id.tv_caigoulist, click = "onClick")
	private TextView tv_caigoulist;

	/**
	 * Dismissed by openCamera and openXiance when it is non-null.
	 */
	DialogPhotoButtom dialogButtomUtils;

	private String filepath;
	private String imagename;

	/**
	 * feiyong is parsed from peijianfeiyong in getRepairInfo and keeps its old value, null at
	 * first, when the text is not a number.
	 */
	Double feiyong;
	String peijianfeiyong;

	/**
	 * ft is the index of the chosen support mode, so the dialog reopens with that item checked.
	 * workpanduan turns true in getRepairInfo.
	 */
	int ft = 0;
	boolean workpanduan = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h04wxgl_chuli);
		setHeader("维修处理", true);
		ll_xitongbianhao.setVisibility(View.GONE);
		// The purchase and support entries appear only when both flags equal "1". Otherwise they
		// are hidden, and the list link uses INVISIBLE, so it keeps its space in the layout.
		if(Constants.isERPUser.equals("1")&&Constants.IsPack.equals("1")){
			tv_caigoushenqing.setVisibility(View.GONE);
			caigou.setVisibility(View.VISIBLE);
			zhichi.setVisibility(View.VISIBLE);
			tv_caigoulist.setVisibility(View.VISIBLE);
			tv_escshenqing.setVisibility(View.GONE);
		} else {
			tv_caigoushenqing.setVisibility(View.GONE);
			 caigou.setVisibility(View.GONE);
			 zhichi.setVisibility(View.GONE);
			 tv_caigoulist.setVisibility(View.INVISIBLE);
			tv_escshenqing.setVisibility(View.GONE);
		}
		xianshipeijian.setVisibility(View.GONE);
		tv_tianjiapj.setVisibility(View.VISIBLE);
		wxlist = new ArrayList<WeiXiuInfo>();
		wxadapter = new WeiXiuAdapter(this, wxlist);
		lv_wxguocheng.setAdapter(wxadapter);
		// Opening a service record copies its fields into WeiXiuGcActivity. pageNo1 remembers the
		// row, so a result with code 4 replaces or removes that same row.
		lv_wxguocheng.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long rowId) {
						Intent intent;
						intent = new Intent(WxglChuliActivity.this,
								WeiXiuGcActivity.class);
						intent.putExtra("lvxingshijian",
								wxlist.get(position).getTravelDate());
						intent.putExtra("weixiuneirong",
								wxlist.get(position).getServiceContent());
						intent.putExtra("weixiuriqi",
								wxlist.get(position).getServiceDate());
						// Start and end are stored as "date time". Splitting on the space and
						// taking index 1 yields the time part, so a stored value with no space
						// would throw here.
						intent.putExtra("starttime",
								wxlist.get(position).getStartTime().split(" ", -1)[1]);
						intent.putExtra("endtime",
								wxlist.get(position).getEndTime().split(" ", -1)[1]);
						intent.putExtra("worktime",
								wxlist.get(position).getWorkTime());
						intent.putExtra("lvxingshijian", wxlist.get(position)
								.getTravelDate());
						intent.putExtra("position", position);
						pageNo1 = position;
						intent.putExtra("gone", "gone");
						startActivityForResult(intent, 0);
					}
				});
		infoList = new ArrayList<ZhuPeiJianInfo>();
		adapter = new ZhuPeiJianInfoAdapter(this, infoList);
		lv_pj.setAdapter(adapter);
		// Opening a part copies its fields into PeiJianXiuGaiActivity. pageNo remembers the row,
		// so result code 1 can replace or remove it.
		lv_pj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				Intent intent;
				intent = new Intent(WxglChuliActivity.this,
						PeiJianXiuGaiActivity.class);
				intent.putExtra("peijianmingcheng",
						infoList.get(position).getPartName());
				intent.putExtra("peijianhuohao",
						infoList.get(position).getPartNo());
				intent.putExtra("peijianxulie",
						infoList.get(position).getSerialNumber());
				intent.putExtra("peijianshuliang",
						infoList.get(position).getQuantity());
				intent.putExtra("beizhu", infoList.get(position).getRemark());
				intent.putExtra("peijianjiage", infoList.get(position).getPrice());
				intent.putExtra("shiyongshuliang", infoList.get(position).getQty());
				intent.putExtra("position", position);
				intent.putExtra("ishes", infoList.get(position).getIsHES());
				intent.putExtra("ReceivedDate", infoList.get(position).getReceivedDate());
				intent.putExtra("ApplyDate", infoList.get(position).getApplyDate());
				pageNo = position;
				intent.putExtra("gone", "gone");
				startActivityForResult(intent, 0);
			}
		});

		id = getIntent().getStringExtra("id");
		RepairCode = getIntent().getStringExtra("RepairCode");

		// The four requests are issued one after another. Each callback writes only its own views
		// or list, so none of them depends on data from another.
		getRepairInfo(); // 获取维修信息
		getRepairResult(); // 维修结果
		getOnPeiJian(); // 已使用配件
		getWeiXiu();
		// 当前时间带时分
		Date date = new Date();
		// Default repair-end time shown until the server or the user supplies another.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String time = format.format(date);
		et_xiufuriqi.setText(time);

		// Returning true consumes the whole gesture, so the picker opens once, on ACTION_UP, and
		// no click event reaches this view. The dialog gets the field's current text and the view
		// to write into.
		et_xiufuriqi.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
							WxglChuliActivity.this, et_xiufuriqi.getText()
							.toString());
					dateTimePicKDialog.dateTimePicKDialog(et_xiufuriqi);
				}
				return true;
			}
		});
		tv_jishuzhichi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Single-choice dialog with ft preselected. Picking item 0 or 1 sets the label
				// text and stores the index back in ft.
				new AlertDialog.Builder(WxglChuliActivity.this)
						.setSingleChoiceItems(new String[] { "电话技术支持",
								"场地技术支持" }, ft,
						new DialogInterface.OnClickListener() {
									// 选择技术支持方式
									public void onClick(
											DialogInterface dialogInterface, int i) {
										dialogInterface.dismiss();
										if (i == 0) {
											tv_jishuzhichi.setText("电话技术支持");
											ft = i;
										} else if (i == 1) {
											tv_jishuzhichi.setText("场地技术支持");
											ft = i;
										}
									}
								}).show();
			}
		});
		// The numbers 11, 12 and 13 passed to getChushi, getSunhuai and getZhuangtai come back as
		// fenlei in XuanzeResult, which picks the view to fill.
		tv_chushizhuangtai.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					getChushi(11);
				}
				return true;
			}
		});


		tv_zhuangtai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getZhuangtai(13);
			}
		});


		tv_sunhuaiyuanyin.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					getSunhuai(12);
				}
				return true;
			}
		});
	}

	/**
	 * Called with the category code that was passed to the matching get method, plus the chosen
	 * name. Case 13 has no break, but the default case it falls into only breaks.
	 */
	@Override
	public void XuanzeResult(int fenlei, String name) {
		super.XuanzeResult(fenlei, name);
		switch (fenlei) {
			case 11:
				tv_chushizhuangtai.setText(name);
				break;
			case 12:
				tv_sunhuaiyuanyin.setText(name);
				break;
			case 13:
				tv_zhuangtai.setText(name);

			default:
				break;
		}
	}

	/**
	 * Measures every row with an unspecified size, then adds the row heights and one divider
	 * between each pair of rows. For example, 3 rows of 100 px with 2 px dividers give 300 + 2 × 2
	 * = 304 px, set as the list's fixed height.
	 */
	@Override
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	// 配件信息
	public void getOnPeiJian() {
		// Loads the parts already used on this order from the getZhuPeiJian URL, appends them to
		// infoList and writes the part cost total.
		showProgress(); // 菜单数据加载时的动画
		// 将参数映射为 key_value
		Map<String, String> params = new HashMap<String, String>();
		params.put("Id", id);
		params.put("RepairCode", RepairCode);
		params.put("UserName", Constants.USER_NAME);
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);

		ZyRequest request = new ZyRequest(Constants.getZhuPeiJian(),
				params);

		// SaveParam2File receives the same URL and parameters as the request.
		SaveParam2File(Constants.getZhuPeiJian(),
				params);
		ZyyHttp.post(this, request, new ZyResponse() {
			@Override
			public void onSuccess(String response) {
				dismissProgress();
				LogUtils.LogV("使用的配件信息", response);
				try {
					JSONObject json = new JSONObject(response);
					if (json.get("error").equals("ok")
							&& json.getString("error") != null) {// 判断ResultCode
						// Each row sets its values both through setters and directly on the public
						// fields. The list is appended to and never cleared, so a second call
						// would add the rows again.
						JSONArray result = json.getJSONArray("result");
						for (int i = 0; i < result.length(); i++) {
							ZhuPeiJianInfo info = new ZhuPeiJianInfo();
							info.setPartName(result.getJSONObject(i).getString(
									"PartName"));
							info.setPartNo(result.getJSONObject(i).getString(
									"PartNo"));
							info.setSerialNumber(result.getJSONObject(i).getString(
									"SerialNumber"));
							info.setQty(result.getJSONObject(i).getString("Qty"));
							info.setRemark(result.getJSONObject(i).getString("Remark"));
							info.setQuantity(result.getJSONObject(i).getString("Quantity"));
							info.setPrice(result.getJSONObject(i).getString("Price"));
							info.setIsHES(result.getJSONObject(i).getString("IsHES"));
							info.PartName = result.getJSONObject(i).getString(
									"PartName");
							info.PartNo = result.getJSONObject(i).getString(
									"PartNo");
							info.SerialNumber = result.getJSONObject(i).getString(
									"SerialNumber");
							info.Qty = result.getJSONObject(i).getString("Qty");
							info.Remark = result.getJSONObject(i).getString("Remark");
							info.Price = result.getJSONObject(i).getString("Price");
							info.ReceivedDate = result.getJSONObject(i).getString("ReceivedDate");
							info.ApplyDate = result.getJSONObject(i).getString("ApplyDate");
							// id "0" is also given to rows built in onActivityResult.
							info.id = "0";
                            info.IsHES = result.getJSONObject(i).getString("IsHES");
							infoList.add(info);
						}
						adapter.notifyDataSetChanged();
						// Adds price × quantity for every row where both are non-empty and parse.
						// For example, price "12.5" with Qty "2" adds 25, and a row with an empty
						// price adds nothing.
						double moneys = 0;
						for (int i = 0; i < infoList.size(); i++) {
							try {
								if (!infoList.get(i).getPrice().equals("")
										&& !infoList.get(i).getQty().equals("")) {
									// 若都不为空进行计算
									double price = Double.parseDouble(infoList
											.get(i).getPrice());
									double qty = Double.parseDouble(infoList
											.get(i).getQty());
									double money = price * qty;

									moneys += money;
								}
							} catch (Exception e) {
							}
						}
						// getInstance uses the default locale, and the pattern "0.00" forces two
						// decimals, so a total of 25 shows as "25.00".
						DecimalFormat df = (DecimalFormat) DecimalFormat
								.getInstance();
						df.applyPattern("0.00");
						et_peijianfeiyong.setText("" + df.format(moneys)); // --------配件费用
					} else {
						Toast.makeText(WxglChuliActivity.this,
								json.getString("message"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after the try block, so the list height is recalculated even when the reply
				// was an error or failed to parse.
				setListViewHeightBasedOnChildren(lv_pj);
			}

			@Override
			public void onError(String s) {
				dismissProgress();
			}
		});
	}

	// 获取维修信息
	public void getRepairInfo() {
		// Loads the order's detail with Command GetRepairInfoById and fills the read-only fields
		// and the editable defaults.
		showProgress(); // 菜单数据加载时的动画
		// 将参数映射为 key_value
		Map<String, String> params = new HashMap<String, String>();
		params.put("Command", "GetRepairInfoById");
		params.put("Id", id);
		params.put("UserName", Constants.USER_NAME);
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);
		ZyRequest request = new ZyRequest(Constants.getAppUrl(),
				params);

		SaveParam2File(Constants.getAppUrl(),
				params);
		ZyyHttp.post(this, request, new ZyResponse() {
			@Override
			public void onError(String error) {
				dismissProgress();
				Toast.makeText(WxglChuliActivity.this, "无法连接到服务器维修信息",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String response) {
				dismissProgress();
				LogUtils.LogV("response颠三倒四", response);
				WxinfoBean bean;
				try {
					Gson gson = new Gson();
					// The first pass maps the reply onto WxinfoBean. When error is not "ok", the
					// method returns before the cost parse and the device block below.
					bean = gson.fromJson(response,WxinfoBean.class);
					if (!"ok".equals(bean.getError())) {
						return;
					}
					// Only row 0 is read. Any exception here, such as an empty rows list, returns
					// early and also skips the cost parse and the device block.
					ibnumber = bean.getResult().getRows().get(0).getIBNumber()
							.toString();
					tv_shebeixuliehao.setText(bean.getResult().getRows().get(0).getSerialNumber());
					shebeimingcheng.setText(bean.getResult().getRows().get(0).getEquName());
					sushukeshi.setText(bean.getResult().getRows().get(0).getDeptName());
					fangzhididian.setText(bean.getResult().getRows().get(0).getPutName());
					// HospitalName and ibnumber are kept for the purchase screens, and ibnumber is
					// also sent by postDeal.
					HospitalName = bean.getResult().getRows().get(0).getHospitalName();
					guishuyiyuan.setText(bean.getResult().getRows().get(0).getHospitalName());
					baoxiuren.setText(bean.getResult().getRows().get(0).getRepairPerson());
					baoxiurendianhua.setText(bean.getResult().getRows().get(0).getRepairTel());
					weixiuqixian.setText(bean.getResult().getRows().get(0).getMaintenDate());
					weixiuqixia.setText(bean.getResult().getRows().get(0).getMaintenDate());
					guzhangmiaoshu.setText(bean.getResult().getRows().get(0).getFaultDescription());
					shifouzaibao.setText(bean.getResult().getRows().get(0).getIsWarranty());
					shifouzaiyuanchangbao.setText(bean.getResult().getRows().get(0).getFactorywarranty());
					baoxiukaishishijian.setText(bean.getResult().getRows().get(0).getServiceBegin());
					baoxiujieshushijian.setText(bean.getResult().getRows().get(0).getServiceEnd());
					shebeifenguangongchengshi.setText(bean.getResult().getRows().get(0).getEquengineer());
					gongyingshang.setText(bean.getResult().getRows().get(0).getSupplierName());
					lianxiren.setText(bean.getResult().getRows().get(0).getFactoryContact());
					et_weixiufeiyong.setText(bean.getResult().getRows().get(0).getRepairMoeny());
					tv_chushizhuangtai.setText(bean.getResult().getRows().get(0).getEquinitialState());
					tv_sunhuaiyuanyin.setText(bean.getResult().getRows().get(0).getDamageReason());
					tv_zhuangtai.setText(bean.getResult().getRows().get(0).getTrackStatus());
					xiangyingshijian.setText(bean.getResult().getRows().get(0).getReplyTime());
					xiangyingren.setText(bean.getResult().getRows().get(0).getReplyPerson());
					yujifeiyong.setText(bean.getResult().getRows().get(0).getExpectMoney());
					guzhangleixing.setText(bean.getResult().getRows().get(0).getFaultType());
					guzhangyijian.setText(bean.getResult().getRows().get(0).getFaultProblem());
					jianxiuyijian.setText(bean.getResult().getRows().get(0).getRepairOpinion());
					weixiuxingzhi.setText(bean.getResult().getRows().get(0).getRepairProperty());
					// An empty RepairResult shows 修复, the same default postDeal sends when the
					// field is empty.
					if (bean.getResult().getRows().get(0).getRepairResult().equals("")) {
						et_weixiujieguo.setText("修复");
					} else {
						et_weixiujieguo.setText(bean.getResult().getRows().get(0).getRepairResult());
					}
					// An empty RepairEndDate leaves the field's current text in place.
					if (!bean.getResult().getRows().get(0).getRepairEndDate().equals("")) {
						et_xiufuriqi.setText(bean.getResult().getRows().get(0).getRepairEndDate());
					}
					et_guzhangfenxi.setText(bean.getResult().getRows().get(0).getFaultAnalysis());
					et_jiejuefangan.setText(bean.getResult().getRows().get(0).getRepairSolution());
					tv_jishuzhichi.setText(bean.getResult().getRows().get(0).getTechnicalSupport());
					{//--------配件费用
						// et_peijianfeiyong is also written by getOnPeiJian and onResume, and the
						// screen shows whichever write came last.
						et_peijianfeiyong.setText(bean.getResult().getRows().get(0).getPartMoney());
						peijianfeiyong = bean.getResult().getRows().get(0).getPartMoney();
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				
				//--------配件费用
				try {
					// A part money that does not parse as a number is ignored, and feiyong keeps
					// its previous value.
					feiyong = Double.parseDouble(peijianfeiyong);
				} catch (Exception e) {

				}

				try {
					//--------处理设备信息--------
					JSONObject jsonObject = new JSONObject(response);
					JSONArray list = jsonObject.getJSONObject("result").getJSONArray("rows");
					shebeileibie = list.getJSONObject(0).getString("WordName");
					LogUtils.LogV("设备类别", shebeileibie);

					try {
						shebeixinghao.setText(list.getJSONObject(0).getString("Specification"));
					} catch (JSONException e) {
						ShowMessage("json异常 " + "Specification" + " ");
					}

					// When IBNumber is present, it fills the system-number text, reveals tvShebei
					// and is stored as its tag, which onClick reads to open the device detail.
					try {
						((TextView)findViewById(R.id.tvXitongbianhao)).setText(list.getJSONObject(0).getString("IBNumber"));
						tvShebei.setVisibility(View.VISIBLE);
						tvShebei.setOnClickListener(WxglChuliActivity.this);
						tvShebei.setTag(list.getJSONObject(0).getString("IBNumber"));
					} catch (JSONException e) {
						ShowMessage("json异常 " + "IBNumber" + " ");
					}
					try {
						shebeichangjia.setText(list.getJSONObject(0).getString("FactoryName"));
					} catch (JSONException e) {
						ShowMessage("json异常 " + "FactoryName" + " ");
					}

				} catch (JSONException e) {
					ShowMessage("json异常 tvXitongbianhao");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Set as soon as the request has been handed to ZyyHttp.post, not in the callback.
		workpanduan = true;
	}


	@Override
	public void onClick(View view){
		// Dispatches taps on the views whose injector entry names onClick, plus tvShebei, which is
		// registered in getRepairInfo.
		switch (view.getId()){
			case R.id.btn_tijiao:
				showTijiaoDialog();
				break;
			case R.id.tv_baoxiutupian:{
				Intent intent = new Intent(this,ActivityBxImgList.class);
				intent.putExtra("Command", "GetRepairImg");
				intent.putExtra("RepairCode", RepairCode);
				startActivity(intent);
			}
				break;
			// Builds the picker from jieguoList, so the list is empty until getRepairResult has
			// answered. The chosen index goes to jieguoID and its name to the result field.
			case R.id.tv_weixiujieguo:{
				String[] data = new String[jieguoList.size()];
				for(int i = 0;i<jieguoList.size();i++){
					data[i] = jieguoList.get(i).getWordName();
				}
				popListDialog(data, new BaseActivity.OnDialogClickListener() {
					@Override
					public void onClick(int position) {
						jieguoID = position;
						et_weixiujieguo.setText(jieguoList.get(position).getWordName());

					}
				});
			}
			break;
			// Starts at today. monthOfYear is zero-based, so 1 is added, and no zero padding is
			// applied: month index 2 with day 5 becomes "<year>-3-5", a shorter form than the
			// yyyy-MM-dd HH:mm default.
			case R.id.tv_xiufuriqi:{
				Calendar iniTime = Calendar.getInstance();
				Dialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

						et_xiufuriqi.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
					}
				}, iniTime.get(Calendar.YEAR),iniTime.get(Calendar.MONTH),iniTime.get(Calendar.DATE));
				dialog.show();
			}
			break;
			// pageNo1 = -1 makes the code-4 result append a new record instead of replacing one.
			case R.id.tv_wxguocheng:{
				pageNo1 = -1;
				Intent intent = new Intent();
				Bundle bundles = new Bundle();
				intent.putExtras(bundles);
				Intent chuli1 = new Intent(this,
						WeiXiuGcActivity.class);
				startActivityForResult(chuli1, 0);
			}
			break;
			// pageNo = -1 marks an add. The current parts travel as Gson JSON together with
			// RepairCode.
			case R.id.tv_tianjiapj:{
				Gson gson = new Gson();
				Intent peijian = new Intent(this, PeiJianActivity.class);
				pageNo = -1;
				Bundle bundle = new Bundle(); // 定义一个Bundle
				bundle.putString("RepairCode", RepairCode);
				bundle.putString("infolist", gson.toJson(infoList).toString());
				Log.v("infolistinfol", gson.toJson(infoList).toString());
				peijian.putExtras(bundle);
				startActivityForResult(peijian, 0);
			}
				break;
			// This launcher, like the two below, passes RepairCode, HospitalName and ibnumber and
			// then finishes this screen. The last two are empty strings until getRepairInfo has
			// filled them.
			case R.id.tv_caigoushenqing:{
				Intent peijian = new Intent(this,
						PartsZhidingActivity.class);
				peijian.putExtra("wx_Code", RepairCode);
				peijian.putExtra("wx_yiyuan", HospitalName);
				peijian.putExtra("wx_ibnumber", ibnumber);
				startActivity(peijian);
				finish();
			}
			break;
			case R.id.tv_escshenqing:{
				Intent peijian = new Intent(this,
						EscZhidingActivity.class);
				peijian.putExtra("wx_Code", RepairCode);
				peijian.putExtra("wx_yiyuan", HospitalName);
				peijian.putExtra("wx_ibnumber", ibnumber);
				startActivity(peijian);
				finish();
			}
			break;
			// The camera writes to workupload.jpg at the root of external storage. The RESULT_OK
			// branch of onActivityResult decodes that same path, so the two names must stay equal.
			case R.id.btn_dianjibaocun:{
				Intent cameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// 指定调用相机拍照后照片的储存路径
				Uri mUri = Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(),
						"workupload.jpg"));
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
				startActivityForResult(cameraIntent, 0);
			}
			break;
			// Logs in to the purchase platform first, then opens the add form (true) or the list
			// (false).
			case R.id.caigou:
				loginCaigou(true);
				break;
			case R.id.zhichi:{
				Intent peijian = new Intent(this,
						EscZhidingActivity.class);
				peijian.putExtra("wx_Code", RepairCode);
				peijian.putExtra("wx_yiyuan", HospitalName);
				peijian.putExtra("wx_ibnumber", ibnumber);
				startActivity(peijian);
				finish();
			}
			break;
			case R.id.tv_caigoulist:
				loginCaigou(false);
				break;
			// The tag holds the IBNumber stored by getRepairInfo, which is also when tvShebei
			// becomes visible.
			case R.id.tvShebei:
				tvShebei.getTag().toString();
				Intent intent = new Intent(this,EquipmentDetailActivity.class);
				intent.putExtra("IBNumber", tvShebei.getTag().toString());
				startActivity(intent);
				break;
		}
	}

	/**
	 * Sends a GET with the user name to the purchase platform's login. The reply message 操作成功
	 * continues to the add form or the list, depending on add. Any other message clears
	 * Constants.cookies and is shown to the user. A failed request shows a toast, and
	 * dismissProgress runs on error, cancel and finish.
	 */
	private void loginCaigou(final boolean add){
		RequestParams params = new RequestParams(Constants.Caigou_URL+"engineer_integration/login");
		params.addBodyParameter("username",Constants.USER_NAME);

		x.http().get (params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				LogUtils.LogV("采购系统登录",result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					if(jsonObject.getString("message").equals("操作成功")){
						if(add){
							starAddCaigou();
						}else{
							starCaigouList();
						}
					}
					else{
						Constants.cookies = null;
						showMg(jsonObject.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				dismissProgress();
				ToastUtil.showToast(WxglChuliActivity.this,"当前账号未开通采购平台，请先开通采购平台系统权限！");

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
	 * Builds the add URL from the texts currently on screen and shebeileibie, concatenated as they
	 * are. It is handed to the static SetTitleUrl before the intent starts.
	 */
	private void starAddCaigou(){
		Intent intent = new Intent(this, WebCaiGouActivity.class);
		WebCaiGouActivity.SetTitleUrl(Constants.Caigou_URL+"engineer/purchase_requisition/add?hospital="+
				TextSetUtils.getText(guishuyiyuan)+
				"&dispatchNumber="+RepairCode+
				"&productCategory="+shebeileibie+
				"&equName="+TextSetUtils.getText(shebeimingcheng)+
				"&equModel="+TextSetUtils.getText(shebeixinghao)+
				"&equFactory="+TextSetUtils.getText(shebeichangjia),
				"采购申请",false);
		baseStartActivity(intent);
	}

	/**
	 * Opens the purchase list filtered to this order's RepairCode.
	 */
	private void starCaigouList(){
		Intent intent = new Intent(this,WebCaiGouActivity.class);
		WebCaiGouActivity.SetTitleUrl(Constants.Caigou_URL+"engineer/purchase_requisition/list?" +
				"dispatchNumber="+RepairCode,
				"采购列表",false);
		baseStartActivity(intent);
	}
	
	/**
	 * Same capture path as the btn_dianjibaocun case, so the RESULT_OK branch handles the photo
	 * the same way.
	 */
	public void openCamera() {
		if (dialogButtomUtils != null) {
			dialogButtomUtils.dialogDismiss();
		}
		Intent cameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// 下面这句指定调用相机拍照后的照片存储的路径
		Uri mUri = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), 
				"workupload.jpg"));
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
		startActivityForResult(cameraIntent, 0);
	}


	/**
	 * Below API 19 it asks for any image through ACTION_GET_CONTENT; from 19 on it picks from
	 * MediaStore images. onActivityResult chooses its branch by result code, not by
	 * FORM_PHOTO_SHEAR.
	 */
	private void openXiance() {
		Intent intent;
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(intent, FORM_PHOTO_SHEAR);
		if (dialogButtomUtils != null) {
			dialogButtomUtils.dialogDismiss();
		}
	}


	private File CAMERAD_IMAGE_DIR = null;
	private static final int FORM_CAMERA_SHEAR = 3;
	private static final int FORM_PHOTO_SHEAR = 4;

	/**
	 * 提交 calls postDeal(false), which submits and requires service records. 保存 calls
	 * postDeal(true), which saves with RepairStatus 1 and skips that check.
	 */
	private void showTijiaoDialog(){
		// 弹出对话框
		getBuilder(this).setTitle("保存/提交")
				.setMessage("提交之后将不能继续操作~")
			.setPositiveButton("提交", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					postDeal(false);
				}
			}).setNeutralButton("保存", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				postDeal(true);
			}
		})
				.show();
	}

	/**
	 * Branches on resultCode, not requestCode. RESULT_OK handles the camera photo, 1 adds, edits
	 * or removes a part, 3 removes a part by position, and 4 adds, edits or removes a service
	 * record. Cases 1, 3 and 4 read extras from data, so they expect a non-null intent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (resultCode) {
		case RESULT_OK:
			// 拍照保存照片
			Bitmap camorabitmap = BitmapFactory
					.decodeFile(Environment
							.getExternalStorageDirectory()+"/workupload.jpg");
			if (camorabitmap != null) {
				// Both sides are divided by the scale that reckonThumbnail returns for the 500×600
				// bounds. For example, a scale of 4 turns a 2000×2400 photo into 500×600.
				int scale = ImageThumbnail.reckonThumbnail(
						camorabitmap.getWidth(), camorabitmap.getHeight(), 500,
						600);
				Bitmap bitMap = ImageThumbnail.PicZoom(camorabitmap,
						camorabitmap.getWidth() / scale,
						camorabitmap.getHeight() / scale);
				// The full-size bitmap is recycled only after the scaled copy exists and is not
				// touched afterwards.
				camorabitmap.recycle();

				// The scaled photo becomes Base64 in strPhoto, which uploadRepairReport then
				// sends.
				strPhoto = bitmapToBase64(bitMap);
				uploadRepairReport();
			}
			break;
		case 1:
			Bundle b = data.getExtras();
			String mingcheng = b.getString("peijianmingcheng"); // 得到新Activity
																	// 关闭后返回的数据
			String huohao = b.getString("peijianhuohao"); // 得到新Activity 关闭后返回的数据
			String xulie = b.getString("peijianxulie"); // 得到新Activity
																// 关闭后返回的数据
			String shuliang = b.getString("peijianshuliang"); // 得到新Activity
																	// 关闭后返回的数据
			String zongliang = b.getString("peijianzongliang"); // 得到新Activity
																		// 关闭后返回的数据
			String jiage = b.getString("peijianjiage"); // 得到新Activity
																// 关闭后返回的数据
			String beizhu = b.getString("beizhu"); // 得到新Activity 关闭后返回的数据
			String remove = b.getString("remove");
			String ishes = b.getString("ishes");
			String  ReceivedDate = b.getString("ReceivedDate");
			String  ApplyDate = b.getString("ApplyDate");
			// The remove path uses pageNo directly, so it relies on pageNo holding the index set
			// by a row click.
			if (remove != null && remove.equals("remove")) {
				infoList.remove(pageNo);
			} else {
				info = new ZhuPeiJianInfo();
				info.setReceivedDate(ReceivedDate); //--------------配件入库日期
				info.setApplyDate(ApplyDate); //--------------配件申请日期
				info.setPartName(mingcheng);
				info.setPartNo(huohao);
				info.setQuantity(zongliang);
				info.setSerialNumber(xulie);
				info.setQty(shuliang);
				info.setRemark(beizhu);
				info.setPrice(jiage);
				info.setId("0");
				info.setIsHES(ishes); //------是否HES配件
				// An in-range pageNo replaces that row, and anything else, including -1 from an
				// add, appends. With 3 rows, pageNo 1 replaces the second row, and -1 adds a
				// fourth row at index 3.
				if (pageNo < infoList.size() && pageNo >= 0) {
					infoList.remove(pageNo); // 1更新2对原来数据删除
					infoList.add(pageNo, info);
				} else {
					infoList.add(infoList.size(), info);
				}
			}
			// The height is recomputed from the changed list before the adapter is told to redraw.
			setListViewHeightBasedOnChildren(lv_pj);
			adapter.notifyDataSetChanged();
			break;
		case 3:
			Bundle b1 = data.getExtras();
			info = new ZhuPeiJianInfo();
			// Removes the row at the position the child screen returns.
			infoList.remove(b1.getInt("position")); // 对原来数据删除
			setListViewHeightBasedOnChildren(lv_pj);
			adapter.notifyDataSetChanged();

			break;
		case 4:
			Bundle b2 = data.getExtras();
			String clneirong = b2.getString("chulineirong"); // 得到新Activity
			// 关闭后返回的数据
			String lvxingshijian = b2.getString("lvxingshijian"); // 得到新Activity
			String clrq = b2.getString("chuliriqi"); // 得到新Activity 关闭后返回的数据
			String starttime = b2.getString("starttime"); // 得到新Activity
			// 关闭后返回的数据
			String endtime = b2.getString("endtime"); // 得到新Activity 关闭后返回的数据
			String worktime = b2.getString("worktime"); // 得到新Activity
			// 关闭后返回的数据
			String remove1 = b2.getString("remove1");
			// Mirrors case 1 for service records, using pageNo1 and the remove1 flag.
			if (remove1 != null && remove1.equals("remove1")) {
				wxlist.remove(pageNo1);
			} else {
				wxinfo = new WeiXiuInfo();
				wxinfo.setServiceContent(clneirong);
				wxinfo.setTravelDate(lvxingshijian);
				wxinfo.setServiceDate(clrq);
				// Stores start and end as "date time", the same form getWeiXiu builds, so the row
				// click can split out the time again.
				wxinfo.setStartTime(clrq + " " + starttime);
				wxinfo.setEndTime(clrq + " " + endtime);
				wxinfo.setWorkTime(worktime);
				wxinfo.setId("0");
				if (pageNo1 < wxlist.size() && pageNo1 >= 0) {
					wxlist.remove(pageNo1); // 2对原来数据删除
					wxlist.add(pageNo1, wxinfo);
				} else {
					wxlist.add(wxlist.size(), wxinfo);
				}
			}
			setListViewHeightBasedOnChildren(lv_wxguocheng);
			wxadapter.notifyDataSetChanged();
			break;

		}

	}
	/**
	 * Latest photo as Base64, set just before uploadRepairReport reads it.
	 */
	private String strPhoto ;
	/**
	 * Returns null for a null bitmap or when the stream fails; otherwise it returns the Base64 of
	 * a JPEG at quality 100.
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				// Base64.DEFAULT inserts line breaks into the encoded text.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

				baos.flush();
				baos.close();
				// toByteArray still works after close, because closing a ByteArrayOutputStream has
				// no effect.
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
	 * Posts the current photo as UploadRepairReport for this order id.
	 */
	public void uploadRepairReport(){
		showProgress(); // 菜单数据加载时的动画
		// 将参数映射为 key_value
		Map<String, String> params = new HashMap<String, String>();
		params.put("Command", "UploadRepairReport");
		params.put("Id", id);
		params.put("UserName", Constants.USER_NAME);
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);
		try {
			// URL-encoding keeps the Base64 characters + / = intact in the form body. UTF-8 is
			// always supported, so the catch is not reached for that reason.
			params.put("ImageBase64",URLEncoder.encode(strPhoto, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();  
		}
		ZyRequest request = new ZyRequest(Constants.getAppUrl(),
				params);
		ZyyHttp.post(this, request, new ZyResponse() {
			@Override
			public void onError(String response) {
				dismissProgress();
				Toast.makeText(WxglChuliActivity.this, "无法连接到服务器", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String response) {
				dismissProgress();
				Log.v("response", response);
				try {
					JSONObject json = new JSONObject(response);
					// Only an "ok" reply shows the success dialog; other replies give no feedback.
					if (json.getString("error") != null
							&& json.getString("error").equals("ok")) {
						getBuilder(WxglChuliActivity.this).setMessage("维修报告单提交成功！")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
							}).show();
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * keep is true for save and false for submit. All values come from the views and the two
	 * lists, and they go out in one SubmitDealInfo request.
	 */
	public void postDeal(final boolean keep) { // 提交或保存处理信息


		Gson gs = new Gson();

		Map<String, String> tijiaomp = new HashMap<String, String>();
		tijiaomp.put("Command", "SubmitDealInfo");
		tijiaomp.put("UserName", Constants.USER_NAME);
		tijiaomp.put("RepairCode", RepairCode);
		tijiaomp.put("UserCode", Constants.USER_NAME);
		tijiaomp.put("UserUID", Constants.USER_ID);
		tijiaomp.put("IBNumber", ibnumber);
		tijiaomp.put("Id", id);
		// 保存时标记为正在处理
		if (keep){
			tijiaomp.put("RepairStatus","1");
		}
		tijiaomp.put("WorkTime", et_weixiugongshi.getText().toString());
		if (et_weixiujieguo.getText().toString().equals("")) {
			tijiaomp.put("RepairResult", "修复");
		} else {
			tijiaomp.put("RepairResult", et_weixiujieguo.getText().toString());
		}
		// An empty repair-end date is sent as a single space.
		if (et_xiufuriqi.getText().toString().equals("")) {
			tijiaomp.put("RepairEndDate", " ");
		} else {
			tijiaomp.put("RepairEndDate", et_xiufuriqi.getText().toString());
		}

		// The checks run in this order and return before any request, so the partly filled map is
		// simply dropped. 故障分析, 解决方案, 初始状态 and 损坏原因 must be non-empty.
		if (et_guzhangfenxi.getText().toString().equals("")) {
			ToastUtil.showToast(this, "请输入故障分析");
			return;
		}
		if (et_jiejuefangan.getText().toString().equals("")) {
			ToastUtil.showToast(this, "请输入解决方案");
			return;
		}
		if (tv_chushizhuangtai.getText().toString().equals("")) {
			ToastUtil.showToast(this, "请选择设备初始状态");
			return;
		}
		if (tv_sunhuaiyuanyin.getText().toString().equals("")) {
			ToastUtil.showToast(this, "请选择损坏原因");
			return;
		}
		// Submitting needs at least one service record; saving does not.
		if (!keep){
			if (wxlist.size()==0) {
				ToastUtil.showToast(this, "请填写维修过程");
				return;
			}
		}

		tijiaomp.put("RepairMoeny", et_weixiufeiyong.getText().toString());
		tijiaomp.put("Price", et_peijianfeiyong.getText().toString());
		tijiaomp.put("FaultAnalysis", et_guzhangfenxi.getText().toString());
		tijiaomp.put("RepairSolution", et_jiejuefangan.getText().toString());
		tijiaomp.put("TechnicalSupport", tv_jishuzhichi.getText().toString());
		tijiaomp.put("EquinitialState", tv_chushizhuangtai.getText().toString());
		tijiaomp.put("DamageReason", tv_sunhuaiyuanyin.getText().toString());
		tijiaomp.put("TrackStatus", tv_zhuangtai.getText().toString());
		// Both lists are serialized with Gson, including the id "0" given to every row built on
		// this screen.
		tijiaomp.put("Servicelist", gs.toJson(wxlist).toString());
		tijiaomp.put("PartList", gs.toJson(infoList).toString());
		tijiaomp.put("DepartmentID", Constants.DepartmentID);
		tijiaomp.put("HospitalNumber", Constants.HospitalNumber);
		tijiaomp.put("RoleID", Constants.RoleID);
		tijiaomp.put("EquName", TextSetUtils.getText(shebeimingcheng));
		tijiaomp.put("Specification", TextSetUtils.getText(shebeixinghao));
		
		logMappar(tijiaomp);

		ZyRequest requests = new ZyRequest(Constants.getAppUrl(), tijiaomp);
		SaveParam2File(Constants.getAppUrl(), tijiaomp);
		ZyyHttp.post(this, requests, new ZyResponse() {
			@Override
			public void onSuccess(String s) {
				Log.v("维修提交提交提交提交", "" + s);
				try {
					JSONObject json = new JSONObject(s);

					// An "ok" reply shows the server message on submit and 保存成功 on save. A "no"
					// reply shows its message only on submit. Any other value shows its message
					// through ShowMessage.
					if (json.getString("error") != null
							&& "ok".equals(json.getString("error"))) { // 判断ResultCode
						if(!keep){
							showMessage(json.getString("message"));
						}else {
								showMg("保存成功");
						}
					} else if (json.getString("error") != null
							&& "no".equals(json.getString("error"))) { // 判断ResultCode
						if(!keep){
							showMg( json.getString("message"));
						}
					} else {
						ShowMessage(json.getString("message"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(String s) {
				Toast.makeText(WxglChuliActivity.this, "服务端错误",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 维修结果
	 */
	public void getRepairResult() {
		// 将参数映射为 key_value
		Map<String, String> params = new HashMap<String, String>();
		// Loads the result choices for the picker. Each row is appended to jieguoList, which is
		// never cleared, so a second call would add duplicate names.
		params.put("Command", "GetRepairResult");
		params.put("UserName", Constants.USER_NAME);
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);
		// The value SaveParam2File returns is logged under 请求网址.
		LogUtils.LogV("请求网址",SaveParam2File(Constants.getAppUrl(),
				params));

		ZyRequest request = new ZyRequest(Constants.getAppUrl(),
				params);
		ZyyHttp.post(this, request, new ZyResponse() {
			@Override
			public void onError(String error) {
				dismissProgress();
				Toast.makeText(WxglChuliActivity.this, "无法连接到服务器维修结果",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String response) {
				LogUtils.LogV("维修结果", response);
				try {
					JSONObject json = new JSONObject(response);
					if (json.getString("error") != null
							&& json.getString("error").equals("ok")) {// 判断ResultCode
						JSONArray result = json.getJSONArray("result");
						for (int i = 0; i < result.length(); i++) {
							JieGuo jieguo = new JieGuo();
							jieguo.setId(result.getJSONObject(i)
									.getString("Id"));
							jieguo.setWordName(result.getJSONObject(i)
									.getString("WordName"));
							jieguoList.add(jieguo);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * One result choice: its Id and the WordName shown in the picker.
	 */
	public class JieGuo {
		private String Id;
		private String WordName;

		public String getId() {
			return Id;
		}

		public void setId(String id) {
			Id = id;
		}

		public String getWordName() {
			return WordName;
		}

		public void setWordName(String wordName) {
			WordName = wordName;
		}
	}

	/**
	 * Only delegates to the base class.
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Loads the recorded service records from the getWxiuXiuGc URL into wxlist and writes the
	 * summed work hours.
	 */
	public void getWeiXiu() {
		showProgress(); // 菜单数据加载时的动画
		// 将参数映射为 key_value
		Map<String, String> params = new HashMap<String, String>();
		params.put("Id", id);
		params.put("RepairCode", RepairCode);
		params.put("UserName", Constants.USER_NAME);
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);
		ZyRequest request = new ZyRequest(Constants.getWxiuXiuGc(),
				params);
		SaveParam2File(Constants.getAppUrl(),
				params);
		ZyyHttp.post(this, request, new ZyResponse() {
			@Override
			public void onSuccess(String response) {
				dismissProgress();
				Log.v("维修过程信息", "" + response);
				try {
					JSONObject json = new JSONObject(response);
					if (json.get("error").equals("ok")
							&& json.getString("error") != null) {// 判断ResultCode
						JSONArray result = json.getJSONArray("result");
						for (int i = 0; i < result.length(); i++) {
							WeiXiuInfo wxinfo = new WeiXiuInfo();
							wxinfo.setTravelDate(result.getJSONObject(i)
									.getString("TravelDate"));
							wxinfo.setServiceContent(result.getJSONObject(i)
									.getString("ServiceContent"));
							wxinfo.setServiceDate(result.getJSONObject(i)
									.getString("ServiceDate"));
							// StartTime and EndTime are each prefixed with ServiceDate and a
							// space. The row click and the code-4 result depend on that "date
							// time" form.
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

							// The public fields get the same values as the setters above.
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
						// Adds up every WorkTime. For example, "1.5" and "2" give 3.5.
						double wroktimes = 0;
						for (int i = 0; i < wxlist.size(); i++) {

							// An unparseable WorkTime adds nothing to the sum.
							try {
								double work = Double.parseDouble(wxlist.get(i)
										.getWorkTime());
								wroktimes += work; // --------维修工时
							} catch (NumberFormatException e) {
							}
						}
						DecimalFormat df = (DecimalFormat) DecimalFormat
								.getInstance();
						// The pattern "0.0" keeps one decimal using DecimalFormat's default
						// HALF_EVEN rounding, so 3.5 shows as "3.5" and 1.25 as "1.2".
						df.applyPattern("0.0");
						String s = df.format(wroktimes);
						// Only the hours field is written here; the repair cost is left as it is.
						// An onResume with an unchanged list then finds equal text and keeps that
						// cost too.
						et_weixiugongshi.setText(""	+ s);
					} else {
						Toast.makeText(WxglChuliActivity.this,
								json.getString("message"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				setListViewHeightBasedOnChildren(lv_wxguocheng);
			}

			@Override
			public void onError(String s) {
				dismissProgress();
			}
		});
	}

	/**
	 * Each time the screen comes back to the front, part cost and work hours are recomputed from
	 * the in-memory lists. That is how edits returned through onActivityResult reach the totals,
	 * since onResume runs after onActivityResult. The repair cost follows the hours only when they
	 * changed.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		double wroktimes = 0;
		double moneys = 0;
		DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance();
		df.applyPattern("0.0");
		DecimalFormat df2 = (DecimalFormat) DecimalFormat.getInstance();
		df2.applyPattern("0.00");
		for (int i = 0; i < infoList.size(); i++) {
			try {
				// Rows with an empty price or quantity, or with text that does not parse, add
				// nothing, the same rule getOnPeiJian uses.
				if (!infoList.get(i).getPrice().equals("")
						&& !infoList.get(i).getQty().equals("")) {
					// 若都不为空进行计算
					double price = Double.parseDouble(infoList.get(i).getPrice());
					double qty = Double.parseDouble(infoList.get(i).getQty());
					double money = price * qty;

					moneys += money;
				}
			} catch (Exception e) {
			}

		}
		et_peijianfeiyong.setText(""+df2.format(moneys));
		// A single try wraps the whole loop, so the first WorkTime that does not parse stops the
		// summing, shows 工时异常 and keeps the partial sum. For example, "1.5", "x", "2" yields 1.5.
		try {
			for (int i = 0; i < wxlist.size(); i++) {
				double work = Double.parseDouble(wxlist.get(i).getWorkTime());
				wroktimes += work; // --------维修工时
			}
		} catch (Exception e) {
			Toast.makeText(this, "工时异常", Toast.LENGTH_SHORT).show();
		}
		String s = df.format(wroktimes);
		// Compares the formatted total with the field's text, so a repair cost typed by the user
		// survives returns that leave the hours unchanged.
		boolean hoursChanged = !s.equals(et_weixiugongshi.getText().toString());
		et_weixiugongshi.setText("" + s);
		// ---------费用计算---
		if (hoursChanged) {
			// The repair cost is hours × 200, written with the "0.0" pattern; for example, 1.5
			// hours gives "300.0".
			et_weixiufeiyong.setText("" + df.format(200.00d * wroktimes));
		}
	}

	/**
	 * Filled from WordName in getRepairInfo and sent as productCategory in the purchase add URL;
	 * empty until then.
	 */
	String shebeileibie = "";

	/**
	 * HospitalName and ibnumber come from row 0 in getRepairInfo and stay empty strings until that
	 * reply arrives.
	 */
	private String HospitalName = "";
	String ibnumber = "";
}
