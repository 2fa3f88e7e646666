/*
 * Records how a maintenance exception was handled and submits it as a SaveExecption request.
 * onCreate takes the device and plan identifiers from the starting Intent and fills the
 * handling-method spinner from Constants.dictlist_yichangchulifangshi. onSave runs when the save
 * button is tapped. It requires both text fields, then posts the form together with the
 * identifiers and session values from Constants, showing a progress indicator until either
 * callback runs.
 */
package com.dorvalin.heiswys.h03bxsh;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseDialogActivity;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;
import com.dorvalin.zydroid.util.ZyInjector;

import java.util.HashMap;
import java.util.Map;

public class baoyangyichangchuliActivity extends BaseDialogActivity implements View.OnClickListener {
    @ZyInjector(id = R.id.erciqiangjian, click = "onClick")
    private LinearLayout erciqiangjian;
    @ZyInjector(id = R.id.tvYichangqingkuang, click = "onClick")
    private EditText tvYichangqingkuang;
    @ZyInjector(id = R.id.spinChulifangshi, click = "onClick")
    private Spinner spinChulifangshi;

    @ZyInjector(id = R.id.tvChulishuoming, click = "onClick")
    private EditText tvChulishuoming;
    @ZyInjector(id = R.id.btnSave, click = "onClick")
    private Button btnSave;

    /**
     * Each starts as "", but onCreate replaces it with getStringExtra, which gives null for any
     * extra the Intent lacks.
     */
    String DeviceNo = "", DeviceName = "", PMCode = "", ID = "", CreateName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiliang_yichangchuli);
        setHeader("保养异常处理", true);
        // This panel from the layout is hidden on this screen.
        erciqiangjian.setVisibility(View.GONE);

        Intent it = getIntent();
        DeviceNo = it.getStringExtra("DeviceNo");
        DeviceName = it.getStringExtra("DeviceName");
        PMCode = it.getStringExtra("PMCode");
        ID = it.getStringExtra("ID");
        CreateName = it.getStringExtra("CreateName");


        // The spinner shows the dictionary's list array, and onSave sends the selected item's text
        // itself as UnsualSolution.
        ArrayAdapter<String> arr_adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, Constants.dictlist_yichangchulifangshi.GetListArray());
        // 设置样式
        arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 加载适配器
        spinChulifangshi.setAdapter(arr_adapter);

    }

    @Override
    protected void onSave() {
        // Logs the request as one query string before validation, so it is written even when a
        // required field is empty.
        Log.v("111", Constants.getAppUrl2() + "?Command=SaveExecption"
                + "&UnsualSolution=" + spinChulifangshi.getSelectedItem().toString() + "&Fault=" + tvYichangqingkuang.getText().toString()
                + "&Explain=" + tvChulishuoming.getText().toString() + "&DeviceNo=" + DeviceNo + "&DeviceName=" + DeviceName
                + "&PMCode=" + PMCode + "&ID=" + ID + "&CreateName=" + CreateName
        );
        // Fault is checked before Explain, so when both are empty the fault field gets focus.
        // Nothing is sent until both have text.
        if (tvYichangqingkuang.getText().toString().equals("")) {
            tvYichangqingkuang.requestFocus();
            ShowMessage("请输入相关内容!");
            return;
        }
        if (tvChulishuoming.getText().toString().equals("")) {
            tvChulishuoming.requestFocus();
            ShowMessage("请输入相关内容!");
            return;
        }


        Map<String, String> params = new HashMap<>();
        params.put("Command", "SaveExecption");
        params.put("UnsualSolution", spinChulifangshi.getSelectedItem().toString());
        params.put("Fault", tvYichangqingkuang.getText().toString());
        params.put("Explain", tvChulishuoming.getText().toString());
        params.put("DeviceNo", DeviceNo);
        params.put("DeviceName", DeviceName);
        params.put("CreateName", CreateName);
        params.put("PMCode", PMCode);
        params.put("ID", ID);
        // ApplyPerson is the logged-in user's id, separate from CreateName, which comes from the
        // Intent.
        params.put("ApplyPerson", Constants.USER_ID);
        params.put("DepartmentID", Constants.DepartmentID);
        params.put("HospitalNumber", Constants.HospitalNumber);
        params.put("RoleID", Constants.RoleID);
        params.put("SMHosCode", Constants.HosCode);

        // The progress indicator shown here is dismissed in both onError and onSuccess.
        showProgress();
        SaveParam2File(Constants.getAppUrl2(), params);
        ZyRequest zreq = new ZyRequest(Constants.getAppUrl2(), params);

        ZyyHttp.post(baoyangyichangchuliActivity.this, zreq, new ZyResponse() {
            @Override
            public void onError(String msg) {
                dismissProgress();
                showNetError();
            }

            @Override
            public void onSuccess(String result) {
                dismissProgress();
                // On success only a message is shown, and the screen stays open.
                showMessage("提交成功");

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only btnSave is handled; clicks on the other injected views fall through the switch with
        // no effect.
        switch (v.getId()) {
            case R.id.btnSave:
                onSave();
                break;
        }
    }


}
