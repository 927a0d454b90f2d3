/*
 * Carries one prod_res_svc row: a product id and a resource service id, with flags, a count, a
 * configuration sequence, a service level and relation, a state and state date, plus the product
 * and resource service names. It has only a constructor, getters and setters. It does not override
 * equals, hashCode or toString, so two instances are equal only when they are the same object, a
 * HashSet keeps both copies of a duplicate row, and printing shows the default Object form.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * Implementation of PO (prod_res_svc).
 */
public class ProdResSvcDto implements Serializable {
    private Long id;
    private Long productId;
    private Long resSvcId;
    /**
     * isFlag and isComputer are Strings rather than booleans, and resCnt is a String rather than a
     * number. The class stores whatever value is set.
     */
    private String isFlag;
    private String resCnt;
    /**
     * cfgSeq and svcLevel are Long and may be null. Unboxing them into a primitive long without a
     * check throws NullPointerException.
     */
    private Long cfgSeq;
    private Long svcLevel;
    private String svcRela;
    private String isComputer;
    private String state;
    private Date stateDate;
    /**
     * productName and resSvcName have no column comment on their accessors and are set and read
     * only through their own setters and getters.
     */
    private String productName;
    private String resSvcName;

    /** default constructor */
    public ProdResSvcDto() {

    }

    /**
     * return is_flag
     */
    public String getIsFlag() {
        return isFlag;
    }

    /**
     * return id
     */
    public Long getId() {
        return id;
    }

    /**
     * return state
     */
    public String getState() {
        return state;
    }

    /**
     * return res_svc_id
     */
    public Long getResSvcId() {
        return resSvcId;
    }

    /**
     * return svc_level
     */
    public Long getSvcLevel() {
        return svcLevel;
    }

    /**
     * return svc_rela
     */
    public String getSvcRela() {
        return svcRela;
    }

    /**
     * return product_id
     */
    public Long getProductId() {
        return productId;
    }

    /**
     * return res_cnt
     */
    public String getResCnt() {
        return resCnt;
    }

    /**
     * return state_date
     */
    public Date getStateDate() {
        return stateDate;
    }

    /**
     * return is_computer
     */
    public String getIsComputer() {
        return isComputer;
    }

    /**
     * This setter, and the ones for isFlag, productName and resSvcName, carry no comment but work
     * like the rest: each stores the value as given, null included.
     */
    public void setCfgSeq(Long cfgSeq) {
        this.cfgSeq = cfgSeq;
    }

    public void setIsFlag(String isFlag) {
        this.isFlag = isFlag;
    }

    /**
     * set id
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * set state
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     * set res_svc_id
     */
    public void setResSvcId(Long resSvcId) {
        this.resSvcId = resSvcId;
    }

    /**
     * set svc_level
     */
    public void setSvcLevel(Long svcLevel) {
        this.svcLevel = svcLevel;
    }

    /**
     * set svc_rela
     */
    public void setSvcRela(String svcRela) {
        this.svcRela = svcRela;
    }

    /**
     * set product_id
     */
    public void setProductId(Long productId) {
        this.productId = productId;
    }

    /**
     * set res_cnt
     */
    public void setResCnt(String resCnt) {
        this.resCnt = resCnt;
    }

    /**
     * set state_date
     */
    public void setStateDate(Date stateDate) {
        this.stateDate = stateDate;
    }

    /**
     * set is_computer
     */
    public void setIsComputer(String isComputer) {
        this.isComputer = isComputer;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setResSvcName(String resSvcName) {
        this.resSvcName = resSvcName;
    }

    public Long getCfgSeq() {
        return cfgSeq;
    }

    public String getProductName() {
        return productName;
    }

    public String getResSvcName() {
        return resSvcName;
    }

}
