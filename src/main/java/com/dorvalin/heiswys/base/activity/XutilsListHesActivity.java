package com.dorvalin.heiswys.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.BaseXutilsParams;
import com.dorvalin.heiswys.base.adapter.MyPgAdapter;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.base.util.ToastUtil;
import com.dorvalin.heiswys.base.view.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 功能:本院(HES)数据的分页列表基类，子类给出请求、标题、适配器、查询和点行后的操作
 */
public class XutilsListHesActivity extends BaseActivity {

    protected MyPgAdapter.XuanzeAdapter listAdapter;
    protected PullToRefreshListView listView;
    protected String Title = "";
    protected int currentPage = 1;
    /**
     * 子类在setBackCha()里设置是否显示返回、查询按钮
     */
    protected boolean back = true;
    protected boolean chaxun = true;

    /**
     * 列表请求的参数，GetUrlandParam()每次请求前生成
     */
    public BaseXutilsParams xutilsParams = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetViewLayout();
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
                currentPage++;
                infoSearch();
            }
        });
        CreateAdapter();

        Button btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button btnChaxun = (Button) findViewById(R.id.btnChaxun);
        btnChaxun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Chaxun();
            }
        });

        SetTitle();
        ((TextView) findViewById(R.id.tv_title)).setText(Title);
        setBackCha();
        btn_back.setVisibility(back ? View.VISIBLE : View.INVISIBLE);
        btnChaxun.setVisibility(chaxun ? View.VISIBLE : View.INVISIBLE);
    }

    protected void SetViewLayout() {
        setContentView(R.layout.activity_xuanze);
    }

    protected void SetTitle() {
    }

    public void setBackCha() {
    }

    public void CreateAdapter() {
    }

    /**
     * 点行，postion是列表位置（第0条记录在位置1）
     */
    public void finishForresult(int postion) {
    }

    public void Chaxun() {
    }

    public void GetUrlandParam() {
    }

    /**
     * 分页请求：第1页替换列表，之后的页接在后面
     */
    public void infoSearch() {
        showProgress();
        GetUrlandParam();
        x.http().get(xutilsParams.getParams(), new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {
                dismissProgress();
                LogUtils.LogV("列表", json);
                listView.onRefreshComplete();
                listView.onLoadMoreComplete();
                try {
                    JSONObject obj = new JSONObject(json);
                    if ("ok".equals(obj.getString("error"))) {
                        JSONObject results = obj.getJSONObject("result");
                        ((TextView) findViewById(R.id.tvItemCnter)).setText("共 " + results.getInt("pager.totalRows") + " 条");
                        JSONArray objArr = results.getJSONArray("rows");
                        if (currentPage == 1)
                            listAdapter.Clear();
                        for (int i = 0; i < objArr.length(); i++) {
                            listAdapter.Add(objArr.getJSONObject(i));
                        }
                        if (objArr.length() < 10) {
                            listView.hideFooterView();
                        } else {
                            listView.showFooterView();
                        }
                        listAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(XutilsListHesActivity.this, "返回:" + obj.getString("message"));
                    }
                } catch (JSONException e) {
                    ToastUtil.showToast(XutilsListHesActivity.this, "JSON异常\n" + json);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                dismissProgress();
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

    @Override
    protected void onStart() {
        super.onStart();
        // 每次回到本界面（编辑、巡查之后）都从第1页重新载入
        currentPage = 1;
        infoSearch();
    }
}
