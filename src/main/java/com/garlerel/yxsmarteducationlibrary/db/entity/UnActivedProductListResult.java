/*
 * Carries two values together: a list held as one String and a count as a nullable Integer, with
 * serialization enabled.
 */
package com.garlerel.yxsmarteducationlibrary.db.entity;

import java.io.Serializable;

public class UnActivedProductListResult  implements Serializable {
    private String unActivedProductList;

    private Integer activedProductCount;

    public UnActivedProductListResult() {
    }

    /**
     * Sets only the list; activedProductCount stays null.
     */
    public UnActivedProductListResult(String unActivedProductList) {
        this.unActivedProductList = unActivedProductList;
    }

    public UnActivedProductListResult(String unActivedProductList, Integer activedProductCount) {
        this.unActivedProductList = unActivedProductList;
        this.activedProductCount = activedProductCount;
    }

    public String getUnActivedProductList() {
        return unActivedProductList;
    }

    public void setUnActivedProductList(String unActivedProductList) {
        this.unActivedProductList = unActivedProductList;
    }

    /**
     * May return null; assigning the result to an int unboxes it and throws NullPointerException
     * in that case.
     */
    public Integer getActivedProductCount() {
        return activedProductCount;
    }

    public void setActivedProductCount(Integer activedProductCount) {
        this.activedProductCount = activedProductCount;
    }
}
