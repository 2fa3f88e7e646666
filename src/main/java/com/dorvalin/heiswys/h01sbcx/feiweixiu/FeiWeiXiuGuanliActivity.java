/*
 * Shows the non-repair work-time screen: a ViewPager of pages from FwxAdapter with a tab bar that
 * is hidden when Constants.NoWorkTimeShow is 0. The header search button opens a filter popup
 * whose fields depend on the current tab: tab 0 filters by number, status and hospital, other tabs
 * by number and status. Query writes the filters into static StringSearchUtils fields, broadcasts
 * "fwx.gs" or "fwx.sh" for receivers of that action, and closes the popup. Filters are cleared on
 * every start and on each tab switch.
 */
package com.dorvalin.heiswys.h01sbcx.feiweixiu;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.base.util.TextSetUtils;
import com.dorvalin.heiswys.base.util.XzListUtils;
import com.dorvalin.heiswys.base.view.MyPopupWindow;
import com.dorvalin.heiswys.h01sbcx.feiweixiu.adapter.FwxAdapter;

public class FeiWeiXiuGuanliActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager mViewPager;
    private FwxAdapter pgAdapter;
    int postionqiehuan = 0; //当前选中的标签页
    /**
     * Cached filter popup, built lazily by showGongshi or showSh. It is reset to null on a tab
     * switch so the next search builds the variant for the new tab.
     */
    MyPopupWindow popupWindowSearch = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fwx_guanli);
        setHeader("非维修工时", true);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        mViewPager = (ViewPager) findViewById(R.id.container);
        // NoWorkTimeShow is passed to the adapter, and the same value decides below whether the
        // tab bar is shown.
        pgAdapter = new FwxAdapter(getSupportFragmentManager(), this, Constants.NoWorkTimeShow);
        mViewPager.setAdapter(pgAdapter);
        tabLayout.setupWithViewPager(mViewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching tabs clears the shared filters and drops the cached popup. This stops
                // one tab's filters from being applied to the other, and the popup is rebuilt with
                // the listeners for the new tab.
                postionqiehuan = tab.getPosition();
                LogUtils.LogV("选中后", tab.getPosition() + "");
                StringSearchUtils.QkWxcSearch();
                popupWindowSearch = null;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        if (Constants.NoWorkTimeShow == 0) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }
        Button btn_home = (Button) findViewById(R.id.btn_home);
        // The header's home button is reused as the search button.
        btn_home.setBackgroundResource(R.drawable.search);
        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopuWonds();
            }
        });
    }

    /**
     * Builds the popup for the current tab if needed, then shows it. Show relies on showGongshi or
     * showSh having left popupWindowSearch non-null.
     */
    private void showPopuWonds() {
        if (postionqiehuan == 0) {
            showGongshi();//筛选弹出框,工时管理
        } else {
            showSh();//筛选弹出框,审核管理
        }
        popupWindowSearch.Show();
    }

    /**
     * Views and listeners are wired only when the cache is null, so a cached popup keeps its field
     * text between openings.
     */
    private void showGongshi() {
        if (popupWindowSearch == null) {
            popupWindowSearch = new MyPopupWindow(this, R.layout.popup_cx_fwx_gongshi);
            final EditText danhao = (EditText) popupWindowSearch.mView.findViewById(R.id.danhao);
            final EditText zhuangtai = (EditText) popupWindowSearch.mView.findViewById(R.id.zhuangtai);
            final EditText yiyuan = (EditText) popupWindowSearch.mView.findViewById(R.id.yiyuan);
            popupWindowSearch.mView.findViewById(R.id.btnQingkong).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clear resets the static filters and the three fields but sends no broadcast.
                    StringSearchUtils.QkWxcSearch();
                    TextSetUtils.setText(danhao, "");
                    TextSetUtils.setText(zhuangtai, "");
                    TextSetUtils.setText(yiyuan, "");
                }
            });

            popupWindowSearch.mView.findViewById(R.id.btnChaxun).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StringSearchUtils.yiyuan = TextSetUtils.getText(yiyuan);
                    StringSearchUtils.Number = TextSetUtils.getText(danhao);
                    // "全部" (all) is stored as an empty State rather than as its text.
                    if (TextSetUtils.getText(zhuangtai).equals("全部")) {
                        StringSearchUtils.State = "";
                    } else {
                        StringSearchUtils.State = TextSetUtils.getText(zhuangtai);
                    }
                    Intent intent = new Intent();
                    // The action "fwx.gs" belongs to the work-hours tab; showSh sends "fwx.sh"
                    // instead.
                    intent.setAction("fwx.gs");//查询
                    sendBroadcast(intent);
                    popupWindowSearch.dismiss();
                }
            });

            //状态
            zhuangtai.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Status choices come from XzListUtils; the picked entry is written into
                        // the field and read when Query is pressed.
                        final String[] listString = new XzListUtils().getFwxZhuangtai();
                        popListDialog(listString, new OnDialogClickListener() {
                            @Override
                            public void onClick(int position) {
                                zhuangtai.setText(listString[position]);
                            }
                        });
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Uses the same layout as showGongshi, but only number and status are wired, so
     * StringSearchUtils.yiyuan keeps whatever the last clear or hours-tab query set.
     */
    private void showSh() {
        if (popupWindowSearch == null) {
            popupWindowSearch = new MyPopupWindow(this, R.layout.popup_cx_fwx_gongshi);
            final EditText danhao = (EditText) popupWindowSearch.mView.findViewById(R.id.danhao);
            final EditText zhuangtai = (EditText) popupWindowSearch.mView.findViewById(R.id.zhuangtai);
            //清空
            popupWindowSearch.mView.findViewById(R.id.btnQingkong).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StringSearchUtils.QkWxcSearch();
                    TextSetUtils.setText(danhao, "");
                    TextSetUtils.setText(zhuangtai, "");
                }
            });

            //查询
            popupWindowSearch.mView.findViewById(R.id.btnChaxun).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StringSearchUtils.Number = TextSetUtils.getText(danhao);
                    if (TextSetUtils.getText(zhuangtai).equals("全部")) {
                        StringSearchUtils.State = "";
                    } else {
                        StringSearchUtils.State = TextSetUtils.getText(zhuangtai);
                    }
                    Intent intent = new Intent();
                    intent.setAction("fwx.sh");//查询
                    sendBroadcast(intent);
                    popupWindowSearch.dismiss();
                }
            });
            //状态
            zhuangtai.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        final String[] listString = new XzListUtils().getFwxZhuangtai();
                        popListDialog(listString, new OnDialogClickListener() {
                            @Override
                            public void onClick(int position) {
                                zhuangtai.setText(listString[position]);
                            }
                        });
                    }
                    return true;
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clearing on every start means filters do not carry over when the screen comes back to
        // the foreground.
        StringSearchUtils.QkWxcSearch();
    }
}
