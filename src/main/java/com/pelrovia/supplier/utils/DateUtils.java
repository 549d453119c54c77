/*
 * Formats 10-digit second timestamps held as strings into date or date-time text with a chosen
 * delimiter, falling back to a default string for bad input. It also parses yyyy-MM-dd text and
 * finds the start of today. Every formatting method builds a pattern and passes it to
 * formatTimestamp, and all of them use the device's default time zone.
 */
package com.pelrovia.supplier.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static String formatDate(String timestamp, String delimiter) {
        return formatDateOr(timestamp, delimiter, "- - -");
    }

    // $timestamp日期为时间戳(10位)
    public static String formatDateOr(String timestamp, String delimiter, String defaultString) {
        // Only this method turns a null delimiter into "-".
        if (delimiter == null) {
            delimiter = "-";
        }

        String dateFormat = "yyyy" + delimiter + "MM" + delimiter + "dd";

        return formatTimestamp(timestamp, dateFormat, defaultString);
    }

    public static String formatDateTime(String timestamp, String delimiter) {
        String dateTimeFormat = "yyyy" + delimiter + "MM" + delimiter + "dd HH:mm:ss";
        return formatTimestamp(timestamp, dateTimeFormat, "");
    }

    public static String formatDateTimeOr(String timestamp, String delimiter, String defaultString) {
        String dateTimeFormat = "yyyy" + delimiter + "MM" + delimiter + "dd HH:mm:ss";
        return formatTimestamp(timestamp, dateTimeFormat, defaultString);
    }

    public static String formatTimestamp(String timestamp, String dateTimeFormat, String defaultString) {
        // Only exactly 10 characters pass, so a 13-digit millisecond value gets defaultString;
        // non-numeric text fails in the Long parse and also gets defaultString.
        if (timestamp == null || timestamp.length() != 10) {
            return defaultString;
        } else {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(dateTimeFormat);
                // Seconds times 1000 gives the milliseconds Date expects, e.g. "1700000000"
                // becomes 1700000000000.
                Long date = new Long(timestamp) * 1000;
                return sdf.format(new Date(date));
            } catch (Exception ex) {
                return defaultString;
            }
        }
    }

    public static long parseDateToMillis(String dateString) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Gives local midnight at the start of that day and throws ParseException when the text
        // does not match the pattern.
        return simpleDateFormat.parse(dateString).getTime();
    }

    public static long todayStartSeconds() {
        Calendar now = Calendar.getInstance();
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.MILLISECOND, 0);
        // Dividing by 1000 gives seconds, the same unit as the 10-digit timestamps formatted
        // above.
        return now.getTimeInMillis() / 1000;
    }

    public static String formatDateMinute(String timestamp, String delimiter, String defaultString) {
        String dateFormat = "yyyy" + delimiter + "MM" + delimiter + "dd HH:mm";

        return formatTimestamp(timestamp, dateFormat, defaultString);
    }
}
