package com.dorvalin.heiswys.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.adapter.MyAdapter;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.base.view.PullToRefreshListView;
import com.dorvalin.zydroid.http.ZyHttp;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 功能:管理列表的基类：分页列表，点行看详情，添加、编辑、删除和相关操作；
 * 子类给出列表和详情的请求(listUrl、listparams)、适配器和各个操作
 */
public class GuanliActivity extends BaseActivity implements View.OnClickListener {
    protected String Title = "";
    protected PullToRefreshListView listView;
    protected MyAdapter.XiangQingAdapter listAdapter;
    protected int currentPage = 1;
    /**
     * GetXiangqing正在处理的行
     */
    protected int curPosition = -1;
    /**
     * 列表请求的地址和参数，由GetUrlandParam填；GetUrlandParamXiangqing把listUrl换成详情的地址
     */
    protected String listUrl = "";
    protected Map<String, String> listparams = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetViewLayout();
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
        // 子类可在SetTitle里改掉这两个按钮的监听
        ((Button) findViewById(R.id.btn_back)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_add)).setOnClickListener(this);
        SetTitle();
        ((TextView) findViewById(R.id.tv_title)).setText(Title);
    }

    protected void SetViewLayout() {
        setContentView(R.layout.activity_guanli);
    }

    protected void SetTitle() {
    }

    public void CreateAdapter() {
    }

    public void AddRecord() {
    }

    /**
     * 填listUrl和listparams（PageNo用currentPage）
     */
    public void GetUrlandParam() {
    }

    /**
     * 填第position行详情请求的参数，并把listUrl设为详情的地址
     */
    public void GetUrlandParamXiangqing(Map<String, String> params, int position) {
    }

    public void ShowXiangqing(JSONObject json) {
    }

    public void EditXiangqing(JSONObject json) {
    }

    public void DelRecord(int position) {
    }

    public void XiangguanOper(int position) {
    }

    /**
     * 对第position行操作：MY_ACT_DEL删除，MY_ACT_3相关操作；MY_ACT_SHOW、MY_ACT_EDIT先取详情，
     * 再把返回的result交给ShowXiangqing或EditXiangqing
     */
    public void GetXiangqing(int position, final int act) {
        curPosition = position;
        if (act == MY_ACT_DEL) {
            DelRecord(position);
            return;
        }
        if (act == MY_ACT_3) {
            XiangguanOper(position);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        GetUrlandParamXiangqing(params, position);
        showProgress();
        ZyHttp.post(this, new ZyRequest(listUrl, params), new ZyResponse() {
            @Override
            public void onSuccess(String response) {
                ShowXiangqingResult(response, act);
            }

            @Override
            public void onError(String error) {
                dismissProgress();
                ShowMessage(R.string.onError);
            }
        });
    }

    /**
     * 详情的返回：result交给ShowXiangqing或EditXiangqing
     */
    protected void ShowXiangqingResult(String response, int act) {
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
     * 分页请求listUrl、listparams
     */
    public void infoSearch() {
        showProgress();
        GetUrlandParam();
        ZyHttp.post(this, new ZyRequest(listUrl, listparams), new ZyResponse() {
            @Override
            public void onSuccess(String response) {
                ShowList(response);
            }

            @Override
            public void onError(String error) {
                ShowListError();
            }
        });
    }

    /**
     * 列表的返回：第1页替换列表，之后的页接在后面
     */
    protected void ShowList(String response) {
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

    protected void ShowListError() {
        dismissProgress();
        if (currentPage > 1)
            currentPage--;
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
        ShowMessage(R.string.onError);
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
        // 每次回到本界面（包括添加、编辑、处理之后）都从第1页重新载入
        currentPage = 1;
        infoSearch();
    }
}
