/*
 * Shows and submits one inspection checklist for template type 3, either for a single device found
 * by a scanned code or, in batch mode, for a whole inspection order. On its first start the screen
 * loads the stored record, through getDate for one device or getListDate for the order, and jiexi
 * copies the item labels, nine radio answers and remark into the views. The save button asks for
 * confirmation and calls putDate, which reads the radio groups back through getRgForrb and sends
 * them. After a successful save the screen closes and, unless told not to, reopens the scanner for
 * the next device. The lbOrsb flag from the caller decides which load command, save command and
 * dialog are used throughout.
 */
package com.dorvalin.heiswys.h05pmgl;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.BaseXutilsParams;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseDialogActivity;
import com.dorvalin.heiswys.base.util.DialogUtil;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.base.util.TextSetUtils;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.heiswys.h04wxgl.gongdan.utils.ParamsUtils;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;
import com.dorvalin.zydroid.util.ZyInjector;
import com.jalsatec.activity.CaptureActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

public class XiaMenMoBanActivity extends BaseDialogActivity {


    Button btn_home;
    /**
     * onCreate overwrites these defaults from the intent; getStringExtra gives null for an absent
     * extra, so a missing one becomes null rather than empty.
     */
    String IBNumber = "";
    String PollingNo = "";
    String EquipmentType = "";
    String dateTime = "";
    /**
     * Starts from the intent, but getDate replaces it with the found device's ID; the current
     * value goes to the exception screen and to the scanner.
     */
    String ID = "";
    /**
     * Unlike the views further down, the annotated fields are never assigned with findViewById
     * here, so their binding rests on the ZyInjector mechanism.
     */
    @ZyInjector(id = R.id.rg_shebeiwaiguan)
    private RadioGroup rg_shebeiwaiguan;
    @ZyInjector(id = R.id.rg_kaijiqingkuang)
    private RadioGroup rg_kaijiqingkuang;
    @ZyInjector(id = R.id.rg_xitongshijian)
    private RadioGroup rg_xitongshijian;
    @ZyInjector(id = R.id.rg_caozuoliucheng)
    private RadioGroup rg_caozuoliucheng;
    @ZyInjector(id = R.id.rg_shiyongbiaoshi)
    private RadioGroup rg_shiyongbiaoshi;
    @ZyInjector(id = R.id.rg_cunfanghuanjing)
    private RadioGroup rg_cunfanghuanjing;
    @ZyInjector(id = R.id.rg_neizhidianchi)
    private RadioGroup rg_neizhidianchi;
    @ZyInjector(id = R.id.rg_richangbaoyang)
    private RadioGroup rg_richangbaoyang;
    @ZyInjector(id = R.id.rg_youxiaoqi)
    private RadioGroup rg_youxiaoqi;
    @ZyInjector(id = R.id.beizhu)
    private EditText beizhu;
    @ZyInjector(id = R.id.shebei1)
    private TextView shebei1;
    @ZyInjector(id = R.id.shebei2)
    private TextView shebei2;
    @ZyInjector(id = R.id.shebei3)
    private TextView shebei3;
    @ZyInjector(id = R.id.shebei4)
    private TextView shebei4;
    @ZyInjector(id = R.id.shebei5)
    private TextView shebei5;
    @ZyInjector(id = R.id.shebei6)
    private TextView shebei6;
    @ZyInjector(id = R.id.shebei7)
    private TextView shebei7;
    @ZyInjector(id = R.id.xunjianshebei)
    private LinearLayout xunjianshebei;
    private TextView tv_zd_xitongbianhao;
    private TextView tv_zd_shebeimingcheng;
    private TextView tv_zd_shebeixinghao;
    private TextView tv_zd_shebeixulie;
    private TextView tv_xm_erweimabianhao;
    private TextView yichangchuli;
    /**
     * When true, a successful save only closes this screen instead of reopening the scanner.
     */
    private boolean noSaoma = false;
    /**
     * True for batch inspection of a whole order, false for a single scanned device.
     */
    private boolean lbOrsb = false;
    /**
     * Set before a load starts and cleared by either onError, so onStart fetches at most once
     * unless a request fails.
     */
    private boolean dataLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The extras are read before setContentView, but the plain views are looked up only
        // afterwards because findViewById needs the inflated layout.
        PollingNo = intent.getStringExtra("PollingNo");
        EquipmentType = intent.getStringExtra("EquipmentType");
        IBNumber = intent.getStringExtra("IBNumber");
        dateTime = intent.getStringExtra("dateTime");
        ID = intent.getStringExtra("ID");
        noSaoma = intent.getBooleanExtra("noSaoma", false);
        setContentView(R.layout.activity_xia_men_mo_ban);
        setHeader("厦门模板",true);
		btn_home=(Button) findViewById(R.id.btn_home);
        tv_zd_xitongbianhao = (TextView) findViewById(R.id.tv_zd_xitongbianhao);
        tv_zd_shebeimingcheng = (TextView) findViewById(R.id.tv_zd_shebeimingcheng);
        tv_zd_shebeixinghao = (TextView) findViewById(R.id.tv_zd_shebeixinghao);
        tv_zd_shebeixulie = (TextView) findViewById(R.id.tv_zd_shebeixulie);
        tv_xm_erweimabianhao = (TextView) findViewById(R.id.tv_xm_erweimabianhao);
        yichangchuli = (TextView) findViewById(R.id.yichangchuli);
        lbOrsb = intent.getBooleanExtra("lbOrsb", false);
        // Batch mode hides the device block; getListDate never fills its header fields.
        if (lbOrsb) {
            xunjianshebei.setVisibility(View.GONE);
        }
        // Listeners are attached here while the record is fetched later in onStart, so saving
        // before the reply arrives sends code 1 for every group with nothing checked.
        initListener();

    }

	/**
	 * Both dialogs lead to putDate; the status argument matters only for a single-device save,
	 * where 0 is a plain save and 1 is the value jiexi later treats as finished.
	 */
	private void initListener() {
		btn_home.setBackgroundResource(R.drawable.bc_02);
		btn_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The batch dialog offers only the submit button, and setCancelable(false) is not
				// called on it.
				if (lbOrsb) {
                    getBuilder(XiaMenMoBanActivity.this).setIcon(
                            R.drawable.ic_dialog_title).setTitle("提醒").setMessage(
                            "正在进行批量巡检提交操作，操作完成后将不能对设备进行单独巡检！").setPositiveButton(
                            "批量提交",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    putDate("0");
                                }
                            }).show();

                } else {
                    // Cancelable is turned off and no negative button is given, so this dialog can
                    // only end by saving with status 0 or completing with status 1.
                    getBuilder(XiaMenMoBanActivity.this).setIcon(
                            R.drawable.ic_dialog_title).setTitle("提醒").setMessage(
                            "选择完成后，将不能对此设备巡检进行操作！").setPositiveButton(
                            "保存",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    putDate("0");
                                }
                            }).setNeutralButton(
                            "完成",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    putDate("1");
                                }
                            }).setCancelable(false).show();
                }
			}
		});
		// The link is visible only when getDate saw ifRepair 0 and jiexi did not find the record
		// finished.
		yichangchuli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the header values currently shown, so they are empty if the device lookup
                // hasn't finished. This screen closes, so the record is fetched fresh when the
                // screen is opened again.
                Intent intent = new Intent(XiaMenMoBanActivity.this, XunJianYiChangActivitys.class);
                intent.putExtra("ID", ID);
                intent.putExtra("EquNo", tv_zd_xitongbianhao.getText().toString());
                intent.putExtra("EquName", tv_zd_shebeimingcheng.getText().toString());
                intent.putExtra("PollingNo", PollingNo);
                intent.putExtra("Specification", tv_zd_shebeixinghao.getText().toString());
                intent.putExtra("upadateName", Constants.USER_ID);
                startActivity(intent);
                finish();
            }
        });

	}

    //二维码扫描
    public void getDate() {
        // Looks up one device by the scanned code; EquipmentType is always sent as 3 here, while
        // the value received in the intent is kept only for relaunching the scanner.
        ParamsUtils paramsUtils = new ParamsUtils(Constants.HosCode);
        paramsUtils.putData("Command", "GetXJEquiment");
        paramsUtils.putData("IBNumber", IBNumber);
        paramsUtils.putData("PollingNo", PollingNo);
        paramsUtils.putData("EquipmentType", "3");
        paramsUtils.putData("locationOldTime", dateTime);
        paramsUtils.putData("InspectionEngineer", Constants.Name);
        ZyRequest request = new ZyRequest(Constants.getmoban(), paramsUtils.getParams());
        SaveParam2File(Constants.getmoban(), paramsUtils.getParams());
        ZyyHttp.post(XiaMenMoBanActivity.this, request, new ZyResponse() {
            @Override
            public void onSuccess(String response) {
                Log.v("二维码扫描数据", response);
                try {
                    JSONObject json = new JSONObject(response);
                    // json.get throws when the error key is absent, which lands in the outer catch
                    // and leaves the form empty; any other error value is ignored with no message.
                    if (json.get("error").equals("ok") && json.getString("error") != null) {
                        JSONObject result = null;
                        try {
                            // Only the first row is used; an empty or missing rows array throws
                            // here, is reported as device not found, and leaves result null so
                            // nothing below runs.
                            result = json.getJSONObject("result").getJSONArray("rows").getJSONObject(0);
                        } catch (Exception e) {
                            showMessage("未找到此设备");
                        }
                        if (result != null) {
                            // Replacing ID here means the exception screen and the next scanner
                            // launch receive the server's ID for this device.
                            ID = result.get("ID").toString();
                            tv_zd_xitongbianhao.setText(result.get("EquNo").toString());
                            tv_zd_shebeimingcheng.setText(result.get("EquName").toString());
                            tv_zd_shebeixinghao.setText(result.get("Specification").toString());
                            tv_zd_shebeixulie.setText(result.get("SerialNumber").toString());
                            tv_xm_erweimabianhao.setText(result.get("QrCode").toString());
                            // ifRepair 0 shows the exception-handling link, any other value hides
                            // it; jiexi may hide it again if the record is already finished.
                            if (result.get("ifRepair").toString().equals("0")) {
                                yichangchuli.setVisibility(View.VISIBLE);
                                LogUtils.LogV("异常处理", result.get("ifRepair").toString());
                            } else {
                                yichangchuli.setVisibility(View.GONE);
                                LogUtils.LogV("异常处理bu", result.get("ifRepair").toString());
                            }
                            jiexi(result);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String message) {
                // Clearing the flag lets the next onStart repeat the request.
                dataLoaded = false;
				Toast.makeText(XiaMenMoBanActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
            }
        });
    }

    //列表巡检
    public void getListDate() {
        // Loads the whole inspection order by PollingNo; its row goes straight to jiexi without
        // filling the device header.
        ParamsUtils paramsUtils = new ParamsUtils(Constants.HosCode);
        paramsUtils.putData("Command", "GetPolling");
        paramsUtils.putData("PollingNo", PollingNo);
        paramsUtils.putData("InspectionEngineer", Constants.Name);
        ZyRequest request = new ZyRequest(Constants.getmoban(), paramsUtils.getParams());
        SaveParam2File(Constants.getmoban(), paramsUtils.getParams());
        ZyyHttp.post(XiaMenMoBanActivity.this, request, new ZyResponse() {
            @Override
            public void onSuccess(String response) {
                Log.v("列表巡检数据", response);
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.get("error").equals("ok") && json.getString("error") != null) {
                        JSONObject result = null;
                        try {
                            result = json.getJSONObject("result").getJSONArray("rows").getJSONObject(0);
                        } catch (Exception e) {
                            showMessage("未找到此巡检单");
                        }
                        // Unlike getDate, jiexi runs even when no row was found; with a null
                        // result its first access throws, the catch in jiexi swallows it, and the
                        // form stays empty after the message.
                        jiexi(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String message) {
                dataLoaded = false;
				Toast.makeText(XiaMenMoBanActivity.this,"连接错误",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fills the form in a fixed order inside one catch-all block, so the first missing key,
     * non-numeric answer or out-of-range position silently stops everything after it; for example
     * a bad Kjyx leaves the remaining seven groups, the remark and the finished check undone.
     */
    private void jiexi(JSONObject result) {
        try {
            // Answers in the record are 1-based codes, which the rgSetrb calls below turn into
            // child positions by subtracting one.
            TextSetUtils.setText(shebei1, result.get("Modelcolone").toString());
            TextSetUtils.setText(shebei2, result.get("Modelcoltwo").toString());
            TextSetUtils.setText(shebei3, result.get("Modelcolthree").toString());
            TextSetUtils.setText(shebei4, result.get("Modelcolfour").toString());
            TextSetUtils.setText(shebei5, result.get("Modelcolfive").toString());
            TextSetUtils.setText(shebei6, result.get("Modelcolsix").toString());
            TextSetUtils.setText(shebei7, result.get("Modelcolseven").toString());
            //设备外观
            rgSetrb(rg_shebeiwaiguan, result.getInt("Sbwg") - 1);
            //开机情况
            rgSetrb(rg_kaijiqingkuang, result.getInt("Kjyx") - 1);
            //系统时间
            rgSetrb(rg_xitongshijian, result.getInt("Xttime") - 1);
            //操作流程
            rgSetrb(rg_caozuoliucheng, result.getInt("Sd") - 1);
            //使用标识
            rgSetrb(rg_shiyongbiaoshi, result.getInt("Wd") - 1);
            //存放环境
            rgSetrb(rg_cunfanghuanjing, result.getInt("Sbsycfhj") - 1);
            //内置电池
            rgSetrb(rg_neizhidianchi, result.getInt("Nzdc") - 1);
            //日常保养
            rgSetrb(rg_richangbaoyang, result.getInt("Rcby") - 1);
            //有效期
            rgSetrb(rg_youxiaoqi, result.getInt("Jlsbsfzyxq") - 1);
            // The remark is read from PollingRemak here but sent back under PollingRemark by
            // putDate.
            TextSetUtils.setText(beizhu, result.get("PollingRemak").toString());
            //判断是否已经完成
            if (result.get("AppPollingStatus").equals("1")) {
                // Runs only when AppPollingStatus equals the string 1; in batch mode confirming
                // closes the screen, while a single device stays open with the save button hidden
                // and the exception link removed, so nothing more can be submitted.
                DialogUtil dialogUtil = new DialogUtil(XiaMenMoBanActivity.this, "此设备已经巡检完成", "确定", new DialogUtil.PositiveButtonClickListener() {
                    @Override
                    public void buttonListener() {
                        if (lbOrsb) {
                            finish();
                        }
                    }
                });
                dialogUtil.syatemDialogShow();
                btn_home.setVisibility(View.INVISIBLE);
                yichangchuli.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * t is the status for a single-device save: 0 from the save button, 1 from the complete
     * button; the batch button also passes 0, but batch mode never sends it.
     */
    public void putDate(final String t) {
        showProgress();
        BaseXutilsParams baseXutilsParams = new BaseXutilsParams(Constants.getmoban(), XiaMenMoBanActivity.this);
        // In batch mode the request carries only PollingNo, the model type, the remark and the
        // answers, with no status or device number.
        if (lbOrsb) {
            baseXutilsParams.putData("Command", "SaveXJPolling");
        } else {
            baseXutilsParams.putData("Command", "SaveXJ");
            baseXutilsParams.putData("AppPollingStatus", t);
            // Taken from the header text, so it is empty if getDate has not filled the header yet.
            baseXutilsParams.putData("EquNo", tv_zd_xitongbianhao.getText().toString());
        }
        baseXutilsParams.putData("PollingNo", PollingNo);
        baseXutilsParams.putData("ModelType", "3");
        baseXutilsParams.putData("PollingRemark", TextSetUtils.getText(beizhu));


        //设备外观
        baseXutilsParams.putData("Sbwg", getRgForrb(rg_shebeiwaiguan));
        LogUtils.LogV("设备外观", getRgForrb(rg_shebeiwaiguan));
        //开机情况
        baseXutilsParams.putData("Kjyx", getRgForrb(rg_kaijiqingkuang));
        //系统时间
        baseXutilsParams.putData("Xttime", getRgForrb(rg_xitongshijian));
        //操作流程
        baseXutilsParams.putData("Sd", getRgForrb(rg_caozuoliucheng));
        //使用标识
        baseXutilsParams.putData("Wd", getRgForrb(rg_shiyongbiaoshi));
        //存放环境
        baseXutilsParams.putData("Sbsycfhj", getRgForrb(rg_cunfanghuanjing));
        //内置电池
        baseXutilsParams.putData("Nzdc", getRgForrb(rg_neizhidianchi));
        //日常保养
        baseXutilsParams.putData("Rcby", getRgForrb(rg_richangbaoyang));
        //有效期
        baseXutilsParams.putData("Jlsbsfzyxq", getRgForrb(rg_youxiaoqi));

        // The form goes out as a GET through xUtils; progress is dismissed in each outcome
        // callback and again in onFinished.
        x.http().get(baseXutilsParams.getParams(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissProgress();
                LogUtils.LogV("上传成功", result);
                try {
                    // A reply that is not JSON, or whose error field is not ok, counts as failure
                    // and keeps the screen open with the user's answers.
                    if (!"ok".equals(new JSONObject(result).optString("error"))) {
                        showMg("保存失败!");
                        return;
                    }
                } catch (JSONException e) {
                    showMg("保存失败!");
                    return;
                }

                getBuilder(XiaMenMoBanActivity.this)
                        .setMessage("保存成功！")
                        .setPositiveButton(
                                "确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // With noSaoma false the scanner is reopened with the same
                                        // order, the caller's EquipmentType and the current ID so
                                        // the next device can be scanned; this screen finishes
                                        // either way.
                                        if (!noSaoma) {
                                            Intent intent = new Intent(XiaMenMoBanActivity.this, CaptureActivity.class);
                                            intent.putExtra("id", "厦门设备");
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
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissProgress();
                showMg("网络错误!");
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

    /**
     * Turns the checked button's label into the answer code: 正常 gives 1, 異常-style 异常 gives 2, any
     * other label gives 3, and a group with nothing checked also yields 1. For example a checked
     * 异常 button returns 2. Every child is cast to RadioButton, so each group must hold only radio
     * buttons.
     */
    private String getRgForrb(RadioGroup rg) {
        String temp = "1";
        for (int i = 0; i < rg.getChildCount(); i++) {
            RadioButton rb = (RadioButton) rg.getChildAt(i);
            if (rb.isChecked()) {
                if (rb.getText().equals("正常")) {
                    temp = "1";
                } else if (rb.getText().equals("异常")) {
                    temp = "2";
                } else {
                    temp = "3";
                }
                break;
            }
        }
        return temp;
    }

    /**
     * Checks the child at the given position, so a stored code of 2 arrives as 1 and selects the
     * second button. Loading goes by position and saving by label, so a record round-trips
     * unchanged only if each group lists 正常, 异常 and then the third option in that order. A
     * position past the last child gives null and throws in setChecked, which jiexi's catch
     * absorbs.
     */
    private void rgSetrb(RadioGroup rg, int i) {
        RadioButton rb = (RadioButton) rg.getChildAt(i);
        rb.setChecked(true);
    }

    /**
     * Loads the record on the first start only, so returning from another screen keeps unsaved
     * selections. A failed load is tried again on the next start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (dataLoaded) {
            return;
        }
        // The flag is set before the request so another onStart while the request is in flight
        // does not send a second one.
        dataLoaded = true;
        // lbOrsb picks the lookup that matches the command putDate later sends: GetPolling with
        // SaveXJPolling, GetXJEquiment with SaveXJ.
        if (lbOrsb) {
            getListDate();
        } else {
            getDate();
        }
    }

}
