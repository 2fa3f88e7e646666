/*
 * Lists the files attached to one record. The id comes from the "Esc_id" intent extra.
 * GetUrlandParam builds a "GetEscFileList" request carrying that id, and CreateAdapter binds the
 * rows to the list view through TpescAdapter.
 */
package com.dorvalin.heiswys.h04wxgl.gongdan.esc.fragment;

import android.os.Bundle;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.XutilsParams;
import com.dorvalin.heiswys.base.activity.BaseXutilsListFragment;
import com.dorvalin.heiswys.h04wxgl.adapter.TpescAdapter;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.fragment_esc_tupian)
public class EscTupianFragment extends BaseXutilsListFragment {

    /**
     * This empty default is replaced in onCreate. It becomes null if the intent lacks "Esc_id".
     */
    String Esc_id = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*获取上一界面传过来的id*/
        Esc_id = getActivity().getIntent().getStringExtra("Esc_id");

    }

    @Override
    public void GetUrlandParam() {
        xutilsParams = null;
        // A new params object on each call keeps earlier request values from leaking into this
        // one.
        xutilsParams = new XutilsParams(Constants.paigongUrl());
        xutilsParams.putData("Command","GetEscFileList");
        xutilsParams.putData("ID",Esc_id);
    }

    @Override
    public void CreateAdapter() {
        listAdapter = new TpescAdapter(getActivity());
        listView.setAdapter(listAdapter);
    }
}
