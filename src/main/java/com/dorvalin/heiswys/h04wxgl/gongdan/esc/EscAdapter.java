/*
 * Supplies a view pager with four fixed tabs: dispatch info, pictures, handling process and
 * result. The constructor builds each tab's fragment once, getItem hands back the matching
 * instance, and page titles come from a parallel string array.
 */
package com.dorvalin.heiswys.h04wxgl.gongdan.esc;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.SpannableString;

import com.dorvalin.heiswys.base.BaseFragment;
import com.dorvalin.heiswys.h04wxgl.gongdan.esc.fragment.EscChuliguochengFragment;
import com.dorvalin.heiswys.h04wxgl.gongdan.esc.fragment.EscJieguoFragment;
import com.dorvalin.heiswys.h04wxgl.gongdan.esc.fragment.EscPgFragment;
import com.dorvalin.heiswys.h04wxgl.gongdan.esc.fragment.EscTupianFragment;

public class EscAdapter extends FragmentPagerAdapter {

    Context context;
    /**
     * Titles are indexed by page position, so their order must match the cases in getItem and
     * their count must match getCount.
     */
    String[] tabtitle = {"派工信息", "图片信息", "处理经过", "处理结果"};
    EscPgFragment escPgFragment;

    /**
     * All four fragments are created eagerly here, so getItem returns the same instance for a
     * given position every time it is asked.
     */
    public EscAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        escPgFragment = new EscPgFragment();
        escTupianFragment=new EscTupianFragment();
        escChuliguochengFragment=new EscChuliguochengFragment();
        escJieguoFragment=new EscJieguoFragment();
    }

    EscTupianFragment escTupianFragment;
    EscChuliguochengFragment escChuliguochengFragment;
    EscJieguoFragment escJieguoFragment;

    @Override
    public Fragment getItem(int position) {

        BaseFragment fragment = null;
        // Positions 0 to 3 map to the tabs in tabtitle order; any other position leaves fragment
        // as null.
        switch (position) {
            case 0:
                fragment = escPgFragment;
                break;
            case 1:
                fragment = escTupianFragment;
                break;
            case 2:
                fragment = escChuliguochengFragment;
                break;
            case 3:
                fragment = escJieguoFragment;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // This is fixed at four, the length of tabtitle, so the pager only asks for positions that
        // the switch and the array both cover.
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is wrapped in a SpannableString, but no spans are applied to it.
        SpannableString sp = new SpannableString(tabtitle[position]);
        return sp;
    }
}
