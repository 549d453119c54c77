/*
 * Builds a dialog around an indeterminate ProgressBar, with an optional caption under it. Touches
 * outside the dialog do not close it, while the back key dismisses it.
 */
package com.app.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;


class ProgressDialog extends Dialog implements DialogInterface.OnKeyListener
{
	public ProgressDialog(Context context)
	{
		super(context);
		// Only the bar is added to this layout; the -1, -1 params make the content match the
		// window.
		LinearLayout layout = new LinearLayout(context);

		layout.setGravity(Gravity.CENTER);

		ProgressBar bar = new ProgressBar(context);
		bar.setPadding(10, 10, 10, 10);

		TextView textView = new TextView(context);
		textView.setPadding(10, 10, 10, 10);

		layout.addView(bar);

		setContentView(layout, new RelativeLayout.LayoutParams(-1, -1));
		setCanceledOnTouchOutside(false);
		setOnKeyListener(this);
	}

	public ProgressDialog(Context context, String textContent)
	{
		super(context);

		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER);
		layout.setOrientation(LinearLayout.VERTICAL);

		ProgressBar bar = new ProgressBar(context);
		bar.setPadding(40, 40, 40, 40);

		TextView textView = new TextView(context);
		textView.setPadding(40, 40, 40, 40);

		layout.addView(bar, new LinearLayout.LayoutParams(-2, -2));

		// A null or empty caption leaves just the bar, so no blank text row is laid out.
		if (!TextUtils.isEmpty(textContent))
		{
			textView.setText(textContent);
			layout.addView(textView, new LinearLayout.LayoutParams(-2, -2));
		}

		setContentView(layout, new RelativeLayout.LayoutParams(-1, -1));
		setCanceledOnTouchOutside(false);

		setOnKeyListener(this);
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		// Acts once per press, on key-down; returning false leaves the event unconsumed, so the
		// dialog's default back handling still runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			dismiss();
		}

		return false;
	}

}
