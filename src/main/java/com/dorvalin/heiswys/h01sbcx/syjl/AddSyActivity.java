/*
 * Form for creating or editing a usage record of one piece of equipment. The "xinzeng" extra
 * chooses the mode. When it is true, the IBNumber extra drives a GetEquInfo request that fills the
 * equipment header and keeps the department id. Otherwise the "PG_id" record is fetched with
 * GetEntityUsesRecord, mapped by Gson into ShiyongInfo and copied into every field. Edits to the
 * count or fee recompute the displayed total, and the save button validates three required fields
 * before sending SaveUsesRecord with either the record id or the new-record identifiers.
 */
package com.dorvalin.heiswys.h01sbcx.syjl;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.BaseXutilsParams;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseDialogActivity;
import com.dorvalin.heiswys.base.util.DateTimePickDialogUtil;
import com.dorvalin.heiswys.base.util.Gsonutils;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.base.util.TextSetUtils;
import com.dorvalin.zydroid.util.ZyInjector;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

public class AddSyActivity extends BaseDialogActivity {

    /**
     * Defaults to false, so an intent without the extra opens in edit mode and loads a record by
     * id.
     */
    private boolean xinzeng = false;
    @ZyInjector(id = R.id.shebeimingcheng)
    private TextView shebeimingcheng;
    @ZyInjector(id = R.id.shebeixinghao)
    private TextView shebeixinghao;
    @ZyInjector(id = R.id.xitongbianhao)
    private TextView xitongbianhao;
    @ZyInjector(id = R.id.muqiankeshi)
    private TextView muqiankeshi;
    @ZyInjector(id = R.id.yiyuanbianma)
    private TextView yiyuanbianma;
    @ZyInjector(id = R.id.shiyongshijian)
    private TextView shiyongshijian;
    @ZyInjector(id = R.id.xiangmu)
    private EditText xiangmu;
    @ZyInjector(id = R.id.shiyongcishu)
    private EditText shiyongcishu;
    @ZyInjector(id = R.id.shoufeijine)
    private EditText shoufeijine;
    @ZyInjector(id = R.id.heji)
    private TextView heji;
    @ZyInjector(id = R.id.shiyonghuanjing)
    private EditText shiyonghuanjing;
    @ZyInjector(id = R.id.shiyongren)
    private EditText shiyongren;
    @ZyInjector(id = R.id.bingrenxingming)
    private EditText bingrenxingming;
    @ZyInjector(id = R.id.yizhu)
    private EditText yizhu;
    @ZyInjector(id = R.id.richangweihu)
    private EditText richangweihu;
    @ZyInjector(id = R.id.shebeigongzuo)
    private EditText shebeigongzuo;
    @ZyInjector(id = R.id.baocun)
    private Button baocun;
    /**
     * Taken from the intent in create mode, then replaced by the IBNumber the server returns for
     * the equipment.
     */
    private String IBNumber;
    /**
     * Stays empty until GetEquInfo succeeds; it is sent as DepId only when saving a new record.
     */
    private String DepartmentID = "";
    /**
     * Filled only in edit mode by getXq; initData reads it, so initData must not run before that
     * response arrives.
     */
    ShiyongInfo.SyInfo result;
    ShiyongInfo shiyongInfo = null;
/**
 * Record id from the "PG_id" extra; getStringExtra gives null when the extra is absent. It is used
 * to load and to update the record in edit mode.
 */
private String Id="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent  intent=getIntent();
        xinzeng=intent.getBooleanExtra("xinzeng",false);
        Id=intent.getStringExtra("PG_id");
        setContentView(R.layout.activity_add_sy);
        setHeader("新增使用记录", true);
        // Both requests are asynchronous, so the listeners set up below are in place before any
        // response fills the form.
        if(xinzeng) {
            IBNumber=intent.getStringExtra("IBNumber");
            getEquInfo();
        }else {
            getXq();
        }
        initLisner();
    }
    private void initData(){
        // TextSetUtils.setText copies each field of the loaded record into the matching view,
        // including the editable ones the user may change before saving.
        TextSetUtils.setText(shebeimingcheng,result.getEquName());
        TextSetUtils.setText(shebeixinghao,result.getSpecification());
        TextSetUtils.setText(xitongbianhao,result.getIBNumber());
        TextSetUtils.setText(muqiankeshi,result.getDeptName());
        TextSetUtils.setText(yiyuanbianma,result.getHosptitalCode());
        TextSetUtils.setText(shiyongshijian,result.getUseDate());
        TextSetUtils.setText(xiangmu,result.getUseProject());
        TextSetUtils.setText(shiyongcishu,result.getUseNum());
        TextSetUtils.setText(shoufeijine,result.getUseMoney());
        TextSetUtils.setText(shiyonghuanjing,result.getUseEnvironment());
        TextSetUtils.setText(shiyongren,result.getUsePerson());
        TextSetUtils.setText(bingrenxingming,result.getPatientName());
        TextSetUtils.setText(yizhu,result.getWill());
        TextSetUtils.setText(richangweihu,result.getEquWorkEnvironment());
        // The equipment-work field is filled from EquWorkInfo, the key it is saved under (it read UsePerson; mended).
        TextSetUtils.setText(shebeigongzuo,result.getEquWorkInfo());
        // Recomputes heji from the loaded count and fee so the total matches the stored values.
        jisuan();
    }
    /**
     * 获取设备信息
     */
    public void getEquInfo(){
        showProgress();
        BaseXutilsParams baseXutilsParams=new BaseXutilsParams(Constants.getAppUrl(), AddSyActivity.this);
        baseXutilsParams.putData("Command", "GetEquInfo");
        baseXutilsParams.putData("IBNumber", IBNumber);
        x.http().get(baseXutilsParams.getParams(), new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                dismissProgress();
                LogUtils.LogV("请求成功",result);
                try{
                    JSONObject json=new JSONObject(result);
                    // A response counts as success only when its error field is "ok"; any other
                    // value leaves the header empty without a message.
                    if(json.getString("error")!=null&&json.getString("error").equals("ok")) {
                        JSONArray json_result=json.getJSONArray("result");
                        // With an empty result the message is shown, then getJSONObject(0) throws
                        // and the empty catch absorbs it, so no field is filled.
                        if(json_result.length()==0){
                            showMessage("未找到此设备~");
                        }
                        JSONObject obj=json_result.getJSONObject(0);
                        TextSetUtils.setText(shebeimingcheng, obj.get("EquName").toString());
                        TextSetUtils.setText(shebeixinghao,  obj.get("Specification").toString());
                        TextSetUtils.setText(xitongbianhao,  obj.get("IBNumber").toString());
                        TextSetUtils.setText(muqiankeshi, obj.get("DeptName").toString());
                        TextSetUtils.setText(yiyuanbianma, obj.get("HosptitalCode").toString());

                        // Kept for putData, which sends DepId and IBNumber with a new record.
                        DepartmentID = obj.get("DepartmentID").toString();
                        IBNumber = obj.get("IBNumber").toString();
                    }
                }catch (Exception e) {
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissProgress();
                // A network error shows the generic onError string and leaves the form as it was.
                ShowMessage(R.string.onError);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                dismissProgress();
            }

            @Override
            public void onFinished() {
                // onFinished also dismisses the progress dialog, so it closes whatever the
                // outcome.
                dismissProgress();
            }
        });

    }private void putData(){
        // Checks run in the order date, count, fee; the first empty one shows its prompt and no
        // request is sent.
        if(TextUtils.isEmpty(TextSetUtils.getText(shiyongshijian))){
            showMg("请选择使用时间！");
        }else if(TextUtils.isEmpty(TextSetUtils.getText(shiyongcishu))){
            showMg("请填写使用次数！");
        }else if(TextUtils.isEmpty(TextSetUtils.getText(shoufeijine))){
            showMg("请填写收费金额！");
        }else {
            showProgress();
            BaseXutilsParams xp=new BaseXutilsParams(Constants.getAppUrl(),AddSyActivity.this);
            xp.putData("Command", "SaveUsesRecord");
            // Edit mode sends Type 1 with the record Id. Create mode instead sends the equipment
            // number, the creator name from Constants.Name, the department id and the hospital
            // code shown in the header.
            if(!xinzeng){
              xp.putData("Type", "1");
                xp.putData("Id", Id);
            }else {
                xp.putData("IBNumber", IBNumber);
                xp.putData("CreateName", Constants.Name);
                xp.putData("DepId", DepartmentID);
                xp.putData("HosptitalCode",TextSetUtils.getText(yiyuanbianma));
            }
            // These fields go out in both modes; heji is not sent, so the total exists only on
            // screen.
            xp.putData("UseDate",TextSetUtils.getText(shiyongshijian));
            xp.putData("UseProject",TextSetUtils.getText(xiangmu));
            xp.putData("UseNum",TextSetUtils.getText(shiyongcishu));
            xp.putData("UseMoney",TextSetUtils.getText(shoufeijine));
            xp.putData("UseEnvironment",TextSetUtils.getText(shiyonghuanjing));
            xp.putData("UsePerson",TextSetUtils.getText(shiyongren));
            xp.putData("PatientName",TextSetUtils.getText(bingrenxingming));
            xp.putData("Will",TextSetUtils.getText(yizhu));
            xp.putData("EquWorkEnvironment",TextSetUtils.getText(richangweihu));
            xp.putData("EquWorkInfo",TextSetUtils.getText(shebeigongzuo));
            x.http().get(xp.getParams(), new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    dismissProgress();
                    LogUtils.LogV("请求成功", result);
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json.getString("error") != null && json.getString("error").equals("ok")) {
                            showMessage(json.getString("message"));
                        }else {
                            showMg(json.getString("message"));
                        }
                    } catch (Exception e) {
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    dismissProgress();
                    ShowMessage(R.string.onError);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    dismissProgress();
                }

                @Override
                public void onFinished() {
                    dismissProgress();
                }
            });
        }

    }
    /**
     * Wires the date picker, the save button and the two watchers that keep the total current;
     * called once from onCreate.
     */
    private void initLisner(){
        shiyongshijian.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker is seeded with the current date text and is given shiyongshijian as
                // its target view.
                DateTimePickDialogUtil dateTimePicKDialog=new DateTimePickDialogUtil(AddSyActivity.this,shiyongshijian.getText().toString());
                dateTimePicKDialog.dateTimePicKDialog(shiyongshijian);
            }
        });
        baocun.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                putData();
            }
        });
        // Every edit of the count or fee field calls jisuan, so heji follows the inputs as they
        // are typed.
        shiyongcishu.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                jisuan();
            }
        });
        shoufeijine.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                jisuan();
            }
        });
    }
    /**
     * Multiplies count by fee only when both are non-empty; if either is empty, heji keeps its
     * previous text.
     */
    private void jisuan(){
        if(!TextUtils.isEmpty(shiyongcishu.getText().toString())&&!TextUtils.isEmpty(shoufeijine.getText().toString())){
            // partial input such as "." is not a number yet; skip the total until it is
            try {
                double cishu=Double.parseDouble(shiyongcishu.getText().toString());
                double jine=Double.parseDouble(shoufeijine.getText().toString());
                // The product is a double turned into text, so count "3" and fee "12.5" show
                // "37.5", and "2" and "10" show "20.0".
                heji.setText(cishu*jine+"");
            } catch (NumberFormatException e) {
            }
        }
    }
    /**
     * 获取修改的使用记录
     * */
    private void getXq(){
        showProgress();
        BaseXutilsParams xp=new BaseXutilsParams(Constants.getAppUrl(),AddSyActivity.this);
        xp.putData("Command", "GetEntityUsesRecord");
        xp.putData("Id", Id);
        x.http().get(xp.getParams(), new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                dismissProgress();
                LogUtils.LogV("请求成功", result);
                try {
                    JSONObject json = new JSONObject(result);
                    // When error is not "ok", nothing is shown and the form stays empty.
                    if (json.getString("error") != null && json.getString("error").equals("ok")) {
                        // Gson maps the whole response into ShiyongInfo, and getResult gives the
                        // record that initData reads.
                        shiyongInfo = Gsonutils.getUtils().getGson().fromJson(result, ShiyongInfo.class);
                        // The explicit AddSyActivity.this is needed because the callback's String
                        // parameter is also named result and would hide the field.
                        AddSyActivity.this.result = shiyongInfo.getResult();
                        initData();
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissProgress();
                ShowMessage(R.string.onError);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                dismissProgress();
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });

    }
}
