/*
 * Supplies a ViewPager with four tab pages for one dispatch record. Each page is backed by a
 * fragment created once in the constructor. getItem maps positions 0 to 3 onto those fixed
 * instances, and getCount reports four. getPageTitle reads tabtitle at the same index, so the
 * array order, the switch cases and the count must change together.
 */
package com.dorvalin.heiswys.h04wxgl.gongdan.paigong.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.SpannableString;

import com.dorvalin.heiswys.base.BaseFragment;
import com.dorvalin.heiswys.h04wxgl.gongdan.paigong.fragment.OrderProductFragment;
import com.dorvalin.heiswys.h04wxgl.gongdan.paigong.fragment.OrderReturnFragment;
import com.dorvalin.heiswys.h04wxgl.gongdan.paigong.fragment.PaigongFragment;
import com.dorvalin.heiswys.h04wxgl.gongdan.paigong.fragment.ShebeiFragment;

public class PgAdapter extends FragmentPagerAdapter {
    /**
     * 派工信息
     * 设备信息
     * 关联产品
     * 关联退货单
     */

    String[] tabtitle = new String[]{"派工信息", "设备信息", "Order Product", "Order Return"};
    Context context;
    PaigongFragment paigongFragment;
    ShebeiFragment shebeiFragment;
    OrderProductFragment orderProductFragment;
    OrderReturnFragment orderReturnFragment;

    /**
     * All four fragments are built eagerly. FragmentPagerAdapter calls getItem only for pages the
     * FragmentManager does not already hold, so these same instances are handed out each time.
     */
    public PgAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        paigongFragment = new PaigongFragment();
        shebeiFragment = new ShebeiFragment();
        orderProductFragment=new OrderProductFragment();
        orderReturnFragment=new OrderReturnFragment();
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        // A position outside 0 to 3 matches no case and returns null.
        switch (position) {
            case 0:
                fragment = paigongFragment;
                break;
            case 1:
                fragment = shebeiFragment;
                break;
            case 2:
                fragment=orderProductFragment;
                break;
            case 3:
                fragment=orderReturnFragment;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // No spans are applied, so the label shows as plain text. A position beyond 3 throws
        // ArrayIndexOutOfBoundsException.
        SpannableString sp = new SpannableString(tabtitle[position]);
        return sp;
    }
}
