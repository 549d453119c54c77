/*
 * Converts a numeric string into Chinese financial numerals. Commas are removed and the text is
 * split at the first '.'. The integer part gets a place unit after each digit and 零 between
 * digits, and each fraction digit is mapped to its numeral. The two parts are joined again with
 * the '.' kept. Integer parts longer than the sixteen supported units come back unchanged, and
 * callers share one lazily built instance through getInstance.
 */
package com.weldavo.numbeikeyboard;

public class ChineseAmountFormatter {
    private static ChineseAmountFormatter instance;
    private static final String[] digits = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"}; // 0~9数字
    /**
     * Index k is the unit for the digit k places from the right; 万 and 亿 sit at indices 4, 8 and
     * 12, and the 16 entries cap the integer length.
     */
    private static final String[] units = {"", "拾", "佰", "仟", "万", "拾", "佰", "仟", "亿", "拾", "佰", "仟", "万", "拾", "佰", "仟"}; // 整数数字位


    private ChineseAmountFormatter() {
    }

    /**
     * Creates the single instance on first call, checking again under the class lock so that
     * callers racing on the first call build it once.
     */
    public static ChineseAmountFormatter getInstance() {
        if (instance == null) {
            synchronized (ChineseAmountFormatter.class) {
                if (instance == null) {
                    instance = new ChineseAmountFormatter();
                }
            }
        }
        return instance;
    }




    public String format(String num) {
        num = num.replaceAll(",", "");
        String integerPart;
        String fractionPart;
        //首先判断是否存在小数点
        if (num.indexOf(".") > 0) {
            integerPart = num.substring(0, num.indexOf("."));
            fractionPart = num.substring(num.indexOf(".") + 1);
        } else if (num.indexOf(".") == 0) {
            integerPart = "";
            fractionPart = num.substring(1);
        } else {
            integerPart = num;
            fractionPart = "";
        }

        if (!integerPart.equals("")) {
            try {
                // Parsing and reprinting drops leading zeros, so "007" becomes "7", and an
                // all-zero part becomes empty, so "0.5" gives ".伍". A parse failure is printed and
                // leaves the text as it was.
                long temp = Long.parseLong(integerPart);
                integerPart = Long.toString(temp);
                if (integerPart.equals("0")) {
                    integerPart = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Sixteen digits is the most the unit table can place; longer input is returned with only
        // its commas removed.
        if (integerPart.length() > units.length) {
            System.out.println(num + ":超出处理能力");
            return num;
        }
        int[] integers = parseDigits(integerPart);
        boolean isWan = hasTenThousandGroup(integerPart);
        int[] fractions = parseDigits(fractionPart);
        String chineseInteger = formatInteger(integers, isWan);
        String chineseFraction = formatDecimal(fractions);
        // The point is kept between the parts, so "12.5" gives 壹拾贰.伍 and "12." gives 壹拾贰.
        String joinPoint=num.contains(".")?".":"";
        return  chineseInteger + joinPoint + chineseFraction;
    }


    private int[] parseDigits(String amount){
        int[] values=new int[amount.length()];
        for (int i=0;i<amount.length();i++){
            values[i]=Integer.parseInt(amount.substring(i,i+1));
        }
        return values;
    }

    /**
     * Each nonzero digit emits its numeral plus the unit for its position. A zero emits only a
     * group marker at 万 or 亿 positions, plus a 零 when the next digit is nonzero, so a run of zeros
     * collapses. Example: "1005" yields 壹仟, nothing, 零, 伍, giving 壹仟零伍.
     */
    private String formatInteger(int[] values,boolean hasWan){
        StringBuffer text=new StringBuffer("");
        int lens=values.length;
        for(int i = 0;i < lens; i++){
            String key = "";
            if(values[i] == 0){
                switch (lens - i){
                    case 1:
                        key = units[0];
                        break;
                    case 5:
                        // The 万 marker is written only when the 万 group holds a nonzero digit, so
                        // "100000000" reads 壹亿 and not 壹亿万.
                        if(hasWan){
                            key = units[4];
                        }
                        break;
                    case 9:
                        key = units[8];
                        break;
                    case 13:
                        key = units[4];
                        break;
                }
                if((lens-i) > 1 && values[i + 1] != 0){
                    key += digits[0];
                }
            }
            if(values[i] != 0){
                key = digits[values[i]]+units[lens-i-1];
            }
            text.append(key);
        }
        return text.toString();
    }

    private String formatDecimal(int[] values){
        StringBuffer text=new StringBuffer("");
        for(int i=0;i<values.length;i++){
            text.append(digits[values[i]]);
            text.append("");
        }
        return text.toString();
    }


    /**
     * Reports whether the digits 5 to 8 places from the right include a nonzero one. For example,
     * "120000" checks "12" and returns true.
     */
    private boolean hasTenThousandGroup(String amount){
        boolean hasWan=false;
        int lens=amount.length();
        if(lens > 4) {
            String wan=lens > 8 ? amount.substring(lens-8,lens-4) : amount.substring(0,lens-4);
            hasWan=Integer.parseInt(wan) > 0;
        }
        return hasWan;
    }


}
