/*
 * Compound view with two cyclic number wheels, for hours 0 to 23 and minutes 0 to 59, and a label
 * that shows the time as HH:mm. initView inflates the layout, reads an optional select colour from
 * XML attributes and starts both wheels on the current time. When a wheel changes, its listener
 * rebuilds the label from the new value and the other wheel's current value, then forwards both to
 * the OnTimeSetListener if one is registered. setTime moves both wheels and rewrites the label.
 */
package com.app.view.customtimepickerdialog.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelrovia.supplier.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MyTimePicker extends FrameLayout {

	private WheelView hourWheel;
	private WheelView minuteWheel;
	private TextView timeText;
	/**
	 * Default highlight colour, replaced by the mtpSelectColor attribute when that is present;
	 * initView hands it to both wheels, so a later setSelectColor call changes only this field.
	 */
	private String selectColor = "#4EA6FD";
	private OnTimeSetListener timeSetListener;
	private Calendar calendar;
	private int hour;
	private int minute;
	/**
	 * Stays null for the constructor that takes only a Context; it must be assigned before
	 * initView, which reads it.
	 */
	private AttributeSet attrs;

	public MyTimePicker(Context context) {
		super(context);
		initView(context);
	}

	public MyTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.attrs = attrs;
		initView(context);
	}

	public void setOnTimeSetListener(OnTimeSetListener timeSetListener) {
		this.timeSetListener = timeSetListener;
	}

	public void setSelectColor(String selectColor) {
		this.selectColor = selectColor;
	}

	/**
	 * Returns the label text, which is the last time formatted by formatTime.
	 */
	public String getTime() {
		return timeText.getText().toString().trim();
	}
	
	private void initView(Context context) {
		TypedArray attributes = context.obtainStyledAttributes(attrs,
				R.styleable.MyTimePicker);
		String color = attributes.getString(R.styleable.MyTimePicker_mtpSelectColor);
		if (null != color) {
			selectColor = color;
		}
		// The TypedArray is recycled right after the colour is read and must not be used
		// afterwards.
		attributes.recycle();
		LayoutInflater.from(context).inflate(R.layout.my_timepicker_layout,
				this, true);
		calendar = Calendar.getInstance();
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);

		
		/*
		 * hour的数字区域设置
		 */
		timeText = findViewById(R.id.txtTime);
		// The label starts on the current time, matching where the wheels are placed below.
		timeText.setText(formatTime(hour, minute));
		hourWheel = findViewById(R.id.wvHour);
		hourWheel.setSelectColor(selectColor);
		NumberAdapter hourAdapter = new NumberAdapter(0, 23, context);
		hourWheel.setAdapter(hourAdapter);
		Log.d("dd", "" + hour);
		// The hour adapter repeats 24 values over 240 items, so item hour+120 starts the wheel in
		// the middle of the list, e.g. hour 9 gives item 129, and 129 % 24 = 9.
		hourWheel.setCurrentItem(hour + 120);
		minuteWheel = findViewById(R.id.wvMinute);
		minuteWheel.setSelectColor(selectColor);
		NumberAdapter minuteAdapter = new NumberAdapter(0, 59, context);
		minuteWheel.setAdapter(minuteAdapter);
		minuteWheel.setCurrentItem(minute+60);
		// newItem is forwarded as the hour, and the minute is read from the other wheel at that
		// moment.
		hourWheel.setOnItemChangedListener(new WheelView.OnItemChangedListener() {

			@Override
			public void onItemChanged(int newItem) {
				timeText.setText(formatTime(newItem,
						minuteWheel.getCurrentValue()));
				if(timeSetListener !=null){
					timeSetListener.onTimeSet(newItem,minuteWheel.getCurrentValue());
				}
			}
		});
		minuteWheel.setOnItemChangedListener(new WheelView.OnItemChangedListener() {

			@Override
			public void onItemChanged(int newItem) {
				timeText.setText(formatTime(hourWheel.getCurrentValue(),
						newItem));
				if(timeSetListener !=null){
					timeSetListener.onTimeSet(hourWheel.getCurrentValue(), newItem);
				}
			}
		});
	}
	
	public void setTime(int hour, int minute){
		// Same middle-of-list offset as initView, e.g. hour 23 gives item 143, and 143 % 24 = 23.
		hourWheel.setCurrentItem(hour+120);
		// The minute adapter cycles 60 values, so item minute+60 shows the same minute one cycle
		// in, e.g. 5 gives 65, and 65 % 60 = 5.
		minuteWheel.setCurrentItem(minute+60);
		timeText.setText(formatTime(hour,minute));
	}

	/**
	 * Puts hour and minute into a Calendar for today and formats them as zero-padded 24-hour text,
	 * e.g. (9, 5) gives 09:05.
	 */
	private String formatTime(int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		return sdf.format(c.getTime());

	}

	public interface OnTimeSetListener {
		public void onTimeSet(int hour, int minute);
	}
}
