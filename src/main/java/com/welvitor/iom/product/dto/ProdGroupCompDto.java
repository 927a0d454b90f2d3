/*
 * Bundles a product group type with an array of product ids and one main product id. It defines no
 * equals or hashCode, so two instances are equal only when they are the same object, and prodIds
 * is stored and returned as the caller's own array.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;

public class ProdGroupCompDto implements Serializable {


    private Long prodGroupType;

    private Long[] prodIds;

    private Long mainProdId;


    public Long getProdGroupType() {
        return this.prodGroupType;
    }

    public void setProdGroupType(Long prodGroupType) {
        this.prodGroupType = prodGroupType;
    }

    public Long[] getProdIds() {
        return this.prodIds;
    }

    public void setProdIds(Long[] prodIds) {
        this.prodIds = prodIds;
    }

    public Long getMainProdId() {
        return mainProdId;
    }

    public void setMainProdId(Long mainProdId) {
        this.mainProdId = mainProdId;
    }

}
