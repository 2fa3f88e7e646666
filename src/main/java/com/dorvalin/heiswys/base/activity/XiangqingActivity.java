/*
 * Shows a detail screen for one record, such as a loan, maintenance, transfer, inspection or
 * metering record, picking the layout and the post-processing from a static title string. Callers
 * set the title, the record's JSON and an inspection order number through static setters before
 * the activity starts; onStart then builds a one-item list adapter whose getView inflates the
 * chosen layout and hands the view to showInfo. showInfo fills labelled TextViews by matching JSON
 * keys to view tags, then adjusts visibility and Yes/No text per title. For
 * inspection-implementation records it may also fetch the device list over HTTP and show it in a
 * nested list.
 */
package com.dorvalin.heiswys.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.BaseXutilsParams;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.adapter.MyAdapter;
import com.dorvalin.heiswys.base.adapter.XunjianSSAdapter;
import com.dorvalin.heiswys.base.adapter.zkAdapter;
import com.dorvalin.heiswys.base.info.XunjianSSInfo;
import com.dorvalin.heiswys.base.info.zhuankeInof;
import com.dorvalin.heiswys.base.util.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * Every instance reads the static Title, jsonObj and xunjiandanhao, so these must be set before
 * the activity is launched, and the last values set are shared by all instances.
 */
public class XiangqingActivity extends BaseDialogActivity implements View.OnClickListener {
    TextView xitongbianhao;
    Button tvhome;
    zkAdapter akadapter;
    ListView xingqingView, lv_shenqingguocheng;
    /**
     * Title is matched by exact string equality throughout, so a title not listed in SetViewLayout
     * gets no layout.
     */
    private static String Title = "...详情";
    /**
     * Record shown on the screen; the inspection branch of showInfo reads this static object
     * directly rather than the JSON passed in.
     */
    private static JSONObject jsonObj = new JSONObject();
    /**
     * Inspection order number sent as PollingNo when the device list is requested.
     */
    private static String xunjiandanhao = "";
    List<zhuankeInof> zklist;
    zhuankeInof zhuankeinfo;
    /**
     * Created anew on every onStart from the current static jsonObj.
     */
    ShowInfoAdapter xingqingAdater;

    /**
     * Sets both the title that selects the layout and the record to display; it has to run before
     * the activity starts, because onCreate and onStart read both values.
     */
    public static void SetBasicInfo(String t, JSONObject json) {
        Title = t;
        jsonObj = json;
    }

    /**
     * Only used when the inspection device list is fetched and passed on to its adapter.
     */
    public static void setXunjiandanhao(String string) {
        xunjiandanhao = string;
    }

    /**
     * Changes only the title, keeping whatever record was set before.
     */
    public static void SetTitles(String t) {
        Title = t;
    }

    /**
     * Only sets the header and looks up the home button; the list and its adapter are built in
     * onStart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiangqing);

        setHeader(Title, true);
        tvhome = (Button) findViewById(R.id.btn_home);
    }

    /**
     * 根据界面名字进行界面样式的修改
     */
    void SetViewLayout() {
        // Stays 0 when no title below matches, and that 0 is what the adapter will try to inflate.
        int layoutId = 0;
        // The checks are separate ifs, not else-ifs, so a later match would overwrite layoutId;
        // the titles are all distinct, so at most one branch applies.
        if (Title.equals("借用详情")) {
            layoutId = R.layout.item_xiangqing_jieyong;
        }
        // setHeader only changes the shown heading, while the static Title keeps its long form, so
        // showInfo still sees the long title.
        if (Title.equals("保养提醒详情")) {
            setHeader("保养详情", true);
            layoutId = R.layout.item_xiangqing_jieyong;
        }
        if (Title.equals("转科详情")) {
            layoutId = R.layout.item_xiangqing_zhuanke;
        }
        // All three inspection titles share one layout; showInfo later tells them apart to choose
        // which sections are visible.
        if (Title.equals("巡检提醒详情") || Title.equals("巡检任务详情") || Title.equals("巡检实施详情")) {
            setHeader("巡检详情", true);
            layoutId = R.layout.item_xiangqing_xunjian;
        }
        if (Title.equals("计量详情")) {
            layoutId = R.layout.item_xiangqing_jiliang;
        }
        if (Title.equals("计量提醒详情")) {
            setHeader("计量详情", true);
            layoutId = R.layout.item_xiangqing_jiliang;
        }
        if (Title.equals("计量异常详情")) {
            setHeader("计量详情", true);
            layoutId = R.layout.item_xiangqing_jiliang_yichang;
        }
        if (Title.equals("巡检异常详情")) {
            setHeader("巡检详情", true);
            layoutId = R.layout.item_xiangqing_xunjian_yichang;
        }
        if (Title.equals("保养异常详情")) {
            setHeader("保养详情", true);
            layoutId = R.layout.item_xiangqing_baoyang_yichang;

        }

        // Must run after xingqingAdater is created in onStart, or this call would hit a null
        // adapter.
        xingqingAdater.SetListViewLayout(layoutId);
    }

    /**
     * 根据界面名字展示不同的值并进行处理
     *
     * @param view
     */
    void showInfo(View view, JSONObject json) {

        // The transfer layout is filled field by field with explicit view ids instead of the tag
        // matching used for every other title.
        if (Title.equals("转科详情")) {
            ShowZhuanke(json, view);
        } else {
            // Tag-based filling runs first, so the title-specific steps below read and rewrite
            // text that is already filled in.
            SetViewTextWithTag(view, json);

            if (Title.equals("计量详情")) {
                TextView tv = (TextView) view.findViewWithTag("IfYichang");

                // Spaces are removed before comparing, so a value like " 1 " becomes "1" and shows
                // as a tab plus 是; any other value, empty included, shows 否.
                if (tv.getText().toString().replaceAll(" ", "").equals("1")) {
                    tv.setText("\t是");
                } else {
                    tv.setText("\t否");
                }
            }
            // This branch also reapplies the short header, just as SetViewLayout did.
            if (Title.equals("计量异常详情")) {
                setHeader("计量详情", true);
                TextView tv = (TextView) view.findViewWithTag("ReCheck");

                if (tv.getText().toString().replaceAll(" ", "").equals("1")) {
                    tv.setText("\t是");
                } else {
                    tv.setText("\t否");
                }
            }
            // The spare-part name, item number and serial rows are shown only when the
            // test-product text equals 备件 exactly; otherwise all three are hidden.
            if (Title.equals("计量详情") || Title.equals("计量提醒详情")) {
                TextView tvxq_jiancechanpin = (TextView) view.findViewById(R.id.tvxq_jiancechanpin);
                LinearLayout llxq_beijianmingcheng = (LinearLayout) view.findViewById(R.id.llxq_beijianmingcheng);
                LinearLayout llxq_beijianhuohao = (LinearLayout) view.findViewById(R.id.llxq_beijianhuohao);
                LinearLayout llxq_beijianxulie = (LinearLayout) view.findViewById(R.id.llxq_beijianxulie);
                // Forced visible here, then hidden again below for the reminder title, so the
                // order of these two blocks matters.
                LinearLayout tixing_gone=(LinearLayout)view.findViewById(R.id.tixing_gone);
                tixing_gone.setVisibility(View.VISIBLE);
                if (tvxq_jiancechanpin.getText().toString().equals("备件")) {

                    llxq_beijianmingcheng.setVisibility(View.VISIBLE);
                    llxq_beijianhuohao.setVisibility(View.VISIBLE);
                    llxq_beijianxulie.setVisibility(View.VISIBLE);
                } else {
                    llxq_beijianmingcheng.setVisibility(View.GONE);
                    llxq_beijianhuohao.setVisibility(View.GONE);
                    llxq_beijianxulie.setVisibility(View.GONE);
                }
                // The device serial row is hidden only for the plain metering title, not for the
                // reminder.
                if (Title.equals("计量详情")) {
                    LinearLayout ll_shebeixuliehao = (LinearLayout) view.findViewById(R.id.ll_shebeixuliehao);
                    ll_shebeixuliehao.setVisibility(View.GONE);
                }
            }
            // Reminder view hides the basic-info heading and the reminder section that the block
            // above just made visible.
            if (Title.equals("计量提醒详情")) {
                setHeader("计量详情", true);
                TextView jibenxinxi = (TextView) view.findViewById(R.id.jibenxinxi);
                jibenxinxi.setVisibility(View.GONE);
                LinearLayout tixing_gone=(LinearLayout)view.findViewById(R.id.tixing_gone);
                tixing_gone.setVisibility(View.GONE);
            }

            // The device list is fetched only for the implementation title and only when
            // Constants.versionCode is "1".
            if (Title.equals("巡检实施详情")){

                ListView devlistView = (ListView) view.findViewById(R.id.devlistView);
                if (Constants.versionCode.equals("1")) {
                    getXiangqing(devlistView);
                }
            }
            if (Title.equals("巡检提醒详情") || Title.equals("巡检任务详情") || Title.equals("巡检实施详情")) {
                LinearLayout ss_shebeiliebiao = (LinearLayout) view.findViewById(R.id.ss_shebeiliebiao);
                LinearLayout jibenxinxi = (LinearLayout) view.findViewById(R.id.jibenxinxi);
                // With versionCode "1", reminder and task titles show basic info while
                // implementation shows the device list; with any other version, basic info is
                // always shown and the device list is hidden.
                if (Constants.versionCode.equals("1")) {
                        if (Title.equals("巡检提醒详情") || Title.equals("巡检任务详情")) {
                            jibenxinxi.setVisibility(View.VISIBLE);
                            ss_shebeiliebiao.setVisibility(View.GONE);
                        }
                        else
                        {
                            jibenxinxi.setVisibility(View.GONE);
                            ss_shebeiliebiao.setVisibility(View.VISIBLE);
                        }
                    }

                else{
                    jibenxinxi.setVisibility(View.VISIBLE);
                    ss_shebeiliebiao.setVisibility(View.GONE);
                }
                TextView view1 = (TextView) view.findViewById(R.id.xunjianleixing);
                TextView view2 = (TextView) view.findViewById(R.id.xiangqing);
                TextView view3 = (TextView) view.findViewById(R.id.xiangqing_name);
                LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_xiangqing);
                TextView xunjian_star_time = (TextView) view.findViewById(R.id.xunjian_star_time);
                TextView xunjian_end_time = (TextView) view.findViewById(R.id.xunjian_end_time);
                Log.v("jsonObj+解析设备", "" + jsonObj);
                try {
                    String CycleTime = jsonObj.getString("CycleTime");
                    // split(" ")[0] keeps the text before the first space, so a value like "A B"
                    // shows as "A".
                    xunjian_star_time.setText(jsonObj.getString("StartPollingTime").split(" ")[0]);
                    xunjian_end_time.setText(jsonObj.getString("EndPollingTime").split(" ")[0]);
                    // A missing key throws JSONException, which is only printed; the date fields
                    // already set before the failure keep their values.
                    JSONArray result = jsonObj.getJSONArray("Equipment");
                    String EquName = "";
                    JSONArray xiangqing_shebei=jsonObj.getJSONArray("");
                    for (int i = 0; i < result.length(); i++) {
                        EquName = EquName + result.getJSONObject(i).getString("EquName") + "\b";
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }

    }

    /**
     * 把json里面的值通过tag找到view的id，来设置这个文本的值
     *
     * @param view
     * @param json
     */
    public void SetViewTextWithTag(View view, JSONObject json) {
        // Each key is matched to a view whose tag equals the key; keys with no matching TextView
        // are skipped.
        Iterator<String> it = json.keys();
        while (it.hasNext()) {
            String key = it.next();
            try {
                // toString lets numbers, booleans and nested JSON show as text as well as strings.
                String val = json.get(key).toString();
                View v = view.findViewWithTag(key);
                if (v != null && v instanceof TextView) {
                    ((TextView) v).setText(val);
                }
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The home button case does nothing here.
        switch (v.getId()) {
            case R.id.btn_home:
                break;
        }
    }

    /**
     * Fills the transfer layout, whose audit history is a nested ListView built from AuditRecord.
     */
    public void ShowZhuanke(JSONObject json, View v) {
        try {
            lv_shenqingguocheng = (ListView) v.findViewById(R.id.lv_shenqingguocheng);
            zklist = new ArrayList<zhuankeInof>();
            // If AuditRecord is missing the exception skips everything below, so none of the
            // fields are set and only the mismatch message appears.
            JSONArray result = json.getJSONArray("AuditRecord");
            for (int i = 0; i < result.length(); i++) {
                zhuankeInof zkeinfo = new zhuankeInof();
                zkeinfo.setAuditPersonName(result.getJSONObject(i).getString("AuditPersonName"));
                zkeinfo.setAuditDescibe(result.getJSONObject(i).getString("AuditDescibe"));
                zkeinfo.setAuditStatus(result.getJSONObject(i).getString("AuditStatus"));
                zkeinfo.setAuditDateTime(result.getJSONObject(i).getString("AuditDateTime"));
                zklist.add(zkeinfo);
            }
            akadapter = new zkAdapter(this, zklist);
            lv_shenqingguocheng.setAdapter(akadapter);
            // The audit list sits inside another list row, so its height is set from its children
            // to show every record.
            setListViewHeightBasedOnChildren(lv_shenqingguocheng);
            akadapter.notifyDataSetChanged();

            ((TextView) v.findViewById(R.id.tvEquName)).setText(json.getString("EquName"));
            ((TextView) v.findViewById(R.id.tvIBNumber)).setText(json.getString("IB_Number"));
            ((TextView) v.findViewById(R.id.tvDevClass)).setText(json.getString("EquTypeName"));
            ((TextView) v.findViewById(R.id.tvKeshiCur)).setText(json.getString("DeptNameNow"));
            ((TextView) v.findViewById(R.id.tvShenqingren)).setText(json.getString("ApplyPerson"));
            ((TextView) v.findViewById(R.id.tvTime)).setText(json.getString("ApplyDate"));
            ((TextView) v.findViewById(R.id.tvFuzheren1)).setText(json.getString("HeadNowName"));
            ((TextView) v.findViewById(R.id.tvTel1)).setText(json.getString("HeadPhoneNow"));
            ((TextView) v.findViewById(R.id.tvKeshinew)).setText(json.getString("DeptNameAfter"));
            ((TextView) v.findViewById(R.id.tvFuzheren2)).setText(json.getString("HeadAfterName"));
            ((TextView) v.findViewById(R.id.tvTel2)).setText(json.getString("HearPhoneAfter"));
            ((TextView) v.findViewById(R.id.tvZhuangtai)).setText(json.getString("AuditStatus"));
            ((CheckBox) v.findViewById(R.id.chkIsShenhe2)).setChecked(json.getString("IsPerson").equalsIgnoreCase("1") ? true : false);
            ((TextView) v.findViewById(R.id.tvShenheren)).setText(json.getString("AuditPerson"));
            ((TextView) v.findViewById(R.id.tvPositon)).setText(json.getString("DepositAddress"));
            ((TextView) v.findViewById(R.id.tvBeizhu)).setText(json.getString("TransferReason"));
        } catch (JSONException e) {
            // Any missing key stops filling at that field, leaving the fields before it set and
            // those after it empty.
            ShowMessage("转科属性不匹配");
        }
    }

    /**
     * Only logs the JSON it receives.
     */
    public void showXunjianShiShi(JSONObject json, View v) {
        Log.v("巡检接口", "" + json);
    }

    /**
     * 巡检实施中的巡检设备详情
     *
     * @param listView
     */
    public void getXiangqing(final ListView listView) {
        // Builds a GET request for the devices under the current inspection order number.
        BaseXutilsParams baseXutilsParams = new BaseXutilsParams(Constants.getXunjianUrl(), this);
        baseXutilsParams.putData("Command", "GetXJEquimentByPollingNo");
        baseXutilsParams.putData("PollingNo", xunjiandanhao );
        // Asks for up to 1000 rows on page 1, so devices beyond that are not fetched.
        baseXutilsParams.putData("PageSize", "1000");
        baseXutilsParams.putData("PageNo", "1");
        x.http().get(baseXutilsParams.getParams(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // Each callback dismisses the progress indicator, and onFinished dismisses it once
                // more.
                dismissProgress();
                LogUtils.LogV("上传成功", response);
                ArrayList<XunjianSSInfo> list = new ArrayList<XunjianSSInfo>();
                try {
                    JSONObject json = new JSONObject(response);
                    // Rows are read only when error is "ok"; otherwise the list stays empty and an
                    // empty adapter is still set below.
                    if (json.getString("error").equals("ok") && json.getString("error") != null) {
                        JSONArray result = json.getJSONObject("result").getJSONArray("rows");
                        for (int i = 0; i < result.length(); i++) {
                            XunjianSSInfo info = new XunjianSSInfo();
                            info.setEquName(result.getJSONObject(i).getString("EquName"));
                            info.setSpecification(result.getJSONObject(i).getString("Specification"));
                            info.setDeptName(result.getJSONObject(i).getString("DeptName"));
                            info.setEquNo(result.getJSONObject(i).getString("EquNo"));
                            info.setUnsualSolution(result.getJSONObject(i).getString("UnsualSolution"));
                            info.setSerialNumber(result.getJSONObject(i).getString("SerialNumber"));
                            info.setBuyDate(result.getJSONObject(i).getString("BuyDate"));
                            info.setID(result.getJSONObject(i).getString("ID"));
                            list.add(info);
                        }
                    }
                    // The order number is passed on with the list so the adapter has it for each
                    // device row.
                    XunjianSSAdapter devxingqingAdater = new XunjianSSAdapter(XiangqingActivity.this, list,xunjiandanhao);
                    listView.setAdapter(devxingqingAdater);
                    setListViewHeightBasedOnChildren(listView);
                    devxingqingAdater.notifyDataSetChanged();
                } catch (JSONException e) {
                    // Raised when error, result, rows or any row field is missing.
                    ShowMessage("巡检设备信息异常");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissProgress();
                // Network or server failure shows this message and leaves the device list without
                // an adapter.
                showMg("上传失败!");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                dismissProgress();
            }

            // Dismisses the progress indicator again, after the success, error or cancel callback
            // has already done so.
            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }

    /**
     * Runs on every return to the screen, so the adapter, the layout choice and the list binding
     * are rebuilt from the current static values each time.
     */
    @Override
    protected void onStart() {
        super.onStart();
        xingqingAdater = new ShowInfoAdapter(this, jsonObj);
        // Must come after the adapter is created, since it sets the adapter's layout id.
        SetViewLayout();
        xingqingView = (ListView) findViewById(R.id.listView);
        xingqingView.setAdapter(xingqingAdater);
    }

    /**
     * Inflates the layout chosen in SetViewLayout for each row and passes the view to showInfo.
     */
    class ShowInfoAdapter extends MyAdapter.XiangQingAdapter {
        /**
         * Set through SetListViewLayout before the list asks for any view.
         */
        public int layoutId;

        public ShowInfoAdapter(Context ctext) {
            super(ctext);
        }

        public ShowInfoAdapter(Context ctext, JSONObject jsonObj) {
            super(ctext, jsonObj);
        }

        public ShowInfoAdapter(Context ctext, JSONArray jsonArray) {
            super(ctext, jsonArray);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is inflated on every call; convertView is not reused.
            View view = LayoutInflater.from(context).inflate(layoutId, null);
            SetCurrentPosition(0, view);
            // Always shows the first entry of infoList, whatever position is asked for.
            XiangqingActivity.this.showInfo(view, infoList.get(0));

            return view;
        }

        /**
         * Takes the id chosen by SetViewLayout; 0 means no title matched.
         */
        public void SetListViewLayout(int id) {
            layoutId = id;
        }

    }
}
