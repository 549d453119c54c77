/*
 * Serializable pair of a chosen goods category and one entry from its sub-list.
 */
package com.pelrovia.supplier.model;

import java.io.Serializable;

public class AutoGoods implements Serializable {
    public CategoriesResponse.CategoriesEntity.Categories categories;
    public CategoriesResponse.CategoriesEntity.Categories.SubList subList;

}
