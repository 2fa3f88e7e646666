/*
 * Shows one equipment inspection checklist, loads its saved answers from the server and sends the
 * edited answers back. onStart calls getDate for a single device (by IBNumber) or, when lbOrsb is
 * true, getListDate for a whole polling order (by PollingNo); both fill the form through jiexi,
 * which maps server codes onto checkboxes with checkeds. The save button opens a confirm dialog
 * and then saveData, which reads every checkbox through trunCheck and sends the result. After a
 * confirmed save the screen finishes, and may first reopen the scanner. The intent extras, the
 * device ID and the dataLoaded flag are the state shared across these steps.
 */
package com.dorvalin.heiswys.h05pmgl;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.GetHttpParams;
import com.dorvalin.heiswys.base.activity.BaseDialogActivity;
import com.dorvalin.heiswys.base.util.DialogUtil;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.base.util.ToastUtil;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.heiswys.h04wxgl.gongdan.utils.ParamsUtils;
import com.dorvalin.heiswys.h05pmgl.base.DialogputButton;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;
import com.dorvalin.zydroid.util.ZyInjector;
import com.jalsatec.activity.CaptureActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

/**
 * 重点设备模板
 */
public class XunJianZdMoBanActivity extends BaseDialogActivity implements View.OnClickListener {
    private Button btn_zdback, btn_zdbaocun;
    private EditText et_zdbeizhu;
    private TextView tv_zd_xitongbianhao, tv_zd_shebeimingcheng, tv_zd_shebeixinghao, tv_zd_shebeixulie;
    private CheckBox cb_richangbaoyang, cb_yijibaoyang, cb_youxiaoqi;
    private TextView yichangchuli;
    DialogputButton dialogs;
    SharedPreferences sp;
    @ZyInjector(id = R.id.cb_fanghu1)
    private CheckBox cb_fanghu1;
    @ZyInjector(id = R.id.cb_fanghu2)
    private CheckBox cb_fanghu2;
    @ZyInjector(id = R.id.cb_fanghu3)
    private CheckBox cb_fanghu3;
    @ZyInjector(id = R.id.cb_fanghu4)
    private CheckBox cb_fanghu4;
    @ZyInjector(id = R.id.cb_fanghu5)
    private CheckBox cb_fanghu5;
    @ZyInjector(id = R.id.cb_guanxian1)
    private CheckBox cb_guanxian1;
    @ZyInjector(id = R.id.cb_guanxian2)
    private CheckBox cb_guanxian2;
    @ZyInjector(id = R.id.cb_guanxian3)
    private CheckBox cb_guanxian3;
    @ZyInjector(id = R.id.cb_huanjing1)
    private CheckBox cb_huanjing1;
    @ZyInjector(id = R.id.cb_huanjing2)
    private CheckBox cb_huanjing2;
    @ZyInjector(id = R.id.cb_huanjing3)
    private CheckBox cb_huanjing3;
    @ZyInjector(id = R.id.cb_shebeishiyong1)
    private CheckBox cb_shebeishiyong1;
    @ZyInjector(id = R.id.cb_shebeishiyong2)
    private CheckBox cb_shebeishiyong2;
    @ZyInjector(id = R.id.cb_shebeishiyong3)
    private CheckBox cb_shebeishiyong3;
    @ZyInjector(id = R.id.fanghu1)
    private TextView fanghu1;
    @ZyInjector(id = R.id.fanghu2)
    private TextView fanghu2;
    @ZyInjector(id = R.id.fanghu3)
    private TextView fanghu3;
    @ZyInjector(id = R.id.fanghu4)
    private TextView fanghu4;
    @ZyInjector(id = R.id.fanghu5)
    private TextView fanghu5;
    @ZyInjector(id = R.id.guanxian1)
    private TextView guanxian1;
    @ZyInjector(id = R.id.guanxian2)
    private TextView guanxian2;
    @ZyInjector(id = R.id.guanxian3)
    private TextView guanxian3;
    @ZyInjector(id = R.id.huanjing1)
    private TextView huanjing1;
    @ZyInjector(id = R.id.huanjing2)
    private TextView huanjing2;
    @ZyInjector(id = R.id.huanjing3)
    private TextView huanjing3;
    @ZyInjector(id = R.id.shebeishiyong1)
    private TextView shebeishiyong1;
    @ZyInjector(id = R.id.shebeishiyong2)
    private TextView shebeishiyong2;
    @ZyInjector(id = R.id.shebeishiyong3)
    private TextView shebeishiyong3;
    /**
     * Filled from the intent extras in onCreate; getDate overwrites IBNumber and ID with the
     * values in the server's device row.
     */
    String IBNumber = "";
    String PollingNo = "";
    String EquipmentType = "";
    /**
     * Taken from the intent and sent as locationOldTime in getDate.
     */
    String dateTime = "";
    String ID = "";
    /**
     * When true, a confirmed save in saveData only finishes this screen and does not open
     * CaptureActivity again.
     */
    private boolean noSaoma = false;
    /**
     * Batch mode: the whole polling order is inspected at once rather than one scanned device.
     */
    private boolean lbOrsb = false;
    /**
     * Set by onStart before a load starts and cleared by the load's onError, so only a failed
     * request lets the next onStart load again.
     */
    private boolean dataLoaded = false;
    @ZyInjector(id = R.id.xunjianshebei)
    private LinearLayout xunjianshebei;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xunjian_moban);
        btn_zdback = (Button) findViewById(R.id.btn_zdback);
        btn_zdbaocun = (Button) findViewById(R.id.btn_zdbaocun);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        et_zdbeizhu = (EditText) findViewById(R.id.et_zdbeizhu);
        tv_zd_xitongbianhao = (TextView) findViewById(R.id.tv_zd_xitongbianhao);
        tv_zd_shebeimingcheng = (TextView) findViewById(R.id.tv_zd_shebeimingcheng);
        tv_zd_shebeixinghao = (TextView) findViewById(R.id.tv_zd_shebeixinghao);
        tv_zd_shebeixulie = (TextView) findViewById(R.id.tv_zd_shebeixulie);
        cb_richangbaoyang = (CheckBox) findViewById(R.id.cb_richangbaoyang);
        cb_yijibaoyang = (CheckBox) findViewById(R.id.cb_yijibaoyang);
        cb_youxiaoqi = (CheckBox) findViewById(R.id.cb_youxiaoqi);
        yichangchuli = (TextView) findViewById(R.id.yichangchuli);
        Intent intent = getIntent();
        PollingNo = intent.getStringExtra("PollingNo");
        EquipmentType = intent.getStringExtra("EquipmentType");
        IBNumber = intent.getStringExtra("IBNumber");
        dateTime = intent.getStringExtra("dateTime");
        ID = intent.getStringExtra("ID");
        noSaoma = intent.getBooleanExtra("noSaoma", false);
        lbOrsb = intent.getBooleanExtra("lbOrsb", false);
        // xunjianshebei is a @ZyInjector field; it must already be bound here, or this call fails
        // with a null reference.
        if (lbOrsb) {
            xunjianshebei.setVisibility(View.GONE);
        }

        btn_zdback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        btn_zdbaocun.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Batch mode offers only one button and no setCancelable(false), so the dialog can
                // be dismissed without saving. Its submit sends "0", and saveData ignores that
                // value in batch mode.
                if (lbOrsb) {
                    getBuilder(XunJianZdMoBanActivity.this)
                            .setIcon(R.drawable.ic_dialog_title)
                            .setTitle("提醒")
                            .setMessage("正在进行批量巡检提交操作，操作完成后将不能对设备进行单独巡检！")
                            .setPositiveButton("批量提交", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    saveData("0");
                                }
                            })
                            .show();
                } else {
                    // For a single device, "保存" sends status "0", which keeps the device editable.
                    // "完成" sends "1", which the server stores as AppPollingStatus; on the next
                    // load jiexi then locks the form.
                    getBuilder(XunJianZdMoBanActivity.this)
                            .setIcon(R.drawable.ic_dialog_title)
                            .setTitle("提醒").setMessage("选择完成后，将不能对此设备巡检进行操作！")
                            .setPositiveButton("保存", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    saveData("0");
                                }
                            })
                            .setNeutralButton("完成", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    saveData("1");

                                }
                            })
                            .setCancelable(false)
                            .show();
                }
            }

        });
        yichangchuli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yichang();
            }
        });

    }

    /**
     * Turns a server answer code into a checkbox state: "2" checks the box and "1" clears it. Any
     * other value, such as an empty string, leaves the box as it was. For example, Rcby="2" ticks
     * cb_richangbaoyang. This is the inverse of trunCheck. A null yun throws here.
     */
    public void checkeds(CheckBox checkBox, String yun) {
        if (yun.equals("2")) {
            checkBox.setChecked(true);
        } else if (yun.equals("1")) {
            checkBox.setChecked(false);
        }
    }

    /**
     * Loads one device's checklist row by IBNumber and PollingNo. EquipmentType is always sent as
     * "1" here, not the field taken from the intent.
     */
    public void getDate() {
        ParamsUtils paramsUtils = new ParamsUtils(Constants.HosCode);
        paramsUtils.putData("Command", "GetXJEquiment");
        paramsUtils.putData("IBNumber", IBNumber);
        paramsUtils.putData("PollingNo", PollingNo);
        paramsUtils.putData("EquipmentType", "1");
        paramsUtils.putData("locationOldTime", dateTime);
        paramsUtils.putData("InspectionEngineer", Constants.Name);
        // The same getmoban URL is used for loading and for saving; the Command parameter tells
        // the calls apart.
        ZyRequest request = new ZyRequest(Constants.getmoban(),
                paramsUtils.getParams());
        SaveParam2File(Constants.getmoban(), paramsUtils.getParams());
        ZyyHttp.post(XunJianZdMoBanActivity.this, request,
                new ZyResponse() {
                    @Override
                    public void onSuccess(String data) {
                        Log.v("二维码扫描数据", data);
                        try {
                            JSONObject strjas = new JSONObject(data);
                            // get("error") throws JSONException when the key is absent; the outer
                            // catch only logs it, so the form stays empty and dataLoaded stays
                            // true.
                            if (strjas.get("error").equals("ok")) {
                                if (strjas.getString("error") != null) {
                                    JSONObject falg = null;
                                    try {
                                        // Only the first row is used. A missing result, a missing
                                        // rows array or an empty array leaves falg null and shows
                                        // the not-found message.
                                        falg = strjas.getJSONObject("result").getJSONArray("rows").getJSONObject(0);
                                    } catch (Exception e) {
                                        showMessage("未找到此设备");
                                    }
                                    if (falg != null) {
                                        // ID and IBNumber are replaced with the server's values so
                                        // that later saves, the scanner and yichang use the row
                                        // the server actually returned.
                                        ID = falg.get("ID").toString();
                                        tv_zd_xitongbianhao.setText(falg.get("EquNo").toString());
                                        IBNumber = falg.get("EquNo").toString();
                                        tv_zd_shebeimingcheng.setText(falg.get("EquName")
                                                .toString());
                                        tv_zd_shebeixinghao.setText(falg.get("Specification")
                                                .toString());
                                        tv_zd_shebeixulie.setText(falg.get("SerialNumber")
                                                .toString());
                                        // ifRepair "0" is the only value that shows the
                                        // exception-handling entry; nothing here hides it again,
                                        // except jiexi for a completed inspection.
                                        if (falg.get("ifRepair").toString().equals("0")) {
                                            yichangchuli.setVisibility(View.VISIBLE);
                                        }
                                        jiexi(falg);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String ex) {
                        // Clearing the flag lets the next onStart retry. A reply that arrives but
                        // holds no row does not clear it, so it is not retried.
                        dataLoaded = false;
                        Toast.makeText(XunJianZdMoBanActivity.this, "", Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    /**
     * Batch load: fetches the polling order by PollingNo alone, with no device number.
     */
    public void getListDate() {
        ParamsUtils paramsUtils = new ParamsUtils(Constants.HosCode);
        paramsUtils.putData("Command", "GetPolling");
        paramsUtils.putData("PollingNo", PollingNo);
        paramsUtils.putData("InspectionEngineer", Constants.Name);
        ZyRequest request = new ZyRequest(Constants.getmoban(),
                paramsUtils.getParams());
        SaveParam2File(Constants.getmoban(), paramsUtils.getParams());
        ZyyHttp.post(XunJianZdMoBanActivity.this, request,
                new ZyResponse() {
                    @Override
                    public void onSuccess(String data) {
                        Log.v("列表巡检数据", data);
                        try {
                            JSONObject strjas = new JSONObject(data);
                            if (strjas.get("error").equals("ok")) {
                                if (strjas.getString("error") != null) {
                                    JSONObject falg = null;
                                    try {
                                        falg = strjas.getJSONObject("result").getJSONArray("rows").getJSONObject(0);
                                    } catch (Exception e) {
                                        showMessage("未找到此巡检单");
                                    }
                                    if (falg != null) {
                                        // In batch mode there is no single device, so the
                                        // exception-handling entry is always hidden.
                                        yichangchuli.setVisibility(View.GONE);
                                        jiexi(falg);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String ex) {
                        dataLoaded = false;
                        Toast.makeText(XunJianZdMoBanActivity.this, "", Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    /**
     * Copies one server row into the form: each Modelcol* value becomes a label and the matching
     * answer code sets its checkbox through checkeds.
     */
    private void jiexi(JSONObject falg) {
        // All fields share one try. A missing key throws, and the catch stops the fill there: the
        // widgets set before it keep their new values and the rest keep their old ones. The
        // completed-state lock below is then skipped as well.
        try {
            checkeds(cb_richangbaoyang, falg.get("Rcby").toString());
            checkeds(cb_yijibaoyang, falg.get("Yjbyzxqk").toString());
            checkeds(cb_youxiaoqi, falg.get("Jlsbsfzyxq").toString());
            shebeishiyong1.setText(falg.get("Modelcolone").toString());
            shebeishiyong2.setText(falg.get("Modelcoltwo").toString());
            shebeishiyong3.setText(falg.get("Modelcolthree").toString());
            checkeds(cb_shebeishiyong1, falg.get("Sbwg").toString());
            checkeds(cb_shebeishiyong2, falg.get("Fjqk").toString());
            checkeds(cb_shebeishiyong3, falg.get("Xttime").toString());
            huanjing1.setText(falg.get("Modelcolfour").toString());
            checkeds(cb_huanjing1, falg.get("Wd").toString());
            huanjing2.setText(falg.get("Modelcolfive").toString());
            checkeds(cb_huanjing2, falg.get("Sd").toString());
            huanjing3.setText(falg.get("Modelcolsix").toString());
            checkeds(cb_huanjing3, falg.get("Ws").toString());
            guanxian1.setText(falg.get("Modelcolseven").toString());
            checkeds(cb_guanxian1, falg.get("Sg").toString());
            guanxian2.setText(falg.get("Modelcoleight").toString());
            checkeds(cb_guanxian2, falg.get("Qt").toString());
            guanxian3.setText(falg.get("ModelcolNine").toString());
            checkeds(cb_guanxian3, falg.get("Dl").toString());
            fanghu1.setText(falg.get("Modelcolten").toString());
            checkeds(cb_fanghu1, falg.get("Dcfs").toString());
            fanghu2.setText(falg.get("Modelcoleleven").toString());
            checkeds(cb_fanghu2, falg.get("Yhsx").toString());
            fanghu3.setText(falg.get("Modelcoltwelve").toString());
            checkeds(cb_fanghu3, falg.get("Zy").toString());
            fanghu4.setText(falg.get("Modelcolthriteen").toString());
            checkeds(cb_fanghu4, falg.get("Zd").toString());
            fanghu5.setText(falg.get("Modelcolfourteen").toString());
            checkeds(cb_fanghu5, falg.get("Fs").toString());
            et_zdbeizhu.setText(falg.get("PollingRemak").toString());
            falg.get("AppPollingStatus"); // 1.完成
            // get returns the raw JSON value, so this matches only when the status arrives as the
            // string "1". A numeric 1 is an Integer and does not equal the String "1".
            if (falg.get("AppPollingStatus").equals("1")) {
                // In single mode, confirming only closes the dialog and leaves the locked form
                // visible for reading. In batch mode it finishes the screen.
                DialogUtil dialogUtil = new DialogUtil(XunJianZdMoBanActivity.this,
                        "已经巡检完成", "确定", new DialogUtil.PositiveButtonClickListener() {
                    @Override
                    public void buttonListener() {
                        if (lbOrsb){
                            finish();
                        }
                    }
                });
                dialogUtil.syatemDialogShow();
                // A completed inspection becomes read-only: the save button is hidden and every
                // answer input is disabled, so no further save can be started from this screen.
                btn_zdbaocun.setVisibility(View.INVISIBLE);
                et_zdbeizhu.setEnabled(false);
                cb_shebeishiyong1.setEnabled(false);
                cb_shebeishiyong2.setEnabled(false);
                cb_shebeishiyong3.setEnabled(false);
                cb_huanjing1.setEnabled(false);
                cb_huanjing2.setEnabled(false);
                cb_huanjing3.setEnabled(false);
                cb_guanxian1.setEnabled(false);
                cb_guanxian2.setEnabled(false);
                cb_guanxian3.setEnabled(false);
                cb_fanghu1.setEnabled(false);
                cb_fanghu2.setEnabled(false);
                cb_fanghu3.setEnabled(false);
                cb_fanghu4.setEnabled(false);
                cb_fanghu5.setEnabled(false);
                cb_richangbaoyang.setEnabled(false);
                cb_yijibaoyang.setEnabled(false);
                cb_youxiaoqi.setEnabled(false);
                yichangchuli.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // 字段缺失时忽略
        }

    }


    /**
     * Builds the same SaveXJ request as the single-device branch of saveData, but posts it through
     * ZyyHttp and without a progress indicator. yun "1" adds AppPollingStatus=1; any other value
     * leaves the status out.
     */
    public void putDate(final String yun) {
        Calendar ca = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The local dateTime shadows the field, so the intent's timestamp is unchanged. The time
        // is sent to minute precision as locationNewTime.
        String dateTime = sdf.format(ca.getTime());

        Map<String, String> params = new HashMap<String, String>();
        params.put("Command", "SaveXJ");
        if (yun.equals("1")) {
            params.put("AppPollingStatus", "1");
        }
        params.put("PollingNo", PollingNo);
        params.put("EquNo", tv_zd_xitongbianhao.getText().toString());
        params.put("locationNewTime", dateTime);
        params.put("ModelType", "1");
        params.put("PollingRemark", et_zdbeizhu.getText().toString());
        // Each answer is encoded by trunCheck as "2" for checked and "1" for unchecked, the codes
        // checkeds reads back on the next load.
        params.put("Rcby", trunCheck(cb_richangbaoyang));
        params.put("Yjbyzxqk", trunCheck(cb_yijibaoyang));
        params.put("Jlsbsfzyxq", trunCheck(cb_youxiaoqi));
        params.put("Sbwg", trunCheck(cb_shebeishiyong1));
        params.put("Fjqk", trunCheck(cb_shebeishiyong2));
        params.put("Xttime", trunCheck(cb_shebeishiyong3));

        // These three keys carry the same cb_shebeishiyong3 state as Xttime.
        params.put("Sbsycfhj", trunCheck(cb_shebeishiyong3));
        params.put("Kjyx", trunCheck(cb_shebeishiyong3));
        params.put("Nzdc", trunCheck(cb_shebeishiyong3));

        params.put("Wd", trunCheck(cb_huanjing1));
        params.put("Sd", trunCheck(cb_huanjing2));
        params.put("Ws", trunCheck(cb_huanjing3));

        params.put("Sg", trunCheck(cb_guanxian1));
        params.put("Qt", trunCheck(cb_guanxian2));
        params.put("Dl", trunCheck(cb_guanxian3));
        // 防护设施
        params.put("Dcfs", trunCheck(cb_fanghu1));
        params.put("Yhsx", trunCheck(cb_fanghu2));
        params.put("Zy", trunCheck(cb_fanghu3));
        params.put("Zd", trunCheck(cb_fanghu4));
        params.put("Fs", trunCheck(cb_fanghu5));
        params.put("DepartmentID", Constants.DepartmentID);
        params.put("HospitalNumber", Constants.HospitalNumber);

        params.put("RoleID", Constants.RoleID); // 角色ID

        logMappar(params);
        ZyRequest que = new ZyRequest(Constants.getmoban(), params);
        ZyyHttp.post(XunJianZdMoBanActivity.this, que,
                new ZyResponse() {
                    @Override
                    public void onError(String arg0) {
                        LogUtils.LogV("巡检错误模板保存", arg0 + "");
                    }

                    @Override
                    public void onSuccess(String jsonObject) {
                        LogUtils.LogV("巡检成功模板保存", jsonObject + "");
                        // isSaved shows the error toast itself, so a failed save simply returns
                        // here and leaves the form open for another try.
                        if (!isSaved(jsonObject)) {
                            return;
                        }
                        getBuilder(XunJianZdMoBanActivity.this)
                                .setMessage("保存成功！")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Unlike saveData, this path always reopens the scanner,
                                        // whatever noSaoma is.
                                        Intent sou = new Intent(
                                                XunJianZdMoBanActivity.this,
                                                CaptureActivity.class);
                                        sou.putExtra("id", "重点设备");
                                        sou.putExtra("PollingNo", PollingNo);
                                        sou.putExtra("EquipmentType", EquipmentType);
                                        sou.putExtra("ID", ID);
                                        baseStartActivity(sou);
                                        finish();
                                    }
                                })
                                .setCancelable(false)
                                .show();
                    }
                });
    }

    /**
     * Sends the form as an xUtils GET request. In single mode it sends SaveXJ with the device
     * number and yun as AppPollingStatus. In batch mode it sends SaveXJPolling with neither, so
     * yun has no effect there.
     */
    private void saveData(final String yun) {
        // Every callback below calls dismissProgress, so the indicator is closed on success,
        // error, cancel and finish alike.
        showProgress();
        GetHttpParams params = new GetHttpParams(Constants.getmoban());
        if (lbOrsb){
            params.paramsAdd("Command", "SaveXJPolling");
        } else {
            params.paramsAdd("Command", "SaveXJ");
            // "0" saves a draft and "1" marks the device complete, as chosen in the onCreate
            // dialog.
            params.paramsAdd("AppPollingStatus", yun);
            params.paramsAdd("EquNo", tv_zd_xitongbianhao.getText().toString());
        }
        params.paramsAdd("PollingNo", PollingNo);
        params.paramsAdd("ModelType", "1");
        params.paramsAdd("PollingRemark", et_zdbeizhu.getText().toString());
        params.paramsAdd("Rcby", trunCheck(cb_richangbaoyang));
        params.paramsAdd("Yjbyzxqk", trunCheck(cb_yijibaoyang));
        params.paramsAdd("Jlsbsfzyxq", trunCheck(cb_youxiaoqi));
        params.paramsAdd("Sbwg", trunCheck(cb_shebeishiyong1));
        params.paramsAdd("Fjqk", trunCheck(cb_shebeishiyong2));
        params.paramsAdd("Xttime", trunCheck(cb_shebeishiyong3));

        params.paramsAdd("Sbsycfhj", trunCheck(cb_shebeishiyong3));
        params.paramsAdd("Kjyx", trunCheck(cb_shebeishiyong3));
        params.paramsAdd("Nzdc", trunCheck(cb_shebeishiyong3));

        params.paramsAdd("Wd", trunCheck(cb_huanjing1));
        params.paramsAdd("Sd", trunCheck(cb_huanjing2));
        params.paramsAdd("Ws", trunCheck(cb_huanjing3));

        params.paramsAdd("Sg", trunCheck(cb_guanxian1));
        params.paramsAdd("Qt", trunCheck(cb_guanxian2));
        params.paramsAdd("Dl", trunCheck(cb_guanxian3));
        // 防护设施
        params.paramsAdd("Dcfs", trunCheck(cb_fanghu1));
        params.paramsAdd("Yhsx", trunCheck(cb_fanghu2));
        params.paramsAdd("Zy", trunCheck(cb_fanghu3));
        params.paramsAdd("Zd", trunCheck(cb_fanghu4));
        params.paramsAdd("Fs", trunCheck(cb_fanghu5));
        params.paramsAdd("DepartmentID", Constants.DepartmentID);
        params.paramsAdd("HospitalNumber", Constants.HospitalNumber);

        params.paramsAdd("RoleID", Constants.RoleID); // 角色ID
        // params.params is the request object built from the getmoban URL plus each paramsAdd
        // pair.
        x.http().get(params.params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                dismissProgress();

                LogUtils.LogV("巡检成功模板保存", result + "");
                // A reply without error "ok", or one that is not JSON, stops here after the toast;
                // the screen stays open.
                if (!isSaved(result)) {
                    return;
                }
                getBuilder(XunJianZdMoBanActivity.this)
                        .setMessage("保存成功！")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The scanner is reopened with the polling order and the device
                                // ID, so the next device can be scanned. finish runs either way,
                                // so this screen is not left on the back stack.
                                if (!noSaoma) {
                                    Intent sou = new Intent(
                                            XunJianZdMoBanActivity.this,
                                            CaptureActivity.class);
                                    sou.putExtra("id", "重点设备");
                                    sou.putExtra("PollingNo", PollingNo);
                                    sou.putExtra("EquipmentType", EquipmentType);
                                    sou.putExtra("ID", ID);
                                    baseStartActivity(sou);

                                }
                                finish();
                            }
                        })
                        .setCancelable(false)
                        .show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissProgress();

                // An HTTP failure (one that carries a status code) and any other failure, such as
                // a timeout, show two different messages. The code, message and body read here are
                // not shown to the user.
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                    ToastUtil.showToast(XunJianZdMoBanActivity.this, R.string.onError);
                } else { // 其他错误
                    ToastUtil.showToast(XunJianZdMoBanActivity.this,
                            R.string.onErrorOther);
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                dismissProgress();

            }

            @Override
            public void onFinished() {
                dismissProgress();

            }
        });
    }

    /**
     * Encodes a checkbox for the server: checked gives "2" and unchecked gives "1", never an empty
     * value.
     */
    public String trunCheck(CheckBox checkbox) {
        if (checkbox.isChecked()) {
            return "2";
        } else {
            return "1";
        }
    }

    /**
     * Opens the exception report for the device now on screen, passing the IDs and the labels that
     * getDate filled. This screen then finishes, so returning does not show the half-filled
     * checklist again.
     */
    public void yichang() {
        Intent intent = new Intent(this, XunJianYiChangActivitys.class);
        intent.putExtra("ID", ID);
        intent.putExtra("EquNo", tv_zd_xitongbianhao.getText().toString());
        intent.putExtra("EquName", tv_zd_shebeimingcheng.getText().toString());
        intent.putExtra("PollingNo", PollingNo);
        intent.putExtra("Specification", tv_zd_shebeixinghao.getText().toString());
        // The key name upadateName is the one sent; it carries Constants.USER_ID.
        intent.putExtra("upadateName", Constants.USER_ID);
        startActivity(intent);
        finish();
    }

    /**
     * No view in this class is given this listener; the buttons and yichangchuli use their own
     * anonymous listeners.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Whether a save's reply has the error field "ok"; any other reply shows the error toast.
     */
    private boolean isSaved(String reply) {
        try {
            // optString returns an empty string for a missing key, so a reply without error counts
            // as a failure rather than throwing.
            if ("ok".equals(new JSONObject(reply).optString("error"))) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both a reply that is not JSON and an error value other than "ok" reach this toast and
        // return false.
        ToastUtil.showToast(XunJianZdMoBanActivity.this, R.string.onError);
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Load on the first start only, so a return to the screen keeps unsaved answers; a failed
        // load is tried again on the next start. With lbOrsb the whole polling order is loaded
        // by PollingNo; otherwise the single device row is loaded by IBNumber.
        if (dataLoaded) {
            return;
        }
        // The flag is set before the asynchronous request. A second onStart while the first load
        // is still running therefore sends nothing; the flag is cleared only in onError.
        dataLoaded = true;
        if (lbOrsb) {
            getListDate();
        } else {
            getDate();
        }
    }
}
