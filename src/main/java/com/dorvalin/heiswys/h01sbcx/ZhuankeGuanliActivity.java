/*
 * Runs one paged list screen on top of GuanliActivity by filling in its hooks: layout, title
 * buttons, adapter, list and detail request parameters, add, edit, delete and a per-row extra
 * action. The list request sends "TransferList" with the current page and a page size of 10, plus
 * up to two optional filters. Those filters live in searchOpt and are set from a search popup that
 * is built on first use. Add and edit open ZhankeShenqingActivity after handing it a JSON object
 * through a static setter. The per-row action writes static fields on ZhankeShenheActivity before
 * starting it. Each list row shows its edit, delete and btnGuihuan buttons according to the row's
 * IfEdit and IfAuditing flags.
 */
package com.dorvalin.heiswys.h01sbcx;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.GuanliActivity;
import com.dorvalin.heiswys.base.activity.XiangqingActivity;
import com.dorvalin.heiswys.base.adapter.MyAdapter;
import com.dorvalin.heiswys.base.view.MyPopupWindow;
import com.jalsatec.activity.CaptureActivity;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhuankeGuanliActivity extends GuanliActivity {
    Button btn_title_back;

    /**
     * Holds the two search filters. An empty string means that GetUrlandParam leaves the filter
     * out, and both start empty, so the first list request is unfiltered.
     */
    class SearchOpt {
        String IBNumber;
        String EquName;
        SearchOpt() {
            IBNumber = "";
            EquName = "";
        }
    }
    SearchOpt searchOpt = new SearchOpt();
    /**
     * The popup is created on the first btnChaxun click and then reused. Its EditTexts therefore
     * keep the last typed values between openings.
     */
    MyPopupWindow popupWindowSearch = null;

    @Override
    protected void SetViewLayout() {
        super.SetViewLayout();
        setContentView(R.layout.activity_guanli_jieyong);
    }

    @Override
    protected void SetTitle() {
        Title = "转科管理";

        // btn_back gets the shebei_saoma background and starts CaptureActivity with the extra "id"
        // set to "zksq". btn_title_back is the button that finishes this screen.
        Button btn_back =(Button) findViewById(R.id.btn_back);
        btn_back.setBackgroundResource(R.drawable.shebei_saoma);

        btn_title_back = (Button)findViewById(R.id.btn_title_back);
        btn_title_back.setOnClickListener(new Button.OnClickListener(){

            @Override
            public void onClick(View v) {
                ZhuankeGuanliActivity.this.finish();
            }

        });


        btn_back.setOnClickListener(new Button.OnClickListener(){

                                        @Override
                                        public void onClick(View v) {
                                            //启动扫描界面
                                            Intent intent =new Intent(ZhuankeGuanliActivity.this ,
                                                    CaptureActivity.class);
                                            intent.putExtra("id","zksq");
                                            baseStartActivity(intent);
                                        }
                                    }
        );

        Button btnChaxun = (Button) findViewById(R.id.btnChaxun);
        btnChaxun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listeners and the hidden layYichang section are set up only when the popup
                // is first built, and later clicks just show it again.
                if (popupWindowSearch == null) {
                    popupWindowSearch = new MyPopupWindow(ZhuankeGuanliActivity.this, R.layout.popup_cx_jiliang);
                    popupWindowSearch.mView.findViewById(R.id.btnQingkong).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clearing empties only the two EditTexts. searchOpt keeps its old
                            // values until the popup's query button is pressed.
                            EditText edt = (EditText) popupWindowSearch.mView.findViewById(R.id.tvShebeimingcheng);
                            edt.setText("");
                            edt = (EditText) popupWindowSearch.mView.findViewById(R.id.tvXitongbianma);
                            edt.setText("");
                        }
                    });
                    popupWindowSearch.mView.findViewById(R.id.btnChaxun).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EditText edt = (EditText) popupWindowSearch.mView.findViewById(R.id.tvShebeimingcheng);
                            // tvShebeimingcheng feeds EquName and tvXitongbianma feeds IBNumber.
                            // currentPage is reset to 1 before infoSearch, so a new filter always
                            // starts from the first page rather than the page being viewed.
                            searchOpt.EquName = edt.getText().toString();
                            edt = (EditText) popupWindowSearch.mView.findViewById(R.id.tvXitongbianma);
                            searchOpt.IBNumber = edt.getText().toString();

                            popupWindowSearch.dismiss();

                            currentPage = 1;
                            infoSearch();
                        }
                    });
                    ((LinearLayout) popupWindowSearch.mView.findViewById(R.id.layYichang)).setVisibility(View.GONE);
                }
                popupWindowSearch.Show();
            }
        });
    }

    @Override
    public void CreateAdapter() {
        listAdapter = new ZhuankeAdapter(this);
        listView.setAdapter(listAdapter);
    }

    @Override
    public void AddRecord() {
        // An add passes null to SetJson and sets "tijiao" to "tijiao", under request code 4.
        // EditXiangqing instead passes the record's JSON and an empty "tijiao", under request code
        // 1.
        ZhankeShenqingActivity.SetJson(null);
        Intent intent = new Intent(this, ZhankeShenqingActivity.class);
        intent.putExtra("tijiao", "tijiao");
        startActivityForResult(intent, 4);
    }

    @Override
    public void GetUrlandParam() {
        // listparams is cleared every time so that a filter emptied since the last search does not
        // linger. For example, with currentPage 3, EquName "X" and an empty IBNumber, the request
        // sends PageNo "3", PageSize "10" and EquName "X", with no IB_Number.
        listparams.clear();
        listparams.put("Type", "TransferList");
        listparams.put("PageNo", "" + currentPage);
        listparams.put("PageSize", "10");
        listparams.put("username", Constants.USER_NAME);
        listparams.put("DepartmentID", Constants.DepartmentID);
        listparams.put("HospitalNumber", Constants.HospitalNumber);
        listparams.put("RoleID", Constants.RoleID);
        listparams.put("SMHosCode", Constants.HosCode);
        if (!searchOpt.EquName.equals("")) {
            listparams.put("EquName", searchOpt.EquName);
        }
        if (!searchOpt.IBNumber.equals("")) {
            listparams.put("IB_Number", searchOpt.IBNumber);
        }
        // The list URL and the saved parameters both use getZhuanKeRenUrl, while detail and delete
        // requests go to getZhuankeUrl.
        listUrl = Constants.getZhuanKeRenUrl();
        SaveParam2File(Constants.getZhuanKeRenUrl(), listparams);
    }
    @Override
    public void GetUrlandParamXiangqing(Map<String, String> params, int position) {
        // The detail request reuses the caller's map, keyed by the row's "id" attribute. This
        // method also repoints listUrl at getZhuankeUrl, and it stays there until the next
        // GetUrlandParam call sets it back.
        params.clear();
        params.put("Type", "TransferLookInfo");
        params.put("id", listAdapter.GetAttr(position, "id"));
        params.put("username", Constants.USER_NAME);
        listUrl = Constants.getZhuankeUrl();
    }

    @Override
    public void ShowXiangqing(JSONObject json) {
        Intent intent = new Intent(this, XiangqingActivity.class);
        JSONObject jsonXiangqingInfo = new JSONObject();


        // The detail JSON reaches XiangqingActivity through the static SetBasicInfo call made
        // before the start, not through intent extras.
        XiangqingActivity.SetBasicInfo("转科详情", json);

        baseStartActivity(intent);
    }

    @Override
    public void EditXiangqing(JSONObject json) {
        ZhankeShenqingActivity.SetJson(json);
        Intent intent = new Intent(this, ZhankeShenqingActivity.class);
        intent.putExtra("tijiao", "");
        startActivityForResult(intent, 1);
    }

    @Override
    public void DelRecord(int position) {
        try {
            // The delete URL carries Type=DelTransfer with the row's id and RecordId appended as
            // query parameters. If either key is missing, a JSONException is thrown before
            // ExecuteDel runs, so nothing is sent.
            ExecuteDel(Constants.getZhuankeUrl() + "?Type=DelTransfer&id=" + listAdapter.infoList.get(position).getString("id")
                    + "&RecordId=" + listAdapter.infoList.get(position).getString("RecordId"));
        } catch (JSONException e) {

        }
    }

    @Override
    public void XiangguanOper(int position) {
        try {
            // The three static fields must be set before ZhankeShenheActivity starts. If any key
            // is missing, a message is shown and nothing is started, but fields assigned before
            // the failing read keep their new values.
            ZhankeShenheActivity.EquipMentCode = listAdapter.infoList.get(position).getString("EquipmentIBNumber");
            ZhankeShenheActivity.RecordId = listAdapter.infoList.get(position).getString("RecordId").toString();
            ZhankeShenheActivity.id = listAdapter.infoList.get(position).getString("id");
        } catch (JSONException e) {
            ShowMessage("JSON异常");
            return;
        }
        Intent intent = new Intent(this, ZhankeShenheActivity.class);
        startActivityForResult(intent, 3);
    }

    class ZhuankeAdapter extends MyAdapter.XiangQingAdapter {
        View.OnClickListener clickListenner;

        public ZhuankeAdapter(Context ctext) {
            super(ctext);
        }

        public ZhuankeAdapter(Context ctext, JSONObject jsonObj) {
            super(ctext, jsonObj);
        }

        public ZhuankeAdapter(Context ctext, JSONArray jsonArray) {
            super(ctext, jsonArray);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // A fresh row is inflated on every call and convertView is not reused.
            // SetCurrentPosition runs before the SetText calls, which pass only a view id and a
            // JSON key.
            view = LayoutInflater.from(context).inflate(R.layout.item_list_zhuanke, null);
            SetCurrentPosition(position, view);
            SetText(R.id.tv_equ_name, "EquName");
            SetText(R.id.tvShebiexinghao, "Specification");
            SetText(R.id.tvXuliehao, "SerialNumber");
            SetText(R.id.tvSuoshukeshi, "DeptNameNow");
            SetText(R.id.tvJieyongkeshi, "DeptNameAfter");
            SetText(R.id.tvTijiaoren, "CreateName");
            SetText(R.id.tvZhuangtai, "StatusName");

            // One listener is created on the first getView and shared by all rows and buttons. It
            // gets the row index from the button's tag, which is set below.
            if (clickListenner == null) {
                clickListenner = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int index = (Integer) v.getTag();
                        switch (v.getId()) {

                            case R.id.btnBianji:
                                GetXiangqing(index, MY_ACT_EDIT);
                                break;
                            case R.id.btnShanchu:
                                getBuilder(ZhuankeGuanliActivity.this)
                                        .setTitle("提示信息")
                                        .setMessage("确定删除么？")
                                        .setNegativeButton("取消",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                        .setNeutralButton("确定",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // The delete action runs only after the
                                                        // user confirms with the neutral button.
                                                        GetXiangqing(index, MY_ACT_DEL);
                                                    }
                                                }).show();
                                break;
                            case R.id.btnGuihuan:
                                // btnGuihuan requests the detail with MY_ACT_3.
                                GetXiangqing(index, MY_ACT_3);
                        }
                    }
                };
            }

                // Both flags default to "0". IfAuditing is read as an int and turned into a
                // string, for example 1 becomes "1". If reading IfEdit throws, IfAuditing is never
                // read and stays "0".
                String ifEdit = "0";
                String IfAuditing="0";
                try {
                    JSONObject json = listAdapter.infoList.get(position);
                    ifEdit = json.getString("IfEdit");
                    IfAuditing=""+json.getInt("IfAuditing");
                } catch (JSONException e) {
                    ShowMessage("编辑属性错误");
                }

                // Each button's tag is set to this row's position, which the shared listener reads
                // back as the index.
                Button btn = (Button) view.findViewById(R.id.btnBianji);
                btn.setOnClickListener(clickListenner);
                btn.setTag(position);
                // This code only ever sets VISIBLE. A row whose flag is not "1" keeps the
                // visibility that item_list_zhuanke gives the button.
                if (ifEdit.equals("1")) {//0或者1，此处表示可操作
                    btn.setVisibility(View.VISIBLE);
                }

                btn = (Button) view.findViewById(R.id.btnShanchu);
                btn.setOnClickListener(clickListenner);
                btn.setTag(position);
                if (ifEdit.equals("1")) {//0或者1，此处表示可操作
                    btn.setVisibility(View.VISIBLE);
                }

                btn = (Button) view.findViewById(R.id.btnGuihuan);
                btn.setOnClickListener(clickListenner);
                btn.setTag(position);
                // btnGuihuan depends on IfAuditing, while the edit and delete buttons depend on
                // IfEdit.
                if (IfAuditing.equals("1")) {//0或者1，此处表示可操作
                    btn.setVisibility(View.VISIBLE);
                }

            return view;
        }
    }
}
