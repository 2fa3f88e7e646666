/*
 * Shows the details of one purchase application passed in by intent as JSON, and lists the devices
 * requested under it. onCreate reads the extras, builds the device list, fills the header text
 * views from the first parsed result, then posts a GetSProductList request keyed by the
 * application id. The response replaces the contents of devSeled, which the adapter shares, and
 * the adapter is then notified. A tap on a row opens that device's detail screen. The adapter's
 * receipt callback asks for confirmation, posts ConfirmProduct with the same id, and on success
 * reloads the device list.
 */
package com.dorvalin.heiswys.h04wxgl.gongdan.caigou;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.util.DialogUtil;
import com.dorvalin.heiswys.base.util.Gsonutils;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.base.util.ToastUtil;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.heiswys.h04wxgl.Info.CgShebeiInfo;
import com.dorvalin.heiswys.h04wxgl.Info.CgXqInfo;
import com.dorvalin.heiswys.h04wxgl.adapter.CaiGouSbAdapter;
import com.dorvalin.heiswys.h04wxgl.gongdan.ListXuanzeActivity;
import com.dorvalin.heiswys.h04wxgl.gongdan.QuerenShListenrs;
import com.dorvalin.heiswys.h04wxgl.gongdan.utils.ParamsUtils;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;
import com.dorvalin.zydroid.util.ZyInjector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详情界面
 *
 */
public class PartsXiangqingActivity extends ListXuanzeActivity implements View.OnClickListener {
    /**
     * Each header view is bound by the ZyInjector annotation to the view with the given id; most
     * also name onClick as their click handler.
     */
    @ZyInjector(click = "onClick",id=R.id.caigoushenqinghao)
    private TextView caigoushenqinghao;
    @ZyInjector(click = "onClick",id = R.id.caigouleixing)
    private TextView caigouleixing;
    @ZyInjector(click = "onClick",id=R.id.xuqiuleixing)
    private TextView xuqiuleixing;
    @ZyInjector(click = "onClick",id=R.id.lianxidianhua)
    private TextView lianxidianhua;
    @ZyInjector(id = R.id.shenqingren)
    private TextView shenqingren;
    @ZyInjector(click = "onClick",id=R.id.suoshugongsi)
    private TextView suoshugongsi;
    @ZyInjector(click = "onClick",id=R.id.yewuleixing)
    private TextView yewuleixing;
    @ZyInjector(click = "onClick",id=R.id.yiyuan)
    private TextView yiyuan;
    @ZyInjector(click = "onClick",id=R.id.yunyingshangwu)
    private TextView yunyingshangwu;
    @ZyInjector(click = "onClick",id=R.id.shiyebu)
    private TextView shiyebu;
    @ZyInjector(click = "onClick",id=R.id.xiaoshouhetonghao)
    private TextView xiaoshouhetonghao;
    @ZyInjector(click = "onClick",id=R.id.xiaoshoujine)
    private TextView xiaoshoujine;
    @ZyInjector(click = "onClick",id=R.id.caigoudingdanzhuangtai)
    private TextView caigoudingdanzhuangtai;
    @ZyInjector(click = "onClick",id=R.id.xiadanshijian)
    private TextView xiadanshijian;
    @ZyInjector(click = "onClick",id=R.id.paigongdanhao)
    private TextView paigongdanhao;
    @ZyInjector(click = "onClick",id=R.id.yaoqiudaohuoshijian)
    private TextView yaoqiudaohuoshijian;
    @ZyInjector(id=R.id.shouhuoren)
    private TextView shouhuoren;
    @ZyInjector(click = "onClick",id=R.id.shouhuorendianhua)
    private TextView shouhuorendianhua;
    @ZyInjector(click = "onClick",id=R.id.shouhuodizhi)
    private TextView shouhuodizhi;
    @ZyInjector(click = "onClick",id=R.id.youwufapiao)
    private TextView youwufapiao;
    /**
     * Row holding the invoice field; initData shows it only when the demand type is "后补" and hides
     * it otherwise.
     */
    @ZyInjector(id = R.id.ll_youwufapiao)
    private LinearLayout ll_youwufapiao;

    @ZyInjector(id = R.id.Sb_listview)
    private ListView Sb_listview;

    private int xiangqing = 0;
    CaiGouSbAdapter caiGouSbAdapter;
    /**
     * Receipt flag from the "CG_shouhuo" extra, default 0; it is handed to the adapter in
     * initSbList, so it must be read before that call.
     */
    int shouhuo = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set before setContentView inflates the layout, or it does not apply
        // to these views.
        if (android.os.Build.VERSION.SDK_INT > 10) {
            this.setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
        }
        Intent intent = getIntent();
        xiangqing = intent.getIntExtra("cg_xiangqing", 0);
        // Both extras are read before initSbList because the adapter is configured with shouhuo at
        // construction time.
        shouhuo = intent.getIntExtra("CG_shouhuo", 0);
        setContentView(R.layout.activity_parts_xiangqing);
        setHeader("采购申请详情",true);
        // The list and adapter are built before getShebei so the adapter exists when the device
        // response arrives.
        initSbList();

        json = intent.getStringExtra("cg_json");
        // The application id is used as ApplyID by both the device query and the receipt
        // confirmation.
        id = intent.getStringExtra("cg_id");
        CgXqInfo info = Gsonutils.getUtils().getGson().fromJson(json, CgXqInfo.class);
        // Header fields are filled only when the passed JSON reports error "ok"; only the first
        // result is shown.
        if (info.getError().equals("ok")) {
            cgXqResult = info.getResult().get(0);
            initData();
        }
        // The device list is requested whatever the header parse reported.
        getShebei();
    }

    private void initSbList() {
        Sb_listview = (ListView) findViewById(R.id.Sb_listview);
        // The adapter is given devSeled itself, so the later clear and addAll calls on that list
        // change what the adapter shows.
        caiGouSbAdapter = new CaiGouSbAdapter(this, devSeled, 1);
        caiGouSbAdapter.setShouhuoInt(shouhuo);
        caiGouSbAdapter.setListview(Sb_listview);
        // The adapter reports a receipt request with the row position and the device PID; only the
        // PID is forwarded.
        caiGouSbAdapter.setShouhuo(new QuerenShListenrs() {
            @Override
            public void shouhuo(int postion,String PID) {
                getShouhuo(PID);
            }
        });
        Sb_listview.setAdapter(caiGouSbAdapter);
        caiGouSbAdapter.notifyChange();
        Sb_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped device is serialized back to JSON and passed on with the current
                // demand type text, which the detail screen receives as "CG_fapiao_leixing".
                String json = Gsonutils.getUtils().getGson().toJson(devSeled.get(position));
                Intent intent = new Intent(PartsXiangqingActivity.this, CaiGouXiangqingSbActivity.class);
                intent.putExtra("cg_json", json);
                intent.putExtra("CG_fapiao_leixing",xuqiuleixing.getText().toString());
                startActivity(intent);
            }
        });
    }


    private String json = "";
    private String id = "";
    private String RepairCode = "";
    private String HospitalName = "";

    /**
     * Stays null until the intent JSON parses with error "ok"; initData dereferences it, so it
     * runs only after that check.
     */
    private CgXqInfo.CgXqResult cgXqResult = null;

    /**
     * Shared with the adapter; this is the data set the list displays.
     */
    List<CgShebeiInfo.CgShebeiResult> devSeled = new ArrayList<CgShebeiInfo.CgShebeiResult>();

    //初始化数据
    private void initData() {

        caigoushenqinghao.setText(cgXqResult.getSourcingApplyNO());
        if (cgXqResult.getDemandType().equals("后补"))
        {
            ll_youwufapiao.setVisibility(View.VISIBLE);
        }
        else
        {
            ll_youwufapiao.setVisibility(View.GONE);
        }
        xuqiuleixing.setText(cgXqResult.getDemandType());
        shenqingren.setText(cgXqResult.getApplyEmployee());
        lianxidianhua.setText(cgXqResult.getTelPhone());
        suoshugongsi.setText(cgXqResult.getCompany());
        yewuleixing.setText(cgXqResult.getBusinessType());
        yiyuan.setText(cgXqResult.getHospitalName());
        yunyingshangwu.setText(cgXqResult.getOperative_Business());
        shiyebu.setText(cgXqResult.getCauseDepartment());
        xiaoshouhetonghao.setText(cgXqResult.getSalesContractNO());
        xiaoshoujine.setText(cgXqResult.getSalesMoney());
        caigoudingdanzhuangtai.setText(cgXqResult.getSourcingStatusName());
        caigouleixing.setText(cgXqResult.getSourcingType());
        xiadanshijian.setText(cgXqResult.getPlaceOrderTime());
        paigongdanhao.setText(cgXqResult.getDispatchNO());
        yaoqiudaohuoshijian.setText(cgXqResult.getDemandArriveTime());
        shouhuoren.setText(cgXqResult.getConsignee());
        shouhuorendianhua.setText(cgXqResult.getConsigneePhone());
        shouhuodizhi.setText(cgXqResult.getConsigneeAddress());
        youwufapiao.setText(cgXqResult.getIsReceipt());
    }
    //采购设备
        private void getShebei()
        {
            ParamsUtils paramsUtils = new ParamsUtils();
            // The request body holds only Command and ApplyID; the same URL and parameters are
            // also passed to SaveParam2File.
            paramsUtils.putData("Command", "GetSProductList");
            paramsUtils.putData("ApplyID",id);
            ZyRequest request = new ZyRequest(Constants.getCaigouUrl2(), paramsUtils.getParams());
            SaveParam2File(Constants.getCaigouUrl2(),paramsUtils.getParams());
            ZyyHttp.post(PartsXiangqingActivity.this, request, new ZyResponse() {
                @Override
                public void onError(String error) {
                    dismissProgress();
                    ToastUtil.showToast(PartsXiangqingActivity.this, "服务器错误");
                }

                @Override
                public void onSuccess(String response) {
                    // Progress is dismissed on both the success and the error path.
                    dismissProgress();
                    LogUtils.LogV("设备", response);
                    CgShebeiInfo info = Gsonutils.getUtils().getGson().fromJson(response, CgShebeiInfo.class);
                    if (info.getError().equals("ok"))
                    {
                        // The list is replaced only when the server returns at least one device.
                        // For example, if a reload returns zero devices, the rows from the
                        // previous load stay on screen.
                        if (info.getResult().size()>0)
                        {
                            devSeled.clear();
                            devSeled.addAll(info.getResult());
                            caiGouSbAdapter.notifyChange();
                        }
                    }
                }
            });
    }

    //确认收货
    private void getShouhuo(final String  PID)
    {
        // The positive button sends the confirmation request; the neutral listener below has an
        // empty body, so nothing is sent from that button.
        DialogUtil dialogUtil = new DialogUtil(this, 0, "", "确认收货？", "确定", "取消", new DialogUtil.PositiveButtonClickListener() {
            @Override
            public void buttonListener() {
                showProgress();
                ParamsUtils paramsUtils = new ParamsUtils();
                paramsUtils.putData("Command", "ConfirmProduct");
                paramsUtils.putData("ApplyID",id);
                // The confirming user is identified by the name held in Constants.Name.
                paramsUtils.putData("UserRealName",Constants.Name);
                paramsUtils.putData("PID",PID);
                ZyRequest request = new ZyRequest(Constants.getCaigouUrl2(), paramsUtils.getParams());
                ZyyHttp.post(PartsXiangqingActivity.this, request, new ZyResponse() {
                    @Override
                    public void onError(String error) {
                        dismissProgress();
                        ToastUtil.showToast(PartsXiangqingActivity.this, "服务器错误");
                    }

                    @Override
                    public void onSuccess(String response) {
                        dismissProgress();
                        LogUtils.LogV("确认收货", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // On "ok" a success message is shown and the device list is fetched
                            // again, so the rows reflect the confirmed receipt; otherwise the
                            // server's "message" field is shown as a toast.
                            if (jsonObject.getString("error").equals("ok")) {
                                showMg("确认收货成功");
                                getShebei();
                            }else
                            {
                                ToastUtil.showToast(PartsXiangqingActivity.this,jsonObject.getString("message"));
                            }
                        }catch (JSONException e)
                        {
                            // A malformed response is only printed; the user sees no message
                            // beyond the dismissed progress indicator.
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, new DialogUtil.NeutralButtonClickListener() {
            @Override
            public void buttonListener1() {

            }
        });
        // The dialog appears only once this call is made; building the DialogUtil does not display
        // it.
        dialogUtil.syatemDialogShow();
    }

}
