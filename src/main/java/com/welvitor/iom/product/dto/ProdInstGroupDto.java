/*
 * Represents a product instance group: its id, a group type held as text, a creation date, a state
 * with its timestamp, and the id of the primary product instance. The six fields drive equals,
 * hashCode and toString alike, in declaration order.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;
import java.util.Date;

public class ProdInstGroupDto implements Serializable {


    private Long id;

    /**
     * prodGroupType is a String here, while ProdGroupTypeDto and ProdGroupCompDto hold it as a
     * Long, so values passed between these beans need converting.
     */
    private String prodGroupType;

    private Date createDate;

    private String state;

    private Date stateDate;

    /**
     * Holds only the primary instance's id; no product instance object is kept on this bean.
     */
    private Long primaryProdInstId;


    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProdGroupType() {
        return this.prodGroupType;
    }

    public void setProdGroupType(String prodGroupType) {
        this.prodGroupType = prodGroupType;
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

    public Long getPrimaryProdInstId() {
        return this.primaryProdInstId;
    }

    public void setPrimaryProdInstId(Long primaryProdInstId) {
        this.primaryProdInstId = primaryProdInstId;
    }

    /**
     * Returns false at the first field that differs, checking nulls on each side; a group whose
     * primaryProdInstId is null never equals one where it is set.
     */
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if (!(obj instanceof ProdInstGroupDto)) {
            return false;
        }

        final ProdInstGroupDto other = (ProdInstGroupDto) obj;

        if (!(other.id == null ? id == null : other.id.equals(id))) {
            return false;
        }
        if (!(other.prodGroupType == null ? prodGroupType == null : other.prodGroupType.equals(prodGroupType))) {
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
        if (!(other.primaryProdInstId == null ? primaryProdInstId == null : other.primaryProdInstId.equals(primaryProdInstId))) {
            return false;
        }

        return true;
    }

    /**
     * Uses the 17/37 fold over the same six fields; with only id 2 set, the first step gives
     * 37*17+2 = 631, and each of the five null fields then multiplies the value by 37.
     */
    public int hashCode() {

        int hash = 17;

        hash = 37 * hash + (id == null ? 0 : id.hashCode());
        hash = 37 * hash + (prodGroupType == null ? 0 : prodGroupType.hashCode());
        hash = 37 * hash + (createDate == null ? 0 : createDate.hashCode());
        hash = 37 * hash + (state == null ? 0 : state.hashCode());
        hash = 37 * hash + (stateDate == null ? 0 : stateDate.hashCode());
        hash = 37 * hash + (primaryProdInstId == null ? 0 : primaryProdInstId.hashCode());

        return hash;
    }

    /**
     * For id 2, type X and every other field null, this gives "2, X, null, null, null, null".
     */
    public String toString() {

        String ret = "";

        ret = ret + id;
        ret = ret + ", " + prodGroupType;
        ret = ret + ", " + createDate;
        ret = ret + ", " + state;
        ret = ret + ", " + stateDate;
        ret = ret + ", " + primaryProdInstId;

        return ret;
    }

}
