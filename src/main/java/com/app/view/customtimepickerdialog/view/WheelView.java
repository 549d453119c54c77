/*
 * Keeps one row of a list of numbers as the selected value and paints it in the select colour,
 * with every other row in a fixed grey. setCurrentItem scrolls to a row once layout has run. When
 * a fling or drag comes to rest, onScrollStateChanged finds the row whose centre is closest to the
 * view's middle and centres it. It stores that row as currentItem and, only if the row changed,
 * passes its adapter value to the listener. highlight() repaints the rows after each of these
 * steps.
 */
package com.app.view.customtimepickerdialog.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A vertical wheel over an adapter of numbers: the row in the middle is the current item, drawn
 * in the select colour. When scrolling stops the wheel settles on the row nearest the middle and
 * reports that row's value.
 */
public class WheelView extends ListView implements AbsListView.OnScrollListener {

	private static final int OTHER_COLOR = Color.parseColor("#999999");
	private int selectColor = Color.parseColor("#4EA6FD");
	/**
	 * Adapter position of the selected row; getCurrentValue and highlight both read it.
	 */
	private int currentItem;
	private OnItemChangedListener itemChangedListener;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDivider(null);
		setVerticalScrollBarEnabled(false);
		// The wheel listens to its own scrolling, so snapping needs no outside wiring.
		setOnScrollListener(this);
	}

	public void setSelectColor(String color) {
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse; the
		// visible rows are recoloured at once.
		selectColor = Color.parseColor(color);
		highlight();
	}

	public void setOnItemChangedListener(OnItemChangedListener listener) {
		itemChangedListener = listener;
	}

	public void setCurrentItem(final int item) {
		// The position is stored now but the scroll waits for post, so getHeight and the row
		// height are measured first; the listener is not called. Example: height 300 and rows 60
		// tall give a top offset of 120, so the row spans 120–180 with its centre at 150.
		currentItem = item;
		post(new Runnable() {
			@Override
			public void run() {
				setSelectionFromTop(item, (getHeight() - rowHeight()) / 2);
				highlight();
			}
		});
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** The adapter's value at the current item. */
	public int getCurrentValue() {
		// The adapter's items must be Numbers and currentItem must be a valid position, or this
		// throws.
		return ((Number) getAdapter().getItem(currentItem)).intValue();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Acts only once scrolling has stopped and rows are laid out.
		if (scrollState != SCROLL_STATE_IDLE || getChildCount() == 0) {
			return;
		}
		int middle = getHeight() / 2;
		int nearest = 0;
		for (int i = 1; i < getChildCount(); i++) {
			// Strict < keeps the earlier row on a tie. Example: middle 150 with row centres 120
			// and 180 (both 30 away) picks the upper row.
			if (distance(getChildAt(i), middle) < distance(getChildAt(nearest), middle)) {
				nearest = i;
			}
		}
		// Converts the child index into an adapter position.
		int item = getFirstVisiblePosition() + nearest;
		setSelectionFromTop(item, (getHeight() - getChildAt(nearest).getHeight()) / 2);
		if (item != currentItem) {
			currentItem = item;
			if (itemChangedListener != null) {
				// Passes the adapter value, not the position.
				itemChangedListener.onItemChanged(getCurrentValue());
			}
		}
		highlight();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	private int distance(View child, int middle) {
		// Distance from the row's vertical centre to the middle. Example: top 100 and bottom 160
		// give a centre of 130, which is 20 from a middle of 150.
		return Math.abs((child.getTop() + child.getBottom()) / 2 - middle);
	}

	private int rowHeight() {
		// 0 before any row exists, which leaves the row's top at the middle.
		return getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
	}

	private void highlight() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof TextView) {
				((TextView) child).setTextColor(getFirstVisiblePosition() + i == currentItem ? selectColor : OTHER_COLOR);
			}
		}
	}

	public interface OnItemChangedListener {
		void onItemChanged(int newItem);
	}
}
