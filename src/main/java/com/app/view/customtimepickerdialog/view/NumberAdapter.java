/*
 * Supplies wheel rows for the integers min to max, repeated ten times so that a wheel can scroll
 * as if it had no end; for 0 to 23 getCount is 240, and position 130 shows 130 % 24 + 0 = 10. Each
 * row reuses or inflates a TextView and prints its value padded to two digits, e.g. 7 as 07.
 */
package com.app.view.customtimepickerdialog.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrovia.supplier.R;

public class NumberAdapter extends BaseAdapter {
	
	private int min;
	private int max;
	private int rangeSize;
	private Context context;
	
	public NumberAdapter(int min, int max,Context context){
		this.min = min;
		this.max = max;
		this.context = context;
	}

	@Override
	public int getCount() {
		rangeSize = max-min+1;
		return rangeSize * 10;
	}

	@Override
	public Object getItem(int position) {
		rangeSize = max - min+1;
		return position % rangeSize + min;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		rangeSize = max - min+1;
		int index = position % rangeSize;
		if(convertView == null){
			convertView = View.inflate(context, R.layout.wheelview_item, null);
		}
		TextView textView = (TextView) convertView;
		textView.setText(String.format("%02d",getItem(index)));
		return convertView;
	}

}
