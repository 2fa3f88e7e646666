/*
 * Shows one non-repair work-time record and, when opened for auditing, lets the user submit an
 * audit verdict on it. onCreate reads the record Id and the shenhe flag from the launching Intent,
 * sets the layout, then sends the GetNoRepairInfo request, whose callback fills the text views
 * from the parsed result. Only when shenhe is true does it reveal the audit section and wire its
 * picker and submit button, which send CheckNoRepair with the same Id. Both requests are
 * asynchronous xUtils GET calls that report server-side failures through the JSON message field.
 */
package com.dorvalin.heiswys.h01sbcx.feiweixiu;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.BaseXutilsParams;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.util.Gsonutils;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.base.util.TextSetUtils;
import com.dorvalin.heiswys.base.util.ToastUtil;
import com.dorvalin.heiswys.base.util.XzListUtils;
import com.dorvalin.heiswys.h01sbcx.feiweixiu.info.FwzXqInfo;
import com.dorvalin.heiswys.h04wxgl.gongdan.ListXuanzeActivity;
import com.dorvalin.zydroid.util.ZyInjector;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

public class FwxXqActivity extends ListXuanzeActivity {
    @ZyInjector(id = R.id.suoshuyiyuan, click = "onClick")
    private TextView suoshuyiyuan;
    @ZyInjector(id = R.id.danhao, click = "onClick")
    private TextView danhao;
    @ZyInjector(id = R.id.riqi, click = "onClick")
    private TextView riqi;
    @ZyInjector(id = R.id.leixing, click = "onClick")
    private TextView leixing;
    @ZyInjector(id = R.id.jieshushijian, click = "onClick")
    private TextView jieshushijian;
    @ZyInjector(id = R.id.kaishishijian, click = "onClick")
    private TextView kaishishijian;
    @ZyInjector(id = R.id.gongshi, click = "onClick")
    private TextView gongshi;
    @ZyInjector(id = R.id.gongchengshi, click = "onClick")
    private TextView gongchengshi;
    @ZyInjector(id = R.id.zhuangtai, click = "onClick")
    private TextView zhuangtai;
    @ZyInjector(id = R.id.gongzuoneirong, click = "onClick")
    private TextView gongzuoneirong;
    @ZyInjector(id = R.id.ll_shenhe, click = "onClick")
    private LinearLayout ll_shenhe;
    @ZyInjector(id = R.id.shenhejieguo, click = "onClick")
    private EditText shenhejieguo;
    @ZyInjector(id = R.id.tijiao, click = "onClick")
    private Button tijiao;
    /**
     * Record key sent with both requests; onCreate replaces the empty default with the "Id" extra.
     */
    String Id = "";
    /**
     * True when the screen is opened from the audit list, which FwxGongshiAdapter does by passing
     * shenhe=true; it decides whether the audit section is shown.
     */
    boolean shenhe = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent Intent = getIntent();
        Id = Intent.getStringExtra("Id");
        shenhe = Intent.getBooleanExtra("shenhe", false);
        LogUtils.LogV("Id", Id);
        // The layout is set before the detail request and before the audit-section toggle, because
        // both write to the bound views.
        setContentView(R.layout.activity_fwx_xiangqing);
        setHeader("非维修工作时间", true);
        getXiangQing();

        // Without the audit flag the section stays hidden and its listeners are never attached, so
        // the record can only be viewed.
        if (shenhe) {
            ll_shenhe.setVisibility(View.VISIBLE);
            initLiner();
        } else {
            ll_shenhe.setVisibility(View.GONE);
        }
    }

    private void initLiner() {
        // Returning true consumes every touch, so the EditText never takes typed input. The
        // verdict can only come from the list dialog that opens when the finger lifts, and the
        // picked entry of XzListUtils.getShjieguo is copied in by its index.
        shenhejieguo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    final String listString[] = new XzListUtils().getShjieguo();
                    popListDialog(listString, new BaseActivity.OnDialogClickListener() {
                        @Override
                        public void onClick(int position) {
                            shenhejieguo.setText(listString[position]);
                        }
                    });
                }
                return true;
            }
        });

        tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tijiaoshenhe();
            }
        });


    }

    private void tijiaoshenhe() {
        // A verdict must be picked before anything is sent; an empty field only shows a toast.
        if (TextSetUtils.getText(shenhejieguo).equals("")) {
            ToastUtil.showToast(this, "请选择审核结果");
        } else {
            BaseXutilsParams xutilsParams = new BaseXutilsParams(Constants.getAppUrl());
            xutilsParams.putData("Command", "CheckNoRepair");
            xutilsParams.putData("Id", Id);

            // Only the exact text 同意 (agree) maps to State 完成 (completed). Any other verdict is
            // sent as 审核拒绝 (audit rejected).
            if (TextSetUtils.getText(shenhejieguo).equals("同意")) {
                xutilsParams.putData("State", "完成");
            } else {
                xutilsParams.putData("State", "审核拒绝");
            }
            x.http().get(xutilsParams.getParams(), new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    LogUtils.LogV("提交审核", response);
                    try {
                        JSONObject json = new JSONObject(response);
                        // Success means the error field equals "ok", and the server message then
                        // goes to showMessage; otherwise the message is shown as a toast. A
                        // malformed body is only printed via printStackTrace.
                        if (json.getString("error") != null &&  json.getString("error").equals("ok")) {
                            showMessage(json.getString("message"));
                        } else {
                            ToastUtil.showToast(FwxXqActivity.this,json.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ToastUtil.showToast(FwxXqActivity.this, "提交审核失败");
                }

                // Cancellation and normal completion both dismiss the progress indicator, so it is
                // closed whatever the outcome.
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

    private void getXiangQing() {
        BaseXutilsParams xutilsParams = new BaseXutilsParams(Constants.getAppUrl());
        xutilsParams.putData("Command", "GetNoRepairInfo");
        xutilsParams.putData("Id", Id);
        x.http().get(xutilsParams.getParams(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.LogV("获取详情",s);
                try {
                    JSONObject json = new JSONObject(s);
                    // The body is parsed twice: first as a JSONObject to test the error field,
                    // then by Gson into FwzXqInfo to read the record fields.
                    if (json.getString("error") != null && json.getString("error").equals("ok")) {
                        FwzXqInfo fwzXqInfo = Gsonutils.getUtils().getGson().fromJson(s, FwzXqInfo.class);
                        FwzXqInfo.Resultclass Fwzresult = fwzXqInfo.getResult();

                        TextSetUtils.setText(suoshuyiyuan, Fwzresult.getHospitalName());
                        TextSetUtils.setText(danhao, Fwzresult.getNumber());
                        TextSetUtils.setText(leixing, Fwzresult.getTypeName());
                        TextSetUtils.setText(riqi, Fwzresult.getWorkDate());
                        TextSetUtils.setText(kaishishijian, Fwzresult.getStartTime());
                        TextSetUtils.setText(jieshushijian, Fwzresult.getEndTime());
                        // Work hours get a unit suffix, so a value of 3.5 is shown as "3.5 小时".
                        TextSetUtils.setText(gongshi, Fwzresult.getWorkHours() + " 小时");
                        TextSetUtils.setText(gongchengshi, Fwzresult.getName());
                        TextSetUtils.setText(zhuangtai, Fwzresult.getStatic());
                        TextSetUtils.setText(gongzuoneirong, Fwzresult.getWorkContact());
                    } else {
                        ToastUtil.showToast(FwxXqActivity.this, json.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                dismissProgress();
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }
}
