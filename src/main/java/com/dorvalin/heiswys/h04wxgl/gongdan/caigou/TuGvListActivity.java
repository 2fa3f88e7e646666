/*
 * Fetches the images attached to one purchase-application device entry and shows them in a grid.
 * onCreate wires the grid and its click handler, then calls getTupian with the CG_PID and
 * CG_ApplyID extras. The POST with Command GetProImgList must return JSON whose error field is ok,
 * and its result array replaces imgList. TupianAdapter and the click handler both read imgList by
 * position, and the list changes only in the response handler, which notifies the adapter right
 * after.
 */
package com.dorvalin.heiswys.h04wxgl.gongdan.caigou;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.util.Gsonutils;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.base.view.BigImgActivity;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.heiswys.h04wxgl.Info.ImgInfo;
import com.dorvalin.heiswys.h04wxgl.gongdan.utils.ParamsUtils;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 备件图片：采购申请一个设备（PID）上传的图片，宫格显示，点开看大图
 */
public class TuGvListActivity extends BaseActivity {

    GridView gv_tupian;
    /**
     * Shared by the adapter and the click handler; it starts empty, so the grid stays blank until
     * the response arrives.
     */
    List<ImgInfo> imgList = new ArrayList<ImgInfo>();
    TupianAdapter tupianAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tu_gv_list);
        setHeader("备件图片", true);
        gv_tupian = (GridView) findViewById(R.id.gv_tupian);
        tupianAdapter = new TupianAdapter();
        gv_tupian.setAdapter(tupianAdapter);
        gv_tupian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TuGvListActivity.this, BigImgActivity.class);
                // The position indexes imgList directly, matching the adapter, since the grid has
                // no header items.
                intent.putExtra("CG_img", Constants.getCaiGouImg() + imgList.get(position).getImg());
                startActivity(intent);
            }
        });
        getTupian(getIntent().getStringExtra("CG_PID"), getIntent().getStringExtra("CG_ApplyID"));
    }

    private void getTupian(String PID, String ApplyID) {
        // The progress indicator is dismissed first in both onSuccess and onError, so each request
        // ends it once.
        showProgress();
        ParamsUtils paramsUtils = new ParamsUtils();
        paramsUtils.putData("Command", "GetProImgList");
        paramsUtils.putData("PID", PID);
        paramsUtils.putData("ApplyID", ApplyID);
        ZyyHttp.post(this, new ZyRequest(Constants.getCaigouUrl2(), paramsUtils.getParams()), new ZyResponse() {
            @Override
            public void onSuccess(String response) {
                dismissProgress();
                LogUtils.LogV("备件图片", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any error value other than ok shows the server's message text and leaves the
                    // current grid unchanged.
                    if (jsonObject.getString("error").equals("ok")) {
                        List<ImgInfo> list = Gsonutils.getUtils().getGson().fromJson(jsonObject.getJSONArray("result").toString(),
                                new TypeToken<List<ImgInfo>>() {
                                }.getType());
                        // Clearing and then refilling the same list object the adapter reads lets
                        // notifyDataSetChanged redraw without setting a new adapter.
                        imgList.clear();
                        imgList.addAll(list);
                        tupianAdapter.notifyDataSetChanged();
                        // An empty result still clears the grid, then tells the user there are no
                        // images.
                        if (imgList.size() == 0) {
                            showMg("暂无图片");
                        }
                    } else {
                        showMg(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                dismissProgress();
                ShowMessage(R.string.onError);
            }
        });
    }

    class TupianAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return imgList.size();
        }

        @Override
        public Object getItem(int position) {
            return imgList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh ImageView from item_tu_gv, whose root must be an
            // ImageView for this cast, and Glide loads the base URL plus that image's stored name.
            ImageView imageView = (ImageView) LayoutInflater.from(TuGvListActivity.this).inflate(R.layout.item_tu_gv, parent, false);
            Glide.with(TuGvListActivity.this).load(Constants.getCaiGouImg() + imgList.get(position).getImg()).into(imageView);
            return imageView;
        }
    }
}
