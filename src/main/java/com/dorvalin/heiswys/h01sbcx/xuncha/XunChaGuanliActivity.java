/*
 * Shows a paged list of patrol records requested with the GetPatrolList command, filtered by the
 * values held in searchOpt. The search popup writes searchOpt, resets currentPage to 1 and calls
 * infoSearch; GetUrlandParam then builds a fresh request from searchOpt and currentPage. The
 * header offers three ways in: scanning a code with CaptureActivity, typing a number that opens
 * AddXunChaActivity, and an entry to unpatrolled equipment. The unpatrolled entry is shown only
 * when the EquSearch count is above zero. Each list row can open ZxbxCommitActivity with that
 * row's IBNumber.
 */
package com.dorvalin.heiswys.h01sbcx.xuncha;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.BaseXutilsParams;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.XutilsListHesActivity;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.base.util.TextSetUtils;
import com.dorvalin.heiswys.base.view.CenterPopupwindos;
import com.dorvalin.heiswys.base.view.MyPopupWindow;
import com.dorvalin.heiswys.h02zxbx.ZxbxCommitActivity;
import com.dorvalin.heiswys.h04wxgl.gongdan.HuanhuoListenr;
import com.jalsatec.activity.CaptureActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 巡查管理
 */
public class XunChaGuanliActivity extends XutilsListHesActivity {
    /**
     * Current filter values, all empty at start, so the first request carries empty filters until
     * the search popup sets them.
     */
    class SearchOpt{
        String Specification = "";
        String EquName = "";
        String IBNumber = "";
        String QrCode="";
    }
    
    /**
     * Single instance shared by the search popup handlers, which write it, and GetUrlandParam,
     * which reads it.
     */
    SearchOpt searchOpt = new SearchOpt();
    /**
     * Built on the first Chaxun call and reused afterwards, so the typed filter text stays in its
     * fields between openings.
     */
    MyPopupWindow popupWindowSearch = null;

    @Override
    protected void SetViewLayout() {
        setContentView(R.layout.activity_xuncha_guanli);
    }

    @Override
    protected void SetTitle() {
        Title = "护士巡查";
        ImageView iv_saoma = (ImageView) findViewById(R.id.iv_saoma);
        iv_saoma.setVisibility(View.VISIBLE);
        iv_saoma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XunChaGuanliActivity.this, CaptureActivity.class);
                // Tags this scan with "hsxc"; ZxbxActivity opens the same scanner with "zxbx".
                intent.putExtra("id", "hsxc");
                baseStartActivity(intent);
            }
        });
        ImageView iv_shoudongshuru = (ImageView) findViewById(R.id.iv_shoudongshuru);
        iv_shoudongshuru.setVisibility(View.VISIBLE);
        iv_shoudongshuru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupwods();
            }
        });

        // Must be assigned before getSheBei runs below, because that request's callback sets this
        // view's visibility.
        weixuncha = (LinearLayout) findViewById(R.id.weixuncha);
        weixuncha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XunChaGuanliActivity.this, WeiXunJianActivity.class);
                baseStartActivity(intent);
            }
        });
        getSheBei();
    }

    @Override
    public void setBackCha() {
        back = true;
        chaxun = true;
    }

    @Override
    public void CreateAdapter() {
        // Each row's huanhuo callback gets the row position, reads that row's IBNumber from the
        // adapter and passes it to the repair submit screen.
        listAdapter = new XunChaAdapter(this);
        listAdapter.setHuanhuo(new HuanhuoListenr() {
            @Override
            public void huanhuo(int postion) {
                Intent intent = new Intent(XunChaGuanliActivity.this, ZxbxCommitActivity.class);
                intent.putExtra("IBNumber", listAdapter.GetAttr(postion, "IBNumber"));
                startActivity(intent);
            }
        });
        listView.setAdapter(listAdapter);
    }

    @Override
    public void GetUrlandParam() {
        // A new params object is built for every request, so each one carries the current page and
        // filters; the page size is fixed at 10.
        xutilsParams = null;
        xutilsParams = new BaseXutilsParams(Constants.getLoginHos(), this);
        xutilsParams.putData("Command", "GetPatrolList");
        xutilsParams.putData("PageNo", currentPage + "");
        xutilsParams.putData("PageSize", "10");
        xutilsParams.putData("EquName", searchOpt.EquName);
        // The Specification filter, typed into the shebeixinghao field, is sent under the key
        // SerialNumber.
        xutilsParams.putData("SerialNumber", searchOpt.Specification);
        xutilsParams.putData("IBNumber", searchOpt.IBNumber);
        xutilsParams.putData("QrCode", searchOpt.QrCode);
    }

    @Override
    public void finishForresult(int postion) {

    }

    @Override
    public void Chaxun() {
        // The popup and its button listeners are created only once; later calls just show it
        // again.
        if(popupWindowSearch==null){
            popupWindowSearch = new MyPopupWindow(this,R.layout.popup_cx_xuncha);
            final EditText shebeimingcheng = (EditText) popupWindowSearch.mView.findViewById(R.id.shebeimingcheng);
            final EditText shebeixinghao = (EditText) popupWindowSearch.mView.findViewById(R.id.shebeixinghao);
            final EditText shebeibianhao = (EditText) popupWindowSearch.mView.findViewById(R.id.shebeibianhao);
            final EditText erweimabianhao = (EditText) popupWindowSearch.mView.findViewById(R.id.erweimabianhao);
            popupWindowSearch.mView.findViewById(R.id.btnQingkong).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shebeimingcheng.setText("");
                    shebeixinghao.setText("");
                    shebeibianhao.setText("");
                    erweimabianhao.setText("");
                    // Clearing resets searchOpt straight away but sends no request; the list
                    // reloads only when btnChaxun is pressed.
                    searchOpt.EquName = "";
                    searchOpt.Specification = "";
                    searchOpt.IBNumber = "";
                    searchOpt.QrCode = "";
                }
            });
            popupWindowSearch.mView.findViewById(R.id.btnChaxun).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchOpt.EquName = shebeimingcheng.getText().toString();
                    searchOpt.Specification = shebeixinghao.getText().toString();
                    searchOpt.IBNumber = shebeibianhao.getText().toString();
                    searchOpt.QrCode = erweimabianhao.getText().toString();
                    popupWindowSearch.dismiss();
                    // Returns to the first page so the new filter is not applied from a page
                    // number left over from the previous results.
                    currentPage=1;
                    infoSearch();
                }
            });
        }
        popupWindowSearch.Show();
    }

    private LinearLayout weixuncha;//未巡检
    /**
     * 查询是否有未巡检设备，据此显示或隐藏未巡检入口
     */
    private void getSheBei() {
        // Uses the app URL rather than the login hospital URL used for the list. PageSize is 1
        // because only the total row count is read, with IsPatrol "0" for the current department.
        BaseXutilsParams xutilsParams = new BaseXutilsParams(Constants.getAppUrl());
        xutilsParams.putData("Command", "EquSearch");
        xutilsParams.putData("PageNo", "1");
        xutilsParams.putData("PageSize", "1");
        xutilsParams.putData("DepartId", Constants.DepartmentID);
        xutilsParams.putData("IsPatrol", "0");
        x.http().get(xutilsParams.getParams(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.LogV("未巡检设备", result);
                try {
                    JSONObject json = new JSONObject(result);
                    // Only an "error" value of "ok" counts as success. Any other value hides the
                    // entry, and a missing key throws JSONException, which leaves the visibility
                    // unchanged.
                    if (json.getString("error") != null && json.getString("error").equals("ok")) {
                        JSONObject jsonObject = json.getJSONObject("result");
                        // For example, a total of 3 shows the unpatrolled entry and a total of 0
                        // hides it.
                        int count = jsonObject.getInt("pager.totalRows");
                        if (count == 0) {
                            weixuncha.setVisibility(View.GONE);
                        } else {
                            weixuncha.setVisibility(View.VISIBLE);
                        }
                    } else {
                        weixuncha.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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

    CenterPopupwindos centerPopupwindos;
    EditText et_erweima;

    private void showPopupwods() {
        // The field is cleared first, so the null check always passes and every call builds a new
        // popup with an empty input field.
        centerPopupwindos = null;
        if (centerPopupwindos == null) {
            centerPopupwindos = new CenterPopupwindos(this, R.layout.popup_xuncha_shuru);
            centerPopupwindos.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Restores the background to full opacity when the popup closes, however it
                    // was dismissed.
                    centerPopupwindos.backgroundAlpha(1.0f);
                }
            });
            et_erweima = (EditText) centerPopupwindos.mView.findViewById(R.id.et_erweima);
            Button btnQingkong = (Button) centerPopupwindos.mView.findViewById(R.id.btnQingkong);
            Button btnChaxun = (Button) centerPopupwindos.mView.findViewById(R.id.btnChaxun);
            btnQingkong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In this popup the clear button only closes it; it does not empty the input.
                    centerPopupwindos.dismiss();
                }
            });
            btnChaxun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    centerPopupwindos.dismiss();
                    Intent intent = new Intent(XunChaGuanliActivity.this, AddXunChaActivity.class);
                    // The typed text is passed as IBNumber without any check, so an empty field
                    // sends an empty value.
                    intent.putExtra("IBNumber", TextSetUtils.getText(et_erweima));
                    startActivity(intent);
                }
            });
        }
        centerPopupwindos.Show();
    }
}
