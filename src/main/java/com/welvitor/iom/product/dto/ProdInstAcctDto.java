/*
 * Links one product instance to an account for an account item type, with a creation date, a state
 * and the time that state was set. Equality and hashing cover all seven fields, and toString lists
 * them comma-separated in declaration order.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;
import java.sql.Date;

public class ProdInstAcctDto implements Serializable {


    private Long id;

    private Long acctItemTypeId;

    private Long indepProdInstId;

    private Long acctId;

    private Date createDate;

    private String state;

    private Date stateDate;


    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAcctItemTypeId() {
        return this.acctItemTypeId;
    }

    public void setAcctItemTypeId(Long acctItemTypeId) {
        this.acctItemTypeId = acctItemTypeId;
    }

    public Long getIndepProdInstId() {
        return this.indepProdInstId;
    }

    public void setIndepProdInstId(Long indepProdInstId) {
        this.indepProdInstId = indepProdInstId;
    }

    public Long getAcctId() {
        return this.acctId;
    }

    public void setAcctId(Long acctId) {
        this.acctId = acctId;
    }

    public Date getCreateDate() {
        return this.createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getState() {
        return this.state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Date getStateDate() {
        return this.stateDate;
    }

    public void setStateDate(Date stateDate) {
        this.stateDate = stateDate;
    }

    /**
     * Each field must be null on both sides or equal. java.sql.Date inherits millisecond
     * comparison from java.util.Date, so two values on the same day can still differ if their time
     * parts differ.
     */
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if (!(obj instanceof ProdInstAcctDto)) {
            return false;
        }

        final ProdInstAcctDto other = (ProdInstAcctDto) obj;

        if (!(other.id == null ? id == null : other.id.equals(id))) {
            return false;
        }
        if (!(other.acctItemTypeId == null ? acctItemTypeId == null : other.acctItemTypeId.equals(acctItemTypeId))) {
            return false;
        }
        if (!(other.indepProdInstId == null ? indepProdInstId == null : other.indepProdInstId.equals(indepProdInstId))) {
            return false;
        }
        if (!(other.acctId == null ? acctId == null : other.acctId.equals(acctId))) {
            return false;
        }
        if (!(other.createDate == null ? createDate == null : other.createDate.equals(createDate))) {
            return false;
        }
        if (!(other.state == null ? state == null : other.state.equals(state))) {
            return false;
        }
        if (!(other.stateDate == null ? stateDate == null : other.stateDate.equals(stateDate))) {
            return false;
        }

        return true;
    }

    /**
     * Starts at 17, then for each field in equals' order multiplies by 37 and adds that field's
     * hash, with nulls counting 0. An all-null bean therefore hashes to 17*37^7 wrapped to int,
     * and equal beans always share a hash.
     */
    public int hashCode() {

        int hash = 17;

        hash = 37 * hash + (id == null ? 0 : id.hashCode());
        hash = 37 * hash + (acctItemTypeId == null ? 0 : acctItemTypeId.hashCode());
        hash = 37 * hash + (indepProdInstId == null ? 0 : indepProdInstId.hashCode());
        hash = 37 * hash + (acctId == null ? 0 : acctId.hashCode());
        hash = 37 * hash + (createDate == null ? 0 : createDate.hashCode());
        hash = 37 * hash + (state == null ? 0 : state.hashCode());
        hash = 37 * hash + (stateDate == null ? 0 : stateDate.hashCode());

        return hash;
    }

    /**
     * For id 3, acctId 9 and every other field null, this gives "3, null, null, 9, null, null,
     * null".
     */
    public String toString() {

        String ret = "";

        ret = ret + id;
        ret = ret + ", " + acctItemTypeId;
        ret = ret + ", " + indepProdInstId;
        ret = ret + ", " + acctId;
        ret = ret + ", " + createDate;
        ret = ret + ", " + state;
        ret = ret + ", " + stateDate;

        return ret;
    }

}
