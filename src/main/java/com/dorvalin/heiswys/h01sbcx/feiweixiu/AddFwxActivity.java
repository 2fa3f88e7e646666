/*
 * Lets the user create or edit one non-repair work-time record. In edit mode (the bianji extra) it
 * loads the record by Id from the server and fills the form; otherwise it prefills engineer,
 * status and hospital from Constants. Type and hospital come back from the inherited chooser
 * through XuanzeResult, and date and times come from picker dialogs opened by touch listeners.
 * Tapping the hours field runs setWorkTime, which derives the hours and then asks the server
 * through DataTrue to check the range. Save and submit both go through putData, which validates
 * the form and sends NoRepairNew; they differ only in PostType.
 */
package com.dorvalin.heiswys.h01sbcx.feiweixiu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.BaseXutilsParams;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.util.Gsonutils;
import com.dorvalin.heiswys.base.util.HourTimeUtil;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.base.util.TextSetUtils;
import com.dorvalin.heiswys.base.util.ToastUtil;
import com.dorvalin.heiswys.base.util.YearTimePickDialogUtil;
import com.dorvalin.heiswys.h01sbcx.feiweixiu.info.FwzXqInfo;
import com.dorvalin.heiswys.h04wxgl.gongdan.ListXuanzeActivity;
import com.dorvalin.zydroid.util.ZyInjector;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

public class AddFwxActivity extends ListXuanzeActivity{
    @ZyInjector(id = R.id.suoshuyiyuan, click = "onClick")
    private EditText suoshuyiyuan; //所属医院
    @ZyInjector(id = R.id.danhao, click = "onClick")
    private TextView danhao; //单号
    @ZyInjector(id = R.id.leixing, click = "onClick")
    private EditText leixing; //类型
    @ZyInjector(id = R.id.riqi, click = "onClick")
    private EditText riqi; //日期
    @ZyInjector(id = R.id.kaishishijian, click = "onClick")
    private EditText kaishishijian; //开始时间
    @ZyInjector(id = R.id.jieshushijian, click = "onClick")
    private EditText jieshushijian; //结束时间
    @ZyInjector(id = R.id.gongshi, click = "onClick")
    private TextView gongshi; //工时
    @ZyInjector(id = R.id.gongchengshi, click = "onClick")
    private EditText gongchengshi; //工程师
    @ZyInjector(id = R.id.zhuangtai, click = "onClick")
    private EditText zhuangtai; //状态
    @ZyInjector(id = R.id.gongzuoneirong, click = "onClick")
    private EditText gongzuoneirong; //工作内容
    @ZyInjector(id = R.id.btn_baocun, click = "onClick")
    private Button btn_baocun; //保存
    @ZyInjector(id = R.id.btn_tijiao, click = "onClick")
    private Button btn_tijiao; //提交
    /**
     * Server-side record id. It comes from the launching intent and, after a successful save, from
     * the server's reply. It is sent with the load, time-check and save requests.
     */
    private String Id = "";
    /**
     * Hospital code sent as HospitalId. It is set from Constants.HosCode for a new record, from
     * the loaded record in edit mode, or from the hospital chooser (code 117).
     */
    private String HospitalId = "";
    /**
     * Code of the chosen non-repair type. It stays empty until the chooser or a loaded record sets
     * it, and putData sends nothing while it is empty.
     */
    private String TypeId = "";
    /**
     * True when the screen was opened to edit an existing record, which makes onCreate fetch that
     * record instead of prefilling defaults.
     */
    private boolean bianji = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // When the intent carries no Id extra, this is null rather than the empty default.
        Id = intent.getStringExtra("Id");
        bianji = intent.getBooleanExtra("bianji", false);
        setContentView(R.layout.activity_fwx_zhiding);
        setHeader("非维修工作时间", true);
        if (bianji) {
            getXianqqing();
        } else {
            // For a new record, engineer and hospital come from the global Constants values, and
            // status starts as not submitted ("未提交").
            TextSetUtils.setText(gongchengshi, Constants.Name);
            TextSetUtils.setText(zhuangtai, "未提交");
            TextSetUtils.setText(suoshuyiyuan, Constants.HosName);
            HospitalId=Constants.HosCode;
        }
        // Listeners are attached in both branches. In edit mode the form may still be empty here,
        // because the fetch completes later in its callback.
        initListener();
    }

    /**
     * Last record loaded by getXianqqing. It is null until that request succeeds, which Setbiaji
     * checks before copying anything.
     */
    FwzXqInfo.Resultclass Fwzresult;

    /**
     * Copies the fetched record into the form. TypeId must be set here as well, otherwise putData
     * would reject an unchanged edited record with "please choose a type"; HospitalId likewise, so
     * the record keeps its hospital.
     */
    private void Setbiaji() {
        if (Fwzresult != null) {
            TextSetUtils.setText(suoshuyiyuan, Fwzresult.getHospitalName());
            TextSetUtils.setText(danhao, Fwzresult.getNumber());
            TextSetUtils.setText(leixing, Fwzresult.getTypeName());
            TextSetUtils.setText(riqi, Fwzresult.getWorkDate());
            TextSetUtils.setText(kaishishijian, Fwzresult.getStartTime());
            TextSetUtils.setText(jieshushijian, Fwzresult.getEndTime());
            TextSetUtils.setText(gongshi, Fwzresult.getWorkHours());
            TextSetUtils.setText(gongchengshi, Fwzresult.getName());
            TextSetUtils.setText(zhuangtai, Fwzresult.getStatic());
            TextSetUtils.setText(gongzuoneirong, Fwzresult.getWorkContact());
            TypeId=Fwzresult.getType();
            HospitalId=Fwzresult.getHospitalId();
        }
    }

    private void getXianqqing() {
        // Loads one record with the GetNoRepairInfo command. The reply is read twice: first as a
        // JSONObject to check that error is "ok", then with Gson into FwzXqInfo, whose result
        // fills the form.
        BaseXutilsParams xutilsParams = new BaseXutilsParams(Constants.getAppUrl());
        xutilsParams.putData("Command", "GetNoRepairInfo");
        xutilsParams.putData("Id", Id);
        x.http().get(xutilsParams.getParams(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.LogV("获取详情", result);
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getString("error") != null && json.getString("error").equals("ok")) {
                        //用对象接收
                        FwzXqInfo info = Gsonutils.getUtils().getGson().fromJson(result, FwzXqInfo.class);
                        Fwzresult = info.getResult();
                        Setbiaji();
                    } else {
                        // A reply that is not ok shows the server's message and leaves the form
                        // unchanged.
                        ToastUtil.showToast(AddFwxActivity.this, json.getString("message"));
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {
                dismissProgress();
            }

            @Override
            public void onFinished() {
                // Closes the progress indicator once the request ends, whatever the outcome.
                dismissProgress();
            }
        });
    }

    /**
     * Receives a pick from the chooser dialogs. The fenlei code tells which dialog answered and
     * matches the code initListener passed when opening it: 114 for the type list, 117 for
     * hospitals. The display name goes into the field and the code is kept for the save request.
     */
    @Override
    public void XuanzeResult(int fenlei, String name, String code) {
        super.XuanzeResult(fenlei, name, code);

        switch (fenlei) {
            case 114: //非维修类型
                TextSetUtils.setText(leixing, name);
                TypeId = code;
                break;
            case 117: //选择医院
                TextSetUtils.setText(suoshuyiyuan, name);
                HospitalId = code;
                break;

            default:
                break;
        }
    }

    /**
     * Shared by both buttons: baocun is "" for save and "1" for submit, and is sent as PostType.
     * Checks run in the order type, date, start, end, content; the first empty one shows its
     * prompt and stops without a request. Hours are not checked, so the gongshi text is sent as it
     * stands, even if empty.
     */
    private void putData(final String baocun) {
        if (TypeId.equals("")) {
            ToastUtil.showToast(this, "请选择类型");
            return;
        }
        if (TextSetUtils.getText(riqi).equals("")) {
            ToastUtil.showToast(this, "请选择日期");
            return;
        }
        if (TextSetUtils.getText(kaishishijian).equals("")) {
            ToastUtil.showToast(this, "请选择开始时间");
            return;
        }
        if (TextSetUtils.getText(jieshushijian).equals("")) {
            ToastUtil.showToast(this, "请选择结束时间");
            return;
        }
        if (TextSetUtils.getText(gongzuoneirong).equals("")) {
            ToastUtil.showToast(this, "请填写工作内容");
            return;
        }
        BaseXutilsParams xutilsParams = new BaseXutilsParams(Constants.getAppUrl());
        xutilsParams.putData("Command", "NoRepairNew");
        xutilsParams.putData("HospitalId", HospitalId);//医院id
        xutilsParams.putData("Type", TypeId);//非维修服务类型
        xutilsParams.putData("WorkDate", TextSetUtils.getText(riqi));//日期
        xutilsParams.putData("StartTime", TextSetUtils.getText(kaishishijian));//开始时间
        xutilsParams.putData("EndTime", TextSetUtils.getText(jieshushijian));//结束时间
        xutilsParams.putData("WorkHours", TextSetUtils.getText(gongshi));//工时
        // The engineer is sent from Constants.USER_NAME, not from the displayed gongchengshi text.
        xutilsParams.putData("Engineer", Constants.USER_NAME);//工程师
        xutilsParams.putData("State", TextSetUtils.getText(zhuangtai));//状态
        xutilsParams.putData("WorkContent", TextSetUtils.getText(gongzuoneirong));//工作内容
        xutilsParams.putData("PostType", baocun);//类型(1提交，空为保存)
        xutilsParams.putData("Id", Id);//ID
        x.http().get(xutilsParams.getParams(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.LogV("保存", result);
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getString("error") != null && json.getString("error").equals("ok")) {
                        // Submit only shows the server message. Save also takes the record ID from
                        // result.ID, ignoring "0", so later requests from this screen carry that
                        // Id.
                        if (baocun.equals("1")) {
                            showMessage(json.getString("message"));
                        } else {
                            if (!(json.getJSONObject("result").getString("ID").equals("0"))) {
                                Id = json.getJSONObject("result").getString("ID");
                            }
                            showMg(json.getString("message"));
                        }
                    } else {
                        ToastUtil.showToast(AddFwxActivity.this, json.getString("message"));
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showToast(AddFwxActivity.this, "保存失败，请检查网络");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                dismissProgress();
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }

    /**
     * Server-side check of the chosen time range via CheckNoRepairTime, run only when date, start
     * and end are all filled. A rejection shows the server message and clears start, end and
     * hours, so the user must pick the times again; an accepted range changes nothing on screen.
     */
    private void DataTrue() {
        if (!TextUtils.isEmpty(TextSetUtils.getText(riqi)) && !TextUtils.isEmpty(TextSetUtils.getText(kaishishijian)) && !TextUtils.isEmpty(TextSetUtils.getText(jieshushijian))) {
            BaseXutilsParams xutilsParams = new BaseXutilsParams(Constants.getAppUrl());
            xutilsParams.putData("Command", "CheckNoRepairTime");
            xutilsParams.putData("Id", Id);
            xutilsParams.putData("WorkDate", TextSetUtils.getText(riqi));//非维修日期
            xutilsParams.putData("beginDate", TextSetUtils.getText(kaishishijian));//开始时间
            xutilsParams.putData("endDate", TextSetUtils.getText(jieshushijian));//结束时间
            x.http().get(xutilsParams.getParams(), new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.LogV("时间审核", result);
                    try {
                        JSONObject json = new JSONObject(result);
                        if (!(json.getString("error") != null && json.getString("error").equals("ok"))) {
                            ToastUtil.showToast(AddFwxActivity.this, json.getString("message"));
                            kaishishijian.setText("");
                            jieshushijian.setText("");
                            gongshi.setText("");
                        }
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(CancelledException cex) {
                    dismissProgress();
                }

                @Override
                public void onFinished() {
                    dismissProgress();
                }
            });
        }
    }

    private void initListener() {
        // Status and engineer are display-only; they are filled from Constants or from the loaded
        // record.
        zhuangtai.setEnabled(false);
        gongchengshi.setEnabled(false);

        //所属医院
        suoshuyiyuan.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    getYiyuan(117);
                }
                return true;//消费触摸事件
            }
        });

        //类型
        leixing.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The code passed here comes back as fenlei in XuanzeResult, so it must match
                    // the case there.
                    getFwxLeixing(114);
                }
                return true;//消费触摸事件
            }
        });

        //日期
        riqi.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The picker is given the field's current text along with the field it writes
                    // into.
                    YearTimePickDialogUtil dateTimePicKDialog = new YearTimePickDialogUtil(AddFwxActivity.this, riqi.getText().toString());
                    dateTimePicKDialog.dateTimePicKDialog(riqi);
                }
                return true;//消费触摸事件
            }
        });

        //开始时间
        kaishishijian.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The start time needs a date first; the end-time field has no such check.
                    if (riqi.getText().toString().equals("")) {
                        ToastUtil.showToast(AddFwxActivity.this, "请先选择日期");
                    } else {
                        HourTimeUtil dateTimePicKDialog = new HourTimeUtil(AddFwxActivity.this, kaishishijian.getText().toString());
                        // The hours field is handed to the picker together with the time field.
                        dateTimePicKDialog.dateTimePicKDialog(kaishishijian, gongshi);
                    }
                }
                return true;//消费触摸事件
            }
        });

        //结束时间
        jieshushijian.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    HourTimeUtil dateTimePicKDialog = new HourTimeUtil(AddFwxActivity.this, jieshushijian.getText().toString());
                    dateTimePicKDialog.dateTimePicKDialog(jieshushijian, gongshi);
                }
                return true;//消费触摸事件
            }
        });
        // Tapping the hours field computes hours from start and end, then checks the range with
        // the server.
        gongshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWorkTime();
            }
        });

        btn_baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                putData("");
            }
        });

        btn_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                putData("1");
            }
        });
    }

    /**
     * Working values for setWorkTime, kept as fields between calls; hours and minutes are held as
     * doubles.
     */
    double starh, starm, endh, endm, startime, endtime, worktime, time;

    /**
     * Hours are (end minutes minus start minutes) / 60, shown with one decimal. For example, 08:30
     * to 10:00 gives worktime (10-8)*60 = 120 and time (120+0-30)/60 = 1.5, shown as "1.5".
     * Nothing happens while either time is empty.
     */
    public void setWorkTime() {
        if (jieshushijian.getText().toString().equals("") || kaishishijian.getText().toString().equals("")) {

        } else {
            //结束时间和开始时间都已填写
            String[] end = jieshushijian.getText().toString().split(":");
            String[] star = kaishishijian.getText().toString().split(":");
            try {
                // Each time is split on ":" into integer hour and minute. If parsing throws, the
                // exception is swallowed and the fields keep the values from an earlier call (0 at
                // first).
                endh = Integer.parseInt(end[0]);
                endm = Integer.parseInt(end[1]);
                starh = Integer.parseInt(star[0]);
                starm = Integer.parseInt(star[1]);
            } catch (Exception e) {

            }
            endtime = endh + (endm / (double) 100);
            startime = starh + (starm / (double) 100);
            worktime = (endh - starh) * 60;
            time = (worktime + endm - starm) / (double) 60;
            DecimalFormat df = new DecimalFormat("0.0");//格式化小数
            String s = df.format(time);//返回的是String类型
            // A negative result means the end is earlier than the start: for example, 10:00 to
            // 08:30 gives -1.5. That case clears both times and the hours; otherwise the hours are
            // shown and the range goes to DataTrue.
            if (time < 0) {
                Toast.makeText(this, "结束时间不能早于开始时间！", Toast.LENGTH_SHORT).show();
                gongshi.setText("");
                kaishishijian.setText("");
                jieshushijian.setText("");
            } else {
                gongshi.setText(s);
                DataTrue();
            }
        }

    }

}
