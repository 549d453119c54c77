/*
 * Serves pages from the fragment list passed in, indexing it by position and taking the page count
 * from its size.
 */
package com.pelrovia.supplier.adapter.purchase;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class PurchaseListFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public PurchaseListFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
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
        // POSITION_NONE makes the pager treat every current page as removed whenever
        // notifyDataSetChanged is called.
        return POSITION_NONE;
    }
}
