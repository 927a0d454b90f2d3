/*
 * Pairs a numeric product group type and a product id with the type's name and comments in a
 * mutable, serializable bean.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;

/**
 * No equals, hashCode or toString is declared, so these come from Object: equality is identity,
 * and two beans with identical fields count as distinct keys in a hash set.
 */
public class ProdGroupTypeDto implements Serializable {


    private Long prodGroupType;

    private Long prodId;

    private String prodGroupTypeName;

    private String comments;


    public Long getProdGroupType() {
        return this.prodGroupType;
    }

    public void setProdGroupType(Long prodGroupType) {
        this.prodGroupType = prodGroupType;
    }

    public Long getProdId() {
        return this.prodId;
    }

    public void setProdId(Long prodId) {
        this.prodId = prodId;
    }

    public String getProdGroupTypeName() {
        return this.prodGroupTypeName;
    }

    public void setProdGroupTypeName(String prodGroupTypeName) {
        this.prodGroupTypeName = prodGroupTypeName;
    }

    public String getComments() {
        return this.comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }


}
