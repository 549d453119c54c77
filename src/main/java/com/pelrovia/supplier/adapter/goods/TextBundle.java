package com.pelrovia.supplier.adapter.goods;

import java.io.Serializable;

/**
 * Serializable, so it can be put into an Intent or Bundle as an extra.
 */
public class TextBundle implements Serializable {
    public String text1;
    public String text2;
    public String text3;
    public String text4;
    public String text5;

}
