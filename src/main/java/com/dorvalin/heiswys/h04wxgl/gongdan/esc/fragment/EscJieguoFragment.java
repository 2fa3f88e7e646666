/*
 * Shows the result details of one record passed in as the "cg_json" intent extra. onCreate parses
 * that JSON and keeps only the first element of its "result" array. onViewCreated then fills the
 * tagged views from that element and shows the songxiuzhuangtai section only when ApplyType is
 * exactly "送修".
 */
package com.dorvalin.heiswys.h04wxgl.gongdan.esc.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.BaseFragment;
import com.dorvalin.heiswys.base.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.fragment_esc_jieguo)
public class EscJieguoFragment extends BaseFragment {

    /**
     * Holds at most one object, the first "result" entry. It stays empty when parsing fails.
     */
    public List<JSONObject> infoList;

    LinearLayout songxiuzhuangtai;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        infoList = new ArrayList<JSONObject>();
        String json = getActivity().getIntent().getStringExtra("cg_json");
        LogUtils.LogV("结果详情",json);
        // A missing "result" key or an empty array throws JSONException, which is caught here and
        // leaves infoList empty.
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray jsonList = obj.getJSONArray("result");
            infoList.add(jsonList.getJSONObject(0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Relies on onCreate having added one object; if the JSON failed to parse, nothing is
        // filled in.
        if (infoList.isEmpty()) {
            return;
        }
        SetViewTextWithTag(view,infoList.get(0));

        songxiuzhuangtai = (LinearLayout) view.findViewById(R.id.songxiuzhuangtai);
        try {
            // If ApplyType is absent, getString throws, and the section keeps its layout's default
            // visibility.
            if (infoList.get(0).getString("ApplyType").toString().equals("送修")){
                songxiuzhuangtai.setVisibility(View.VISIBLE);
            }else {
                songxiuzhuangtai.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
