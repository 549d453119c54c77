/*
 * Shows one loan list page per loan filter in a pager with a matching tab indicator. Pages are
 * built lazily: loadData waits for a created, visible view, then builds them once and reloads the
 * current page. Later refresh calls reload only the page on screen.
 */
package com.pelrovia.supplier.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.view.TabPageIndicator;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.IndexActivity;
import com.pelrovia.supplier.adapter.loan.LoanListFragmentAdapter;
import com.pelrovia.supplier.base.BaseFragment;
import com.pelrovia.supplier.constants.FilterLists;
import com.pelrovia.supplier.fragment.loan.LoanListFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoanTab extends BaseFragment {

    /**
     * Set on inflation, cleared when loading starts, so each view loads once.
     */
    private boolean viewCreated;
    private ImageView refreshButton;
    private ImageView toTopButton;

    private List<Fragment> fragments;
    public ViewPager viewPager;

    public LoanTab() {
        viewCreated = false;
        fragments = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loan_list, container, false);
        bindViews(view);
        viewCreated = true;
        return view;
    }

    private void bindViews(View view) {

        viewPager = view.findViewById(R.id.viewpager);

        TabPageIndicator indicator = view.findViewById(R.id.tab_page_indicator);
        indicator.setup(FilterLists.loanFilters, viewPager);

        refreshButton = view.findViewById(R.id.iv_refresh);
        toTopButton = view.findViewById(R.id.iv_to_top);

        refreshButton.setOnClickListener(v -> ((IndexActivity) getActivity()).reapplyTabParams());
        // The pager index is used directly as an index into fragments.
        toTopButton.setOnClickListener(v -> ((LoanListFragment) fragments.get(viewPager.getCurrentItem())).scrollToTop());
    }

    /**
     * 装载列表页
     */
    private void loadTabs() {
        // Pages are built only while the list is empty, so repeated loads add no duplicates.
        if (fragments.size() == 0) {
            for (int i = 0, size = FilterLists.loanFilters.size(); i < size; i++) {
                fragments.add(new LoanListFragment(FilterLists.loanFilters.get(i).other,
                        new RefreshToTopToggler(refreshButton, toTopButton)));
            }
            LoanListFragmentAdapter mTabAdapter = new LoanListFragmentAdapter(getChildFragmentManager(), fragments);
            viewPager.setAdapter(mTabAdapter);
            // With three filters the limit is 2, so every page stays created.
            viewPager.setOffscreenPageLimit(fragments.size() - 1);
        }
        refresh(null);
    }

    /**
     * 当前列表刷新方法
     */
    public void refresh(Map filter) {
        // A non-null filter makes the adapter re-query its pages first; null, as from loadTabs,
        // just reloads the current page.
        if (filter != null)
            viewPager.getAdapter().notifyDataSetChanged();

        ((LoanListFragment) fragments.get(viewPager.getCurrentItem())).reload(filter);
    }

    @Override
    protected void loadData() {
        // Clearing the flag below stops later visibility changes from reloading until a new view
        // is inflated.
        if (!viewCreated || !visibleToUser)
            return;
        viewCreated = false;
        loadTabs();
    }
}
