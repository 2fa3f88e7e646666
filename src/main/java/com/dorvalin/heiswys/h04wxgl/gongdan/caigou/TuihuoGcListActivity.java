/*
 * Sets up the shared list screen to show the audit records of a purchase return, with a back
 * button and no search. The Intent extra CG_ApplyID is sent as SourcingNO with the
 * GetAuditReturnList command.
 */
package com.dorvalin.heiswys.h04wxgl.gongdan.caigou;

import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.h04wxgl.adapter.ThGuochengAdapter;
import com.dorvalin.heiswys.h04wxgl.gongdan.utils.ParamsUtils;
import com.dorvalin.heiswys.h04wxgl.gongdan.xuanze.XuanZeActivity;

/**
 * 退货过程
 */
public class TuihuoGcListActivity extends XuanZeActivity {
	String SourcingNO;
	@Override
	protected void SetTitle() {
		Title = "退货单审核记录";
	}

	@Override
	public void setBackCha() {
		back = true;
		chaxun = false;
	}

	@Override
	public void CreateAdapter() {
		// SourcingNO is only set here, so GetUrlandParam sends it only after CreateAdapter has
		// run.
		SourcingNO = getIntent().getStringExtra("CG_ApplyID");
		listAdapter = new ThGuochengAdapter(this);
		listView.setAdapter(listAdapter);
	}

	@Override
	public void GetUrlandParam() {
		paramsUtils = null;
		paramsUtils = new ParamsUtils();
		paramsUtils.putData("Command", "GetAuditReturnList");
		paramsUtils.putData("SourcingNO", SourcingNO);
		listUrl = Constants.getCaigouUrl2();
	}
	
}
