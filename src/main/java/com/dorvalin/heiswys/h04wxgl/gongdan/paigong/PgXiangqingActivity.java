/*
 * Hosts the dispatch-order detail tabs: PgAdapter, built with the support fragment manager and
 * this activity, supplies the pages, and setupWithViewPager creates one tab per page from the
 * adapter's page titles, so tapping a tab and swiping the pager stay in step.
 */
package com.dorvalin.heiswys.h04wxgl.gongdan.paigong;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.h04wxgl.gongdan.paigong.adapter.PgAdapter;

/**
 * 派工详情：派工信息、设备信息、关联产品、关联退货单四个页签（各页签从intent取PG_ids、PG_Dispatch_id、cg_json）
 */
public class PgXiangqingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pg_xiangqing);
        setHeader("派工详情", true);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        ViewPager mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(new PgAdapter(getSupportFragmentManager(), this));
        tabLayout.setupWithViewPager(mViewPager);
    }
}
