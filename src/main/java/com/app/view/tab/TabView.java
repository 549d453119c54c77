package com.app.view.tab;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.constants.ColorConstants;
import com.pelrovia.supplier.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar bound to a ViewPager: one tab per page, titled with the adapter's page title.
 * When the adapter is a TabIconProvider each tab also shows its icon, selected or normal. Tapping
 * a tab turns the pager to it; page changes are handed on to the listener set with
 * setOnPageChangeListener.
 */
public class TabView extends LinearLayout {

	/**
	 * Icons of a tab: index 0 is shown while the tab is selected, index 1 otherwise.
	 */
	public interface TabIconProvider {
		int[] getTabIcons(int position);
	}

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener pageChangeListener;
	private List<TextView> tabTitles = new ArrayList<>();
	private List<ImageView> tabIcons = new ArrayList<>();
	private List<ImageView> tabDots = new ArrayList<>();

	public TabView(Context context) {
		this(context, null);
	}

	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		setBackgroundColor(ColorConstants.white);
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (pageChangeListener != null) {
					pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				selectTab(position);
				if (pageChangeListener != null) {
					pageChangeListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (pageChangeListener != null) {
					pageChangeListener.onPageScrollStateChanged(state);
				}
			}
		});
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	/**
	 * Rebuilds the tabs from the pager's adapter and selects the pager's current page. Red dots
	 * start hidden again.
	 */
	public void notifyDataSetChanged() {
		removeAllViews();
		tabTitles.clear();
		tabIcons.clear();
		tabDots.clear();
		PagerAdapter adapter = viewPager.getAdapter();
		Context context = getContext();
		int iconSize = DeviceUtils.dipToPx(context, 24);
		int dotSize = DeviceUtils.dipToPx(context, 8);
		int padding = DeviceUtils.dipToPx(context, 5);
		for (int i = 0; i < adapter.getCount(); i++) {
			RelativeLayout tab = new RelativeLayout(context);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, padding, 0, padding);
			LayoutParams tabLp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
			tabLp.weight = 1;
			addView(tab, tabLp);

			ImageView icon = new ImageView(context);
			icon.setId(View.generateViewId());
			RelativeLayout.LayoutParams iconLp = new RelativeLayout.LayoutParams(iconSize, iconSize);
			iconLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			tab.addView(icon, iconLp);
			if (!(adapter instanceof TabIconProvider)) {
				icon.setVisibility(View.GONE);
			}

			TextView title = new TextView(context);
			title.setText(adapter.getPageTitle(i));
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			title.setGravity(Gravity.CENTER);
			RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			titleLp.addRule(RelativeLayout.BELOW, icon.getId());
			titleLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			tab.addView(title, titleLp);

			ImageView dot = new ImageView(context);
			dot.setImageResource(R.drawable.red_dot);
			dot.setVisibility(View.GONE);
			RelativeLayout.LayoutParams dotLp = new RelativeLayout.LayoutParams(dotSize, dotSize);
			dotLp.addRule(RelativeLayout.RIGHT_OF, icon.getId());
			dotLp.addRule(RelativeLayout.ALIGN_TOP, icon.getId());
			tab.addView(dot, dotLp);

			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});

			tabTitles.add(title);
			tabIcons.add(icon);
			tabDots.add(dot);
		}
		selectTab(viewPager.getCurrentItem());
	}

	/**
	 * Shows or hides the red dot of the tab at position; positions without a tab are ignored.
	 */
	public void setTipVisible(int position, boolean visible) {
		if (position >= 0 && position < tabDots.size()) {
			tabDots.get(position).setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	private void selectTab(int index) {
		PagerAdapter adapter = viewPager.getAdapter();
		for (int i = 0; i < tabTitles.size(); i++) {
			boolean selected = i == index;
			tabTitles.get(i).setTextColor(selected ? ColorConstants.green : ColorConstants.grey);
			if (adapter instanceof TabIconProvider) {
				int[] icons = ((TabIconProvider) adapter).getTabIcons(i);
				tabIcons.get(i).setImageResource(selected ? icons[0] : icons[1]);
			}
		}
	}
}
