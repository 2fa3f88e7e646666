/*
 * Lists purchase applications by filling in the hooks of the shared XuanZeActivity list screen:
 * the request for a page of the list, the request for one application's detail, the row adapter,
 * and its edit and return callbacks. The field pos carries the chosen row, from a tap or from the
 * edit callback, into GetXiangqingParam, which builds the detail request for that row, while
 * GoXiangqingJson receives the target screen's intent. CG_PM switches the title and adds ISPM=PM
 * to the list request.
 */
package com.dorvalin.heiswys.h04wxgl.gongdan.caigou;

import android.content.Intent;

import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.h04wxgl.adapter.CaiGouListAdapter;
import com.dorvalin.heiswys.h04wxgl.gongdan.BianjiListenr;
import com.dorvalin.heiswys.h04wxgl.gongdan.HuanhuoListenr;
import com.dorvalin.heiswys.h04wxgl.gongdan.utils.ParamsUtils;
import com.dorvalin.heiswys.h04wxgl.gongdan.xuanze.XuanZeActivity;

/**
 * 采购申请列表（维修采购，CG_PM为true时保养采购）：点开看详情和收货，未提交的可编辑，已提交的可退货
 */
public class CaiGouListActivity extends XuanZeActivity {

    /**
     * Read from the intent only in CreateAdapter, so SetTitle and GetUrlandParam see the extra
     * only when the base class calls them after CreateAdapter.
     */
    boolean CG_PM = false;
    /**
     * Zero-based adapter row last chosen; GetXiangqingParam reads its ApplyID, so it must be set
     * before GoXiangqingJson runs.
     */
    int pos;

    @Override
    protected void SetTitle() {
        if (CG_PM) {
            Title = "保养采购";
        } else {
            Title = "维修采购";
        }
    }

    @Override
    public void setBackCha() {
        back = true;
        chaxun = false;
    }

    @Override
    public void CreateAdapter() {
        CG_PM = getIntent().getBooleanExtra("CG_PM", false);
        listAdapter = new CaiGouListAdapter(this);
        listAdapter.setBianji(new BianjiListenr() {
            @Override
            public void bianji(int postion) {
                pos = postion;
                Intent intent = new Intent(CaiGouListActivity.this, PartsZhidingActivity.class);
                intent.putExtra("cg_id", listAdapter.GetAttr(pos, "ApplyID"));
                intent.putExtra("CG_PM", CG_PM);
                GoXiangqingJson(intent);
            }
        });
        listAdapter.setHuanhuo(new HuanhuoListenr() {
            @Override
            public void huanhuo(int postion) {
                // 退货：按采购申请新建退货单
                Intent intent = new Intent(CaiGouListActivity.this, TuiHuoActivity.class);
                intent.putExtra("CG_ApplyID", listAdapter.GetAttr(postion, "ApplyID"));
                startActivity(intent);
            }
        });
        listView.setAdapter(listAdapter);
    }

    @Override
    public void GetUrlandParam() {
        paramsUtils = null;
        paramsUtils = new ParamsUtils();
        paramsUtils.putData("Command", "GetApplyList");
        if (CG_PM) {
            paramsUtils.putData("ISPM", "PM");
        }
        // Pages hold ten rows and are numbered by the base class field currentPage; for example,
        // currentPage 3 sends PageNo=3.
        paramsUtils.putData("PageNo", currentPage + "");
        paramsUtils.putData("PageSize", "10");
        paramsUtils.putData("UserRealName", Constants.Name);
        listUrl = Constants.getCaigouUrl2();
    }

    @Override
    public void GetXiangqingParam() {
        paramsUtils = null;
        paramsUtils = new ParamsUtils();
        paramsUtils.putData("Command", "GetApplyInfo");
        paramsUtils.putData("ApplyID", listAdapter.GetAttr(pos, "ApplyID"));
        listUrl = Constants.getCaigouUrl2();
    }

    @Override
    public void finishForresult(int postion) {
        // 列表有下拉头，行号减一
        pos = postion - 1;
        Intent intent = new Intent(this, PartsXiangqingActivity.class);
        intent.putExtra("cg_id", listAdapter.GetAttr(pos, "ApplyID"));
        // 提交以后才能确认收货
        if (listAdapter.GetAttr(pos, "SourcingStatusName").equals("未提交")) {
            intent.putExtra("CG_shouhuo", 0);
        } else {
            intent.putExtra("CG_shouhuo", 1);
        }
        GoXiangqingJson(intent);
    }
}
