package com.app.view.popup;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The popup that TabPageIndicator drops below its tab strip with the list of all tabs.
 */
public class DropDownPopup extends PopupWindow {

	public DropDownPopup(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
	}
}
