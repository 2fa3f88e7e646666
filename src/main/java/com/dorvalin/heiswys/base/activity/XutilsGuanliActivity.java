package com.dorvalin.heiswys.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.BaseXutilsParams;
import com.dorvalin.heiswys.base.adapter.MyAdapter;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.base.view.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 功能:用xUtils请求的管理列表基类，和GuanliActivity一样，但请求放在xutilsParams里：
 * GetUrlandParam给列表请求，GetUrlandParamXiangqing(position)给详情请求
 */
public class XutilsGuanliActivity extends BaseActivity implements View.OnClickListener {
    protected String Title = "";
    protected PullToRefreshListView listView;
    protected MyAdapter.XiangQingAdapter listAdapter;
    protected int currentPage = 1;
    /**
     * 当前请求的参数，每次请求前由GetUrlandParam或GetUrlandParamXiangqing重新生成
     */
    public BaseXutilsParams xutilsParams = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guanli);
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表有一行头，position 1 是第0条记录
                GetXiangqing(position - 1, MY_ACT_SHOW);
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
                currentPage++;
                infoSearch();
            }
        });
        CreateAdapter();
        ((Button) findViewById(R.id.btn_back)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_add)).setOnClickListener(this);
        SetTitle();
        ((TextView) findViewById(R.id.tv_title)).setText(Title);
    }

    protected void SetTitle() {
    }

    public void CreateAdapter() {
    }

    public void AddRecord() {
    }

    public void GetUrlandParam() {
    }

    public void GetUrlandParamXiangqing(int position) {
    }

    public void ShowXiangqing(JSONObject json) {
    }

    public void EditXiangqing(JSONObject json) {
    }

    public void DelRecord(int position) {
    }

    /**
     * 对第position行操作：MY_ACT_DEL删除；MY_ACT_SHOW、MY_ACT_EDIT先取详情，
     * 再把返回的result交给ShowXiangqing或EditXiangqing
     */
    public void GetXiangqing(int position, final int act) {
        if (act == MY_ACT_DEL) {
            DelRecord(position);
            return;
        }
        GetUrlandParamXiangqing(position);
        showProgress();
        x.http().get(xutilsParams.getParams(), new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                dismissProgress();
                LogUtils.LogV("详情", response);
                try {
                    JSONObject json = new JSONObject(response);
                    if ("ok".equals(json.getString("error"))) {
                        if (act == MY_ACT_EDIT) {
                            EditXiangqing(json.getJSONObject("result"));
                        } else {
                            ShowXiangqing(json.getJSONObject("result"));
                        }
                    } else {
                        ShowMessage(json.getString("message"));
                    }
                } catch (JSONException e) {
                    ShowMessage("JSON异常\n" + response);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissProgress();
                ShowMessage(R.string.onError);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                dismissProgress();
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }

    /**
     * 请求删除地址（参数已在url里），成功后从第1页重新载入
     */
    public void ExecuteDel(String url) {
        showProgress();
        x.http().get(new RequestParams(url), new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                dismissProgress();
                LogUtils.LogV("删除", response);
                try {
                    JSONObject json = new JSONObject(response);
                    if ("ok".equals(json.getString("error"))) {
                        ShowMessage("删除成功");
                        currentPage = 1;
                        infoSearch();
                    } else {
                        ShowMessage(json.getString("message"));
                    }
                } catch (JSONException e) {
                    ShowMessage("JSON异常\n" + response);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissProgress();
                ShowMessage(R.string.onError);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                dismissProgress();
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }

    /**
     * 分页请求：第1页替换列表，之后的页接在后面
     */
    public void infoSearch() {
        showProgress();
        GetUrlandParam();
        x.http().get(xutilsParams.getParams(), new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                dismissProgress();
                LogUtils.LogV("管理列表", response);
                listView.onRefreshComplete();
                listView.onLoadMoreComplete();
                try {
                    JSONObject json = new JSONObject(response);
                    if ("ok".equals(json.getString("error"))) {
                        JSONArray rows = json.getJSONObject("result").getJSONArray("rows");
                        if (currentPage == 1)
                            listAdapter.Clear();
                        for (int i = 0; i < rows.length(); i++) {
                            listAdapter.Add(rows.getJSONObject(i));
                        }
                        if (rows.length() < 10) {
                            listView.hideFooterView();
                        } else {
                            listView.showFooterView();
                        }
                        listAdapter.notifyDataSetChanged();
                    } else {
                        ShowMessage("返回:" + json.getString("message"));
                    }
                } catch (JSONException e) {
                    ShowMessage("JSON异常\n" + response);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissProgress();
                listView.onRefreshComplete();
                listView.onLoadMoreComplete();
                ShowMessage(R.string.onError);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                dismissProgress();
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_add:
                AddRecord();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 每次回到本界面（包括添加、编辑之后）都从第1页重新载入
        currentPage = 1;
        infoSearch();
    }
}
