/*
 * Serves a fixed list of fragments as pager pages, one per index. getItemPosition returns
 * POSITION_NONE for every page, so notifyDataSetChanged makes the pager rebuild all pages.
 */
package com.pelrovia.supplier.adapter.loan;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class LoanListFragmentAdapter extends FragmentPagerAdapter {
    /**
     * Pages in display order; getItem and getCount read it directly.
     */
    private List<Fragment> fragments;

    public LoanListFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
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
        //数据刷新时让所有页面重新加载
        return POSITION_NONE;
    }
}
