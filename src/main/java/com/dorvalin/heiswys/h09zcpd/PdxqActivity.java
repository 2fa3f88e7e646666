/*
 * Shows the details of one device during inventory and lets the user confirm it has been counted.
 * onCreate reads the device number from the "IBNumber" extra and calls getInventoryInfo, which
 * posts GetInventoryInfo and fills five text views from the first element of the reply's result
 * array. The 盘点 button sends the same number to submitInventory; that posts SubmitInventory and,
 * after a success dialog, opens ZcpdActivity. 取消 closes the screen. Both requests show a progress
 * indicator, and each callback dismisses it before anything else.
 */
package com.dorvalin.heiswys.h09zcpd;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.heiswys.h04wxgl.gongdan.utils.ParamsUtils;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;
import com.dorvalin.zydroid.util.ZyInjector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc   :盘点详情界面
 */
public class PdxqActivity extends BaseActivity implements View.OnClickListener {

    @ZyInjector(id = R.id.tv_shebeimingcheng)
    TextView tv_shebeimingcheng;

    @ZyInjector(id = R.id.tv_shebeibianhao)
    TextView tv_shebeibianhao;

    @ZyInjector(id = R.id.tv_suoshuxinghao)
    TextView tv_suoshuxinghao;

    @ZyInjector(id = R.id.tv_zhuangjishijian)
    TextView tv_zhuangjishijian;

    @ZyInjector(id = R.id.tv_fangzhididian)
    TextView tv_fangzhididian;

    /**
     * Both buttons are handled in onClick, which tells them apart by view id.
     */
    @ZyInjector(id = R.id.btn_pandian,click = "onClick")
    private Button btn_pandian;

    @ZyInjector(id = R.id.btn_quxiao,click = "onClick")
    private Button btn_quxiao;

    /**
     * Set once from the intent in onCreate and reused by the 盘点 button, so the number submitted is
     * the one whose details were requested.
     */
    private String IBNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h09zcpd_detail);
        setHeader("盘点详情",true);

        IBNumber = getIntent().getStringExtra("IBNumber");
        getInventoryInfo(IBNumber);
    }

    /**
     * 获取盘点详情
     * @param IBNumber
     */
    public void getInventoryInfo(String IBNumber){
        showProgress();
        ParamsUtils paramsUtils = new ParamsUtils(Constants.HosCode);
        paramsUtils.putData("Command", "GetInventoryInfo");
        paramsUtils.putData("IBNumber",IBNumber);
        ZyRequest request = new ZyRequest(Constants.getAppUrl(), paramsUtils.getParams());
        SaveParam2File(Constants.getAppUrl(), paramsUtils.getParams());
        ZyyHttp.post(this, request, new ZyResponse() {
            @Override
            public void onSuccess(String response) {
                dismissProgress();
                Log.v("response",response);
                try {
                    JSONObject json = new JSONObject(response);
                    // org.json's getString throws JSONException when "error" is missing, so that
                    // case lands in the catch below and the views keep what they had. Any value
                    // other than "ok" shows the server's message.
                    if(json.getString("error") != null && json.getString("error").equals("ok")) {
                        // Only the first record is shown. An empty result array or any missing
                        // field throws JSONException, and fields already set before the failing
                        // one keep their new text.
                        JSONObject result =  json.getJSONArray("result").getJSONObject(0);
                        tv_shebeimingcheng.setText(result.getString("EquName"));
                        tv_shebeibianhao.setText(result.getString("IBNumber"));
                        tv_suoshuxinghao.setText(result.getString("Specification"));
                        tv_zhuangjishijian.setText(result.getString("InstallDate"));
                        tv_fangzhididian.setText(result.getString("Equput"));
                    } else {
                        Toast.makeText(PdxqActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Parse failures are only printed. The progress indicator is already gone, so
                    // the user sees no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String response) {
                dismissProgress();
                Toast.makeText(PdxqActivity.this, "无法连接到服务器", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 设备盘点
     * @param IBNumber
     */
    public void submitInventory(String IBNumber){
        showProgress();
        ParamsUtils paramsUtils = new ParamsUtils(Constants.HosCode);
        paramsUtils.putData("Command", "SubmitInventory");
        paramsUtils.putData("IBNumber",IBNumber);
        ZyRequest request = new ZyRequest(Constants.getAppUrl(), paramsUtils.getParams());
        ZyyHttp.post(this, request, new ZyResponse() {
            @Override
            public void onSuccess(String response) {
                dismissProgress();
                Log.v("response",response);
                try {
                    JSONObject json = new JSONObject(response);
                    // The reply has the same format as in getInventoryInfo: "ok" means the
                    // inventory was recorded.
                    if(json.getString("error") != null && json.getString("error").equals("ok")) {
                        new AlertDialog.Builder(PdxqActivity.this).setMessage("盘点成功")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming opens ZcpdActivity so the next device can be scanned.
                                baseStartActivity(PdxqActivity.this,ZcpdActivity.class);
                            }
                        })
                                .show();
                    } else {
                        Toast.makeText(PdxqActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String response) {
                dismissProgress();
                // A network error is shown as a dialog rather than a toast. Its button has no
                // listener, so pressing it only closes the dialog and leaves the user on this
                // screen to try again.
                new AlertDialog.Builder(PdxqActivity.this).setMessage("盘点失败")
                        .setPositiveButton("确定", null)
                        .show();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_quxiao:
                finish();
                break;

            case R.id.btn_pandian:
                submitInventory(IBNumber);
                break;

            default:
                break;
        }
    }
}
