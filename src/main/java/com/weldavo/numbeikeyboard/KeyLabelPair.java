/*
 * Holds a key code together with the label text shown for it, so both can be moved to another key
 * as one unit.
 */
package com.weldavo.numbeikeyboard;

public class KeyLabelPair {
    private Integer code;

    private String label;

    public KeyLabelPair(Integer keyCode, String keyLabel){
        this.code = keyCode;
        this.label = keyLabel;
    }

    public Integer getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }


}
