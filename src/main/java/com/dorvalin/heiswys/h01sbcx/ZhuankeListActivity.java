/*
 * Shows a paged list of records that the server returns for Type TransferList, ten per page, in a
 * pull-to-refresh list. onCreate wires the list's refresh and load-more callbacks to infoSearch.
 * infoSearch posts the shared params map, the current page and the user constants, then fills
 * infoList, the same list object that ZhuankeAdapter renders. A page-1 response replaces the rows
 * and later pages append to them. The add button opens another screen for a result, and
 * onActivityResult turns the returned extras into filter entries in params and searches again from
 * page 1.
 */
package com.dorvalin.heiswys.h01sbcx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.view.PullToRefreshListView;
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

public class ZhuankeListActivity extends BaseActivity implements View.OnClickListener {
    @ZyInjector(id = R.id.list_equipment)
    private PullToRefreshListView listView;
    private List<ZhuankeInfo> infoList = new ArrayList<ZhuankeInfo>();
    private ZhuankeAdapter infoAdapter;
    /**
     * 1-based page number sent as PageNo. It is reset to 1 by a refresh and by a new filter,
     * raised by load-more, and lowered again on failure, but never below 1.
     */
    private int currentPage = 1;
    private PopupWindow mPopupWindow = null;
    /**
     * Request map reused by every search. infoSearch writes its fixed keys into this same map, so
     * they stay in it between calls. onActivityResult clears it and adds only the non-empty
     * filters.
     */
    private Map<String, String> params = new HashMap<String, String>();
    @ZyInjector(click = "onClick", id = R.id.layout_fenlei)
    private LinearLayout layout_fenlei;
    @ZyInjector(click = "onClick", id = R.id.layout_keshi)
    private LinearLayout layout_keshi;
    @ZyInjector(click = "onClick", id = R.id.layout_pinpai)
    private LinearLayout layout_pinpai;
    @ZyInjector(click = "onClick", id = R.id.layout_gongchengshi)
    private LinearLayout layout_gongchengshi;

    @ZyInjector(id = R.id.img_fenlei)
    private ImageView img_fenlei;
    @ZyInjector(id = R.id.img_keshi)
    private ImageView img_keshi;
    @ZyInjector(id = R.id.img_pinpai)
    private ImageView img_pinpai;
    @ZyInjector(id = R.id.img_gongchengshi)
    private ImageView img_gongchengshi;

    @ZyInjector(id = R.id.tv_fenlei)
    private TextView tv_fenlei;

    @ZyInjector(id = R.id.tv_keshi)
    private TextView tv_keshi;
    @ZyInjector(id = R.id.tv_pinpai)
    private TextView tv_pinpai;
    @ZyInjector(id = R.id.tv_gongchengshi)
    private TextView tv_gongchengshi;

    private String fenlei, keshi, pinpai, gongchengshi;
    private int fenlei_postion, keshi_position;

    private List<FenleiInfo> fenleiList1 = new ArrayList<FenleiInfo>();
    private FenleiAdapter fenleiAdapter1;
    private List<FenleiInfo> fenleiList2 = new ArrayList<FenleiInfo>();
    private FenleiAdapter fenleiAdapter2;


    private List<KeshiInfo> keshiList1;
    private KeshiAdapter keshiAdapter1;
    private List<KeshiInfo> keshiList2;
    private KeshiAdapter keshiAdapter2;

    private List<PinpaiInfo> pinpaiList;
    private PinpaiAdapter pinpaiAdapter;

    private List<GongchengshiInfo> gongchengshiList;
    private GongchengshiAdapter gongchengshiAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_h01zhuanke_list);
        ((Button) findViewById(R.id.btn_back))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        ((Button) findViewById(R.id.btn_add))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ZhuankeListActivity.this, ZhankeShenqingActivity.class);
                        // onActivityResult reacts to any RESULT_OK result, whatever the request
                        // code, by reading its extras as search filters.
                        startActivityForResult(intent, 0);
                    }
                });

        // The adapter holds a reference to infoList itself, so infoSearch only has to change that
        // list and call notifyDataSetChanged.
        infoAdapter = new ZhuankeAdapter(this, infoList);
        listView.setAdapter(infoAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(ZhuankeListActivity.this, ZhuankeDetailActivity.class);
                // the list's first row is the pull-to-refresh header
                intent.putExtra("Id", infoList.get(position - 1).Id);
                baseStartActivity(intent);
            }
        });

        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 so that the success handler clears the old rows
                // instead of appending to them.
                currentPage = 1;
                infoSearch(params);
            }
        });
        listView.setOnLoadMoreListener(new PullToRefreshListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // The page number is raised before the request and is rolled back if the
                // request fails, so the next load-more asks for the same page again.
                currentPage++;
                infoSearch(params);
            }
        });

        // The first load is sent with an empty filter map, asking for page 1.
        infoSearch(params);
    }

    /**
     * Callers pass the activity's params field, so the fixed keys below end up in that shared map.
     * For example, after two load-mores PageNo is sent as 3.
     */
    public void infoSearch(Map<String, String> params) {
        showProgress();
        params.put("Type", "TransferList");
        // Concatenating with an empty string turns the int page number into its decimal text.
        params.put("PageNo", "" + currentPage);
        params.put("PageSize", "10");
        params.put("username", Constants.USER_NAME);
        params.put("DepartmentID", Constants.DepartmentID);
        params.put("HospitalNumber", Constants.HospitalNumber);
        params.put("RoleID", Constants.RoleID);
        params.put("SMHosCode", Constants.HosCode);
        ZyRequest request =new ZyRequest(Constants.getZhuankeUrl(),params);
        ZyyHttp.post(this,request, new ZyResponse() {
            @Override
            public void onSuccess(String response ) {
                dismissProgress();
                Log.v("response", response);
                // The same request serves both the pull and load-more gestures, so both indicators
                // are ended on every successful response.
                listView.onRefreshComplete();
                listView.onLoadMoreComplete();
                try {
                    JSONObject json = new JSONObject(response);
                    // A missing error key makes getString throw, which lands in the catch block.
                    // Only the exact value ok counts as success.
                    if (json.getString("error") != null
                            && json.getString("error").equals("ok")) {
                        JSONObject result = json.getJSONObject("result");
                        ((TextView) findViewById(R.id.tvItemCnter))
                                .setText("共 "
                                        + result.getInt("pager.totalRows")
                                        + " 条");
                        JSONArray list = result.getJSONArray("rows");
                        // Page 1 replaces the rows. Any later page is appended after the rows
                        // already shown.
                        if (currentPage == 1)
                            infoList.clear();
                        for (int i = 0; i < list.length(); i++) {
                            ZhuankeInfo info = new ZhuankeInfo();
                            info.setEquName(list.getJSONObject(i).getString("EquName"));
                            info.Id = list.getJSONObject(i).getString("id");
                            infoList.add(info);
                        }
                        // A page shorter than the page size of 10 is treated as the last one and
                        // hides the footer. For example, 23 rows come back as pages of 10, 10 and
                        // 3, and the footer hides after the third page.
                        if (list.length() < 10)
                            listView.hideFooterView();
                        else
                            listView.showFooterView();
                        infoAdapter.notifyDataSetChanged();
                    } else {
                        // The check keeps currentPage at 1 or more, so a failed first page is
                        // asked for again as page 1.
                        if (currentPage > 1)
                            currentPage--;
                        Toast.makeText(ZhuankeListActivity.this,
                                json.getString("message"), Toast.LENGTH_SHORT)
                                .show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(ZhuankeListActivity.this,"dddddddddd", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(String response) {
                dismissProgress();
                // Uses the same rollback as the server-error branch, and then ends both list
                // indicators as the success path does.
                if (currentPage > 1)
                    currentPage--;
                listView.onRefreshComplete();
                listView.onLoadMoreComplete();
                Toast.makeText(ZhuankeListActivity.this,
                        "无法连接到服务器", Toast.LENGTH_SHORT).show();
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_fenlei:
                break;
            case R.id.layout_keshi:
                break;

            default:
                break;
        }
    }

    /**
     * Adapter over the activity's infoList. Item ids are simply the positions.
     */
    public class ZhuankeAdapter extends BaseAdapter {

        private List<ZhuankeInfo> infoList;
        private Context context;

        public ZhuankeAdapter(Context context, List<ZhuankeInfo> equipmentList) {
            this.infoList = equipmentList;
            this.context = context;
        }

        @Override
        public int getCount() {
            return infoList.size();

        }

        @Override
        public Object getItem(int position) {
            return infoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row on every call. Each row shows only the equipment name, wrapped in 【】
            // brackets.
            final View view = LayoutInflater.from(context).inflate(
                    R.layout.item_sbcx, null);
            ZhuankeInfo con = infoList.get(position);

            TextView equNameTv = (TextView) view
                    .findViewById(R.id.tv_equ_name);
            equNameTv.setText("【"+infoList.get(position).getEquName()+"】");


            return view;
        }
    }

    /**
     * Rebuilds the filter from the returned extras. Each extra that is null or empty is left out,
     * and each one kept maps to a server key and adds a line to the toast. For example, name X and
     * xinghao Y give params EquName and Specification and a two-line tip.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            String strDidian = data.getStringExtra("didian");
            String strXinhao = data.getStringExtra("xinghao");
            String strChangjia = data.getStringExtra("changjia");
            String strXuliehao = data.getStringExtra("xuliehao");
            String strXitongbianma = data.getStringExtra("xitongbianma");
            String tip = "";
            // Clearing drops the filters of an earlier result, so filters never stack. infoSearch
            // adds the fixed keys back before sending.
            params.clear();
            if (name != null && !"".equals(name)) {
                params.put("EquName", name);
                tip += "\n设备名称:" + name;
            }

            if (strDidian != null && !"".equals(strDidian)) {
                params.put("Equput", strDidian);
                tip += "\n地点:" + strDidian;
            }

            if (strXinhao != null && !"".equals(strXinhao)) {
                params.put("Specification", strXinhao);
                tip += "\n型号:" + strXinhao;
            }

            if (strChangjia != null && !"".equals(strChangjia)) {
                params.put("FactoryId", strChangjia);
                tip += "\n厂家:" + strChangjia;
            }

            if (strXuliehao != null && !"".equals(strXuliehao)) {
                params.put("SerialNumber", strXuliehao);
                tip += "\n序列号:" + strXuliehao;
            }

            if (strXitongbianma != null && !"".equals(strXitongbianma)) {
                params.put("IBNumber", strXitongbianma);
                tip += "\n系统编码:" + strXitongbianma;
            }

            Toast.makeText(this, tip, Toast.LENGTH_LONG).show();
            // Goes back to page 1 so the filtered response replaces the rows currently shown.
            currentPage = 1;
            infoSearch(params);
        }
    }


    /**
     * Wraps the given view in a popup sized to the full display width and height in pixels, with a
     * drawable background so that touches outside it can close it.
     */
    public void initPopuWindow(View view) {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screen_width = dm.widthPixels;
        int screen_height = dm.heightPixels;
        mPopupWindow = new PopupWindow(view, screen_width, screen_height);
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.mypop_bg));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.update();
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        // any touch on the popup content closes it
        mPopupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {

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
     * Row model holding the id that is passed to the detail screen and the name that is shown in
     * the list. infoSearch fills them from the id and EquName fields of each JSON row.
     */
    public class ZhuankeInfo {
        public String Id;
        public String EquName;
        private String DeptName;
        private String FactoryName;

        public String getEquName() {
            return EquName;
        }

        public void setEquName(String equName) {
            EquName = equName;
        }
    }
}
