/*
 * Builds a tab strip bound to a ViewPager, with one title per Param, a green underline on the
 * selected tab and an optional red dot per tab fed from a server summary. Tab taps, page swipes
 * and drop-down picks all go through selectTab, which recolors the tabs, moves the pager, scrolls
 * the strip and refreshes the summary. setupWithUrl fills viewPager, items and the per-tab lists
 * that every later step reads. In scrollable mode the tabs sit in a HorizontalScrollView, and a
 * button opens a grid of all tabs.
 */
package com.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.view.popup.DropDownPopup;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.constants.ColorConstants;
import com.pelrovia.supplier.model.common.Param;
import com.pelrovia.supplier.model.common.TabSummary;
import com.pelrovia.supplier.model.response.BaseResponse;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.pelrovia.supplier.utils.http.ResponseCallback;
import com.pelrovia.supplier.utils.NumberUtils;
import com.pelrovia.supplier.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabPageIndicator extends LinearLayout
{
	/**
	 * Static, so all instances share one value, which each constructor resets to 5 dp.
	 */
	private static int itemPadding;
	private ViewPager viewPager;
	private Context context;
	private LinearLayout tabContainer;
	private HorizontalScrollView scrollView;
	private boolean scrollable = false;
	private RoundedColorDrawable normalBackground;
	private RoundedColorDrawable selectedBackground;
	private DropDownPopup popupWindow;
	private List<Param> items = new ArrayList<>();
	/**
	 * tabTitles, tabDots and tabUnderlines each get one view per Param in items order, so index i
	 * is the same tab in all three and in items.
	 */
	private List<TextView> tabTitles = new ArrayList<>();
	private List<ImageView> tabDots = new ArrayList<>();
	private List<View> tabUnderlines = new ArrayList<View>();
	/**
	 * Each title's width plus 10 dp on both sides, filled after layout and read only by the scroll
	 * step of selectTab.
	 */
	private List<Integer> tabWidths = new ArrayList<Integer>();
	private LinearLayout dropDownAnchor;
	/**
	 * Ids start at 1, so on the first setup a title's id minus 1 is its tab index.
	 */
	private int nextId = 1;
	/**
	 * Set by selectTab; the drop-down uses it to highlight a cell.
	 */
	private int currentIndex = 1;
	private String summaryUrl = "";
	/**
	 * Labels that the last summary flagged; only true is stored, so a non-null lookup means a
	 * notice.
	 */
	private Map<String, Boolean> redDotMap = new HashMap<>();
	private boolean widthsMeasured = false;

	public TabPageIndicator(Context context)
	{
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		normalBackground = new RoundedColorDrawable();
		normalBackground.setCornerRadius(10);
		// The outline for unselected drop-down cells is a third of 2 dp in pixels, rounded down,
		// in divider gray, with no fill color set.
		normalBackground.setStroke(DeviceUtils.dipToPx(context, 2) / 3, ColorConstants.dividerGray);
		selectedBackground = new RoundedColorDrawable(ColorConstants.green, 10);
		itemPadding = DeviceUtils.dipToPx(context, 5);
		setBackgroundColor(ColorConstants.white);
		setOrientation(LinearLayout.VERTICAL);
		// Children stack vertically: the row holding the tabs and, when scrollable, the drop-down
		// button, then a 1 dp divider.
		LinearLayout mainLayout = new LinearLayout(context);
		addView(mainLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		View middleLine = new View(context);
		middleLine.setBackgroundColor(ColorConstants.dividerGray);
		middleLine.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dipToPx(context, 1)));
		addView(middleLine);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabPageIndicator);
		scrollable = a.getBoolean(R.styleable.TabPageIndicator_tpiScrollable, false);
		a.recycle();
		tabContainer = new LinearLayout(context);
		// The tab row is 38 dp tall, and weight 1 gives it the space beside the optional divider
		// and 40 dp button.
		LinearLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dipToPx(context, 38));
		lp.weight = 1;
		mainLayout.addView(tabContainer, lp);
		// tpiScrollable adds a vertical divider and a drop-down button that opens the tab grid.
		if (scrollable)
		{
			View sanLine = new View(context);
			sanLine.setBackgroundColor(ColorConstants.dividerGray);
			mainLayout.addView(sanLine, new LayoutParams(DeviceUtils.dipToPx(context, 1), ViewGroup.LayoutParams.MATCH_PARENT));
			dropDownAnchor = new LinearLayout(context);
			dropDownAnchor.setGravity(Gravity.CENTER);
			mainLayout.addView(dropDownAnchor, new LayoutParams(DeviceUtils.dipToPx(context, 40), ViewGroup.LayoutParams.MATCH_PARENT));
			ImageView img = new ImageView(context);
			img.setLayoutParams(new LayoutParams(DeviceUtils.dipToPx(context, 15), ViewGroup.LayoutParams.WRAP_CONTENT));
			img.setImageResource(R.drawable.pull_down);
			dropDownAnchor.addView(img);
			dropDownAnchor.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					showPullDownMenu();
				}
			});
		}
	}

	public void setup(final List<Param> params, final ViewPager viewPager)
	{
		// An empty url turns off the summary request and the red dots.
		setupWithUrl(params, viewPager, "");
	}

	public void setupWithUrl(final List<Param> params, final ViewPager viewPager, String url)
	{
		this.viewPager = viewPager;
		this.items = params;
		this.summaryUrl = url;
		LayoutParams fillLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		final LinearLayout layout = new LinearLayout(context);
		fillLp.gravity = Gravity.CENTER;
		layout.setGravity(Gravity.CENTER);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setLayoutParams(fillLp);
		// Scrollable tabs go into one row inside a HorizontalScrollView so they can run wider than
		// the view; otherwise each tab joins tabContainer with weight 1 and they share its width.
		if (scrollable)
		{
			scrollView = new HorizontalScrollView(context);
			scrollView.setLayoutParams(fillLp);
			scrollView.setHorizontalFadingEdgeEnabled(false);
			scrollView.setHorizontalScrollBarEnabled(false);
			scrollView.setForegroundGravity(Gravity.CENTER);
			tabContainer.addView(scrollView);
			scrollView.addView(layout);
		}
		int unitHeight = DeviceUtils.dipToPx(context, 2);
		for (Param item : params)
		{
			LinearLayout tabItem = new LinearLayout(context);
			LayoutParams lpw = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			tabItem.setPadding(itemPadding, 0, itemPadding, 0);
			tabItem.setGravity(Gravity.CENTER);
			lpw.weight = 1;
			if (scrollable)
			{
				layout.addView(tabItem, lpw);
			}
			else
			{
				tabContainer.addView(tabItem, lpw);
			}
			RelativeLayout rl = new RelativeLayout(context);
			tabItem.addView(rl, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			TextView tabTitle = new TextView(context);
			tabTitle.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			tabTitle.setGravity(Gravity.CENTER);
			tabTitle.setText(item.label);
			tabTitle.setTextColor(ColorConstants.black);
			tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			// The dot is placed to the right of this title by its id, nextId - 1.
			tabTitle.setId(nextId++);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			rlp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			rl.addView(tabTitle, rlp);
			ImageView dot = new ImageView(context);
			dot.setImageResource(R.drawable.red_dot);
			dot.setVisibility(GONE);
			// The dot is 10 by 10 raw pixels, pushed down by the item padding.
			RelativeLayout.LayoutParams dotParams = new RelativeLayout.LayoutParams(10, 10);
			dotParams.setMargins(0, itemPadding, 0, 0);
			dotParams.addRule(RelativeLayout.RIGHT_OF, nextId - 1);
			dot.setLayoutParams(dotParams);
			rl.addView(dot, dotParams);
			View tabBar = new View(context);
			// The underline starts full width and hidden; the layout listener later narrows it to
			// the title width.
			RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, unitHeight);
			tabBar.setBackgroundColor(ColorConstants.green);
			rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			tabBar.setVisibility(View.GONE);
			rl.addView(tabBar, rllp);
			tabTitles.add(tabTitle);
			tabDots.add(dot);
			tabUnderlines.add(tabBar);
			tabTitle.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Inverts the id scheme: id 3 is tab index 2.
					int index = v.getId() - 1;
					selectTab(index);
				}
			});
		}
		// Highlights the first tab and sends the first summary request; tabWidths is still empty
		// here, so the scroll position is 0.
		selectTab(0);


		tabContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override public void onGlobalLayout()
			{
				// Runs after layout, when the titles have measured widths. Only scrollable mode
				// sets widthsMeasured; otherwise the loop repeats on each layout pass and keeps
				// adding to tabWidths, which that mode does not read.
				if (!widthsMeasured)
				{
					int OFFSET = DeviceUtils.dipToPx(context, 10);
					for (int i = 0; i < tabTitles.size(); i++)
					{
						TextView tabTitle = tabTitles.get(i);
						View tabUnderline = tabUnderlines.get(i);
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabUnderline.getLayoutParams();
						layoutParams.width = tabTitle.getMeasuredWidth();
						tabUnderline.setLayoutParams(layoutParams);
						tabWidths.add(layoutParams.width + (OFFSET * 2));
					}

					if (scrollable)  widthsMeasured = true;

				}
			}
		});

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{
			}

			@Override
			public void onPageSelected(int index)
			{
				// Swipes also go through selectTab, so titles, scroll and dots follow the pager.
				selectTab(index);
			}
		});
	}

	private void resetTabs()
	{
		for (TextView tabTitle : tabTitles)
		{
			tabTitle.setTextColor(ColorConstants.black);
		}
		for (View tabUnderline : tabUnderlines)
		{
			tabUnderline.setVisibility(View.GONE);
		}
	}

	private void selectTab(int index)
	{
		// Every title and underline is cleared first, so at most one tab stays highlighted; an
		// out-of-range index highlights none and leaves the pager where it is.
		resetTabs();
		for (int i = 0; i < tabTitles.size(); i++)
		{
			if (index == i)
			{
				tabTitles.get(i).setTextColor(ColorConstants.green);
				tabUnderlines.get(i).setVisibility(View.VISIBLE);
				viewPager.setCurrentItem(i);
				break;
			}
		}
		if (scrollable)
		{
			int scrollPos = 0;
			// Sums the widths of the tabs before index and backs off half of the last one, which
			// puts the previous tab's midpoint at the left edge: widths 100, 120, 80 and index 2
			// give 220 - 60 = 160. HorizontalScrollView clamps the value to its range.
			if(index > 0){
				int totalWidth = 0;
				int iThItemWidth = 0;
				for (int i = 0; i < tabTitles.size(); i++)
				{
					if (index > i && tabWidths != null && tabWidths.size() > 0)
					{
						iThItemWidth = tabWidths.get(i);
						totalWidth += iThItemWidth;
					}
				}
				scrollPos = totalWidth - (iThItemWidth / 2);
			}
			scrollView.scrollTo(scrollPos, scrollView.getScrollY());
		}
		currentIndex = index;
		// Every selection, swipes included, sends a new summary request.
		getSummary();
	}

	private void getSummary()
	{
		if (NumberUtils.isEmpty(summaryUrl))
		{
			return;
		}
		// Cleared before the request, so the drop-down shows no dots until the reply arrives.
		redDotMap.clear();
		Map<String, String> params = new HashMap<>();
		params.put("token", AppContext.getToken());
		ApiClient.requestWithCallback(summaryUrl, new ResponseCallback<BaseResponse<TabSummary>>()
		{
			@Override
			public void onSuccess(BaseResponse<TabSummary> response)
			{
				TabSummary summary = response.getResult();
				// Relies on items and tabDots sharing order and length, which one setupWithUrl
				// call gives by building both from the same list.
				for (int i = 0; i < items.size(); i++)
				{
					// Flags are matched by Param id but stored by label, so the drop-down finds
					// them by the text it shows.
					if (summary.hasNotice(items.get(i).id))
					{
						tabDots.get(i).setVisibility(VISIBLE);
						redDotMap.put(items.get(i).label, true);
					}
					else
					{
						tabDots.get(i).setVisibility(GONE);
					}
				}
			}
		}, params);
	}

	private void showPullDownMenu()
	{

		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.dialog_tab_pull_down, null, false);
		popupWindow = new DropDownPopup(layout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

		LinearLayout llBottom = layout.findViewById(R.id.ll_bottom);
		LinearLayout llItemsRoot = layout.findViewById(R.id.ll_item);

		TextView tvItem;
		List<TextView> tvList = new ArrayList<TextView>();
		List<LinearLayout> llist = new ArrayList<LinearLayout>();

		int topMargin = DeviceUtils.dipToPx(context, 7);
		int itemPadding = DeviceUtils.dipToPx(context, 10);

		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp2.setMargins(0, topMargin, 0, topMargin);

		LinearLayout.LayoutParams itemsRootLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		itemsRootLP.setMargins(0, topMargin, 0, 0);


		LinearLayout.LayoutParams itemLP = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		itemLP.setMargins(topMargin, 0, topMargin, 0);
		itemLP.weight = 1;

		LinearLayout.LayoutParams dropdownLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DeviceUtils.dipToPx(context, 30));
		dropdownLp.setMargins(0, 0, 0, 0);


		// Cells go three to a row; a new row starts at each index divisible by 3 except 0.
		int maxPerRow = 3;
		int i = 0;

		LinearLayout llRow1 = new LinearLayout(context);
		llRow1.setGravity(Gravity.CENTER);
		View seperator2 = new View(context);
		seperator2.setBackgroundColor(ColorConstants.white);
		seperator2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DeviceUtils.dipToPx(context, 5)));
		llItemsRoot.addView(seperator2);
		llItemsRoot.addView(llRow1, itemsRootLP);
		for (final Param item : items)
		{
			if (i > 0 && i % maxPerRow == 0)
			{
				llRow1 = new LinearLayout(context);
				llRow1.setGravity(Gravity.CENTER);
				llItemsRoot.addView(llRow1, itemsRootLP);
			}
			tvItem = createDropDownItem(llist, llRow1, dropdownLp, itemLP, item.label, topMargin, itemPadding);
			tvList.add(tvItem);
			i++;
		}

		// fill the last row with empty cells
		if (items.size() % maxPerRow != 0)
		{
			// With 7 items the last row holds 1 tab, so 3 - 1 = 2 blank cells pad it and keep the
			// columns aligned.
			for (int z = 0; z < (maxPerRow - items.size() % maxPerRow); z++)
			{
				tvItem = createDropDownItem(llist, llRow1, dropdownLp, itemLP, "", topMargin, itemPadding);
			}
		}

		View seperator = new View(context);
		seperator.setBackgroundColor(ColorConstants.white);
		seperator.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DeviceUtils.dipToPx(context, 10)));
		llItemsRoot.addView(seperator);

		// Index z of tvList and llist is the same tab only while every label is non-empty, since a
		// blank label gets no llist entry.
		for (int z = 0; z < tvList.size(); z++)
		{
			TextView txtItemOfTab = tvList.get(z);
			if (z == currentIndex)
			{
				// The current tab's cell gets white text on the shared green background.
				txtItemOfTab.setTextColor(Color.parseColor("#ffffff"));
				llist.get(z).setBackground(selectedBackground);
			}
			tvList.get(z).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// Maps the tapped text back to a tab by label; with duplicate labels the first
					// match wins, and every tap closes the popup.
					int i = 0;
					TextView txt_item = (TextView) view;
					for (Param item : items)
					{
						if (item.label.equals(txt_item.getText()))
						{
							selectTab(i);
							break;
						}
						i++;
					}
					popupWindow.dismiss();
				}
			});
		}

		llBottom.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				popupWindow.dismiss();
			}
		});

		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Opens 1 dp below the drop-down button, which exists only in scrollable mode.
		popupWindow.showAsDropDown(dropDownAnchor, 0, DeviceUtils.dipToPx(context, 1));
		popupWindow.update();
	}

	/**
	 * Builds one cell in the given row: lp places the cell with weight 1, and lp2 sizes the text
	 * at 30 dp high. An empty label gives a bare cell that takes space but has no outline, text or
	 * llist entry.
	 */
	private TextView createDropDownItem(List<LinearLayout> llist, LinearLayout llRow1, LinearLayout.LayoutParams lp2, LinearLayout.LayoutParams lp, String label, int space, int padding){
		LinearLayout llItem = new LinearLayout(context);
		llItem.setGravity(Gravity.CENTER);
		llRow1.addView(llItem, lp);
		TextView txt_pull_item = new TextView(context);
		txt_pull_item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		if (label.length() > 0)
		{
			llItem.setBackground(normalBackground);
			txt_pull_item.setLayoutParams(lp2);
			txt_pull_item.setText(label);
			txt_pull_item.setGravity(Gravity.CENTER);
			llist.add(llItem);
		}
		llItem.setMinimumWidth(DeviceUtils.dipToPx(context, 200));
		llItem.addView(txt_pull_item);

		// A dot is added when the last summary reply flagged this label.
		if (redDotMap.get(label) != null)
		{
			ImageView dot = new ImageView(context);
			dot.setImageResource(R.drawable.red_dot);
			LinearLayout.LayoutParams dotLp = new LinearLayout.LayoutParams(10, 10);
			dotLp.bottomMargin = DeviceUtils.dipToPx(context, 5);
			llItem.addView(dot, dotLp);
		}
		return txt_pull_item;
	}
}
