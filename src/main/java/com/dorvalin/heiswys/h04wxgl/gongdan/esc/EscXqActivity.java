/*
 * Hosts the Escalation detail tabs: EscAdapter, built with the support fragment manager and this
 * activity, supplies the pages, and setupWithViewPager creates one tab per page from the adapter's
 * page titles, keeping tab selection and swiping in step.
 */
package com.dorvalin.heiswys.h04wxgl.gongdan.esc;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.activity.BaseActivity;

/**
 * Escalation详情：派工信息、图片信息、处理经过、处理结果四个页签（各页签从intent取PG_id、Esc_id、cg_json）
 */
public class EscXqActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_esc_xq);
        setHeader("Escalation详情", true);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        ViewPager mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(new EscAdapter(getSupportFragmentManager(), this));
        tabLayout.setupWithViewPager(mViewPager);
    }
}
