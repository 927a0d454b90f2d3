/*
 * Carries one prod_res_type row: a product id, a resource type code and an isMust flag, plus a
 * product name, a resource type name and a resNbr number. Each field has a getter and setter next
 * to each other. The class does not override equals, hashCode or toString, so comparison and
 * hashing fall back to object identity.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;

/**
 * Implementation of PO (prod_res_type).
 */
public class ProdResTypeDto implements Serializable {
    private Long productId;
    private String resType;
    /**
     * isMust is a String flag, and this class does not restrict its value.
     */
    private String isMust;
    private String productName;
    private String resTypeName;
    /**
     * resNbr is a nullable Long that starts as null, so reading it into a primitive long needs a
     * null check first.
     */
    private Long resNbr;

    /**
     * default constructor
     */
    public ProdResTypeDto() {

    }

    /**
     * return product_id
     */
    public Long getProductId() {
        return productId;
    }

    /**
     * set product_id
     */
    public void setProductId(Long productId) {
        this.productId = productId;
    }

    /**
     * return res_type
     */
    public String getResType() {
        return resType;
    }

    /**
     * set res_type
     */
    public void setResType(String resType) {
        this.resType = resType;
    }

    /**
     * return is_must
     */
    public String getIsMust() {
        return isMust;
    }

    /**
     * set is_must
     */
    public void setIsMust(String isMust) {
        this.isMust = isMust;
    }

    /**
     * returns product_name
     */
    public String getProductName() {
        return productName;
    }

    /**
     * sets product_name
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * returns res_type_name
     */
    public String getResTypeName() {
        return resTypeName;
    }

    /**
     * set res_type_name
     */
    public void setResTypeName(String resTypeName) {
        this.resTypeName = resTypeName;
    }

    /**
     * returns res_nbr
     */
    public Long getResNbr() {
        return resNbr;
    }

    /**
     * set res_nbr
     */
    public void setResNbr(Long resNbr) {
        this.resNbr = resNbr;
    }
}
