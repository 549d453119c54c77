/*
 * Pins the text formatting helpers with fixed inputs and outputs: the Chinese capital-number
 * formatter, thousands-separated numbers, decimal arithmetic at a given scale, and dates from
 * second-based timestamps. A bare Application is configured, so the app's own application class is
 * not used. The date test sets the default zone to GMT+8 and restores the saved zone in finally,
 * so later tests see the machine's zone again.
 */
package com.pelrovia.supplier.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.weldavo.numbeikeyboard.ChineseAmountFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.TimeZone;

/** The number, decimal, date and Chinese-amount rules that amounts and lists are shown with. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FormatRulesTest {

    @Test
    public void chineseAmountText() {
        ChineseAmountFormatter formatter = ChineseAmountFormatter.getInstance();
        // The comma is dropped before conversion, and the decimal digit follows a point.
        assertEquals("壹仟零伍.贰", formatter.format("1,005.2"));
        assertEquals("壹亿", formatter.format("100000000"));
        assertEquals("壹拾万零叁", formatter.format("100003"));
        // A zero integer part is left out, which leaves only the point and the decimal digit.
        assertEquals(".伍", formatter.format("0.5"));
    }

    @Test
    public void numberFormatting() {
        // Rounds to two decimals (.891 becomes .89) and groups by thousands.
        assertEquals("1,234,567.89", NumberUtils.formatNumberString("1234567.891"));
        // Empty input gives 0.00 and non-numeric text comes back unchanged; parseInt gives 0 for
        // "12a".
        assertEquals("0.00", NumberUtils.formatNumberString(""));
        assertEquals("abc", NumberUtils.formatNumberString("abc"));
        assertEquals(0, NumberUtils.parseInt("12a"));
        assertEquals("3,5,7", NumberUtils.joinIds(java.util.Arrays.asList(3, 5, 7)));
    }

    @Test
    public void decimalArithmetic() {
        // The loan is 0.8 of the goods value.
        assertEquals("80.00", DecimalUtils.multiplyAndRound("100", "0.8", 2));
        // 2.345 gives 2.35, which is half-up rounding; half-even would give 2.34.
        assertEquals("2.35", DecimalUtils.roundToScale("2.345", 2));
        assertEquals("0.33", DecimalUtils.divideSafe("1", "3", 2));
        // Dividing by zero yields 0.00 instead of throwing.
        assertEquals("0.00", DecimalUtils.divideSafe("1", "0", 2));
        assertEquals("0.00", DecimalUtils.formatTwoDecimals("x"));
    }

    @Test
    public void datesFromSecondTimestamps() {
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        try {
            assertEquals("2018/12/01", DateUtils.formatDate("1543593600", "/"));
            assertEquals("2018-12-01 00:00:00", DateUtils.formatDateTime("1543593600", "-"));
            // For this nine-digit value the formatter returns the placeholder instead of a date.
            assertEquals("- - -", DateUtils.formatDate("154359360", "-"));
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
