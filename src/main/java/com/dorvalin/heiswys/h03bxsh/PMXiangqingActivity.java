/*
 * Shows the details of one maintenance plan. Each key of the static jsonObj is written into the
 * TextView tagged with that key, and the listDetail array fills a device list. Two tab buttons
 * switch which of layout_tab0 and layout_tab1 is visible. jsonObj must be set before the activity
 * starts, as JihuatixingActivity.ShowXiangqing does.
 */
package com.dorvalin.heiswys.h03bxsh;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.adapter.MyAdapter;
import com.dorvalin.zydroid.util.ZyInjector;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保养详情
 */
public class PMXiangqingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shared as a static reference. It starts as an empty object, so opening the screen without
     * setting it binds no fields and throws on the missing listDetail.
     */
    public static JSONObject jsonObj=new JSONObject();

    @ZyInjector(id = R.id.btn_tab0, click = "onClick")
    private TextView btn_tab0;
    @ZyInjector(id = R.id.btn_tab1, click = "onClick")
    private TextView btn_tab1;

    @ZyInjector(id = R.id.list_baoyangshebei)
    private ListView listView;
    protected BaoyangShebeiAdapter listAdapter;


    Map<String, String> keshiInfo;
    Constants.DictAdapterData keShiList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pmxiangqing);
        setHeader("保养详情",true);
        View view=findViewById(R.id.layout_window);
        SetViewTextWithTag(view,jsonObj);

        try {
            // If listDetail is absent or not an array, getJSONArray throws and the exception is
            // swallowed. The list then gets no adapter, while the header fields bound above stay
            // filled.
            JSONArray devlist=jsonObj.getJSONArray("listDetail");
            listAdapter=new BaoyangShebeiAdapter(this,devlist);

            listView.setAdapter(listAdapter);
        } catch (JSONException e) {
        }

    }

    @Override
    public void onClick(View v) {
        // Each tab case gives the chosen button white text and the selected background, and gives
        // the other grey text (64,64,64) and the unselected background. It then shows its own
        // panel and hides the other.
        switch (v.getId()) {
            case R.id.btn_tab0:
                btn_tab1.setTextColor(Color.rgb(64, 64, 64));
                btn_tab0.setTextColor(Color.rgb(255, 255, 255));
                btn_tab0.setBackgroundResource(R.drawable.bg_tab_sel);
                btn_tab1.setBackgroundResource(R.drawable.bg_tab_nosel);
                LayoutInflater inflater = LayoutInflater.from(this);
                inflater.inflate(R.layout.activity_tab, null);
                ScrollView layout_tab0 = (ScrollView) findViewById(R.id.layout_tab0);//find the layout
                layout_tab0.setVisibility(View.VISIBLE);
                LinearLayout layout_tab1 = (LinearLayout) findViewById(R.id.layout_tab1);//find the layout
                layout_tab1.setVisibility(View.GONE);//隐藏
                break;
            case R.id.btn_tab1:
                btn_tab0.setTextColor(Color.rgb(64, 64, 64));
                btn_tab1.setTextColor(Color.rgb(255, 255, 255));
                btn_tab1.setBackgroundResource(R.drawable.bg_tab_sel);
                btn_tab0.setBackgroundResource(R.drawable.bg_tab_nosel);
                ScrollView layout_tab0_2 = (ScrollView) findViewById(R.id.layout_tab0);//find the layout
                layout_tab0_2.setVisibility(View.GONE);
                LinearLayout layout_tab1_2 = (LinearLayout) findViewById(R.id.layout_tab1);//find the layout
                layout_tab1_2.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * Binds by tag. For each JSON key, the first view under parentView whose tag equals that key
     * gets the value's string form. Example: {"PMCode":"A1"} sets a TextView tagged "PMCode" to
     * "A1". Keys with no tagged view, or whose view is not a TextView, are skipped, and a nested
     * array would appear as its JSON text.
     */
    public void SetViewTextWithTag(View parentView, JSONObject jsonObj) {
        Log.i("==========", jsonObj + "");
        Iterator<String> keyJson = jsonObj.keys();
        while (keyJson.hasNext()) {
            String key = keyJson.next();
            String val;
            try {
                val = jsonObj.get(key).toString();
                View v = parentView.findViewWithTag(key);
                if (null != v) {
                    if (v instanceof TextView) {
                        ((TextView) v).setText(val);

                    }
                }
            } catch (JSONException e) {

            }
        }
    }

    /**
     * Device rows built from the listDetail array, one JSON object per row.
     */
    class BaoyangShebeiAdapter extends MyAdapter.XiangQingAdapter{

        public BaoyangShebeiAdapter(Context ctext) {
            super(ctext);
        }

        public BaoyangShebeiAdapter(Context ctext, JSONObject jsonObj) {
            super(ctext, jsonObj);
        }

        public BaoyangShebeiAdapter(Context ctext, JSONArray jsonArray) {
            super(ctext, jsonArray);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.item_list_jihuaxiangqing_dev, null);
            // Each device row is bound through the same tag matching, using that row's JSON
            // object; the adapter's tag matching fills the row set as its current one.
            SetCurrentPosition(position, view);
            SetViewTextWithTag(view, infoList.get(position));
            return view;
        }
    }

}
