/*
 * Shows a paged, searchable list of the equipment attached to one inspection order and lets the
 * user open an inspection template for it. The order number used by the list and by each request
 * comes from a static field, which must be set before the screen is created. Every query goes
 * through initData, which reads the shared currentPage and searchOpt state. onStart reloads page
 * one, so the list refreshes after returning from a template screen. Pull-to-refresh, load-more
 * and the search popup change that state and then call initData.
 */
package com.dorvalin.heiswys.h05pmgl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.BaseXutilsParams;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseDialogActivity;
import com.dorvalin.heiswys.base.adapter.XunjianSSAdapter;
import com.dorvalin.heiswys.base.info.XunjianSSInfo;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.base.util.TextSetUtils;
import com.dorvalin.heiswys.base.view.MyPopupWindow;
import com.dorvalin.heiswys.base.view.PullToRefreshListView;
import com.dorvalin.zydroid.util.ZyInjector;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

public class XjSmXiangQingActivity extends BaseDialogActivity {

    @ZyInjector(id = R.id.tvItemCnter)
    private TextView tvItemCnter;
    /**
     * All three are read from the launching Intent in onCreate, and onCreate calls equals on them
     * directly, so the extras must be present.
     */
    private String PollingStatusName, EquipmentType, PollingNo;
    XunjianSSAdapter devxingqingAdater;
    ArrayList<XunjianSSInfo> list = new ArrayList<XunjianSSInfo>();
    /**
     * Static, so it keeps its value across instances. It is passed to the adapter when initView
     * runs and is sent as PollingNo on every request.
     */
    private static String xunjiandanhao = "";
    private PullToRefreshListView lv_list;

    /**
     * Must be called before the activity is created, because initView hands the current value to
     * the adapter only once.
     */
    public static void setXunjiandanhao(String danhao) {
        xunjiandanhao = danhao;

    }

    @ZyInjector(click = "onClick", id = R.id.btn_saoma)
    private TextView btn_saoma;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        EquipmentType = intent.getStringExtra("EquipmentType");
        PollingNo = intent.getStringExtra("PollingNo");
        PollingStatusName = intent.getStringExtra("PollingStatusName");
        LogUtils.LogV("模板类型", EquipmentType);
        setContentView(R.layout.activity_xjsm_xq);
        // initView runs after setContentView so the list view exists, and after EquipmentType is
        // read because the adapter is built with it.
        initView();
        setHeader("巡检详情", true);

        // The header's home button is reused as the entry point to the search popup.
        Button button = (Button) findViewById(R.id.btn_home);
        button.setBackgroundResource(R.drawable.search);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopwWinds();
            }

        });

        // An order whose status equals "已巡检" hides the scan button, so no template can be opened
        // from here.
        if (PollingStatusName.equals("已巡检")) {
            btn_saoma.setVisibility(View.INVISIBLE);
        } else {
            btn_saoma.setVisibility(View.VISIBLE);
            btn_saoma.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent;
                    // Picks the template screen by exact match on EquipmentType. Any value that
                    // matches none of the three strings falls through to XiaMenMoBanActivity.
                    if (EquipmentType.equals("普通设备")) {
                        intent = new Intent(XjSmXiangQingActivity.this, XunJianPtMoBanActivity.class);
                    } else if (EquipmentType.equals("重点设备")) {
                        intent = new Intent(XjSmXiangQingActivity.this, XunJianZdMoBanActivity.class);
                    } else if (EquipmentType.equals("急救、生命支持类设备")) {
                        intent = new Intent(XjSmXiangQingActivity.this, XunJianJjMoBanActivity.class);
                    } else {
                        intent = new Intent(XjSmXiangQingActivity.this, XiaMenMoBanActivity.class);
                    }
                    // This passes the PollingNo extra this screen received, not the static order
                    // number that the list queries use.
                    intent.putExtra("PollingNo", PollingNo);
                    intent.putExtra("lbOrsb", true);
                    intent.putExtra("noSaoma", true);
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * One-based page index shared by refresh, load-more, search and the request callbacks. It is
     * reset to 1 before every fresh load.
     */
    private int currentPage = 1;

    class SearchOpt {
        /**
         * The filter persists after a search, so later refreshes and load-mores keep sending it
         * until it is cleared. The value is sent as it stands, even when empty.
         */
        String QrCode = "";
    }

    SearchOpt searchOpt = new SearchOpt();

    MyPopupWindow popupWindowSearch = null;

    private void showPopwWinds() {
        // The popup and its listeners are built only on the first call. Later calls reuse the same
        // instance, so the text field keeps what was typed last.
        if (popupWindowSearch == null) {
            popupWindowSearch = new MyPopupWindow(this, R.layout.popup_cx_xjxiqnagqing);
            final EditText et_erweimabianhao = (EditText) popupWindowSearch.mView.findViewById(R.id.et_erweimabianhao);

            // 清空
            popupWindowSearch.mView.findViewById(R.id.btnQingkong).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_erweimabianhao.setText("");
                    // Clearing only resets the field and the stored filter. The list is not
                    // reloaded until the user queries or refreshes.
                    searchOpt.QrCode = "";

                }
            });
            // 查询
            popupWindowSearch.mView.findViewById(R.id.btnChaxun).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindowSearch.dismiss();
                    searchOpt.QrCode = TextSetUtils.getText(et_erweimabianhao);
                    // A new search restarts at page 1 so that initData replaces the list instead
                    // of appending to it.
                    currentPage = 1;
                    initData();
                }
            });
        }
        popupWindowSearch.Show();
    }

    private void initView() {
        lv_list = (PullToRefreshListView) findViewById(R.id.list_equipment);
        // The footer stays hidden until a response returns a full page of rows.
        lv_list.hideFooterView();
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


            }
        });
        // 刷新
        lv_list.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                initData();
            }
        });
        // 加载更多
        lv_list.setOnLoadMoreListener(new PullToRefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number is advanced before the request and is rolled back if it
                // fails, so a later load-more asks for that page again.
                currentPage = currentPage + 1;
                initData();
            }
        });
        // The adapter keeps a reference to the same list that initData fills, so
        // notifyDataSetChanged is enough to show new rows.
        devxingqingAdater = new XunjianSSAdapter(XjSmXiangQingActivity.this, list, xunjiandanhao, EquipmentType);
        lv_list.setAdapter(devxingqingAdater);
        devxingqingAdater.notifyDataSetChanged();
    }

    private void initData() {
        showProgress();
        BaseXutilsParams baseXutilsParams = new BaseXutilsParams(Constants.getXunjianUrl(), this);

        baseXutilsParams.putData("Command", "GetXJEquimentByPollingNo");
        baseXutilsParams.putData("PollingNo", xunjiandanhao);
        // The page size here must stay equal to the 10 used in the footer check of onSuccess.
        baseXutilsParams.putData("PageSize", "10");
        baseXutilsParams.putData("PageNo", currentPage);
        baseXutilsParams.putData("QrCode", searchOpt.QrCode);

        x.http().get(baseXutilsParams.getParams(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                dismissProgress();
                LogUtils.LogV("上传成功", response);
                lv_list.onRefreshComplete();
                lv_list.onLoadMoreComplete();
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getString("error").equals("ok")) {
                        // {"error":"ok",
                        // "result":{"rows":[],"pager.totalRows":4}}
                        if (null != json.getString("error")) {
                            TextSetUtils.setText(tvItemCnter, "共" + json.getJSONObject("result").getString("pager.totalRows") + "条");
                            JSONArray result = json.getJSONObject("result").getJSONArray("rows");
                            // A short page is treated as the last one. For example, a total of 4
                            // returns 4 rows, and since 4 < 10 the footer is hidden. If exactly 10
                            // rows remain, the footer stays visible, and the next load-more
                            // returns 0 rows, which hides it.
                            if (result.length() < 10) {
                                lv_list.hideFooterView();
                            } else {
                                lv_list.showFooterView();
                            }
                            // 第一页,清空
                            if (currentPage == 1) {
                                list.clear();
                            }
                            for (int i = 0; i < result.length(); i++) {
                                XunjianSSInfo info = new XunjianSSInfo();
                                info.setEquName(result.getJSONObject(i).getString("EquName"));
                                info.setSpecification(result.getJSONObject(i).getString("Specification"));
                                info.setDeptName(result.getJSONObject(i).getString("DeptName"));
                                info.setEquNo(result.getJSONObject(i).getString("EquNo"));
                                info.setUnsualSolution(result.getJSONObject(i).getString("UnsualSolution"));
                                info.setSerialNumber(result.getJSONObject(i).getString("SerialNumber"));
                                info.setBuyDate(result.getJSONObject(i).getString("BuyDate"));
                                info.setID(result.getJSONObject(i).getString("ID"));
                                list.add(info);
                            }
                        }
                    }
                    // This runs whenever the JSON parses, even if error is not "ok", in which case
                    // the list is left as it was.
                    devxingqingAdater.notifyDataSetChanged();
                } catch (JSONException e) {
                    ShowMessage("巡检设备信息异常");
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissProgress();
                // Only pages above 1 are stepped back, so currentPage never drops below 1.
                if (currentPage > 1)
                    currentPage--;
                showMg("网络错误!");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                dismissProgress();
            }

            @Override
            public void onFinished() {
                dismissProgress();
                lv_list.onRefreshComplete();
                lv_list.onLoadMoreComplete();
            }

        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        currentPage = 1;
        initData();
    }

}
