package com.app.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The support ViewPager under the widget library's name, used by the image preview screen.
 */
public class ViewPager extends android.support.v4.view.ViewPager {

	public ViewPager(Context context) {
		super(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
