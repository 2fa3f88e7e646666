/*
 * Shows a paged list in a fragment and reads a result that carries a total count alongside its
 * rows. onViewCreated builds the views and the adapter and sends the first request, and onStart
 * sends it again from page 1. infoSearch uses GetUrlandParam to fill xutilsParams, then fills
 * listAdapter and writes the total into tvItemCnter. Row taps go to the GoXiangqingJson(int) hook.
 */
package com.dorvalin.heiswys.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.BaseFragment;
import com.dorvalin.heiswys.base.BaseXutilsParams;
import com.dorvalin.heiswys.base.adapter.MyPgAdapter;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.base.util.ToastUtil;
import com.dorvalin.heiswys.base.view.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class BaseXutilsrowsFragment extends BaseFragment {

    protected MyPgAdapter.XuanzeAdapter listAdapter;
    protected TextView tv_title;
    protected PullToRefreshListView listView;
    protected String Title = "";
    protected int currentPage = 1;
    /**
     * Found once in CreateView and written on each successful load, so the layout must contain
     * tvItemCnter.
     */
    private TextView tvItemCnter;

    /**
     * Typed as BaseXutilsParams; GetUrlandParam must set it before infoSearch calls getParams() on
     * it.
     */
    public BaseXutilsParams xutilsParams = null;//列表请求的参数

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SetViewLayout();
        CreateView(view);
        CreateAdapter();
        infoSearch();
    }

    protected void SetViewLayout() {
    }

    public void CreateView(View view) {
        listView = (PullToRefreshListView) view.findViewById(R.id.mList_view);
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
                // Load-more appends the next page; the page number is rolled back if that
                // request fails.
                currentPage++;
                infoSearch();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Hands the tapped list position to the subclass hook.
                GoXiangqingJson(position);
            }
        });
        tvItemCnter = (TextView) view.findViewById(R.id.tvItemCnter);
    }

    public void CreateAdapter() {
        listAdapter = new MyPgAdapter.XuanzeAdapter(getActivity());
        listView.setAdapter(listAdapter);
    }

    protected void SetTitle() {
        Title = "";
    }

    public void finishForresult(int postion) {

    }
    public void GoXiangqingJson(int postion) {
    }

    public void Chaxun() {
    }


    public void infoSearch() {
        GetUrlandParam();
        x.http().get(xutilsParams.getParams(), new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {
                LogUtils.LogV("列表数据", json);
                listView.onRefreshComplete();
                listView.onLoadMoreComplete();
                try {
                    JSONObject obj = new JSONObject(json);
                    if (obj.getString("error") != null && obj.getString("error").equals("ok")) {
                        // The expected body is
                        // {"error":"ok","result":{"pager.totalRows":n,"rows":[...]}}. A missing
                        // key throws JSONException, and the catch shows the raw body in a toast.
                        JSONObject results = obj.getJSONObject("result");
                        // "pager.totalRows" is one flat key of result, and it holds the server's
                        // total rather than the number of rows loaded so far.
                        tvItemCnter.setText("共 " + results.getInt("pager.totalRows") + " 条");
                        JSONArray objArr = results.getJSONArray("rows");
                        // Page 1 replaces the rows and later pages append; for example, after a
                        // 10-row page 1 and a 6-row page 2, the adapter holds 16 rows.
                        if (currentPage == 1)
                            listAdapter.Clear();
                        for (int i = 0; i < objArr.length(); i++) {
                            JSONObject item = objArr.getJSONObject(i);
                            listAdapter.Add(item);
                        }
                        // Fewer than 10 rows is taken as the last page: 6 rows hide the load-more
                        // footer, while 10 rows keep it shown.
                        if (objArr.length() < 10) {
                            listView.hideFooterView();
                        } else {
                            listView.showFooterView();
                        }
                        listAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(getActivity(), "返回:" + obj.getString("message"));
                    }
                } catch (JSONException e) {
                    ToastUtil.showToast(getActivity(), "JSON异常\n" + json);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // For example, if a load-more of page 3 fails, currentPage goes from 3 back to 2,
                // so the next load-more asks for page 3 again; a failed refresh stays on page 1.
                if (currentPage > 1)
                    currentPage--;
                listView.onRefreshComplete();
                listView.onLoadMoreComplete();
                // getString and getActivity need an attached fragment, so no toast is shown after
                // the fragment has been removed.
                if (isAdded())
                    ToastUtil.showToast(getActivity(), getString(R.string.onError));
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void GetUrlandParam() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start reloads from page 1, so the rows shown are replaced, not repeated.
        currentPage = 1;
        infoSearch();
    }
}
