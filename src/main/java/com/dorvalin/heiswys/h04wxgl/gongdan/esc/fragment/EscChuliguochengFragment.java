/*
 * Shows a list of processing-history rows for one record. onCreate reads the "Esc_id" intent
 * extra. GetUrlandParam builds a "GetDealJingGuo" request that carries that id, and CreateAdapter
 * binds the rows through EscGcAdapter.
 */
package com.dorvalin.heiswys.h04wxgl.gongdan.esc.fragment;

import android.os.Bundle;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.XutilsParams;
import com.dorvalin.heiswys.base.activity.BaseXutilsListFragment;
import com.dorvalin.heiswys.h04wxgl.adapter.EscGcAdapter;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.fragment_esc_jingguo)
public class EscChuliguochengFragment extends BaseXutilsListFragment {

    /**
     * This empty default is overwritten in onCreate, and becomes null when the intent has no
     * "Esc_id" extra.
     */
    String Esc_id = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Esc_id = getActivity().getIntent().getStringExtra("Esc_id");
    }

    @Override
    public void GetUrlandParam() {
        xutilsParams = null;
        // A fresh params object is built on each call, so no values from an earlier request carry
        // over.
        xutilsParams = new XutilsParams(Constants.paigongUrl());
        xutilsParams.putData("Command","GetDealJingGuo");
        xutilsParams.putData("ID",Esc_id);
    }

    @Override
    public void CreateAdapter() {
        listAdapter = new EscGcAdapter(getActivity());
        listView.setAdapter(listAdapter);
    }
}
