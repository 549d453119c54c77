/*
 * Serializable holder of label, value and amount strings, plus a unit string for the value and for
 * the amount.
 */
package com.pelrovia.supplier.adapter.goods;

import java.io.Serializable;

public class TextBundle implements Serializable {
    public String label;
    public String value;
    public String valueUnit;
    public String amount;
    public String amountUnit;

}
