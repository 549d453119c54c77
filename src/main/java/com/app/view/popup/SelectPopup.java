/*
 * Shows a full-screen popup from the bottom with two choices forwarded to the caller's click
 * listener and a close icon that only dismisses. The title view is kept in a field, so its text
 * and visibility can be changed at any time after construction.
 */
package com.app.view.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrovia.supplier.R;

public class SelectPopup extends PopupWindow {

	private View contentView;
	private TextView titleView;

	public SelectPopup(Context context, View.OnClickListener clickListener) {
		super(context);

		contentView = LayoutInflater.from(context).inflate(R.layout.popup_select, null);
		// Neither choice closes the popup by itself; dismissing after a choice is left to the
		// caller's listener.
		contentView.findViewById(R.id.ll_now).setOnClickListener(clickListener);
		contentView.findViewById(R.id.ll_futures).setOnClickListener(clickListener);
		contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		titleView = contentView.findViewById(R.id.tv_title);
		setContentView(contentView);

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setAnimationStyle(R.style.contextMenuAnim);
	}
	public void setTitle(String title){
		titleView.setText(title);
	}
	public void setTitleVisible(boolean isVisible){
		// INVISIBLE keeps the title's space in the layout, so the choices do not move when it is
		// hidden.
		titleView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
	}

	public void show() {
		showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
	}

}
