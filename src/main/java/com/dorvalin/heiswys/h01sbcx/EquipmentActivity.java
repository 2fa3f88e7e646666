/*
 * Shows one piece of equipment, identified by the IBNumber extra of the starting intent, and links
 * to screens about it. onCreate sets the layout, adds a row of six generated buttons, reads
 * IBNumber and calls getEquInfo. getEquInfo sends a GetEquInfo request through xUtils and, on an
 * "ok" reply, copies fields of the first result row into the annotated text views and into two
 * views found by tag. onClick hands the same IBNumber to whichever detail or repair-report screen
 * the tapped control maps to, so IBNumber must be read before any click can pass it on.
 */
package com.dorvalin.heiswys.h01sbcx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.BaseXutilsParams;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseDialogActivity;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.h01sbcx.detail.H0101Activity;
import com.dorvalin.heiswys.h01sbcx.detail.H0102Activity;
import com.dorvalin.heiswys.h01sbcx.detail.H0103Activity;
import com.dorvalin.heiswys.h01sbcx.detail.H0104Activity;
import com.dorvalin.heiswys.h01sbcx.detail.H0105Activity;
import com.dorvalin.heiswys.h01sbcx.detail.H0106Activity;
import com.dorvalin.heiswys.h01sbcx.detail.H0107Activity;
import com.dorvalin.heiswys.h01sbcx.detail.H0108Activity;
import com.dorvalin.heiswys.h02zxbx.ZxbxCommitActivity;
import com.dorvalin.zydroid.util.ZyInjector;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

public class EquipmentActivity extends BaseDialogActivity implements View.OnClickListener{
    @ZyInjector(id = R.id.tvIBNumber)
    private TextView tvIBNumber;
    @ZyInjector(id = R.id.tvEquName)
    private TextView tvEquName;
    @ZyInjector(id = R.id.tvSpecification)
    private TextView tvSpecification;
    @ZyInjector(id = R.id.tvSerialNumber)
    private TextView tvSerialNumber;
    @ZyInjector(id = R.id.InstallDate)
    private TextView InstallDate;
    @ZyInjector(id = R.id.DeptName)
    private TextView DeptName;
    @ZyInjector(id = R.id.Equput)
    private TextView Equput;
    @ZyInjector(id = R.id.Remark)
    private TextView Remark;
    @ZyInjector(id = R.id.FactoryName)
    private TextView FactoryName;
    @ZyInjector(id = R.id.Equorigin)
    private TextView Equorigin;
    @ZyInjector(id = R.id.Manufacturedate)
    private TextView Manufacturedate;
    @ZyInjector(id = R.id.IsWarranty)
    private TextView IsWarranty;
    @ZyInjector(id = R.id.Factorywarranty)
    private TextView Factorywarranty;
    @ZyInjector(id = R.id.ServiceBegin)
    private TextView ServiceBegin;
    @ZyInjector(id = R.id.ServiceEnd)
    private TextView ServiceEnd;
    @ZyInjector(id = R.id.Equengineer)
    private TextView Equengineer;
    @ZyInjector(id = R.id.SupplierName)
    private TextView SupplierName;
    @ZyInjector(id = R.id.Person)
    private TextView Person;
    @ZyInjector(id = R.id.SupplierTel)
    private TextView SupplierTel;


    /**
     * Each click-enabled control below matches one case in onClick. Adding a control means adding
     * both its annotation and a matching case; otherwise the click falls to default and nothing
     * opens.
     */
    @ZyInjector(id = R.id.peijianxinxi,click = "onClick")
    private ImageButton peijianxinxi;
    @ZyInjector(id = R.id.shebeizhaopian,click = "onClick")
    private ImageButton shebeizhaopian;
    @ZyInjector(id = R.id.tv_baoxiu,click = "onClick")
    private TextView tv_baoxiu;
    @ZyInjector(id = R.id.weixiuxinxi,click = "onClick")
    private ImageButton weixiuxinxi;
    @ZyInjector(id = R.id.baoyangxinxi,click = "onClick")
    private ImageButton baoyangxinxi;
    @ZyInjector(id = R.id.jiliangxinxi,click = "onClick")
    private ImageButton jiliangxinxi;
    @ZyInjector(id = R.id.zhejiuxinxi,click = "onClick")
    private ImageButton zhejiuxinxi;
    @ZyInjector(id = R.id.yinglixinxi,click = "onClick")
    private ImageButton yinglixinxi;
    @ZyInjector(id = R.id.haocaixinxi,click = "onClick")
    private ImageButton haocaixinxi;


    /**
     * The equipment key from the starting intent. It is sent as the request parameter and passed
     * as the extra to every screen opened from onClick, and it is null if the intent carried no
     * such extra.
     */
    private String IBNumber;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myfooter);

        // hs is looked up but not used further in this method. The generated buttons go into ll,
        // the layout with id hh.
        HorizontalScrollView hs = (HorizontalScrollView)findViewById(R.id.sv);
        LinearLayout ll = (LinearLayout) findViewById(R.id.hh);
        // 在布局中加入一排按钮
        LinearLayout innerLayout = new LinearLayout(this);

        innerLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Creates six buttons with ids 0 to 5 and labels "i0" to "i5". Their ids are set by hand
        // rather than taken from R.id, and no click listener is attached here.
        for (int i = 0; i < 6; i++) {
            Button button = new Button(this);
            button.setId(i);
            button.setText("i" + i);
            innerLayout.addView(button);
        }

        ll.addView(innerLayout);

        // Read before getEquInfo because the request sends this value.
        IBNumber = getIntent().getStringExtra("IBNumber");
        getEquInfo();
    }

    //获取activity中的内容view
    private View getRootView(Activity context)
    {
        return this.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    public void getEquInfo() {
        // The progress indicator shown here is dismissed in every callback below, so it does not
        // stay up after success, error or cancellation.
        showProgress();
        BaseXutilsParams params = new BaseXutilsParams(Constants.getAppUrl(),this);
        params.putData("Command","GetEquInfo");
        params.putData("IBNumber",IBNumber);
        // The GET runs asynchronously. onCreate returns before any field is filled, and the views
        // keep their layout text until onSuccess sets them.
        x.http().get(params.getParams(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissProgress();
                LogUtils.LogV("请求成功",result);
                try {
                    JSONObject object = new JSONObject(result);
                    // Only the exact string "ok" counts as success. Any other value shows the
                    // server's "message" text in a toast instead.
                    if(object.getString("error")!=null&&object.getString("error").equals("ok")){

                        // Only the first element of the "result" array is used. An empty array
                        // makes getJSONObject(0) throw a JSONException, which is caught below, and
                        // no field is updated.
                        JSONObject rows = object.getJSONArray("result").getJSONObject(0);

                        // org.json's getString throws when a key is absent, so a missing key stops
                        // the sequence there. Views set before it keep the new text, and those
                        // after it keep their old text.
                        tvIBNumber.setText(rows.getString("IBNumber"));
                        tvEquName.setText(rows.getString("EquName"));
                        tvSpecification.setText(rows.getString("Specification"));
                        tvSerialNumber.setText(rows.getString("SerialNumber"));
                        InstallDate.setText(rows.getString("InstallDate"));
                        DeptName.setText(rows.getString("DeptName"));
                        Equput.setText(rows.getString("Equput"));
                        Remark.setText(rows.getString("Remark"));
                        FactoryName.setText(rows.getString("FactoryName"));
                        Equorigin.setText(rows.getString("Equorigin"));
                        Manufacturedate.setText(rows.getString("Manufacturedate"));
                        IsWarranty.setText(rows.getString("IsWarranty"));
                        Factorywarranty.setText(rows.getString("Factorywarranty"));
                        ServiceBegin.setText(rows.getString("ServiceBegin"));
                        ServiceEnd.setText(rows.getString("ServiceEnd"));
                        Equengineer.setText(rows.getString("Equengineer"));
                        SupplierName.setText(rows.getString("SupplierName"));
                        Person.setText(rows.getString("Person"));
                        SupplierTel.setText(rows.getString("SupplierTel"));
                        // These two fields have no injected view, so they are found by tag in the
                        // content view. The layout must give the views the tags "IsContract" and
                        // "StatusName".
                        View root =getRootView(EquipmentActivity.this);
                        TextView mtextView = (TextView) root.findViewWithTag("IsContract");
                        mtextView.setText(rows.getString("IsContract"));
                        TextView mtextView1 = (TextView) root.findViewWithTag("StatusName");
                        mtextView1.setText(rows.getString("StatusName"));
                    }else{
                        Toast.makeText(EquipmentActivity.this,object.getString("message"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissProgress();
                // A transport failure shows the app's generic onError string rather than any
                // server text.
                ShowMessage(R.string.onError);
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

    @Override
    public void onClick(View v) {
        // The intent gets the IBNumber extra before the switch, so each target screen receives the
        // same key.
        Intent intent = new Intent();
        intent.putExtra("IBNumber",IBNumber);
        switch (v.getId()) {

            case R.id.tv_baoxiu:
                // The report screen opens with the default transition; the other cases override
                // it.
                intent.setClass(this,ZxbxCommitActivity.class);


                baseStartActivity(intent);
                break;
            case R.id.shebeizhaopian:
                intent.setClass(this,H0101Activity.class);

                baseStartActivity(intent);
                // overridePendingTransition has to follow the start call immediately for Android
                // to apply the fade/hold pair to that launch.
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;

            case R.id.peijianxinxi:
                intent.setClass(this,H0102Activity.class);

                baseStartActivity(intent);
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            case R.id.haocaixinxi:
                intent.setClass(this,H0103Activity.class);

                baseStartActivity(intent);
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            case R.id.weixiuxinxi:
                intent.setClass(this,H0104Activity.class);

                baseStartActivity(intent);
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            case R.id.baoyangxinxi:
                intent.setClass(this,H0105Activity.class);

                baseStartActivity(intent);
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            case R.id.jiliangxinxi:
                intent.setClass(this,H0106Activity.class);

                baseStartActivity(intent);
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            case R.id.zhejiuxinxi:
                intent.setClass(this,H0107Activity.class);

                baseStartActivity(intent);
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            case R.id.yinglixinxi:
                intent.setClass(this,H0108Activity.class);

                baseStartActivity(intent);
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;

            // Ids with no case open nothing, even though the intent was already built.
            default:
                break;
        }
    }


}
