/*
 * Base activity for the main menu screens: its public helpers show or hide the numbered grid
 * buttons, grey out menu entries from a JSON permission list, fill in count badges, and map a menu
 * label to the screen it opens. It also fills a pull-to-refresh list on the same screen, either
 * with open repair records or with equipment rows, fetched ten at a time. The fields pageNo, the
 * two lists and their adapters are shared between the request methods and the list listeners.
 * Other paths start a live stream after a network check, log into the purchasing service before
 * opening its list, and set up an embedded WebView. The back key and the confirmed exit icon both
 * end the whole process.
 */
package com.dorvalin.heiswys.mainactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.WebCaiGouActivity;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseDialogActivity;
import com.dorvalin.heiswys.base.util.DialogUtil;
import com.dorvalin.heiswys.base.util.GetNetworkTypeUtil;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.base.util.ToastUtil;
import com.dorvalin.heiswys.base.view.CmButton;
import com.dorvalin.heiswys.base.view.PullToRefreshListView;
import com.dorvalin.heiswys.h01sbcx.EquipmentDetailActivity;
import com.dorvalin.heiswys.h01sbcx.EquipmentListActivity;
import com.dorvalin.heiswys.h01sbcx.JieyongListActivity;
import com.dorvalin.heiswys.h01sbcx.ZhuankeGuanliActivity;
import com.dorvalin.heiswys.h01sbcx.adapter.EquipmentAdapter;
import com.dorvalin.heiswys.h01sbcx.feiweixiu.FeiWeiXiuGuanliActivity;
import com.dorvalin.heiswys.h01sbcx.info.EquipmentInfo;
import com.dorvalin.heiswys.h01sbcx.syjl.ShiyongActivity;
import com.dorvalin.heiswys.h01sbcx.xuncha.XunChaGuanliActivity;
import com.dorvalin.heiswys.h02zxbx.ZxbxActivity;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.heiswys.h03bxsh.BaoyangyichangActivity;
import com.dorvalin.heiswys.h03bxsh.BxshActivity;
import com.dorvalin.heiswys.h03bxsh.JihuaGuanliActivity;
import com.dorvalin.heiswys.h03bxsh.JihuashishiActivity;
import com.dorvalin.heiswys.h03bxsh.JihuatixingActivity;
import com.dorvalin.heiswys.h03bxsh.PMZhidingActivity;
import com.dorvalin.heiswys.h04wxgl.Info.WxglInfo;
import com.dorvalin.heiswys.h04wxgl.JiliangEditActivity;
import com.dorvalin.heiswys.h04wxgl.JiliangGuanliActivity;
import com.dorvalin.heiswys.h04wxgl.WxglActivity;
import com.dorvalin.heiswys.h04wxgl.WxglDetailActivity;
import com.dorvalin.heiswys.h04wxgl.adapter.WxglInfoAdapter;
import com.dorvalin.heiswys.h04wxgl.gongdan.caigou.CaiGouListActivity;
import com.dorvalin.heiswys.h04wxgl.gongdan.caigou.TuihuoListActivity;
import com.dorvalin.heiswys.h04wxgl.gongdan.esc.EscListActivity;
import com.dorvalin.heiswys.h05pmgl.XunjianEditActivity;
import com.dorvalin.heiswys.h05pmgl.XunjianGuanliActivity;
import com.dorvalin.heiswys.h05pmgl.XunjianGuanliSMActivity;
import com.dorvalin.heiswys.h05pmgl.XunjianTiXingActivity;
import com.dorvalin.heiswys.h05pmgl.XunjianYiChanglistActivity;
import com.dorvalin.heiswys.h07bxgl.BxglActivity;
import com.dorvalin.heiswys.h08bfgl.BaoFeiListActivity;
import com.dorvalin.heiswys.h08bfgl.BfglActivity;
import com.dorvalin.heiswys.h09zcpd.ZcpdActivity;
import com.dorvalin.heiswys.h10gysgl.GysglActivity;
import com.dorvalin.heiswys.h11xyfx.newxiaoyifenxi.XyfxListActivity;
import com.dorvalin.heiswys.h12tbfx.TbfxActivity;
import com.dorvalin.heiswys.qiniu.util.TuiUrlUtil;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;
import com.jalsatec.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 父类main主界面
 */

public class mainbeseActivity extends BaseDialogActivity implements View.OnClickListener {


    /**
     * Stays null until getTuiLiuUrl starts a stream, either directly or from the dialog's positive
     * button; each start replaces it with a new helper.
     */
    TuiUrlUtil tuiUrlUtil = null;

    //按角色显示直播按钮
    public void showZhiBo() {
        // Only the role string "Equengineer" shows the stream icon; every other role removes it
        // from layout with GONE. Constants.Role must be non-null, or equals throws before either
        // branch runs.
        ImageView zhibo = (ImageView) this.findViewById(R.id.zhibo);
        if (Constants.Role.equals("Equengineer")) {
            zhibo.setVisibility(View.VISIBLE);
        } else {
            zhibo.setVisibility(View.GONE);
        }


    }

    //点击直播判断网络类型，移动网络下先弹框确认
    public void getTuiLiuUrl() {

        // The dialog is built on every call but shown only on the confirmation branch below. Its
        // positive button starts the stream the same way the direct branch does. Its neutral
        // button does nothing, so backing out of the dialog starts no stream.
        GetNetworkTypeUtil getNetworkTypeUtil = new GetNetworkTypeUtil(mainbeseActivity.this);
        DialogUtil dialogUtil = new DialogUtil(mainbeseActivity.this, R.drawable.ic_dialog_title, "提醒！", "您目前处于移动网络状态，确定要开始直播？", "进入直播", "返回", new DialogUtil.PositiveButtonClickListener() {

            @Override
            public void buttonListener() {
                // A new helper is created for each confirmation and replaces any earlier one held
                // in the field.
                tuiUrlUtil = new TuiUrlUtil(mainbeseActivity.this);
                if (tuiUrlUtil != null) {
                    tuiUrlUtil.getTuiStream();
                }
            }
        }, new DialogUtil.NeutralButtonClickListener() {

            @Override
            public void buttonListener1() {
            }
        });
        // Network type codes 2 and 3 go through the confirmation dialog; any other code starts the
        // stream at once. The type is queried once per comparison.
        if (getNetworkTypeUtil.getNetworkType(mainbeseActivity.this) == 2 || getNetworkTypeUtil.getNetworkType(mainbeseActivity.this) == 3) {
            dialogUtil.syatemDialogShow();
        } else {
            // Direct path, with the same steps as the dialog's positive action.
            tuiUrlUtil = new TuiUrlUtil(mainbeseActivity.this);
            if (tuiUrlUtil != null) {
                tuiUrlUtil.getTuiStream();
            }
        }


    }


    public String getJson() {
        // Returns the "json" extra of the launching intent, or null when the intent carries no
        // such extra.
        String JSON = getIntent().getStringExtra("json");
        return JSON;
    }

    public String getNumber() {
        // Returns the "number" extra of the launching intent, or null when it is absent.
        String Number = getIntent().getStringExtra("number");
        return Number;
    }

    //判断main显示几个按钮
    public void buttonShow(String buttonshow) {
        // The argument is a button count as text, from "4" to "11"; any other value, including "1"
        // to "3", changes nothing. A count n keeps buttons 4 to n-1 visible and hides the rest, so
        // "9" keeps buttons 4 to 8 and hides 9 to 11. Hidden buttons use INVISIBLE and keep their
        // grid cell, while their badges use GONE. Badges of visible buttons are left as they are,
        // for pointshow to decide.
        LinearLayout ll_6_8 = (LinearLayout) this.findViewById(R.id.ll_6_8);
        LinearLayout ll_9_11 = (LinearLayout) this.findViewById(R.id.ll_9_11);

        Button button_4 = (Button) this.findViewById(R.id.button_4);
        Button button_5 = (Button) this.findViewById(R.id.button_5);
        Button button_6 = (Button) this.findViewById(R.id.button_6);
        Button button_7 = (Button) this.findViewById(R.id.button_7);
        Button button_8 = (Button) this.findViewById(R.id.button_8);
        Button button_9 = (Button) this.findViewById(R.id.button_9);
        Button button_10 = (Button) this.findViewById(R.id.button_10);
        Button button_11 = (Button) this.findViewById(R.id.button_11);
        TextView point_button_4 = (TextView) this.findViewById(R.id.point_button_4);
        TextView point_button_5 = (TextView) this.findViewById(R.id.point_button_5);
        TextView point_button_6 = (TextView) this.findViewById(R.id.point_button_6);
        TextView point_button_7 = (TextView) this.findViewById(R.id.point_button_7);
        TextView point_button_8 = (TextView) this.findViewById(R.id.point_button_8);
        TextView point_button_9 = (TextView) this.findViewById(R.id.point_button_9);
        TextView point_button_10 = (TextView) this.findViewById(R.id.point_button_10);
        TextView point_button_11 = (TextView) this.findViewById(R.id.point_button_11);

        // The row containers follow the same count: the 9-11 row stays for counts 10 and 11, and
        // the 6-8 row for counts 7 and above. A row whose three buttons would all be hidden is
        // removed, e.g. count "6" hides buttons 6 to 8 and so drops the whole 6-8 row.
        if (buttonshow.equals("11")) {
            visible(button_4);
            visible(button_5);
            visible(button_6);
            visible(button_7);
            visible(button_8);
            visible(button_9);
            visible(button_10);
            gone(button_11);
            textgone(point_button_11);
            ll_9_11.setVisibility(View.VISIBLE);
            ll_6_8.setVisibility(View.VISIBLE);
        } else if (buttonshow.equals("10")) {
            visible(button_4);
            visible(button_5);
            visible(button_6);
            visible(button_7);
            visible(button_8);
            visible(button_9);
            gone(button_10);
            gone(button_11);
            textgone(point_button_10);
            textgone(point_button_11);
            ll_9_11.setVisibility(View.VISIBLE);
            ll_6_8.setVisibility(View.VISIBLE);
        } else if (buttonshow.equals("9")) {
            visible(button_4);
            visible(button_5);
            visible(button_6);
            visible(button_7);
            visible(button_8);
            gone(button_9);
            gone(button_10);
            gone(button_11);
            textgone(point_button_9);
            textgone(point_button_10);
            textgone(point_button_11);
            ll_9_11.setVisibility(View.GONE);
            ll_6_8.setVisibility(View.VISIBLE);
        } else if (buttonshow.equals("8")) {
            visible(button_4);
            visible(button_5);
            visible(button_6);
            visible(button_7);
            gone(button_8);
            gone(button_9);
            gone(button_10);
            gone(button_11);
            textgone(point_button_8);
            textgone(point_button_9);
            textgone(point_button_10);
            textgone(point_button_11);
            ll_9_11.setVisibility(View.GONE);
            ll_6_8.setVisibility(View.VISIBLE);
        } else if (buttonshow.equals("7")) {
            visible(button_4);
            visible(button_5);
            visible(button_6);
            gone(button_7);
            gone(button_8);
            gone(button_9);
            gone(button_10);
            gone(button_11);
            textgone(point_button_7);
            textgone(point_button_8);
            textgone(point_button_9);
            textgone(point_button_10);
            textgone(point_button_11);
            ll_9_11.setVisibility(View.GONE);
            ll_6_8.setVisibility(View.VISIBLE);
        } else if (buttonshow.equals("6")) {
            visible(button_4);
            visible(button_5);
            gone(button_6);
            gone(button_7);
            gone(button_8);
            gone(button_9);
            gone(button_10);
            gone(button_11);
            textgone(point_button_6);
            textgone(point_button_7);
            textgone(point_button_8);
            textgone(point_button_9);
            textgone(point_button_10);
            textgone(point_button_11);
            ll_9_11.setVisibility(View.GONE);
            ll_6_8.setVisibility(View.GONE);
        } else if (buttonshow.equals("5")) {
            visible(button_4);
            gone(button_5);
            gone(button_6);
            gone(button_7);
            gone(button_8);
            gone(button_9);
            gone(button_10);
            gone(button_11);
            textgone(point_button_5);
            textgone(point_button_6);
            textgone(point_button_7);
            textgone(point_button_8);
            textgone(point_button_9);
            textgone(point_button_10);
            textgone(point_button_11);
            ll_9_11.setVisibility(View.GONE);
            ll_6_8.setVisibility(View.GONE);
        } else if (buttonshow.equals("4")) {
            gone(button_4);
            gone(button_5);
            gone(button_6);
            gone(button_7);
            gone(button_8);
            gone(button_9);
            gone(button_10);
            gone(button_11);
            textgone(point_button_4);
            textgone(point_button_5);
            textgone(point_button_6);
            textgone(point_button_7);
            textgone(point_button_8);
            textgone(point_button_9);
            textgone(point_button_10);
            textgone(point_button_11);
            ll_9_11.setVisibility(View.GONE);
            ll_6_8.setVisibility(View.GONE);
        }

    }

    //判断前几个按钮的显示
    public void shouButton(String state) {
        // The state "1" to "4" is how many of buttons 0 to 3 show; button 0 itself is not changed
        // by any branch. Unlike buttonShow, states "1" and "2" hide with GONE so the remaining
        // buttons take the freed space. State "3" hides button 3 with INVISIBLE, because its row
        // ll_3_5 stays visible and must keep its shape. Any other state changes nothing.
        LinearLayout ll_3_5 = (LinearLayout) this.findViewById(R.id.ll_3_5);
        RelativeLayout rl_button_2 = (RelativeLayout) this.findViewById(R.id.rl_button_2);
        Button button = (Button) this.findViewById(R.id.button_0);
        Button button_1 = (Button) this.findViewById(R.id.button_1);
        Button button_2 = (Button) this.findViewById(R.id.button_2);
        Button button_3 = (Button) this.findViewById(R.id.button_3);
        TextView view = (TextView) this.findViewById(R.id.point_button_0);
        TextView point_button_1 = (TextView) this.findViewById(R.id.point_button_1);
        TextView point_button_2 = (TextView) this.findViewById(R.id.point_button_2);
        TextView point_button_3 = (TextView) this.findViewById(R.id.point_button_3);
        // State "1" also removes the whole ll_3_5 row and the rl_button_2 container, leaving only
        // button 0.
        if (state.equals("1")) {
            ll_3_5.setVisibility(View.GONE);
            rl_button_2.setVisibility(View.GONE);
            gone2(button_1);
            gone2(button_2);
            gone2(button_3);
            textgone(point_button_1);
            textgone(point_button_2);
            textgone(point_button_3);

        } else if (state.equals("2")) {
            ll_3_5.setVisibility(View.GONE);
            visible(button_1);
            gone2(button_2);
            gone2(button_3);
            textgone(point_button_2);
            textgone(point_button_3);

        } else if (state.equals("3")) {
            ll_3_5.setVisibility(View.VISIBLE);
            visible(button_1);
            visible(button_2);
            gone(button_3);
            textgone(point_button_3);

        } else if (state.equals("4")) {
            ll_3_5.setVisibility(View.VISIBLE);
            visible(button_1);
            visible(button_2);
            visible(button_3);

        }
    }

    //判断下面按钮状态
    public void downbutton(final Context context, boolean showExit) {
        // With showExit true, both icons are shown and get click handlers: scan opens the capture
        // screen and exit asks for confirmation. With false, the scan icon is shown but no
        // listener is set on it by this method, and the exit icon turns INVISIBLE so it keeps its
        // layout space. The context argument is used only to build the capture intent.
        ImageView saoyisao = (ImageView) this.findViewById(R.id.saoyisao);
        ImageView exit = (ImageView) this.findViewById(R.id.exit);

        if (showExit) {
            saoyisao.setVisibility(View.VISIBLE);
            exit.setVisibility(View.VISIBLE);
            saoyisao.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CaptureActivity.class);
                    // Tags the scan request with the id "sbcx" for the capture screen.
                    intent.putExtra("id", "sbcx");
                    baseStartActivity(intent);
                }
            });
            exit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showDialog();
                }
            });
        } else {
            saoyisao.setVisibility(View.VISIBLE);
            exit.setVisibility(View.INVISIBLE);
        }
    }

    //点击退出，确认后退出程序
    public void showDialog() {
        // System.exit(0) ends the whole process, not just this activity, so every open screen and
        // pending request ends with it. The cancel button has a null listener and only closes the
        // dialog.
        getBuilder(this).setMessage("确定退出程序？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.exit(0);
            }
        }).setNegativeButton("取消", null).show();
    }

    //main界面跳转
    public void dijige(final Context context, String name) {
        // Maps a menu label to its target screen; a label that matches no branch does nothing, and
        // a null label throws. Some targets are set up through static setters or fields before the
        // intent is sent, so those calls must come first. Labels here must match those used in
        // noOnclickCmButton and countKey for a button, its badge and its screen to line up.
        if (name.equals("设备查询")) {
            Intent intent = new Intent(this, EquipmentListActivity.class);
            baseStartActivity(intent);
        } else if (name.equals("转科管理")) {
            Intent intent = new Intent(this, ZhuankeGuanliActivity.class);
            baseStartActivity(intent);
        } else if (name.equals("资产盘点")) {
            Intent intent = new Intent(this, ZcpdActivity.class);
            baseStartActivity(intent);
        } else if (name.equals("维修查询")) {
            // The repair list screen is shared by four entries and reads static state. Every
            // branch that opens it sets both the type ("", "0", "1" or "2") and the kaoping flag,
            // so values left by an earlier entry never leak into the next one. Only 维修考评 sets
            // kaoping to true.
            WxglActivity.SetType("");
            WxglActivity.Setkaoping(false);
            Intent intent = new Intent(this, WxglActivity.class);
            baseStartActivity(intent);
        } else if (name.equals("保养提醒")) {
            Intent intent = new Intent(this, JihuatixingActivity.class);
            baseStartActivity(intent);
        } else if (name.equals("借用管理")) {
            Intent intent = new Intent(this, JieyongListActivity.class);
            baseStartActivity(intent);
        } else if (name.equals("保修管理")) {
            Intent intent = new Intent(this, BxglActivity.class);
            baseStartActivity(intent);
        } else if (name.equals("在线报修")) {
            Intent intent = new Intent(this, ZxbxActivity.class);
            baseStartActivity(intent);
        } else if (name.equals("报修审核")) {
            Intent intent = new Intent(this, BxshActivity.class);
            baseStartActivity(intent);
        } else if (name.equals("维修响应")) {
            WxglActivity.SetType("0");
            WxglActivity.Setkaoping(false);
            Intent intent = new Intent(this, WxglActivity.class);
            baseStartActivity(intent);
        } else if (name.equals("维修处理")) {
            WxglActivity.SetType("1");
            WxglActivity.Setkaoping(false);
            Intent intent = new Intent(this, WxglActivity.class);
            baseStartActivity(intent);
        } else if (name.equals("维修考评")) {
            WxglActivity.SetType("2");
            WxglActivity.Setkaoping(true);
            Intent intent = new Intent(this, WxglActivity.class);
            baseStartActivity(intent);
        } else if (name.equals("PM制定")) {
            // Resets the target's static data with null, -1 and "" before launch, so values left
            // from an earlier call are replaced.
            PMZhidingActivity.SetJson(null, -1, "");
            Intent intent = new Intent(this, PMZhidingActivity.class);
            baseStartActivity(intent);
        } else if (name.equals("计划管理")) {
            // 计划管理 and 保养管理 open the same screen; noOnclickCmButton likewise drives one button for
            // both labels.
            Intent intent = new Intent(this, JihuaGuanliActivity.class);
            baseStartActivity(intent);
        } else if (name.equals("保养管理")) {
            Intent intent = new Intent(this, JihuaGuanliActivity.class);
            baseStartActivity(intent);
        } else if (name.equals("保养实施")) {
            Intent intent = new Intent(this, JihuashishiActivity.class);
            baseStartActivity(intent);
        } else if (name.equals("计量制定")) {
            // The static JSON object is reset to null before launch, the same pattern used for
            // 巡检制定 below.
            JiliangEditActivity.SetJSONObject(null);
            Intent intent = new Intent(this, JiliangEditActivity.class);
            baseStartActivity(intent);
        } else if (name.equals("计量管理")) {
            // IfYichang picks the list mode of a shared screen: "" for 计量管理, "1" for 计量异常 and "X"
            // for 计量提醒. The three entries differ only in this static field.
            JiliangGuanliActivity.IfYichang = "";
            Intent intent = new Intent(this, JiliangGuanliActivity.class);
            baseStartActivity(intent);
        } else if (name.equals("计量异常")) {
            JiliangGuanliActivity.IfYichang = "1";
            Intent intent = new Intent(this, JiliangGuanliActivity.class);
            baseStartActivity(intent);
        } else if (name.equals("计量提醒")) {
            JiliangGuanliActivity.IfYichang = "X";
            Intent intent = new Intent(this, JiliangGuanliActivity.class);
            baseStartActivity(intent);
        } else if (name.equals("巡检制定")) {
            XunjianEditActivity.SetJSONObject(null);
            Intent intent = new Intent(this, XunjianEditActivity.class);
            baseStartActivity(intent);
        } else if (name.equals("巡检管理")) {
            Intent intent = new Intent(this, XunjianGuanliActivity.class);
            baseStartActivity(intent);
        } else if (name.equals("巡检提醒")) {
            Intent intent = new Intent(this, XunjianTiXingActivity.class);
            baseStartActivity(intent);
        } else if (name.equals("巡检实施")) {
            Intent intent = new Intent(this, XunjianGuanliSMActivity.class);
            baseStartActivity(intent);
        } else if (name.equals("巡检异常")) {
            Intent intent = new Intent(this, XunjianYiChanglistActivity.class);
            baseStartActivity(intent);
        } else if (name.equals("效益分析")) {
            Intent intent = new Intent(this, XyfxListActivity.class);
            baseStartActivity(intent);
        } else if (name.equals("图表分析")) {
            Intent intent = new Intent(this, TbfxActivity.class);
            baseStartActivity(intent);
        } else if (name.equals("报废申请")) {
            Intent intent = new Intent(this, BfglActivity.class);
            baseStartActivity(intent);
        } else if (name.equals("供应商管理")) {
            Intent intent = new Intent(this, GysglActivity.class);
            baseStartActivity(intent);
        } else if (name.equals("报废管理")) {
            Intent intent = new Intent(this, BaoFeiListActivity.class);
            baseStartActivity(intent);
        } else if (name.equals("保养异常")) {
            Intent intent = new Intent(this, BaoyangyichangActivity.class);
            baseStartActivity(intent);
        } else if (name.equals("维修采购")) {
            // 维修采购 opens no screen directly; loginCaigou logs in first and opens the purchase list
            // only when the login reply says so.
            loginCaigou();
        } else if (name.equals("维修ESC")) {
            Intent intent = new Intent(this, EscListActivity.class);
            baseStartActivity(intent);
        } else if (name.equals("保养ESC")) {
            Intent intent = new Intent(this, EscListActivity.class);
            // Repair and maintenance entries share the ESC and purchase list screens. The boolean
            // extra CG_PM set to true marks the maintenance variant, while the repair entries
            // leave it unset.
            intent.putExtra("CG_PM", true);
            baseStartActivity(intent);
        } else if (name.equals("保养采购")) {
            Intent intent = new Intent(this, CaiGouListActivity.class);
            intent.putExtra("CG_PM", true);
            baseStartActivity(intent);
        } else if (name.equals("采购退货")) {
            Intent intent = new Intent(this, TuihuoListActivity.class);
            baseStartActivity(intent);
        } else if (name.equals("使用记录")) {
            Intent intent = new Intent(this, ShiyongActivity.class);
            baseStartActivity(intent);
        } else if (name.equals("护士巡查")) {
            Intent intent = new Intent(this, XunChaGuanliActivity.class);
            baseStartActivity(intent);
        } else if (name.equals("非维修工时")) {
            Intent intent = new Intent(this, FeiWeiXiuGuanliActivity.class);
            baseStartActivity(intent);
        }

    }

    /**
     * Despite the name, uses INVISIBLE: the button keeps its layout space so the grid does not
     * shift.
     */
    public void gone(Button button) {
        button.setVisibility(View.INVISIBLE);
    }

    /**
     * GONE removes the button from layout, so its siblings move into the freed space.
     */
    public void gone2(Button button) {
        button.setVisibility(View.GONE);
    }

    public void visible(Button button) {
        button.setVisibility(View.VISIBLE);
    }

    /**
     * Badges are removed from layout with GONE rather than made invisible.
     */
    public void textgone(TextView textView) {
        textView.setVisibility(View.GONE);
    }

    public void textvisible(TextView textView) {
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Expects {"Menu":{"Menu":[...]}} with each item holding "Check" and "name". A "Check" of "0"
     * greys out and disables the named button, "1" or "" restores it, and any other value leaves
     * that button as it was. Bad JSON or a missing key throws JSONException, which is printed;
     * items before the bad one keep their changes and items after it are skipped. The loop index
     * is passed on, but only the name picks the button.
     */
    public void tryJson(String string) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            JSONArray result = jsonObject.getJSONObject("Menu").getJSONArray(
                    "Menu");
            for (int i = 0; i < result.length(); i++) {
                // e.g. an item {"name":"设备查询","Check":"0"} greys and disables btn_shebeichaxun,
                // and the same item with "Check":"1" clears the grey filter and enables it again.
                if (result.getJSONObject(i).get("Check").toString().equals("0")) {
                    noOnclickCmButton(i, result.getJSONObject(i).get("name")
                            .toString(), true);
                } else if (result.getJSONObject(i).get("Check").toString()
                        .equals("1")
                        || result.getJSONObject(i).get("Check").toString()
                        .equals("")
                        || result.getJSONObject(i).get("Check").toString() == null) {
                    noOnclickCmButton(i, result.getJSONObject(i).get("name")
                            .toString(), false);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @SuppressWarnings("static-access")
    public void noOnclickCmButton(int i, String name, boolean off) {
        // Looks up every menu button by id on each call, then compares name against a fixed label
        // list; only the first match is changed, and an unknown name changes nothing. The matched
        // button must exist in the current layout, because findViewById returns null when it is
        // missing and onOrOff then throws.
        CmButton btn_shebeichaxun = (CmButton) this
                .findViewById(R.id.btn_shebeichaxun);
        CmButton btn_zkgl = (CmButton) this.findViewById(R.id.btn_zkgl);
        CmButton btn_jieyongguanli = (CmButton) this
                .findViewById(R.id.btn_jieyongguanli);
        CmButton btn_zichanpandian = (CmButton) this
                .findViewById(R.id.btn_zichanpandian);
        CmButton btn_baoxiuguanli = (CmButton) this
                .findViewById(R.id.btn_baoxiuguanli);
        CmButton btn_zaixianbaoxiu = (CmButton) this
                .findViewById(R.id.btn_zaixianbaoxiu);
        CmButton btn_baoxiushenhe = (CmButton) this
                .findViewById(R.id.btn_baoxiushenhe);
        CmButton btn_weixiuchaxun = (CmButton) this
                .findViewById(R.id.btn_weixiuchaxun);
        CmButton btn_weixiuxiangying = (CmButton) this
                .findViewById(R.id.btn_weixiuxiangying);
        CmButton btn_weixiuchuli = (CmButton) this
                .findViewById(R.id.btn_weixiuchuli);
        CmButton btn_PMzhiding = (CmButton) this
                .findViewById(R.id.btn_PMzhiding);
        CmButton btn_jihuaguanli = (CmButton) this
                .findViewById(R.id.btn_jihuaguanli);
        CmButton btn_jihuashishi = (CmButton) this
                .findViewById(R.id.btn_jihuashishi);
        CmButton btn_jihuatixing = (CmButton) this
                .findViewById(R.id.btn_jihuatixing);
        CmButton btn_jiliangzhiding = (CmButton) this
                .findViewById(R.id.btn_jiliangzhiding);
        CmButton btn_jiliangguanli = (CmButton) this
                .findViewById(R.id.btn_jiliangguanli);
        CmButton btn_jiliangyichang = (CmButton) this
                .findViewById(R.id.btn_jiliangyichang);
        CmButton btn_jiliangtixing = (CmButton) this
                .findViewById(R.id.btn_jiliangtixing);
        CmButton btn_xunjianzhiding = (CmButton) this
                .findViewById(R.id.btn_xunjianzhiding);
        CmButton btn_xunjianguanli = (CmButton) this
                .findViewById(R.id.btn_xunjianguanli);
        CmButton btn_zaixianxunjian = (CmButton) this
                .findViewById(R.id.btn_zaixianxunjian);
        CmButton btn_xunjianshishi = (CmButton) this
                .findViewById(R.id.btn_xunjianshishi);
        CmButton btn_xunjianyichang = (CmButton) this
                .findViewById(R.id.btn_xunjianyichang);
        CmButton btn_xiaoyifenxi = (CmButton) this
                .findViewById(R.id.btn_xiaoyifenxi);
        CmButton btn_tubiaofenxi = (CmButton) this
                .findViewById(R.id.btn_tubiaofenxi);
        CmButton btn_baofeiguanli = (CmButton) this
                .findViewById(R.id.btn_baofeiguanli);
        CmButton btn_gongyingshangguanli = (CmButton) this
                .findViewById(R.id.btn_gongyingshangguanli);
        CmButton baofeiliebiao = (CmButton) this
                .findViewById(R.id.baofeiliebiao);
        CmButton baoyangyichang = (CmButton) this
                .findViewById(R.id.baoyangyichang);
        CmButton weixiukaoping = (CmButton) this.findViewById(R.id.weixiukaoping);
        CmButton caigouguanli = (CmButton) this.findViewById(R.id.caigouguanli);
        CmButton escguanli = (CmButton) this.findViewById(R.id.escguanli);
        CmButton btn_baoyangcaigou = (CmButton) this.findViewById(R.id.btn_baoyangcaigou);
        CmButton btn_baoyangesc = (CmButton) this.findViewById(R.id.btn_baoyangesc);
        CmButton caigoutuihuo = (CmButton) this.findViewById(R.id.caigoutuihuo);
        CmButton shiyongjilu = (CmButton) this.findViewById(R.id.shiyongjilu);
        CmButton hushixuncha = (CmButton) this.findViewById(R.id.hushixuncha);
        CmButton feiweixiugongshi = (CmButton) this.findViewById(R.id.feiweixiugongshi);

        // The labels here are the same strings dijige uses to pick the screen, so a button and its
        // target stay paired by label.
        if (name.equals("设备查询")) {
            onOrOff(btn_shebeichaxun, off);
        } else if (name.equals("转科管理")) {
            onOrOff(btn_zkgl, off);
        } else if (name.equals("借用管理")) {
            onOrOff(btn_jieyongguanli, off);
        } else if (name.equals("资产盘点")) {
            onOrOff(btn_zichanpandian, off);
        } else if (name.equals("保修管理")) {
            onOrOff(btn_baoxiuguanli, off);
        } else if (name.equals("在线报修")) {
            onOrOff(btn_zaixianbaoxiu, off);
        } else if (name.equals("报修审核")) {
            onOrOff(btn_baoxiushenhe, off);
        } else if (name.equals("维修查询")) {
            onOrOff(btn_weixiuchaxun, off);
        } else if (name.equals("维修考评")) {
            onOrOff(weixiukaoping, off);
        } else if (name.equals("维修响应")) {
            onOrOff(btn_weixiuxiangying, off);
        } else if (name.equals("维修处理")) {
            onOrOff(btn_weixiuchuli, off);
        } else if (name.equals("PM制定")) {
            onOrOff(btn_PMzhiding, off);
        } else if (name.equals("计划管理") || name.equals("保养管理")) {
            onOrOff(btn_jihuaguanli, off);
        } else if (name.equals("保养实施")) {
            onOrOff(btn_jihuashishi, off);
        } else if (name.equals("保养提醒")) {
            onOrOff(btn_jihuatixing, off);
        } else if (name.equals("计量制定")) {
            onOrOff(btn_jiliangzhiding, off);
        } else if (name.equals("计量管理")) {
            onOrOff(btn_jiliangguanli, off);
        } else if (name.equals("计量异常")) {
            onOrOff(btn_jiliangyichang, off);
        } else if (name.equals("计量提醒")) {
            onOrOff(btn_jiliangtixing, off);
        } else if (name.equals("巡检制定")) {
            onOrOff(btn_xunjianzhiding, off);
        } else if (name.equals("巡检管理")) {
            onOrOff(btn_xunjianguanli, off);
        } else if (name.equals("巡检提醒")) {
            // The label 巡检提醒 drives btn_zaixianxunjian.
            onOrOff(btn_zaixianxunjian, off);
        } else if (name.equals("巡检实施")) {
            onOrOff(btn_xunjianshishi, off);
        } else if (name.equals("巡检异常")) {
            onOrOff(btn_xunjianyichang, off);
        } else if (name.equals("效益分析")) {
            onOrOff(btn_xiaoyifenxi, off);
        } else if (name.equals("图表分析")) {
            onOrOff(btn_tubiaofenxi, off);
        } else if (name.equals("报废申请")) {
            onOrOff(btn_baofeiguanli, off);
        } else if (name.equals("供应商管理")) {
            onOrOff(btn_gongyingshangguanli, off);
        } else if (name.equals("报废管理")) {
            onOrOff(baofeiliebiao, off);
        } else if (name.equals("保养异常")) {
            onOrOff(baoyangyichang, off);
        } else if (name.equals("维修采购")) {
            onOrOff(caigouguanli, off);
        } else if (name.equals("维修ESC")) {
            onOrOff(escguanli, off);
        } else if (name.equals("保养采购")) {
            onOrOff(btn_baoyangcaigou, off);
        } else if (name.equals("保养ESC")) {
            onOrOff(btn_baoyangesc, off);
        } else if (name.equals("采购退货")) {
            onOrOff(caigoutuihuo, off);
        } else if (name.equals("使用记录")) {
            onOrOff(shiyongjilu, off);
        } else if (name.equals("护士巡查")) {
            onOrOff(hushixuncha, off);
        } else if (name.equals("非维修工时")) {
            onOrOff(feiweixiugongshi, off);
        }
    }

    @SuppressWarnings("deprecation")
    public void noOnclick(CmButton button) {

        // Disables the button and sets its drawable alpha to 150 of 255. onclicks restores the
        // alpha but not the enabled state, so re-enabling must be done on its own.
        button.setEnabled(false);
        Drawable d = button.getDrawable();
        d.setAlpha(150);
    }

    @SuppressWarnings("deprecation")
    public void onOrOff(CmButton button, boolean off) {
        // Saturation 0 turns the filter into greyscale. With off true the button is disabled and
        // its drawable greyed; with off false any filter is cleared and the button enabled. Alpha
        // is not touched here, so a button dimmed by noOnclick stays dimmed after onOrOff(button,
        // false).
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);

        if (off == true) {
            button.setEnabled(false);
            Drawable d = button.getDrawable();
            d.setColorFilter(new ColorMatrixColorFilter(cm));
        } else {
            button.getDrawable().clearColorFilter();
            button.setEnabled(true);
        }
    }

    @SuppressWarnings("deprecation")
    public void onclicks(CmButton button) {

        // Restores full opacity only; the enabled state stays as it was.
        Drawable d = button.getDrawable();
        d.setAlpha(255);
    }

    // 显示main的小圆点功能
    public void pointshow(String number, TextView textView) {
        // Shows the count for any text other than "" and "0": "3" shows a badge reading 3, while
        // "0" or "" removes it. Any other text, even non-numeric, is shown as it is, and a null
        // number throws.
        if (!(number.equals("")) && !(number.equals("0"))) {
            textView.setText(number);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }

    }

    // 切换页面，当前最近维修布局显示的内容
    PullToRefreshListView listview;
    /**
     * State shared by showlistview, noFinsh, getSheBeiChaXun and their listeners. Only one list
     * and adapter pair is created per showlistview call, depending on the mode it picks.
     */
    List<WxglInfo> infoList;
    WxglInfoAdapter adapter;
    TextView list_text;
    /**
     * One-based page index for both requests: refresh sets it to 1, load-more increments it before
     * the request, and a failed request rolls the increment back.
     */
    int pageNo = 1;
    List<EquipmentInfo> equipmentList;
    EquipmentAdapter equipmentAdapter;

    public void showlistview() {
        // Picks the mode from Constants.Show. "Repair" loads repair records and then resets
        // Constants.Show to "", so the next call shows equipment unless the flag is set again.
        // pageNo is not reset here, so the first load uses whatever page the field holds. The
        // refresh and load-more listeners set up by one call only call the request of the mode
        // chosen by that call.
        listview = (PullToRefreshListView) findViewById(R.id.lv_listview);
        list_text = (TextView) findViewById(R.id.list_text);
        TextView zuijin_weixiu = (TextView) findViewById(R.id.zuijin_weixiu);
        if (Constants.Show.equals("Repair")) {// 最近维修
            Constants.Show = "";
            zuijin_weixiu.setText("维修记录");
            infoList = new ArrayList<WxglInfo>();
            adapter = new WxglInfoAdapter(this, infoList);
            // The first batch is requested before the listeners are attached; the adapter is put
            // on the list only when a response succeeds.
            noFinsh();
            listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

                public void onRefresh() {
                    pageNo = 1;
                    noFinsh();
                }
            });
            listview.setOnLoadMoreListener(new PullToRefreshListView.OnLoadMoreListener() {

                public void onLoadMore() {
                    pageNo = pageNo + 1;
                    noFinsh();

                }
            });
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int arg2, long arg3) {

                    // The list position is shifted by one, so position 1 maps to infoList index 0.
                    int i = arg2 - 1;
                    Intent intent = new Intent();
                    String msg = infoList.get(i).getRepairStatus() + "";
                    intent.setClass(mainbeseActivity.this,
                            WxglDetailActivity.class);

                    intent.putExtra("id", infoList.get(i).getId());
                    intent.putExtra("RepairCode", infoList.get(i)
                            .getRepairCode());
                    baseStartActivity(intent);
                }
            });

        } else {// 设备信息
            zuijin_weixiu.setText("设备信息");
            equipmentList = new ArrayList<EquipmentInfo>();
            equipmentAdapter = new EquipmentAdapter(this, equipmentList);
            getSheBeiChaXun();
            listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

                public void onRefresh() {
                    pageNo = 1;
                    getSheBeiChaXun();
                }
            });
            listview.setOnLoadMoreListener(new PullToRefreshListView.OnLoadMoreListener() {

                public void onLoadMore() {
                    pageNo = pageNo + 1;
                    getSheBeiChaXun();

                }
            });
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int arg2, long arg3) {
                    Intent intent = new Intent(mainbeseActivity.this,
                            EquipmentDetailActivity.class);
                    // The same one-position shift as in the repair list: position 1 opens
                    // equipmentList index 0.
                    intent.putExtra("IBNumber",
                            equipmentList.get(arg2 - 1).getIBNumber());
                    baseStartActivity(intent);
                }
            });
        }
    }

    public void getSheBeiChaXun() {
        // Sends the command "EquSearch" with the page number, page size 10 and the user,
        // department, hospital, role and hospital code from Constants. The same map is also passed
        // to SaveParam2File and logMappar before the post.
        showProgress();
        Map<String, String> sbcxmaps = new HashMap<String, String>();
        sbcxmaps.put("Command", "EquSearch");
        sbcxmaps.put("PageNo", pageNo + "");
        // Page size 10 also drives the footer rule below: fewer than 10 rows marks the last page.
        sbcxmaps.put("PageSize", 10 + "");
        sbcxmaps.put("UserName", Constants.USER_NAME);
        sbcxmaps.put("DepartmentID",Constants.DepartmentID);
        sbcxmaps.put("HospitalNumber",Constants.HospitalNumber);
        sbcxmaps.put("RoleID", Constants.RoleID);
        sbcxmaps.put("SMHosCode", Constants.HosCode);

        ZyRequest request = new ZyRequest(Constants.getAppUrl(), sbcxmaps);
        SaveParam2File(Constants.getAppUrl(), sbcxmaps);
        logMappar(sbcxmaps);
        ZyyHttp.post(mainbeseActivity.this, request, new ZyResponse() {

            @Override
            public void onSuccess(String response) {
                // Progress and both list spinners are stopped before parsing, so a parse failure
                // still leaves the list in a usable state.
                dismissProgress();
                Log.v("response设备信息", response);
                listview.onRefreshComplete();
                listview.onLoadMoreComplete();
                SaveString2File(response);
                try {
                    JSONObject json = new JSONObject(response);
                    // Only "error" equal to "ok" counts as success; otherwise the server's
                    // "message" is shown as a toast and the list is left unchanged.
                    if (json.getString("error") != null
                            && json.getString("error").equals("ok")) {
                        JSONObject result = json.getJSONObject("result");
                        JSONArray list = result.getJSONArray("rows");
                        // Page 1 replaces the list contents, while later pages append to it.
                        if (pageNo == 1) {
                            equipmentList.clear();
                        }
                        // Both branches hide list_text and show the list; rows are copied only in
                        // the else branch.
                        if (result.length() == 0 && pageNo == 1) {
                            list_text.setVisibility(View.GONE);
                            listview.setVisibility(View.VISIBLE);

                        } else {
                            list_text.setVisibility(View.GONE);
                            listview.setVisibility(View.VISIBLE);
                            for (int i = 0; i < list.length(); i++) {
                                // Each row must hold all nine keys. A missing key throws, so the
                                // rest of that page, the footer update and the adapter update are
                                // all skipped, while rows added before it stay in equipmentList.
                                EquipmentInfo equiptment = new EquipmentInfo();
                                equiptment.setEquName(list.getJSONObject(i)
                                        .getString("EquName"));
                                equiptment.setDeptName(list.getJSONObject(i)
                                        .getString("DeptName"));
                                equiptment.setFactoryName(list.getJSONObject(i)
                                        .getString("FactoryName"));
                                equiptment.setIBNumber(list.getJSONObject(i)
                                        .getString("IBNumber"));
                                equiptment.setId(list.getJSONObject(i)
                                        .getString("Id"));
                                equiptment.IsWarranty = list.getJSONObject(i)
                                        .getString("IsWarranty");
                                equiptment.SerialNumber = list.getJSONObject(i)
                                        .getString("SerialNumber");
                                equiptment.StatusName = list.getJSONObject(i)
                                        .getString("StatusName");
                                equiptment.Specification = list.getJSONObject(i)
                                        .getString("Specification");
                                equipmentList.add(equiptment);
                            }

                        }
                        // Footer rule, e.g. a page of 7 rows hides the load-more footer and a full
                        // page of 10 shows it. A last page of exactly 10 still shows it; the next
                        // load then returns 0 rows and hides it.
                        if (list.length() < 10) {
                            listview.hideFooterView();
                        } else {
                            listview.showFooterView();
                        }
                        // The adapter is set again on every success, not only for the first page,
                        // and then notified.
                        listview.setAdapter(equipmentAdapter);
                        equipmentAdapter.notifyDataSetChanged();

                    } else {
                        Toast.makeText(mainbeseActivity.this,
                                json.getString("message"), Toast.LENGTH_SHORT)
                                .show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String response) {
                dismissProgress();
                // Undoes the load-more increment, so after a failed load of page 3 the next
                // load-more asks for page 3 again. Page 1 is never lowered. The server's error
                // text is shown as a toast.
                if (pageNo > 1)
                    pageNo--;
                listview.onRefreshComplete();
                listview.onLoadMoreComplete();
                Toast.makeText(mainbeseActivity.this, response,
                        Toast.LENGTH_SHORT).show();

            }
        });
    }

    // 切换页面，当前最近维修布局显示的内容
    public void noFinsh() {
		// Sends the command "NoFinsh" with an empty "type" plus the same paging and user fields as
		// the equipment query. The repair screen's kaoping flag is set false first.
		showProgress();
        WxglActivity.Setkaoping(false);
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("Command", "NoFinsh");
        maps.put("PageNo", "" + pageNo);
        maps.put("PageSize", 10 + "");
        maps.put("UserName", Constants.USER_NAME);
        maps.put("type", "");
        maps.put("DepartmentID",Constants.DepartmentID);
        maps.put("HospitalNumber",Constants.HospitalNumber);
        maps.put("RoleID", Constants.RoleID);
        maps.put("SMHosCode", Constants.HosCode);
        SaveParam2File(Constants.getAppUrl(), maps);
        ZyRequest request = new ZyRequest(Constants.getAppUrl(), maps);
        logMappar(maps);
        ZyyHttp.post(mainbeseActivity.this, request, new ZyResponse() {
            // Unlike the equipment query, no toast is shown; only the progress, the spinners and
            // pageNo are reset.
            @Override
            public void onError(String response) {
                dismissProgress();
                if (pageNo > 1)
                    pageNo--;
                listview.onRefreshComplete();
                listview.onLoadMoreComplete();
            }

            public void onSuccess(String response) {
				dismissProgress();
                Log.v("表表表出来吧", "出来啦" + response);
                listview.onRefreshComplete();
                listview.onLoadMoreComplete();
                try {
                    JSONObject jso = new JSONObject(response);
                    // A reply whose "error" is not "ok" is ignored here with no message, and the
                    // list keeps its current rows.
                    if (jso.getString("error") != null
                            && jso.getString("error").equals("ok")) {
                        JSONObject result = jso.getJSONObject("result");
                        JSONArray ar = result.getJSONArray("rows");
                        if (pageNo == 1) {
                            infoList.clear();
                        }
                        // Empty first page: the list was cleared above, so notifying the adapter
                        // empties what is shown. The footer keeps its last state on this branch.
                        if (ar.length() == 0 && pageNo == 1) {
                            list_text.setVisibility(View.GONE);
                            listview.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();

                        } else {
                            list_text.setVisibility(View.GONE);
                            listview.setVisibility(View.VISIBLE);
                            for (int i = 0; i < ar.length(); i++) {
                                WxglInfo info = new WxglInfo();
                                info.setId(ar.getJSONObject(i).getString("Id"));
                                info.setEquName(ar.getJSONObject(i).getString(
                                        "EquName"));
                                info.setSerialNumber(ar.getJSONObject(i)
                                        .getString("SerialNumber"));
                                // RepairPerson is stored through setDeptName; further down, Equput
                                // goes into Didian, Specification into Xinghao and RepairTel into
                                // Changjia.
                                info.setDeptName(ar.getJSONObject(i).getString(
                                        "RepairPerson"));
                                info.setRepairCode(ar.getJSONObject(i)
                                        .getString("RepairCode"));
                                info.setRepairDate(ar.getJSONObject(i)
                                        .getString("RepairDate"));
                                info.setRepairStatus(ar.getJSONObject(i)
                                        .getString("RepairStatus"));
                                info.setReplyPerson(ar.getJSONObject(i)
                                        .getString("ReplyPerson"));
                                info.Didian = ar.getJSONObject(i).getString(
                                        "Equput");

                                info.Xinghao = ar.getJSONObject(i).getString(
                                        "Specification");
                                info.Changjia = ar.getJSONObject(i).getString(
                                        "RepairTel");
                                info.Color = ar.getJSONObject(i).getString(
                                        "Color");
                                info.IBNumber = ar.getJSONObject(i).getString(
                                        "IBNumber");
                                infoList.add(info);
                            }

                            // Unlike the equipment query, the footer and adapter update happen
                            // only when this page produced rows, not for an empty first page.
                            if (ar.length() < 10) {
                                listview.hideFooterView();
                            } else {
                                listview.showFooterView();
                            }
                            listview.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    // 菜单名对应的CountRemind字段，没有角标的菜单为null
    public static String countKey(String name) {
        // Returns the count field for a badge-bearing menu label, or null for every other label,
        // e.g. "维修处理" gives "RepirManagerCount". The returned spelling is used as a JSON key in
        // point, so it has to match the response field exactly.
        if (name.equals("报修审核")) {
            return "RepirAuditCount";
        } else if (name.equals("维修响应")) {
            return "RepirReplayCount";
        } else if (name.equals("维修处理")) {
            return "RepirManagerCount";
        } else if (name.equals("保养实施")) {
            return "MatainExeCount";
        } else if (name.equals("保养提醒")) {
            return "MatainRemaindCount";
        } else if (name.equals("计量提醒")) {
            return "CheckRemaindCount";
        } else if (name.equals("计量异常")) {
            return "CheckUnusualCount";
        } else if (name.equals("巡检提醒")) {
            return "PollingRemaindCount";
        } else if (name.equals("护士巡查")) {
            return "PatrolCount";
        }
        return null;
    }

    // 定义main小圆点
    public void point(TextView textView, String name, String jsons) {
        // Expects {"error":"ok","result":[{...}]} and reads only the first element of result. For
        // example, name 巡检提醒 with {"PollingRemaindCount":"2"} shows a badge reading 2. A label
        // without a key leaves the badge untouched. An empty result array or a missing count field
        // throws JSONException, which is printed and also leaves the badge as it was.
        try {
            JSONObject json = new JSONObject(jsons);
            Log.v("提醒", jsons);
            if (json.getString("error") != null
                    && json.getString("error").equals("ok")) {
                JSONArray result = json.getJSONArray("result");
                JSONObject json1 = result.getJSONObject(0);
                if (countKey(name) != null) {
                    pointshow(json1.getString(countKey(name)), textView);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Declared for View.OnClickListener and does nothing; clicks in this class are handled by
     * anonymous listeners.
     */
    @Override
    public void onClick(View v) {

    }


    // 点击两次退出程序
    long firstTime = 0;

    /**
     * A back press within 1000 ms of the previous one ends the process; otherwise it shows the
     * hint and stores the press time. e.g. presses at 5000 and 5800 ms exit, while presses at 5000
     * and 6200 ms only show the hint twice. Because firstTime starts at 0, the first press always
     * shows the hint. Back is always consumed by returning true, so the default back action never
     * runs; other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 1000) {
                ToastUtil.showToast(mainbeseActivity.this, "再按一次退出程序");
                firstTime = secondTime;
            } else {
                System.exit(0);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Set by sendWEbview; initData and setWebViewCategoryEvent read it without a null check, so
     * they must run after that lookup.
     */
    WebView mWebView;

    public void sendWEbview() {
        mWebView = (WebView) this.findViewById(R.id.webview1);
        // The path is appended straight to Caigou_URL, so that base must end with a slash for the
        // login path to join correctly.
        String url = Constants.Caigou_URL + "engineer_integration/login?username=" + Constants.USER_NAME;
        // Settings and clients are applied before loadUrl, so the first page load already uses
        // them.
        initData(url);
        mWebView.loadUrl(url);
    }

    //显示WebView
    private void initData(String url) {
        // Settings are applied for every URL, but the clients are attached only when
        // URLUtil.isNetworkUrl accepts it (http or https); for other URLs the view keeps its
        // default clients.
        setWebViewCategoryEvent();
        if (URLUtil.isNetworkUrl(url)) {
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Takes focus after each page load so text fields can receive keyboard input.
                    // shouldOverrideUrlLoading drops focus before a navigation, and this restores
                    // it once the new page is done.
                    if (!view.hasFocus()) {
                        view.requestFocus();
                        view.setFocusable(true);
                        view.setFocusableInTouchMode(true);
                    }
                    super.onPageFinished(view, url);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // Only passes the error on to the default handling; no message is shown.
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // 证书校验失败时不继续加载
                    handler.cancel();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (view != null) {
                        view.setFocusable(false);
                        view.setFocusableInTouchMode(false);
                        view.clearFocus();
                    }
                    // A null or empty URL is swallowed, since true tells the WebView not to load
                    // it; any other URL goes to the default, which lets the WebView load it in
                    // place.
                    return url == null || "".equals(url) ? true : super.shouldOverrideUrlLoading(view, url);
                }
            });
            // Progress updates are ignored. The title callback sets the activity title to the page
            // title, or to the app name when the page has none.
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    if (!TextUtils.isEmpty(title)) {
                        setTitle(title);
                    } else {
                        setTitle(getString(R.string.app_name));
                    }
                }
            });
        }
    }

    private void setWebViewCategoryEvent() {
        // Software layering is used only on API levels 11 to 16; newer versions keep the default
        // layer type.
        if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT < 17) {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        WebSettings webSettings = mWebView.getSettings();

        // Pinch zoom is enabled while the on-screen zoom buttons are hidden.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);

        // A wide viewport together with overview mode fits the page width to the screen when it
        // loads.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setLightTouchEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // DOM storage, database and app cache let the page keep its own data between loads in this
        // WebView.
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);

        // Starts unfocusable; the touch listener below makes it focusable on the first touch, so
        // the page does not grab focus before the user touches it.
        mWebView.setFocusable(false);

        mWebView.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the WebView still handle every touch itself; the listener
                // only adjusts focus on down and up events.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                            v.setFocusable(true);
                            v.setFocusableInTouchMode(true);
                        }
                        break;
                }
                return false;
            }
        });
    }


    /**
     * Sends a GET to the login endpoint with the username. Only a JSON "message" of "操作成功" opens
     * the purchase list; the list URL, title and flag are handed over through WebCaiGouActivity's
     * static setter before launch. Any other message clears Constants.cookies and shows the
     * message text. A reply without "message" throws JSONException, which is printed, and nothing
     * opens.
     */
    public void loginCaigou() {
        String url = Constants.Caigou_URL + "engineer_integration/login";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("username", Constants.USER_NAME);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String response) {
                LogUtils.LogV("采购系统登录", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("message").equals("操作成功")) {
                        Intent intent = new Intent(mainbeseActivity.this, WebCaiGouActivity.class);
                        // The setter runs before the start so the new screen finds the URL, title
                        // and flag already in place.
                        WebCaiGouActivity.SetTitleUrl(Constants.Caigou_URL + "engineer/purchase_requisition/list", "采购列表", true);
                        baseStartActivity(intent);
                    } else {
                        // Clearing the cookies means a later purchasing request starts without the
                        // failed session's cookies.
                        Constants.cookies = null;
                        showMg(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network or server failures show a generic toast; the failure details are not shown
            // to the user.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissProgress();
                ToastUtil.showToast(mainbeseActivity.this, "服务器错误");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                dismissProgress();
            }

            // Dismisses progress once the request ends, whatever its outcome.
            @Override
            public void onFinished() {
                dismissProgress();

            }
        });
    }
}
