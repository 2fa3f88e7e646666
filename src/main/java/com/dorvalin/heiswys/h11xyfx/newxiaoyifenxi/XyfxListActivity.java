/*
 * A paged list screen for benefit-analysis records, built on XuanZeActivity, which supplies the
 * list view, the adapter field, the paging counter and the infoSearch reload. Criteria typed into
 * a lazily built search popup are stored in searchOpt. GetUrlandParam reads searchOpt and
 * currentPage to build a BenefitList request with a fixed page size of 10. Adding and editing both
 * open AddNewXyActivity, and the "bianji" extra tells it which mode to use. Deleting first asks
 * for confirmation, then sends DelBenefit with the row's ID and reloads from page 1 when the
 * server reports success.
 */
package com.dorvalin.heiswys.h11xyfx.newxiaoyifenxi;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.XutilsParams;
import com.dorvalin.heiswys.base.util.DialogUtil;
import com.dorvalin.heiswys.base.util.Gsonutils;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.base.view.MyPopupWindow;
import com.dorvalin.heiswys.h04wxgl.gongdan.BianjiListenr;
import com.dorvalin.heiswys.h04wxgl.gongdan.RemoveListenr;
import com.dorvalin.heiswys.h04wxgl.gongdan.utils.ParamsUtils;
import com.dorvalin.heiswys.h04wxgl.gongdan.xuanze.XuanZeActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

public class XyfxListActivity extends XuanZeActivity {
    int pos;
    /**
     * Holds the search criteria between searches; both fields start as empty strings, so the first
     * list request sends an empty DeptName and month.
     */
    SearchOpt searchOpt = new SearchOpt();

    /**
     * Field names match the request keys that GetUrlandParam fills: month is the month filter and
     * DeptName the department name filter.
     */
    class SearchOpt{
        String month = "";                //月份
        String DeptName = "";             //科室名称
    }

    /**
     * Built on the first Chaxun call and reused afterwards, so the text typed into its fields
     * stays there between openings.
     */
    MyPopupWindow popupWindowSearch = null; //查询

    @Override
    protected void SetTitle() {
        Title = "效益分析";
        ImageView imageView = (ImageView)findViewById(R.id.iv_saoma);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.img_title_add);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XyfxListActivity.this, AddNewXyActivity.class);
                // Add mode: empty JSON, empty Id and bianji false, while the edit callback in
                // CreateAdapter sends real values with bianji true.
                intent.putExtra("cg_json","");
                intent.putExtra("Id","");
                intent.putExtra("bianji",false);
                startActivity(intent);
            }
        });
    }

    @Override
    public void setBackCha() {
        back = true;
        chaxun = true;
    }

    @Override
    public void Chaxun() {
        super.Chaxun();

        // The null check means the popup is inflated and its button listeners are attached only
        // once, however often the search button is pressed.
        if(popupWindowSearch ==null){
            popupWindowSearch = new MyPopupWindow(XyfxListActivity.this, R.layout.popup_xyfx_list);
            final EditText yuefen = (EditText)popupWindowSearch.mView.findViewById(R.id.yuefen);
            final EditText keshi = (EditText)popupWindowSearch.mView.findViewById(R.id.keshi);
            popupWindowSearch.mView.findViewById(R.id.btnQingkong).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing only empties the input fields; searchOpt keeps the old criteria
                    // until the query button copies the fields again.
                    yuefen.setText("");
                    keshi.setText("");
                }
            });
            popupWindowSearch.mView.findViewById(R.id.btnChaxun).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Text is copied as typed, with no trimming or format check; an empty field
                    // becomes an empty filter value in the request.
                    searchOpt.month = yuefen.getText().toString();
                    searchOpt.DeptName = keshi.getText().toString();
                    popupWindowSearch.dismiss();
                    // Sets the page back to 1 so the new criteria are fetched from the first page,
                    // because GetUrlandParam sends currentPage as PageNo.
                    currentPage = 1;
                    infoSearch();
                }
            });
        }
        popupWindowSearch.Show();
    }

    @Override
    public void CreateAdapter() {
        listAdapter =new NewXyListAdapter(this);
        listAdapter.setBianji(new BianjiListenr() {
            @Override
            public void bianji(int postion) {
                pos = postion;
                Intent intent = new Intent(XyfxListActivity.this, AddNewXyActivity.class);
                // The whole row object is serialized with Gson for the edit screen, and the row's
                // ID attribute is also passed on its own.
                intent.putExtra("cg_json", Gsonutils.getUtils().getGson().toJson(listAdapter.getlist().get(postion)));
                intent.putExtra("Id", listAdapter.GetAttr(postion,"ID"));
                intent.putExtra("bianji",true);
                startActivity(intent);
            }
        });
        listAdapter.setShanchu(new RemoveListenr() {
            @Override
            public void shanchu(final int postion,String pid) {
                // Only the positive button leads to CgRemove; the neutral button's listener is
                // empty, so cancelling just closes the dialog.
                DialogUtil dialogUtil = new DialogUtil(XyfxListActivity.this, 0, "", "确定要删除么？", "确定", "取消", new DialogUtil.PositiveButtonClickListener() {
                    @Override
                    public void buttonListener() {

                        CgRemove(postion);

                    }
                }, new DialogUtil.NeutralButtonClickListener() {
                    @Override
                    public void buttonListener1() {

                    }
                });
                dialogUtil.syatemDialogShow();
            }
        });
        listView.setAdapter(listAdapter);
    }

    @Override
    public void GetUrlandParam() {
        paramsUtils = null;
        // A new ParamsUtils is built on every call, so each request carries only the parameters
        // set below, taken from the current searchOpt and page.
        paramsUtils = new ParamsUtils(Constants.HosCode);
        paramsUtils.putData("Command","BenefitList");
        paramsUtils.putData("DeptName",searchOpt.DeptName);
        paramsUtils.putData("month",searchOpt.month);
        // The page number goes out as a string; for example currentPage 3 sends PageNo "3" with
        // PageSize "10".
        paramsUtils.putData("PageNo",currentPage+"");
        paramsUtils.putData("PageSize","10");
        listUrl = Constants.getAppUrl();
    }

    @Override
    public void GetXiangqingParam() {

    }

    @Override
    public void finishForresult(int position) {

    }

    @Override
    public void XuanzeResult(int fenlei, String json) {
        switch (fenlei) {

        }
    }

    /**
     * Deletes the row at the given adapter position by its ID attribute, shows the progress
     * indicator while the GET request runs, and reloads from page 1 on success.
     */
    private void CgRemove(int postion){
        showProgress();
        XutilsParams xutilsParams = new XutilsParams(Constants.getAppUrl());
        xutilsParams.putData("Command","DelBenefit");
        xutilsParams.putData("ID",listAdapter.GetAttr(postion,"ID"));
        x.http().get(xutilsParams.getParams(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissProgress();
                LogUtils.LogV("提交返回", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The reply must be a JSON object whose "error" field equals "ok" for success;
                    // otherwise its "message" field is shown. A reply that is not JSON, or that
                    // lacks these fields, throws a JSONException that is only printed, so the user
                    // sees no message.
                    if(jsonObject.getString("error").equals("ok")){
                        showMg("删除成功!");
                        currentPage = 1;
                        infoSearch();
                    }else{
                        showMg(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissProgress();
                // A failed request shows a generic network error and leaves the list unchanged.
                showMg("网络错误");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                dismissProgress();
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancellation, so the progress
                // indicator is also hidden here in every outcome.
                dismissProgress();
            }
        });
    }

}
