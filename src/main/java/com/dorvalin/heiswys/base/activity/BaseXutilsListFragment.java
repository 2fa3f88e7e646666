/*
 * Loads a list into a fragment once its view exists and leaves the request parameters, the detail
 * request and item taps to subclass hooks. onViewCreated runs SetViewLayout, CreateView,
 * CreateAdapter and then infoSearch, in that order, because the adapter needs the list found in
 * the view and the request needs both. infoSearch expects result to be a plain JSON array and
 * clears the adapter before filling it when currentPage is 1. GoXiangqingJson sends a separate
 * request whose params GetXiangqingParam writes into the same xutilsParams field.
 */
package com.dorvalin.heiswys.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.BaseFragment;
import com.dorvalin.heiswys.base.XutilsParams;
import com.dorvalin.heiswys.base.adapter.MyPgAdapter;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.base.util.ToastUtil;
import com.dorvalin.heiswys.base.view.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class BaseXutilsListFragment extends BaseFragment {

    protected MyPgAdapter.XuanzeAdapter listAdapter;
    protected TextView tv_title;
    protected PullToRefreshListView listView;
    protected String Title = "";
    protected int currentPage = 1;

    /**
     * GetUrlandParam or GetXiangqingParam must set this before the GET, because getParams() is
     * called on it directly.
     */
    public XutilsParams xutilsParams = null;//列表请求的参数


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
        // The view passed from onViewCreated is searched, not the activity, so the inflated layout
        // must contain mList_view.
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
                currentPage = 1;
                infoSearch();
            }
        });
    }

    public void CreateAdapter() {
        // getActivity() is available here because this runs from onViewCreated, while the fragment
        // is attached.
        listAdapter = new MyPgAdapter.XuanzeAdapter(getActivity());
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

    public void infoSearch() {
        GetUrlandParam();
        x.http().get(xutilsParams.getParams(), new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {
                LogUtils.LogV("列表数据", json);
                // Both indicators are stopped before parsing, so a JSON error or a reply that is
                // not ok still ends the spinner.
                listView.onRefreshComplete();
                listView.onLoadMoreComplete();
                try {
                    JSONObject obj = new JSONObject(json);
                    // The expected body is {"error":"ok","result":[...]}. A missing key, or a
                    // result that is not an array, throws JSONException, and the catch shows the
                    // raw body in a toast.
                    if (obj.getString("error") != null && obj.getString("error").equals("ok")) {
                        JSONArray objArr = obj.getJSONArray("result");
                        if (currentPage == 1)
                            listAdapter.Clear();
                        // An empty array hides the footer; a page-1 clear is redrawn as well.
                        if (objArr.length() > 0) {
                            for (int i = 0; i < objArr.length(); i++) {
                                JSONObject item = objArr.getJSONObject(i);
                                listAdapter.Add(item);
                            }
                            // Fewer than 10 rows marks the last page: 4 rows hide the footer,
                            // while 10 rows show it.
                            if (objArr.length() < 10) {
                                listView.hideFooterView();
                            } else {
                                listView.showFooterView();
                            }
                            listAdapter.notifyDataSetChanged();
                        } else {
                            listView.hideFooterView();
                            listAdapter.notifyDataSetChanged();
                        }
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
                listView.onRefreshComplete();
                listView.onLoadMoreComplete();
                // getString needs an attached fragment, so the toast is skipped once the fragment
                // has been removed while the request ran.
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

    /**
     * Fetches one detail record using the params from GetXiangqingParam and, on success, passes
     * the raw response in "cg_json" with "cg_xiangqing" set to 1. A failure leaves the intent
     * unstarted.
     */
    public void GoXiangqingJson(final Intent intent) {
        GetXiangqingParam();
        x.http().get(xutilsParams.getParams(), new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.LogV("详情", response);
                intent.putExtra("cg_xiangqing", 1);
                intent.putExtra("cg_json", response);
                // A fragment that was left while the request ran starts nothing.
                if (isAdded())
                    startActivity(intent);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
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

    public void GetXiangqingParam() {

    }


}
