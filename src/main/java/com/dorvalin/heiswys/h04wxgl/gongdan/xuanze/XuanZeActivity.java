/*
 * Base screen for picking one record from a paged server list: onCreate inflates the layout, finds
 * views, attaches the adapter and shows or hides the back and query buttons, and onStart then
 * loads page 1. Subclasses fill in the hooks: GetUrlandParam sets listUrl and paramsUtils before
 * each infoSearch post, finishForresult turns a tapped row into a result, and Chaxun opens their
 * search form. currentPage is shared state, reset to 1 by refresh, queries and onStart, and raised
 * by load-more. infoSearch clears the adapter only when currentPage is 1.
 */
package com.dorvalin.heiswys.h04wxgl.gongdan.xuanze;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.adapter.MyPgAdapter;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.base.util.ToastUtil;
import com.dorvalin.heiswys.base.view.PullToRefreshListView;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.heiswys.h04wxgl.gongdan.ListXuanzeActivity;
import com.dorvalin.heiswys.h04wxgl.gongdan.utils.ParamsUtils;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//选择基类
public class XuanZeActivity extends ListXuanzeActivity implements View.OnClickListener {
    protected TextView tv_title;
    Button btn_back;
    Button btnChaxun;

    protected String Title = "";
    protected PullToRefreshListView listView;
    protected MyPgAdapter.XuanzeAdapter listAdapter;

    protected String listUrl;
    protected int currentPage = 1;
    protected ParamsUtils paramsUtils = new ParamsUtils();
    /**
     * Subclasses can set these from setBackCha, which onCreate calls just before it reads them;
     * false makes the button INVISIBLE rather than GONE.
     */
    protected boolean back = true;
    protected boolean chaxun = true;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the layout must be set before CreateView calls findViewById, and
        // CreateView must set listView before CreateAdapter attaches the adapter to it.
        SetViewLayout();
        CreateView();
        CreateAdapter();


        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);

        btnChaxun = (Button) findViewById(R.id.btnChaxun);
        btnChaxun.setOnClickListener(this);


        SetTitle();
        tv_title.setText(Title);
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

    public void setBackCha() {     //设置返回、查询按钮是否显示，back 或 chaxun 为 false 时按钮为 INVISIBLE
    }

    protected void SetViewLayout() {
        setContentView(R.layout.activity_xuanze);
    }

    public void CreateView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        listView = (PullToRefreshListView) findViewById(R.id.list_equipment);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                finishForresult(position);
            }
        });
        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1, so infoSearch clears the old rows before
                // adding the new ones.
                currentPage = 1;
                infoSearch();
            }
        });

        listView.setOnLoadMoreListener(new PullToRefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request; if it fails, onError lowers it again so
                // the next load-more asks for the same page.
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

    public void finishForresult(int postion) {

    }

    public void Chaxun() {

    }

    public void infoSearch() {
        // GetUrlandParam runs on every call, so the page number and the current search options are
        // read again for each request.
        showProgress();
        GetUrlandParam();
        ZyRequest req = new ZyRequest(listUrl, paramsUtils.getParams());
        LogUtils.LogV("请求网址", SaveParam2File(listUrl, paramsUtils.getParams()));
        ZyyHttp.post(this, req, new ZyResponse() {
            @Override
            public void onSuccess(String string) {
                dismissProgress();
                LogUtils.LogV("选择列表", string);
                // Both loading indicators are ended before parsing, so a JSON error cannot leave
                // the list stuck in a refreshing state.
                listView.onRefreshComplete();
                listView.onLoadMoreComplete();
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // With org.json, getString throws JSONException when "error" is absent, so a
                    // reply without that key reaches the catch branch rather than the else branch.
                    if (jsonObject.getString("error") != null && jsonObject.getString("error").equals("ok")) {
                        JSONObject resultObject = jsonObject.getJSONObject("result");
                        TextView tvItemCnter = (TextView) findViewById(R.id.tvItemCnter);
                        // "pager.totalRows" is looked up as a single literal key that contains a
                        // dot, not as a nested path.
                        tvItemCnter.setText("共 " + resultObject.getInt("pager.totalRows") + " 条");
                        JSONArray infos = resultObject.getJSONArray("rows");
                        if (currentPage == 1)
                            listAdapter.Clear();
                        for (int i = 0; i < infos.length(); i++)
                            listAdapter.Add(infos.getJSONObject(i));
                        // Fewer than 10 rows is taken as the last page. For example, a page of 7
                        // rows hides the footer, while a full page of 10 keeps it so load-more can
                        // fire.
                        if (infos.length() < 10) {
                            listView.hideFooterView();
                        } else
                            listView.showFooterView();
                        listAdapter.notifyDataSetChanged();
                    } else
                        ToastUtil.showToast(XuanZeActivity.this, "返回:" + jsonObject.getString("message"));
                } catch (JSONException e) {
                    ToastUtil.showToast(XuanZeActivity.this, "JSON异常\n" + string);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String string) {
                dismissProgress();
                // Example: a load-more from page 2 to page 3 that fails sets currentPage back to
                // 2. A failed page 1 stays at 1.
                if (currentPage > 1)
                    currentPage--;
                listView.onRefreshComplete();
                listView.onLoadMoreComplete();
                ShowMessage(R.string.onError);
            }
        });
    }

    public void GetUrlandParam() {

    }

    /**
     * Reuses the shared listUrl and paramsUtils, so GetXiangqingParam overwrites whatever the list
     * query left there. The next infoSearch rebuilds them through GetUrlandParam.
     */
    public void GoXiangqingJson(final Intent intent) {
        showProgress();
        GetXiangqingParam();
        ZyRequest req = new ZyRequest(listUrl, paramsUtils.getParams());
        LogUtils.LogV("请求网址", SaveParam2File(listUrl, paramsUtils.getParams()));
        ZyyHttp.post(this, req, new ZyResponse() {
            @Override
            public void onSuccess(String string) {
                dismissProgress();
                LogUtils.LogV("详情", string);
                // The raw reply goes to the next screen as cg_json, with cg_xiangqing set to 1,
                // and it is not parsed here.
                intent.putExtra("cg_xiangqing", 1);
                intent.putExtra("cg_json", string);
                startActivity(intent);
            }

            @Override
            public void onError(String string) {
                dismissProgress();
                ShowMessage(R.string.onError);
            }
        });
    }

    public void GetXiangqingParam() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnChaxun:
                Chaxun();
                break;
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible, including when returning from a screen it
        // started, so the list is reloaded from page 1 with the current search options.
        currentPage = 1;
        infoSearch();
    }
}
