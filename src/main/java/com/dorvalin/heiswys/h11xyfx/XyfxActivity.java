/*
 * Shows a paged list of per-department benefit figures for a year chosen in a spinner. Each load
 * posts the "BenefitAnalysis" command with the year, page number and a page size of 10 along with
 * the user's identity constants. A year change or a pull-to-refresh resets pageNo to 1, and
 * load-more raises it. The reply handler either replaces or extends infoList, which is the same
 * list the XyfxInfoAdapter reads. The reply also decides whether the load-more footer stays
 * visible.
 */
package com.dorvalin.heiswys.h11xyfx;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.view.PullToRefreshListView;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.heiswys.h11xyfx.adapter.XyfxInfoAdapter;
import com.dorvalin.heiswys.h11xyfx.info.XyfxInfo;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XyfxActivity extends BaseActivity {

    /**
     * Spinner labels, in display order. Each one keeps its trailing 年, which getBenefitAnalysis
     * strips before sending, so "2015年" goes out as "2015".
     */
    private static final String[] strs = {"2015年", "2014年", "2013年"};
    /**
     * Year sent with each request until the spinner reports a selection, at which point it is
     * replaced by the chosen label, suffix included.
     */
    private String year = "2014";
    private ArrayAdapter<String> adapter;
    private Spinner spinner;
    private PullToRefreshListView listView;
    private XyfxInfoAdapter infoAdapter;
    /**
     * This exact instance is handed to infoAdapter, so replies must mutate it in place (clear/add)
     * and never reassign it, or the list view would keep showing the old rows.
     */
    private List<XyfxInfo> infoList;
    /**
     * One-based page index sent as "PageNo". A load-more that gets no data rolls it back.
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h11xyfx);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                XyfxActivity.this.finish();
            }
        });
        spinner = (Spinner) findViewById(R.id.Spinner01);
        adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, strs);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setVisibility(View.VISIBLE);
        spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a year restarts at page 1, so the reply clears the old year's rows
                // instead of appending to them.
                year = strs[position];
                pageNo = 1;
                getBenefitAnalysis();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //分析结果

        listView = (PullToRefreshListView) findViewById(R.id.listView);
        infoList = new ArrayList<>();
        infoAdapter = new XyfxInfoAdapter(XyfxActivity.this, infoList);

        listView.setAdapter(infoAdapter);
        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the success handler clear infoList before adding the
                // fresh rows.
                pageNo = 1;
                getBenefitAnalysis();
            }
        });

        listView.setOnLoadMoreListener(new PullToRefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number is raised before the request is sent; if the request fails it
                // is lowered again.
                pageNo++;
                getBenefitAnalysis();
            }
        });

        // First load, using the default year and page 1.
        getBenefitAnalysis();
    }


    /**
     * Sends one page request and, on reply, ends both refresh and load-more indicators whichever
     * one started it. The rows are then merged into infoList according to pageNo.
     */
    public void getBenefitAnalysis() {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("Command", "BenefitAnalysis");
        String y = year.replace("年", "");
        params.put("SearchYear", y);
        params.put("PageNo", pageNo + "");
        // Must stay equal to the 10 in the footer check below, which treats a shorter page as the
        // last one.
        params.put("PageSize", "10");
        params.put("UserName", Constants.USER_NAME);
        params.put("DepartmentID", Constants.DepartmentID);
        params.put("HospitalNumber", Constants.HospitalNumber);
        params.put("RoleID", Constants.RoleID);
        params.put("SMHosCode", Constants.HosCode);
        SaveParam2File(Constants.getAppUrl(), params);

        ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
        ZyyHttp.post(this, request, new ZyResponse() {
            @Override
            public void onError(String response) {
                dismissProgress();
                listView.onRefreshComplete();
                listView.onLoadMoreComplete();
                // Undoes the increment from onLoadMore, so the next load-more asks for the same
                // page again. Page 1 is never lowered.
                if (pageNo > 1) {
                    pageNo--;
                }
                ShowMessage(R.string.onError);
            }

            @Override
            public void onSuccess(String response) {
                dismissProgress();
                Log.v("response", response);
                listView.onRefreshComplete();
                listView.onLoadMoreComplete();
                JSONObject json = null;
                try {
                    json = new JSONObject(response);
                    // org.json getString throws when the key is missing rather than returning
                    // null, so a reply without "error" goes to the catch block.
                    if (json.getString("error") != null
                            && json.getString("error").equals("ok")) {
                        JSONArray result = json.getJSONArray("result");
                        // Page 1 replaces the list, and later pages append. For example, page 2
                        // with 10 rows grows a 10-row list to 20.
                        if(pageNo == 1) {
                            infoList.clear();
                        }
                        for (int i = 0; i < result.length(); i++) {
                            XyfxInfo info = new XyfxInfo();
                            // A missing key throws JSONException, which leaves the loop early and
                            // skips both the footer update and notifyDataSetChanged.
                            info.setDeptName(result.getJSONObject(i).getString("DeptName"));
                            info.setDepartmentID(result.getJSONObject(i).getString("DepartmentID"));
                            info.setCost(result.getJSONObject(i).getString("Cost"));
                            info.setShouYi(result.getJSONObject(i).getString("ShouYi"));
                            info.setYingLi(result.getJSONObject(i).getString("YingLi"));
                            info.setMainCost(result.getJSONObject(i).getString("MainCost"));
                            info.setRepairCost(result.getJSONObject(i).getString("RepairCost"));
                            info.setHospitalName(result.getJSONObject(i).getString("HospitalName"));
                            infoList.add(info);
                        }
                        // A short page means there is nothing more to load. For example, 7 rows
                        // hides the footer. Exactly 10 rows keeps it shown even if the next page
                        // turns out empty.
                        if (result.length() < 10) {
                            listView.hideFooterView();
                        } else {
                            listView.showFooterView();
                        }
                        infoAdapter.notifyDataSetChanged();
                    } else if (pageNo > 1) {
                        pageNo--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
