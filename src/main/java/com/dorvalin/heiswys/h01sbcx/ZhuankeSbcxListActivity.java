/*
 * Shows a paged list of equipment fetched from the app server and lets the user narrow it by
 * category, brand, engineer and department popups, by a name box, or by an advanced query screen,
 * then returns the chosen item's IBNumber to the caller. Every search goes through equSearch,
 * which posts the shared params map plus fixed identity keys and page fields, and fills
 * equipmentList for the adapter. The four filter fields hold the current popup choices; each popup
 * click clears params and rebuilds it from all four before searching from page one. Popup lists
 * are loaded by getEquType, getFactory, getEquengineer and getDepartment, each putting an "all"
 * row at index 0, which the click handlers treat as clearing that filter.
 */
package com.dorvalin.heiswys.h01sbcx;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.view.PullToRefreshListView;
import com.dorvalin.heiswys.h01sbcx.adapter.EquipmentAdapter;
import com.dorvalin.heiswys.h01sbcx.info.EquipmentInfo;
import com.dorvalin.heiswys.h01sbcx.tab.FenleiAdapter;
import com.dorvalin.heiswys.h01sbcx.tab.FenleiInfo;
import com.dorvalin.heiswys.h01sbcx.tab.GongchengshiAdapter;
import com.dorvalin.heiswys.h01sbcx.tab.GongchengshiInfo;
import com.dorvalin.heiswys.h01sbcx.tab.KeshiAdapter;
import com.dorvalin.heiswys.h01sbcx.tab.KeshiInfo;
import com.dorvalin.heiswys.h01sbcx.tab.PinpaiAdapter;
import com.dorvalin.heiswys.h01sbcx.tab.PinpaiInfo;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;
import com.dorvalin.zydroid.util.ZyInjector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description:专科设备查询list
 * </p>
 */
public class ZhuankeSbcxListActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Rows shown by equipmentAdapter; equSearch clears it on page 1 and appends on later pages,
	 * and the item click indexes into it.
	 */
	private List<EquipmentInfo> equipmentList = new ArrayList<EquipmentInfo>();
	@ZyInjector(id = R.id.list_equipment)
	private PullToRefreshListView listView;
	/**
	 * One-based page number sent as PageNo; refresh and every new search reset it to 1, load-more
	 * increments it, and a failed request steps it back.
	 */
	private int currentPage = 1;
	/**
	 * Rebuilt by initPopuWindow each time a filter popup opens; the popup click handlers dismiss
	 * through this field, so it must be set before any of them runs.
	 */
	private PopupWindow mPopupWindow = null;
	@ZyInjector(click = "onClick", id = R.id.layout_fenlei)
	private LinearLayout layout_fenlei;// 分类
	@ZyInjector(click = "onClick", id = R.id.layout_pinpai)
	private LinearLayout layout_pinpai;// 品牌
	@ZyInjector(click = "onClick", id = R.id.layout_gongchengshi)
	private LinearLayout layout_gongchengshi;// 工程师
	@ZyInjector(click = "onClick", id = R.id.layout_keshi)
	private LinearLayout layout_keshi;// 科室
	
	@ZyInjector(id = R.id.img_fenlei)
	private ImageView img_fenlei;
	@ZyInjector(id = R.id.img_pinpai)
	private ImageView img_pinpai;
	@ZyInjector(id = R.id.img_gongchengshi)
	private ImageView img_gongchengshi;
	@ZyInjector(id = R.id.img_keshi)
	private ImageView img_keshi;
	
	@ZyInjector(id = R.id.tv_fenlei)
	private TextView tv_fenlei;
	@ZyInjector(id = R.id.tv_pinpai)
	private TextView tv_pinpai;
	@ZyInjector(id = R.id.tv_gongchengshi)
	private TextView tv_gongchengshi;
	@ZyInjector(id = R.id.tv_keshi)
	private TextView tv_keshi;
	
	// 设备列表适配器
	private EquipmentAdapter equipmentAdapter;
	/**
	 * Query keys shared by every search: handlers put filters here and equSearch adds the paging
	 * and identity keys into the same map, so refresh and load-more repeat the last filter.
	 */
	private Map<String, String> params = new HashMap<String, String>();
	//高级查询
	@ZyInjector(click = "onClick",id = R.id.btn_queryshow)
	 private Button btn_queryshow;  
	 @ZyInjector(click = "onClick",id = R.id.btn_query)
	 private Button btn_query;
	 /**
	  * Tracks whether the layout_searchopt panel is visible; it starts true, so the first press of
	  * btn_queryshow hides the panel.
	  */
	 boolean b_IsOptShow = true;
	 
	 /**
	  * Top-level categories for the first popup column, index 0 being the "all" row; filled by
	  * getEquType(0).
	  */
	 private List<FenleiInfo> fenleiList1 = new ArrayList<FenleiInfo>();
	 /**
	  * Subcategories of the category chosen in the first column; index 0 is an "all" row carrying
	  * the parent's id.
	  */
	 private List<FenleiInfo> fenleiList2 = new ArrayList<FenleiInfo>();
	 private FenleiAdapter fenleiAdapter1;
	 private FenleiAdapter fenleiAdapter2;
	 
	 /**
	  * Recreated each time the brand popup opens; index 0 is the "all" row once getFactory has
	  * filled it.
	  */
	 private List<PinpaiInfo> pinpaiList;
	 private PinpaiAdapter pinpaiAdapter;
	 
	 private List<GongchengshiInfo> gongchengshiList;
	 private GongchengshiAdapter gongchengshiAdapter;
	 
	 /**
	  * Top-level departments for the first popup column; keshiList2 holds the children of the
	  * chosen one. Each begins with an "all" row whose id is empty.
	  */
	 private List<KeshiInfo> keshiList1;
	 private KeshiAdapter keshiAdapter1;
	 private List<KeshiInfo> keshiList2;
	 private KeshiAdapter keshiAdapter2;
	 
	 //分类 品牌 工程师  科室 查询数据
	 private String fenlei;
	 /**
	  * Current filters, null meaning none: pinpai is the brand name sent as FactoryName,
	  * gongchengshi the engineer id sent as EngineerID, keshi the department id sent as
	  * DepartmentId, and fenlei the category id sent as CategoryId.
	  */
	 private String pinpai;
	 private String gongchengshi;
	 private String keshi;
	 /**
	  * Row last clicked in the first category column; the second column's "all" row uses it to
	  * show that parent's name.
	  */
	 private int fenlei_postion;
	 /**
	  * Row last clicked in the first department column, used the same way by the second column's
	  * "all" row.
	  */
	 private int keshi_position ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h01zhuanke_sbcx_list);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZhuankeSbcxListActivity.this, EquipmentQueryActivity.class);
				// Opens the advanced query screen; its extras come back through onActivityResult.
				startActivityForResult(intent,0);
			}
		});
		equipmentAdapter = new EquipmentAdapter(ZhuankeSbcxListActivity.this, equipmentList);
		listView.setAdapter(equipmentAdapter);
		listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ZhuankeSbcxListActivity.this, ZhankeShenqingActivity.class);
				// position-1 maps the tapped row to equipmentList, so list rows are counted one
				// ahead of the list index; the Intent only carries the IBNumber back to the
				// calling activity through setResult before this screen closes.
				intent.putExtra("IBNumber", equipmentList.get(position-1).getIBNumber());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull refresh restarts at page 1 so equSearch replaces the rows instead of
				// appending.
				currentPage = 1;
				equSearch(params);
			}
		});
		listView.setOnLoadMoreListener(new PullToRefreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Load-more asks for the next page with the same params; onError steps the page
				// back if the request fails.
				currentPage++;
				equSearch(params);
			}
		});
		//页面一加载就查询一次
		equSearch(params);
		
		
	}

	/**
	 * @Description: 内部设备专科查询
	 * @param params
	 */

	public void equSearch(Map<String, String> params) {
		// Writes into the map it is given, and every call here passes the params field, so the
		// paging and identity keys stay in it until a handler clears it.
		showProgress();
		params.put("Command", "EquSearch");
		params.put("PageNo", currentPage + "");
		// Page size 10 must match the length check in onSuccess that hides the footer.
		params.put("PageSize", "10");
		params.put("UserName",Constants.USER_NAME);
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);
		ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
		ZyyHttp.post(this, request, new ZyResponse() {

			@Override
			public void onSuccess(String response) {

				dismissProgress();
				Log.v("response", response);
				// Both pull states end on any reply, before parsing, so a body that fails to parse
				// still stops the spinners.
				listView.onRefreshComplete();
				listView.onLoadMoreComplete();
				try {
					JSONObject json = new JSONObject(response);
					if (json.getString("error") != null && json.getString("error").equals("ok")) {
						JSONObject resultObject = json.getJSONObject("result");
						JSONArray list = resultObject.getJSONArray("rows");
						// Page 1 replaces the rows and later pages append. Example: with 25
						// matches a refresh shows 10 rows, and two load-mores add 10 and then 5.
						if (currentPage == 1) {
							equipmentList.clear();
						}
						for (int i = 0; i < list.length(); i++) {// 循环添加集合数据
							EquipmentInfo equiptment = new EquipmentInfo();
							equiptment.setEquName(list.getJSONObject(i).getString("EquName"));
							equiptment.setDeptName(list.getJSONObject(i).getString("DeptName"));
							equiptment.setFactoryName(list.getJSONObject(i).getString("FactoryName"));
							equiptment.setIBNumber(list.getJSONObject(i).getString("IBNumber"));
							equiptment.setId(list.getJSONObject(i).getString("Id"));
							equipmentList.add(equiptment);
						}

						// A short page means no more data: with 25 matches page 3 returns 5 rows
						// and the footer is hidden; a full page of 10 keeps it shown even if
						// nothing follows.
						if (list.length() < 10) {
							listView.hideFooterView();
						} else {
							listView.showFooterView();
						}

						equipmentAdapter.notifyDataSetChanged();
					} else {
						// When error is not "ok", the server's message is shown and the list stays
						// as it was.
						Toast.makeText(ZhuankeSbcxListActivity.this, json.getString("message"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					// Parse failures are only logged; progress and pull states were already closed
					// above.
					e.printStackTrace();
				}
			}

			@Override
			public void onError(String response) {
				dismissProgress();
				// Undoes the load-more increment so a retry asks for the same page: page 3 failing
				// leaves currentPage at 2, and the next load-more requests 3 again.
				if (currentPage > 1)
					currentPage--;
				listView.onRefreshComplete();
				listView.onLoadMoreComplete();
				Toast.makeText(ZhuankeSbcxListActivity.this, "无法连接到服务器", Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void onClick(View v) {

		switch (v.getId()) {
		 // Toggles the search options panel and flips the flag to match.
		 case R.id.btn_queryshow:
	            LinearLayout  layout_tab1 =(LinearLayout) findViewById(R.id.layout_searchopt);    
	            if(b_IsOptShow)
	            {
	            layout_tab1.setVisibility(View.GONE);    //更换为隐藏 
	            }
	            else
	            {
	            layout_tab1.setVisibility(View.VISIBLE);    //更换为显示
	            }
	            b_IsOptShow =!b_IsOptShow;
	            break;
		case R.id.btn_query:
		  // The name search starts fresh: popup filters leave params (their fields keep their
		  // values) and only EquName is sent, when the box is not empty.
		  params.clear();
		  currentPage = 1;
		  String strName=((TextView)findViewById(R.id.et_name)).getText().toString();
		  this.ShowMessage(strName);
		  if(strName.length()!=0)
		  {
		      params.put("EquName",strName);
		  }
		  equSearch(params);
		  break;
		case R.id.layout_fenlei:
			// Each filter tab opens the shared popup with its mode number.
			showPupupWindow(1);
			break;
		case R.id.layout_pinpai:
			showPupupWindow(2);
			break;
		case R.id.layout_gongchengshi:
			showPupupWindow(3);
			break;
		case R.id.layout_keshi:
			showPupupWindow(4);
			break;
		default:
			break;
		}

	}
	
	/**
	 * 弹出分类/品牌/工程师/科室筛选窗口
	 * @param num 1 分类, 2 品牌, 3 工程师, 4 科室
	 */
	private void showPupupWindow(int num) {
		// Builds a new popup on every call, since initPopuWindow assigns mPopupWindow, then wires
		// its two list views for the chosen mode.
		mPopupWindow = null;
		if(mPopupWindow == null){
			View popView = LayoutInflater.from(this).inflate(R.layout.pop_h01_bottom, null);
			initPopuWindow(popView);
			final ListView listView_1 = (ListView) popView.findViewById(R.id.listView1);
			final ListView listView_2 = (ListView) popView.findViewById(R.id.listView2);
			// The second column starts visible; the brand and engineer modes hide it because they
			// have one level.
			listView_2.setVisibility(View.VISIBLE);
			final int[] location = new int[2];
			layout_fenlei.getLocationOnScreen(location);
			//上下进入动画
			Animation translateAnimation = new TranslateAnimation(0, 0, -700, location[1]);
			//动画时间500毫秒
			translateAnimation.setDuration(500);
			
			if(num == 1){//分类
				//获取一级数据
				getEquType(0);
				fenleiAdapter1 = new FenleiAdapter(this, fenleiList1);
				listView_1.setAdapter(fenleiAdapter1);
				fenleiAdapter2 = new FenleiAdapter(this, fenleiList2);
				listView_2.setAdapter(fenleiAdapter2);
				listView_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Log.e("position", fenleiList1.get(position).getId()+"");
							fenlei_postion = position;
						// Row 0 is the "all" row added by getEquType, so it clears the category
						// filter and searches with the other three.
						if(position == 0){
							mPopupWindow.dismiss();
							params.clear();
							tv_fenlei.setText("分类");
							fenlei = null;
							if(fenlei != null){
								params.put("CategoryId", fenlei);
							}
							if(pinpai != null){
								params.put("FactoryName", pinpai);
							}
							if(gongchengshi != null){
								params.put("EngineerID", gongchengshi);
								Log.e("EngineerID", gongchengshi);
							}
							if(keshi != null){
								params.put("DepartmentId", keshi);
							}
							currentPage = 1;
							equSearch(params);
							
							
						}else{
							// Any other row selects that category at once and loads its children
							// into the second column; no search runs until a child is picked.
							fenlei = fenleiList1.get(position).getId()+"";
							tv_fenlei.setText(fenleiList1.get(position).getClassName());
							getEquType(position);
							fenleiAdapter1.setSelectItem(position);
							fenleiAdapter1.notifyDataSetChanged();
						}
					}
				});
				
				listView_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						mPopupWindow.dismiss();
						params.clear();
						// Child row 0 is the "all" row, so fenlei keeps the parent id set by the
						// first column and only the label changes.
						if(position == 0){
							tv_fenlei.setText(fenleiList1.get(fenlei_postion).getClassName());
						}else{
							fenlei = fenleiList2.get(position).getId()+"";
							tv_fenlei.setText(fenleiList2.get(position).getClassName());
						}
						if(fenlei != null){
							params.put("CategoryId", fenlei);
						}
						if(pinpai != null){
							params.put("FactoryName", pinpai);
						}
						if(gongchengshi != null){
							params.put("EngineerID", gongchengshi);
						}
						if(keshi != null){
							params.put("DepartmentId", keshi);
						}
						currentPage = 1;
						equSearch(params);
						
					}
				});
			}else if(num == 2){//品牌
				//获取品牌data
				getFactory();
				// The response handler of getFactory fills pinpaiList and notifies pinpaiAdapter,
				// both assigned right after the request is posted.
				pinpaiList = new ArrayList<PinpaiInfo>();
				pinpaiAdapter = new PinpaiAdapter(this, pinpaiList);
				listView_1.setAdapter(pinpaiAdapter);
				listView_2.setVisibility(View.GONE);
				listView_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								
								params.clear();
								mPopupWindow.dismiss();
								//查询条件
								pinpai = pinpaiList.get(position).getFactoryName();
								tv_pinpai.setText(pinpaiList.get(position).getFactoryName());
								if(position == 0){
									pinpai = null;
									tv_pinpai.setText("品牌");
								}
								if(fenlei != null){
									params.put("CategoryId", fenlei);
								}
								if(pinpai != null){
									params.put("FactoryName", pinpai);
								}
								if(gongchengshi != null){
									params.put("EngineerID", gongchengshi);
								}
								if(keshi != null){
									params.put("DepartmentId", keshi);
								}
								currentPage = 1;
								equSearch(params);
							}
						});
			}else if(num == 3){//工程师
				//获取工程师data
				getEquengineer();
				gongchengshiList = new ArrayList<GongchengshiInfo>();
				gongchengshiAdapter = new GongchengshiAdapter(this, gongchengshiList);
				listView_1.setAdapter(gongchengshiAdapter);
				listView_2.setVisibility(View.GONE);
				listView_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								params.clear();
								mPopupWindow.dismiss();
								//查询条件
								gongchengshi = gongchengshiList.get(position).getId();
								tv_gongchengshi.setText(gongchengshiList.get(position).getName());
								if(position == 0){
									gongchengshi = null;
									tv_gongchengshi.setText("工程师");
								}
								if(fenlei != null){
									params.put("CategoryId", fenlei);
								}
								if(pinpai != null){
									params.put("FactoryName", pinpai);
								}
								
								if(gongchengshi != null){
									params.put("EngineerID", gongchengshi);
								}
								if(keshi != null){
									params.put("DepartmentId", keshi);
								}
								currentPage = 1;
								equSearch(params);
							}
						});
			}else if(num == 4){//科室
				//获取科室data
				getDepartment("");
				keshiList1 = new ArrayList<KeshiInfo>();
				keshiAdapter1 = new KeshiAdapter(this, keshiList1);
				keshiList2 = new ArrayList<KeshiInfo>();
				keshiAdapter2 = new KeshiAdapter(this, keshiList2);
				listView_1.setAdapter(keshiAdapter1);
				listView_2.setAdapter(keshiAdapter2);
				listView_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						
						keshi_position = position;
						// Row 0 clears the department filter and searches at once; other rows set
						// keshi to that department and load its children without searching.
						if(position == 0){
							keshi = null;
							mPopupWindow.dismiss();
							params.clear();
							tv_keshi.setText("科室");
							if(fenlei != null){
								params.put("CategoryId", fenlei);
							}
							if(pinpai != null){
								params.put("FactoryName", pinpai);
							}
							if(gongchengshi != null){
								params.put("EngineerID", gongchengshi);
							}
							if(keshi != null){
								params.put("DepartmentId", keshi);
							}
							currentPage = 1;
							equSearch(params);
							
						}else{
							keshi = keshiList1.get(position).getId();
							getDepartment(keshiList1.get(position).getId());
							keshiAdapter1.setSelectItem(position);
							keshiAdapter1.notifyDataSetChanged();
						}
					}
				});
				listView_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						mPopupWindow.dismiss();
						params.clear();
						// The child "all" row keeps keshi as the parent id and shows the parent's
						// name through keshi_position.
						if(position == 0){
							tv_keshi.setText(keshiList1.get(keshi_position).getName());
						}else{
							keshi = keshiList2.get(position).getId();
							tv_keshi.setText(keshiList2.get(position).getName());
						}
						if(fenlei != null){
							params.put("CategoryId", fenlei);
						}
						if(pinpai != null){
							params.put("FactoryName", pinpai);
						}
						if(gongchengshi != null){
							params.put("EngineerID", gongchengshi);
						}
						if(keshi != null){
							params.put("DepartmentId", keshi);
						}
						currentPage = 1;
						equSearch(params);
						
					}
				});
			}
			
		}
		// Every mode drops down under the category tab, shifted 5 pixels left.
		mPopupWindow.showAsDropDown(layout_fenlei,-5,0);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK replies are used; the request code is not checked.
		if (resultCode == RESULT_OK) {
			String name =data.getStringExtra("name");
			String strDidian=data.getStringExtra("didian");
			String strXinhao=data.getStringExtra("xinghao");
			String strChangjia=data.getStringExtra("changjia");
			String strXuliehao=data.getStringExtra("xuliehao");
			String strXitongbianma = data.getStringExtra("xitongbianma");
			String tip="";
			// The advanced query replaces params, and each non-empty extra becomes a key and a
			// line of the toast summary. The four popup fields are left as they are, so the next
			// popup choice rebuilds params from them and drops these keys.
			params.clear();
			if(name!=null&&!"".equals(name)){
				params.put("EquName", name);
				tip+="\n设备名称:"+name;
			}
			if(strDidian!=null&&!"" .equals(strDidian)){
				params.put("Equput", strDidian);
				tip+="\n地点:"+strDidian;
			}
			if(strXinhao!=null&&!"" .equals(strXinhao)){
				params.put("Specification", strXinhao);
				tip+="\n型号:"+strXinhao;
			}
			if(strChangjia!=null&&!"" .equals(strChangjia)){
				params.put("FactoryName", strChangjia);
				tip+="\n厂家:"+strChangjia;
			}
			if(strXuliehao!=null&&!"" .equals(strXuliehao)){
				params.put("SerialNumber", strXuliehao);
				tip+="\n序列号:"+strXuliehao;
			}
			if(strXitongbianma!=null && !"".equals(strXitongbianma)){
				params.put("IBNumber",strXitongbianma);
				tip+="\n系统编码:"+strXitongbianma;
			}
			Toast.makeText(this, tip, Toast.LENGTH_LONG).show();
			currentPage = 1;
			equSearch(params);
		}
	}
	
	/**
	 * Sizes the popup to the full display from DisplayMetrics and stores it in mPopupWindow, which
	 * the click handlers dismiss through.
	 */
	public void initPopuWindow(View popView) {
		DisplayMetrics dm = new DisplayMetrics();
		
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);

		int screen_width = dm.widthPixels;
		int screen_height = dm.heightPixels;

		mPopupWindow = new PopupWindow(popView,screen_width,screen_height);

		mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.mypop_bg));
		//点击其他区域使popwindows 消失
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();
		mPopupWindow.setTouchable(true);
		// With setOutsideTouchable above, a touch outside the popup closes it.
		mPopupWindow.setFocusable(true);
		// A touch that reaches the content view itself closes the popup; focus is dropped first.
		mPopupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mPopupWindow.setFocusable(false);
				mPopupWindow.dismiss();
				return true;
			}
		});
		popView.setFocusableInTouchMode(true);
	}
	
	/**
	 * 设备分类
	 * @param position
	 */
	public void getEquType(final int position) {
		// Position 0 loads top-level categories into fenleiList1; any other position loads the
		// children of fenleiList1's row at that position into fenleiList2, so the first list must
		// already hold that row.
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("Command", "GetEquType");
		params.put("UserName",Constants.USER_NAME);
		// ParentID is left out for the top level.
		if(position != 0){
			params.put("ParentID", fenleiList1.get(position).getId()+"");
		}
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);
		ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
		ZyyHttp.post(this, request, new ZyResponse() {

			@Override
			public void onError(String response) {

				dismissProgress();
				Toast.makeText(ZhuankeSbcxListActivity.this, "无法连接到服务器", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String response) {

				dismissProgress();
				Log.v("response", response);
			
				try {
					JSONObject json = new JSONObject(response);
					if (json.getString("error") != null && json.getString("error").equals("ok")) {
						// The "all" row goes in first; for a child list it carries the parent's
						// id, so picking it filters by the parent. Example: clicking top-level row
						// 2 with id 15 gives fenleiList2 an "all" row of id 15.
						if(position == 0){
							fenleiList1.clear();
							FenleiInfo info = new FenleiInfo();
							info.setId(0);
							info.setParentID(0);
							info.setClassName("全部");
							fenleiList1.add(info);
						}else{
							fenleiList2.clear();
							FenleiInfo info = new FenleiInfo();
							info.setId(fenleiList1.get(position).getId());
							info.setParentID(0);
							info.setClassName("全部");
							fenleiList2.add(info);
						}
						JSONArray result = json.getJSONArray("result");
						for (int i = 0; i < result.length(); i++) {
							FenleiInfo info = new FenleiInfo();
							info.setId(result.getJSONObject(i).getInt("id"));
							info.setClassName(result.getJSONObject(i).getString("ClassName"));
							info.setParentID(result.getJSONObject(i).getInt("ParentID"));
							if(position == 0){
								fenleiList1.add(info);
							}else{
								fenleiList2.add(info);
							}
							
							
						}
						// Only the adapter of the list that changed is notified.
						if(position == 0){
							fenleiAdapter1.notifyDataSetChanged();
						}else{
							fenleiAdapter2.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 品牌
	 */
	public void getFactory() {
		// Fills pinpaiList with an "all" row of id 0 followed by the server's factories in the
		// order received.
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("Command", "GetFactory");
		params.put("UserName",Constants.USER_NAME);
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);
		ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
		ZyyHttp.post(this, request, new ZyResponse() {

			@Override
			public void onError(String response) {

				dismissProgress();
				Toast.makeText(ZhuankeSbcxListActivity.this, "无法连接到服务器", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String response) {

				dismissProgress();
				Log.v("response", response);
			
				try {
					JSONObject json = new JSONObject(response);
					if (json.getString("error") != null && json.getString("error").equals("ok")) {
						JSONArray result = json.getJSONArray("result");
						pinpaiList.clear();
						PinpaiInfo info = new PinpaiInfo();
						info.setFactoryName("全部");
						info.setId(0);
						pinpaiList.add(info);
						for (int i = 0; i < result.length(); i++) {
							PinpaiInfo info1 = new PinpaiInfo();
							info1.setId(result.getJSONObject(i).getInt("Id"));
							info1.setFactoryName(result.getJSONObject(i).getString("FactoryName"));
							pinpaiList.add(info1);
							
						}
						pinpaiAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 工程师
	 */
	public void getEquengineer() {
		// Fills gongchengshiList the same way; its "all" row has id "0", which the click handler
		// maps to null.
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("Command", "GetEquengineer");
		params.put("UserName",Constants.USER_NAME);
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);
		ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
		ZyyHttp.post(this, request, new ZyResponse() {

			@Override
			public void onError(String response) {

				dismissProgress();
				Toast.makeText(ZhuankeSbcxListActivity.this, "无法连接到服务器", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String response) {

				dismissProgress();
				Log.v("response", response);
			
				try {
					JSONObject json = new JSONObject(response);
					if (json.getString("error") != null && json.getString("error").equals("ok")) {
						JSONArray result = json.getJSONArray("result");
						gongchengshiList.clear();
						GongchengshiInfo info = new GongchengshiInfo();
						info.setId("0");
						info.setName("全部");
						gongchengshiList.add(info);
						for (int i = 0; i < result.length(); i++) {
							GongchengshiInfo info1 = new GongchengshiInfo();
							info1.setId(result.getJSONObject(i).getString("id"));
							info1.setName(result.getJSONObject(i).getString("Name"));
							gongchengshiList.add(info1);
							
							
						}
						gongchengshiAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 科室
	 * @param id
	 */
	public void getDepartment(final String id) {
		// An empty id loads top-level departments into keshiList1; any other id loads that
		// department's children into keshiList2. The id must not be null, since it is compared
		// with equals.
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("Command", "GetDepartment");
		params.put("UserName",Constants.USER_NAME);
		if(!id.equals("")){
			params.put("ParentID", id);
		}
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);
		ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
		ZyyHttp.post(this, request, new ZyResponse() {

			@Override
			public void onError(String response) {

				dismissProgress();
				Toast.makeText(ZhuankeSbcxListActivity.this, "无法连接到服务器", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String response) {

				dismissProgress();
				Log.v("response", response);
			
				try {
					JSONObject json = new JSONObject(response);
					if (json.getString("error") != null && json.getString("error").equals("ok")) {
						JSONArray result = json.getJSONArray("result");
						if(id.equals("")){
							keshiList1.clear();
							KeshiInfo info = new KeshiInfo();
							// Both "all" rows use an empty id; the click handlers never read it as
							// a filter, since row 0 either clears keshi or keeps the parent id.
							info.setId("");
							info.setName("全部");
							keshiList1.add(info);
							
						}else{
							keshiList2.clear();
							KeshiInfo info = new KeshiInfo();
							info.setId("");
							info.setName("全部");
							keshiList2.add(info);
						}
						
						for (int i = 0; i < result.length(); i++) {
							KeshiInfo info = new KeshiInfo();
							info.setId(result.getJSONObject(i).getString("id"));
							info.setName(result.getJSONObject(i).getString("name"));
							if(id.equals(""))
								keshiList1.add(info);
							else	
								keshiList2.add(info);
						}
						if(id.equals("")){
							keshiAdapter1.notifyDataSetChanged();
						}else{
							keshiAdapter2.notifyDataSetChanged();
						}
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
}
