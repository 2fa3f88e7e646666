/*
 * Lists the products linked to a dispatch. onCreate takes the dispatch ID from the hosting
 * activity's intent. GetUrlandParam builds a GetOrderProduct request to the dispatch endpoint
 * carrying that ID as DispatchID, and CreateAdapter binds an OrderProductAdapter to the inherited
 * list view.
 */
package com.dorvalin.heiswys.h04wxgl.gongdan.paigong.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.XutilsParams;
import com.dorvalin.heiswys.base.activity.BaseXutilsListFragment;
import com.dorvalin.heiswys.h04wxgl.adapter.OrderProductAdapter;
import com.dorvalin.heiswys.h04wxgl.gongdan.utils.PaiGongUtils;

import org.xutils.view.annotation.ContentView;

//关联产品
@ContentView(R.layout.fragment_pg_three)
public class OrderProductFragment extends BaseXutilsListFragment {
    String Dispatch_id = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        // The extra is read under the key string PG_ids. getStringExtra yields null when it is
        // absent, which replaces the empty default.
        Dispatch_id = intent.getStringExtra(PaiGongUtils.PG_Dispatch_id);
    }

    @Override
    public void GetUrlandParam() {
        xutilsParams=null;
        // A new XutilsParams is built on every call, so entries from an earlier request do not
        // carry over.
        xutilsParams =new XutilsParams(Constants.paigongUrl());
        xutilsParams.putData("Command", "GetOrderProduct");
        xutilsParams.putData("DispatchID",Dispatch_id);
    }

    @Override
    public void CreateAdapter() {
        listAdapter=new OrderProductAdapter(getActivity());
        listView.setAdapter(listAdapter);
    }


}
