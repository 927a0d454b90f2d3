/*
 * Holds a link from indepProdInstId to nbrId, with a creation date, state and state date, plus a
 * nested NbrDto set through its own accessors. equals, hashCode and toString use only the five
 * scalar fields. The nested object is carried along but ignored by all three.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;
import java.util.Date;

public class IndepProdInstNbrDto implements Serializable {
    private Long indepProdInstId;
    private Long nbrId;
    private Date createDate;
    private String state;
    private Date stateDate;
    /**
     * nbrDto is outside equality and hashing, so two links that differ only in their nested NbrDto
     * compare equal and share a hash. It is also left out of toString.
     */
    private NbrDto nbrDto;

    public Long getIndepProdInstId() {
        return indepProdInstId;
    }
    
    public void setIndepProdInstId(Long indepProdInstId) {
        this.indepProdInstId = indepProdInstId;
    }

    public Long getNbrId() {
        return nbrId;
    }

    public void setNbrId(Long nbrId) {
        this.nbrId = nbrId;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Date getStateDate() {
        return stateDate;
    }

    public void setStateDate(Date stateDate) {
        this.stateDate = stateDate;
    }

    
    
    
    
    /**
     * Compares the five scalar fields in turn, with null matching only null, and returns false at
     * the first mismatch.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof IndepProdInstNbrDto)) {
            return false;
        }

        IndepProdInstNbrDto o = (IndepProdInstNbrDto) obj;

        if (((o.indepProdInstId == null) ? (this.indepProdInstId != null)
                                         : !o.indepProdInstId.equals(
                            this.indepProdInstId))) {
            return false;
        }

        if (((o.nbrId == null) ? (this.nbrId != null)
                                  : !o.nbrId.equals(this.nbrId))) {
            return false;
        }

        if (((o.createDate == null) ? (this.createDate != null)
                                    : !o.createDate.equals(this.createDate))) {
            return false;
        }

        if (((o.state == null) ? (this.state != null)
                               : !o.state.equals(this.state))) {
            return false;
        }

        if (((o.stateDate == null) ? (this.stateDate != null)
                                   : !o.stateDate.equals(this.stateDate))) {
            return false;
        }

        return true;
    }

    /**
     * Uses a seed of 17 and a multiplier of 37 over the same five fields. With every field null
     * the result is 17 times 37 to the fifth, which is 1178847269.
     */
    public int hashCode() {
        int result = 17;
        result = (37 * result) + (indepProdInstId == null ? 0 : indepProdInstId.hashCode());
        result = (37 * result) + (nbrId == null ? 0 : nbrId.hashCode());
        result = (37 * result) + (createDate == null ? 0 : createDate.hashCode());
        result = (37 * result) + (state == null ? 0 : state.hashCode());
        result = (37 * result) + (stateDate == null ? 0 : stateDate.hashCode());
        return result;
    }

    /**
     * Prints the five scalar fields separated by ", ", with nulls as null; nbrDto does not appear.
     */
    public String toString() {
        String result = "";
        result = result + indepProdInstId;
        result = result + ", " + nbrId;
        result = result + ", " + createDate;
        result = result + ", " + state;
        result = result + ", " + stateDate;
        return result;
    }

	public NbrDto getNbrDto() {
		return nbrDto;
	}

	public void setNbrDto(NbrDto nbrDto) {
		this.nbrDto = nbrDto;
	}
}
