/*
 * Loads one transfer record and shows it read-only. onCreate reads the "Id" extra and calls
 * getEquInfo, which posts a "TransferLookInfo" request carrying that id and the session values
 * held in Constants. On success, the text views and one checkbox are filled from the first object
 * of the response's "result" array, and that object's IB_Number is kept in a field. A click on the
 * button tv_baoxiu or on any of the eight image buttons opens another screen and passes that
 * IB_Number along. The IB_Number field stays null until the response has been parsed, so a click
 * made earlier passes a null "IBNumber" extra.
 */
package com.dorvalin.heiswys.h01sbcx;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.h01sbcx.detail.H0101Activity;
import com.dorvalin.heiswys.h01sbcx.detail.H0102Activity;
import com.dorvalin.heiswys.h01sbcx.detail.H0103Activity;
import com.dorvalin.heiswys.h01sbcx.detail.H0104Activity;
import com.dorvalin.heiswys.h01sbcx.detail.H0105Activity;
import com.dorvalin.heiswys.h01sbcx.detail.H0106Activity;
import com.dorvalin.heiswys.h01sbcx.detail.H0107Activity;
import com.dorvalin.heiswys.h01sbcx.detail.H0108Activity;
import com.dorvalin.heiswys.h02zxbx.ZxbxCommitActivity;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;
import com.dorvalin.zydroid.util.ZyInjector;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhuankeDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each field below carries a ZyInjector annotation that names a layout id. onSuccess does not
     * use these fields: it looks each view up again with findViewById inside its own block.
     */
    @ZyInjector(id = R.id.tvEquName)
    private TextView tvEquName;

    @ZyInjector(id = R.id.tvEquName)
    private TextView tvDevName;

    @ZyInjector(id = R.id.tvIBNumber)
    private TextView tvIBNumber;
    @ZyInjector(id = R.id.tvSpecification)
    private TextView tvSpecification;

    @ZyInjector(id = R.id.tvSerialNumber)
    private TextView tvSerialNumber;
    @ZyInjector(id = R.id.Manufacturedate)
    private TextView Manufacturedate;

    @ZyInjector(id = R.id.ServiceBegin)
    private TextView ServiceBegin;
    @ZyInjector(id = R.id.ServiceEnd)
    private TextView ServiceEnd;

    @ZyInjector(id = R.id.InstallDate)
    private TextView InstallDate;
    @ZyInjector(id = R.id.Equput)
    private TextView Equput;

    @ZyInjector(id = R.id.Equorigin)
    private TextView Equorigin;
    @ZyInjector(id = R.id.Equengineer)
    private TextView Equengineer;

    @ZyInjector(id = R.id.FactoryName)
    private TextView FactoryName;
    @ZyInjector(id = R.id.SupplierName)
    private TextView SupplierName;

    @ZyInjector(id = R.id.SupplierTel)
    private TextView SupplierTel;
    @ZyInjector(id = R.id.Person)
    private TextView Person;

    @ZyInjector(id = R.id.DeptName)
    private TextView DeptName;
    @ZyInjector(id = R.id.Remark)
    private TextView Remark;

    /**
     * Holds the "Id" intent extra set in onCreate. getEquInfo sends it as the "id" parameter, and
     * it is null if the launching intent did not supply the extra.
     */
    private String Id;

    /**
     * This field and the eight ImageButton fields below name "onClick" as their click handler.
     * Those nine ids are exactly the cases handled by the switch in onClick.
     */
    @ZyInjector(click = "onClick", id = R.id.tv_baoxiu)
    private TextView tv_baoxiu;

    @ZyInjector(id = R.id.IsWarranty)
    private TextView IsWarranty;

    @ZyInjector(id = R.id.Factorywarranty)
    private TextView Factorywarranty;

    @ZyInjector(id = R.id.shebeizhaopian, click = "onClick")
    private ImageButton shebeizhaopian;
    @ZyInjector(id = R.id.peijianxinxi, click = "onClick")
    private ImageButton peijianxinxi;
    @ZyInjector(id = R.id.haocaixinxi, click = "onClick")
    private ImageButton haocaixinxi;
    @ZyInjector(id = R.id.weixiuxinxi, click = "onClick")
    private ImageButton weixiuxinxi;
    @ZyInjector(id = R.id.baoyangxinxi, click = "onClick")
    private ImageButton baoyangxinxi;
    @ZyInjector(id = R.id.jiliangxinxi, click = "onClick")
    private ImageButton jiliangxinxi;
    @ZyInjector(id = R.id.zhejiuxinxi, click = "onClick")
    private ImageButton zhejiuxinxi;
    @ZyInjector(id = R.id.yinglixinxi, click = "onClick")
    private ImageButton yinglixinxi;

    /**
     * IBNumber is set from the loaded record's "IB_Number", and every launched screen receives it as the "IBNumber" extra.
     */
    private String IBNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuanke_detail);

        setHeader("转科详情", true);

        // The id must be stored before getEquInfo runs, because the request parameters are built
        // from this field at call time.
        Id = getIntent().getStringExtra("Id");
        getEquInfo();
    }

    /**
     * 网络请求任务 获取转科详情
     */
    public void getEquInfo() {

        // The progress indicator stays up until one of the two callbacks dismisses it. onSuccess
        // dismisses it after the ok branch, after the error toast and after a JSONException, and
        // onError dismisses it before its toast.
        showProgress();

        Map<String, String> params = new HashMap<String, String>();
        // The parameters sent are the action type, the record id and four session values copied
        // from Constants. The response is expected to hold "error", plus "result" or "message".
        params.put("Type", "TransferLookInfo");
        params.put("id", Id);
        params.put("DepartmentID", Constants.DepartmentID);
        params.put("HospitalNumber", Constants.HospitalNumber);
        params.put("RoleID", Constants.RoleID);
        params.put("SMHosCode", Constants.HosCode);
        ZyRequest request = new ZyRequest(Constants.getZhuankeUrl(), params);
        ZyyHttp.post(this, request, new ZyResponse() {
            @Override
            public void onSuccess(String response) {
                Log.v("response", response);


                try {
                    JSONObject json = new JSONObject(response);
                    // Only an "error" value of exactly "ok" is treated as success. Any other value
                    // shows the server's "message" in a short toast, and a missing "error" key
                    // throws JSONException, which the catch below handles.
                    if(json.getString("error")!=null && json.getString("error").equals("ok")){

                        // Every view is filled from result.getJSONObject(0), so only the first
                        // record is shown. An empty array or a missing key throws JSONException at
                        // that point; views filled by earlier blocks keep their new text and later
                        // ones stay unchanged.
                        JSONArray result = json.getJSONArray("result");

                        {
                            TextView tvEquName = (TextView) findViewById(R.id.tvEquName);
                            tvEquName.setText(result.getJSONObject(0).getString("EquName"));
                        }
                        {
                            TextView tvIBNumber = (TextView) findViewById(R.id.tvIBNumber);
                            // The IB_Number is stored in the field before it is displayed, and
                            // from then on onClick forwards it.
                            IBNumber = result.getJSONObject(0).getString("IB_Number");
                            tvIBNumber.setText(IBNumber);
                        }
                        {
                            TextView tvDevClass = (TextView) findViewById(R.id.tvDevClass);
                            tvDevClass.setText(result.getJSONObject(0).getString("EquTypeName"));
                        }
                        {
                            TextView tvKeshiCur = (TextView) findViewById(R.id.tvKeshiCur);
                            tvKeshiCur.setText(result.getJSONObject(0).getString("DeptNameNow"));
                        }

                        {
                            TextView tvShenqingren = (TextView) findViewById(R.id.tvShenqingren);
                            tvShenqingren.setText(result.getJSONObject(0).getString("ApplyPerson"));
                        }
                        ShowMessage(result.getJSONObject(0).getString("HeadAfterName"));
                        {
                            TextView tvTime = (TextView) findViewById(R.id.tvTime);
                            tvTime.setText(result.getJSONObject(0).getString("ApplyDate"));
                        }
                        {
                            TextView tvFuzheren1 = (TextView) findViewById(R.id.tvFuzheren1);
                            tvFuzheren1.setText(result.getJSONObject(0).getString("HeadNowName"));
                        }
                        {
                            TextView tvTel1= (TextView) findViewById(R.id.tvTel1);
                            tvTel1.setText(result.getJSONObject(0).getString("HeadPhoneNow"));
                        }
                        {
                            TextView tvKeshinew = (TextView) findViewById(R.id.tvKeshinew);
                            tvKeshinew.setText(result.getJSONObject(0).getString("DeptNameAfter"));
                        }
                        {
                            TextView tvFuzheren2 = (TextView) findViewById(R.id.tvFuzheren2);
                            tvFuzheren2.setText(result.getJSONObject(0).getString("HeadAfterName"));
                        }

                        {
                            TextView tvTel2 = (TextView) findViewById(R.id.tvTel2);
                            tvTel2.setText(result.getJSONObject(0).getString("HearPhoneAfter"));
                        }
                        {
                            TextView tvZhuangtai = (TextView) findViewById(R.id.tvZhuangtai);
                            tvZhuangtai.setText(result.getJSONObject(0).getString("AuditStatus"));
                        }
                        {
                            CheckBox chkIsShenhe2 =(CheckBox) findViewById(R.id.chkIsShenhe2);
                            // The checkbox is checked only when IsPerson equals "1", ignoring
                            // case. Any other value, for example "0", leaves it unchecked.
                            chkIsShenhe2.setChecked( "1".equalsIgnoreCase(result.getJSONObject(0).getString("IsPerson"))?true:false);
                        }
                        {
                            TextView tvShenheren = (TextView) findViewById(R.id.tvShenheren);
                            tvShenheren.setText(result.getJSONObject(0).getString("AuditPerson"));
                        }
                        {
                            TextView tvPositon = (TextView) findViewById(R.id.tvPositon);
                            tvPositon.setText(result.getJSONObject(0).getString("DepositAddress"));
                        }
                        {
                            TextView tvBeizhu = (TextView) findViewById(R.id.tvBeizhu);
                            tvBeizhu.setText(result.getJSONObject(0).getString("TransferReason"));
                        }
                        ShowMessage( result.getJSONObject(0).getString("IsPerson"));
                    }
                    else{
                        Toast.makeText(ZhuankeDetailActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure shows a message but still falls through to dismissProgress
                    // below, so the indicator does not stay on screen.
                    ShowMessage("JSON异常");
                }
                dismissProgress();
            }

            @Override
            public void onError(String response) {
                dismissProgress();
                Toast.makeText(ZhuankeDetailActivity.this, "无法连接到服务器", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The "IBNumber" extra is added before the switch, so every branch's target receives the
        // same value. If the view's id matches no case, the intent is built and nothing is
        // started.
        Intent intent = new Intent();

        intent.putExtra("IBNumber", IBNumber);
        switch (v.getId()) {

            case R.id.tv_baoxiu:
                // tv_baoxiu starts ZxbxCommitActivity with the default transition. The eight
                // image-button branches below call overridePendingTransition with fade and hold
                // right after starting their activity.
                intent.setClass(this, ZxbxCommitActivity.class);
                baseStartActivity(intent);
                break;
            case R.id.shebeizhaopian:
                intent.setClass(this, H0101Activity.class);
                baseStartActivity(intent);
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            case R.id.peijianxinxi:
                intent.setClass(this, H0102Activity.class);
                baseStartActivity(intent);
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            case R.id.haocaixinxi:
                intent.setClass(this, H0103Activity.class);
                baseStartActivity(intent);
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            case R.id.weixiuxinxi:
                intent.setClass(this, H0104Activity.class);
                baseStartActivity(intent);
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            case R.id.baoyangxinxi:
                intent.setClass(this, H0105Activity.class);
                baseStartActivity(intent);
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            case R.id.jiliangxinxi:
                intent.setClass(this, H0106Activity.class);
                baseStartActivity(intent);
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            case R.id.zhejiuxinxi:
                intent.setClass(this, H0107Activity.class);
                baseStartActivity(intent);
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            case R.id.yinglixinxi:
                intent.setClass(this, H0108Activity.class);
                baseStartActivity(intent);
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;


        }
    }

}
