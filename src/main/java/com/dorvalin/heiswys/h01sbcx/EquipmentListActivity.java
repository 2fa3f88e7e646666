/*
 * Shows a paged, pull-to-refresh list of equipment fetched from the app server. The user can
 * narrow it with four dropdown filters (category in up to three levels, brand, engineer,
 * department), with a free-text search popup, or with values returned by another activity. Every
 * search goes through equSearch, which adds fixed paging and user keys to the shared params map,
 * posts it, and fills equipmentList for EquipmentAdapter. The dropdowns remember their picks in
 * the fenlei, pinpai, gongchengshi and keshi fields and rebuild params from all four on each pick,
 * while the search popup and onActivityResult clear params and put only their own criteria.
 * getEquType, getFactory, getEquengineer and getDepartment load each filter's rows on demand, each
 * with a 全部 row first, and currentPage is shared by every search path.
 */
package com.dorvalin.heiswys.h01sbcx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.BaseXutilsParams;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.base.view.MyPopupWindow;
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
import com.jalsatec.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.x;

/**
 * 设备查询的列表
 */
public class EquipmentListActivity extends BaseActivity implements
        OnClickListener {

    /**
     * The dropdown for whichever filter tab was opened last. showPupupWindow replaces it with a
     * fresh window through initPopuWindow on every open, and onClick checks isShowing on it to
     * decide whether a tab tap closes or opens.
     */
    private PopupWindow mPopupWindow = null;
    /**
     * Besides opening the category dropdown, this tab is the anchor for every dropdown, so all
     * four filter popups drop down from the same place.
     */
    @ZyInjector(click = "onClick", id = R.id.layout_fenlei)
    private LinearLayout layout_fenlei;//分类
    @ZyInjector(id = R.id.tv_fenlei)
    private TextView tv_fenlei;
    @ZyInjector(id = R.id.img_fenlei)
    private ImageView img_fenlei;
    @ZyInjector(click = "onClick", id = R.id.layout_pinpai)
    private LinearLayout layout_pinpai;//品牌
    @ZyInjector(id = R.id.tv_pinpai)
    private TextView tv_pinpai;
    @ZyInjector(id = R.id.img_pinpai)
    private ImageView img_pinpai;
    @ZyInjector(click = "onClick", id = R.id.layout_gongchengshi)
    private LinearLayout layout_gongchengshi;//工程师
    @ZyInjector(id = R.id.tv_gongchengshi)
    private TextView tv_gongchengshi;
    @ZyInjector(id = R.id.img_gongchengshi)
    private ImageView img_gongchengshi;
    @ZyInjector(click = "onClick", id = R.id.layout_keshi)
    private LinearLayout layout_keshi;//科室
    @ZyInjector(id = R.id.tv_keshi)
    private TextView tv_keshi;
    @ZyInjector(id = R.id.img_keshi)
    private ImageView img_keshi;
    /**
     * Pull-to-refresh list: a refresh restarts at page 1 and the load-more footer fetches the next
     * page. equSearch shows or hides that footer from the size of each reply.
     */
    @ZyInjector(id = R.id.list_equipment)
    private PullToRefreshListView listView;


    private EquipmentAdapter equipmentAdapter;
    /**
     * Shared with equipmentAdapter by reference, so it is cleared and appended in place and the
     * adapter is only notified, never rebuilt.
     */
    private List<EquipmentInfo> equipmentList = new ArrayList<EquipmentInfo>();
    /**
     * 1-based page number sent as PageNo. Page 1 makes the reply replace the list, and higher
     * pages append to it.
     */
    private int currentPage = 1;//当前Pager，全局变量
    /**
     * Single request map reused by every search. equSearch also writes its fixed keys into it, so
     * refresh and load-more resend the last criteria with only PageNo changed. Each new filter
     * pick or text search clears it first.
     */
    private Map<String, String> params = new HashMap<String, String>();


    private int fenlei_postion;//分类选中的position

    /**
     * Category levels: list1 holds the top level, list2 the children of the picked top-level row,
     * and list3 the children of the picked second-level row. getEquType fills them, each starting
     * with a 全部 row, and they are kept across dropdown openings.
     */
    private FenleiAdapter fenleiAdapter1;//分类左listView
    private List<FenleiInfo> fenleiList1 = new ArrayList<FenleiInfo>();

    private FenleiAdapter fenleiAdapter2;//分类中间listView
    private List<FenleiInfo> fenleiList2 = new ArrayList<FenleiInfo>();

    private FenleiAdapter fenleiAdapter3;//分类右listView
    private List<FenleiInfo> fenleiList3 = new ArrayList<FenleiInfo>();

    /**
     * Category id sent as CategoryId, or null for no category filter. It holds the id of the
     * deepest row picked so far, because picking a parent sets it before the child level loads.
     */
    private String fenlei;//设备分类的ID

    private PinpaiAdapter pinpaiAdapter;
    private List<PinpaiInfo> pinpaiList;

    /**
     * Factory name, not an id, sent as FactoryName. It is null when 全部 was picked or no brand has
     * been chosen.
     */
    private String pinpai;//品牌的厂家名称

    private GongchengshiAdapter gongchengshiAdapter;
    private List<GongchengshiInfo> gongchengshiList;

    /**
     * Engineer id string sent as EngineerID, or null for no engineer filter.
     */
    private String gongchengshi;//工程师的ID


    /**
     * Index into keshiList1 whose name becomes the tab label when the department 全部 row is picked.
     * At its default of 0 that is the 全部 row itself.
     */
    private int keshi_position;//科室选中的position

    private KeshiAdapter keshiAdapter1;
    private List<KeshiInfo> keshiList1;

    private KeshiAdapter keshiAdapter2;
    private List<KeshiInfo> keshiList2;

    /**
     * Department id sent as DepartId, or null for no department filter.
     */
    private String keshi;//科室的ID


    @ZyInjector(click = "onClick", id = R.id.iv_saoma)
    private ImageView iv_saoma;


    /**
     * Holds the text last submitted from the search popup. Values are copied here on 查询 and then
     * mapped to request keys.
     */
    SearchOpt searchOpt = new SearchOpt();//筛选条件对象

    /**
     * Built on the first tap of btn_home and reused afterwards, so its inputs keep their text
     * between openings.
     */
    MyPopupWindow popupWindowSearch = null;//筛选条件视图

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h01sbcx_list);
        setHeaderCk("设备列表", true);

        ((Button) findViewById(R.id.btn_back))
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });


        //扫描二维码
        iv_saoma.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EquipmentListActivity.this,
                        CaptureActivity.class);
                // Tags the scan request with sbcx for the capture screen.
                intent.putExtra("id", "sbcx");
                baseStartActivity(intent);

            }
        });
        equipmentAdapter = new EquipmentAdapter(this, equipmentList);//适配器
        listView.setAdapter(equipmentAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                Intent intent = new Intent(EquipmentListActivity.this,
                        EquipmentDetailActivity.class);
                // position is offset by one against equipmentList, so the code treats list
                // position 1 as equipmentList index 0.
                intent.putExtra("IBNumber", equipmentList.get(position - 1).getIBNumber());
                baseStartActivity(intent);
            }
        });

        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Back to page 1 with the same params, so the reply replaces the list rather than
                // appending to it.
                currentPage = 1;
                equSearch(params);
            }
        });


        listView.setOnLoadMoreListener(new PullToRefreshListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Incremented before the request so that PageNo carries the next page. If the
                // request fails, onError in equSearch steps it back.
                currentPage += 1;
                equSearch(params);
            }
        });


        // First load. params has no criteria yet, so this fetches page 1 with only the fixed keys
        // that equSearch adds.
        equSearch(params);


        ((Button) findViewById(R.id.btn_home))
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Built and wired only once. Later taps skip straight to Show and reuse
                        // the same view and listeners.
                        if (popupWindowSearch == null) {
                            popupWindowSearch = new MyPopupWindow(EquipmentListActivity.this,
                                    R.layout.activity_h01sbcx_query);

                            // Empties the seven inputs only. It leaves searchOpt alone and runs no
                            // search, so results change only after 查询.
                            popupWindowSearch.mView.findViewById(R.id.btnQingkong).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((EditText) popupWindowSearch.mView.findViewById(R.id.tvShebeimingcheng)).setText("");
                                    ((EditText) popupWindowSearch.mView.findViewById(R.id.tvBaifangdidian)).setText("");
                                    ((EditText) popupWindowSearch.mView.findViewById(R.id.tvChangjia)).setText("");
                                    ((EditText) popupWindowSearch.mView.findViewById(R.id.tvShebeixinghao)).setText("");
                                    ((EditText) popupWindowSearch.mView.findViewById(R.id.tvXuliehao)).setText("");
                                    ((EditText) popupWindowSearch.mView.findViewById(R.id.tvXitongbianhao)).setText("");
                                    ((EditText) popupWindowSearch.mView.findViewById(R.id.TvErweimabianhao)).setText("");
                                }
                            });

                            popupWindowSearch.mView.findViewById(R.id.btnChaxun).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Each input is read into searchOpt as a string, so an
                                    // untouched field gives an empty string and the checks below
                                    // skip it.
                                    EditText edt = (EditText) popupWindowSearch.mView.findViewById(R.id.tvShebeimingcheng);
                                    searchOpt.tvShebeimingcheng = edt.getText().toString();

                                    EditText edt1 = (EditText) popupWindowSearch.mView.findViewById(R.id.tvBaifangdidian);
                                    searchOpt.tvBaifangdidian = edt1.getText().toString();

                                    EditText edt2 = (EditText) popupWindowSearch.mView.findViewById(R.id.tvChangjia);
                                    searchOpt.tvChangjia = edt2.getText().toString();

                                    EditText edt3 = (EditText) popupWindowSearch.mView.findViewById(R.id.tvShebeixinghao);
                                    searchOpt.tvShebeixinghao = edt3.getText().toString();


                                    EditText edt4 = (EditText) popupWindowSearch.mView.findViewById(R.id.tvXuliehao);
                                    searchOpt.tvXuliehao = edt4.getText().toString();

                                    EditText edt5 = (EditText) popupWindowSearch.mView.findViewById(R.id.tvXitongbianhao);
                                    searchOpt.tvXitongbianhao = edt5.getText().toString();

                                    EditText edt6 = (EditText) popupWindowSearch.mView.findViewById(R.id.TvErweimabianhao);
                                    searchOpt.TvErweimabianhao = edt6.getText().toString();


                                    // Dismiss first, then reset to page 1 so the reply replaces
                                    // the list.
                                    popupWindowSearch.dismiss();
                                    currentPage = 1;
                                    // Clearing also drops any category, brand, engineer or
                                    // department keys, so a text search is not combined with the
                                    // tab filters. The filter fields and tab labels stay as they
                                    // were, and their values come back with the next tab pick.
                                    params.clear();

                                    // Only non-empty inputs become request keys. For example,
                                    // filling only 厂家 and 序列号 sends FactoryName and SerialNumber
                                    // and nothing else from this form.
                                    if (!searchOpt.tvBaifangdidian.equals("")) {
                                        params.put("Equput", searchOpt.tvBaifangdidian);
                                    }
                                    if (!searchOpt.tvChangjia.equals("")) {
                                        params.put("FactoryName", searchOpt.tvChangjia);
                                    }
                                    if (!searchOpt.tvShebeimingcheng.equals("")) {
                                        params.put("EquName", searchOpt.tvShebeimingcheng);
                                    }

                                    if (!searchOpt.tvShebeixinghao.equals("")) {
                                        params.put("Specification", searchOpt.tvShebeixinghao);
                                    }

                                    if (!searchOpt.tvXitongbianhao.equals("")) {
                                        params.put("IBNumber", searchOpt.tvXitongbianhao);
                                    }
                                    if (!searchOpt.tvXuliehao.equals("")) {
                                        params.put("SerialNumber", searchOpt.tvXuliehao);
                                    }
                                    if (!searchOpt.TvErweimabianhao.equals("")) {
                                        params.put("QrCode", searchOpt.TvErweimabianhao);
                                    }
                                    // The map passed here is the shared field, so later refresh
                                    // and load-more repeat this text search.
                                    equSearch(params);

                                }
                            });
                        }
                        // Shown on every tap, whether the window was just built or reused.
                        popupWindowSearch.Show();


                    }
                });


    }

    /**
     * Posts one page of the equipment search through ZyyHttp and merges the reply into
     * equipmentList. The map passed in is changed in place: the command, paging, a page size of
     * 10, and user, department, hospital and role values from Constants are added on top of the
     * caller's criteria, overwriting any keys with the same names.
     */
    public void equSearch(final Map<String, String> params) {
        showProgress();

        params.put("Command", "EquSearch");
        params.put("PageNo", "" + currentPage);
        // Captured so onError knows which page this request asked for, even if currentPage moves
        // while the request is in flight.
        final int requestedPage = currentPage;
        // The size of 10 must match the check in onSuccess that compares rows.length() with 10 to
        // decide whether more pages exist.
        params.put("PageSize", "10");
        params.put("UserName", Constants.USER_NAME);
        params.put("DepartmentID", Constants.DepartmentID);
        params.put("HospitalNumber", Constants.HospitalNumber);
        params.put("RoleID", Constants.RoleID);
        params.put("SMHosCode", Constants.HosCode);

        ZyRequest req = new ZyRequest(Constants.getAppUrl(), params);
        SaveParam2File(Constants.getAppUrl(), params);
        logMappar(params);
        ZyyHttp.post(this, req, new ZyResponse() {
            @Override
            public void onSuccess(String response) {
                dismissProgress();
                Log.v("response设备信息", response);
                // Both completion calls run whichever gesture started the request, so neither the
                // refresh header nor the load-more footer keeps spinning.
                listView.onRefreshComplete();
                listView.onLoadMoreComplete();
                SaveString2File(response);
                try {
                    JSONObject jsObjet = new JSONObject(response);
                    // The reply counts as a success only when its error field equals ok. Anything
                    // else shows the server's message and leaves the list unchanged. getString
                    // throws on a missing key, and that lands in the catch below.
                    if (jsObjet.getString("error") != null && jsObjet.getString("error").equals("ok")) {
                        // result carries the total row count shown in the counter label and the
                        // rows of this page.
                        JSONObject result = jsObjet.getJSONObject("result");
                        ((TextView) findViewById(R.id.tvItemCnter)).setText("共 " + result.getInt("pager.totalRows") + " 条");
                        JSONArray rows = result.getJSONArray("rows");
                        // The list is cleared only for a page-1 reply, judged by currentPage at
                        // the moment the reply arrives. Later pages are appended after the rows
                        // already shown.
                        if (currentPage == 1) {
                            equipmentList.clear();
                        }
                        for (int i = 0; i < rows.length(); i++) {
                            EquipmentInfo equipment = new EquipmentInfo();
                            // Each row must have all nine keys read below. A missing key throws
                            // and stops parsing, which also skips the adapter notify.
                            equipment.setEquName(rows.getJSONObject(i).getString("EquName"));
                            equipment.setDeptName(rows.getJSONObject(i).getString("DeptName"));
                            equipment.setFactoryName(rows.getJSONObject(i).getString("FactoryName"));
                            equipment.setIBNumber(rows.getJSONObject(i).getString("IBNumber"));
                            equipment.setId(rows.getJSONObject(i).getString("Id"));

                            equipment.IsWarranty = rows.getJSONObject(i).getString("IsWarranty");
                            equipment.SerialNumber = rows.getJSONObject(i).getString("SerialNumber");
                            equipment.StatusName = rows.getJSONObject(i).getString("StatusName");
                            equipment.Specification = rows.getJSONObject(i).getString("Specification");

                            equipmentList.add(equipment);
                        }

                        // A short page means the server has no more rows. For example, 23 total
                        // rows arrive as pages of 10, 10 and 3, and the third reply hides the
                        // footer. A full page of 10 keeps the footer, so when the total is a
                        // multiple of 10, one more load-more returns zero rows and hides it then.
                        if (rows.length() < 10) {
                            listView.hideFooterView();
                        } else {
                            listView.showFooterView();
                        }

                        equipmentAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(EquipmentListActivity.this, jsObjet.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String reason) {
                dismissProgress();
                // The load-more increment is undone only for a page above 1, and only if nothing
                // has moved currentPage since. For example, a failed move from page 2 to 3 goes
                // back to 2, but if a refresh set it to 1 in the meantime, it is left alone.
                if (requestedPage > 1 && currentPage == requestedPage) {
                    currentPage = requestedPage - 1;
                }
                listView.onRefreshComplete();
                listView.onLoadMoreComplete();
                ShowMessage(R.string.onError);
            }
        });
    }

    /**
     * Handles the four filter tabs wired through ZyInjector. Each tab toggles: if any dropdown is
     * showing, the tap only closes it and turns all four arrows down, without opening the tapped
     * tab. Otherwise it opens that tab's dropdown and turns only its own arrow up. For example,
     * tapping 品牌 while the category dropdown is open just closes it, and a second tap opens the
     * brands.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_fenlei://分类
                //判断是否正在打开或展开
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    img_fenlei.setBackgroundResource(R.drawable.down);
                    img_pinpai.setBackgroundResource(R.drawable.down);
                    img_gongchengshi.setBackgroundResource(R.drawable.down);
                    img_keshi.setBackgroundResource(R.drawable.down);
                    return;
                }
                // The values 1 to 4 pick category, brand, engineer and department in
                // showPupupWindow.
                showPupupWindow(1);
                img_fenlei.setBackgroundResource(R.drawable.up);
                img_pinpai.setBackgroundResource(R.drawable.down);
                img_gongchengshi.setBackgroundResource(R.drawable.down);
                img_keshi.setBackgroundResource(R.drawable.down);
                break;
            case R.id.layout_pinpai://品牌
                //判断是否正在打开或展开
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    img_fenlei.setBackgroundResource(R.drawable.down);
                    img_pinpai.setBackgroundResource(R.drawable.down);
                    img_gongchengshi.setBackgroundResource(R.drawable.down);
                    img_keshi.setBackgroundResource(R.drawable.down);
                    return;
                }
                showPupupWindow(2);
                img_fenlei.setBackgroundResource(R.drawable.down);
                img_pinpai.setBackgroundResource(R.drawable.up);
                img_gongchengshi.setBackgroundResource(R.drawable.down);
                img_keshi.setBackgroundResource(R.drawable.down);

                break;
            case R.id.layout_gongchengshi://工程师
                //判断是否正在打开或展开
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    img_fenlei.setBackgroundResource(R.drawable.down);
                    img_pinpai.setBackgroundResource(R.drawable.down);
                    img_gongchengshi.setBackgroundResource(R.drawable.down);
                    img_keshi.setBackgroundResource(R.drawable.down);
                    return;
                }
                showPupupWindow(3);
                img_fenlei.setBackgroundResource(R.drawable.down);
                img_pinpai.setBackgroundResource(R.drawable.down);
                img_gongchengshi.setBackgroundResource(R.drawable.up);
                img_keshi.setBackgroundResource(R.drawable.down);


                break;
            case R.id.layout_keshi://科室
                //判断是否正在打开或展开
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    img_fenlei.setBackgroundResource(R.drawable.down);
                    img_pinpai.setBackgroundResource(R.drawable.down);
                    img_gongchengshi.setBackgroundResource(R.drawable.down);
                    img_keshi.setBackgroundResource(R.drawable.down);
                    return;
                }
                showPupupWindow(4);
                img_fenlei.setBackgroundResource(R.drawable.down);
                img_pinpai.setBackgroundResource(R.drawable.down);
                img_gongchengshi.setBackgroundResource(R.drawable.down);
                img_keshi.setBackgroundResource(R.drawable.up);
                break;

            default:
                break;
        }
    }

    /**
     * Builds a new dropdown for filter i (1 category, 2 brand, 3 engineer, 4 department) from
     * pop_h01_bottom. It starts loading that filter's rows, binds adapters to the lists, sets the
     * row handlers, and shows the window under layout_fenlei. The layout's three ListViews are
     * shared by all filters through visibility: category uses all three, department two, and brand
     * and engineer one.
     */
    private void showPupupWindow(int i) {

        // Cleared unconditionally, so the block below always runs and a new PopupWindow replaces
        // the previous one on each open.
        mPopupWindow = null;
        if (mPopupWindow == null) {
            //生成弹出部分
            View showPupWindow = LayoutInflater.from(this).inflate(R.layout.pop_h01_bottom, null);
            // Must run first because it assigns mPopupWindow, which the row handlers below and the
            // final showAsDropDown use.
            initPopuWindow(showPupWindow);
            //该界面的左侧listView
            ListView groupListView = (ListView) showPupWindow.findViewById(R.id.listView1);
            //该界面的中间listView
            ListView childListView = (ListView) showPupWindow.findViewById(R.id.listView2);
            //增加第三层
            ListView listView3 = (ListView) showPupWindow.findViewById(R.id.listView3);

            // The middle column starts visible here; the brand and engineer branches hide it
            // again.
            childListView.setVisibility(View.VISIBLE);
            int[] location = new int[2];
            layout_fenlei.getLocationOnScreen(location);

            TranslateAnimation animation = new TranslateAnimation(0, 0, -700,
                    location[1]);
            animation.setDuration(500);
            if (i == 1) {
                listView3.setVisibility(View.VISIBLE);
                // Loads the top category level into fenleiList1. The reply is handled in a later
                // callback, after the adapters below are set. Because the lists persist, levels
                // picked on an earlier opening still show in the middle and right columns.
                getEquType(0, 0);

                fenleiAdapter1 = new FenleiAdapter(this, fenleiList1);
                groupListView.setAdapter(fenleiAdapter1);
                fenleiAdapter2 = new FenleiAdapter(this, fenleiList2);
                childListView.setAdapter(fenleiAdapter2);
                fenleiAdapter3 = new FenleiAdapter(this, fenleiList3);
                listView3.setAdapter(fenleiAdapter3);


                // Third level: any row ends the pick and searches. A real row sets fenlei to its
                // id. Row 0 (全部) leaves fenlei as it is, which is the second-level id set when
                // this level was loaded, so the search covers that whole second-level category.
                listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mPopupWindow.dismiss();
                        params.clear();
                        if (position != 0) {
                            fenlei = fenleiList3.get(position).getId() + "";
                            tv_fenlei.setText(fenleiList3.get(position).getClassName());
                        }

                        // Criteria are rebuilt from all four remembered filters, so a category
                        // pick keeps any brand, engineer and department already chosen.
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
                            params.put("DepartId", keshi);
                        }

                        currentPage = 1;
                        equSearch(params);
                    }
                });

                // Top level: row 0 (全部) removes the category filter and searches at once. Any
                // other row stores its id in fenlei, shows its name on the tab, loads its children
                // into the middle column and highlights itself, without searching.
                groupListView
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                Log.e("position", fenleiList1.get(position).getId() + "");
                                fenlei_postion = position;
                                if (position == 0) {
                                    mPopupWindow.dismiss();
                                    params.clear();

                                    tv_fenlei.setText("分类");
                                    // Set to null before the checks, so the CategoryId test below
                                    // is skipped and the search carries no category.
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
                                        params.put("DepartId", keshi);
                                    }

                                    currentPage = 1;
                                    equSearch(params);
                                } else {
                                    fenlei = fenleiList1.get(position).getId() + "";
                                    tv_fenlei.setText(fenleiList1.get(position).getClassName());
                                    getEquType(position, 1);
                                    fenleiAdapter1.setSelectItem(position);
                                    fenleiAdapter1.notifyDataSetChanged();


                                }
                            }

                        });
                // Second level: row 0 (全部) searches with fenlei unchanged, that is, with the
                // top-level id picked before, covering that whole branch. Any other row stores its
                // id and loads the third level without searching. For example, picking the top row
                // with id 5 and then 全部 in the middle column sends CategoryId 5.
                childListView
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                Log.e("position", fenleiList2.get(position).getId() + "");
                                fenlei_postion = position;
                                if (position == 0) {
                                    mPopupWindow.dismiss();
                                    params.clear();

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
                                        params.put("DepartId", keshi);
                                    }

                                    currentPage = 1;
                                    equSearch(params);
                                } else {
                                    fenlei = fenleiList2.get(position).getId() + "";
                                    tv_fenlei.setText(fenleiList2.get(position).getClassName());
                                    getEquType(position, 2);
                                    fenleiAdapter2.setSelectItem(position);
                                    fenleiAdapter2.notifyDataSetChanged();

                                }
                            }


                        });

            } else if (i == 2) {
                // Brand uses only the left column.
                listView3.setVisibility(View.GONE);
                //品牌
                getFactory();
                // getFactory was called just above, but its reply arrives in a later callback and
                // fills whatever pinpaiList then points to, which is this new list.
                pinpaiList = new ArrayList<>();
                pinpaiAdapter = new PinpaiAdapter(this, pinpaiList);
                groupListView.setAdapter(pinpaiAdapter);
                childListView.setVisibility(View.GONE);
                // Every row dismisses the dropdown and searches. Row 0 is the 全部 entry added by
                // getFactory, so the brand is set, then reset to null and the tab label restored.
                // Other rows filter by factory name.
                groupListView
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                params.clear();
                                mPopupWindow.dismiss();

                                pinpai = pinpaiList.get(position).getFactoryName();
                                tv_pinpai.setText(pinpaiList.get(position).getFactoryName());
                                if (position == 0) {//全部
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
                                    params.put("DepartId", keshi);
                                }


                                currentPage = 1;
                                equSearch(params);
                            }

                        });

            } else if (i == 3) {
                listView3.setVisibility(View.GONE);
                //工程师
                getEquengineer();
                // Same ordering as the brand list: getEquengineer's reply fills this list once it
                // is assigned here.
                gongchengshiList = new ArrayList<>();
                gongchengshiAdapter = new GongchengshiAdapter(this, gongchengshiList);
                groupListView.setAdapter(gongchengshiAdapter);
                childListView.setVisibility(View.GONE);
                // Every row dismisses the dropdown and searches. Row 0 (全部) nulls the engineer
                // filter and restores the tab label. Other rows filter by that engineer's id.
                groupListView
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                params.clear();
                                mPopupWindow.dismiss();
                                gongchengshi = gongchengshiList.get(position).getId();
                                tv_gongchengshi.setText(gongchengshiList.get(position).getName());
                                if (position == 0) {//全部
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
                                    params.put("DepartId", keshi);
                                }


                                currentPage = 1;
                                equSearch(params);

                            }

                        });


            } else if (i == 4) {
                listView3.setVisibility(View.GONE);
                //科室
                getDepartment("");

                // Department lists are recreated on each open, and getDepartment fills keshiList1
                // in its later callback. keshiList2 backs the middle column and is filled only by
                // a getDepartment call with a non-empty id.
                keshiList1 = new ArrayList<>();
                keshiAdapter1 = new KeshiAdapter(this, keshiList1);

                keshiList2 = new ArrayList<>();
                keshiAdapter2 = new KeshiAdapter(this, keshiList2);

                groupListView.setAdapter(keshiAdapter1);
                childListView.setAdapter(keshiAdapter2);

                groupListView
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {

                                // Every row dismisses the dropdown and searches. Row 0 removes the
                                // department filter and takes its label from keshiList1 at
                                // keshi_position. Other rows filter by that department's id.
                                mPopupWindow.dismiss();
                                params.clear();
                                if (position == 0) {//全部
                                    tv_keshi.setText(keshiList1.get(keshi_position).getName());
                                    keshi = null;
                                    params.clear();
                                } else {
                                    keshi = keshiList1.get(position).getId();
                                    tv_keshi.setText(keshiList1.get(position).getName());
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
                                    params.put("DepartId", keshi);
                                }


                                currentPage = 1;
                                equSearch(params);
                            }

                        });


            }

        }

        // Every filter is anchored to the category tab, shifted 5 pixels left, so all dropdowns
        // open in the same place.
        mPopupWindow.showAsDropDown(layout_fenlei, -5, 0);
    }


    /**
     * When an activity started from here returns RESULT_OK, its extras become a new search. Each
     * non-empty value among name, location, model, maker, serial and system code maps to one
     * request key and one line of the toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (Activity.RESULT_OK == resultCode) {
            String name = data.getStringExtra("name");
            String strDidian = data.getStringExtra("didian");
            String strXinhao = data.getStringExtra("xinghao");
            String strChangjia = data.getStringExtra("changjia");
            String strXuliehao = data.getStringExtra("xuliehao");
            String strXitongbianma = data.getStringExtra("xitongbianma");
            String tip = "";
            // Previous criteria are dropped, including tab filter keys and the keys equSearch
            // left. The filter fields and tab labels stay as they were.
            params.clear();
            // Each check skips null and empty extras alike. For example, a name of A and a xinghao
            // of B send EquName and Specification, and the toast shows two lines, each starting
            // with a newline.
            if (name != null && !"".equals(name)) {
                //设备名称
                params.put("EquName", name);
                tip += "\n设备名称:" + name;
            }
            if (strDidian != null && !"".equals(strDidian)) {
                //地点
                params.put("Equput", strDidian);
                tip += "\n地点:" + strDidian;
            }
            if (strXinhao != null && !"".equals(strXinhao)) {
                //型号
                params.put("Specification", strXinhao);
                tip += "\n型号:" + strXinhao;
            }
            if (strChangjia != null && !"".equals(strChangjia)) {
//              厂家
                params.put("FactoryName", strChangjia);
                tip += "\n厂家:" + strChangjia;
            }
            if (strXuliehao != null && !"".equals(strXuliehao)) {
                //序列号
                params.put("SerialNumber", strXuliehao);
                tip += "\n序列号:" + strXuliehao;
            }
            if (strXitongbianma != null && !"".equals(strXitongbianma)) {
//              编码
                params.put("IBNumber", strXitongbianma);
                tip += "\n系统编码:" + strXitongbianma;
            }

            // If every extra is missing or empty, the toast is empty and the search below runs
            // with no criteria.
            Toast.makeText(this, tip, Toast.LENGTH_LONG).show();

            currentPage = 1;
            equSearch(params);

        }
    }

    /**
     * Creates the dropdown window around the inflated view and stores it in mPopupWindow for
     * showPupupWindow. It is screen-wide, and its height is the screen height less the status bar
     * and another 130 pixels. For example, a 1920-pixel screen with a 60-pixel status bar gives
     * 1920 - 100 - 60 - 30 = 1730.
     */
    public void initPopuWindow(View v) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screen_width = dm.widthPixels;
        int screen_height = dm.heightPixels;
        Window localWindow = getWindow();
        Rect localRect = new Rect();
        localWindow.getDecorView().getWindowVisibleDisplayFrame(localRect);
        // The top edge of the visible display frame is taken as the status bar height.
        int statusBarHeight = localRect.top;

        //生成新的PopupWindow，高度为屏幕高度减去状态栏及预留部分
        mPopupWindow = new PopupWindow(v, screen_width, (screen_height - 100 - statusBarHeight - 30));

        //把点击后出现的对话框设置背景为R.drawable.mypop_bg
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.mypop_bg));

        //设置弹出对话框外的任何区域是否消失
        mPopupWindow.setOutsideTouchable(true);//任意取消
        mPopupWindow.update();
        mPopupWindow.setTouchable(true);
        // Focusable so the window takes input, including the back key, which dismisses it.
        mPopupWindow.setFocusable(true);
        // A touch delivered to the content view itself, rather than consumed by one of its lists,
        // drops focus and closes the window. Returning true marks the touch as handled.
        mPopupWindow.getContentView().setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mPopupWindow.setFocusable(false);
                mPopupWindow.dismiss();
                return true;
            }
        });
        v.setFocusableInTouchMode(true);

    }

    /**
     * Fetches one category level with xUtils and writes it into the column chosen by the
     * arguments. position 0 asks for the top level without ParentID and fills fenleiList1.
     * Otherwise ParentID is the id of that row in fenleiList1 when intfenlei is 1, filling
     * fenleiList2 and emptying fenleiList3, or in fenleiList2 for any other intfenlei, filling
     * fenleiList3. The target list is cleared only once an ok reply arrives, so a failed request
     * leaves the old level showing.
     */
    public void getEquType(final int position, final int intfenlei) {
        showProgress();
        BaseXutilsParams params = new BaseXutilsParams(Constants.getAppUrl(), this);
        params.putData("Command", "GetEquType");
        // position 0 means the top level, so row 0 of a column can't serve as a parent here.
        if (position != 0) {
            if (intfenlei == 1) {
                params.putData("ParentID", fenleiList1.get(position).getId());
            } else {
                params.putData("ParentID", fenleiList2.get(position).getId());
            }
        }
        x.http().get(params.getParams(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissProgress();
                LogUtils.LogV("请求成功", result);
                try {
                    JSONObject jsObjet = new JSONObject(result);
                    if (jsObjet.getString("error") != null && jsObjet.getString("error").equals("ok")) {
                        FenleiInfo fenlei;
                        // Each refilled column starts with a 全部 row. The top one carries id 0, and
                        // a child column's carries the parent's id, so choosing it searches on the
                        // parent.
                        if (position == 0) {//先加入全部
                            fenleiList1.clear();
                            fenlei = new FenleiInfo();
                            fenlei.setId(0);
                            fenlei.setParentID(0);
                            fenlei.setClassName("全部");
                            fenleiList1.add(fenlei);
                        } else {
                            if (intfenlei == 1) {
                                fenleiList2.clear();
                                fenlei = new FenleiInfo();
                                fenlei.setId(fenleiList1.get(position).getId());
                                fenlei.setParentID(0);
                                fenlei.setClassName("全部");
                                fenleiList2.add(fenlei);

                                // A new second level makes the old third level stale, so it is
                                // emptied and shows nothing until a second-level row is picked.
                                fenleiList3.clear();
                            } else {
                                fenleiList3.clear();
                                fenlei = new FenleiInfo();
                                fenlei.setId(fenleiList2.get(position).getId());
                                fenlei.setParentID(0);
                                fenlei.setClassName("全部");
                                fenleiList3.add(fenlei);
                            }
                        }

                        JSONArray jsarray = jsObjet.getJSONArray("result");
                        for (int i = 0; i < jsarray.length(); i++) {
                            fenlei = new FenleiInfo();
                            // Each entry needs an integer id, a string ClassName and an integer
                            // ParentID; a missing key throws into the catch below.
                            fenlei.setId(jsarray.getJSONObject(i).getInt("id"));
                            fenlei.setClassName(jsarray.getJSONObject(i).getString("ClassName"));
                            fenlei.setParentID(jsarray.getJSONObject(i).getInt("ParentID"));
                            if (position == 0) {
                                fenleiList1.add(fenlei);
                            } else {
                                if (intfenlei == 1) {
                                    fenleiList2.add(fenlei);
                                } else {
                                    fenleiList3.add(fenlei);
                                }

                            }
                        }

                        // Only the adapters whose lists changed are notified. The fenleiAdapter
                        // fields must already be set by showPupupWindow when the reply arrives.
                        if (position == 0) {
                            fenleiAdapter1.notifyDataSetChanged();
                        } else {
                            if (intfenlei == 1) {
                                fenleiAdapter2.notifyDataSetChanged();
                                fenleiAdapter3.notifyDataSetChanged();
                            } else {
                                fenleiAdapter3.notifyDataSetChanged();
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissProgress();
                ShowMessage(R.string.onError);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                dismissProgress();
            }

            // xUtils calls onFinished after whichever of the other three callbacks ran.
            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }

    /**
     * Loads the brand list into pinpaiList: a 全部 row with id 0 first, then each factory's Id and
     * FactoryName. pinpaiList must be non-null when the reply arrives; showPupupWindow assigns it
     * just after calling this.
     */
    public void getFactory() {
        showProgress();
        BaseXutilsParams params = new BaseXutilsParams(Constants.getAppUrl(), this);
        params.putData("Command", "GetFactory");
        x.http().get(params.getParams(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissProgress();
                LogUtils.LogV("请求成功", result);
                try {
                    JSONObject jsObjet = new JSONObject(result);
                    if (jsObjet.getString("error") != null && jsObjet.getString("error").equals("ok")) {
                        JSONArray jsarray = jsObjet.getJSONArray("result");
                        // Cleared only after an ok reply, so a failed request leaves the list as
                        // it was.
                        pinpaiList.clear();
                        PinpaiInfo factory = new PinpaiInfo();
                        factory.setFactoryName("全部");
                        factory.setId(0);
                        pinpaiList.add(factory);
                        for (int i = 0; i < jsarray.length(); i++) {
                            PinpaiInfo pinpai = new PinpaiInfo();
                            pinpai.setId(jsarray.getJSONObject(i).getInt("Id"));
                            pinpai.setFactoryName(jsarray.getJSONObject(i).getString("FactoryName"));

                            pinpaiList.add(pinpai);
                        }
                        pinpaiAdapter.notifyDataSetChanged();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissProgress();
                ShowMessage(R.string.onError);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                dismissProgress();
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }

    /**
     * Loads engineers into gongchengshiList with the same shape as getFactory: a 全部 row first,
     * then each id and Name read as strings. gongchengshiList and its adapter must be set by
     * showPupupWindow before the reply arrives.
     */
    public void getEquengineer() {
        showProgress();
        BaseXutilsParams params = new BaseXutilsParams(Constants.getAppUrl(), this);
        params.putData("Command", "GetEquengineer");
        x.http().get(params.getParams(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissProgress();
                LogUtils.LogV("请求成功", result);

                try {
                    JSONObject jsObjet = new JSONObject(result);
                    if (jsObjet.getString("error") != null && jsObjet.getString("error").equals("ok")) {
                        JSONArray jsarray = jsObjet.getJSONArray("result");
                        gongchengshiList.clear();
                        GongchengshiInfo gongcheng = new GongchengshiInfo();
                        // This placeholder id is not sent, because the engineer click handler sets
                        // gongchengshi to null for row 0.
                        gongcheng.setId("0");
                        gongcheng.setName("全部");
                        gongchengshiList.add(gongcheng);
                        for (int i = 0; i < jsarray.length(); i++) {
                            GongchengshiInfo gongchengshi = new GongchengshiInfo();
                            gongchengshi.setId(jsarray.getJSONObject(i).getString("id"));
                            gongchengshi.setName(jsarray.getJSONObject(i).getString("Name"));

                            gongchengshiList.add(gongchengshi);
                        }
                        gongchengshiAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissProgress();
                ShowMessage(R.string.onError);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                dismissProgress();
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }

    /**
     * Loads departments. An empty id asks for the top level with no ParentID and fills keshiList1;
     * any other id is sent as ParentID and fills keshiList2. Either list gets a 全部 row with an
     * empty id first. id must not be null, since equals is called on it both here and in the
     * callback.
     */
    public void getDepartment(final String id) {
        showProgress();
        BaseXutilsParams params = new BaseXutilsParams(Constants.getAppUrl(), this);
        params.putData("Command", "GetDepartment");
        if (!id.equals("")) {
            params.putData("ParentID", id);
        }
        x.http().get(params.getParams(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissProgress();
                LogUtils.LogV("请求成功", result);

                try {
                    JSONObject jsObjet = new JSONObject(result);
                    if (jsObjet.getString("error") != null && jsObjet.getString("error").equals("ok")) {
                        JSONArray jsarray = jsObjet.getJSONArray("result");
                        if (id.equals("")) {
                            keshiList1.clear();
                            KeshiInfo keshi = new KeshiInfo();
                            // This empty id is not sent, because the group handler sets keshi to
                            // null for row 0.
                            keshi.setId("");
                            keshi.setName("全部");
                            keshiList1.add(keshi);
                        } else {
                            keshiList2.clear();
                            KeshiInfo keshi = new KeshiInfo();
                            keshi.setId("");
                            keshi.setName("全部");
                            keshiList2.add(keshi);
                        }
                        for (int i = 0; i < jsarray.length(); i++) {
                            KeshiInfo keshi = new KeshiInfo();
                            keshi.setId(jsarray.getJSONObject(i).getString("id"));
                            keshi.setName(jsarray.getJSONObject(i).getString("name"));
                            if (id.equals("")) {
                                keshiList1.add(keshi);
                            } else {
                                keshiList2.add(keshi);
                            }

                        }
                        // Only the adapter of the list filled above is notified, matching the same
                        // id test.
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

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissProgress();
                ShowMessage(R.string.onError);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                dismissProgress();
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }

    /**
     * One field per input of the search popup, named after the view ids. They start empty so the
     * equals checks in the 查询 handler work before any search has run.
     */
    class SearchOpt {

        String tvShebeimingcheng = "";
        String tvXitongbianhao = "";
        String tvShebeixinghao = "";
        String tvChangjia = "";
        String tvBaifangdidian = "";
        String tvXuliehao = "";
        String TvErweimabianhao = "";
    }
}
