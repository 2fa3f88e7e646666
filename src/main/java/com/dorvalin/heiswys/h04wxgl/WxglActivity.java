/*
 * Shows a paged, pull-to-refresh list of repair records fetched from a server, in a mode chosen by
 * the static type field, which onCreate reads and so must be set before the screen is created.
 * onCreate picks the header for that mode, builds a search popup in two of the modes, and hooks
 * refresh, load-more and item clicks to the list. noFinsh builds the request from session
 * constants, the mode and the SearchOpt filters, posts it, and on success replaces or appends rows
 * in infoList before notifying the adapter. pageNo is shared by every trigger: refresh, search and
 * onStart reset it to 1, and load-more raises it.
 */
package com.dorvalin.heiswys.h04wxgl;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.util.XzListUtils;
import com.dorvalin.heiswys.base.view.MyPopupWindow;
import com.dorvalin.heiswys.base.view.PullToRefreshListView;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.heiswys.h04wxgl.Info.WxglInfo;
import com.dorvalin.heiswys.h04wxgl.adapter.WxglInfoAdapter;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 维修管理
 */
public class WxglActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The click handler subtracts one from the list position before indexing infoList, so position
     * 1 reads the first record.
     */
    private PullToRefreshListView listview;
    TextView tvtitle;
    /**
     * Static, so one value is shared by every instance of this screen. "1" gives the handling
     * header, "0" the response header, "2" the evaluation header and "" the query header; any
     * other value sets no header and adds no search button, yet noFinsh still sends it as the type
     * parameter.
     */
    public static String type = "";
    public static boolean kaoping = false;
    public static boolean chuli = false;

    public static void SetType(String t) {
        type = t;
    }

    public static String GetType() {
        return type;
    }

    public static void Setkaoping(boolean kp) {
        kaoping = kp;
    }

    public static boolean getkaoping() {
        return kaoping;
    }

    public static void setChuli(boolean cl) {
        chuli = cl;
    }

    public static boolean getChuli() {
        return chuli;
    }

    private WxglInfoAdapter adapter;
    private List<WxglInfo> infoList;
    WxglInfo info;
    private String ys;
    private int position;
    /**
     * Holds the filter strings for the next request. An empty string means no filter, because
     * noFinsh sends only non-empty fields; the Clear button replaces the whole object.
     */
    SearchOpt searchOpt = new SearchOpt();

    @Override
    public void onSelectKeshi(String id, String name) {
        tvSuoshukeshi.setText(name);
        searchOpt.keshiid = id;
    }

    /**
     * One field per popup input; keshiid stores the department id rather than the displayed name.
     */
    class SearchOpt {
        String tvShebeimingcheng = "";
        String tvShebeixinghao = "";
        String tvShebeibianma = "";
        String tvShebeichangjia = "";
        String tvTime1 = "";
        String tvTime2 = "";
        String keshiid = "";
        String tvBaifangdidian = "";
        String tvGongchengshi = "";
        String tvWeixiudanhao = "";
        String tvXuliehao = "";
        String tvYiyuan = "";
        String tvWeixiuzhuangtai = "";
    }

    /**
     * Assigned only when the search popup is first built, so it is null before that.
     */
    EditText tvSuoshukeshi;

    /**
     * Built once on the first tap and then reused, so typed values stay in the inputs between
     * openings.
     */
    private MyPopupWindow popupWindowSearch = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h04wxgl);
        tvtitle = findViewById(R.id.tv_title);
        if (type.equals("1")) {
            setHeader("维修处理", true);
        }
        if (type.equals("0")) {
            setHeader("维修响应", true);
        }
        // Only the query ("") and evaluation ("2") modes reuse the header's home button as a
        // search button.
        if (type.equals("") || type.equals("2")) {
            if (type.equals("2")) {
                setHeader("维修考评", true);

            } else
                setHeader("维修查询", true);
            Button btn = (Button) findViewById(R.id.btn_home);
            btn.setBackgroundResource(R.drawable.search);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (popupWindowSearch == null) {
                        popupWindowSearch = new MyPopupWindow(WxglActivity.this, R.layout.popup_cx_weixiu);
                        popupWindowSearch.mView.findViewById(R.id.btnQingkong).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                ((EditText) popupWindowSearch.mView.findViewById(R.id.tvShebeimingcheng)).setText("");
                                ((EditText) popupWindowSearch.mView.findViewById(R.id.tvShebeixinghao)).setText("");
                                ((EditText) popupWindowSearch.mView.findViewById(R.id.tvShebeibianma)).setText("");
                                ((EditText) popupWindowSearch.mView.findViewById(R.id.tvShebeichangjia)).setText("");
                                ((EditText) popupWindowSearch.mView.findViewById(R.id.tvTime1)).setText("");
                                ((EditText) popupWindowSearch.mView.findViewById(R.id.tvTime2)).setText("");
                                ((EditText) popupWindowSearch.mView.findViewById(R.id.tvSuoshukeshi)).setText("");
                                ((EditText) popupWindowSearch.mView.findViewById(R.id.tvBaifangdidian)).setText("");
                                ((EditText) popupWindowSearch.mView.findViewById(R.id.tvGongchengshi)).setText("");
                                ((EditText) popupWindowSearch.mView.findViewById(R.id.tvWeixiudanhao)).setText("");
                                ((EditText) popupWindowSearch.mView.findViewById(R.id.tvXuliehao)).setText("");
                                ((EditText) popupWindowSearch.mView.findViewById(R.id.tvYiyuan)).setText("");
                                ((EditText) popupWindowSearch.mView.findViewById(R.id.tvWeixiuzhuangtai)).setText("");
                                // Besides blanking every input, this drops the stored department
                                // id. The list is not reloaded here; the cleared filters apply
                                // from the next search, refresh or onStart.
                                searchOpt = new SearchOpt();
                            }
                        });
                        popupWindowSearch.mView.findViewById(R.id.btnChaxun).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                // Copies each input's text into searchOpt. The department field is
                                // skipped because its id already arrived through onSelectKeshi.
                                popupWindowSearch.dismiss();
                                searchOpt.tvShebeimingcheng = ((EditText) popupWindowSearch.mView.findViewById(R.id.tvShebeimingcheng)).getText().toString();
                                searchOpt.tvShebeixinghao = ((EditText) popupWindowSearch.mView.findViewById(R.id.tvShebeixinghao)).getText().toString();
                                searchOpt.tvShebeibianma = ((EditText) popupWindowSearch.mView.findViewById(R.id.tvShebeibianma)).getText().toString();
                                searchOpt.tvShebeichangjia = ((EditText) popupWindowSearch.mView.findViewById(R.id.tvShebeichangjia)).getText().toString();
                                searchOpt.tvTime1 = ((EditText) popupWindowSearch.mView.findViewById(R.id.tvTime1)).getText().toString();
                                searchOpt.tvTime2 = ((EditText) popupWindowSearch.mView.findViewById(R.id.tvTime2)).getText().toString();

                                searchOpt.tvBaifangdidian = ((EditText) popupWindowSearch.mView.findViewById(R.id.tvBaifangdidian)).getText().toString();
                                searchOpt.tvGongchengshi = ((EditText) popupWindowSearch.mView.findViewById(R.id.tvGongchengshi)).getText().toString();
                                searchOpt.tvXuliehao = ((EditText) popupWindowSearch.mView.findViewById(R.id.tvXuliehao)).getText().toString();
                                searchOpt.tvWeixiudanhao = ((EditText) popupWindowSearch.mView.findViewById(R.id.tvWeixiudanhao)).getText().toString();

                                searchOpt.tvYiyuan = ((EditText) popupWindowSearch.mView.findViewById(R.id.tvYiyuan)).getText().toString();
                                searchOpt.tvWeixiuzhuangtai = ((EditText) popupWindowSearch.mView.findViewById(R.id.tvWeixiuzhuangtai)).getText().toString();

                                // Resetting to page 1 makes the success handler clear infoList, so
                                // filtered results replace the old rows instead of being appended.
                                pageNo = 1;
                                noFinsh();

                            }
                        });
                        // The department field opens a picker instead of taking typed text;
                        // returning true consumes every touch, so the field's own editing never
                        // starts.
                        tvSuoshukeshi = (EditText) popupWindowSearch.mView.findViewById(R.id.tvSuoshukeshi);
                        tvSuoshukeshi.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // Acting only on ACTION_UP opens one picker per tap rather than
                                // one for the down and one for the up event.
                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                    getKeshi();
                                }
                                return true;
                            }
                        });
                        final EditText tvWeixiuzhuangtai = (EditText) popupWindowSearch.mView.findViewById(R.id.tvWeixiuzhuangtai);
                        tvWeixiuzhuangtai.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                    // The chosen entry's text is written into the field and read
                                    // into searchOpt only when Search is pressed.
                                    final String[] listString = new XzListUtils().getWxzhuangtai();
                                    popListDialog(listString, new OnDialogClickListener() {
                                        @Override
                                        public void onClick(int position) {
                                            tvWeixiuzhuangtai.setText(listString[position]);
                                        }
                                    });
                                }
                                return true;
                            }
                        });
                        // The start and end dates are filled by a date picker and sent unchanged
                        // as RepairDateS and RepairDateE.
                        final EditText tvKaishishijian = (EditText) popupWindowSearch.mView.findViewById(R.id.tvTime1);
                        tvKaishishijian.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                    ShowDatePicker(tvKaishishijian);
                                }
                                return true;
                            }
                        });
                        final EditText tvJieshushijian = (EditText) popupWindowSearch.mView.findViewById(R.id.tvTime2);
                        tvJieshushijian.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                    ShowDatePicker(tvJieshushijian);
                                }
                                return true;
                            }
                        });

                    }
                    popupWindowSearch.Show();
                }
            });
        }
        listview = (PullToRefreshListView) findViewById(R.id.listview);

        // The adapter keeps this same list object; noFinsh only clears and adds to it, so
        // replacing infoList with a new list would leave the adapter showing stale data.
        infoList = new ArrayList<>();
        adapter = new WxglInfoAdapter(this, infoList);
        listview.setAdapter(adapter);
        listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes the success handler clear infoList before adding the returned rows.
                pageNo = 1;
                noFinsh();
            }
        });
        listview.setOnLoadMoreListener(new PullToRefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number is raised before the request is sent and is rolled back if the
                // request fails, so a failed load-more asks for that page on the next attempt.
                pageNo = pageNo + 1;
                noFinsh();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                //检查状态，打开新页面
                String status = infoList.get(position - 1).getRepairStatus() + "";
                // Routing by status: "报修中" opens the response screen, "审核通过" or "维修中" opens the
                // handling screen, and anything else opens the detail screen.
                if (status != null && "报修中".equals(status)) {
                    intent.setClass(WxglActivity.this, WxglXiangyingActivity.class);
                } else if (status != null && ("审核通过".equals(status) || "维修中".equals(status))) {
                    intent.setClass(WxglActivity.this, WxglChuliActivity.class);
                } else {
                    intent.setClass(WxglActivity.this, WxglDetailActivity.class);
                }
                // Status routing applies only in modes "0" and "1"; every other mode overrides it
                // and always opens the detail screen.
                if (type.equals("0") || type.equals("1")) {
                } else {
                    intent.setClass(WxglActivity.this, WxglDetailActivity.class);
                }
                // Both the record id and its repair code are passed to whichever screen was
                // chosen.
                intent.putExtra("id", infoList.get(position - 1).getId());
                intent.putExtra("RepairCode", infoList.get(position - 1).getRepairCode());
                baseStartActivity(intent);
            }
        });
    }

    /**
     * One-based page index sent as PageNo; page size is fixed at 10.
     */
    private int pageNo = 1;

    /**
     * Builds one request from fixed values (command, page size 10), session constants from
     * Constants and every non-empty search filter. For example, after searching only by equipment
     * name on page 1, the map holds the base keys plus EquName, and no date, code or status keys.
     */
    public void noFinsh() {
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("Command", "NoFinsh");
        params.put("PageNo", pageNo + "");
        params.put("PageSize", "10");
        params.put("UserName", Constants.USER_NAME);
        // In query mode the type key is left out entirely rather than sent empty.
        if (!type.equals(""))
            params.put("type", type);
        params.put("DepartmentID", Constants.DepartmentID);

        params.put("HospitalNumber", Constants.HospitalNumber);
        params.put("RoleID", Constants.RoleID);
        params.put("SMHosCode", Constants.HosCode);

        if (!searchOpt.keshiid.equals(""))
            params.put("DepartID".toString(), searchOpt.keshiid);
        if (!searchOpt.tvBaifangdidian.equals(""))
            params.put("Equput", searchOpt.tvBaifangdidian);
        if (!searchOpt.tvGongchengshi.equals(""))
            params.put("ReplyPerson", searchOpt.tvGongchengshi);
        if (!searchOpt.tvShebeibianma.equals(""))
            params.put("IBNumber", searchOpt.tvShebeibianma);
        if (!searchOpt.tvShebeichangjia.equals(""))
            params.put("FactoryName", searchOpt.tvShebeichangjia);
        if (!searchOpt.tvShebeimingcheng.equals(""))
            params.put("EquName", searchOpt.tvShebeimingcheng);
        if (!searchOpt.tvShebeixinghao.equals(""))
            params.put("Specification", searchOpt.tvShebeixinghao);
        if (!searchOpt.tvTime1.equals(""))
            params.put("RepairDateS", searchOpt.tvTime1);
        if (!searchOpt.tvTime2.equals(""))
            params.put("RepairDateE", searchOpt.tvTime2);
        if (!searchOpt.tvXuliehao.equals(""))
            params.put("SerialNumber", searchOpt.tvXuliehao);
        if (!searchOpt.tvWeixiudanhao.equals(""))
            params.put("RepairCode", searchOpt.tvWeixiudanhao);
        if (!searchOpt.tvYiyuan.equals(""))
            params.put("HospitalName", searchOpt.tvYiyuan);
        if (!searchOpt.tvWeixiuzhuangtai.equals(""))
            params.put("RepairSataus", searchOpt.tvWeixiuzhuangtai);

        params.put("UserName", Constants.USER_NAME);

        SaveParam2File(Constants.getAppUrl(), params);
        ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);

        // Both callbacks dismiss the progress indicator and end the refresh animation before
        // anything else, so a parse failure later still leaves the list usable.
        ZyyHttp.post(this, request, new ZyResponse() {
            @Override
            public void onError(String error) {
                dismissProgress();
                // Page 1 is never decremented, so pageNo stays at least 1 after a failed first
                // load.
                if (pageNo > 1)
                    pageNo--;
                listview.onRefreshComplete();
                ShowMessage(R.string.onError);
            }
            @Override
            public void onSuccess(String response) {
                dismissProgress();
                Log.v("response", response);
                listview.onRefreshComplete();
                try {
                    JSONObject json = new JSONObject(response);
                    // The server signals success with "error" equal to "ok"; any other value shows
                    // the server's "message" as a toast and leaves the list unchanged. A missing
                    // key throws JSONException, which is only printed.
                    if (json.getString("error") != null && json.getString("error").equals("ok")) {
                        JSONArray result = json.getJSONObject("result").getJSONArray("rows");
                        // Page 1 replaces the rows and later pages append. For example, page 1
                        // returning 10 rows gives 10 items; a load-more for page 2 returning 4
                        // rows gives 14.
                        if (pageNo == 1) {
                            infoList.clear();
                        }
                        TextView tvItemCnter = (TextView) findViewById(R.id.tvItemCnter);
                        // The total count comes from the "pager.totalRows" key inside the result
                        // object, not from the number of rows loaded.
                        tvItemCnter.setText("共 " + json.getJSONObject("result").getInt("pager.totalRows") + " 条");
                        for (int i = 0; i < result.length(); i++) {
                            // Each row is mapped key by key; setDeptName receives RepairPerson and
                            // Changjia receives RepairTel. If any key is missing, getString throws
                            // and the loop stops: rows already added stay in infoList, but the
                            // adapter is not notified.
                            info = new WxglInfo();

                            info.setId(result.getJSONObject(i).getString("Id"));
                            info.setEquName(result.getJSONObject(i).getString("EquName"));
                            info.setSerialNumber(result.getJSONObject(i).getString("SerialNumber"));
                            info.setDeptName(result.getJSONObject(i).getString("RepairPerson"));
                            info.setRepairCode(result.getJSONObject(i).getString("RepairCode"));
                            info.setRepairDate(result.getJSONObject(i).getString("RepairDate"));
                            info.setRepairStatus(result.getJSONObject(i).getString("RepairStatus"));
                            info.Didian = result.getJSONObject(i).getString("Equput");
                            info.Xinghao = result.getJSONObject(i).getString("Specification");
                            info.Changjia = result.getJSONObject(i).getString("RepairTel");
                            info.Color = result.getJSONObject(i).getString("Color");
                            info.IBNumber = result.getJSONObject(i).getString("IBNumber");
                            info.IsSMS = result.getJSONObject(i).getString("IsSMS");


                            info.setReplyPerson(result.getJSONObject(i).getString("ReplyPerson"));

                            infoList.add(info);
                        }
                        // Fewer rows than the page size of 10 marks the last page and hides the
                        // load-more footer. A last page of exactly 10 rows keeps the footer, and
                        // the next load-more returns 0 rows and hides it.
                        if (result.length() < 10) listview.hideFooterView();
                        else listview.showFooterView();
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(WxglActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This reloads on every return to the screen, including the first start. It resets pageNo,
        // so the list is reloaded from the first page.
        pageNo = 1;
        // The reload keeps whatever filters are in searchOpt, and it also runs on returning from
        // the screens opened by an item click, so status changes made there appear in the list.
        noFinsh();
    }
}
