/*
 * Supplies a ViewPager with a fixed list of fragments, one page per list entry.
 */
package com.pelrovia.supplier.adapter.goods;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class GoodsListFragmentAdapter extends FragmentPagerAdapter{

    private List<Fragment> fragments;

    public GoodsListFragmentAdapter(FragmentManager manager, List<Fragment> fragmentList) {
        super(manager);
        this.fragments = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every page as changed on
        // notifyDataSetChanged, so it rebuilds all of them.
        return POSITION_NONE;
    }
}
