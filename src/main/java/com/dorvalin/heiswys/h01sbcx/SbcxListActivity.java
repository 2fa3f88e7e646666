/*
 * Shows a paged, pull-to-refresh list of equipment fetched with the EquSearch command. The list
 * can be narrowed by four filters, each picked from a drop-down popup under the header row, or by
 * a name returned from EquipmentQueryActivity. Every search goes through equSearch, which posts
 * the shared params map plus session values from Constants and either replaces or extends
 * equipmentList depending on currentPage. The popups load their choices with GetEquType,
 * GetFactory, GetEquengineer or GetDepartment, and each choice list starts with a 全部 row at index
 * 0 that means no filter. Picking a value stores it in fenlei, pinpai, gongchengshi or keshi,
 * rebuilds params from all four, resets to page 1 and searches again.
 */
package com.dorvalin.heiswys.h01sbcx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.dorvalin.heiswys.base.view.PullToRefreshListView.OnLoadMoreListener;
import com.dorvalin.heiswys.base.view.PullToRefreshListView.OnRefreshListener;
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
 * 设备查询首页
 */
public class SbcxListActivity extends BaseActivity implements OnClickListener {
	@ZyInjector(id = R.id.list_equipment)
	private PullToRefreshListView listView;
	/**
	 * Each header layout routes taps to onClick through the injector's click attribute; onClick
	 * tells the four apart by view id.
	 */
	@ZyInjector(click = "onClick", id = R.id.layout_fenlei)
	private LinearLayout layout_fenlei;
	@ZyInjector(click = "onClick", id = R.id.layout_pinpai)
	private LinearLayout layout_pinpai;
	@ZyInjector(click = "onClick", id = R.id.layout_gongchengshi)
	private LinearLayout layout_gongchengshi;
	@ZyInjector(click = "onClick", id = R.id.layout_keshi)
	private LinearLayout layout_keshi;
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
	private EquipmentAdapter equipmentAdapter;
	/**
	 * Backing list for equipmentAdapter; equSearch clears it on page 1 and appends to it on later
	 * pages, and item clicks index into it.
	 */
	private List<EquipmentInfo> equipmentList = new ArrayList<EquipmentInfo>();
	/**
	 * Page requested by the next equSearch call; refresh, name search and every filter change set
	 * it to 1, load-more adds 1, and a failed load-more takes the increment back.
	 */
	private int currentPage = 1;
	/**
	 * Popup for whichever filter is open; a new one is built on each open, and onClick treats a
	 * non-null showing window as the signal to close rather than open.
	 */
	private PopupWindow mPopupWindow = null;

	/**
	 * Query terms shared by refresh, load-more and every filter. equSearch also writes paging and
	 * session keys into this map, so filter handlers clear it before re-adding the four filter
	 * terms.
	 */
	private Map<String, String> params = new HashMap<String, String>();

	/**
	 * Top-level and child rows for popup type 1; both lists keep their contents across popups,
	 * while the other choice lists are recreated each time their popup opens.
	 */
	private List<FenleiInfo> fenleiList1 = new ArrayList<FenleiInfo>();
	private List<FenleiInfo> fenleiList2 = new ArrayList<FenleiInfo>();
	private FenleiAdapter fenleiAdapter1;
	private FenleiAdapter fenleiAdapter2;

	private List<PinpaiInfo> pinpaiList;
	private PinpaiAdapter pinpaiAdapter;
	private List<GongchengshiInfo> gongchengshiList;
	private GongchengshiAdapter gongchengshiAdapter;
	private List<KeshiInfo> keshiList1;
	private KeshiAdapter keshiAdapter1;
	private List<KeshiInfo> keshiList2;
	private KeshiAdapter keshiAdapter2;

	/**
	 * Index in fenleiList1 of the last clicked group, read when the child list's row 0 is picked
	 * so the header shows that group's name.
	 */
	private int fenlei_postion;
	/**
	 * Current filter values; null means the term is left out of params. fenlei, gongchengshi and
	 * keshi hold ids, pinpai holds a factory name.
	 */
	private String fenlei;
	private String pinpai;
	private String gongchengshi;
	private String keshi;
	/**
	 * Index in keshiList1 of the last clicked group, used like fenlei_postion by the child list of
	 * popup type 4.
	 */
	private int keshi_position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h01sbcx_list);
		((Button) findViewById(R.id.btn_back)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((Button) findViewById(R.id.btn_search)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SbcxListActivity.this, EquipmentQueryActivity.class);
				// Request code 0; the result comes back through onActivityResult, which runs a
				// name search on RESULT_OK.
				startActivityForResult(intent, 0);
			}
		});
		equipmentAdapter = new EquipmentAdapter(this, equipmentList);
		listView.setAdapter(equipmentAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SbcxListActivity.this, EquipmentDetailActivity.class);
				// Positions are offset by one, so list position 1 opens equipmentList entry 0; the
				// IBNumber extra identifies the chosen item for EquipmentDetailActivity.
				intent.putExtra("IBNumber", equipmentList.get(position - 1).getIBNumber());
				baseStartActivity(intent);
			}
		});
		listView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh reloads page 1 with the current params, and equSearch clears the list
				// before adding the new rows.
				currentPage = 1;
				equSearch(params);
			}
		});
		listView.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The page advances before the request; if the request fails, onError steps back
				// so the same page is asked for next time.
				currentPage++;
				equSearch(params);
			}
		});
		// Initial load: params is still empty here, so the first search carries only the paging
		// and session keys.
		equSearch(params);
	}

	/**
	 * Posts an EquSearch request for currentPage with a fixed page size of 10, writing its keys
	 * into the given map, which is the shared params field in every call in this class.
	 */
	public void equSearch(Map<String, String> params) {
		showProgress();
		params.put("Command", "EquSearch");
		params.put("PageNo", currentPage + "");
		params.put("PageSize", "10");

		params.put("UserName", Constants.USER_NAME);
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);// 医院Code

		ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
		ZyyHttp.post(this, request, new ZyResponse() {
			@Override
			public void onSuccess(String response) {
				dismissProgress();
				Log.v("response", response);
				// Both pull states are ended before parsing, whichever gesture started the
				// request, so a reply that fails to parse still releases the list.
				listView.onRefreshComplete();
				listView.onLoadMoreComplete();
				try {
					JSONObject json = new JSONObject(response);
					// A missing error or result key makes org.json throw JSONException, which is
					// only printed, leaving the list as it was. An error value other than ok shows
					// the server's message instead.
					if (json.getString("error") != null && json.getString("error").equals("ok")) {
						JSONArray list = json.getJSONObject("result").getJSONArray("rows");
						// Page 1 replaces the list and later pages append; after a refresh only
						// the newest 10 or fewer rows remain.
						if (currentPage == 1) {
							equipmentList.clear();
						}
						for (int i = 0; i < list.length(); i++) {
							EquipmentInfo equiptment = new EquipmentInfo();
							equiptment.setEquName(list.getJSONObject(i).getString("EquName"));
							equiptment.setDeptName(list.getJSONObject(i).getString("DeptName"));
							equiptment.setFactoryName(list.getJSONObject(i).getString("FactoryName"));
							equiptment.setIBNumber(list.getJSONObject(i).getString("IBNumber"));
							equiptment.setId(list.getJSONObject(i).getString("Id"));
							equipmentList.add(equiptment);
						}
						// A short page marks the end: a reply of 7 rows hides the load-more
						// footer, while exactly 10 rows keeps it shown even if no further rows
						// exist.
						if (list.length() < 10) {
							listView.hideFooterView();
						} else {
							listView.showFooterView();
						}
						equipmentAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(SbcxListActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(String response) {
				dismissProgress();
				// Undo the load-more increment: a failed page 3 sets currentPage back to 2, so the
				// next load-more asks for page 3 again. A failed page 1 stays at 1.
				if (currentPage > 1)
					currentPage--;
				listView.onRefreshComplete();
				listView.onLoadMoreComplete();
				Toast.makeText(SbcxListActivity.this, "无法连接到服务器", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each header toggles the popup: if a popup is showing it is closed and all four arrows
		// point down; otherwise the popup for that header opens with type 1 to 4 and only its own
		// arrow points up.
		switch (v.getId()) {
			case R.id.layout_pinpai:
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
					img_fenlei.setBackgroundResource(R.drawable.down);
					img_pinpai.setBackgroundResource(R.drawable.down);
					img_gongchengshi.setBackgroundResource(R.drawable.down);
					img_keshi.setBackgroundResource(R.drawable.down);
				} else {
					showPupupWindow(2);
					img_fenlei.setBackgroundResource(R.drawable.down);
					img_pinpai.setBackgroundResource(R.drawable.up);
					img_gongchengshi.setBackgroundResource(R.drawable.down);
					img_keshi.setBackgroundResource(R.drawable.down);
				}
				break;
			case R.id.layout_fenlei:
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
					img_fenlei.setBackgroundResource(R.drawable.down);
					img_pinpai.setBackgroundResource(R.drawable.down);
					img_gongchengshi.setBackgroundResource(R.drawable.down);
					img_keshi.setBackgroundResource(R.drawable.down);
				} else {
					showPupupWindow(1);
					img_fenlei.setBackgroundResource(R.drawable.up);
					img_pinpai.setBackgroundResource(R.drawable.down);
					img_gongchengshi.setBackgroundResource(R.drawable.down);
					img_keshi.setBackgroundResource(R.drawable.down);
				}
				break;
			case R.id.layout_keshi:
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
					img_fenlei.setBackgroundResource(R.drawable.down);
					img_pinpai.setBackgroundResource(R.drawable.down);
					img_gongchengshi.setBackgroundResource(R.drawable.down);
					img_keshi.setBackgroundResource(R.drawable.down);
				} else {
					showPupupWindow(4);
					img_fenlei.setBackgroundResource(R.drawable.down);
					img_pinpai.setBackgroundResource(R.drawable.down);
					img_gongchengshi.setBackgroundResource(R.drawable.down);
					img_keshi.setBackgroundResource(R.drawable.up);
				}
				break;
			case R.id.layout_gongchengshi:
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
					img_fenlei.setBackgroundResource(R.drawable.down);
					img_pinpai.setBackgroundResource(R.drawable.down);
					img_gongchengshi.setBackgroundResource(R.drawable.down);
					img_keshi.setBackgroundResource(R.drawable.down);
				} else {
					showPupupWindow(3);
					img_fenlei.setBackgroundResource(R.drawable.down);
					img_pinpai.setBackgroundResource(R.drawable.down);
					img_gongchengshi.setBackgroundResource(R.drawable.up);
					img_keshi.setBackgroundResource(R.drawable.down);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Builds a new popup on every call, fills it for the given type and shows it below the header
	 * row. Types 1 and 4 pair a group list with a child list; types 2 and 3 hide the child list
	 * and search on a single click.
	 */
	private void showPupupWindow(int type) {
		mPopupWindow = null;
		if (mPopupWindow == null) {
			View showPupWindow = LayoutInflater.from(this).inflate(R.layout.pop_h01_bottom, null);
			initPopuWindow(showPupWindow);
			ListView groupListView = (ListView) showPupWindow.findViewById(R.id.listView1);
			ListView childListView = (ListView) showPupWindow.findViewById(R.id.listView2);
			// The child list starts visible; types 2 and 3 hide it again below.
			childListView.setVisibility(View.VISIBLE);

			int[] location = new int[2];
			layout_fenlei.getLocationOnScreen(location);
			TranslateAnimation animation = new TranslateAnimation(0, 0, -700, location[1]);
			animation.setDuration(500);

			if (type == 1) {
				// Loads the top-level rows into fenleiList1; the adapters below wrap the same list
				// objects, so the notifyDataSetChanged in the response handler shows the rows.
				getEquType(0);
				fenleiAdapter1 = new FenleiAdapter(this, fenleiList1);
				groupListView.setAdapter(fenleiAdapter1);
				fenleiAdapter2 = new FenleiAdapter(this, fenleiList2);
				childListView.setAdapter(fenleiAdapter2);
				groupListView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Log.e("position", fenleiList1.get(position).getId() + "");
						fenlei_postion = position;
						// Row 0 is the 全部 row: it drops the fenlei term and searches at once with
						// the other three filters.
						if (position == 0) {
							mPopupWindow.dismiss();
							params.clear();
							tv_fenlei.setText("分类");
							fenlei = null;
							if (fenlei != null) {
								params.put("CategoryId", fenlei);
							}
							if (pinpai != null) {
								params.put("FactoryName", pinpai);
							}
							if (gongchengshi != null) {
								params.put("EngineerID", gongchengshi);
								Log.e("EngineerID", gongchengshi);
							}
							if (keshi != null) {
								params.put("DepartmentId", keshi);
							}
							currentPage = 1;
							equSearch(params);
						} else {
							// Any other group sets fenlei to its id right away and loads its
							// children into fenleiList2; the search waits for a child click.
							fenlei = fenleiList1.get(position).getId() + "";
							tv_fenlei.setText(fenleiList1.get(position).getClassName());
							getEquType(position);
							fenleiAdapter1.setSelectItem(position);
							fenleiAdapter1.notifyDataSetChanged();
						}
					}
				});
				childListView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						mPopupWindow.dismiss();
						params.clear();
						// Child row 0 is the 全部 row for the chosen group, so fenlei keeps the
						// group id set by the group click and the header shows the group name.
						if (position == 0) {
							tv_fenlei.setText(fenleiList1.get(fenlei_postion).getClassName());
						} else {
							fenlei = fenleiList2.get(position).getId() + "";
							tv_fenlei.setText(fenleiList2.get(position).getClassName());
						}
						if (fenlei != null) {
							params.put("CategoryId", fenlei);
						}
						if (pinpai != null) {
							params.put("FactoryName", pinpai);
						}
						if (gongchengshi != null) {
							params.put("EngineerID", gongchengshi);
						}
						if (keshi != null) {
							params.put("DepartmentId", keshi);
						}
						currentPage = 1;
						equSearch(params);
					}
				});
			} else if (type == 2) {
				// The request is sent before pinpaiList and pinpaiAdapter are assigned just below,
				// so its success handler relies on the reply arriving after these assignments run.
				getFactory();
				pinpaiList = new ArrayList<PinpaiInfo>();
				pinpaiAdapter = new PinpaiAdapter(this, pinpaiList);
				groupListView.setAdapter(pinpaiAdapter);
				childListView.setVisibility(View.GONE);
				groupListView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						params.clear();
						mPopupWindow.dismiss();
						// The stored value is the factory name, sent as FactoryName; row 0
						// replaces it with null so that term is left out.
						pinpai = pinpaiList.get(position).getFactoryName();
						tv_pinpai.setText(pinpaiList.get(position).getFactoryName());
						if (position == 0) {
							pinpai = null;
							tv_pinpai.setText("品牌");
						}

						if (fenlei != null) {
							params.put("CategoryId", fenlei);
						}
						if (pinpai != null) {
							params.put("FactoryName", pinpai);
						}
						if (gongchengshi != null) {
							params.put("EngineerID", gongchengshi);
						}
						if (keshi != null) {
							params.put("DepartmentId", keshi);
						}
						currentPage = 1;
						equSearch(params);
					}
				});
			} else if (type == 3) {
				getEquengineer();
				gongchengshiList = new ArrayList<GongchengshiInfo>();
				gongchengshiAdapter = new GongchengshiAdapter(this, gongchengshiList);
				groupListView.setAdapter(gongchengshiAdapter);
				childListView.setVisibility(View.GONE);
				groupListView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						params.clear();
						mPopupWindow.dismiss();
						// Row 0 carries id "0" from getEquengineer; it is replaced by null here so
						// EngineerID is omitted rather than sent as "0".
						gongchengshi = gongchengshiList.get(position).getId();
						tv_gongchengshi.setText(gongchengshiList.get(position).getName());
						if (position == 0) {
							gongchengshi = null;
							tv_gongchengshi.setText("工程师");
						}

						if (fenlei != null) {
							params.put("CategoryId", fenlei);
						}
						if (pinpai != null) {
							params.put("FactoryName", pinpai);
						}
						if (gongchengshi != null) {
							params.put("EngineerID", gongchengshi);
						}
						if (keshi != null) {
							params.put("DepartmentId", keshi);
						}
						currentPage = 1;
						equSearch(params);
					}
				});
			} else if (type == 4) {
				// An empty id asks for the top-level rows; getDepartment fills keshiList1 in that
				// case and keshiList2 otherwise.
				getDepartment("");
				keshiList1 = new ArrayList<KeshiInfo>();
				keshiAdapter1 = new KeshiAdapter(this, keshiList1);
				keshiList2 = new ArrayList<KeshiInfo>();
				keshiAdapter2 = new KeshiAdapter(this, keshiList2);
				groupListView.setAdapter(keshiAdapter1);
				childListView.setAdapter(keshiAdapter2);
				groupListView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						keshi_position = position;
						if (position == 0) {
							keshi = null;
							mPopupWindow.dismiss();
							params.clear();
							tv_keshi.setText("科室");
							if (fenlei != null) {
								params.put("CategoryId", fenlei);
							}
							if (pinpai != null) {
								params.put("FactoryName", pinpai);
							}
							if (gongchengshi != null) {
								params.put("EngineerID", gongchengshi);
							}
							if (keshi != null) {
								params.put("DepartmentId", keshi);
							}
							currentPage = 1;
							equSearch(params);
							return;
						}
						// keshi takes the group id before any child is picked, so closing the
						// popup now still leaves this id in keshi for the next search.
						keshi = keshiList1.get(position).getId();
						getDepartment(keshiList1.get(position).getId());
						keshiAdapter1.setSelectItem(position);
						keshiAdapter1.notifyDataSetChanged();

					}
				});
				childListView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						mPopupWindow.dismiss();
						params.clear();
						// Child row 0 is the 全部 row, so keshi keeps the group id and the header
						// shows the group name from keshiList1.
						if (position == 0) {
							tv_keshi.setText(keshiList1.get(keshi_position).getName());
						} else {
							keshi = keshiList2.get(position).getId();
							tv_keshi.setText(keshiList2.get(position).getName());
						}

						if (fenlei != null) {
							params.put("CategoryId", fenlei);
						}
						if (pinpai != null) {
							params.put("FactoryName", pinpai);
						}
						if (gongchengshi != null) {
							params.put("EngineerID", gongchengshi);
						}
						if (keshi != null) {
							params.put("DepartmentId", keshi);
						}
						currentPage = 1;
						equSearch(params);
					}
				});
			}
		}
		// Every type anchors the popup under layout_fenlei, the first header, shifted 5 pixels
		// left, so it appears in the same place whichever header was tapped.
		mPopupWindow.showAsDropDown(layout_fenlei, -5, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK return replaces all query terms with the name alone, or with none if the
		// name is null or empty, and reloads page 1. The four filter fields are not reset, so the
		// next filter pick rebuilds params from them without the name.
		if (resultCode == Activity.RESULT_OK) {
			String name = data.getStringExtra("name");
			params.clear();
			if (name != null && !"".equals(name)) {
				params.put("EquName", name);
			}
			currentPage = 1;
			equSearch(params);
		}
	}

	/**
	 * 初始化弹出窗口
	 */
	public void initPopuWindow(View view) {
		// Sizes the popup to the full display width and height in pixels.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screen_width = dm.widthPixels;
		int screen_height = dm.heightPixels;
		mPopupWindow = new PopupWindow(view, screen_width, screen_height);
		// PopupWindow needs a background drawable on older platform versions for outside touches
		// and the back key to dismiss it.
		mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.mypop_bg));
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		// A touch that reaches the content view itself, rather than being handled by a list row,
		// closes the popup and is consumed.
		mPopupWindow.getContentView().setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				mPopupWindow.setFocusable(false);
				mPopupWindow.dismiss();
				return true;
			}
		});

		view.setFocusableInTouchMode(true);

	}

	/**
	 * Loads filter rows for popup type 1: position 0 fetches the top level into fenleiList1, any
	 * other position fetches the children of fenleiList1's row at that index into fenleiList2. The
	 * target list is rebuilt with a leading 全部 row.
	 */
	public void getEquType(final int position) {
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("Command", "GetEquType");
		params.put("UserName", Constants.USER_NAME);
		if (position != 0) {
			// The top level sends no ParentID; position 3, for example, sends the id of
			// fenleiList1 row 3.
			params.put("ParentID", fenleiList1.get(position).getId() + "");
		}
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);// 医院Code

		ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
		ZyyHttp.post(this, request, new ZyResponse() {
			@Override
			public void onError(String response) {
				dismissProgress();
				Toast.makeText(SbcxListActivity.this, "无法连接到服务器", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String response) {
				dismissProgress();
				Log.v("response", response);
				try {
					JSONObject json = new JSONObject(response);
					if (json.getString("error") != null && json.getString("error").equals("ok")) {
						if (position == 0) {
							fenleiList1.clear();
							FenleiInfo info = new FenleiInfo();
							info.setId(0);
							info.setParentID(0);
							info.setClassName("全部");
							fenleiList1.add(info);
						} else {
							fenleiList2.clear();
							FenleiInfo info = new FenleiInfo();
							// The child list's 全部 row carries the parent's id, so parent id 12
							// gives a first child row with id 12.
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
							if (position == 0) {
								fenleiList1.add(info);
							} else {
								fenleiList2.add(info);
							}
						}
						// Only the adapter of the list that changed is notified; showPupupWindow
						// must have set both adapters before the reply arrives.
						if (position == 0) {
							fenleiAdapter1.notifyDataSetChanged();
						} else {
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
	 * Loads the rows for popup type 2 into pinpaiList behind a 全部 row with id 0; an error value
	 * other than ok leaves the list as it was, without a message.
	 */
	public void getFactory() {
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("Command", "GetFactory");
		params.put("UserName", Constants.USER_NAME);
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);// 医院Code

		ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
		ZyyHttp.post(this, request, new ZyResponse() {
			@Override
			public void onError(String response) {
				dismissProgress();
				Toast.makeText(SbcxListActivity.this, "无法连接到服务器", Toast.LENGTH_SHORT).show();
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
	 * Loads the rows for popup type 3 into gongchengshiList behind a 全部 row with id "0"; an error
	 * value other than ok leaves the list as it was, without a message.
	 */
	public void getEquengineer() {
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("Command", "GetEquengineer");
		params.put("UserName", Constants.USER_NAME);

		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);// 医院Code

		ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
		ZyyHttp.post(this, request, new ZyResponse() {
			@Override
			public void onError(String response) {
				dismissProgress();
				Toast.makeText(SbcxListActivity.this, "无法连接到服务器", Toast.LENGTH_SHORT).show();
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
	 * id must not be null: the empty string fetches the top level into keshiList1, and any other
	 * value is sent as ParentID, with the reply filling keshiList2.
	 */
	public void getDepartment(final String id) {
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("Command", "GetDepartment");
		params.put("UserName", Constants.USER_NAME);
		if (!id.equals("")) {
			params.put("ParentID", id);
		}
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);// 医院Code

		ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
		ZyyHttp.post(this, request, new ZyResponse() {
			@Override
			public void onError(String response) {
				dismissProgress();
				Toast.makeText(SbcxListActivity.this, "无法连接到服务器", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String response) {
				dismissProgress();
				Log.v("response", response);
				try {
					JSONObject json = new JSONObject(response);
					if (json.getString("error") != null && json.getString("error").equals("ok")) {
						JSONArray result = json.getJSONArray("result");
						if (id.equals("")) {
							keshiList1.clear();
							KeshiInfo info = new KeshiInfo();
							// The 全部 rows get an empty id; the click handlers recognise them by
							// position 0, not by this id.
							info.setId("");
							info.setName("全部");
							keshiList1.add(info);
						} else {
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
							if (id.equals("")) {
								keshiList1.add(info);
							} else {
								keshiList2.add(info);
							}
						}
						if (id.equals("")) {
							keshiAdapter1.notifyDataSetChanged();
						} else {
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
