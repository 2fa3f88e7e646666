/*
 * Shows a paged list of scrapping records that it fetches with the GetRetireList command, ten rows
 * per request. pageNo is the shared cursor. onStart and a new search reset it to 1, and pull-down
 * refresh and load-more each advance it before calling inFinsh. The response handler replaces
 * infoList when pageNo is 1 and appends to it otherwise, then notifies the adapter. A lazily built
 * search popup writes the status and IBNumber filters into searchOpt, and inFinsh reads them on
 * every later request. Tapping a row opens the detail screen with that record's ID.
 */
package com.dorvalin.heiswys.h08bfgl;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.view.MyPopupWindow;
import com.dorvalin.heiswys.base.view.PullToRefreshListView;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.heiswys.h08bfgl.adapter.baofeiInfoAdapter;
import com.dorvalin.heiswys.h08bfgl.info.baofeiInfo;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaoFeiListActivity extends BaseActivity implements View.OnClickListener {

    private List<baofeiInfo> infoList;
    private baofeiInfoAdapter adapter;
    private int pageNo = 1;
    private TextView tvItemCnter;
    private PullToRefreshListView listview;
    private Button btn_home;

    Constants.DictAdapterData zhuangtaidate;
    /**
     * Maps each display label to the status code the server uses, for example 审批通过 to "2".
     * LinkedHashMap keeps the four entries in insertion order.
     */
    Map<String, String> zhuangtai=new LinkedHashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h08_baofeilist);
        setHeader("报废管理", true);
        zhuangtai.put("草稿","0");
        zhuangtai.put("已提交","1");
        zhuangtai.put("审批通过","2");
        zhuangtai.put("审批未通过","3");
        zhuangtaidate=new Constants.DictAdapterData(zhuangtai);

        btn_home = (Button) findViewById(R.id.btn_home);
        btn_home.setBackgroundResource(R.drawable.search);

        tvItemCnter = (TextView) findViewById(R.id.tvItemCnter);
        listview = (PullToRefreshListView) findViewById(R.id.lv_baofei_list);
        infoList = new ArrayList<baofeiInfo>();
        // The adapter holds this same infoList instance, so onSuccess changes the list in place
        // and then calls notifyDataSetChanged instead of creating a new adapter.
        adapter = new baofeiInfoAdapter(this, infoList);
        listview.setAdapter(adapter);
        listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo++;
                inFinsh();
            }
        });
        listview.setOnLoadMoreListener(new PullToRefreshListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                pageNo++;
                inFinsh();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(BaoFeiListActivity.this,BaoFeiXiangQingActivity.class);
                // The tapped position is shifted down by one before indexing infoList, so position
                // 1 opens infoList[0].
                intent.putExtra("ID",infoList.get(position-1).getID());
                baseStartActivity(intent);
            }
        });

        btn_home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showpopu();
            }
        });



    }
    /**
     * Holds the current search filters. An empty string means no filter, and inFinsh leaves that
     * parameter out of the request.
     */
    class SearchOpt
    {
        /**
         * Holds the status code from the zhuangtai map, or "" when no status filter is set.
         */
        String Status = "";//报废状态 0草稿 1已提交 2审批通过 3审批未通过
        String IBNumber = "";
    }
    SearchOpt searchOpt=new SearchOpt();

    /**
     * Built on the first showpopu call and reused after that, so the typed IBNumber and the chosen
     * status stay in the popup between showings.
     */
    MyPopupWindow popupWindowSearch=null;
    public void showpopu()
    {
        if (popupWindowSearch == null)
        {
            popupWindowSearch = new MyPopupWindow(BaoFeiListActivity.this, R.layout.popup_baofei_list);

            popupWindowSearch.mView.findViewById(R.id.btnQingkong).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((EditText) (popupWindowSearch.mView.findViewById(R.id.baofei_ibnumber))).setText("");
                    // Clears the IBNumber field and passes 全部, the all-option label given to the
                    // spinner below, to setSpinnerItemSelectedByValue. This changes only the
                    // popup; searchOpt is not updated until 查询 is pressed.
                    setSpinnerItemSelectedByValue((Spinner) (popupWindowSearch.mView.findViewById(R.id.zhuangtai)), "全部");
                }
            });

            popupWindowSearch.mView.findViewById(R.id.btnChaxun).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    EditText edt = (EditText) (popupWindowSearch.mView.findViewById(R.id.baofei_ibnumber));
                    searchOpt.IBNumber = edt.getText().toString();
                    Spinner zhuangtai = (Spinner) (popupWindowSearch.mView.findViewById(R.id.zhuangtai));
                    // Turns the selected spinner label into a status code through zhuangtaidate,
                    // for example 已提交 gives "1".
                    searchOpt.Status=zhuangtaidate.Key2Value(zhuangtai.getSelectedItem().toString());
                    //如果找不到code，设置为空
                    if(searchOpt.Status==null)
                    {
                        searchOpt.Status="";
                    }
                    // A result of 全部 is also cleared, so picking the all-option sends no Status at
                    // all.
                    if(searchOpt.Status.equals("全部"))
                    {
                        searchOpt.Status="";
                    }
                    popupWindowSearch.dismiss();
                    // A new search starts again from page 1, so onSuccess clears infoList instead
                    // of adding the filtered rows to the old ones.
                    pageNo=1;
                    inFinsh();
                }
            });

            //状态
            Spinner zhuangtai = (Spinner) (popupWindowSearch.mView.findViewById(R.id.zhuangtai));
            // The spinner is filled from zhuangtaidate, with 全部 passed in as the label for the
            // all-option.
            ArrayAdapter<String> arr_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, zhuangtaidate.GetListArrayWithAll("全部"));
            arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            zhuangtai.setAdapter(arr_adapter);



        }
        popupWindowSearch.Show();
    }


    /**
     * Requests page pageNo of the scrapping list. It sends the user and hospital context from
     * Constants, plus Status and IBNumber only when they are non-empty, and shows progress until
     * one of the two callbacks runs.
     */
    public void inFinsh() {
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", "GetRetireList");
        params.put("PageNo", pageNo+"");
        // The fixed page size of 10 is tied to the result.length() < 10 check in onSuccess, which
        // decides whether more pages remain.
        params.put("PageSize", "10");
        params.put("Name", Constants.Name);
        params.put("Username", Constants.USER_NAME);
        params.put("DepartmentID", Constants.DepartmentID);
        params.put("HospitalNumber", Constants.HospitalNumber);
        params.put("RoleID", Constants.RoleID);
        params.put("SMHosCode", Constants.HosCode);

        if(!searchOpt.Status.equals(""))
        {
            params.put("Status", searchOpt.Status);
        }
        if(!searchOpt.IBNumber.equals(""))
        {
            params.put("IBNumber", searchOpt.IBNumber);
        }

        logMappar(params);
        ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
        ZyyHttp.post(this, request, new ZyResponse() {
            @Override
            public void onSuccess(String response) {
                dismissProgress();
                Log.v("报废列表", response);
                // The refresh is ended before parsing, so the pull indicator stops even when the
                // JSON is malformed and the catch block runs.
                listview.onRefreshComplete();
                JSONObject json = null;
                try {
                    json = new JSONObject(response);
                    if (json.getString("error")
                            .equals("ok")
                            && json.getString("error") != null) {

                        // Shows the server's total row count as 共N条. This count covers every row
                        // on the server, not just the ones loaded so far.
                        tvItemCnter.setText("共"
                                + json.getJSONObject("result")
                                .getString("pager.totalRows").toString()
                                + "条");
                        JSONArray result =json.getJSONObject("result").getJSONArray("rows");
                        // Page 1 replaces the list and later pages are added to the end. For
                        // example, a pageNo of 2 adds up to 10 more rows after the first 10.
                        if(pageNo==1)
                        {
                            infoList.clear();
                        }
                        for (int i=0;i<result.length();i++){
                            baofeiInfo info=new baofeiInfo();
                            info.setRetireDeptName(result.getJSONObject(i).getString("RetireDeptName"));
                            info.setFactoryName(result.getJSONObject(i).getString("FactoryName"));
                            info.setID(result.getJSONObject(i).getString("ID"));
                            info.setIBNumber(result.getJSONObject(i).getString("EquName"));
                            info.setApplyDate(result.getJSONObject(i).getString("ApplyDate"));
                            info.setApplyUserName(result.getJSONObject(i).getString("ApplyUserName"));

                            info.setRetireReason(result.getJSONObject(i).getString("RetireReason"));
                            info.setRetireDate(result.getJSONObject(i).getString("RetireDate"));
                            info.setStatus(result.getJSONObject(i).getString("Status"));
                            info.setCheckUserName(result.getJSONObject(i).getString("CheckUserName"));
                            info.setCheckTime(result.getJSONObject(i).getString("CheckTime"));
                            info.setIfEdit(result.getJSONObject(i).getString("IfEdit"));
                            info.setIfAuditing(result.getJSONObject(i).getString("IfAuditing"));
                            info.setIfCheck(result.getJSONObject(i).getString("IfCheck"));
                            info.setCheckRemark(result.getJSONObject(i).getString("CheckRemark"));


                            infoList.add(info);
                        }
                        // A short page means it is the last one. With 23 rows on the server, page
                        // 3 returns 3 rows, so the footer is hidden; a full page of 10 keeps the
                        // footer for load-more.
                        if (result.length()<10) {
                            listview.hideFooterView();
                        } else {
                            listview.showFooterView();
                        }
                        adapter.notifyDataSetChanged();

                    }
                    else {
                        // When error is not "ok", only the server's message is shown, and the list
                        // and the count stay as they were.
                        Toast.makeText(BaoFeiListActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String s) {
                dismissProgress();
                // Undoes the increment made by refresh or load-more, so the next attempt asks for
                // the same page. Page 1 is left as it is so that pageNo never drops below 1.
                if (pageNo > 1)
                    pageNo--;
                listview.onRefreshComplete();
                ShowMessage(R.string.onError);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        pageNo = 1;
        inFinsh();
    }
}
