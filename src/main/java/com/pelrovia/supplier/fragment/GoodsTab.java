/*
 * Hosts a ViewPager of goods lists under a tab indicator, with one GoodsListFragment per entry in
 * FilterLists.goodsFilters. Pages are built lazily: onCreateView binds the views and raises
 * pendingLoad, and loadData builds the pages and adapter once that flag is set and the fragment is
 * visible, then reloads the current page. Two floating buttons share a RefreshToTopToggler that is
 * handed to every page. One asks IndexActivity to reapply its tab parameters, and the other
 * scrolls the current page to the top.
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
import com.pelrovia.supplier.adapter.goods.GoodsListFragmentAdapter;
import com.pelrovia.supplier.base.BaseFragment;
import com.pelrovia.supplier.constants.FilterLists;
import com.pelrovia.supplier.fragment.goods.GoodsListFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoodsTab extends BaseFragment {

	public ViewPager viewPager;
	private TabPageIndicator tabIndicator;
	private List<Fragment> fragments = new ArrayList<>();
	private ImageView refreshView;
	private ImageView toTopView;

	/**
	 * Set on each view creation and cleared by loadData, so the first load waits until the
	 * fragment is both created and visible.
	 */
	private boolean pendingLoad = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_goods_list, container, false);
		bindViews(view);
		pendingLoad = true;
		return view;
	}

	private void bindViews(View view) {
		viewPager = view.findViewById(R.id.viewpager);
		tabIndicator = view.findViewById(R.id.tab_page_indicator);
		tabIndicator.setup(FilterLists.goodsFilters, viewPager);

		refreshView = view.findViewById(R.id.iv_refresh);
		toTopView = view.findViewById(R.id.iv_to_top);
		refreshView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((IndexActivity)getActivity()).reapplyTabParams();
			}
		});
		toTopView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((GoodsListFragment)fragments.get(viewPager.getCurrentItem())).scrollToTop();
			}
		});
	}

	private void loadFragments() {
		// Pages are built only once; a later call keeps the existing pages and just reloads the
		// current one.
		if (fragments.size() == 0) {
			int count = FilterLists.goodsFilters.size();
			for (int i = 0; i < count; i++) {
				fragments.add(new GoodsListFragment(FilterLists.goodsFilters.get(i).other, new RefreshToTopToggler(refreshView, toTopView)));
			}
			GoodsListFragmentAdapter vpAdapter = new GoodsListFragmentAdapter(getChildFragmentManager(), fragments);
			viewPager.setAdapter(vpAdapter);
			if (fragments != null && fragments.size() > 0) {
				// An offscreen limit of size minus one keeps every page alive; with four filters,
				// the limit is 3.
				viewPager.setOffscreenPageLimit(fragments.size() - 1);
			}
		}
		refresh(null);
	}

	/**
	 * 刷新
	 */
	public void refresh(Map param) {
		// The adapter is notified only when new parameters arrive; the reload then goes to the
		// page currently shown, which relies on loadFragments having filled the fragments list.
		if (param != null) {
			viewPager.getAdapter().notifyDataSetChanged();
		}
		((GoodsListFragment)fragments.get(viewPager.getCurrentItem())).reload(param);
	}

	@Override
	protected void loadData() {
		if (pendingLoad && visibleToUser) {
			pendingLoad = false;
			loadFragments();
		}
	}
}
