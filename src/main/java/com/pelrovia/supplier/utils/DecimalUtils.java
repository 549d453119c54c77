/*
 * Does decimal arithmetic with BigDecimal and returns the results as strings. Several methods
 * catch parse and arithmetic failures and return "0.00" instead. multiplyAndRound and
 * formatTwoDecimals chain the multiply helpers into roundToScale.
 */
package com.pelrovia.supplier.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

public class DecimalUtils {
    // 精确计算数字
    public static String sum(String... data) {
        // Null or empty entries count as zero and are overwritten with "0" in the array itself,
        // e.g. sum("1.10", "", "2.5") gives "3.60"; text that is not a number throws
        // NumberFormatException.
        BigDecimal bigDecimal = new BigDecimal(0);
        for (int i = 0 ; i < data.length; i++) {
            if (TextUtils.isEmpty(data[i])) {
                data[i] = "0";
            }
            // The value is parsed straight from its decimal string, so the sum keeps the input's
            // exact digits.
            bigDecimal = bigDecimal.add(new BigDecimal(data[i]));
        }
        return bigDecimal.toString();
    }

    public static long sumLongs(long... data) {
        long sum = 0;
        for (long i : data) {
            // Plain long addition, so an overflowing total wraps without error.
            sum += i;
        }
        return sum;
    }

    public static String multiply(double v1, double v2) {
        // new BigDecimal(double) keeps the double's exact binary value, so 0.1 times 3 comes out
        // with many digits rather than 0.3; multiplyAndRound rounds such results.
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.multiply(b2).toString();
    }

    public static String multiplyStrings(String a, String b) {
        try {
            return multiply(Double.valueOf(a), Double.valueOf(b));
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        return "0.00";
    }

    // multiplies a by b, then rounds the product to the given scale
    public static String multiplyAndRound(String a, String b, int scale) {
        return roundToScale(multiplyStrings(a, b), scale);
    }

    public static String divide(final double value1, final double value2, final int scale) {
        try {
            BigDecimal bg1 = new BigDecimal(value1);
            BigDecimal bg2 = new BigDecimal(value2);
            // Rounds half-up at scale, e.g. divide(10, 3, 2) gives "3.33"; a zero divisor throws
            // ArithmeticException, which is caught and gives "0.00".
            return bg1.divide(bg2, scale, BigDecimal.ROUND_HALF_UP).toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "0.00";
    }

    public static String divideSafe(String a, String b, int scale){

        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) return "0.00";

        try {
            return DecimalUtils.divide(Double.valueOf(a), Double.valueOf(b), scale);
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }

        return "0.00";
    }

    public static String roundToScale(String value, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        try {
            BigDecimal bigDecimal = new BigDecimal(value);
            // Dividing by 1 at a scale only rescales with half-up rounding, e.g. "2.345" at scale
            // 2 becomes "2.35"; null or unparseable input gives "0.00", while the negative-scale
            // check sits outside the try and reaches the caller.
            BigDecimal divide = bigDecimal.divide(new BigDecimal("1"), scale, BigDecimal.ROUND_HALF_UP);
            return divide.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "0.00";
    }

    public static String formatTwoDecimals(String decimal) {
        try {
            return "" + DecimalUtils.roundToScale(decimal, 2);
        } catch (Exception ex) {
            return "---";
        }
    }
}
