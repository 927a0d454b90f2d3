/*
 * Describes a product instance with its type, its creation, completion and update dates, and two
 * separate state-and-timestamp pairs: prodInstState with prodStateDate, and state with stateDate.
 * All nine fields take part in equals, hashCode and toString in the same order, so the bean can
 * serve as a value key in hash-based collections as long as it is not changed while stored.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;
import java.util.Date;

public class ProdInstDto implements Serializable {


    private Long id;

    private String prodType;

    private Date createdDate;

    private Date completedDate;

    /**
     * prodInstState and state are independent strings with their own dates; setting one leaves the
     * other and its date untouched.
     */
    private String prodInstState;

    private Date prodStateDate;

    /**
     * Every date here is a java.util.Date kept by reference, so mutating a returned date changes
     * this bean's equality and hash.
     */
    private Date updateDate;

    private String state;

    private Date stateDate;


    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProdType() {
        return this.prodType;
    }

    public void setProdType(String prodType) {
        this.prodType = prodType;
    }

    public Date getCreatedDate() {
        return this.createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public Date getCompletedDate() {
        return this.completedDate;
    }

    public void setCompletedDate(Date completedDate) {
        this.completedDate = completedDate;
    }

    public String getProdInstState() {
        return this.prodInstState;
    }

    public void setProdInstState(String prodInstState) {
        this.prodInstState = prodInstState;
    }

    public Date getProdStateDate() {
        return this.prodStateDate;
    }

    public void setProdStateDate(Date prodStateDate) {
        this.prodStateDate = prodStateDate;
    }

    public Date getUpdateDate() {
        return this.updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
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
     * Two beans match only when all nine fields are both null or equal; dates must match to the
     * millisecond, and the first mismatch ends the check with false.
     */
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if (!(obj instanceof ProdInstDto)) {
            return false;
        }

        final ProdInstDto other = (ProdInstDto) obj;

        if (!(other.id == null ? id == null : other.id.equals(id))) {
            return false;
        }
        if (!(other.prodType == null ? prodType == null : other.prodType.equals(prodType))) {
            return false;
        }
        if (!(other.createdDate == null ? createdDate == null : other.createdDate.equals(createdDate))) {
            return false;
        }
        if (!(other.completedDate == null ? completedDate == null : other.completedDate.equals(completedDate))) {
            return false;
        }
        if (!(other.prodInstState == null ? prodInstState == null : other.prodInstState.equals(prodInstState))) {
            return false;
        }
        if (!(other.prodStateDate == null ? prodStateDate == null : other.prodStateDate.equals(prodStateDate))) {
            return false;
        }
        if (!(other.updateDate == null ? updateDate == null : other.updateDate.equals(updateDate))) {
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
     * Starts at 17; for each field the running value is multiplied by 37 and the field's hash is
     * added (0 for null), wrapping on int overflow. An all-null bean gives 17*37^9 wrapped to int;
     * setting only id 1 changes just the first step, to 37*17+1 = 630.
     */
    public int hashCode() {

        int hash = 17;

        hash = 37 * hash + (id == null ? 0 : id.hashCode());
        hash = 37 * hash + (prodType == null ? 0 : prodType.hashCode());
        hash = 37 * hash + (createdDate == null ? 0 : createdDate.hashCode());
        hash = 37 * hash + (completedDate == null ? 0 : completedDate.hashCode());
        hash = 37 * hash + (prodInstState == null ? 0 : prodInstState.hashCode());
        hash = 37 * hash + (prodStateDate == null ? 0 : prodStateDate.hashCode());
        hash = 37 * hash + (updateDate == null ? 0 : updateDate.hashCode());
        hash = 37 * hash + (state == null ? 0 : state.hashCode());
        hash = 37 * hash + (stateDate == null ? 0 : stateDate.hashCode());

        return hash;
    }

    /**
     * Dates print through Date.toString in the JVM's default time zone, so the same bean can print
     * differently on another machine; null fields show as "null".
     */
    public String toString() {

        String ret = "";

        ret = ret + id;
        ret = ret + ", " + prodType;
        ret = ret + ", " + createdDate;
        ret = ret + ", " + completedDate;
        ret = ret + ", " + prodInstState;
        ret = ret + ", " + prodStateDate;
        ret = ret + ", " + updateDate;
        ret = ret + ", " + state;
        ret = ret + ", " + stateDate;

        return ret;
    }

}
