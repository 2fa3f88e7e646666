/*
 * Shows one purchase-application device entry read-only, built entirely from the JSON in the
 * cg_json extra, with no network request of its own. onCreate parses that JSON into
 * cgShebeiResult, copies each text field into the layout, and loads the attachment and invoice
 * images with Glide from the purchase image base URL plus the stored file name. The invoice block
 * is shown only when the caller passes CG_fapiao_leixing equal to 后补. onClick reuses
 * cgShebeiResult to open the part-image grid or a full-size view of either image.
 */
package com.dorvalin.heiswys.h04wxgl.gongdan.caigou;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.util.Gsonutils;
import com.dorvalin.heiswys.base.view.BigImgActivity;
import com.dorvalin.heiswys.h04wxgl.Info.CgShebeiInfo;
import com.dorvalin.zydroid.util.ZyInjector;

/**
 * 采购申请设备详情（只读）：CaiGouBianjiSbActivity的查看版，后补发票时显示发票
 */
public class CaiGouXiangqingSbActivity extends BaseActivity {
    @ZyInjector(id = R.id.yaojianbianhao)
    private TextView yaojianbianhao;
    @ZyInjector(id = R.id.pcaigouleixing)
    private TextView pcaigouleixing;
    @ZyInjector(id = R.id.shebeimingcheng)
    private TextView shebeimingcheng;
    @ZyInjector(id = R.id.shebeixinghao)
    private TextView shebeixinghao;
    @ZyInjector(id = R.id.shebeichangjia)
    private TextView shebeichangjia;
    @ZyInjector(id = R.id.shebeidalei)
    private TextView shebeidalei;
    @ZyInjector(id = R.id.beijianmingcheng)
    private TextView beijianmingcheng;
    @ZyInjector(id = R.id.beijianxinghao)
    private TextView beijianxinghao;
    @ZyInjector(id = R.id.beijianpinpai)
    private TextView beijianpinpai;
    /**
     * Tapping this label opens TuGvListActivity with the entry's PID and ApplyID, which then loads
     * that entry's part images.
     */
    @ZyInjector(click = "onClick", id = R.id.beijiantupianlist)
    private TextView beijiantupianlist;
    @ZyInjector(id = R.id.shuliang)
    private TextView shuliang;
    @ZyInjector(id = R.id.shichangcankaojia)
    private TextView shichangcankaojia;
    @ZyInjector(id = R.id.tuijianqudao)
    private TextView tuijianqudao;
    @ZyInjector(id = R.id.jinjichengdu)
    private TextView jinjichengdu;
    @ZyInjector(id = R.id.caigoujine)
    private TextView caigoujine;
    @ZyInjector(id = R.id.youwukucun)
    private TextView youwukucun;
    @ZyInjector(id = R.id.beihzu)
    private TextView beihzu;
    @ZyInjector(id = R.id.tupianname)
    private TextView tupianname;
    @ZyInjector(click = "onClick", id = R.id.tupian)
    private ImageView tupian;
    @ZyInjector(id = R.id.ll_fapiao)
    private LinearLayout ll_fapiao;
    @ZyInjector(id = R.id.fapiaomingcheng)
    private TextView fapiaomingcheng;
    @ZyInjector(click = "onClick", id = R.id.fapiao_tupian)
    private ImageView fapiao_tupian;
    @ZyInjector(id = R.id.nofapiaoyuanyin)
    private TextView nofapiaoyuanyin;

    /**
     * Parsed once in onCreate and kept so onClick can build image URLs and the PID and ApplyID
     * extras.
     */
    CgShebeiInfo.CgShebeiResult cgShebeiResult = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caigou_shebei_xiangqing);
        setHeader("申请内容", true);
        Intent intent = getIntent();
        // The whole screen comes from this JSON, which the caller must pass under cg_json; nothing
        // is fetched here.
        cgShebeiResult = Gsonutils.getUtils().getGson().fromJson(intent.getStringExtra("cg_json"), CgShebeiInfo.CgShebeiResult.class);
        yaojianbianhao.setText(cgShebeiResult.getYaoJianCode());
        pcaigouleixing.setText(cgShebeiResult.getPSourcingType());
        shebeimingcheng.setText(cgShebeiResult.getAppointedName());
        shebeixinghao.setText(cgShebeiResult.getAppointedModel());
        shebeichangjia.setText(cgShebeiResult.getAppointedVender());
        shebeidalei.setText(cgShebeiResult.getAppointedBType());
        beijianmingcheng.setText(cgShebeiResult.getProductTitle());
        beijianxinghao.setText(cgShebeiResult.getPartNo());
        beijianpinpai.setText(cgShebeiResult.getPartBrand());
        shuliang.setText(cgShebeiResult.getQuantity());
        shichangcankaojia.setText(cgShebeiResult.getMarketPrice());
        tuijianqudao.setText(cgShebeiResult.getRecommendChannels());
        jinjichengdu.setText(cgShebeiResult.getUrgency());
        caigoujine.setText(cgShebeiResult.getProAmount());
        youwukucun.setText(cgShebeiResult.getIsInventory());
        beihzu.setText(cgShebeiResult.getRemark());
        tupianname.setText(cgShebeiResult.getUploadFile());
        fapiaomingcheng.setText(cgShebeiResult.getUploadInvoice());
        nofapiaoyuanyin.setText(cgShebeiResult.getInvoiceReason());
        // With no uploaded file name the image view is hidden; otherwise, for a file named a.jpg,
        // Glide loads getCaiGouImg() + "a.jpg".
        if (TextUtils.isEmpty(cgShebeiResult.getUploadFile())) {
            tupian.setVisibility(View.GONE);
        } else {
            Glide.with(this).load(Constants.getCaiGouImg() + cgShebeiResult.getUploadFile()).into(tupian);
        }
        // 需求类型为后补时才有发票
        if ("后补".equals(intent.getStringExtra("CG_fapiao_leixing"))) {
            // Inside the invoice block, only the image is hidden when no invoice file name is
            // stored; the name and no-invoice reason set above stay visible.
            if (TextUtils.isEmpty(cgShebeiResult.getUploadInvoice())) {
                fapiao_tupian.setVisibility(View.GONE);
            } else {
                Glide.with(this).load(Constants.getCaiGouImg() + cgShebeiResult.getUploadInvoice()).into(fapiao_tupian);
            }
        } else {
            // For any other or missing CG_fapiao_leixing, the whole invoice block is hidden,
            // including its name and reason text.
            ll_fapiao.setVisibility(View.GONE);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.beijiantupianlist://备件图片
                Intent intent = new Intent(this, TuGvListActivity.class);
                intent.putExtra("CG_PID", cgShebeiResult.getPID());
                intent.putExtra("CG_ApplyID", cgShebeiResult.getApplyID());
                startActivity(intent);
                break;
            // Both the attachment and the invoice image open in BigImgActivity under the same
            // CG_img key, as a full URL.
            case R.id.tupian:
                Intent tupianIntent = new Intent(this, BigImgActivity.class);
                tupianIntent.putExtra("CG_img", Constants.getCaiGouImg() + cgShebeiResult.getUploadFile());
                startActivity(tupianIntent);
                break;
            case R.id.fapiao_tupian:
                Intent fapiaoIntent = new Intent(this, BigImgActivity.class);
                fapiaoIntent.putExtra("CG_img", Constants.getCaiGouImg() + cgShebeiResult.getUploadInvoice());
                startActivity(fapiaoIntent);
                break;
        }
    }
}
