/*
 * Opens the platform date picker, seeded from a TextView's current year-month-day text or else
 * from today's date. The chosen date is written back to the same TextView in that dash-separated,
 * zero-padded form. The optional listener receives the same string after the text has been set.
 * The chosen year, month and day are also kept in the helper's fields.
 */
package com.app.view.picker;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import com.pelrovia.supplier.utils.NumberUtils;

import java.util.Calendar;

public class DatePickerHelper {

    private int year;
    private int month;
    private int dayOfMonth;

    public interface OnDateSelectedListener {
        void onDateSelected(String dateStr);
    }

    public void showDatePicker(final Context context, final TextView dateTextView) {
        showDatePicker(context, dateTextView, null);
    }

    /**
     * 显示日期选择控件
     */
    public void showDatePicker(final Context context, final TextView dateTextView, final OnDateSelectedListener listener) {
        DatePickerDialog.OnDateSetListener mDateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                DatePickerHelper.this.year = year;
                DatePickerHelper.this.month = monthOfYear;
                DatePickerHelper.this.dayOfMonth = dayOfMonth;
                updateDateText();
            }

            private void updateDateText() {
                // 月份是从0开始的，所以要加1；
                String month1 = month < 9 ? "0" : "";
                // Pads the month to two digits from its 0-based index: index 0 becomes "01", 8
                // becomes "09", and 9 becomes "10".
                month1 += (month + 1);
                // The day is padded the same way: 5 gives "05", while 10 stays "10". So year Y
                // with month index 2 and day 5 gives "Y-03-05".
                String dateStr = year + "-" + month1 + "-" + (dayOfMonth > 9 ? dayOfMonth : ("0" + dayOfMonth));
                dateTextView.setText(dateStr);
                if (listener != null) {
                    listener.onDateSelected(dateStr);
                }
            }
        };

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        String oldDateStr = dateTextView.getText().toString();
        // Only text with exactly three dash-separated parts replaces today's date; the month part
        // is turned back into the 0-based index that DatePickerDialog expects.
        if (oldDateStr.length() > 0) {
            String[] values = oldDateStr.split("-");
            if (values.length == 3) {
                year = NumberUtils.parseInt(values[0]);
                month = NumberUtils.parseInt(values[1]) - 1;
                day = NumberUtils.parseInt(values[2]);
            }
        }

        new DatePickerDialog(context, mDateListener, year, month, day).show();
    }

}
