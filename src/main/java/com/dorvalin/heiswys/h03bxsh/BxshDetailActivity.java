/*
 * Shows one repair request awaiting audit and lets the user submit an audit decision for it.
 * onCreate reads the request keys from the launching Intent, then starts two server calls: one
 * fills the approver list and one fills the detail text views. It also wires three spinners and a
 * remark field. The spinner listeners store string codes in fields, and the submit button's
 * handler onLineAudit reads those fields, so the request sends whatever the spinners last
 * reported. The approver spinner's adapter shares strs_shenpiren, and shenpirenList is kept
 * index-aligned with it.
 */
package com.dorvalin.heiswys.h03bxsh;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.heiswys.h04wxgl.ActivityBxImgList;
import com.dorvalin.heiswys.h11xyfx.info.ShenpirenInfo;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;
import com.dorvalin.zydroid.util.ZyInjector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for auditing one repair request; every server call goes through ZyyHttp.post with the
 * same session fields taken from Constants.
 */
public class BxshDetailActivity extends BaseActivity {

    /**
     * Request key from the Intent extra "id"; it is sent only as "Id" when loading the details.
     */
    private String id;

    /**
     * Audit record key; it is sent with the detail query and is also the "Id" of the submitted
     * audit.
     */
    private String AuditId;

    /**
     * Passed on to the repair image list screen.
     */
    private String RepairCode;

    @ZyInjector(id = R.id.sp_shenpijieguo)
    private Spinner sp_shenpijieguo;

    @ZyInjector(id = R.id.sp_jixushenpi)
    private Spinner sp_jixushenpi;

    @ZyInjector(id = R.id.sp_shenpiren)
    private Spinner sp_shenpiren;

    @ZyInjector(id = R.id.et_shenpibeizhu)
    private EditText et_shenpibeizhu;

    /**
     * Display labels for approve and reject; the listener maps index 0 to code "1" and index 1 to
     * code "0".
     */
    private static final String[] strs_shenpijieguo = new String[] { "审核通过", "审核拒绝" };
    /**
     * Yes/no labels for whether the audit passes to a further approver.
     */
    private static final String[] strs_jixushenpi = new String[] { "是", "否" };

    /**
     * One adapter per spinner, so the approver adapter can be refreshed when its names arrive.
     */
    private ArrayAdapter<String> adapter_shenpijieguo;
    private ArrayAdapter<String> adapter_jixushenpi;
    private ArrayAdapter<String> adapter_shenpiren;

    /**
     * Codes sent by onLineAudit; each stays null until its spinner listener has fired.
     */
    private String shenpijieguo;
    private String jixushenpi;
    private String shenpiren;

    @ZyInjector(id = R.id.tv_baoxiutupian, click = "onClick")
    private TextView tv_baoxiutupian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h03bxsh_detail);
        setHeader("审核详情", true);

        // Each extra is null if the launching Intent did not supply it.
        id = getIntent().getStringExtra("id");
        AuditId = getIntent().getStringExtra("AuditId");

        // Both loads are started here, before the spinner adapters are built below.
        RepairCode = getIntent().getStringExtra("RepairCode");
        // 获取审批人
        getAduitPerson();
        // 获取报修申请信息
        getRepairInfo();

        adapter_shenpijieguo = new ArrayAdapter<String>(BxshDetailActivity.this,
                android.R.layout.simple_spinner_item, strs_shenpijieguo);
        // 为适配器设置下拉列表下拉时的菜单样式。
        adapter_shenpijieguo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 将适配器添加到下拉列表上
        sp_shenpijieguo.setAdapter(adapter_shenpijieguo);
        sp_shenpijieguo.setVisibility(View.VISIBLE);
        // 为下拉列表设置各种事件的响应，这个事响应菜单被选中
        sp_shenpijieguo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                    long id) {
                // Selecting "审核通过" (position 0) stores "1" as the audit status; "审核拒绝" (position
                // 1) stores "0".
                if (position == 0)// 选项0
                {
                    shenpijieguo = "1";
                } else if (position == 1)// 选项1
                {
                    shenpijieguo = "0";
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        adapter_jixushenpi = new ArrayAdapter<String>(BxshDetailActivity.this, android.R.layout.simple_spinner_item,
                strs_jixushenpi);
        adapter_jixushenpi.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_jixushenpi.setAdapter(adapter_jixushenpi);
        sp_jixushenpi.setVisibility(View.VISIBLE);

        sp_jixushenpi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0)// 选项0
                {
                    // Choosing yes sends "1" and shows the approver row so a next approver can be
                    // picked.
                    jixushenpi = "1";
                    ((LinearLayout) findViewById(R.id.layShenpiren)).setVisibility(View.VISIBLE);

                } else if (position == 1)// 选项1
                {
                    // Choosing no sends "0" and hides the approver row; any earlier approver id
                    // stays in shenpiren and is still sent.
                    jixushenpi = "0";
                    ((LinearLayout) findViewById(R.id.layShenpiren)).setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // The adapter is given the strs_shenpiren list itself, so names that getAduitPerson adds
        // later appear after notifyDataSetChanged.
        adapter_shenpiren = new ArrayAdapter<String>(BxshDetailActivity.this,
                android.R.layout.simple_spinner_item, strs_shenpiren);
        // 为适配器设置下拉列表下拉时的菜单样式。
        adapter_shenpiren.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 将适配器添加到下拉列表上
        sp_shenpiren.setAdapter(adapter_shenpiren);
        sp_shenpiren.setVisibility(View.VISIBLE);
        // 为下拉列表设置各种事件的响应，这个事响应菜单被选中
        sp_shenpiren.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                    long id) {
                // Position indexes shenpirenList because both lists are appended in the same loop.
                // For example, position 2 yields the id of the third approver returned by the
                // server.
                shenpiren = shenpirenList.get(position).getId();
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        ((Button) findViewById(R.id.btn_shenpi)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 审批
                onLineAudit();
            }
        });


        // Opens the image list for this repair, telling that screen which command to request.
        tv_baoxiutupian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BxshDetailActivity.this, ActivityBxImgList.class);
                intent.putExtra("RepairCode", RepairCode);
                intent.putExtra("Command", "GetRepairImg");
                startActivity(intent);
            }
        });

    }

    /**
     * Approver names for the spinner and full approver records, filled together and in the same
     * order.
     */
    private List<String> strs_shenpiren = new ArrayList<String>();
    private List<ShenpirenInfo> shenpirenList = new ArrayList<ShenpirenInfo>();

    public void getRepairInfo() {
        // The progress indicator is dismissed in both the error and success callbacks.
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("Command", "GetRepairCheckInfoById");
        params.put("Id", id);
        params.put("AuditId", AuditId);
        params.put("UserName", Constants.USER_NAME);
        params.put("DepartmentID", Constants.DepartmentID);
        params.put("HospitalNumber", Constants.HospitalNumber);
        params.put("RoleID", Constants.RoleID);
        params.put("SMHosCode", Constants.HosCode);
        ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);

        ZyyHttp.post(this, request, new ZyResponse() {
            @Override
            public void onError(String response) {
                dismissProgress();
                Toast.makeText(BxshDetailActivity.this, "无法连接到服务器", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onSuccess(String response) {
                dismissProgress();
                Log.v("response:", response);

                try {
                    JSONObject json = new JSONObject(response);
                    // Only an "error" value of "ok" fills the views; any other value leaves them
                    // empty without a message. A missing key throws a JSONException, which is
                    // caught below.
                    if (json.getString("error") != null && json.getString("error").equals("ok"))
                    {
                        // Only the first element of "result" is displayed; an empty array throws a
                        // JSONException, which is caught below.
                        JSONObject result = json.getJSONArray("result").getJSONObject(0);
                        ((TextView) findViewById(R.id.shebeimingcheng)).setText(result.getString("EquName"));// 设备名称

                        ((TextView) findViewById(R.id.shebeixinghao)).setText(result.getString("Specification"));// 规格/型号

                        ((TextView) findViewById(R.id.shebeixuliehao)).setText(result.getString("SerialNumber"));// 设备序列号

                        ((TextView) findViewById(R.id.suoshukeshi)).setText(result.getString("DeptName"));// 所属科室

                        ((TextView) findViewById(R.id.fangzhididian)).setText(result.getString("PutName"));// 放置地点

                        ((TextView) findViewById(R.id.baoxiuren)).setText(result.getString("RepairPerson"));// 报修人

                        ((TextView) findViewById(R.id.baoxiurendianhua)).setText(result.getString("RepairTel"));// 报修人电话

                        ((TextView) findViewById(R.id.weixiuqixian)).setText(result.getString("RepairEndDate"));// 维修期限

                        ((TextView) findViewById(R.id.guzhangmiaoshu)).setText(result.getString("FaultDescription"));// 故障描述

                        ((TextView) findViewById(R.id.xiangyingshijian)).setText(result.getString("ReplyTime"));// 响应时间

                        ((TextView) findViewById(R.id.yujifeiyong)).setText(result.getString("ExpectMoney"));// 预计费用

                        ((TextView) findViewById(R.id.guzhangleixing)).setText(result.getString("FaultType"));// 故障类型

                        ((TextView) findViewById(R.id.weixiuxingzhi)).setText(result.getString("RepairProperty"));// 维修性质

                        ((TextView) findViewById(R.id.jianxiuyijian)).setText(result.getString("RepairOpinion"));// 检修意见

                        ((TextView) findViewById(R.id.baoxiushiijan)).setText(result.getString("RepairDate"));// 报修时间
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged; the detail views keep their previous text.
                    e.printStackTrace();
                }
            }
        });
    }

    // 获取审批人
    public void getAduitPerson() {
        // Loads the candidate next approvers for the current user's department, hospital and role.
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("Command", "GetAduitPerson");
        params.put("UserName", Constants.USER_NAME);
        params.put("DepartmentID", Constants.DepartmentID);
        params.put("HospitalNumber", Constants.HospitalNumber);
        params.put("RoleID", Constants.RoleID);
        params.put("SMHosCode", Constants.HosCode);
        ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);

        ZyyHttp.post(this, request, new ZyResponse() {
            @Override
            public void onError(String response) {
                dismissProgress();
                Toast.makeText(BxshDetailActivity.this, "无法连接到服务器", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onSuccess(String response) {
                dismissProgress();
                Log.v("response:", response);

                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getString("error") != null && json.getString("error").equals("ok"))
                    {
                        // Each element supplies "id" and "Name"; a missing key aborts the loop
                        // with a JSONException, and the lists keep the entries added so far.
                        JSONArray result = json.getJSONArray("result");

                        // Both lists are cleared first, so a repeated call replaces the approvers
                        // instead of adding duplicates.
                        shenpirenList.clear();
                        strs_shenpiren.clear();
                        if (result.length() > 0)
                        {
                            for(int i = 0; i < result.length(); i++)
                            {
                                ShenpirenInfo info = new ShenpirenInfo();
                                info.setId(result.getJSONObject(i).getString("id"));
                                info.setName(result.getJSONObject(i).getString("Name"));

                                shenpirenList.add(info);
                                strs_shenpiren.add(result.getJSONObject(i).getString("Name"));
                            }
                        }

                        // Refreshes the approver spinner even when the result is empty, so its
                        // list is shown empty.
                        adapter_shenpiren.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    // 设备报修审批
    public void onLineAudit() {
        // Submits the decision built from the spinner fields and the remark text.
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("Command", "OnLineAudit");
        // The audit key, not the request id, identifies the record being decided.
        params.put("Id", AuditId);
        // AuditStatus, IsContinueAudit and NextUserID come from the listener fields and may be
        // null if a spinner has not reported a selection.
        params.put("AuditStatus", shenpijieguo);
        params.put("AuditDescribe", et_shenpibeizhu.getText().toString());
        params.put("IsContinueAudit", jixushenpi);
        params.put("NextUserID", shenpiren);
        params.put("UserName", Constants.USER_NAME);
        Log.e("Command", "OnLineAudit");
        Log.e("Id","72");
        Log.e("AuditStatus", String.valueOf(shenpijieguo));
        Log.e("AuditDescribe", et_shenpibeizhu.getText().toString());
        Log.e("IsContinueAudit", String.valueOf(jixushenpi));
        Log.e("NextUserID", String.valueOf(shenpiren));
        Log.e("UserName", Constants.USER_NAME);
        // The session fields are added after the logging, together with the decision fields above.
        params.put("DepartmentID", Constants.DepartmentID);
        params.put("HospitalNumber", Constants.HospitalNumber);
        params.put("RoleID", Constants.RoleID);
        params.put("SMHosCode", Constants.HosCode);
        ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);

        ZyyHttp.post(this, request, new ZyResponse() {
            @Override
            public void onError(String response) {
                dismissProgress();
                Toast.makeText(BxshDetailActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onSuccess(String response) {
                dismissProgress();
                Log.v("response:", response);

                try {
                    JSONObject json = new JSONObject(response);
                    // Success needs an "error" value of "ok"; any other value, a transport error
                    // or unparsable JSON each show the same failure toast.
                    if (json.getString("error") != null && json.getString("error").equals("ok"))
                    {
                        new AlertDialog.Builder(BxshDetailActivity.this).setMessage("审批成功！")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Confirming the dialog goes to BxshActivity through the
                                        // base class helper.
                                        baseStartActivity(BxshDetailActivity.this,
                                                BxshActivity.class);
                                    }
                                }).show();
                    } else {
                        Toast.makeText(BxshDetailActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed success response is reported to the user as a failed submission.
                    Toast.makeText(BxshDetailActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
