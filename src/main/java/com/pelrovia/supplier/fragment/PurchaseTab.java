/*
 * Hosts the purchase list tabs: a ViewPager holds one PurchaseListFragment per entry in
 * FilterLists.orderFilters, with a tab indicator bound to it and two floating buttons for refresh
 * and scroll-to-top. The view is built in onCreateView, but the pages are only created on a later
 * loadData call made while visibleToUser is set, guarded by pendingLoad. Every page gets its own
 * RefreshToTopToggler over the same two buttons, so whichever page last changes them decides their
 * visibility. reload hands filter parameters to the page currently shown.
 */
package com.pelrovia.supplier.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.view.TabPageIndicator;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.IndexActivity;
import com.pelrovia.supplier.adapter.purchase.PurchaseListFragmentAdapter;
import com.pelrovia.supplier.base.BaseFragment;
import com.pelrovia.supplier.constants.FilterLists;
import com.pelrovia.supplier.fragment.purchase.PurchaseListFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 采购管理列表
 */
public class PurchaseTab extends BaseFragment {
    /**
     * Set each time a view is created and cleared by the first loadData that finds visibleToUser
     * set, so page setup runs once per created view.
     */
    private boolean pendingLoad = false;
    public ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    /**
     * Filled only by setupFragments, in the same order as the ViewPager pages, so an index from
     * getCurrentItem picks the page on screen.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ImageView refreshButton;
    private ImageView toTopButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_purchase_list, container, false);
        initViews(contentView);
        pendingLoad = true;
        return contentView;
    }

    private void initViews(View view) {
        // 初始化
        viewPager = view.findViewById(R.id.viewpager);
        tabIndicator = view.findViewById(R.id.tab_page_indicator);

        // 有token时同时请求列表汇总
        if(!TextUtils.isEmpty(AppContext.getToken())){
            tabIndicator.setupWithUrl(FilterLists.orderFilters, viewPager, "/order/get-list-summary");
        }
        else{
            tabIndicator.setup(FilterLists.orderFilters, viewPager);
        }

        refreshButton = view.findViewById(R.id.iv_refresh);
        toTopButton = view.findViewById(R.id.iv_to_top);

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((IndexActivity) getActivity()).reapplyTabParams();
            }
        });

        toTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // fragments is empty until setupFragments has run, so this lookup expects the
                // pages to exist already.
                PurchaseListFragment fragment = (PurchaseListFragment) fragments.get(viewPager.getCurrentItem());
                fragment.scrollToTop();
            }
        });
    }

    private void setupFragments() {
        // Pages are created only while the list is empty; later calls skip straight to
        // reload(null).
        if (fragments.size() == 0) {
            int count = FilterLists.orderFilters.size();
            for (int i = 0; i < count; i++) {
                fragments.add(new PurchaseListFragment(FilterLists.orderFilters.get(i).other, new RefreshToTopToggler(refreshButton, toTopButton)));
            }
            PurchaseListFragmentAdapter adapter = new PurchaseListFragmentAdapter(getChildFragmentManager(), fragments);
            viewPager.setAdapter(adapter);
            if (count > 0) {
                // A limit of count - 1 keeps every other page alive, so with 4 filters all 4 pages
                // stay in memory while swiping.
                viewPager.setOffscreenPageLimit(count - 1);
            }
        }
        // Passing null leaves the adapter untouched and hands null params to the current page.
        reload(null);
    }

    public void reload(Map params) {
        if (params != null) {
            // Only a non-null map notifies the adapter; the null passed by setupFragments skips
            // this.
            viewPager.getAdapter().notifyDataSetChanged();
        }
        // 更新子元素的参数
        PurchaseListFragment fragment = (PurchaseListFragment) fragments.get(viewPager.getCurrentItem());
        // Only the visible page receives the params; other pages are not told here.
        fragment.setParams(params);
    }

    @Override
    protected void loadData() {
        if (pendingLoad && visibleToUser) {
            // 仅加载一次
            pendingLoad = false;
            setupFragments();
            return;
        }
    }
}
