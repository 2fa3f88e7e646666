/*
 * Collects and posts a request to move a piece of equipment to a new department, with an optional
 * reviewer. Device details arrive in one of three ways: a barcode that getEquInfo resolves, which
 * comes from the launching intent or from ZhuankeSbcxListActivity; a JSON record placed in the
 * static m_json through SetJson before launch; or the onShebeixuanzheResult callback. The
 * department and reviewer pickers fill keshiId and renyuanId. onSave refuses to post until devId
 * and keshiId are non-empty. The "tijiao" intent extra decides whether saving happens directly or
 * offers a choice between save and submit.
 */
package com.dorvalin.heiswys.h01sbcx;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.activity.BaseDialogActivity;
import com.dorvalin.heiswys.base.info.BaseInfo;
import com.dorvalin.heiswys.base.util.DateTimePickDialogUtil;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.heiswys.h04wxgl.gongdan.utils.ParamsUtils;
import com.dorvalin.heiswys.h05pmgl.base.DialogputButton;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;
import com.dorvalin.zydroid.util.ZyInjector;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转科申请
 */
public class ZhankeShenqingActivity extends BaseDialogActivity implements View.OnClickListener {

    @ZyInjector(id = R.id.tvIBNumber)
    private TextView tvIBNumber;
    /**
     * Row holding the reviewer field; the checkbox and the "tijiao" mode both show or hide it.
     */
    @ZyInjector(click = "onClick", id = R.id.ll_shenheren)
    private LinearLayout ll_shenheren;
    @ZyInjector(id = R.id.tvSpecification)
    private TextView tvSpecification;
    @ZyInjector(click = "onClick", id = R.id.tvEquName)
    private EditText tvEquName;
    @ZyInjector(id = R.id.tvBeizhu)
    private EditText tvBeizhu;
    @ZyInjector(click = "onClick", id = R.id.tvTime)
    private EditText tvTime;
    @ZyInjector(id = R.id.tvKeshinew)
    private EditText tvKeshinew;
    @ZyInjector(id = R.id.tvSerialNumber)
    private TextView tvSerialNumber;
    /**
     * Its checked state is sent as IsPerson "1" or "0", and clicking it also shows or hides the
     * reviewer row.
     */
    @ZyInjector(click = "onClick", id = R.id.chkIsShenhe)
    private CheckBox chkIsShenhe;
    @ZyInjector(click = "onClick", id = R.id.btnSave)
    private Button btnSave;
    @ZyInjector(id = R.id.tvShenheren)
    private EditText tvShenheren;
    /**
     * Barcode taken from the "IBNumber" intent extra or from the list screen's result; getEquInfo
     * replaces it with the server's value.
     */
    private String IBNumber;
    DialogputButton dialogs;

    /**
     * devId is the device id sent as EquID. id is the record id sent as "id" and stays empty
     * unless m_json supplied one. Both start as "" because onSave tests devId for emptiness.
     */
    String devId = "", id = "";
    /**
     * renyuanId is the reviewer id sent as AuditUserName; keshiId is the target department id sent
     * as DeptAfterId and must be non-empty before onSave posts.
     */
    String renyuanId = "", keshiId = "";
    String tijiao = "";
    /**
     * Rebuilt on each reviewer fetch; its index order matches the positions in the pick dialog.
     */
    private List<BaseInfo> renyuanList = new ArrayList<>();
    /**
     * Static, so a caller can fill it through SetJson before starting this activity; onCreate
     * reads it to prefill the form.
     */
    static JSONObject m_json = null;

    public static void SetJson(JSONObject json) {
        m_json = json;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuanke_shenqing);
        setHeader("转科申请", true);
        IBNumber = getIntent().getStringExtra("IBNumber"); //拿到数据
        Date date = new Date();// 取时间
        // Minute precision on a 24-hour clock; this text is what onSave sends as ApplyDate unless
        // the picker changes it.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = formatter.format(date);
        tvTime.setText(time);
        tvTime.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Value 1 is MotionEvent.ACTION_UP, so a tap opens the picker once on release;
                // returning true consumes every touch event on the field.
                if (event.getAction() == 1) {
                    DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                            ZhankeShenqingActivity.this, tvTime.getText().toString());
                    dateTimePicKDialog.dateTimePicKDialog(tvTime);
                }
                return true;
            }
        });
        tvEquName.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == 1) {
                    // Same tap-on-release pattern, here opening the device selection window.
                    showXuanzheshebeiPopupWindow(R.id.layout_window);
                }
                return true;
            }
        });
        tvShenheren.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == 1) {
                    // Fetches the reviewer list from the server on each tap rather than reusing
                    // renyuanList.
                    getShenheren();
                }
                return true;
            }
        });

        tvKeshinew.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == 1) {
                    getKeshi();
                }
                return true;
            }
        });

        // getString throws JSONException for a missing key, so every field after the first missing
        // key stays unfilled and only the toast appears.
        if (m_json != null) {
            SaveString2File(m_json.toString());
            try {
                tvEquName.setText(m_json.getString("EquName"));
                devId = m_json.getString("EquID");
                // The record id is read as an int and turned into text, because onSave sends all
                // values as strings.
                id = m_json.getInt("id") + "";
                keshiId = m_json.getString("DeptAfterId");
                tvKeshinew.setText(m_json.getString("DeptNameAfter"));
                // AuditUserName carries the reviewer id and AuditPerson the display name, the same
                // split onSave uses when sending them back.
                renyuanId = m_json.getString("AuditUserName");
                tvShenheren.setText(m_json.getString("AuditPerson"));
                ((TextView) findViewById(R.id.tvKeshiCur)).setText(m_json.getString("DeptNameNow"));
                ((TextView) findViewById(R.id.tvIBNumber)).setText(m_json.getString("IB_Number"));
                ((TextView) findViewById(R.id.tvPositon)).setText(m_json.getString("DepositAddress"));

                ((TextView) findViewById(R.id.tvSpecification)).setText(m_json.getString("Specification"));
                tvTime.setText(m_json.getString("ApplyDate"));
                // "1" ticks the box, matching the "1"/"0" that onSave writes for IsPerson.
                chkIsShenhe.setChecked(m_json.getString("IsPerson").equals("1"));
                ((TextView) findViewById(R.id.tvBeizhu)).setText(m_json.getString("TransferReason"));

            } catch (JSONException e) {

                Toast.makeText(this, "JSONException", Toast.LENGTH_SHORT).show();
            }
        }
        tijiao = getIntent().getStringExtra("tijiao");
        // In "tijiao" mode the reviewer row is hidden and the button saves at once, without a
        // Submit flag.
        if ("tijiao".equals(tijiao)) {
            ll_shenheren.setVisibility(View.GONE);
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    onSave("0");
                }
            });
        } else {
            ll_shenheren.setVisibility(View.VISIBLE);
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "保存" calls onSave("0") and "提交" calls onSave("1"); only the latter adds the
                    // Submit parameter.
                    getBuilder(ZhankeShenqingActivity.this).setTitle("保存/提交").setMessage("特别提醒：提交之后将不能再编辑！")
                            .setNegativeButton("保存", new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    onSave("0");
                                }
                            }).setNeutralButton("提交", new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onSave("1");
                        }
                    }).show();
                }
            });
        }
        // The device is looked up only when a barcode came with the intent; otherwise the form
        // relies on m_json or on a later pick.
        if (!TextUtils.isEmpty(IBNumber)) {
            getEquInfo();//获取设备信息
        }
    }
    @Override
    public void onSelectKeshi(String id, String name) {
        keshiId = id;
        tvKeshinew.setText(name);
    }

    @Override
    public void onShebeixuanzheResult(JSONObject json) {
        try {
            devId = json.getInt("Id") + "";
            tvEquName.setText(json.getString("EquName"));
            ((TextView) findViewById(R.id.tvKeshiCur)).setText(json.getString("DeptName"));
            ((TextView) findViewById(R.id.tvIBNumber)).setText(json.getString("IBNumber"));
            ((TextView) findViewById(R.id.tvSpecification)).setText(json.getString("Specification"));
            ((TextView) findViewById(R.id.tvPositon)).setText(json.getString("Equput"));//使用地点
        } catch (JSONException e) {
        }
    }

    //保存
    protected void onSave(final String submit) {
        // Device is checked before department, so only the first missing choice is reported.
        if (devId.equals("")) {
            ShowMessage("请选择设备!");
        } else if (keshiId.equals("")) {
            ShowMessage("请选择新科室!");
        } else {
            showProgress();
            Map<String, String> params = new HashMap<String, String>();
            params.put("Type", "TransferInfo");
            params.put("UserName", Constants.USER_NAME);
            params.put("Name", Constants.Name);
            params.put("id", id);
            params.put("RoleID", Constants.RoleID);
            params.put("EquID", devId);
            params.put("ApplyDate", tvTime.getText().toString());
            params.put("DeptAfterId", keshiId);
            if (chkIsShenhe.isChecked()) {
                params.put("IsPerson", "1");
            } else {
                params.put("IsPerson", "0");
            }
            // For a plain save the Submit key is left out rather than sent as "0".
            if (submit.equals("1"))//提交
            {
                params.put("Submit", submit);
            }

            // When the box was unticked after a reviewer was picked, both values are empty because
            // onClick clears them.
            params.put("AuditUserName", renyuanId);
            params.put("AuditPerson", tvShenheren.getText().toString());

            params.put("TransferReason", tvBeizhu.getText().toString());
            params.put("DepartmentID", Constants.DepartmentID);
            params.put("HospitalNumber", Constants.HospitalNumber);
            params.put("SMHosCode", Constants.HosCode);
            logMappar(params);
            // The same URL and map are saved to a file, then posted.
            SaveParam2File(Constants.getZhuankeUrl(), params);
            ZyRequest request = new ZyRequest(Constants.getZhuankeUrl(), params);
            ZyyHttp.post(ZhankeShenqingActivity.this, request, new ZyResponse() {

                @Override
                public void onError(String error) {
                    dismissProgress();
                    Toast.makeText(ZhankeShenqingActivity.this, "无法连接到服务器", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String response) {
                    dismissProgress();
                    try {
                        JSONObject json = new JSONObject(response);
                        // The server signals success with error equal to "ok"; either way its
                        // message text is shown.
                        if (json.getString("error") != null && "ok".equals(json.getString("error"))) {
                            Intent mIntent = new Intent();
                            mIntent.putExtra("SUCCESS", "true");
                            // Result code 4 together with the SUCCESS extra lets the launching
                            // screen detect a completed save.
                            setResult(4, mIntent);
                            showMessage(json.getString("message"));
                        } else {
                            showMessage(json.getString("message"));
                        }
                    } catch (JSONException e) {
                        Toast.makeText(ZhankeShenqingActivity.this, "JSONException", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvEquName:
                Intent intent = new Intent(this, ZhuankeSbcxListActivity.class);
                // Request code 1 is the one onActivityResult matches to read the returned barcode.
                startActivityForResult(intent, 1);
                break;
            case R.id.tvKeshinew:
                getShenheren();
                break;
            case R.id.chkIsShenhe:
                // Unticking clears both the reviewer text and renyuanId, so a hidden reviewer is
                // not sent by onSave.
                if (chkIsShenhe.isChecked()) {
                    ll_shenheren.setVisibility(View.VISIBLE);
                } else {
                    ll_shenheren.setVisibility(View.GONE);
                    tvShenheren.setText("");
                    renyuanId = "";
                }
                break;
            default:
                break;
        }
    }

    //根据条码获取设备信息
    public void getEquInfo() {
        // Asks the app URL for a device by barcode, using ParamsUtils seeded with HosCode and the
        // GetEquInfo command. On success it fills the device fields and devId, which makes the
        // form saveable.
        showProgress();
        ParamsUtils paramsUtils = new ParamsUtils(Constants.HosCode);
        paramsUtils.putData("Command", "GetEquInfo");
        paramsUtils.putData("IBNumber", IBNumber);
        ZyRequest request = new ZyRequest(Constants.getAppUrl(), paramsUtils.getParams());
        SaveParam2File(Constants.getAppUrl(), paramsUtils.getParams());
        ZyyHttp.post(this, request, new ZyResponse() {
            @Override
            public void onSuccess(String response) {
                LogUtils.LogV("报修设备详情", response);
                try {
                    JSONObject json = new JSONObject(response);
                    // Only the first entry of "result" is used.
                    if (json.getString("error") != null && json.getString("error").equals("ok")) {
                        JSONArray result1 = json.getJSONArray("result");
                        if (result1.length() == 0) {
                            ZhankeShenqingActivity.this.showMessage("未找到此设备~");
                        }
                        JSONObject result = result1.getJSONObject(0);
                        tvIBNumber.setText(result.getString("IBNumber").toString());
                        // The barcode is replaced by the server's form of it.
                        IBNumber = result.getString("IBNumber").toString();
                        tvEquName.setText(result.getString("EquName").toString());
                        tvSpecification.setText(result.getString("Specification"));
                        ((TextView) findViewById(R.id.tvKeshiCur)).setText(result.getString("DeptName"));
                        ((TextView) findViewById(R.id.tvPositon)).setText(result.getString("Equput"));//使用地点
                        // Id is read as a string here, giving devId directly.
                        devId = result.getString("Id");
                    } else {
                        Toast.makeText(ZhankeShenqingActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached both after success and after a parse failure, because the catch does not
                // rethrow, so the progress indicator is always closed.
                dismissProgress();
            }

            @Override
            public void onError(String response) {
                dismissProgress();
                Toast.makeText(ZhankeShenqingActivity.this, "无法连接到服务器", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 根据上面发送过去的请求吗来区别
        if (requestCode == 1 && resultCode == RESULT_OK) {//请求码 and 返回码
            // The device picked in ZhuankeSbcxListActivity is looked up by its barcode.
            IBNumber = data.getStringExtra("IBNumber");
            getEquInfo();
        }
    }

    //获取审核人列表
    public void getShenheren() {
        // Fetches the users who can review, shows their names in a list dialog and stores the
        // chosen one's id and name. The request reuses the same user, department, hospital and
        // role values as onSave.
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "GetUserDepartmentsApp");
        params.put("username", Constants.USER_NAME);
        params.put("DepartmentID", Constants.DepartmentID);
        params.put("HospitalNumber", Constants.HospitalNumber);
        params.put("RoleID", Constants.RoleID);
        params.put("SMHosCode", Constants.HosCode);
        ZyRequest request = new ZyRequest(Constants.getZhuanKeRenUrl(), params);
        SaveParam2File(Constants.getAppUrl(), params);
        ZyyHttp.post(this, request, new ZyResponse() {

            @Override
            public void onError(String error) {
                dismissProgress();
                Toast.makeText(ZhankeShenqingActivity.this, "无法连接到服务器", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                dismissProgress();
                Log.v("审核人", response);
                SaveString2File(response);
                try {
                    JSONObject json = new JSONObject(response);
                    // Cleared before filling, so repeated taps do not accumulate duplicate
                    // reviewers.
                    renyuanList.clear();
                    JSONArray result = json.getJSONArray("treeNodes");
                    for (int i = 0; i < result.length(); i++) {
                        BaseInfo info = new BaseInfo();
                        info.setId(result.getJSONObject(i).getString("id"));
                        info.setWordName(result.getJSONObject(i).getString("name"));
                        renyuanList.add(info);
                    }
                    // Names are copied in list order, so the dialog position maps straight back to
                    // renyuanList.
                    String[] data = new String[renyuanList.size()];
                    for (int i = 0; i < renyuanList.size(); i++) {
                        data[i] = renyuanList.get(i).getWordName();
                    }
                    popListDialog(data, new BaseActivity.OnDialogClickListener() {

                        @Override
                        public void onClick(int position) {
                            // For example, tapping the third name gives position 2, and
                            // renyuanList.get(2) supplies both the id sent as AuditUserName and
                            // the name shown.
                            renyuanId = renyuanList.get(position).getId();
                            tvShenheren.setText(renyuanList.get(position).getWordName());
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
