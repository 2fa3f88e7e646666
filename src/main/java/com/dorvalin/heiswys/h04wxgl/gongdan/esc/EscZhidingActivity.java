/*
 * Drives a form screen for creating or editing an escalation request tied to a repair record.
 * onCreate reads intent extras to pick a mode. Edit mode parses a passed JSON record into
 * pgXqInfo, fills the fields and then fetches the device, picture and parts lists. New mode only
 * fetches hospital and company defaults. Save and submit both go through UpData, which sends a
 * DealEscInfo request; the first save adopts the returned ids into Esc_id and PG_id and reveals
 * the hidden sections. Esc_id is the shared state that every later call depends on: picture
 * upload, picture and parts lists, submit, and the parts refresh in onStart.
 */
package com.dorvalin.heiswys.h04wxgl.gongdan.esc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.XutilsParams;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.util.Gsonutils;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.base.util.SdcardManager;
import com.dorvalin.heiswys.base.util.TextSetUtils;
import com.dorvalin.heiswys.base.util.ToastUtil;
import com.dorvalin.heiswys.base.util.XzListUtils;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.heiswys.h04wxgl.Info.EscPeiJianInfo;
import com.dorvalin.heiswys.h04wxgl.Info.EscSbInfo;
import com.dorvalin.heiswys.h04wxgl.Info.EscTpInfo;
import com.dorvalin.heiswys.h04wxgl.Info.PgXiangqing;
import com.dorvalin.heiswys.h04wxgl.adapter.EscPeijianAdapter;
import com.dorvalin.heiswys.h04wxgl.adapter.EscTupianAdapter;
import com.dorvalin.heiswys.h04wxgl.gongdan.ListXuanzeActivity;
import com.dorvalin.heiswys.h04wxgl.gongdan.utils.ParamsUtils;
import com.dorvalin.heiswys.h04wxgl.gongdan.xuanze.XuanZePeijianActivity;
import com.dorvalin.heiswys.h04wxgl.gongdan.xuanze.XuanZePeopleActivity;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;
import com.dorvalin.zydroid.util.ZyInjector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Overrides the two XuanzeResult callbacks and onClick from ListXuanzeActivity, and each override
 * calls the base version before handling its own cases.
 */
public class EscZhidingActivity extends ListXuanzeActivity {

    /**
     * 拍照
     */
    private final static int FORM_CAMERA_SHEAR = 0x03;
    /**
     * 相册
     */
    private final static int FORM_PHOTO_SHEAR = 0x04;

    /**
     * The save button. It reaches onClick, which calls UpData(false): the form is stored on the
     * server without being submitted, and the user can keep editing.
     */
    @ZyInjector(click = "onClick", id = R.id.btn_baocun)
    private Button btn_baocun;
    /**
     * The submit button is hidden in new mode until the first save returns an Esc id. Its click
     * runs UpData(true), which checks for pictures and, for "送修", parts before saving and then
     * submitting.
     */
    @ZyInjector(click = "onClick", id = R.id.btn_tijiao)
    private Button btn_tijiao;
    // 派工单号
    @ZyInjector(click = "onClick", id = R.id.paigongdanhao)
    private TextView paigongdanhao;
    // 派工类型
    @ZyInjector(click = "onClick", id = R.id.paigongleixing)
    private TextView paigongleixing;
    // 技术支持类型
    @ZyInjector(click = "onClick", id = R.id.jishuzhichileixing)
    private TextView jishuzhichileixing;
    // 医院名称
    @ZyInjector(click = "onClick", id = R.id.yiyuanmingcheng)
    private TextView yiyuanmingcheng;
    // 医院联系人
    @ZyInjector(click = "onClick", id = R.id.yiyuanlianxiren)
    private TextView yiyuanlianxiren;
    // 医院联系人电话
    @ZyInjector(click = "onClick", id = R.id.yiyuanlianxirendianhua)
    private TextView yiyuanlianxirendianhua;
    // 呼叫记录
    @ZyInjector(click = "onClick", id = R.id.hujiaojilu)
    private TextView hujiaojilu;
    // 来电时间
    @ZyInjector(click = "onClick", id = R.id.laidianshijian)
    private TextView laidianshijian;
    // 申请人
    @ZyInjector(click = "onClick", id = R.id.shenqingren)
    private TextView shenqingren;
    // 申请电话
    @ZyInjector(click = "onClick", id = R.id.shenqingdianhua)
    private EditText shenqingdianhua;
    // 事业部
    @ZyInjector(click = "onClick", id = R.id.shiyebu)
    private TextView shiyebu;
    // 所属公司
    @ZyInjector(click = "onClick", id = R.id.suoshugongsi)
    private TextView suoshugongsi;
    // 业务类型
    @ZyInjector(click = "onClick", id = R.id.yewuleixing)
    private TextView yewuleixing;
    // 合同号
    @ZyInjector(click = "onClick", id = R.id.hetonghao)
    private TextView hetonghao;
    // 负责运营
    @ZyInjector(click = "onClick", id = R.id.fuzeyunying)
    private TextView fuzeyunying;
    // 备注信息
    @ZyInjector(click = "onClick", id = R.id.beizhuxinxi)
    private TextView beizhuxinxi;

    /**
     * These five device fields have no click binding. They are filled only by getShebei, from the
     * first product the server returns for PG_id.
     */
    @ZyInjector(id = R.id.shebeimingcheng)
    private TextView shebeimingcheng;
    @ZyInjector(id = R.id.shebeixinghao)
    private TextView shebeixinghao;
    @ZyInjector(id = R.id.shebeixuliehao)
    private TextView shebeixuliehao;
    @ZyInjector(id = R.id.xitongbianhao)
    private TextView xitongbianhao;
    @ZyInjector(id = R.id.yaojianfenlei)
    private TextView yaojianfenlei;

    // 机器状态
    @ZyInjector(click = "onClick", id = R.id.jiqizhuangtai)
    private EditText jiqizhuangtai;
    // 紧急程度
    @ZyInjector(click = "onClick", id = R.id.jinjichengdu)
    private EditText jinjichengdu;
    // 联系方式
    @ZyInjector(click = "onClick", id = R.id.lianxifangshi)
    private EditText lianxifangshi;
    // 渠道推荐
    @ZyInjector(click = "onClick", id = R.id.qudaotuijian)
    private EditText qudaotuijian;
    // 故障描述
    @ZyInjector(click = "onClick", id = R.id.guzhangmiaoshu)
    private EditText guzhangmiaoshu;
    // 申请类型
    @ZyInjector(click = "onClick", id = R.id.shenqingleixing)
    private EditText shenqingleixing;
    // 报修状态
    @ZyInjector(click = "onClick", id = R.id.baoxiuzhuangtai)
    private EditText baoxiuzhuangtai;
    // 送修快递公司
    @ZyInjector(click = "onClick", id = R.id.songxiukuaidigongsi)
    private EditText songxiukuaidigongsi;
    // 快递单号
    @ZyInjector(click = "onClick", id = R.id.kuaididanhao)
    private EditText kuaididanhao;
    // 寄件人
    @ZyInjector(click = "onClick", id = R.id.jijianren)
    private EditText jijianren;
    // 寄件人电话
    @ZyInjector(click = "onClick", id = R.id.jijianrendianhua)
    private EditText jijianrendianhua;
    // 回寄地址
    @ZyInjector(click = "onClick", id = R.id.huijidizhi)
    private EditText huijidizhi;

    // 图片列表的adapter
    EscTupianAdapter escAdapter;

    // 设备图片列表
    private ListView Sb_listview;

    /**
     * This block is shown together with the submit button once a record exists, either in edit
     * mode or after the first successful save.
     */
    @ZyInjector(click = "onClick", id = R.id.ll_jixubianji)
    private LinearLayout ll_jixubianji;// 继续编辑

    // 送修选项
    @ZyInjector(click = "onClick", id = R.id.songxiuxianshi)
    private LinearLayout songxiuxianshi;

    // 配件信息
    @ZyInjector(click = "onClick", id = R.id.ll_beijianxinxi)
    private LinearLayout ll_beijianxinxi;
    // 配件列表的adapter
    EscPeijianAdapter escPeijianAdapter;
    // 配件列表ListView
    private ListView beijian_listview;
    // 添加配件textview
    @ZyInjector(click = "onClick", id = R.id.tv_tianjiabeijian)
    private TextView tv_tianjiabeijian;
    // 上传图片
    @ZyInjector(click = "onClick", id = R.id.shangchuantupian)
    private TextView shangchuantupian;

    /**
     * getShebei scrolls this view to the bottom once, on the first device load while Pg_bianji is
     * still 0.
     */
    @ZyInjector(click = "onClick", id = R.id.sll_view)
    private ScrollView sll_view;

    /**
     * This block and ll_new_gone2 are gone in new mode and become visible in edit mode or after
     * the first save sets Esc_id.
     */
    @ZyInjector(id = R.id.ll_new_gone1)
    private LinearLayout ll_new_gone1;
    @ZyInjector(id = R.id.ll_new_gone2)
    private LinearLayout ll_new_gone2;

    /**
     * In new mode this comes from the intent extra wx_Code, and in edit mode from pgXqInfo. UpData
     * sends it unchanged as RepairCode.
     */
    String RepairCode = "";
    /**
     * Set from the getMoren defaults, the edit record, or the company picker (case 112). UpData
     * sends it as CompanyCode.
     */
    private String gongsiCode = "";// 所属公司代码
    /**
     * The company picker compares the new choice against this value to decide whether the business
     * type must be cleared.
     */
    private String gongsiName = "";// 所属公司名字
    /**
     * Set only by the business-type picker (case 113), together with the displayed name.
     */
    private String yewuCode = "";// 业务类型代码
    /**
     * Comes from the edit record or from the first save response; the same value is shown in
     * paigongdanhao.
     */
    private String Dispatch_id = "";// 派工单号
    /**
     * Read from the PG_bianji extra, where 1 means edit and anything else means new. getShebei
     * later flips 0 to 1 so its scroll happens only once.
     */
    private int Pg_bianji = 0;// 0为新建，1为编辑
    private String Pg_json = "";// 编辑派工json
    /**
     * Sent as DispID by getShebei. In new mode it stays empty until the first save response
     * supplies DispID.
     */
    String PG_id = "";// 派工单ID
    /**
     * Empty means the form has never been saved. UpData then sends id -1, the type picker hides
     * the parts block, and onStart skips the parts refresh.
     */
    String Esc_id = "";// Escid
    /**
     * Taken from the wx_ibnumber extra in new mode only. getMoren sends it as IBNumber to look up
     * the defaults.
     */
    String ibnumber;
    /**
     * The operations person's code, sent as AdminCode. It is set from the edit record or from the
     * people picker's cg_id result.
     */
    String peopleId = "";// 存放人员的id,直属负责人的
    /**
     * Holds only the first entry of the parsed edit record. It stays null when the record's error
     * field is not "ok", and initBianjiData then does nothing.
     */
    private PgXiangqing.PgXqInfo pgXqInfo = null;

    /**
     * Set by openCamera. onActivityResult joins it with imagename to locate the captured photo.
     */
    private File CAMERAD_IMAGE_DIR = null;

    boolean CG_PM = false;// 判断是否从派工单过来的
    /**
     * Read from the CG_PM_PDID extra and overwritten by the edit record. UpData sends it only when
     * CG_PM is true and sends an empty string otherwise.
     */
    String PDID = "";

    /**
     * Backing list shared with escAdapter. Callers clear and refill this same list object rather
     * than replacing it, so the adapter's reference stays valid. Its size decides whether submit
     * is allowed.
     */
    List<EscTpInfo.TpInfo> devSeled = new ArrayList<EscTpInfo.TpInfo>();
    /**
     * Backing list shared with escPeijianAdapter and kept in place the same way. It must be
     * non-empty to submit a "送修" request.
     */
    List<EscPeiJianInfo.PjInfo> peijianList = new ArrayList<EscPeiJianInfo.PjInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set before setContentView so the inflated layout picks it up. The Holo
        // theme is only applied on API levels above 10.
        if (Build.VERSION.SDK_INT > 10) {
            setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
        }
        Intent intent = getIntent();
        Pg_bianji = intent.getIntExtra("PG_bianji", 0);
        CG_PM = intent.getBooleanExtra("CG_PM", false);
        if (CG_PM) {
            PDID = intent.getStringExtra("CG_PM_PDID");
        }
        setContentView(R.layout.activity_esc_zhiding);
        setHeader("Escalation申请", true);
        // Both adapters are created here, before any request is sent, so the list callbacks can
        // safely call notifyChange.
        initSbList();
        initescPeiJianList();

        if (Pg_bianji == 1) {// 编辑
            btn_tijiao.setVisibility(View.VISIBLE);// 显示
            ll_jixubianji.setVisibility(View.VISIBLE);
            ll_new_gone1.setVisibility(View.VISIBLE);
            ll_new_gone2.setVisibility(View.VISIBLE);

            PG_id = intent.getStringExtra("PG_id");
            Esc_id = intent.getStringExtra("Esc_id");
            Pg_json = intent.getStringExtra("cg_json");
            // Gson maps the cg_json extra onto PgXiangqing. Only when its error field equals "ok"
            // is the first result kept and shown.
            PgXiangqing pgXiangqing = Gsonutils.getUtils().getGson()
                    .fromJson(Pg_json, PgXiangqing.class);
            if (pgXiangqing.getError().equals("ok")) {
                pgXqInfo = pgXiangqing.getResult().get(0);
                initBianjiData();
            }
        } else {
            // New mode hides submit and the extra sections. It pre-fills the applicant from
            // Constants.Name and loads defaults for the ibnumber.
            ibnumber = intent.getStringExtra("wx_ibnumber");
            btn_tijiao.setVisibility(View.GONE);
            ll_jixubianji.setVisibility(View.GONE);
            ll_new_gone1.setVisibility(View.GONE);
            ll_new_gone2.setVisibility(View.GONE);
            RepairCode = intent.getStringExtra("wx_Code");

            shenqingren.setText(Constants.Name);
            getMoren();// 获取默认值
        }

        // Attached last so the picker touch handlers see the fields already filled by edit data.
        initListener();
    }

    /**
     * Copies the edit record into both the state fields that UpData sends back and the visible
     * views. It then starts the three list requests.
     */
    private void initBianjiData() {
        if (pgXqInfo != null) {
            RepairCode = pgXqInfo.getRepairCode();
            Dispatch_id = pgXqInfo.getDispatch_id();
            // 所属公司
            gongsiCode = pgXqInfo.getCompanyCode();
            gongsiName = pgXqInfo.getCompanyName();
            // 负责运营
            peopleId = pgXqInfo.getApplyUserCode();

            // Replaces any PDID that came in through the intent, so edits use the record's own
            // value.
            PDID = pgXqInfo.getPDID();

            // 派工单号
            paigongdanhao.setText(pgXqInfo.getDispatch_id());
            // 派工类型
            paigongleixing.setText(pgXqInfo.getDispatch_Type());
            // 技术支持类型
            jishuzhichileixing.setText(pgXqInfo.getServiceType());
            // 医院名称
            yiyuanmingcheng.setText(pgXqInfo.getHospitalName());
            // 医院联系人
            yiyuanlianxiren.setText(pgXqInfo.getReq_Person());
            // 医院联系电话
            yiyuanlianxirendianhua.setText(pgXqInfo.getReq_mobile());
            // 呼叫记录
            hujiaojilu.setText(pgXqInfo.getCall_ID());
            // 来电时间
            laidianshijian.setText(pgXqInfo.getAvailable_Date());
            // 申请人
            shenqingren.setText(pgXqInfo.getApplyUserName());
            // 申请人电话
            shenqingdianhua.setText(pgXqInfo.getApplyUserTel());
            // 事业部
            shiyebu.setText(pgXqInfo.getBUName());
            // 所属公司
            suoshugongsi.setText(pgXqInfo.getCompanyName());
            // 业务类型
            yewuleixing.setText(pgXqInfo.getBusinessType());
            // 合同号
            hetonghao.setText(pgXqInfo.getContract_ID());
            // 负责运营
            fuzeyunying.setText(pgXqInfo.getAdminName());
            // 备注
            beizhuxinxi.setText(pgXqInfo.getRemark());
            // 机器状态
            jiqizhuangtai.setText(pgXqInfo.getJiqizhuangtai());
            // 紧急程度
            jinjichengdu.setText(pgXqInfo.getJinjichengdu());
            // 渠道推荐
            qudaotuijian.setText(pgXqInfo.getQudaotuijian());
            // 联系方式
            lianxifangshi.setText(pgXqInfo.getLianxifangshi());
            // 故障描述
            guzhangmiaoshu.setText(pgXqInfo.getGuzhangmiaoshu());
            // 申请类型
            shenqingleixing.setText(pgXqInfo.getApplyType());
            // The application type is locked once a record exists, because the parts and
            // send-repair sections depend on it.
            shenqingleixing.setEnabled(false);
            // 报修状态
            baoxiuzhuangtai.setText(pgXqInfo.getWarrantyStatus());
            // 送修快递公司
            songxiukuaidigongsi.setText(pgXqInfo.getSendExpressCompany());
            // 快递单号
            kuaididanhao.setText(pgXqInfo.getSendExpressNo());
            // 寄件人
            jijianren.setText(pgXqInfo.getSender());
            // 寄件人电话
            jijianrendianhua.setText(pgXqInfo.getSenderTel());
            // 回寄地址
            huijidizhi.setText(pgXqInfo.getBackAddress());

            // Example: an ApplyType of "送修" shows both the parts block and the send-repair fields,
            // while any other value leaves both as set by the layout.
            if (TextSetUtils.getText(shenqingleixing).equals("送修")) {
                ll_beijianxinxi.setVisibility(View.VISIBLE);
                songxiuxianshi.setVisibility(View.VISIBLE);
            }

            // These are three independent requests that may finish in any order. getShebei uses
            // PG_id, while getTupian and getPeiJian use Esc_id.
            getShebei();// 获取设备信息
            getTupian();// 获取图片列表
            getPeiJian();//获取配件列表
        }
    }

    /**
     * Checks required fields in a fixed order and stops at the first empty one with a toast. Only
     * after all pass does it send DealEscInfo. With tijiao true, a successful save then calls
     * putTjiao.
     */
    private void UpData(final boolean tijiao) {
        // 校验
        if (jiqizhuangtai.getText().toString().equals("")) {
            ToastUtil.showToast(this, "请选择机器状态");
            return;
        }
        if (jinjichengdu.getText().toString().equals("")) {
            ToastUtil.showToast(this, "请选择紧急程度");
            return;
        }
        if (shenqingleixing.getText().toString().equals("")) {
            ToastUtil.showToast(this, "请选择申请类型");
            return;
        }
        if (shenqingdianhua.getText().toString().equals("")) {
            ToastUtil.showToast(this, "请输入申请电话");
            return;
        }
        if (fuzeyunying.getText().toString().equals("")) {
            ToastUtil.showToast(this, "请选择负责运营");
            return;
        }
        if (guzhangmiaoshu.getText().toString().equals("")) {
            ToastUtil.showToast(this, "请输入故障描述");
            return;
        }
        // These checks apply to submit only. Example: a "送修" request with 2 pictures and 0 parts
        // gets the "请选择备件" toast, and no request is sent.
        if (tijiao) {
            if (devSeled.size() == 0) {
                ToastUtil.showToast(this, "请上传图片");
                return;
            }
            if (peijianList.size() == 0 && (shenqingleixing.getText().toString().equals("送修"))) {
                ToastUtil.showToast(this, "请选择备件");
                return;
            }
        }

        // The progress indicator is cleared by this request's callbacks. On the submit path it is
        // cleared again by putTjiao's callbacks.
        showProgress();
        XutilsParams params = new XutilsParams(Constants.paigongUrl());
        params.putData("Command", "DealEscInfo");
        // An empty Esc_id means a new record, so the server receives -1 instead of an id.
        if (Esc_id.equals("")) {
            params.putData("id", "-1");// 新建时为-1
        } else {
            params.putData("id", Esc_id);
        }
        if (CG_PM) {
            params.putData("PDID", PDID);
        } else {
            params.putData("PDID", "");// 派工单ID
        }
        params.putData("AdminCode", peopleId);// 运营处理人工号
        params.putData("AdminName", fuzeyunying.getText().toString());
        params.putData("UserRealName", Constants.Name);// 登录用户姓名
        params.putData("ApplyUserTel", shenqingdianhua.getText().toString()); // 申请人电话
        params.putData("RepairCode", RepairCode);
        params.putData("CompanyCode", gongsiCode);// 公司代码
        params.putData("CompanyName", gongsiName);// 公司名称
        params.putData("BUname", shiyebu.getText().toString());// 事业部
        params.putData("HospitalName", yiyuanmingcheng.getText().toString());// 医院名称
        params.putData("Lianxifangshi", lianxifangshi.getText().toString());// 联系方式
        params.putData("Qudaotuijian", qudaotuijian.getText().toString());// 渠道推荐
        params.putData("Jiqizhuangtai", jiqizhuangtai.getText().toString());// 机器状态
        params.putData("Jinjichengdu", jinjichengdu.getText().toString()); // 紧急程度
        params.putData("Guzhangmiaoshu", guzhangmiaoshu.getText().toString()); // 故障描述
        params.putData("ApplyType", shenqingleixing.getText().toString());// 申请类型
        params.putData("WarrantyStatus", baoxiuzhuangtai.getText().toString()); // 保修状态
        params.putData("SendExpressCompany", songxiukuaidigongsi.getText().toString()); // 送修快递公司
        params.putData("SendExpressNo", kuaididanhao.getText().toString());// 送修快递单号
        params.putData("Sender", jijianren.getText().toString()); // 回寄寄件人
        params.putData("SenderTel", jijianrendianhua.getText().toString());// 回寄寄件人电话
        params.putData("BackAddress", huijidizhi.getText().toString()); // 回寄地址
        // Every field goes out as a parameter of one GET request to Constants.paigongUrl().
        x.http().get(params.getParams(), new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                dismissProgress();
                LogUtils.LogV("保存", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("error").equals("ok")) {
                        // Submit is only visible once Esc_id is set, so putTjiao always runs with
                        // an existing id after the save succeeds.
                        if (tijiao) {
                            putTjiao();
                        } else {
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            // On the first save, Dispatch_id, PG_id and Esc_id are taken from
                            // result[0]. The screen then switches to its edit layout in the same
                            // way onCreate does for edit mode.
                            if (Esc_id.equals("")) {// 确定Esc_id
                                Dispatch_id = jsonArray.getJSONObject(0).getString("Dispatch_id");
                                PG_id = jsonArray.getJSONObject(0).getString("DispID");
                                Esc_id = jsonArray.getJSONObject(0).getString("ID");
                                // 派工单号
                                paigongdanhao.setText(jsonArray.getJSONObject(0).getString("Dispatch_id"));
                                // 申请类型不能更改
                                shenqingleixing.setEnabled(false);
                                btn_tijiao.setVisibility(View.VISIBLE);// 显示
                                ll_jixubianji.setVisibility(View.VISIBLE);
                                ll_new_gone1.setVisibility(View.VISIBLE);
                                ll_new_gone2.setVisibility(View.VISIBLE);
                                if (TextSetUtils.getText(shenqingleixing).equals("送修")) {
                                    ll_beijianxinxi.setVisibility(View.VISIBLE);
                                    songxiuxianshi.setVisibility(View.VISIBLE);
                                }

                            }
                            // Called after every plain save. It uses the PG_id that may have just
                            // been set, so device details appear once the record exists.
                            getShebei();
                            showMg("保存成功，您可继续编辑~");
                        }

                    } else {
                        // When error is not "ok", the server's message is shown as it stands and
                        // no state changes.
                        showMg(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dismissProgress();
                showMg("网络错误");
            }

            @Override
            public void onCancelled(CancelledException e) {
                dismissProgress();
            }

            // onFinished follows success, error or cancel, so the dismiss calls in the other
            // callbacks and here can run more than once per request.
            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }

    /**
     * Sends SubmitEsc with the saved Esc_id. The server's reply is shown through showMessage on
     * success or through showMg with its message otherwise.
     */
    private void putTjiao() {
        XutilsParams params = new XutilsParams(Constants.paigongUrl());
        params.putData("Command", "SubmitEsc");
        params.putData("ID", Esc_id);
        x.http().get(params.getParams(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dismissProgress();
                LogUtils.LogV("提交返回", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("error").equals("ok")) {
                        showMessage(
                                "提交成功~");
                    } else {
                        showMg(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dismissProgress();
                showMg("网络错误");
            }

            @Override
            public void onCancelled(CancelledException e) {
                dismissProgress();
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }

    /**
     * Fetches the product list for PG_id and shows the first product's fields through
     * TextSetUtils. An empty list leaves the fields untouched.
     */
    private void getShebei() {
        XutilsParams params = new XutilsParams(Constants.paigongUrl());
        params.putData("Command", "GetProductList");
        params.putData("DispID", PG_id);
        x.http().get(params.getParams(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dismissProgress();
                LogUtils.LogV("设备信息", s);
                EscSbInfo sbInfo = Gsonutils.getUtils().getGson().fromJson(s, EscSbInfo.class);
                if (sbInfo.getError().equals("ok")) {
                    if (sbInfo.getResult().size() > 0) {
                        EscSbInfo.SbInfo sb = sbInfo.getResult().get(0);
                        TextSetUtils.setText(shebeimingcheng, sb.getProductName());//设备名称
                        TextSetUtils.setText(shebeixinghao, sb.getPartNo());//设备型号
                        TextSetUtils.setText(shebeixuliehao, sb.getSn_number());//设备序列号
                        TextSetUtils.setText(xitongbianhao, sb.getIB_Number());//系统编号
                        TextSetUtils.setText(yaojianfenlei, sb.getYaoJianCode());//要件分类

                        // Only the first device load in new mode scrolls. Example: after the first
                        // save Pg_bianji goes from 0 to 1, so later saves keep the current scroll
                        // position.
                        if (Pg_bianji == 0) {
                            sll_view.fullScroll(ScrollView.FOCUS_DOWN);
                            Pg_bianji = 1;
                        }
                    }
                } else {
                    showMg(sbInfo.getMessage());
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dismissProgress();
                showMg("网络错误");
            }

            @Override
            public void onCancelled(CancelledException e) {
                dismissProgress();
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }

    /**
     * Fetches the picture list for Esc_id and replaces devSeled's contents. The same call
     * refreshes the list after each upload.
     */
    private void getTupian() {
        XutilsParams params = new XutilsParams(Constants.paigongUrl());
        params.putData("Command", "GetEscFileList");
        params.putData("ID", Esc_id);
        x.http().get(params.getParams(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dismissProgress();
                LogUtils.LogV("图片信息", s);
                EscTpInfo tpInfos = Gsonutils.getUtils().getGson().fromJson(s, EscTpInfo.class);
                if (tpInfos.getError().equals("ok")) {
                    // Both branches clear the list. An empty server result therefore removes
                    // pictures the screen showed before, rather than keeping them.
                    if (tpInfos.getResult().size() > 0) {
                        devSeled.clear();
                        devSeled.addAll(tpInfos.getResult());
                        escAdapter.notifyChange();
                    } else {
                        devSeled.clear();
                        escAdapter.notifyChange();
                    }

                } else {
                    showMg(tpInfos.getMessage());
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dismissProgress();
                showMg("网络错误");
            }

            @Override
            public void onCancelled(CancelledException e) {
                dismissProgress();
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }


    /**
     * Fetches the parts list for Esc_id and refreshes peijianList in place. In edit mode it runs
     * from initBianjiData and again from onStart, and the later response wins.
     */
    private void getPeiJian() {
        XutilsParams params = new XutilsParams(Constants.paigongUrl());
        params.putData("Command", "GetEscProductList");
        params.putData("ID", Esc_id);
        x.http().get(params.getParams(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dismissProgress();
                LogUtils.LogV("配件列表信息", s);
                EscPeiJianInfo escPeiJianInfo = Gsonutils.getUtils().getGson().fromJson(s, EscPeiJianInfo.class);
                if (escPeiJianInfo.getError().equals("ok")) {
                    if (escPeiJianInfo.getResult().size() > 0) {
                        peijianList.clear();
                        peijianList.addAll(escPeiJianInfo.getResult());
                        escPeijianAdapter.notifyChange();
                    } else {
                        peijianList.clear();
                        escPeijianAdapter.notifyChange();
                    }

                } else {
                    showMg(escPeiJianInfo.getMessage());
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dismissProgress();
                showMg("网络错误");
            }

            @Override
            public void onCancelled(CancelledException e) {
                dismissProgress();
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }


    /**
     * Fetches hospital, company and business unit defaults for ibnumber through ZyyHttp with a
     * POST to getAppUrl2, not the paigongUrl used by the other requests.
     */
    private void getMoren() {

        ParamsUtils params = new ParamsUtils();
        params.putData("Command", "GetHospatilCompanyBU");
        params.putData("IBNumber", ibnumber);

        // Only logs the value that SaveParam2File returns for the URL and parameters; the request
        // itself is built on the next line.
        LogUtils.LogV("请求网址", SaveParam2File(Constants.getAppUrl2(), params.getParams()));
        ZyRequest request = new ZyRequest(Constants.getAppUrl2(), params.getParams());
        ZyyHttp.post(this, request, new ZyResponse() {
            @Override
            public void onError(String error_message) {
                dismissProgress();

                ToastUtil.showToast(EscZhidingActivity.this, "服务器错误");
            }

            @Override
            public void onSuccess(String s) {
                dismissProgress();
                LogUtils.LogV("默认值", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("error").equals("ok")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        yiyuanmingcheng.setText(jsonArray.getJSONObject(0).getString("HospitalName"));
                        suoshugongsi.setText(jsonArray.getJSONObject(0).getString("CompanyName"));
                        shiyebu.setText(jsonArray.getJSONObject(0).getString("BUName"));

                        // The company name and code are stored as well as shown, because UpData
                        // sends these fields and not the displayed text.
                        gongsiName = jsonArray.getJSONObject(0).getString("CompanyName");
                        gongsiCode = jsonArray.getJSONObject(0).getString("CompanyCode");


                    } else {
                        showMg(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Binds the picture ListView to devSeled through EscTupianAdapter. setListview also hands the
     * adapter its ListView.
     */
    private void initSbList() {
        Sb_listview = (ListView) findViewById(R.id.Sb_listview);
        escAdapter = new EscTupianAdapter(this, devSeled);
        escAdapter.setListview(Sb_listview);
        Sb_listview.setAdapter(escAdapter);
        escAdapter.notifyChange();
    }

    //配件列表
    private void initescPeiJianList() {
        beijian_listview = (ListView) findViewById(R.id.beijian_listview);
        escPeijianAdapter = new EscPeijianAdapter(this, peijianList);
        escPeijianAdapter.setListview(beijian_listview);
        beijian_listview.setAdapter(escPeijianAdapter);
        escPeijianAdapter.notifyChange();
        // Tapping a part opens EscBeiJianBjActivity with the part serialized to JSON plus Esc_id.
        // The onStart refresh reloads the list when this screen returns.
        beijian_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(EscZhidingActivity.this, EscBeiJianBjActivity.class);
                intent.putExtra("bianji", true);
                intent.putExtra("Esc_id", Esc_id);
                intent.putExtra("escbeijianjson", Gsonutils.getUtils().getGson().toJson(peijianList.get(position)));
                startActivity(intent);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are matched on resultCode first. A resultCode of 11 carries cg_id and cg_postion
        // from the people picker, whatever the request code was.
        switch (resultCode) {
            case 11:
                peopleId = data.getStringExtra("cg_id");
                String EmpName = data.getStringExtra("cg_postion");
                TextSetUtils.setText(fuzeyunying, EmpName);
                break;
        }
        switch (requestCode) {
            // The photo path is rebuilt from the directory and file name saved in openCamera,
            // because the camera writes to that file rather than returning data.
            case FORM_CAMERA_SHEAR:// 拍相片
                if (resultCode == RESULT_OK) {
                    filepath = "";
                    filepath = CAMERAD_IMAGE_DIR + "/" + imagename;
                    updateImage();
                }
                break;
            case FORM_PHOTO_SHEAR:// 相册
                // The picked Uri is turned into a file path by SdcardManager.getPath. Any
                // exception from that step or from starting the upload shows "图片异常".
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    filepath = "";
                    try {
                        filepath = SdcardManager.getPath(EscZhidingActivity.this, data.getData());
                        updateImage();
                    } catch (Exception e) {
                        ToastUtil.showToast(EscZhidingActivity.this, "图片异常");
                    }
                }
                break;
        }
    }

    /**
     * Handles the two single-value pickers, where 201 is the dispatch type and 202 is the support
     * type, as marked below.
     */
    @Override
    public void XuanzeResult(int fenlei, String name) {
        super.XuanzeResult(fenlei, name);
        switch (fenlei) {
            case 201:// 派工类型
                paigongleixing.setText(name);
                break;
            case 202:// 技术支持类型
                jishuzhichileixing.setText(name);
                break;
        }
    }

    /**
     * Example: gongsiName is "A" and the user picks "B". The business type is cleared, then
     * gongsiName becomes "B" and gongsiCode takes the new code. Picking "A" again keeps the
     * business type.
     */
    @Override
    public void XuanzeResult(int fenlei, String name, String Code) {
        super.XuanzeResult(fenlei, name, Code);
        switch (fenlei) {
            case 112:// 所属公司
                gongsiCode = "";
                suoshugongsi.setText(name);
                if (!gongsiName.equals(name)) {
                    yewuleixing.setText("");// 改变所属公司，清除业务类型
                }
                gongsiName = name;
                gongsiCode = Code;
                break;
            case 113:// 业务类型
                yewuleixing.setText(name);
                yewuCode = Code;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_tijiao:
                UpData(true);
                break;
            case R.id.btn_baocun:
                UpData(false);
                break;
            case R.id.fuzeyunying:// 负责运营
                Intent CG_intent = new Intent(this, XuanZePeopleActivity.class);
                // The people picker starts with request code 12, but its result is recognized by
                // resultCode 11 in onActivityResult.
                startActivityForResult(CG_intent, 12);
                break;
            case R.id.shangchuantupian:
                // Item 0 ("拍照") opens the camera and item 1 ("相册") opens the gallery, matching the
                // indexes AlertItemClick switches on.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // 设置Title
                builder.setTitle("请选择").setItems(new String[]{"拍照", "相册"}, new AlertItemClick());
                AlertDialog dialog = builder.create();
                dialog.show();
                break;
        }
    }

    /**
     * Turns four EditTexts into list pickers. Each handler shows the options on ACTION_UP and
     * returns true for every touch, which consumes it, so the field is never edited by typing. It
     * also wires the add-part link.
     */
    private void initListener() {
        // 申请类型
        shenqingleixing.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    final String[] listString = new XzListUtils().getShenqingleixing();
                    popListDialog(listString, new BaseActivity.OnDialogClickListener() {

                        @Override
                        public void onClick(int position) {
                            shenqingleixing.setText(listString[position]);
                            // Before the first save the parts block stays hidden. Choosing any
                            // type other than "送修" also clears the send-repair fields through
                            // QkSx. After a save only the visibility of both sections changes, and
                            // field values are kept.
                            if (Esc_id.equals("")) {// 如果是新建状态
                                ll_beijianxinxi.setVisibility(View.GONE);
                                if (listString[position].equals("送修")) {
                                    songxiuxianshi.setVisibility(View.VISIBLE);//选择送修，显示送修选项
                                } else {
                                    songxiuxianshi.setVisibility(View.GONE);
                                    QkSx();
                                }
                            } else {// 如果是编辑状态
                                if (listString[position].equals("送修")) {//选择送修
                                    ll_beijianxinxi.setVisibility(View.VISIBLE);
                                    songxiuxianshi.setVisibility(View.VISIBLE);
                                } else {
                                    ll_beijianxinxi.setVisibility(View.GONE);
                                    songxiuxianshi.setVisibility(View.GONE);
                                }

                            }
                        }
                    });
                }
                return true;
            }
        });
        // 报修状态
        baoxiuzhuangtai.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Same picker pattern, filling the repair status from XzListUtils' list.
                    final String[] listString = new XzListUtils().getBaoxiuZhuangtai();
                    popListDialog(listString, new BaseActivity.OnDialogClickListener() {

                        @Override
                        public void onClick(int position) {
                            baoxiuzhuangtai.setText(listString[position]);
                        }
                    });
                }
                return true;
            }
        });
        // 机器状态
        jiqizhuangtai.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Same picker pattern, filling the machine status, which UpData requires.
                    final String[] listString = new XzListUtils().getJiqiZhuangtai();
                    popListDialog(listString, new BaseActivity.OnDialogClickListener() {

                        @Override
                        public void onClick(int position) {
                            jiqizhuangtai.setText(listString[position]);
                        }
                    });
                }
                return true;
            }
        });

        // 紧急程度
        jinjichengdu.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Same picker pattern, filling the urgency, which UpData requires.
                    final String[] listString = new XzListUtils().getJinjichengdu();
                    popListDialog(listString, new BaseActivity.OnDialogClickListener() {

                        @Override
                        public void onClick(int position) {
                            jinjichengdu.setText(listString[position]);
                        }
                    });
                }
                return true;
            }
        });


        // 添加配件
        tv_tianjiabeijian.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the parts picker with Esc_id and a flag. The new parts appear through the
                // onStart refresh when this screen comes back.
                Intent intent = new Intent(EscZhidingActivity.this, XuanZePeijianActivity.class);
                intent.putExtra("esczhichixuanze", true);//是支持那边传递的值
                intent.putExtra("Esc_id", Esc_id);
                startActivityForResult(intent, 14);
            }
        });
    }

    // 清空送修相关信息
    private void QkSx() {

        baoxiuzhuangtai.setText("");
        songxiukuaidigongsi.setText("");
        kuaididanhao.setText("");
        jijianren.setText("");
        jijianrendianhua.setText("");
        huijidizhi.setText("");

    }


    /**
     * 打开相机拍照
     */
    public void openCamera() {
        // Creates the DCIM directory if needed and names the photo with the current time in
        // milliseconds plus ".jpg". The file Uri is passed as EXTRA_OUTPUT so the camera writes
        // there.
        String mTakePath = SdcardManager.CameraDCIM;
        CAMERAD_IMAGE_DIR = new File(mTakePath);

        if (!CAMERAD_IMAGE_DIR.exists()) {
            CAMERAD_IMAGE_DIR.mkdirs();
        }

        imagename = System.currentTimeMillis() + ".jpg";
        File out = new File(CAMERAD_IMAGE_DIR + "/" + imagename);
        Uri uri = Uri.fromFile(out);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, FORM_CAMERA_SHEAR);

    }

    /**
     * 打开相册
     */
    private void openXiangce() {
        Intent innerIntent;
        if (Build.VERSION.SDK_INT < 19) {
            innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
            innerIntent.setType("image/*");
        } else {
            innerIntent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(innerIntent, FORM_PHOTO_SHEAR);
    }

    /**
     * 拍照，选择相册监听类
     */
    class AlertItemClick implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0:
                    // 拍照
                    openCamera();
                    break;
                case 1:
                    // 相册
                    openXiangce();
                    break;
            }
        }
    }

    /**
     * Set in onActivityResult just before updateImage reads it.
     */
    String filepath;
    /**
     * Must survive from openCamera until the camera result arrives, because it is the only record
     * of the output file name.
     */
    private String imagename;
    private String imageString;


    // 更新上传图片
    private void updateImage() {
        showProgress();
        RequestParams params = new RequestParams(Constants.paigongUrl());

        // The image goes as a file part of a multipart body.
        params.setMultipart(true);
        params.addBodyParameter("Command", "UploadESCFileAndroid");

        params.addBodyParameter("EID", Esc_id); // Esc单ID
        params.addBodyParameter("UserRealName", Constants.Name); // 上传者
        params.addBodyParameter("ImageBase64", new File(filepath)); // 图片文件

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.LogV("新加图片", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("error").equals("ok")) {
                        showMg(jsonObject.getString("message"));
                        getTupian();
                    } else {
                        showMg(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showToast(EscZhidingActivity.this, "服务器错误");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart also runs after onCreate and whenever this screen returns from the part editor
        // or part picker. This reloads parts changed there, but only once a saved record exists.
        if (!Esc_id.equals("")) {
            getPeiJian();
        }
    }
}
