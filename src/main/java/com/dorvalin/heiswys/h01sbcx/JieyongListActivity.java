/*
 * Fills in the GuanliActivity template for borrow records by overriding its hooks: layout and
 * title, adapter creation, list request parameters, the detail request, and what to do with a
 * fetched record. Each row's edit and return buttons call GetXiangqing with MY_ACT_EDIT or
 * MY_ACT_3, and the fetched JSON goes on to the detail, edit or return screen. The add, edit and
 * return screens are started for a result with request codes 4, 1 and 3.
 */
package com.dorvalin.heiswys.h01sbcx;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.GuanliActivity;
import com.dorvalin.heiswys.base.activity.XiangqingActivity;
import com.dorvalin.heiswys.base.adapter.MyAdapter;
import com.jalsatec.activity.CaptureActivity;

import java.util.Map;

import org.json.JSONObject;

/**
 * 借用管理：借用记录的分页列表，点行看详情，添加、编辑、归还，扫码借用
 */
public class JieyongListActivity extends GuanliActivity {

    @Override
    protected void SetViewLayout() {
        // 和转科管理共用这个布局
        setContentView(R.layout.activity_guanli_jieyong);
    }

    @Override
    protected void SetTitle() {
        Title = "借用管理";
        // 左上的按钮换成扫码，扫到的设备直接进借用申请（CaptureActivity里的"jygl"）
        Button btn_back = (Button) findViewById(R.id.btn_back);
        // The back button becomes the scan button, and the separate title back button closes the
        // screen.
        btn_back.setBackgroundResource(R.drawable.shebei_saoma);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JieyongListActivity.this, CaptureActivity.class);
                intent.putExtra("id", "jygl");
                baseStartActivity(intent);
            }
        });
        findViewById(R.id.btn_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 借用列表没有查询条件
        findViewById(R.id.btnChaxun).setVisibility(View.GONE);
    }

    @Override
    public void CreateAdapter() {
        listAdapter = new JieyongAdapter(this);
        listView.setAdapter(listAdapter);
    }

    @Override
    public void AddRecord() {
        // Opens the same screen as EditXiangqing, but with a null record instead of a fetched one.
        JieyongEditActivity.SetJSONObject(null);
        startActivityForResult(new Intent(this, JieyongEditActivity.class), 4);
    }

    @Override
    public void GetUrlandParam() {
        // Rebuilt for each request, so no parameter from an earlier request remains.
        listparams.clear();
        listparams.put("Command", "EquBorrowList");
        // currentPage is sent as a string, and the page size is fixed at 10 rows.
        listparams.put("PageNo", "" + currentPage);
        listparams.put("PageSize", "10");
        listparams.put("username", Constants.USER_NAME);
        listparams.put("DepartmentID", Constants.DepartmentID);
        listparams.put("HospitalNumber", Constants.HospitalNumber);
        listparams.put("RoleID", Constants.RoleID);
        listparams.put("SMHosCode", Constants.HosCode);
        // The detail request sets listUrl to the same borrow URL.
        listUrl = Constants.getBorrowUrl();
    }

    @Override
    public void GetUrlandParamXiangqing(Map<String, String> params, int position) {
        params.put("Command", "Look");
        // The record id is read from the list row at that position.
        params.put("Id", listAdapter.GetAttr(position, "Id"));
        params.put("username", Constants.USER_NAME);
        listUrl = Constants.getBorrowUrl();
    }

    @Override
    public void ShowXiangqing(JSONObject json) {
        // The detail screen receives its title and JSON through a static setter before it is
        // started.
        XiangqingActivity.SetBasicInfo("借用详情", json);
        baseStartActivity(new Intent(this, XiangqingActivity.class));
    }

    @Override
    public void EditXiangqing(JSONObject json) {
        JieyongEditActivity.SetJSONObject(json);
        startActivityForResult(new Intent(this, JieyongEditActivity.class), 1);
    }

    @Override
    public void XiangguanOper(int position) {
        // 归还界面从列表这一行取EquBorrowCode和IBNumber
        JieyongguihuanActivity.SetJson(listAdapter.infoList.get(position));
        // Receives the list row itself rather than a fetched detail.
        startActivityForResult(new Intent(this, JieyongguihuanActivity.class), 3);
    }

    class JieyongAdapter extends MyAdapter.XiangQingAdapter {
        View.OnClickListener clickListenner = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the row position set in getView; the edit button asks for
                // MY_ACT_EDIT, and the other button, the return button, asks for MY_ACT_3.
                int index = (Integer) v.getTag();
                GetXiangqing(index, v.getId() == R.id.btnBianji ? MY_ACT_EDIT : MY_ACT_3);
            }
        };

        public JieyongAdapter(Context ctext) {
            super(ctext);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored; borrow rows share
            // the transfer item layout.
            View view = LayoutInflater.from(context).inflate(R.layout.item_list_zhuanke, null);
            SetCurrentPosition(position, view);
            SetText(R.id.tv_equ_name, "EquName");
            SetText(R.id.tvShebiexinghao, "EquType");
            SetText(R.id.tvXuliehao, "SerialNumber");
            SetText(R.id.tvSuoshukeshi, "DeptSourceName");
            SetText(R.id.tvJieyongkeshi, "DeptTailName");
            SetText(R.id.tvTijiaoren, "CreateName");
            SetText(R.id.tvZhuangtai, "StatusName");
            // 按钮在布局里默认隐藏，"1"表示可编辑、可归还
            JSONObject json = infoList.get(position);
            Button btn = (Button) view.findViewById(R.id.btnBianji);
            btn.setOnClickListener(clickListenner);
            btn.setTag(position);
            // Only the exact string "1" shows the button; optString gives an empty string for a
            // missing key, so the button stays hidden.
            if ("1".equals(json.optString("IfEdit"))) {
                btn.setVisibility(View.VISIBLE);
            }
            btn = (Button) view.findViewById(R.id.btnGuihuan);
            // The shared layout's second button is relabelled for returning an item.
            btn.setText("归还");
            btn.setOnClickListener(clickListenner);
            btn.setTag(position);
            if ("1".equals(json.optString("IfReturn"))) {
                btn.setVisibility(View.VISIBLE);
            }
            return view;
        }
    }
}
