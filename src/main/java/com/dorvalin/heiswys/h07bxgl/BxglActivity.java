/*
 * Shows a pull-to-refresh list of BxglInfo records fetched with the GetRetireInfo command. The
 * list is filtered by one of three period buttons and by optional equipment-name and department
 * filters set in a search popup. Every trigger goes through getRetireInfo: creation, period
 * buttons, pull-to-refresh, load-more and the popup's query button. On an ok reply it refills
 * infoList in place and tells the shared BxglInfoAdapter to redraw. Tapping a row opens
 * EquipmentDetailActivity with that record's IBNumber.
 */
package com.dorvalin.heiswys.h07bxgl;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.view.MyPopupWindow;
import com.dorvalin.heiswys.base.view.PullToRefreshListView;
import com.dorvalin.heiswys.h01sbcx.EquipmentDetailActivity;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.heiswys.h07bxgl.adapter.BxglInfoAdapter;
import com.dorvalin.heiswys.h07bxgl.info.BxglInfo;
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
 * 保修管理Activity
 */
public class BxglActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The annotation ties each button to its view ID and names onClick below as its click handler;
     * setButton restyles all three.
     */
    @ZyInjector(id = R.id.banniannei, click = "onClick")
    private Button banniannei;

    @ZyInjector(id = R.id.sanyuenei, click = "onClick")
    private Button sanyuenei;

    @ZyInjector(id = R.id.yiyuenei, click = "onClick")
    private Button yiyuenei;

    private PullToRefreshListView listview;
    private BxglInfoAdapter adapter;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place, never
     * reassigned.
     */
    private List<BxglInfo> infoList;
    Button btn_home;

    /**
     * Built on the first showpopu call and reused after that.
     */
    MyPopupWindow popupWindowSearch = null;

    /**
     * Current search filters; an empty string means that filter is left out of the request.
     */
    SearchOpt searchOpt = new SearchOpt();

    /**
     * Sent as DateType; the buttons set it to "1", "3" or "6", and it starts at "1" to match
     * setButton(1) in onCreate.
     */
    private String dataType = "1";

    /**
     * Assigned only when the popup is first built; onSelectKeshi writes the chosen department name
     * into it.
     */
    EditText baoxiu_keshi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h07bxgl);
        setHeader("保修信息", true);
        btn_home = (Button) findViewById(R.id.btn_home);
        // The header's home button becomes the search button that opens the filter popup.
        btn_home.setBackgroundResource(R.drawable.search);
        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showpopu();
            }
        });

        listview = (PullToRefreshListView) findViewById(R.id.listview);
        infoList = new ArrayList<BxglInfo>();
        adapter = new BxglInfoAdapter(this, infoList);
        listview.setAdapter(adapter);

        // Refresh and load-more both rerun the same full request, which replaces the list contents
        // rather than appending a page.
        listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                getRetireInfo();
            }
        });
        listview.setOnLoadMoreListener(new PullToRefreshListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                getRetireInfo();
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BxglActivity.this, EquipmentDetailActivity.class);
                // Positions in the list view run one ahead of infoList: tapping position 1 reads
                // infoList index 0.
                intent.putExtra("IBNumber", infoList.get(position - 1).getIBNumber());
                baseStartActivity(intent);
            }
        });

        // The first load uses dataType "1", and setButton(1) highlights the matching button.
        getRetireInfo();

        setButton(1);
    }

    @Override
    public void onClick(View v) {
        // Each case sets DateType, reloads, then highlights: yiyuenei gives "1" and 1, sanyuenei
        // "3" and 2, banniannei "6" and 3.
        switch (v.getId()) {
            case R.id.yiyuenei:
                dataType = "1";
                getRetireInfo();
                setButton(1);
                break;
            case R.id.sanyuenei:
                dataType = "3";
                getRetireInfo();
                setButton(2);
                break;
            case R.id.banniannei:
                dataType = "6";
                getRetireInfo();
                setButton(3);
                break;
        }
    }


    /**
     * Resets all three backgrounds, then marks the one chosen by i; any i other than 1, 2 or 3
     * leaves none highlighted.
     */
    public void setButton(int i) {
        yiyuenei.setBackgroundResource(R.drawable.bg_header_btn);
        sanyuenei.setBackgroundResource(R.drawable.bg_header_btn);
        banniannei.setBackgroundResource(R.drawable.bg_header_btn);
        if (i == 1) {
            yiyuenei.setBackgroundResource(R.drawable.bg_header_btn_);
        } else if (i == 2) {
            sanyuenei.setBackgroundResource(R.drawable.bg_header_btn_);
        } else if (i == 3) {
            banniannei.setBackgroundResource(R.drawable.bg_header_btn_);
        }
    }

    /**
     * 获取保修信息接口
     */
    public void getRetireInfo() {
        // Session values come from Constants; the progress indicator is dismissed in both
        // callbacks.
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("Command", "GetRetireInfo");
        params.put("DateType", dataType);
        params.put("UserName", Constants.USER_NAME);
        params.put("DepartmentID", Constants.DepartmentID);
        params.put("HospitalNumber", Constants.HospitalNumber);
        params.put("RoleID", Constants.RoleID);
        params.put("SMHosCode", Constants.HosCode);

        // Filters are added only when non-empty, so after the clear button the request carries
        // neither DepartID nor EquName.
        if (!searchOpt.keshi.equals("")) {
            params.put("DepartID", searchOpt.keshi);
        }
        if (!searchOpt.shebei.equals("")) {
            params.put("EquName", searchOpt.shebei);
        }

        logMappar(params);

        ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
        ZyyHttp.post(BxglActivity.this, request, new ZyResponse() {
            @Override
            public void onSuccess(String response) {
                dismissProgress();
                Log.v("response", response);
                // Both pull states end before parsing, so the list stops its refresh state even if
                // parsing throws.
                listview.onRefreshComplete();
                listview.onLoadMoreComplete();
                try {
                    JSONObject json = new JSONObject(response);
                    // getString throws JSONException when the key is absent, which lands in the
                    // catch below; only "ok" counts as success, and anything else shows the
                    // reply's message field.
                    if (json.getString("error") != null && json.getString("error").equals("ok")) {
                        JSONArray result = json.getJSONArray("result");
                        // Old rows are dropped only on an ok reply, so a server error or a network
                        // failure leaves the previous list on screen.
                        infoList.clear();
                        // Each element must have EquName, DeptName, ServiceEnd and IBNumber; a
                        // missing key throws into the catch block.
                        for (int i = 0; i < result.length(); i++) {
                            BxglInfo info = new BxglInfo();
                            info.setEquName(result.getJSONObject(i).getString("EquName"));
                            info.setDeptName(result.getJSONObject(i).getString("DeptName"));
                            info.setServiceEnd(result.getJSONObject(i).getString("ServiceEnd"));
                            info.setIBNumber(result.getJSONObject(i).getString("IBNumber"));
                            infoList.add(info);
                        }
                        listview.hideFooterView();
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(BxglActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String response) {
                dismissProgress();
                listview.onRefreshComplete();
                listview.onLoadMoreComplete();
                ShowMessage(R.string.onError);
            }
        });
    }

    /**
     * Holds the search filters; the clear button replaces the whole object instead of its fields.
     */
    class SearchOpt {
        String shebei = "";
        String keshi = "";
    }

    public void showpopu() {
        // Listeners are bound only when the popup is created, so later calls just show it again
        // with its earlier text.
        if (popupWindowSearch == null) {
            popupWindowSearch = new MyPopupWindow(BxglActivity.this, R.layout.popup_baoxiu_list);
            popupWindowSearch.mView.findViewById(R.id.btnQingkong).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((EditText) popupWindowSearch.mView.findViewById(R.id.baoxiu_shebei)).setText("");
                    ((EditText) popupWindowSearch.mView.findViewById(R.id.baoxiu_keshi)).setText("");
                    // A new SearchOpt empties both filters; the list is not reloaded until the
                    // next query.
                    searchOpt = new SearchOpt();
                }
            });
            popupWindowSearch.mView.findViewById(R.id.btnChaxun).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the equipment name is read here; the department filter is already in
                    // searchOpt.keshi from onSelectKeshi.
                    searchOpt.shebei = ((EditText) popupWindowSearch.mView.findViewById(R.id.baoxiu_shebei)).getText()
                            .toString();
                    popupWindowSearch.dismiss();
                    getRetireInfo();
                }
            });
            baoxiu_keshi = (EditText) popupWindowSearch.mView.findViewById(R.id.baoxiu_keshi);
            // Returning true consumes every touch on the department field, so its own editing does
            // not run; lifting the finger calls getKeshi instead.
            baoxiu_keshi.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        getKeshi();
                    }
                    return true;
                }
            });
        }
        popupWindowSearch.Show();
    }

    @Override
    public void onSelectKeshi(String keshiID, String keshiName) {
        baoxiu_keshi.setText(keshiName);
        searchOpt.keshi = keshiID;
    }
}
