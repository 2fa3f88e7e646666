/*
 * Shows a paged dispatch list with a search popup. Chaxun builds the popup once, and its buttons
 * write into searchOpt. A query resets to page 1 and calls infoSearch, and GetUrlandParam then
 * sends the page number together with those criteria. Tapping a row runs finishForresult, which
 * stores the row index in pos and opens PgXiangqingActivity through GoXiangqingJson.
 * GetXiangqingParam reads the same pos to build the detail request, choosing "install" or
 * "service" from the row's dispatch type.
 */
package com.dorvalin.heiswys.h04wxgl.gongdan.paigong;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.XutilsParams;
import com.dorvalin.heiswys.base.activity.BaseXutilsListActivity;
import com.dorvalin.heiswys.base.view.MyPopupWindow;
import com.dorvalin.heiswys.h04wxgl.adapter.PaiGongListAdapter;
import com.dorvalin.heiswys.h04wxgl.gongdan.BianjiListenr;

/**
 * 派工列表
 */
public class PaiGongListActivity extends BaseXutilsListActivity {

    /**
     * Adapter row index of the selected dispatch. Both finishForresult and the adapter's bianji
     * callback set it, and GetXiangqingParam reads it, so it must be set before the detail request
     * is built.
     */
    int pos;

    /**
     * The criteria persist across popup openings and page loads. Both start as empty strings.
     */
    SearchOpt searchOpt = new SearchOpt();
    MyPopupWindow popupWindowSearch = null;
    EditText ed_shiyebu;

    @Override
    protected void SetTitle() {
        Title = "派工管理";
    }

    @Override
    public void setBackCha() {
        back = true;
        chaxun = false;
    }

    @Override
    public void Chaxun() {
        super.Chaxun();
        // The popup is created only on the first query. Later calls reuse it, so the typed text
        // survives between openings.
        if (popupWindowSearch == null){
            popupWindowSearch = new MyPopupWindow(this, R.layout.popup_paigong_list);
            final EditText ed_yonghuming = (EditText) popupWindowSearch.mView.findViewById(R.id.ed_yonghuming);
            ed_shiyebu = (EditText) popupWindowSearch.mView.findViewById(R.id.ed_shiyebu);

            popupWindowSearch.mView.findViewById(R.id.btnQingkong).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing resets both the fields and the stored criteria, but it doesn't run
                    // a new search. The next query or page load sends the empty values.
                    ed_yonghuming.setText("");
                    ed_shiyebu.setText("");
                    searchOpt.yonghuming = "";
                    searchOpt.shiyebu = "";
                }
            });

            popupWindowSearch.mView.findViewById(R.id.btnChaxun).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchOpt.yonghuming = ed_yonghuming.getText().toString();
                    searchOpt.shiyebu = ed_shiyebu.getText().toString();
                    popupWindowSearch.dismiss();
                    // Resets to the first page, so results for new criteria don't start partway
                    // through the list.
                    currentPage = 1;
                    infoSearch();
                }
            });
            // Returning true consumes every touch on this field, so touches never reach the
            // EditText's own handling.
            ed_shiyebu.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP){
                    }
                    return true;
                }
            });
        }
        popupWindowSearch.Show();
    }

    @Override
    public void CreateAdapter() {
        //UI配置
        listAdapter = new PaiGongListAdapter(this);

        // The edit callback only records the row index. It doesn't load or change anything.
        listAdapter.setBianji(new BianjiListenr() {
            @Override
            public void bianji(int postion) {
                pos = postion;
            }
        });

        listView.setAdapter(listAdapter);
    }

    /**
     * Paging asks for 10 rows per page; currentPage is sent as a string, e.g. page 2 gives "2". The
     * search popup's criteria go with it.
     */
    @Override
    public void GetUrlandParam() {
        xutilsParams = null;
        xutilsParams = new XutilsParams(Constants.paigongUrl());
        xutilsParams.putData("Command","GetHESDispList");
        xutilsParams.putData("PageNo",""+currentPage);
        xutilsParams.putData("PageSize","10");
        xutilsParams.putData("UserRealName", searchOpt.yonghuming);
        xutilsParams.putData("BUName", searchOpt.shiyebu);
    }

    @Override
    public void GetXiangqingParam() {
        xutilsParams = null;
        xutilsParams = new XutilsParams(Constants.paigongUrl());
        xutilsParams.putData("Command", "GetHESDispInfo");
        xutilsParams.putData("Dispatchid", listAdapter.GetAttr(pos, "Dispatch_id"));
        // Only the exact type "安装服务派工单" maps to "install". Every other value is sent as "service".
        if(listAdapter.GetAttr(pos, "Dispatch_Type").equals("安装服务派工单")){
            xutilsParams.putData("DispType", "install");
        }else {
            xutilsParams.putData("DispType", "service");
        }
    }

    @Override
    public void finishForresult(int position) {
        // Subtracts one from the incoming position to get the adapter index, so position 3 reads
        // row 2. The result is kept in pos for GetXiangqingParam.
        pos = position - 1;

        Intent intent = new Intent(this,PgXiangqingActivity.class);
        intent.putExtra("PG_ids",listAdapter.GetAttr(pos, "id"));
        intent.putExtra("PG_Dispatch_id",listAdapter.GetAttr(pos, "Dispatch_id"));
        GoXiangqingJson(intent);
    }

    /**
     * Mutable holder for the two search criteria. The popup buttons write to it and GetUrlandParam
     * reads it.
     */
    class SearchOpt{
        String yonghuming = "";
        String shiyebu = "";
    }
}
