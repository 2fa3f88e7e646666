/*
 * Audit screen for one scrapping record, whose ID arrives in the intent. getinfo loads the record
 * with LookRetire, fills the read-only views and keeps CheckUser. A single-choice dialog sets the
 * 同意 or 拒绝 result. The save button runs putdate, which sends AuditRetire with status 2 or 3, the
 * remark, CheckUser and values read back from the filled views. putdate therefore depends on
 * getinfo having already finished, because IBNumber and IfCheck come from text that getinfo wrote.
 */
package com.dorvalin.heiswys.h08bfgl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseDialogActivity;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;
import com.dorvalin.zydroid.util.ZyInjector;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报废审批
 */
public class BaoFeiShenPiActivity extends BaseDialogActivity implements View.OnClickListener{


    /**
     * Each field is tied to the layout id named in its ZyInjector annotation; the ones with click
     * = "onClick" name that method as their handler.
     */
    @ZyInjector(id = R.id.bf_shebeimingcheng)
    private TextView bf_shebeimingcheng;
    @ZyInjector(id = R.id.bf_shebeixinghao)
    private TextView bf_shebeixinghao;
    @ZyInjector(id = R.id.bf_shebeichangjia)
    private TextView bf_shebeichangjia;
    @ZyInjector(id = R.id.bf_zhuangjiriqi)
    private TextView bf_zhuangjiriqi;
    @ZyInjector(id = R.id.bf_keshi)
    private TextView bf_keshi;
    @ZyInjector(id = R.id.bf_xitongbianhao)
    private TextView bf_xitongbianhao;
    @ZyInjector(id = R.id.bf_shenqingren)
    private TextView bf_shenqingren;
    @ZyInjector(id = R.id.bf_shenqingriqi)
    private TextView bf_shenqingriqi;
    @ZyInjector(id = R.id.bf_baofeiriqi)
    private TextView bf_baofeiriqi;
    @ZyInjector(id = R.id.bf_shifoushenpi)
    private TextView bf_shifoushenpi;
    @ZyInjector(id = R.id.bf_zhuangtai)
    private TextView bf_zhuangtai;
    @ZyInjector(id = R.id.bf_baofeiyuanyin)
    private TextView bf_baofeiyuanyin;
    @ZyInjector(id = R.id.bf_beizhu)
    private TextView bf_beizhu;

    @ZyInjector(id = R.id.bf_shenpijieguo, click = "onClick")
    private TextView bf_shenpijieguo;
    @ZyInjector(id = R.id.bf_shenpiyijian, click = "onClick")
    private EditText bf_shenpiyijian;


    @ZyInjector(id = R.id.btn_baocun, click = "onClick")
    private Button btn_baocun;
    /**
     * The record ID from the intent. It is sent as "id" to LookRetire and as "ID" to AuditRetire.
     */
    private String id="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baofei_shenpi);
        setHeader("审核报废信息", true);

        id=getIntent().getStringExtra("ID");

        getinfo();

        // Opens a dialog with 同意 and 拒绝 and preselects item ft. Choosing an item writes its label
        // into bf_shenpijieguo and saves its index in ft, so the next opening shows that choice
        // selected.
        bf_shenpijieguo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new android.app.AlertDialog.Builder(BaoFeiShenPiActivity.this)
                        .setSingleChoiceItems(new String[]{"同意", "拒绝"}, ft, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (which == 0) {
                                    bf_shenpijieguo.setText("同意");
                                    ft = which;
                                } else if (which == 1) {
                                    bf_shenpijieguo.setText("拒绝");
                                    ft = which;
                                }
                            }
                        }).show();
            }
        });

    }
    /**
     * Index of the last audit choice, 0 for 同意 and 1 for 拒绝. It only sets which item the dialog
     * preselects; putdate reads the text view, not ft.
     */
    int ft=0;
    public void getinfo(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", "LookRetire");
        params.put("id", id);
        params.put("USerName", Constants.USER_NAME);
        params.put("DepartmentID", Constants.DepartmentID);
        params.put("HospitalNumber", Constants.HospitalNumber);
        params.put("RoleID", Constants.RoleID);
        params.put("SMHosCode", Constants.HosCode);

        ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
        ZyyHttp.post(this, request, new ZyResponse() {
            @Override
            public void onSuccess(String response) {
                Log.v("报废详情",response);
                JSONObject json = null;
                try {

                    json = new JSONObject(response);
                    JSONObject result =json.getJSONObject("result");
                    // Kept in a field because putdate sends it back unchanged as the CheckUser
                    // parameter.
                    CheckUser=result.getString("CheckUser");
                    bf_shebeimingcheng.setText(result.getString("EquName"));
                    bf_shebeixinghao.setText(result.getString("Specification"));
                    bf_shebeichangjia.setText(result.getString("FactoryName"));
                    // Shows only the part of InstallDate before the first space, so "d t" is shown
                    // as "d". A value with no space is shown whole.
                    String []time=result.getString("InstallDate").split(" ");
                    bf_zhuangjiriqi.setText(time[0]);
                    bf_keshi.setText(result.getString("RetireDeptName"));
                    bf_xitongbianhao.setText(result.getString("IBNumber"));
                    bf_shenqingren.setText(result.getString("ApplyUserName"));
                    bf_shenqingriqi.setText(result.getString("ApplyDate"));
                    bf_baofeiriqi.setText(result.getString("RetireDate"));

                    // Stores the flag as 是 or 否 on screen. putdate turns it back with IfCheck, so
                    // "1" goes back as "1" and any other value, such as "2", goes back as "0".
                    if(result.getString("IfCheck").equals("1")){
                        bf_shifoushenpi.setText("是");
                    }else {
                        bf_shifoushenpi.setText("否");
                    }
                    // Shows the label for a status code; a code outside 0 to 3 gives an empty
                    // text.
                    bf_zhuangtai.setText(Status(result.getString("Status")));
                    bf_baofeiyuanyin.setText(result.getString("RetireReason"));
                    bf_beizhu.setText(result.getString("Remark"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // A failed detail load shows a message and disables saving, so no audit is sent with
            // an empty IBNumber and IfCheck.
            @Override
            public void onError(String s) {
                showMg("网络错误，请检查您的网络~");
                btn_baocun.setEnabled(false);
            }
        });

    }
    /**
     * Maps a status code to its label, for example "3" to 审批未通过; anything else gives "". A null
     * argument throws, because equals is called on it.
     */
    public String Status(String string){
        if(string.equals("0")){
            return "草稿";
        }else if(string.equals("1")){
            return "已提交";
        }else if(string.equals("2")){
            return "审批通过";
        }else if(string.equals("3")){
            return "审批未通过";
        }else {
            return "";
        }
    }
    /**
     * Turns the 是 or 否 shown on screen back into "1" or "0" for AuditRetire; any other text gives
     * "".
     */
    public String IfCheck(String string){
        if(string.equals("是")){
            return "1";
        }else if(string.equals("否")){
            return "0";
        }else {
            return "";
        }
    }

    /**
     * Maps a label back to its code, the reverse of Status. For example 审批通过 gives "2", and an
     * unknown label gives "".
     */
    public String Status1(String string){
        if(string.equals("草稿")){
            return "0";
        }else if(string.equals("已提交")){
            return "1";
        }else if(string.equals("审批通过")){
            return "2";
        }else if(string.equals("审批未通过")){
            return "3";
        }else {
            return "";
        }

    }

    /**
     * Empty until getinfo succeeds, so a save made before the detail load finishes sends an empty
     * CheckUser.
     */
    String CheckUser="";

    /**
     * Sends the audit using the record ID and the values shown on screen, plus the result and the
     * remark the user entered.
     */
    public void putdate(){
        Map<String, String> params = new HashMap<String, String>();

        params.put("command", "AuditRetire");
        params.put("ID", id);
        params.put("USerName", Constants.USER_NAME);
        params.put("IBNumber", bf_xitongbianhao.getText().toString());
        params.put("IfCheck", IfCheck(bf_shifoushenpi.getText().toString()));
        params.put("CheckUser", CheckUser);
        // Only the exact text 同意 sends Status "2"; any other text, including the text shown before
        // the dialog is ever used, sends "3".
        if(bf_shenpijieguo.getText().toString().equals("同意")){
            params.put("Status", "2");
        }else {
            params.put("Status", "3");
        }

        params.put("CheckRemark", bf_shenpiyijian.getText().toString());

        params.put("DepartmentID", Constants.DepartmentID);
        params.put("HospitalNumber", Constants.HospitalNumber);
        params.put("RoleID", Constants.RoleID);
        params.put("SMHosCode", Constants.HosCode);

        ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
        ZyyHttp.post(this, request, new ZyResponse() {
            @Override
            public void onSuccess(String response) {
                JSONObject json = null;
                try {

                    json = new JSONObject(response);

                    // The server's message is shown whatever the outcome. A response with no
                    // message field throws JSONException, and the catch block shows the failure
                    // text instead.
                    if(json.getString("message")!=null){
                        showMessage(json.getString("message"));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    showMg("审核失败，请检查您的网络~");
                }

            }

            @Override
            public void onError(String s) {
                showMg("网络错误，请检查您的网络~");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The save button is the only id that onClick handles.
            case R.id.btn_baocun:
                putdate();
                break;
            default:
                break;
        }

    }
}
