/*
 * Maps the goods-category response into a two-level tree of Categories and their SubList entries,
 * and each level carries a selected flag next to its server fields. reset walks the whole tree and
 * clears every flag. The nested classes are inner, not static, so each instance belongs to an
 * instance of its enclosing class.
 */
package com.pelrovia.supplier.model;

import com.pelrovia.supplier.framework.base.ApiResult;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 商品类别
 */

public class CategoriesResponse extends ApiResult<CategoriesResponse.CategoriesEntity> {
    public class CategoriesEntity {
        @SerializedName("categories")
        public List<CategoriesEntity.Categories> categories;

        /**
         * 重置选中状态
         */
        public void reset() {
            // Expects categories to be non-null. Each top-level entry is cleared first, then its
            // children, and an entry whose subList is null is skipped at the second level.
            for (Categories categories : categories) {
                if (categories.selected) {
                    categories.selected = false;
                }
                if (categories.subList != null) {
                    for (Categories.SubList subList : categories.subList) {
                        if (subList.selected) {
                            subList.selected = false;
                        }
                    }
                }
            }

        }

        public class Categories implements Serializable {
            @SerializedName("id")
            public int id;

            @SerializedName("code")
            public String code;

            @SerializedName("label")
            public String label;

            @SerializedName("can_defined")
            public int canDefined;

            @SerializedName("sub_list")
            public List<SubList> subList;
            /**
             * Starts false, and reset sets it back to false for every category.
             */
            public boolean selected = false;

            public class SubList implements Serializable {
                @SerializedName("id")
                public int id;

                @SerializedName("code")
                public String code;

                @SerializedName("label")
                public String label;

                @SerializedName("can_defined")
                public int canDefined;

                public boolean selected ;

            }
        }
    }
}
