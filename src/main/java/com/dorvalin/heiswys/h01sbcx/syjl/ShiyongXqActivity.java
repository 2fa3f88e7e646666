/*
 * Shows one usage record in full. onCreate takes the record Id from the PG_id extra and sets the
 * layout and header. getXq then asks the server for GetEntityUsesRecord with that Id. On an "ok"
 * reply the body is parsed into ShiyongInfo, its result is stored, and initData copies each value
 * into the annotated TextViews. The views are filled only after the reply arrives, so they stay
 * empty while loading, on error, or on any reply that is not "ok".
 */
package com.dorvalin.heiswys.h01sbcx.syjl;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.BaseXutilsParams;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseDialogActivity;
import com.dorvalin.heiswys.base.util.Gsonutils;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.base.util.TextSetUtils;
import com.dorvalin.zydroid.util.ZyInjector;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

public class ShiyongXqActivity extends BaseDialogActivity {

    /**
     * Each view field is tagged with its id in activity_shiyong_xq. initData writes into these
     * fields, so they must be bound by the time the reply arrives.
     */
    @ZyInjector(id = R.id.shebeimingcheng)
    private TextView shebeimingcheng;//设备名称`
    @ZyInjector(id = R.id.shebeixinghao)
    private TextView shebeixinghao;//设备型号`
    @ZyInjector(id = R.id.xitongbianhao)
    private TextView xitongbianhao;//系统编号`
    @ZyInjector(id = R.id.muqiankeshi)
    private TextView muqiankeshi;//目前科室`
    @ZyInjector(id = R.id.yiyuanbianma)
    private TextView yiyuanbianma;//医院编码`
    @ZyInjector(id = R.id.shiyongshijian)
    private TextView shiyongshijian;//使用时间`
    @ZyInjector(id = R.id.xiangmu)
    private TextView xiangmu;//项目`
    @ZyInjector(id = R.id.shiyongcishu)
    private TextView shiyongcishu;//使用次数`
    @ZyInjector(id = R.id.shoufeijine)
    private TextView shoufeijine;//收费金额`
    @ZyInjector(id = R.id.shiyonghuanjing)
    private TextView shiyonghuanjing;//使用环境`
    @ZyInjector(id = R.id.shiyongren)
    private TextView shiyongren;//使用人`
    @ZyInjector(id = R.id.bingrenxingming)
    private TextView bingrenxingming;//病人姓名`
    @ZyInjector(id = R.id.yizhu)
    private TextView yizhu;//医嘱`
    @ZyInjector(id = R.id.richangweihu)
    private TextView richangweihu;//日常维护`
    @ZyInjector(id = R.id.gongzuozhuangkuang)
    private TextView gongzuozhuangkuang;//工作状况`
    @ZyInjector(id = R.id.baifangdidian)
    private TextView baifangdidian;//拜访地点`
    Intent intent = null;
    /**
     * Set only by a successful getXq call; result is shiyongInfo's result object and is what
     * initData reads.
     */
    ShiyongInfo shiyongInfo=null;
    private String Id="";
    ShiyongInfo.SyInfo result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent=getIntent();
        String json5 = intent.getStringExtra("Hes_json");
        // Id comes from PG_id. getStringExtra returns null when the extra is absent, which
        // replaces the "" default.
        Id=intent.getStringExtra("PG_id");
        LogUtils.LogV("传递", json5);
        // setContentView runs before getXq, so the views exist when the reply later triggers
        // initData.
        setContentView(R.layout.activity_shiyong_xq);
        setHeader("使用记录详情", true);

        getXq();

    }

    /**
     * 给页面赋值
     */
    private void initData() {


        // Must run only after result is set. A null result throws here, and because getXq calls
        // this inside its try block, the exception is swallowed and the screen stays blank.
        TextSetUtils.setText(shebeimingcheng,result.getEquName());//设备名称`
        TextSetUtils.setText(shebeixinghao,result.getSpecification());//设备型号`
        TextSetUtils.setText(xitongbianhao,result.getIBNumber());//系统编号`
        TextSetUtils.setText(muqiankeshi,result.getDeptName());//目前科室`
        TextSetUtils.setText(yiyuanbianma,result.getHosptitalCode());//医院编码`
        TextSetUtils.setText(shiyongshijian,result.getUseDate());//使用时间`
        TextSetUtils.setText(xiangmu,result.getUseProject());//项目`
        TextSetUtils.setText(shiyongcishu,result.getUseNum());//使用次数`
        TextSetUtils.setText(shoufeijine,result.getUseMoney()  );//收费金额`
        TextSetUtils.setText(shiyonghuanjing,result.getUseEnvironment() );//使用环境`
        TextSetUtils.setText(shiyongren,result.getUsePerson());//使用人`
        TextSetUtils.setText(bingrenxingming,result.getPatientName());//病人姓名`
        TextSetUtils.setText(yizhu,result.getWill());//医嘱`
        TextSetUtils.setText(richangweihu,result.getEquWorkEnvironment());//日常维护`
        TextSetUtils.setText(gongzuozhuangkuang, result.getEquWorkInfo());//工作状况`


    }

    private void getXq() {
        showProgress();
        // Uses the getAppUrl() endpoint, the same one as the delete request in ShiyongActivity.
        BaseXutilsParams baseXutilsParams = new BaseXutilsParams(Constants.getAppUrl(), this);
        baseXutilsParams.putData("Command", "GetEntityUsesRecord");
        baseXutilsParams.putData("Id", Id);
        x.http().get(baseXutilsParams.getParams(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                dismissProgress();
                LogUtils.LogV("请求成功", response);
                try {
                    JSONObject json = new JSONObject(response);
                    // A reply is accepted only when "error" equals "ok". Any other value leaves
                    // the screen unchanged and shows no message, unlike the list screen's delete,
                    // which shows the server message.
                    if (json.getString("error") != null && json.getString("error").equals("ok")) {
                        // Gson parses the whole response a second time, this time into the model,
                        // instead of reading values from the JSONObject.
                        shiyongInfo = Gsonutils.getUtils().getGson().fromJson(response, ShiyongInfo.class);
                        result=shiyongInfo.getResult();
                        initData();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure shows the generic onError text, and the views keep their empty
                // state.
                dismissProgress();
                ShowMessage(R.string.onError);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                dismissProgress();
            }

            @Override
            public void onFinished() {
                // onFinished repeats the dismissal after every outcome, so the progress indicator
                // is closed even if an earlier callback skipped it.
                dismissProgress();
            }
        });
    }

}
