/*
 * Shows the basic details of one dispatch. onCreate parses the JSON string passed in the activity
 * intent and keeps the first record of its result array in infoList. onViewCreated hands that
 * record and the root view to the inherited SetViewTextWithTag, then writes the dispatch code into
 * the paigongdanhao view.
 */
package com.dorvalin.heiswys.h04wxgl.gongdan.paigong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.BaseFragment;
import com.dorvalin.heiswys.h04wxgl.gongdan.utils.CaiGouUtils;
import com.dorvalin.heiswys.h04wxgl.gongdan.utils.PaiGongUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;

//基本信息
@ContentView(R.layout.fragment_pg_jiben)
public class PaigongFragment extends BaseFragment {
    TextView  paigongdanhao;
    String paigongdanCode = "";
    public List<JSONObject> infoList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        infoList = new ArrayList<>();
        Intent intent = getActivity().getIntent();
        String json = intent.getStringExtra(CaiGouUtils.CG_Json);
        // This is read under the key string PG_Dispatch_id, a different extra from the PG_ids
        // value the list fragments send as the request ID.
        paigongdanCode = intent.getStringExtra(PaiGongUtils.PG_Dispatch_ids);
        try {
            JSONArray result = new JSONObject(json).getJSONArray("result");
            // Only element 0 is kept. A missing or empty result array throws JSONException, which
            // is printed and leaves infoList empty.
            infoList.add(result.getJSONObject(0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This guards the empty list left by a failed parse, so the page still shows with only the
        // code filled in.
        if (!infoList.isEmpty()) {
            SetViewTextWithTag(view, infoList.get(0));
        }
        paigongdanhao=(TextView)view.findViewById(R.id.paigongdanhao);
        paigongdanhao.setText(paigongdanCode);
    }
}
