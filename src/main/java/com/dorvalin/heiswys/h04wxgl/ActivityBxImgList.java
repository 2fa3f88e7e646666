/*
 * Shows a vertical list of images for one repair record. onCreate reads the Command and RepairCode
 * extras, sets the title from the command and calls getImg. getImg posts the command with the user
 * constants, and on success addimg appends one ImageView per returned ImgName to ll_img. Tapping
 * an image opens BigImgActivity with that image's full URL. The command string decides both the
 * title and which set of images the server returns.
 */
package com.dorvalin.heiswys.h04wxgl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.base.view.BigImgActivity;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 维修单图片列表：按RepairCode取报修图片（GetRepairImg）或工单图片（GetRepairPhoto），点图看大图
 */
public class ActivityBxImgList extends BaseActivity {

    private LinearLayout ll_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bx_img_list);
        String command = getIntent().getStringExtra("Command");
        // Only the exact string GetRepairPhoto gets the work-order title. Any other value, null
        // included, gets the report title and is still sent unchanged as Command.
        setHeader("GetRepairPhoto".equals(command) ? "工单图片" : "报修图片", true);
        ll_img = (LinearLayout) findViewById(R.id.ll_img);
        getImg(command, getIntent().getStringExtra("RepairCode"));
    }

    public void getImg(String command, String RepairCode) {
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("Command", command);
        params.put("RepairCode", RepairCode);
        params.put("UserName", Constants.USER_NAME);
        params.put("DepartmentID", Constants.DepartmentID);
        params.put("HospitalNumber", Constants.HospitalNumber);
        params.put("RoleID", Constants.RoleID);
        params.put("SMHosCode", Constants.HosCode);
        SaveParam2File(Constants.getAppUrl(), params);
        ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
        ZyyHttp.post(this, request, new ZyResponse() {
            @Override
            public void onSuccess(String response) {
                dismissProgress();
                LogUtils.LogV("维修单图片", response);
                try {
                    JSONObject json = new JSONObject(response);
                    if ("ok".equals(json.getString("error"))) {
                        JSONArray result = json.getJSONArray("result");
                        // Cleared before adding, so a repeated call replaces the images instead of
                        // adding a second copy.
                        ll_img.removeAllViews();
                        for (int i = 0; i < result.length(); i++) {
                            // The URL is the Constants.getBxImg() base with ImgName appended and
                            // nothing inserted between them, so the base must already end with any
                            // separator the names need.
                            addimg(Constants.getBxImg() + result.getJSONObject(i).getString("ImgName"));
                        }
                        // An empty array leaves ll_img empty and shows a notice instead.
                        if (result.length() == 0) {
                            showMg("暂无图片");
                        }
                    } else {
                        Toast.makeText(ActivityBxImgList.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A malformed reply, or an entry without ImgName, ends up here; images added
                    // before the bad entry stay on screen.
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

    /**
     * 一张图一行，点开看大图
     */
    private void addimg(final String url) {
        ImageView img = new ImageView(this);
        // With full width and wrap-content height, adjustViewBounds lets each image's height
        // follow its aspect ratio.
        img.setAdjustViewBounds(true);
        // Padding values are in pixels, not dp.
        img.setPadding(0, 8, 0, 8);
        // The placeholder shows while the image loads, and the error drawable replaces it if the
        // load fails.
        Glide.with(this).load(url).placeholder(R.drawable.egt).error(R.drawable.dud).into(img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityBxImgList.this, BigImgActivity.class);
                // The full URL, not just the file name, is passed under the CG_img key.
                intent.putExtra("CG_img", url);
                startActivity(intent);
            }
        });
        ll_img.addView(img, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
