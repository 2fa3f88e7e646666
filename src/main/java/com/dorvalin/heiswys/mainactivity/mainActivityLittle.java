/*
 * Shows a home screen with four fixed menu buttons whose labels and badges come from the menu JSON
 * in Constants.mainJson and from a CountRemind reply. Each onStart resets pageNo and sends
 * CountRemind. The success callback stores the reply in json1, the error callback leaves json1 as
 * it was, and both then run tryJson. tryJson labels the buttons in the order of checked menu
 * entries and then calls showlistview. A click on a labelled button passes its label to dijige;
 * the video icon calls getTuiLiuUrl and the list text calls showlistview.
 */
package com.dorvalin.heiswys.mainactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.heiswys.mainactivity.info.demoMainInfo;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;
import com.dorvalin.zydroid.util.ZyInjector;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class mainActivityLittle extends mainbeseActivity implements View.OnClickListener {
    @ZyInjector(click = "onClick", id = R.id.button_0)
    private Button button_0;
    @ZyInjector(id = R.id.point_button_0)
    private TextView point_button_0;
    @ZyInjector(click = "onClick", id = R.id.button_1)
    private Button button_1;
    @ZyInjector(id = R.id.point_button_1)
    private TextView point_button_1;
    @ZyInjector(click = "onClick", id = R.id.button_2)
    private Button button_2;
    @ZyInjector(id = R.id.point_button_2)
    private TextView point_button_2;
    @ZyInjector(click = "onClick", id = R.id.button_3)
    private Button button_3;
    @ZyInjector(id = R.id.point_button_3)
    private TextView point_button_3;

    @ZyInjector(click = "onClick", id = R.id.list_text)
    private TextView list_text;
    @ZyInjector(click = "onClick", id = R.id.zhibo)
    private ImageView zhibo;//视频
    @ZyInjector(id = R.id.zuijin_weixiu)
    private TextView zuijin_weixiu;
    /**
     * Last successful CountRemind reply, passed to point for each button's badge; empty until the
     * first success.
     */
    public String json1 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mian_1);

        setHeaderMain("HES系统", false, true);
        //初始化直播
        showZhiBo();
        downbutton(this, true);
        shouButton(Constants.buttonNumber);
    }

    @Override
    public void tryJson(String json) {
        // Checked entries fill buttons 0 to 3 in menu order, with j counting only checked ones. A
        // fifth or later checked entry reaches the default of pnClickButton and gets no button.
        try {
            JSONArray result = new JSONObject(json).getJSONObject("Menu").getJSONArray("Menu");
            int j = 0;
            for (int i = 0; i < result.length(); i++) {
                demoMainInfo demoMainInfo = new demoMainInfo();
                if (result.getJSONObject(i).get("Check").toString().equals("1")) {
                    pnClickButton(j, result.getJSONObject(i).get("name").toString());
                    // Constants.Show is set to "Repair" only when a checked entry is named 维修查询.
                    if (result.getJSONObject(i).get("name").toString().equals("维修查询"))
                        Constants.Show = "Repair";
                    j++;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // showlistview is outside the try, so it runs even when the menu JSON fails to parse.
        showlistview();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zhibo:
                getTuiLiuUrl();
                break;
            case R.id.button_0:
                ifNull(button_0);
                break;
            case R.id.button_1:
                ifNull(button_1);
                break;
            case R.id.button_2:
                ifNull(button_2);
                break;
            case R.id.button_3:
                ifNull(button_3);
                break;
            case R.id.list_text:
                showlistview();
                break;
            default:
                break;
        }
    }

    public void pnClickButton(int i, String string) {
        // point receives the current json1. onSuccess sets json1 before calling tryJson, so badges
        // use the latest successful reply.
        switch (i) {
            case 0:
                button_0.setText(string);
                point(point_button_0, string, json1);
                break;
            case 1:
                button_1.setText(string);
                point(point_button_1, string, json1);
                break;
            case 2:
                button_2.setText(string);
                point(point_button_2, string, json1);
                break;
            case 3:
                button_3.setText(string);
                point(point_button_3, string, json1);
                break;
            default:
                break;
        }
    }

    public void pointCountRemind() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("Command", "CountRemind");
        params.put("UserName", Constants.USER_NAME);
        params.put("DepartmentID", Constants.DepartmentID);
        params.put("HospitalNumber", Constants.HospitalNumber);
        params.put("RoleID", Constants.RoleID);
        params.put("SMHosCode", Constants.HosCode);

        ZyRequest zyRequest = new ZyRequest(Constants.getAppUrl(), params);

        ZyyHttp.post(this, zyRequest, new ZyResponse() {
            @Override
            public void onError(String strErrorCode) {
                // On failure json1 is not updated, so the badges use the last successful reply, or
                // the initial empty string.
                tryJson(Constants.mainJson);

            }

            @Override
            public void onSuccess(String strResult) {
                json1 = strResult;
                tryJson(Constants.mainJson);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on the first show and on each return to this screen, so pageNo is reset to
        // 1 and labels and badges are refreshed each time.
        pageNo = 1;
        pointCountRemind();
    }

    public void ifNull(Button button0) {
        // A click on an unlabelled button rebuilds the labels instead of navigating; the injected
        // onClick handler stays, so the next click opens the menu.
        if (button0.getText().toString().equals("")) {
            tryJson(Constants.mainJson);
        } else
            dijige(this, button0.getText().toString());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // equals is called on IsPack, so it must be non-null. Only the exact value "1" triggers
        // sendWEbview, and it does so on every resume.
        if (Constants.IsPack.equals("1")) {
            sendWEbview();
        }
    }
}
