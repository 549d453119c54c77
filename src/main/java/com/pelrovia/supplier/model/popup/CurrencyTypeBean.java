/*
 * Holds a currency type code with its display label, both public and settable directly.
 */
package com.pelrovia.supplier.model.popup;

public class CurrencyTypeBean {
    public int typeCode;
    public String label;

    public CurrencyTypeBean() {

    }

    public CurrencyTypeBean(int typeCode, String label) {
        this.typeCode = typeCode;
        this.label = label;
    }
}
