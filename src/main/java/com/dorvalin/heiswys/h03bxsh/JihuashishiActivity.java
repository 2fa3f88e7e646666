/*
 * Shows a paged list of maintenance tasks with a search popup and per-row actions. The search
 * popup writes its values into searchOpt, resets to page 1 and calls infoSearch. GetUrlandParam
 * then turns the non-empty searchOpt fields into request parameters in the inherited listparams
 * map. Each row's buttons share one click listener that reads the row index from the button tag.
 * The PM button posts to the server for encrypted query values and opens a web report built from
 * them. The other buttons open the upload, purchase or ESC screens for that row.
 */
package com.dorvalin.heiswys.h03bxsh;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.WebViewActivity;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.activity.GuanliActivity;
import com.dorvalin.heiswys.base.adapter.MyAdapter;
import com.dorvalin.heiswys.base.view.MyPopupWindow;
import com.dorvalin.heiswys.h01sbcx.ZhankeShenqingActivity;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.heiswys.h04wxgl.gongdan.caigou.PartsZhidingActivity;
import com.dorvalin.heiswys.h04wxgl.gongdan.esc.EscZhidingActivity;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保养实施列表
 */
public class JihuashishiActivity extends GuanliActivity {
    String[] strJihuazhangtai = null;
    /**
     * Holds the keys of Constants.dict_Shishizhuangtai in map iteration order, rebuilt on every
     * tap, so the index the list dialog returns picks the label that was shown at that position.
     */
    String[] strShishizhangtai = null;
    /**
     * Filters from the last applied search; every field starts as "" so the equals("") checks in
     * GetUrlandParam never meet null.
     */
    SearchOpt searchOpt = new SearchOpt();
    /**
     * Created on the first query tap and then reused, so text typed into the popup stays there
     * between openings.
     */
    private MyPopupWindow popupWindowSearch = null;

    @Override
    protected void SetTitle() {
        Title = "保养实施";
        //返回
        Button btnAdd = (Button) findViewById(R.id.btn_add);
        // The back button is looked up by id and may be missing from the layout, so it is only
        // wired when found; btnChaxun below has no such check.
        if (btnAdd != null) {
            btnAdd.setTag("true");
            btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            btnAdd.setEnabled(true);
            btnAdd.setBackgroundResource(R.drawable.ic_back);
        }

        //查询
        Button btnChaxun = (Button) findViewById(R.id.btnChaxun);
        btnChaxun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are attached only here, when the popup is built, so they are bound
                // once no matter how often the popup is shown.
                if (popupWindowSearch == null) {
                    popupWindowSearch = new MyPopupWindow(JihuashishiActivity.this, R.layout.popup_cx_jihua);
                    //清空
                    popupWindowSearch.mView.findViewById(R.id.btnQingkong).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((EditText) popupWindowSearch.mView.findViewById(R.id.tvJihuamingcheng)).setText("");
                            ((EditText) popupWindowSearch.mView.findViewById(R.id.tvJihuabianhao)).setText("");
                            ((EditText) popupWindowSearch.mView.findViewById(R.id.tvXitongbianhao)).setText("");
                            ((EditText) popupWindowSearch.mView.findViewById(R.id.tvShishizhuangtai)).setText("");
                            CheckBox chkNoyichang = (CheckBox) popupWindowSearch.mView.findViewById(R.id.chkNoyichang);
                            CheckBox chkYichang = (CheckBox) popupWindowSearch.mView.findViewById(R.id.chkYichang);
                            // Clearing sets both status boxes to checked, which the query handler
                            // treats as no plan-status filter.
                            chkNoyichang.setChecked(true);
                            chkYichang.setChecked(true);
                        }
                    });
                    //查询
                    popupWindowSearch.mView.findViewById(R.id.btnChaxun).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EditText tvJihuabianhao = (EditText) popupWindowSearch.mView.findViewById(R.id.tvJihuabianhao);
                            searchOpt.tvJihuabianhao = tvJihuabianhao.getText().toString();
                            EditText tvXitongbianhao = (EditText) popupWindowSearch.mView.findViewById(R.id.tvXitongbianhao);
                            searchOpt.tvXitongbianhao = tvXitongbianhao.getText().toString();
                            EditText tvJihuamingcheng = (EditText) popupWindowSearch.mView.findViewById(R.id.tvJihuamingcheng);
                            searchOpt.tvJihuamingcheng = tvJihuamingcheng.getText().toString();
                            //计划状态
                            CheckBox chkNoyichang = (CheckBox) popupWindowSearch.mView.findViewById(R.id.chkNoyichang);
                            CheckBox chkYichang = (CheckBox) popupWindowSearch.mView.findViewById(R.id.chkYichang);
                            // Two equal states, both checked or both unchecked, send no status;
                            // otherwise the single checked box decides, e.g. only chkYichang
                            // checked gives "1".
                            if (chkNoyichang.isChecked() == chkYichang.isChecked()) {
                                searchOpt.tvJihuazhuangtai = "";
                            } else {
                                if (chkNoyichang.isChecked()) {
                                    searchOpt.tvJihuazhuangtai = "0";
                                }
                                if (chkYichang.isChecked()) {
                                    searchOpt.tvJihuazhuangtai = "1";
                                }
                            }
                            //实施状态
                            EditText tvShishizhuangtai = (EditText) popupWindowSearch.mView.findViewById(R.id.tvShishizhuangtai);
                            // An empty field means no filter; otherwise the shown label is
                            // converted with Constants.dictlist_Shishizhuangtai.Key2Value before
                            // it is stored.
                            if (tvShishizhuangtai.getText().toString().equals("")) {
                                searchOpt.tvShishizhuangtai = "";
                            } else {
                                searchOpt.tvShishizhuangtai = Constants.dictlist_Shishizhuangtai.Key2Value(tvShishizhuangtai.getText().toString());
                            }
                            popupWindowSearch.dismiss();
                            // The page goes back to 1 before searching so a new filter does not
                            // start from a later page of the old results.
                            currentPage = 1;
                            infoSearch();
                        }
                    });
                    //实施状态
                    popupWindowSearch.mView.findViewById(R.id.tvShishizhuangtai).setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Only the finger-up event opens the choice dialog; returning true for
                            // every event consumes the touch, so the field's own touch handling
                            // does not run and it is filled only from the dialog.
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                strShishizhangtai = new String[Constants.dict_Shishizhuangtai.size()];
                                int i = 0;
                                for (Map.Entry<String, String> entry : Constants.dict_Shishizhuangtai.entrySet()) {
                                    strShishizhangtai[i++] = entry.getKey();
                                }
                                popListDialog(strShishizhangtai, new BaseActivity.OnDialogClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        ((EditText) popupWindowSearch.mView.findViewById(R.id.tvShishizhuangtai))
                                                .setText(strShishizhangtai[which]);
                                    }
                                });
                            }
                            return true;
                        }
                    });
                }
                popupWindowSearch.Show();

            }
        });
    }

    @Override
    public void CreateAdapter() {
        // The adapter starts with only a context; row data is supplied through the base adapter.
        listAdapter = new JihuashishiAdapter(this);
        listView.setAdapter(listAdapter);
    }

    @Override
    public void AddRecord() {
        // Starts the request screen with request code 0.
        Intent intent = new Intent(this, ZhankeShenqingActivity.class);
        this.startActivityForResult(intent, 0);
    }

    @Override
    public void GetUrlandParam() {
        // The map is cleared first so filters from an earlier search do not carry over. Fixed
        // values follow: page size 10, State "0" and the user and hospital constants. A filter is
        // added only if non-empty, e.g. searching only plan number "PM01" adds just code=PM01.
        listparams.clear();
        listparams.put("Command", "MaintenanceRemind");
        listparams.put("PageNo", "" + currentPage);
        listparams.put("PageSize", "10");
        listparams.put("State", "0");
        listparams.put("username", Constants.USER_NAME);
        listparams.put("DepartmentID", Constants.DepartmentID);
        listparams.put("HospitalNumber", Constants.HospitalNumber);
        listparams.put("RoleID", Constants.RoleID);
        listparams.put("SMHosCode", Constants.HosCode);
        if (!searchOpt.tvJihuabianhao.equals("")) {
            listparams.put("code", searchOpt.tvJihuabianhao);
        }
        if (!searchOpt.tvJihuazhuangtai.equals("")) {
            listparams.put("status", searchOpt.tvJihuazhuangtai);
        }
        if (!searchOpt.tvXitongbianhao.equals("")) {
            listparams.put("IBNumber", searchOpt.tvXitongbianhao);
        }
        if (!searchOpt.tvJihuamingcheng.equals("")) {
            listparams.put("title", searchOpt.tvJihuamingcheng);
        }
        if (!searchOpt.tvShishizhuangtai.equals("")) {
            listparams.put("exestatus", searchOpt.tvShishizhuangtai);
        }
        // The list request URL is set on the inherited listUrl alongside the parameters.
        listUrl = Constants.getAppUrl2();
    }

    @Override
    public void GetUrlandParamXiangqing(Map<String, String> params, int position) {
        // Details request for one row: GetPlans with that row's PMID, overwriting listUrl with the
        // same app URL.
        params.clear();
        params.put("Command", "GetPlans");
        params.put("PMID", listAdapter.GetAttr(position, "PMID"));
        params.put("username", Constants.USER_NAME);
        listUrl = Constants.getAppUrl2();
        logMappar(params);
    }

    @Override
    public void ShowXiangqing(JSONObject json) {
        Intent intent = new Intent(this, PMXiangqingActivity.class);
        // The detail JSON is handed over through a static field set before the activity starts,
        // not through the intent.
        PMXiangqingActivity.jsonObj = json;
        baseStartActivity(intent);

    }

    /**
     * 获取url加密
     *
     * @param IsCompleted 是否完成
     */
    public void geturl(String Command, String IBNumber, String PMCode, String IsCompleted) {
        // Final array so the anonymous callback can fill it. Slots 0 to 3 hold IsCompleted,
        // PMCode, IBNumber and HosptitalCode from the response.
        final String[] strUrl = new String[4];
        Map<String, String> params = new HashMap<String, String>();
        params.put("Command", Command);
        params.put("IBNumber", IBNumber);
        params.put("PMCode", PMCode);
        params.put("HosptitalCode", Constants.HospitalNumber);
        params.put("DepartmentID", Constants.DepartmentID);
        params.put("HospitalNumber", Constants.HospitalNumber);
        params.put("RoleID", Constants.RoleID);
        params.put("SMHosCode", Constants.HosCode);
        // Only the exact label "保养未完成" sends "0"; any other label, including an empty one, sends
        // "1".
        if (IsCompleted.equals("保养未完成")) {
            params.put("IsCompleted", "0");
        } else {
            params.put("IsCompleted", "1");
        }
        ZyRequest request = new ZyRequest(Constants.getAppUrl2(), params);
        logMappar(params);
        ZyyHttp.post(this, request, new ZyResponse() {
            @Override
            public void onSuccess(String response) {
                Log.v("URL加密", response);
                JSONObject json;
                try {
                    json = new JSONObject(response);
                    // json.get throws JSONException when "error" is absent, which lands in the
                    // catch below. Any value other than "ok" skips navigation without a message.
                    if (json.get("error").equals("ok") && json.getString("error") != null) {
                        strUrl[0] = json.getJSONObject("result").get("IsCompleted").toString();
                        strUrl[1] = json.getJSONObject("result").get("PMCode").toString();
                        strUrl[2] = json.getJSONObject("result").get("IBNumber").toString();
                        strUrl[3] = json.getJSONObject("result").get("HosptitalCode").toString();
                        //加密后的url
                        String url;
                        // An empty IsXMModel selects the XMNewPMModel page, any other value
                        // selects NewPMModel. Both take the four server-returned values as query
                        // parameters.
                        if (Constants.IsXMModel.equals("")) {
                            url = Constants.URL_SERVER + "/Maintenance/XMNewPMModel.aspx?IBNumber="
                                    + strUrl[2] + "&PMCode=" + strUrl[1] + "&IsCompleted=" + strUrl[0] + "&HosptitalCode=" + strUrl[3];
                        } else {
                            url = Constants.URL_SERVER + "/Maintenance/NewPMModel.aspx?IBNumber="
                                    + strUrl[2] + "&PMCode=" + strUrl[1] + "&IsCompleted=" + strUrl[0] + "&HosptitalCode=" + strUrl[3];
                        }
                        Intent intent = new Intent(JihuashishiActivity.this, WebViewActivity.class);
                        // Title and URL are passed through WebViewActivity's static setter before
                        // the intent is started.
                        WebViewActivity.SetTitleUrl(url, "PM报告");
                        intent.putExtra("xunjianbaogao", "12");
                        Log.v("url", url);
                        baseStartActivity(intent);
                    }
                } catch (JSONException e) {
                    // A malformed response is only printed, so no report screen opens.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * @Description: listview的adapter，完成解析json数据到适配器并显示
     */
    class JihuashishiAdapter extends MyAdapter.XiangQingAdapter {
        /**
         * One listener is shared by every row's buttons and created lazily on the first getView;
         * it tells rows apart by the Integer tag set on each button.
         */
        View.OnClickListener clickListenner;

        public JihuashishiAdapter(Context ctext) {
            super(ctext);
        }

        /**
         * @param context
         * @param result  JSONObject数据
         */
        public JihuashishiAdapter(Context context, JSONObject result) {
            super(context, result);
        }

        /**
         * @param context
         * @param result  JSONArray数据
         */
        public JihuashishiAdapter(Context context, JSONArray result) {
            super(context, result);
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {

            //获取ROW
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // A new row view is inflated on every call. SetCurrentPosition is called first with
            // the row index and view, and the SetText calls below pass only a view id and a JSON
            // key, relying on it.
            View view = layoutInflater.inflate(R.layout.item_list_baoyangshishi, null);
            SetCurrentPosition(i, view);
            //text
            SetText(R.id.tvJihuabianhao, "PMCode");
            SetText(R.id.tvBaifangdidian, "Equput");
            SetText(R.id.tvSuoshukeshi, "DeptName");
            SetText(R.id.tvZhuangtai, "IsCompletedName");
            SetText(R.id.tvZhixingshijian, "ProjectedDate");
            SetText(R.id.tvShebeixinghao, "Specification"); //型号
            SetText(R.id.tvShebeimingcheng, "PMTitle");
            if (clickListenner == null) {
                clickListenner = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tags are set with setTag(i), so they unbox to the row position in the
                        // list.
                        int position = (int) v.getTag();
                        switch (v.getId()) {
                            case R.id.btnPM://跳转到PM界面
                                // Passes the row's IsCompletedName label, which geturl maps to "0"
                                // or "1".
                                geturl("CryptoHelperStringForApp", listAdapter.GetAttr(position, "IBNumber"),
                                        listAdapter.GetAttr(position, "PMCode"), listAdapter.GetAttr(position, "IsCompletedName"));
                                break;
                            case R.id.btnShangchuan:
                                //上传报告
                                JihuaBaogaoActivity.SetPMcodeIBNumber(listAdapter.GetAttr(position, "PMCode"),
                                        listAdapter.GetAttr(position, "IBNumber"));
                                Intent intent = new Intent(JihuashishiActivity.this, JihuaBaogaoActivity.class);
                                baseStartActivity(intent);
                                break;
                            // Purchase and ESC open their screens in PM mode with this row's PDID,
                            // PMCode and IBNumber. An empty hospital value is passed, and this
                            // list is then finished.
                            case R.id.btn_caigou://采购的PM
                                Intent intent1 = new Intent(JihuashishiActivity.this, PartsZhidingActivity.class);
                                intent1.putExtra("CG_PM", true);
                                intent1.putExtra("CG_PM_PDID", listAdapter.GetAttr(position, "PDID"));
                                intent1.putExtra("wx_Code", listAdapter.GetAttr(position, "PMCode"));
                                intent1.putExtra("wx_yiyuan", "");
                                intent1.putExtra("wx_ibnumber", listAdapter.GetAttr(position, "IBNumber"));
                                startActivity(intent1);
                                JihuashishiActivity.this.finish();
                                break;
                            case R.id.btn_esc:
                                Intent intent2 = new Intent(JihuashishiActivity.this, EscZhidingActivity.class);
                                intent2.putExtra("CG_PM", true);
                                intent2.putExtra("CG_PM_PDID", listAdapter.GetAttr(position, "PDID"));
                                intent2.putExtra("wx_Code", listAdapter.GetAttr(position, "PMCode"));
                                intent2.putExtra("wx_yiyuan", "");
                                intent2.putExtra("wx_ibnumber", listAdapter.GetAttr(position, "IBNumber"));
                                startActivity(intent2);
                                JihuashishiActivity.this.finish();
                                break;
                        }
                    }
                };
            }
            //button
            Button btn = (Button) view.findViewById(R.id.btnPM);
            btn.setOnClickListener(clickListenner);
            btn.setTag(i);
            btn.setVisibility(View.VISIBLE);
            //上传按钮
            Button btnShangchuan = (Button) view.findViewById(R.id.btnShangchuan);
            btnShangchuan.setOnClickListener(clickListenner);
            btnShangchuan.setTag(i);
            btnShangchuan.setVisibility(View.VISIBLE);
            //采购按钮
            Button btnCaigou = (Button) view.findViewById(R.id.btn_caigou);
            Button btnEsc = (Button) view.findViewById(R.id.btn_esc);
            // Both flags must equal "1" for either purchase-type button to be considered;
            // otherwise both stay hidden.
            if (Constants.isERPUser.equals("1") && Constants.IsPack.equals("1")) {
                // GetText reads the status just filled from IsCompletedName; a completed row shows
                // neither button.
                if (GetText(R.id.tvZhuangtai).equals("保养完成")) {
                    btnCaigou.setVisibility(View.GONE);
                    btnEsc.setVisibility(View.GONE);
                } else {
                    // For unfinished rows only ESC becomes visible. The purchase button stays
                    // hidden but still gets the listener and tag.
                    btnCaigou.setVisibility(View.GONE);
                    btnEsc.setVisibility(View.VISIBLE);
                    btnCaigou.setOnClickListener(clickListenner);
                    btnCaigou.setTag(i);
                    btnEsc.setOnClickListener(clickListenner);
                    btnEsc.setTag(i);
                }
            } else {
                btnCaigou.setVisibility(View.GONE);
                btnEsc.setVisibility(View.GONE);
            }
            return view;
        }
    }

    /**
     * Search filter values for one search. Text fields hold what the user typed, while the
     * execution status holds the dictionary value, not the label.
     */
    class SearchOpt {
        String tvXitongbianhao = "";
        String tvJihuabianhao = "";
        String tvJihuamingcheng = "";
        String tvJihuazhuangtai = "";//空/0/1
        String tvShishizhuangtai = "";
    }

}
