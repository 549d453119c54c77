/*
 * Shows a time picker in a dialog with no title bar and reports the chosen hour and minute through
 * callbacks. Builder collects an optional start time and the listeners. The constructor copies
 * them and builds the views at once, so the dialog is ready before show is called. The picker's
 * change listener writes each new time into this dialog's hour and minute fields, and the confirm
 * button passes those fields to ConfirmListener before dismissing. The cancel button and the
 * second divider line appear only when a CancelListener is set.
 */
package com.app.view.customtimepickerdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.Calendar;

import com.app.view.customtimepickerdialog.view.MyTimePicker;
import com.pelrovia.supplier.R;

public class TimePickerDialog extends Dialog implements
		View.OnClickListener {

	/**
	 * True only when Builder.setTime was called; otherwise setupViews leaves the picker on the
	 * current time it read when it was inflated.
	 */
	private boolean hasInitialTime;
	/**
	 * Holds the builder's time (the current time when none was set) until the wheels move, then the
	 * last time the picker reported. This is the value onConfirm receives.
	 */
	private int hour;
	private int minute;
	private ConfirmListener confirmListener;
	/**
	 * Starts at 1 for the confirm button, which is always shown, and becomes 2 when a cancel
	 * listener makes the cancel button visible; setupViews uses the count to choose divider lines.
	 */
	private int buttonCount = 1;
	private CancelListener cancelListener;
	private LayoutInflater inflater;
	

	public TimePickerDialog(Builder builder) {
		super(builder.context);
		Calendar now = Calendar.getInstance();
		hour = builder.hasTime ? builder.hour : now.get(Calendar.HOUR_OF_DAY);
		minute = builder.hasTime ? builder.minute : now.get(Calendar.MINUTE);
		hasInitialTime = builder.hasTime;
		inflater = LayoutInflater.from(builder.context);
		confirmListener = builder.confirmListener;
		cancelListener = builder.cancelListener;
		// Must run before setupViews, because setupViews calls setContentView and a window feature
		// cannot be requested once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setupViews();
	}

	private void setupViews() {
		View view = inflater.inflate(R.layout.dialog_customer_timepicker,
				null);
		MyTimePicker timePicker = view.findViewById(R.id.mtp_timedialg);
		if(hasInitialTime){
			timePicker.setTime(hour, minute);
		}
		final View leftLine = view.findViewById(R.id.v_alert_hline);
		final View rightLine = view.findViewById(R.id.v_alert_vline);
		setContentView(view);

		TextView sure = ((TextView) view.findViewById(R.id.btn_alert_sure));
		sure.setVisibility(View.VISIBLE);
		sure.setOnClickListener(this);
		TextView cancelView = ((TextView) view.findViewById(R.id.btn_alert_cancle));
		if (cancelListener != null) {
			cancelView.setVisibility(View.VISIBLE);
			cancelView.setOnClickListener(this);
			buttonCount++;
		} else {
			cancelView.setVisibility(View.GONE);
		}
		
		// Each wheel change overwrites the dialog's fields, so confirm reports the latest wheel
		// position rather than the start time.
		timePicker.setOnTimeSetListener(new MyTimePicker.OnTimeSetListener() {
			
			@Override
			public void onTimeSet(int hour, int minute) {
				TimePickerDialog.this.hour = hour;
				TimePickerDialog.this.minute = minute;
			}
		});

		// Only 1 or 2 can occur here: with 1 button only the left line shows, and with 2 buttons
		// both lines show.
		switch (buttonCount) {
		case 0:
			rightLine.setVisibility(View.GONE);
			leftLine.setVisibility(View.GONE);
			break;
		case 1:
			leftLine.setVisibility(View.VISIBLE);
			rightLine.setVisibility(View.GONE);
			break;
		case 2:
			rightLine.setVisibility(View.VISIBLE);
			leftLine.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	public interface CancelListener {
		public void onCancel();
	}

	public interface ConfirmListener{
		public void onConfirm(int hour, int minute);
	}
	
	/**
	 * Sends hide through dismiss, so the window is removed instead of only being made invisible.
	 */
	@Override
	public void hide() {
		dismiss();
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		// The listener runs before dismiss, so it sees the dialog still showing.
		case R.id.btn_alert_cancle:
			if (cancelListener != null)
				cancelListener.onCancel();
			dismiss();
			break;
		case R.id.btn_alert_sure:
			if(confirmListener != null)
				confirmListener.onConfirm(hour, minute);
			dismiss();
			break;
		default:
			break;
		}
	}

	public static class Builder{
		private final Context context;
		private ConfirmListener confirmListener;
		private CancelListener cancelListener;
		private int hour;
		private int minute;
		private boolean hasTime;

		public Builder(Context context) {
			this.context = context;
		}
		
		/**
		 * Sets hasTime, so the dialog starts from this time instead of the current one and pushes
		 * it to the picker.
		 */
		public Builder setTime(int hour, int minute){
			hasTime = true;
			this.hour = hour;
			this.minute = minute;
			return this;
		}
		
		public Builder setConfirmListener(ConfirmListener confirmListener){
			this.confirmListener = confirmListener;
			return this;
		}

		public Builder setCancelListener(CancelListener cancelListener){
			this.cancelListener = cancelListener;
			return this;
		}

		public TimePickerDialog create() {
			return new TimePickerDialog(this);
		}

	}
	
}
