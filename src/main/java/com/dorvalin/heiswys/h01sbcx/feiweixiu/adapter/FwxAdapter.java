/*
 * Supplies the pages of a tabbed pager for non-repair work hours. Tab 0 is the work-hours list and
 * tab 1 is the audit list. Both fragments are created once in the constructor and returned on
 * every getItem call, while getCount hides the audit tab unless NoWorkTimeShow allows it.
 */
package com.dorvalin.heiswys.h01sbcx.feiweixiu.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.SpannableString;

import com.dorvalin.heiswys.base.activity.BaseXutilsrowsFragment;
import com.dorvalin.heiswys.h01sbcx.feiweixiu.fragment.FwxShFragment;
import com.dorvalin.heiswys.h01sbcx.feiweixiu.fragment.FwxgongshiFragment;

public class FwxAdapter extends FragmentPagerAdapter {
    String[] tabtitle = new String[]{"非维修工时", "非维修工时审核"};
    FwxgongshiFragment fwxgongshiFragment;
    FwxShFragment fwxShFragment;
    Context context;
    int NoWorkTimeShow; //判断有没有审核的权限

    public FwxAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        fwxgongshiFragment = new FwxgongshiFragment();
        fwxShFragment = new FwxShFragment();
    }

    public FwxAdapter(FragmentManager fm, Context context, int NoWorkTimeShow) {
        super(fm);
        this.context = context;
        fwxgongshiFragment = new FwxgongshiFragment();
        fwxShFragment = new FwxShFragment();
        this.NoWorkTimeShow = NoWorkTimeShow;
    }

    @Override
    public Fragment getItem(int position) {
        BaseXutilsrowsFragment fragment = null;
        switch (position) {
            case 0:
                fragment = fwxgongshiFragment;
                break;
            case 1:
                fragment = fwxShFragment;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // With NoWorkTimeShow at 1 there are two tabs. With 0, which is also the two-argument
        // constructor's default, only the work-hours tab appears.
        return NoWorkTimeShow + 1;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        SpannableString sp = new SpannableString(tabtitle[position]);
        return sp;

    }
}
