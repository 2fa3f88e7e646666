/*
 * Lists maintenance-plan reminders page by page and lets the user filter them through a search
 * popup. The popup is built on the first tap of btnChaxun and then reused. Its Search button
 * copies the popup fields into the shared SearchOpt, resets to page 1 and calls infoSearch.
 * GetUrlandParam turns that SearchOpt and the current page into the parameters for the
 * MaintenanceRemind command. For a detail view, GetUrlandParamXiangqing requests GetPlans for the
 * chosen row's PMID, and ShowXiangqing hands the returned JSON to PMXiangqingActivity through its
 * static jsonObj field before starting it.
 */
package com.dorvalin.heiswys.h03bxsh;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.activity.GuanliActivity;
import com.dorvalin.heiswys.base.adapter.MyAdapter;
import com.dorvalin.heiswys.base.util.XzListUtils;
import com.dorvalin.heiswys.base.view.MyPopupWindow;
import com.dorvalin.heiswys.h01sbcx.ZhankeShenqingActivity;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JihuatixingActivity extends GuanliActivity {
    //这里是查询条件
    EditText et_baoyangshijian;
    String strJihuazhangtai[] = null;
    /**
     * Refilled on each tap of the execution-status field with the keys of
     * Constants.dict_Shishizhuangtai; the picker callback reads the chosen text back from it by
     * index.
     */
    String strShishizhangtai[] = null;
    /**
     * Carries the criteria from the popup's Search handler to GetUrlandParam. Its defaults (all
     * blank, timeZone "1") are what GetUrlandParam sends until that handler has run.
     */
    SearchOpt searchOpt = new SearchOpt();
    /**
     * Created on the first tap and kept, so values typed earlier survive closing and reopening the
     * popup.
     */
    private MyPopupWindow popupWindowSearch = null;

    @Override
    protected void SetTitle() {

        Title = "保养提醒";
        // The add button is used as a back button here: its click finishes the activity, and it
        // shows the back icon as its background.
        Button btnAdd = (Button) this.findViewById(R.id.btn_add);
        if (btnAdd != null) {
            btnAdd.setTag("true");
            btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            btnAdd.setEnabled(true);
            btnAdd.setBackgroundResource(R.drawable.ic_back);
        }

        //手动查询
        Button btn = (Button) findViewById(R.id.btnChaxun);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup and its listeners are built only once; later taps skip to Show on the
                // same instance.
                if (popupWindowSearch == null) {
                    popupWindowSearch = new MyPopupWindow(JihuatixingActivity.this, R.layout.popup_cx_baoyang_tixing);
                    et_baoyangshijian = (EditText) popupWindowSearch.mView.findViewById(R.id.et_baoyangshijian);
                    // Starts on the one-week range, matching SearchOpt's default timeZone of "1".
                    et_baoyangshijian.setText("一周");
                    //清 空
                    popupWindowSearch.mView.findViewById(R.id.btnQingkong).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((EditText) popupWindowSearch.mView.findViewById(R.id.tvJihuamingcheng)).setText("");//计划名称
                            ((EditText) popupWindowSearch.mView.findViewById(R.id.tvJihuabianhao)).setText("");//计划编号
                            ((EditText) popupWindowSearch.mView.findViewById(R.id.tvXitongbianhao)).setText("");//系统编号
                            ((EditText) popupWindowSearch.mView.findViewById(R.id.tvShishizhuangtai)).setText("");//实施状态
                            ((EditText) popupWindowSearch.mView.findViewById(R.id.et_baoyangshijian)).setText("一周");//保养时间
                            CheckBox cb1 = (CheckBox) popupWindowSearch.mView.findViewById(R.id.chkNoyichang);
                            CheckBox cb2 = (CheckBox) popupWindowSearch.mView.findViewById(R.id.chkYichang);
                            // Clearing re-checks both boxes, which the Search handler treats as no
                            // plan-status filter.
                            cb1.setChecked(true);
                            cb2.setChecked(true);
                        }
                    });
                    //查询
                    popupWindowSearch.mView.findViewById(R.id.btnChaxun).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EditText edt = (EditText) popupWindowSearch.mView.findViewById(R.id.tvJihuabianhao);
                            searchOpt.tvJihuabianhao = edt.getText().toString();//计划编号
                            EditText edt1 = (EditText) popupWindowSearch.mView.findViewById(R.id.tvXitongbianhao);
                            searchOpt.tvXitongbianhao = edt1.getText().toString();//系统编号
                            EditText edt2 = (EditText) popupWindowSearch.mView.findViewById(R.id.tvJihuamingcheng);
                            searchOpt.tvJihuamingcheng = edt2.getText().toString();//计划名称

                            CheckBox noyichangBox = (CheckBox) popupWindowSearch.mView.findViewById(R.id.chkNoyichang);
                            CheckBox yichangBox = (CheckBox) popupWindowSearch.mView.findViewById(R.id.chkYichang);

                            // Maps the range text to the server code: "一周" gives "1", "一月" gives
                            // "2", and any other text gives "0".
                            if (et_baoyangshijian.getText().toString().equals("一周")) {
                                searchOpt.timeZone = "1";
                            } else if (et_baoyangshijian.getText().toString().equals("一月")) {
                                searchOpt.timeZone = "2";
                            } else {
                                searchOpt.timeZone = "0";
                            }

                            // Only a single checked box narrows the status: just chkNoyichang
                            // gives "0" and just chkYichang gives "1". Both checked or both
                            // unchecked store an empty filter.
                            if (noyichangBox.isChecked() == yichangBox.isChecked()) {
                                searchOpt.tvJihuazhuangtai = "";
                            } else {
                                if (noyichangBox.isChecked()) {
                                    searchOpt.tvJihuazhuangtai = "0";
                                }
                                if (yichangBox.isChecked()) {
                                    searchOpt.tvJihuazhuangtai = "1";
                                }

                            }

                            EditText edt3 = (EditText) popupWindowSearch.mView.findViewById(R.id.tvShishizhuangtai);
                            // An empty field means no execution-status filter. Otherwise the
                            // picked dictionary key is passed through Key2Value before it is
                            // stored.
                            if (edt3.getText().toString().equals("")) {
                                searchOpt.tvShishizhuangtai = "";
                            } else {
                                searchOpt.tvShishizhuangtai = Constants.dictlist_Shishizhuangtai.Key2Value(edt3.getText().toString());
                            }

                            // Paging restarts at 1 because the new criteria change the result set;
                            // GetUrlandParam sends currentPage as PageNo.
                            popupWindowSearch.dismiss();
                            currentPage = 1;
                            infoSearch();
                        }
                    });

                    //选择保养时间段(一周，一月之内)
                    et_baoyangshijian.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Only the finger-up event opens the list, so one tap shows one
                            // dialog. Returning true consumes every touch, so the EditText's own
                            // touch handling never runs.
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                XzListUtils xz = new XzListUtils();
                                // Final so the dialog callback indexes the same array it
                                // displayed.
                                final String[] listString = xz.getYzYy();
                                popListDialog(listString, new BaseActivity.OnDialogClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        et_baoyangshijian.setText(listString[which]);
                                    }
                                });
                            }
                            return true;
                        }
                    });

                    //实施状态
                    popupWindowSearch.mView.findViewById(R.id.tvShishizhuangtai).setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                // Rebuilt on every tap in the dictionary's entry order, so the
                                // index the dialog returns lines up with the array just shown.
                                strShishizhangtai = new String[Constants.dict_Shishizhuangtai.size()];
                                int q = 0;
                                for (Map.Entry<String, String> entry : Constants.dict_Shishizhuangtai.entrySet()) {
                                    strShishizhangtai[q++] = entry.getKey();
                                }
                                popListDialog(strShishizhangtai, new BaseActivity.OnDialogClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        ((EditText) popupWindowSearch.mView.findViewById(R.id.tvShishizhuangtai)).setText(strShishizhangtai[which]);
                                    }
                                });
                            }
                            return true;
                        }
                    });

                }
                // Runs on every tap, whether the popup was just built or reused.
                popupWindowSearch.Show();
            }
        });
    }

    @Override
    public void CreateAdapter() {
        listAdapter = new JihuatixingAdapter(this);
        listView.setAdapter(listAdapter);
    }

    @Override
    public void AddRecord() {
        // Starts ZhankeShenqingActivity with request code 0, expecting a result.
        Intent it = new Intent(this, ZhankeShenqingActivity.class);
        startActivityForResult(it, 0);
    }


    /**
     * Rebuilds listparams from scratch so no filter from an earlier search lingers. Example: with
     * code "P01", both boxes checked and no execution status, the map gets code=P01, status="" and
     * exestatus="0", and IBNumber and title are left out.
     */
    public void GetUrlandParam() {
        //这里是查询条件
        listparams.clear();
        listparams.put("Command", "MaintenanceRemind");
        listparams.put("PageNo", "" + currentPage);
        listparams.put("PageSize", "10");
        listparams.put("userName", Constants.USER_NAME);
        listparams.put("State", "0");
        listparams.put("timeZone", searchOpt.timeZone);//计划时间
        listparams.put("DepartmentID", Constants.DepartmentID);
        listparams.put("HospitalNumber", Constants.HospitalNumber);
        listparams.put("RoleID", Constants.RoleID);
        listparams.put("SMHosCode", Constants.HosCode);
        //计划编号
        if (!searchOpt.tvJihuabianhao.equals("")) {
            listparams.put("code", searchOpt.tvJihuabianhao);
        }

        //计划状态
        if (!searchOpt.tvJihuazhuangtai.equals("")) {
            // Unlike code, IBNumber and title, status is always sent, as an empty value when no
            // single box was checked.
            listparams.put("status", searchOpt.tvJihuazhuangtai);
        } else {
            listparams.put("status", "");
        }
        //系统编号
        if (!searchOpt.tvXitongbianhao.equals("")) {
            listparams.put("IBNumber", searchOpt.tvXitongbianhao);
        }
        //计划名称
        if (!searchOpt.tvJihuamingcheng.equals("")) {
            listparams.put("title", searchOpt.tvJihuamingcheng);
        }
        //实施状态
        if (!searchOpt.tvShishizhuangtai.equals("")) {
            listparams.put("exestatus", searchOpt.tvShishizhuangtai);
        } else {
            // With no execution status chosen, "0" is sent rather than leaving the key out.
            listparams.put("exestatus", "0");
        }

        listUrl = Constants.getAppUrl2();

        logMappar(listparams);
    }

    @Override
    public void GetUrlandParamXiangqing(Map<String, String> params, int currentPostion) {
        params.clear();
        params.put("Command", "GetPlans");
        // PMID is read from the record at the tapped position, so the detail request targets that
        // row's plan; listUrl is pointed at the same endpoint as the list.
        params.put("PMID", listAdapter.GetAttr(currentPostion, "PMID"));
        params.put("username", Constants.USER_NAME);
        listUrl = Constants.getAppUrl2();
    }

    @Override
    public void ShowXiangqing(JSONObject json) {
        Intent it = new Intent(this, PMXiangqingActivity.class);
        // PMXiangqingActivity reads this static field in its onCreate, so it must be assigned
        // before the activity is started.
        PMXiangqingActivity.jsonObj = json;
        baseStartActivity(it);
    }

    /**
     * Row adapter for the reminder list; each row shows fields of one plan record.
     */
    class JihuatixingAdapter extends MyAdapter.XiangQingAdapter {
        View.OnClickListener clickListenner;

        public JihuatixingAdapter(Context ctext) {

            super(ctext);
        }

        public JihuatixingAdapter(Context ctext, JSONObject jsonObj) {
            super(ctext, jsonObj);
        }

        public JihuatixingAdapter(Context ctext, JSONArray jsonArray) {
            super(ctext, jsonArray);
        }


        public View getView(int position, View view, ViewGroup parent) {
            // A fresh row is inflated on each call. SetCurrentPosition is called with it before
            // the SetText calls, which pair a view id in the row with a field name such as PMCode.
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.item_list_baoyangshishi, null);
            SetCurrentPosition(position, view);

            SetText(R.id.tvJihuabianhao, "PMCode"); //计划编号
            SetText(R.id.tvBaifangdidian, "Equput");
            SetText(R.id.tvSuoshukeshi, "DeptName");
            SetText(R.id.tvZhuangtai, "IsCompletedName"); //状态
            SetText(R.id.tvZhixingshijian, "ProjectedDate"); //执行时间
            SetText(R.id.tvShebeixinghao, "Specification");//设备型号
            SetText(R.id.tvShebeimingcheng, "PMTitle");   //设备名称
            return view;
        }

    }

    //这里是查询条件信息
    class SearchOpt {
        /**
         * Every criterion starts as "", so the .equals checks in GetUrlandParam never meet null.
         */
        String tvXitongbianhao = "";
        String tvJihuabianhao = "";
        String tvJihuamingcheng = "";
        String tvJihuazhuangtai = "";
        String tvShishizhuangtai = "";
        String timeZone = "1";
    }

}
