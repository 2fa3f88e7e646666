/*
 * Shows and saves one inspection form for ordinary equipment, either for a single scanned device
 * or for a whole inspection order at once. onCreate binds the views and reads the order number,
 * device number and mode flags from the launching intent. onStart then loads the stored answers
 * once, through getDate for a single device or getListDate for a batch, and both pass the first
 * returned row to jiexi, which fills the form and may lock it. The save button confirms through a
 * dialog and calls putDate, which encodes the checkboxes with trunCheck and posts them to the same
 * Constants.getmoban() endpoint used for loading. After a successful save the activity finishes,
 * and it may reopen the scanner for the next device.
 */
package com.dorvalin.heiswys.h05pmgl;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.dorvalin.heiswys.base.activity.BaseDialogActivity;
import com.dorvalin.heiswys.base.util.DialogUtil;
import com.dorvalin.heiswys.base.util.ToastUtil;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.heiswys.h04wxgl.gongdan.utils.ParamsUtils;
import com.dorvalin.heiswys.h05pmgl.base.DialogputButton;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;
import com.dorvalin.zydroid.util.ZyInjector;
import com.jalsatec.activity.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checkbox answers travel as string codes, read by checkeds and written by trunCheck, so a form
 * loaded and saved unchanged sends back the "1" and "2" codes it received.
 */
public class XunJianPtMoBanActivity extends BaseDialogActivity implements View.OnClickListener {


    private Button btn_zdback;
    private Button btn_zdbaocun;
    private TextView tv_zd_xitongbianhao;
    private TextView tv_zd_shebeimingcheng;
    private TextView tv_zd_shebeixinghao;
    private TextView tv_zd_shebeixulie;
    private CheckBox cb_richangbaoyang;
    private CheckBox cb_yijibaoyang;
    private CheckBox cb_youxiaoqi;
    private TextView yichangchuli;
    /**
     * These fields carry no findViewById call in onCreate, yet onCreate uses xunjianshebei
     * directly, so they depend on the ZyInjector annotation having bound them by then.
     */
    @ZyInjector(id = R.id.shebeishiyong1)
    private TextView shebeishiyong1;
    @ZyInjector(id = R.id.shebeishiyong2)
    private TextView shebeishiyong2;
    @ZyInjector(id = R.id.shebeishiyong3)
    private TextView shebeishiyong3;
    @ZyInjector(id = R.id.shebeishiyong4)
    private TextView shebeishiyong4;
    private EditText et_zdbeizhu;
    @ZyInjector(id = R.id.cb_shebeishiyong1)
    private CheckBox cb_shebeishiyong1;
    @ZyInjector(id = R.id.cb_shebeishiyong2)
    private CheckBox cb_shebeishiyong2;
    @ZyInjector(id = R.id.cb_shebeishiyong3)
    private CheckBox cb_shebeishiyong3;
    @ZyInjector(id = R.id.cb_shebeishiyong4)
    private CheckBox cb_shebeishiyong4;
    DialogputButton dialogs;
    /**
     * getStringExtra returns null for an absent key, so these empty defaults are replaced by null
     * when the launching intent omits them; ID is later overwritten by getDate with the server's
     * value.
     */
    String IBNumber = "";
    String PollingNo = "";
    String EquipmentType = "";
    String dateTime = "";
    String ID = "";
    /**
     * When false, confirming a successful save opens CaptureActivity for the next device before
     * this screen finishes.
     */
    private boolean noSaoma = false;
    /**
     * True for batch inspection of a whole order: loading uses GetPolling, saving uses
     * SaveXJPolling without a device number or status, and the device panel is hidden.
     */
    private boolean lbOrsb = false;
    /**
     * Guards onStart so the form is requested once; onError in both loaders clears it again.
     */
    private boolean dataLoaded = false;
    @ZyInjector(id = R.id.xunjianshebei)
    private LinearLayout xunjianshebei;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xunjian_moban_putong);
        btn_zdback = (Button) findViewById(R.id.btn_zdback);
        btn_zdbaocun = (Button) findViewById(R.id.btn_zdbaocun);
        tv_zd_xitongbianhao = (TextView) findViewById(R.id.tv_zd_xitongbianhao);
        tv_zd_shebeimingcheng = (TextView) findViewById(R.id.tv_zd_shebeimingcheng);
        tv_zd_shebeixinghao = (TextView) findViewById(R.id.tv_zd_shebeixinghao);
        tv_zd_shebeixulie = (TextView) findViewById(R.id.tv_zd_shebeixulie);
        //设备使用情况
        cb_richangbaoyang = (CheckBox) findViewById(R.id.cb_richangbaoyang);
        cb_yijibaoyang = (CheckBox) findViewById(R.id.cb_yijibaoyang);
        cb_youxiaoqi = (CheckBox) findViewById(R.id.cb_youxiaoqi);

        yichangchuli = (TextView) findViewById(R.id.yichangchuli);

        //备注栏
        et_zdbeizhu = (EditText) findViewById(R.id.et_zdbeizhu);


        Intent intent = getIntent();
        PollingNo = intent.getStringExtra("PollingNo");
        EquipmentType = intent.getStringExtra("EquipmentType");
        IBNumber = intent.getStringExtra("IBNumber");
        dateTime = intent.getStringExtra("dateTime");
        ID = intent.getStringExtra("ID");
        noSaoma = intent.getBooleanExtra("noSaoma", false);
        lbOrsb = intent.getBooleanExtra("lbOrsb", false);

        // In batch mode there is no single device to describe, so its panel is removed from the
        // layout.
        if (lbOrsb == true) {
            xunjianshebei.setVisibility(View.GONE);
        }


        btn_zdback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_zdbaocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The batch dialog offers one button and stays cancelable, so back dismisses it
                // without saving; "0" is passed but putDate ignores the status in batch mode.
                if (lbOrsb == true) {
                    getBuilder(XunJianPtMoBanActivity.this).setIcon(
                            R.drawable.ic_dialog_title).setTitle("提醒")
                            .setMessage("正在进行批量巡检提交操作，操作完成后将不能对设备进行单独巡检！")
                            .setPositiveButton("批量提交", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    putDate("0");

                                }
                            }).show();
                } else {
                    // For a single device the dialog is not cancelable and has no cancel button,
                    // so the user must pick one: "保存" sends status "0" and "完成" sends "1", which
                    // jiexi treats as finished and locks on the next load.
                    getBuilder(XunJianPtMoBanActivity.this).setIcon(
                            R.drawable.ic_dialog_title).setTitle("提醒")
                            .setMessage("选择完成后，将不能对此设备巡检进行操作！")
                            .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    putDate("0");

                                }
                            }).setNeutralButton("完成", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            putDate("1");
                        }
                    }).setCancelable(false).show();
                }

            }
        });
        // This entry only becomes visible when getDate sees ifRepair "0" and jiexi does not lock
        // the form.
        yichangchuli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yichang();
            }
        });

    }

    /**
     * Maps a server code onto a checkbox: "2" checks it, "1" unchecks it, and anything else, such
     * as "null" from a JSON null, leaves the box as it was. A null ch throws, which jiexi's catch
     * absorbs.
     */
    public void checkeds(CheckBox p, String ch) {
        if (ch.equals("2")) {
            p.setChecked(true);
        } else if (ch.equals("1")) {
            p.setChecked(false);
        }
    }

    public void getDate() {
        // Loads the record of one device; EquipmentType is sent as "0" rather than the intent's
        // value, matching the ModelType "0" that putDate saves with.
        ParamsUtils paramsUtils = new ParamsUtils(Constants.HosCode);
        paramsUtils.putData("Command", "GetXJEquiment");
        paramsUtils.putData("IBNumber", IBNumber);
        paramsUtils.putData("PollingNo", PollingNo);
        paramsUtils.putData("EquipmentType", "0");
        paramsUtils.putData("locationOldTime", dateTime);
        paramsUtils.putData("InspectionEngineer", Constants.Name);
        ZyRequest zyRequest = new ZyRequest(Constants.getmoban(), paramsUtils.getParams());
        //写入文件
        SaveParam2File(Constants.getmoban(), paramsUtils.getParams());
        ZyyHttp.post(this, zyRequest, new ZyResponse() {
            @Override
            public void onSuccess(String response) {
                Log.v("二维码扫描数据", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // get throws a JSONException when the error field is missing, which the outer
                    // catch only logs; a value other than "ok" also leaves the form blank with no
                    // message.
                    if (jsonObject.get("error").equals("ok")) {
                        if (jsonObject.getString("error") != null) {
                            JSONObject json = null;
                            try {
                                // Only the first row is used; an empty or missing rows array lands
                                // in the catch, shows the not-found message and leaves json null,
                                // so nothing below runs.
                                json = jsonObject.getJSONObject("result").getJSONArray("rows").getJSONObject(0);
                            } catch (Exception e) {
                                showMessage("未找到此设备");
                            }
                            if (json != null) {
                                // The server's ID replaces the intent's, and it is what the
                                // scanner and the anomaly screen later receive.
                                ID = json.get("ID").toString();
                                tv_zd_xitongbianhao.setText(json.get("EquNo").toString());
                                tv_zd_shebeimingcheng.setText(json.get("EquName").toString());
                                tv_zd_shebeixinghao.setText(json.get("Specification").toString());
                                tv_zd_shebeixulie.setText(json.get("SerialNumber").toString());
                                json.get("Xttime");
                                // Only "0" changes the anomaly entry; other values leave it with
                                // the visibility the layout gave it.
                                if (json.get("ifRepair").toString().equals("0")) {
                                    yichangchuli.setVisibility(View.VISIBLE);
                                }
                                jiexi(json);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String error) {
                // Clearing the flag lets the next onStart send the request again.
                dataLoaded = false;
                Toast.makeText(XunJianPtMoBanActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void getListDate() {
        // Loads the batch form by order number alone, with no device number.
        ParamsUtils paramsUtils = new ParamsUtils(Constants.HosCode);
        paramsUtils.putData("Command", "GetPolling");
        paramsUtils.putData("PollingNo", PollingNo);
        paramsUtils.putData("InspectionEngineer", Constants.Name);
        ZyRequest zyRequest = new ZyRequest(Constants.getmoban(), paramsUtils.getParams());
        //写入文件
        SaveParam2File(Constants.getmoban(), paramsUtils.getParams());
        ZyyHttp.post(this, zyRequest, new ZyResponse() {
            @Override
            public void onSuccess(String response) {
                Log.v("列表巡检数据", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.get("error").equals("ok")) {
                        if (jsonObject.getString("error") != null) {
                            JSONObject json = null;
                            try {
                                json = jsonObject.getJSONObject("result").getJSONArray("rows").getJSONObject(0);
                            } catch (Exception e) {
                                showMessage("未找到此巡检单");
                            }
                            if (json != null) {
                                // The anomaly entry concerns a single device, so it is hidden for
                                // a batch order.
                                yichangchuli.setVisibility(View.GONE);
                                jiexi(json);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String error) {
                dataLoaded = false;
                Toast.makeText(XunJianPtMoBanActivity.this, "", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Copies one row into the form in a fixed order. Each get throws on a missing key and the
     * catch-all swallows it, so every field after the first missing key keeps its previous content
     * and the lock step below does not run.
     */
    private void jiexi(JSONObject json) {
        try {
            checkeds(cb_richangbaoyang, json.get("Rcby").toString());
            checkeds(cb_yijibaoyang, json.get("Yjbyzxqk").toString());
            checkeds(cb_youxiaoqi, json.get("Jlsbsfzyxq").toString());
            shebeishiyong1.setText(json.get("Modelcolone").toString());
            shebeishiyong2.setText(json.get("Modelcoltwo").toString());
            shebeishiyong3.setText(json.get("Modelcolthree").toString());
            shebeishiyong4.setText(json.get("Modelcolfour").toString());
            checkeds(cb_shebeishiyong1, json.get("Sbwg").toString());
            checkeds(cb_shebeishiyong2, json.get("Fjqk").toString());
            checkeds(cb_shebeishiyong3, json.get("Xttime").toString());
            checkeds(cb_shebeishiyong4, json.get("Sbsycfhj").toString());
            et_zdbeizhu.setText(json.get("PollingRemak").toString());
            // The raw value is compared with the string "1", so only a string "1" matches. The
            // form is then made read-only: save hidden, inputs disabled. Confirming the dialog
            // closes the screen in batch mode, while a single device stays open for viewing.
            if (json.get("AppPollingStatus").equals("1")) {
                DialogUtil dialogUtil = new DialogUtil(this, "此设备已经巡检完成", "确定", new DialogUtil.PositiveButtonClickListener() {
                    @Override
                    public void buttonListener() {
                        if (lbOrsb == true)
                            finish();
                    }
                });
                dialogUtil.syatemDialogShow();
                btn_zdbaocun.setVisibility(View.INVISIBLE);
                et_zdbeizhu.setEnabled(false);
                cb_shebeishiyong1.setEnabled(false);
                cb_shebeishiyong2.setEnabled(false);
                cb_shebeishiyong3.setEnabled(false);
                cb_shebeishiyong4.setEnabled(false);
                cb_richangbaoyang.setEnabled(false);
                cb_yijibaoyang.setEnabled(false);
                cb_youxiaoqi.setEnabled(false);
                yichangchuli.setVisibility(View.GONE);

            }
        } catch (Exception e) {

        }
    }

    public void putDate(String putData) {
        // showProgress is paired with dismissProgress in both callbacks, so every response or
        // error removes it.
        showProgress();
        Map<String, String> params = new HashMap<>();
        // Batch saves send neither AppPollingStatus nor EquNo; the server gets only the order
        // number and the answers.
        if (lbOrsb) {
            params.put("Command", "SaveXJPolling");
        } else {
            params.put("Command", "SaveXJ");
            params.put("AppPollingStatus", putData);
            // EquNo is read back from the label getDate filled, so a save before that load
            // finishes sends whatever the label shows at that moment.
            params.put("EquNo", tv_zd_xitongbianhao.getText().toString());
        }
        params.put("PollingNo", PollingNo);//巡检单编号
        params.put("ModelType", "0");//单保存默认为普通设备
        params.put("PollingRemark", et_zdbeizhu.getText().toString());//巡检备注
        params.put("Rcby", trunCheck(cb_richangbaoyang));
        params.put("Yjbyzxqk", trunCheck(cb_yijibaoyang));
        params.put("Jlsbsfzyxq", trunCheck(cb_youxiaoqi));
        params.put("Sbwg", trunCheck(cb_shebeishiyong1));
        params.put("Fjqk", trunCheck(cb_shebeishiyong2));
        params.put("Xttime", trunCheck(cb_shebeishiyong3));
        params.put("Sbsycfhj", trunCheck(cb_shebeishiyong4));
        params.put("DepartmentID", Constants.DepartmentID);
        params.put("HospitalNumber", Constants.HospitalNumber);
        params.put("RoleID", Constants.RoleID);
        params.put("SMHosCode", Constants.HosCode);
        ZyRequest zyRequest = new ZyRequest(Constants.getmoban(), params);
        ZyyHttp.post(this, zyRequest, new ZyResponse() {
            @Override
            public void onSuccess(String response) {
                dismissProgress();
                boolean saved = false;
                try {
                    // optString avoids an exception for a missing field, and an unparsable body
                    // leaves saved false; both cases fall through to the error toast below.
                    saved = "ok".equals(new JSONObject(response).optString("error"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!saved) {
                    ToastUtil.showToast(XunJianPtMoBanActivity.this, R.string.onError);
                    return;
                }
                // Only a response whose error field is "ok" shows the saved dialog.
                getBuilder(XunJianPtMoBanActivity.this).setMessage("保存成功！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The scanner is reopened with the order number, type and ID so the next
                        // device continues the same order; the screen finishes in either case.
                        if (noSaoma == false) {
                            Intent intent = new Intent(XunJianPtMoBanActivity.this, CaptureActivity.class);
                            intent.putExtra("id", "普通设备");
                            intent.putExtra("PollingNo", PollingNo);
                            intent.putExtra("EquipmentType", EquipmentType);
                            intent.putExtra("ID", ID);
                            baseStartActivity(intent);
                        }
                        finish();
                    }
                }).setCancelable(false).show();
            }

            @Override
            public void onError(String error) {
                dismissProgress();
                ToastUtil.showToast(XunJianPtMoBanActivity.this, R.string.onError);
            }
        });
    }


    // "2" = checked, "1" = unchecked
    public String trunCheck(CheckBox checkBox) {
        // The inverse of checkeds: a box loaded from "2" stays checked and is sent back as "2",
        // and a disabled box still reports its checked state.
        String rutn = "1";
        if (checkBox.isChecked()) {
            rutn = "2";
        }
        return rutn;
    }

    public void yichang() {
        // Hands the device details to the anomaly screen and finishes this one, so going back from
        // there does not return to this form.
        Intent intent = new Intent(this, XunJianYiChangActivitys.class);
        intent.putExtra("ID", ID);
        intent.putExtra("EquNo", tv_zd_xitongbianhao.getText().toString());
        intent.putExtra("EquName", tv_zd_shebeimingcheng.getText().toString());
        intent.putExtra("PollingNo", PollingNo);
        intent.putExtra("Specification", tv_zd_shebeixinghao.getText().toString());
        // upadateName carries the logged-in user's id from Constants, not the inspection engineer
        // name the loaders send.
        intent.putExtra("upadateName", Constants.USER_ID);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loads on the first start only, so a return to the screen keeps unsaved answers; a
        // failed load is tried again on the next start.
        if (dataLoaded) {
            return;
        }
        // The flag is set before the request is sent, so another onStart while the request is
        // still pending does not start a second load.
        dataLoaded = true;
        // The mode chosen in onCreate from the lbOrsb extra picks the loader; both fill the form
        // through jiexi.
        if (lbOrsb == true) {
            getListDate();
        } else {
            getDate();
        }
    }
}
