/*
 * Lists the return orders linked to a dispatch. onCreate takes the dispatch ID from the hosting
 * activity's intent. GetUrlandParam builds a GetOrderReturn request to the dispatch endpoint with
 * that ID as DispatchID, and CreateAdapter binds an OrderReturnAdapter to the inherited list view.
 */
package com.dorvalin.heiswys.h04wxgl.gongdan.paigong.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.XutilsParams;
import com.dorvalin.heiswys.base.activity.BaseXutilsListFragment;
import com.dorvalin.heiswys.h04wxgl.adapter.OrderReturnAdapter;
import com.dorvalin.heiswys.h04wxgl.gongdan.utils.PaiGongUtils;

import org.xutils.view.annotation.ContentView;

//关联退货
@ContentView(R.layout.fragment_pg_four)
public class OrderReturnFragment extends BaseXutilsListFragment {
    String Dispatch_id = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        // The extra is read under the key string PG_ids. If the intent lacks it, getStringExtra
        // gives null and the empty default is lost.
        Dispatch_id = intent.getStringExtra(PaiGongUtils.PG_Dispatch_id);
    }

    @Override
    public void GetUrlandParam() {
        xutilsParams=null;
        xutilsParams =new XutilsParams(Constants.paigongUrl());
        xutilsParams.putData("Command", "GetOrderReturn");
        xutilsParams.putData("DispatchID",Dispatch_id);
    }

    @Override
    public void CreateAdapter() {
        listAdapter=new OrderReturnAdapter(getActivity());
        listView.setAdapter(listAdapter);
    }
}
