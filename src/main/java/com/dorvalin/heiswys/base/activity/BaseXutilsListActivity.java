/*
 * Runs a paged, pull-to-refresh selection list and leaves the request parameters, item taps and
 * the query button to subclass hooks. onCreate sets the layout, finds the views, builds the
 * adapter and wires the buttons, then applies the title and the back/query visibility. Every
 * onStart resets to page 1 and calls infoSearch. infoSearch asks GetUrlandParam to fill
 * xutilsParams, sends a GET through xUtils and adds the returned rows to listAdapter.
 * GoXiangqingJson reuses the same xutilsParams field for a detail request filled by
 * GetXiangqingParam, so each request must set it again before sending.
 */
package com.dorvalin.heiswys.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.XutilsParams;
import com.dorvalin.heiswys.base.adapter.MyPgAdapter;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.base.util.ToastUtil;
import com.dorvalin.heiswys.base.view.PullToRefreshListView;
import com.dorvalin.heiswys.h04wxgl.gongdan.ListXuanzeActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class BaseXutilsListActivity extends ListXuanzeActivity {

    protected MyPgAdapter.XuanzeAdapter listAdapter;
    protected TextView tv_title;
    protected PullToRefreshListView listView;
    protected String Title = "";
    /**
     * 1-based page number: refresh and onStart reset it to 1, load-more raises it, and a failed
     * request lowers it again.
     */
    protected int currentPage = 1;
    Button btn_back;
    Button btnChaxun;
    /**
     * Subclasses can change these in setBackCha, because onCreate reads them only after that call.
     */
    protected boolean back = true;//是否显示返回
    protected boolean chaxun = true;//是否显示查询

    /**
     * Must be non-null once GetUrlandParam or GetXiangqingParam returns, because both requests
     * call getParams() on it straight away.
     */
    public XutilsParams xutilsParams = null;//列表请求的参数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before CreateView looks up views, and CreateAdapter needs the
        // listView that CreateView found.
        SetViewLayout();
        CreateView();
        CreateAdapter();

        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        btnChaxun = (Button) findViewById(R.id.btnChaxun);
        btnChaxun.setOnClickListener(this);

        SetTitle();
        tv_title.setText(Title);
        // This hook runs before the visibility checks below, so an override that sets back or
        // chaxun to false takes effect.
        setBackCha();

        if (back) {
            btn_back.setVisibility(View.VISIBLE);
        } else {
            btn_back.setVisibility(View.INVISIBLE);
        }
        if (chaxun) {
            btnChaxun.setVisibility(View.VISIBLE);
        } else {
            btnChaxun.setVisibility(View.INVISIBLE);
        }
    }

    public void setBackCha(){

    }

    protected void SetViewLayout() {
        setContentView(R.layout.activity_xuanze);
    }

    public void CreateView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        listView = (PullToRefreshListView) findViewById(R.id.list_equipment);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                finishForresult(position);
            }
        });
        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                infoSearch();
            }
        });
        listView.setOnLoadMoreListener(new PullToRefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request; a network error steps it back, so the
                // next load-more asks for the same page again.
                currentPage++;
                infoSearch();
            }
        });
    }

    public void CreateAdapter() {
        listAdapter = new MyPgAdapter.XuanzeAdapter(this);
        listView.setAdapter(listAdapter);
    }

    protected void SetTitle() {
        Title = "";
    }

    ;

    public void finishForresult(int postion) {

    }

    ;

    public void Chaxun() {

    }

    ;

    /**
     * Shows progress, then requests the page held in currentPage; every callback dismisses the
     * progress, so it is hidden whatever the outcome.
     */
    public void infoSearch() {
        showProgress();
        GetUrlandParam();
        x.http().get(xutilsParams.getParams(), new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {
                dismissProgress();
                LogUtils.LogV("选择列表", json);
                listView.onRefreshComplete();
                listView.onLoadMoreComplete();
                try {
                    JSONObject obj = new JSONObject(json);
                    // The expected body is
                    // {"error":"ok","result":{"pager.totalRows":n,"rows":[...]}}. A missing key
                    // throws JSONException, and the catch shows the raw body in a toast.
                    if (obj.getString("error") != null && obj.getString("error").equals("ok")) {
                        JSONObject results = obj.getJSONObject("result");
                        // Looked up again on each response, so the layout set by SetViewLayout
                        // must contain tvItemCnter.
                        TextView tvItemCnter = (TextView) findViewById(R.id.tvItemCnter);
                        // "pager.totalRows" is read as one flat key of result, not as a nested
                        // object, and it holds the server's total rather than the number of rows
                        // loaded.
                        tvItemCnter.setText("共 " + results.getInt("pager.totalRows") + " 条");
                        JSONArray objArr = results.getJSONArray("rows");
                        // Only page 1 replaces the list and later pages append; for example, after
                        // pages 1 and 2 of ten rows each, the adapter holds 20 rows.
                        if (currentPage == 1)
                            listAdapter.Clear();
                        for (int i = 0; i < objArr.length(); i++) {
                            JSONObject item = objArr.getJSONObject(i);
                            listAdapter.Add(item);
                        }
                        // A page with fewer than 10 rows is taken as the last: 7 rows hide the
                        // load-more footer, while exactly 10 rows show it.
                        if (objArr.length() < 10) {
                            listView.hideFooterView();
                        } else {
                            listView.showFooterView();
                        }
                        listAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(BaseXutilsListActivity.this, "返回:" + obj.getString("message"));
                    }
                } catch (JSONException e) {
                    ToastUtil.showToast(BaseXutilsListActivity.this, "JSON异常\n" + json);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                dismissProgress();
                // Page 1 is never lowered, so a failed refresh stays on page 1.
                if (currentPage > 1)
                    currentPage--;
                listView.onRefreshComplete();
                listView.onLoadMoreComplete();
                ShowMessage(R.string.onError);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {
                dismissProgress();
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }

    public void GetUrlandParam() {

    }

    /**
     * Fetches one detail record using the params from GetXiangqingParam. On success it starts the
     * given intent with the raw response in "cg_json" and "cg_xiangqing" set to 1; on failure the
     * intent is not started.
     */
    public void GoXiangqingJson(final Intent intent) {
        showProgress();
        GetXiangqingParam();
        if (xutilsParams == null) {
        }
        x.http().get(xutilsParams.getParams(), new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                dismissProgress();
                LogUtils.LogV("详情", response);
                intent.putExtra("cg_xiangqing", 1);
                intent.putExtra("cg_json", response);
                startActivity(intent);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                dismissProgress();
                ShowMessage(R.string.onError);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {
                dismissProgress();
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }

    public void GetXiangqingParam() {

    }


    @Override
    public void onClick(View v) {
        // Handles the two header buttons registered in onCreate and ignores any other id.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btnChaxun:
                Chaxun();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Going back to page 1 makes a return from another screen reload and replace the list
        // rather than append to it.
        currentPage = 1;
        infoSearch();
    }
}
