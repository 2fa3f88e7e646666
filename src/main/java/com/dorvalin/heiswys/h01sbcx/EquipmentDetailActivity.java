/*
 * Shows the details of one piece of equipment, found by the IBNumber intent extra. onCreate stores
 * that extra and calls getEquInfo. getEquInfo sends a GetEquInfo GET request through xUtils and,
 * when the reply's error field is "ok", fills the text views from the first element of its result
 * array. The IBNumber field is shared state: the server's value overwrites it after a successful
 * load, and onClick puts it into every intent it starts. onClick opens one of nine detail screens
 * with a fade transition, or opens the repair commit screen and closes this one.
 */
package com.dorvalin.heiswys.h01sbcx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.BaseXutilsParams;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.h01sbcx.detail.H0101Activity;
import com.dorvalin.heiswys.h01sbcx.detail.H0102Activity;
import com.dorvalin.heiswys.h01sbcx.detail.H0103Activity;
import com.dorvalin.heiswys.h01sbcx.detail.H0104Activity;
import com.dorvalin.heiswys.h01sbcx.detail.H0105Activity;
import com.dorvalin.heiswys.h01sbcx.detail.H0106Activity;
import com.dorvalin.heiswys.h01sbcx.detail.H0107Activity;
import com.dorvalin.heiswys.h01sbcx.detail.H0108Activity;
import com.dorvalin.heiswys.h01sbcx.detail.H0109Activity;
import com.dorvalin.heiswys.h02zxbx.ZxbxCommitActivity;
import com.dorvalin.zydroid.util.ZyInjector;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

public class EquipmentDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each of these nine buttons names onClick as its click handler, and each opens a different
     * detail screen keyed by IBNumber.
     */
    @ZyInjector(id = R.id.zhejiuxinxi, click = "onClick")
    private ImageButton zhejiuxinxi;
    @ZyInjector(id = R.id.yinglixinxi, click = "onClick")
    private ImageButton yinglixinxi;
    @ZyInjector(id = R.id.jiliangxinxi, click = "onClick")
    private ImageButton jiliangxinxi;
    @ZyInjector(id = R.id.xunjianjilu, click = "onClick")
    private ImageButton xunjianjilu;
    @ZyInjector(id = R.id.baoyangxinxi, click = "onClick")
    private ImageButton baoyangxinxi;
    @ZyInjector(id = R.id.weixiuxinxi, click = "onClick")
    private ImageButton weixiuxinxi;
    @ZyInjector(id = R.id.haocaixinxi, click = "onClick")
    private ImageButton haocaixinxi;
    @ZyInjector(id = R.id.peijianxinxi, click = "onClick")
    private ImageButton peijianxinxi;
    @ZyInjector(id = R.id.shebeizhaopian, click = "onClick")
    private ImageButton shebeizhaopian;

    @ZyInjector(id = R.id.tvzichanbianma)//资产编码
    private TextView tvzichanbianma;
    @ZyInjector(id = R.id.tverweimabianhao)//二维码编号
    private TextView tverweimabianhao;
    @ZyInjector(id = R.id.tvSerialNumber)//设备序列号
    private TextView tvSerialNumber;
    @ZyInjector(id = R.id.tvSpecification)//设备型号
    private TextView tvSpecification;
    @ZyInjector(id = R.id.tvEquName)//设备名称
    private TextView tvEquName;
    @ZyInjector(id = R.id.tvIBNumber)//设备编号
    private TextView tvIBNumber;
    @ZyInjector(id = R.id.InstallDate)//安装日期
    private TextView InstallDate;
    @ZyInjector(id = R.id.DeptName)//所属部门
    private TextView DeptName;
    /**
     * Bound to the baifangdidian view but filled from the server's Equput key.
     */
    @ZyInjector(id = R.id.baifangdidian)//所在地点
    private TextView fangzhididian;
    @ZyInjector(id = R.id.Remark)//设备备注
    private TextView Remark;
    @ZyInjector(id = R.id.FactoryName)//工厂名称
    private TextView FactoryName;
    @ZyInjector(id = R.id.Equorigin)//装备来源
    private TextView Equorigin;
    @ZyInjector(id = R.id.Manufacturedate)//生产日期
    private TextView Manufacturedate;
    @ZyInjector(id = R.id.IsWarranty)//是否在质保期内
    private TextView IsWarranty;
    @ZyInjector(id = R.id.Factorywarranty)//自带质保期
    private TextView Factorywarranty;
    @ZyInjector(id = R.id.ServiceBegin)//服务开始日期
    private TextView ServiceBegin;
    @ZyInjector(id = R.id.ServiceEnd)//服务结束时间
    private TextView ServiceEnd;
    @ZyInjector(id = R.id.Equengineer)//技术参数
    private TextView Equengineer;
    @ZyInjector(id = R.id.SupplierName)//供应商
    private TextView SupplierName;
    @ZyInjector(id = R.id.Person)//联系人
    private TextView Person;
    @ZyInjector(id = R.id.SupplierTel)//电话号码
    private TextView SupplierTel;
    @ZyInjector(id = R.id.Equput)//安装地点
    private TextView Equput;
    /**
     * Also routed to onClick, and hidden after loading when the server's ifBaoxiu value is "2".
     */
    @ZyInjector(id = R.id.tv_baoxiu, click = "onClick")//报修
    private TextView tv_baoxiu;
   /**
    * Holds the intent extra until the request succeeds, then the server's IBNumber, so a click
    * made before loading finishes sends the value taken from the intent.
    */
   private  String IBNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h01sbcx_detail);
        setHeader("设备详情", true);
        // getStringExtra returns null when the launching intent has no IBNumber extra.
        IBNumber=getIntent().getStringExtra("IBNumber");

        getEquInfo();
    }
    /**
     * The context argument is ignored; this returns the content view of this activity's own
     * window, so views with no injected field can be looked up by tag.
     */
    private View getRootView(Activity context)
    {
        return  getWindow().getDecorView().findViewById(android.R.id.content);
    }
    public void getEquInfo(){
        // Every callback below calls dismissProgress, and onFinished calls it again after the
        // outcome callback.
        showProgress();
        BaseXutilsParams baseXutilsParams = new BaseXutilsParams(Constants.getAppUrl(), this);
        baseXutilsParams.putData("Command", "GetEquInfo");
        baseXutilsParams.putData("IBNumber",IBNumber);
        x.http().get(baseXutilsParams.getParams(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissProgress();
                LogUtils.LogV("请求成功", result);
                try {
                    JSONObject jo = new JSONObject(result);
                    // getString throws JSONException when the key is absent, so a reply with no
                    // error field ends in the catch below instead of the else branch.
                    if (jo.getString("error") != null && jo.getString("error").equals("ok")) {
                        // Only the first record is shown. An empty result array throws
                        // JSONException, and the views keep their layout text.
                        JSONObject data = jo.getJSONArray("result").getJSONObject(0);
                        // Only the exact string "2" hides the repair button; for example "1" or
                        // "0" leaves it visible.
                        if (data.getString("ifBaoxiu").equals("2")){
                            tv_baoxiu.setVisibility(View.GONE);     //不显示报修按钮
                        }
                        tvIBNumber.setText(data.getString("IBNumber"));
                        // The server's IBNumber replaces the intent value, so every later click
                        // passes the number the server returned.
                        IBNumber=data.getString("IBNumber");
                        tvEquName.setText(data.getString("EquName"));
                        tvSpecification.setText(data.getString("Specification"));
                        tvSerialNumber.setText(data.getString("SerialNumber"));
                        InstallDate.setText(data.getString("InstallDate"));
                        DeptName.setText(data.getString("DeptName"));
                        fangzhididian.setText(data.getString("Equput"));
                        Remark.setText(data.getString("Remark"));
                        FactoryName.setText(data.getString("FactoryName"));
                        Equorigin.setText(data.getString("Equorigin"));
                        Manufacturedate.setText(data.getString("Manufacturedate"));
                        IsWarranty.setText(data.getString("IsWarranty"));
                        Factorywarranty.setText(data.getString("Factorywarranty"));
                        ServiceBegin.setText(data.getString("ServiceBegin"));
                        ServiceEnd.setText(data.getString("ServiceEnd"));
                        Equengineer.setText(data.getString("Equengineer"));
                        SupplierName.setText(data.getString("SupplierName"));
                        Person.setText(data.getString("Person"));
                        SupplierTel.setText(data.getString("SupplierTel"));
                        tverweimabianhao.setText(data.getString("QrCode"));
                        tvzichanbianma.setText(data.getString("EquNO"));
                        // IsContract and StatusName have no annotated fields, so the layout must
                        // hold TextViews tagged with exactly these strings for the lookups to find
                        // them.
                        View view =getRootView(EquipmentDetailActivity.this);
                        TextView IsContract=(TextView)view.findViewWithTag("IsContract");
                        IsContract.setText(data.getString("IsContract"));
                        TextView StatusName=(TextView)view.findViewWithTag("StatusName");
                        StatusName.setText(data.getString("StatusName"));

                    } else {
                        // Any error value other than "ok" shows the server's message field; a
                        // reply without that field throws JSONException instead.
                        Toast.makeText(EquipmentDetailActivity.this, jo.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Parse failures are only printed, so the screen stays on the layout defaults
                    // with no user-facing message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissProgress();
                // Network or server failures show a generic string resource, not the server text.
                ShowMessage(R.string.onError);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                dismissProgress();
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after whichever outcome callback ran, so this dismissal
                // covers every path.
                dismissProgress();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One intent carrying IBNumber is built before the switch, so every target receives the
        // same extra. A view id with no matching case leaves it unused.
        Intent intent = new Intent();
        intent.putExtra("IBNumber", IBNumber);
        // The case order does not follow the class numbers: xunjianjilu opens H0109Activity, while
        // jiliangxinxi, zhejiuxinxi and yinglixinxi open H0106 to H0108.
        switch (v.getId()) {
            case R.id.shebeizhaopian:
                intent.setClass(this, H0101Activity.class);
                baseStartActivity(intent);
                // overridePendingTransition is called right after the start call so the fade and
                // hold animations apply to this launch.
                EquipmentDetailActivity.this.overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            case R.id.peijianxinxi:
                intent.setClass(this, H0102Activity.class);
                baseStartActivity(intent);
                EquipmentDetailActivity.this.overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            case R.id.haocaixinxi:
                intent.setClass(this, H0103Activity.class);
                baseStartActivity(intent);
                EquipmentDetailActivity.this.overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            case R.id.weixiuxinxi:
                intent.setClass(this, H0104Activity.class);
                baseStartActivity(intent);
                EquipmentDetailActivity.this.overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            case R.id.baoyangxinxi:
                intent.setClass(this, H0105Activity.class);
                baseStartActivity(intent);
                EquipmentDetailActivity.this.overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            case R.id.xunjianjilu:
                intent.setClass(this, H0109Activity.class);
                baseStartActivity(intent);
                EquipmentDetailActivity.this.overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            case R.id.jiliangxinxi:
                intent.setClass(this, H0106Activity.class);
                baseStartActivity(intent);
                EquipmentDetailActivity.this.overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            case R.id.zhejiuxinxi:
                intent.setClass(this, H0107Activity.class);
                baseStartActivity(intent);
                EquipmentDetailActivity.this.overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            case R.id.yinglixinxi:
                intent.setClass(this, H0108Activity.class);
                baseStartActivity(intent);
                EquipmentDetailActivity.this.overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            // The repair screen is started without the fade override, and finish removes this
            // detail screen so it is gone from the back stack.
            case R.id.tv_baoxiu: {   //报修
                intent.setClass(this, ZxbxCommitActivity.class);
                baseStartActivity(intent);
                finish();
                break;
            }
        }

    }

}
