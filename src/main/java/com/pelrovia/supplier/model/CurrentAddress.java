/*
 * Serializable holder for a goods-category choice and a province, city and country location,
 * filled by two setData overloads. Neither overload touches portId, subListId, warshoursId or
 * isUpdate, so those public fields must be assigned directly.
 */
package com.pelrovia.supplier.model;

import java.io.Serializable;

public class CurrentAddress implements Serializable {

    public String goodsTypeCode;
    public String categoryLabel;
    public String subCategoryLabel;
    public int cateGorieId = 0;
    public int subCateGoryId = 0;
    public int subListId = 0;

    public int provindeId;
    public int cityId;
    public int countryId;
    public int portId;
    public String provinceLabel;
    public String cityLabel;
    /**
     * Starts at -1 while the other ids start at 0, so a zero warehouse id can be told apart from
     * an unset one.
     */
    public int warshoursId = -1;
    public String corntryLabel;
    public boolean isUpdate = false;


    /**
     * Category overload: it overwrites all five category fields together, so passing null labels
     * clears the old ones.
     */
    public void setData(String goodsTypeCode, int cateGorieId, String categoryLabel, int subCateGoryId, String subCategoryLabel) {
        this.goodsTypeCode = goodsTypeCode;
        this.cateGorieId = cateGorieId;
        this.categoryLabel = categoryLabel;
        this.subCateGoryId = subCateGoryId;
        this.subCategoryLabel = subCategoryLabel;
    }

    public void setData(int provindeId, String provinceLabel, int cityId, String cityLabel, int countryId, String corntryLabel) {
        this.provindeId = provindeId;
        this.provinceLabel = provinceLabel;
        this.cityId = cityId;
        this.cityLabel = cityLabel;
        this.countryId = countryId;
        this.corntryLabel = corntryLabel;
    }
}
