/*
 * Parses and formats numbers and joins ids for display and request building; parse failures return
 * defaults instead of throwing.
 */
package com.pelrovia.supplier.utils;

import android.text.TextUtils;

import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Pattern;

public class NumberUtils {
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 生成一个随机数
     *
     * @param min
     * @param max
     * @return
     */
    public static int randomInt(final int min, final int max) {
        // The range width is computed in double so max - min + 1 cannot overflow int; for min 1,
        // max 6, a draw in [0,6) truncates to 0..5, then adding 1 gives 1..6.
        return (int) ((long) (RANDOM.nextDouble() * ((double) max - min + 1)) + min);
    }

    /**
     * 判断字符串是否为空
     *
     * @param aValue 要判断的字符串
     * @return 是否为空
     */
    public static boolean isEmpty(final String aValue) {
        return aValue == null || aValue.length() == 0;
    }

    /**
     * 转换成整数
     *
     * @param value 要转换的字符串
     * @return value的整数值, 失败返回 0
     */
    public static int parseInt(String value) {
        return parseIntOrDefault(value, 0);
    }

    public static int parseIntOrDefault(String value, int dafaultValue) {
        try {
            // Null, empty, "12a" or out-of-range input all fall to the default.
            return Integer.parseInt(value);
        } catch (Exception e) {
            // ignorable exception
            return dafaultValue;
        }
    }

    public static String formatNumberString(String number) {
        // Null or empty input shows as "0.00".
        if (TextUtils.isEmpty(number)) {
            return "0.00";
        }
        try {
            return formatDecimal(Double.valueOf(number));
        } catch (Exception ex) {
            // ignorable exception
            ex.printStackTrace();
            // Unparsable text is returned unchanged.
            return number;
        }
    }

    public static String formatFloat(float aNumber) {
        try {
            return formatDecimal(Double.valueOf(aNumber));
        } catch (Exception ex) {
            // ignorable exception
            ex.printStackTrace();
            return aNumber + "";
        }
    }

    public static String formatDecimal(double aNumber) {
        // This gives grouping and exactly two decimals, e.g. 1234.5 becomes "1,234.50", using the
        // default locale's symbols and half-even rounding.
        DecimalFormat df = new DecimalFormat("###,##0.00");
        try {
            return df.format(aNumber);
        } catch (Exception ex) {
            ex.printStackTrace();
            return aNumber + "";
        }
    }

    public static String joinIds(List<Integer> ids) {
        StringBuilder sb = new StringBuilder();
        for (Integer id : ids) {
            // Only the first id goes in without a comma, so [3, 7, 9] gives "3,7,9" and an empty
            // list gives "".
            if (sb.toString().length() == 0) {
                sb.append(id);
            } else {
                sb.append(",");
                sb.append(id);
            }
        }

        return sb.toString();
    }

    /**
     * 移除逗号
     *
     * @param value
     * @return
     */
    public static String removeCommas(final String value) {
        return value.replaceAll(",", "");
    }

    /**
     * 判断是否为整数
     *
     * @param str 传入的字符串
     * @return 是整数返回true, 否则返回false
     */
    public static boolean isDigits(String str) {
        // The star lets the empty string match, so isDigits("") is true.
        return Pattern.compile("[0-9]*").matcher(str).matches();
    }
}
