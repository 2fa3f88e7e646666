/*
 * Repair request screen that, on creation, posts GetGcsAndTel through ZyyHttp with user,
 * department, hospital, role and hospital-code values from Constants. It shows the first returned
 * engineer's name and phone on tv_baoxiudianhua. The number field is shared between that response
 * callback and the click handler. Tapping the text calls that number, and the scan button opens
 * the scanner tagged "zxbx".
 */
package com.dorvalin.heiswys.h02zxbx;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;
import com.dorvalin.zydroid.util.ZyInjector;
import com.jalsatec.activity.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线报修
 */
public class ZxbxActivity extends BaseActivity implements View.OnClickListener {


    /**
     * The annotation gives each field its view id and names onClick as its click handler.
     */
    @ZyInjector(id = R.id.btn_saoyisao, click = "onClick")
    private Button saoyisao;
    @ZyInjector(id = R.id.tv_baoxiudianhua, click = "onClick")
    private TextView tv_baoxiudianhua;

    /**
     * Stays empty until a successful response; a tap before then builds a "tel:" URI with no
     * number.
     */
    private String number = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h02zxbx);
        setHeader("在线报修",true);
        getPhoneNumber();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_saoyisao:
                Intent intent = new Intent(this, CaptureActivity.class);
                intent.putExtra("id", "zxbx");
                baseStartActivity(intent);
                break;
            case R.id.tv_baoxiudianhua:
                // ACTION_CALL places the call directly instead of opening the dialer, which on
                // Android requires the CALL_PHONE permission.
                Intent telIntent = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + number));
                startActivity(telIntent);
                break;
        }
    }

    public void getPhoneNumber() {
        // The progress indicator shown here is dismissed in both the error and the success
        // callbacks.
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("Command", "GetGcsAndTel");
        params.put("UserName", Constants.USER_NAME);
        params.put("DepartmentID", Constants.DepartmentID);
        params.put("HospitalNumber", Constants.HospitalNumber);
        params.put("RoleID", Constants.RoleID);
        params.put("SMHosCode", Constants.HosCode);
        ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
        ZyyHttp.post(this, request, new ZyResponse() {
            @Override
            public void onError(String result) {
                dismissProgress();
                ShowMessage(R.string.onError);
            }

            @Override
            public void onSuccess(String result) {
                Log.v("response", result);
                dismissProgress();
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getString("error") != null && json.getString("error").equals("ok")) {
                        JSONArray array = json.getJSONArray("result");
                        // Only the first element is used; an empty array makes getJSONObject throw
                        // JSONException, which is caught below.
                        JSONObject object = array.getJSONObject(0);
                        number = object.getString("Tel");
                        tv_baoxiudianhua.setText(object.getString("EquEngineer") + ": " + number);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissProgress();
                }
            }
        });
    }

}
