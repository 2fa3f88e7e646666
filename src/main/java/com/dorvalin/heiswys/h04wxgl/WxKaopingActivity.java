/*
 * Collects an acceptance evaluation for one repair record and posts it to the server. onCreate
 * reads the repair code, equipment name and specification from the launching Intent and fills in
 * the acceptor name from default shared preferences. It also sets handlers that open a date-time
 * picker and single-choice dialogs whose results are written straight into the views. The chosen
 * satisfaction decides which score range the score dialog offers, so satisfaction must be picked
 * before a score. Saving gathers the displayed texts into a parameter map, posts it, and closes
 * the screen on success.
 */
package com.dorvalin.heiswys.h04wxgl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.util.DateTimePickDialogUtil;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 维修管理考评 Activity
 */
public class WxKaopingActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_back;
    private TextView et_manyidu;
    private TextView et_ft;
    private Button btn_baocun;
    private EditText et_yanshouren;
    private TextView et_ystime;
    private EditText et_yashou;
    private TextView tv_pingfen;


    /**
     * Index (0 to 2) of the last chosen satisfaction option, passed back as the preselected item
     * so the dialog reopens on the previous choice.
     */
    private int myd = 0;
    /**
     * Index of the last repair-finished answer, where 0 is "是" and 1 is "否"; it preselects that
     * item when the dialog reopens.
     */
    private int ft = 0;
    /**
     * Chosen satisfaction text, which stays null until the first pick; the score handler relies on
     * that null to ask for satisfaction first.
     */
    private String manyidu;
    /**
     * Index inside the current score list, not the score itself; for example, picking "8" from the
     * 7–8 list stores 1.
     */
    private int pf = 0;
    /**
     * Range code set when the score dialog opens: 1 for scores 9–10, 2 for 7–8 and 3 for 0–6.
     */
    private int PD;

    /**
     * These texts are shown as options and also matched as literal strings in the score handler,
     * so a change here must be made there too.
     */
    private final String MANYI = "服务满意，愿意推广" ;
    private final String YIBAN = "服务一般，有待完善";
    private final String NOMANYI = "服务不满意，不能推广";


    /**
     * Score labels of the current range, rebuilt each time the score dialog opens.
     */
    String number[];
    SharedPreferences sp;
    private String repaircode;
    private int position;
    private String EquName="";
    private String Specification="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra, and EquName and Specification are then
        // put into the request unchanged.
        repaircode =  intent.getStringExtra("RepairCode");
        position =  intent.getIntExtra("position",0);
        EquName =  intent.getStringExtra("EquName");
        Specification =  intent.getStringExtra("Specification");

        LogUtils.LogV("型号",Specification);
        setContentView(R.layout.activity_wx_kaoping);
        btn_back = (Button) findViewById(R.id.btn_back);
        et_manyidu = (TextView) findViewById(R.id.et_manyidu);
        et_ft = (TextView) findViewById(R.id.et_ft);
        btn_baocun = (Button) findViewById(R.id.btn_baocun);
        et_yanshouren = (EditText) findViewById(R.id.et_yanshouren);
        et_ystime = (TextView) findViewById(R.id.et_ystime);
        tv_pingfen = (TextView) findViewById(R.id.tv_pingfen);
        et_yashou = (EditText) findViewById(R.id.et_yanshou);

        sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Fills in the acceptor from the stored "Name" preference; with no stored name, null is
        // passed and the field stays empty.
        et_yanshouren.setText(sp.getString("Name",null));
        //时间选择器
        et_ystime.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Opening the picker only on ACTION_UP gives one dialog per tap, and returning
                // true consumes every event of the gesture.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The current text is passed to the picker as its starting value, and the
                    // picker writes its result back into the same view.
                    DateTimePickDialogUtil dateTimePicKDialog=new DateTimePickDialogUtil(WxKaopingActivity.this,et_ystime.getText().toString());
                    dateTimePicKDialog.dateTimePicKDialog((TextView)et_ystime);
                }
                return true;
            }
        });
        et_manyidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(WxKaopingActivity.this).setSingleChoiceItems(new String[]{
                        MANYI,
                        YIBAN,
                        NOMANYI},
                        myd,new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Blanks the score to a single space so a score from the old range
                                // does not stay shown; the save check counts that space as no
                                // score.
                                if(manyidu!=et_manyidu.getText().toString()){
                                    tv_pingfen.setText(" ");
                                }
                                // Each branch stores both the index used for preselection and the
                                // text that the score handler matches.
                                if(which == 0){
                                    et_manyidu.setText(MANYI);
                                    myd=which;
                                    manyidu = MANYI;

                                }else if(which == 1){
                                    et_manyidu.setText(YIBAN);
                                    myd=which;
                                    manyidu = YIBAN;

                                }else if(which == 2){
                                    manyidu = NOMANYI;
                                    myd=which;
                                    et_manyidu.setText(NOMANYI);
                                }

                            }
                        }).show();
            }
        });

        et_ft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Its result is sent as the literal text "是" or "否", read from the view when
                // saving.
                new AlertDialog.Builder(WxKaopingActivity.this).setSingleChoiceItems(new String[]{"是", "否"}, ft, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == 0) {
                            et_ft.setText("是");
                            ft = which;
                        } else if (which == 1) {
                            et_ft.setText("否");
                            ft = which;

                        }
                    }
                }).show();
            }
        });
        tv_pingfen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a satisfaction choice there is no range to offer, so only a toast is
                // shown.
                if (manyidu != null) {
                    if(manyidu.equals("服务满意，愿意推广")){
                        // Satisfied allows 9 or 10, average allows 7 or 8 and dissatisfied allows
                        // 0 to 6.
                        number = new String[]{"9", "10"};
                        PD =1;
                    }
                    else if (manyidu.equals("服务一般，有待完善")){
                        number = new String[]{"7", "8"};
                        PD =2;
                    }
                    else if (manyidu.equals("服务不满意，不能推广")){
                        number = new String[]{"0", "1", "2", "3", "4", "5", "6"};
                        PD =3;
                    }
                    new AlertDialog.Builder(WxKaopingActivity.this)
                            .setSingleChoiceItems(number, pf,new DialogInterface.OnClickListener(){
                                public void onClick(DialogInterface dialog,int which){
                                    dialog.dismiss();
                                    // For ranges 1 and 2 the label is looked up by index, so which
                                    // 1 under range 1 shows "10".
                                    switch (PD){
                                        case 1:
                                            if (which == 0) {
                                               tv_pingfen.setText(number[0]);
                                                pf = which;
                                               }else if (which == 1) {
                                                tv_pingfen.setText(number[1]);
                                                pf = which;
                                                }
                                            break;
                                        case 2:
                                            if (which == 0) {
                                                tv_pingfen.setText(number[0]);
                                                pf = which;

                                                }else if (which == 1) {
                                                tv_pingfen.setText(number[1]);
                                                pf = which;

                                            }
                                            break;
                                        case 3:
                                            // In range 3 the list starts at "0", so the index
                                            // equals the score; for example, which 4 shows "4".
                                            int i=which+0;
                                            tv_pingfen.setText(i+"");
                                            pf = which;
                                            break;
                                    }

                                }

                            }).show();

                }else  {
                    Toast.makeText(WxKaopingActivity.this,"请先选择满意度",Toast.LENGTH_SHORT).show();
                }

            }
        });


        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without saving; nothing typed here is kept.
                finish();
            }
        });
        btn_baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                putDate();
            }
        });
    }

    /**
     * 提交考评数据
     */
    public void putDate(){
        // Keys are the server's field names, and every value is the text shown on screen.
        // Satisfaction is therefore the full option sentence, and StarScore is a digit string.
        Map<String, String> params = new HashMap<>();
        params.put("RepairCode",repaircode);
        params.put("AcceptRemark",et_yashou.getText().toString());
        params.put("StarScore",tv_pingfen.getText().toString());
        params.put("Satisfaction",et_manyidu.getText().toString());
        params.put("AcceptDate",et_ystime.getText().toString());
        params.put("AcceptName",et_yanshouren.getText().toString());
        params.put("RepairFinish",et_ft.getText().toString());
        params.put("EquName",EquName);
        params.put("Specification",Specification);
        // The department, hospital, role and hospital code come from static values in Constants
        // rather than from this screen.
        params.put("DepartmentID",Constants.DepartmentID);
        params.put("HospitalNumber", Constants.HospitalNumber);
        params.put("RoleID",Constants.RoleID);
        params.put("SMHosCode",Constants.HosCode);


        // The check only blocks a save when the score or satisfaction text is empty. A score of a
        // single space, which is set when satisfaction changes, also counts as empty and is not
        // sent.
        if((params.get("StarScore").trim().equals("")&&params.get("StarScore") != null)
                ||(params.get("Satisfaction").equals("")&&params.get("Satisfaction") != null)){
            Toast.makeText(this,"请选择满意度跟评分",Toast.LENGTH_SHORT).show();
        }else{
            // The body of a successful response is not inspected: any success callback shows the
            // save toast and closes the activity.
            ZyRequest request = new ZyRequest(Constants.getKaoPing(), params);
            ZyyHttp.post(this, request, new ZyResponse() {
                @Override
                public void onSuccess(String response) {
                    Toast.makeText(WxKaopingActivity.this,"保存成功",Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void onError(String error) {
                    // On error the activity stays open with its inputs intact, so the save can be
                    // tried again.
                    Toast.makeText(WxKaopingActivity.this,"请选择满意度跟评分",Toast.LENGTH_SHORT).show();
                }
            });

        }

    }

    /**
     * The View.OnClickListener method is left empty because every view gets its own anonymous
     * listener in onCreate.
     */
    @Override
    public void onClick(View v) {

    }
}
