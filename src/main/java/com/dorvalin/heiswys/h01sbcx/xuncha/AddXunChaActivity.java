/*
 * Shows one device's details for a patrol record and submits the record to the server, optionally
 * continuing to a repair form. onCreate reads the device number and the weixuncha flag from the
 * launching intent, then getEquInfo fetches the device, fills the read-only fields and stores
 * IBNumber and ifbaoxiu for later requests. The save button calls baocun(false), and the repair
 * button goes through putData to baocun(true). StarBaoxiu opens ZxbxCommitActivity only after the
 * server has accepted the patrol record. The two status fields are filled from a list dialog
 * opened on touch.
 */
package com.dorvalin.heiswys.h01sbcx.xuncha;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.BaseXutilsParams;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.activity.BaseDialogActivity;
import com.dorvalin.heiswys.base.util.DialogUtil;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.base.util.TextSetUtils;
import com.dorvalin.heiswys.base.util.XzListUtils;
import com.dorvalin.heiswys.h02zxbx.ZxbxCommitActivity;
import com.dorvalin.zydroid.util.ZyInjector;
import com.jalsatec.activity.CaptureActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

public class AddXunChaActivity extends BaseDialogActivity {

    @ZyInjector(id = R.id.shebeibianhao)
    private TextView shebeibianhao;

    @ZyInjector(id = R.id.shebeimingcheng)
    private TextView shebeimingcheng;

    @ZyInjector(id = R.id.shebeixuliehao)
    private TextView shebeixuliehao;

    @ZyInjector(id = R.id.shiyongkeshi)
    private TextView shiyongkeshi;

    @ZyInjector(id = R.id.erweimabianhao)
    private TextView erweimabianhao;

    /**
     * Cleaning status chosen from the popup list; baocun sends it as EquClean after StrToInt.
     */
    @ZyInjector(id = R.id.qingjiejilu, click = "onClick")
    private EditText qingjiejilu;

    /**
     * Performance status chosen from the popup list; baocun sends it as EquUsage after StrToInt.
     */
    @ZyInjector(id = R.id.xingnengwanhao, click = "onClick")
    private EditText xingnengwanhao;

    /**
     * Free text sent unchanged as Remark.
     */
    @ZyInjector(id = R.id.beizhu)
    private EditText beizhu;

    @ZyInjector(id = R.id.baocun, click = "onClick")
    private RelativeLayout baocun;

    @ZyInjector(id = R.id.baoxiu, click = "onClick")
    private RelativeLayout baoxiu;

    /**
     * Repair state taken from the server's ifBaoxiu by getEquInfo; StarBaoxiu refuses the repair
     * form when it is "2". It is initialised to a non-null value so that equals can be called
     * before the lookup has answered.
     */
    private String ifbaoxiu = "";
    /**
     * Starts as the intent extra, then getEquInfo replaces it with the IBNumber the server
     * returns, so AddPatrol and the repair form use the server's value.
     */
    private String IBNumber;

    /**
     * True when WeiXunJianActivity's list opens this screen; a successful plain save then only
     * shows the server message instead of offering another scan.
     */
    private boolean weixuncha = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        this.IBNumber = intent.getStringExtra("IBNumber");
        // Defaults to false when the extra is absent, as when WeiXunJianActivity's manual-entry
        // popup starts this screen.
        this.weixuncha = intent.getBooleanExtra("weixuncha", false);
        setContentView(R.layout.activity_add_xuncha);
        setHeader("巡查记录", true);
        getEquInfo();
        initLisner();
    }

    /**
     * Sends Command GetEquInfoForPatrol with the current IBNumber and fills the view from the
     * reply; the request is asynchronous, so the fields stay empty until onSuccess runs.
     */
    public  void getEquInfo() {
        showProgress();
        BaseXutilsParams baseXutilsParams = new BaseXutilsParams(
                Constants.getAppUrl(), this);

        baseXutilsParams.putData("Command", "GetEquInfoForPatrol");
        baseXutilsParams.putData("IBNumber", IBNumber);

        x.http().get(baseXutilsParams.getParams(), new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String response) {
                dismissProgress();
                LogUtils.LogV("请求成功", response);

                try {
                    JSONObject json = new JSONObject(response);
                    // The server marks success with error equal to "ok"; any other value shows its
                    // message field instead.
                    if (json.getString("error") != null && json.getString("error").equals("ok")) {
                        JSONArray result1 = json.getJSONArray("result");
                        if (result1.length() == 0) {
                            showMessage("您所在的科室查无此设备。");
                        }
                        // Only the first element of result is used, even if the server returns
                        // several devices.
                        JSONObject result = result1.getJSONObject(0);
                        TextSetUtils.setText(shebeimingcheng, result.get("EquName").toString());
                        TextSetUtils.setText(shebeixuliehao, result.get("SerialNumber").toString());
                        TextSetUtils.setText(shebeibianhao, result.get("IBNumber").toString());
                        TextSetUtils.setText(shiyongkeshi, result.get("DeptName").toString());
                        TextSetUtils.setText(erweimabianhao, result.get("QrCode").toString());

                        IBNumber = result.get("IBNumber").toString();
                        ifbaoxiu = result.get("ifBaoxiu").toString();

                        // IsPatrol "1" only raises a message; the form stays editable and can
                        // still be saved.
                        if (result.get("IsPatrol").toString().equals("1")) {
                            showMessage("该设备已经巡查完毕！");
                        }
                    } else {
                        showMessage(json.getString("message"));
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissProgress();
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


    /**
     * Called from baocun only after AddPatrol succeeded with baoxiu true, so the patrol is stored
     * before the repair form opens. finish() removes this screen, so going back from the repair
     * form does not return here.
     */
    private void StarBaoxiu() {
        if ( ifbaoxiu.equals("2")) {
            showMessage("该设备已经报修！");
        } else {
            Intent intent = new Intent(this, ZxbxCommitActivity.class);
            intent.putExtra("IBNumber", IBNumber);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Maps the status text to the code the server expects: "异常" gives "0", and any other string
     * gives "1"; for example "正常" gives "1".
     */
    private String StrToInt(String zhuangtai) {
        return zhuangtai.equals("异常") ? "0" : "1";
    }

    /**
     * If both statuses read "正常", a dialog asks before calling baocun(true), and its neutral
     * button does nothing, which leaves the form open. Any other combination saves and goes to
     * repair at once.
     */
    private void putData() {
        if (TextSetUtils.getText(xingnengwanhao).equals("正常") && TextSetUtils.getText(qingjiejilu).equals("正常")) {
            DialogUtil dialogUtil = new DialogUtil(this, 0, "", "清洁情况与性能皆为正常，是否继续报修？", "确定",
                    "取消", new DialogUtil.PositiveButtonClickListener() {
                @Override
                public void buttonListener() {
                    baocun(true);
                }
            }, new DialogUtil.NeutralButtonClickListener() {
                @Override
                public void buttonListener1() {
                }
            });
            dialogUtil.syatemDialogShow();
        } else {
            baocun(true);
        }
    }

    /**
     * Sends Command AddPatrol with IBNumber, both status codes, Remark and CreateName from
     * Constants.Name. The flag is final because the anonymous callback reads it, and it decides
     * what happens once the server answers "ok".
     */
    private void baocun(final boolean baoxiu) {
        showProgress();
        BaseXutilsParams baseXutilsParams = new BaseXutilsParams(
                Constants.getAppUrl(), this);

        baseXutilsParams.putData("Command", "AddPatrol");

        baseXutilsParams.putData("IBNumber", IBNumber);
        baseXutilsParams.putData("EquUsage", StrToInt(TextSetUtils.getText(xingnengwanhao)));
        baseXutilsParams.putData("EquClean", StrToInt(TextSetUtils.getText(qingjiejilu)));
        baseXutilsParams.putData("Remark", TextSetUtils.getText(beizhu));
        baseXutilsParams.putData("CreateName", Constants.Name);

        x.http().get(baseXutilsParams.getParams(), new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String response) {
                dismissProgress();
                LogUtils.LogV("请求成功", response);

                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getString("error") != null && json.getString("error").equals("ok")) {
                        // Repair path: the patrol has been saved, so the repair form is opened
                        // next.
                        if (baoxiu) {
                            StarBaoxiu();
                        } else {
                            // When opened from the unpatrolled list, the screen stays open with
                            // just the message.
                            if (weixuncha) {
                                showMessage(json.getString("message"));
                            } else {
                                // Otherwise the server message is offered with a choice: the
                                // positive button starts CaptureActivity with id "hsxc" for the
                                // next device, and both buttons finish this screen.
                                DialogUtil dialogUtil = new DialogUtil(AddXunChaActivity.this, 0, "", json.getString("message")+",是否继续扫码巡查？", "继续巡查",
                                        "取消", new DialogUtil.PositiveButtonClickListener() {
                                    @Override
                                    public void buttonListener() {
                                        Intent intent = new Intent(AddXunChaActivity.this, CaptureActivity.class);
                                        intent.putExtra("id", "hsxc");
                                        baseStartActivity(intent);
                                        finish();
                                    }
                                }, new DialogUtil.NeutralButtonClickListener() {
                                    @Override
                                    public void buttonListener1() {
                                        finish();
                                    }
                                });
                                dialogUtil.syatemDialogShow();
                            }

                        }
                    } else {
                        // When the server rejects the record, its message goes through showMg and
                        // the screen stays as it is.
                        showMg(json.getString("message"));
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissProgress();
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

    /**
     * Attaches the click handlers for save and repair, and attaches the touch handlers that
     * replace typing in the two status fields.
     */
    private void initLisner() {
        baoxiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                putData();
            }
        });
        baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baocun(false);
            }
        });
        // Returning true consumes every touch, so the field never receives the touch itself and is
        // set only through the dialog. Acting on ACTION_UP opens one dialog per tap rather than
        // one per down or move event.
        qingjiejilu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    // The list is rebuilt on each tap, and the chosen position indexes that same
                    // array, so the text written is exactly the entry picked.
                    final String[] listString = new XzListUtils().getXunZhuangtai();
                    popListDialog(listString, new BaseActivity.OnDialogClickListener() {

                        @Override
                        public void onClick(int position) {
                            qingjiejilu.setText(listString[position]);
                        }
                    });
                }
                return true;
            }
        });
        // Same pattern as the cleaning field, for the performance status.
        xingnengwanhao.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    final String[] listString = new XzListUtils().getXunZhuangtai();
                    popListDialog(listString, new BaseActivity.OnDialogClickListener() {

                        @Override
                        public void onClick(int position) {
                            xingnengwanhao.setText(listString[position]);
                        }
                    });
                }
                return true;
            }
        });
    }
}
