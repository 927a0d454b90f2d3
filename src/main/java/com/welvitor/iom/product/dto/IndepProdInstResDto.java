/*
 * Holds a link from indepProdInstId to resAssignId, with a creation date, state and state date,
 * plus a nested ResAssignDto. The five scalar fields drive equals, hashCode and toString in the
 * same order. The nested object only travels with the link, and it is set apart from resAssignId,
 * so nothing here keeps the two in step.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;
import java.util.Date;

public class IndepProdInstResDto implements Serializable {
    private Long indepProdInstId;
    private Long resAssignId;
    private Date createDate;
    private String state;
    private Date stateDate;
    /**
     * Not part of equals, hashCode or toString. setResAssignDto does not touch resAssignId, so a
     * caller that needs both to agree must set both.
     */
    private ResAssignDto resAssignDto;

    public Long getIndepProdInstId() {
        return indepProdInstId;
    }

    public void setIndepProdInstId(Long indepProdInstId) {
        this.indepProdInstId = indepProdInstId;
    }

    public Long getResAssignId() {
        return resAssignId;
    }

    public void setResAssignId(Long resAssignId) {
        this.resAssignId = resAssignId;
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
     * Value equality over the five scalar fields, with instanceof rejecting null and unrelated
     * types. The Date fields match only when they hold the same millisecond instant, since
     * Date.equals compares getTime values.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof IndepProdInstResDto)) {
            return false;
        }

        IndepProdInstResDto o = (IndepProdInstResDto) obj;

        if (((o.indepProdInstId == null) ? (this.indepProdInstId != null)
                                         : !o.indepProdInstId.equals(
                            this.indepProdInstId))) {
            return false;
        }

        if (((o.resAssignId == null) ? (this.resAssignId != null)
                                     : !o.resAssignId.equals(this.resAssignId))) {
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
     * Same 17/37 fold. With only resAssignId set to 1, the null first field gives 37 times 17,
     * which is 629, and the next step gives 629 times 37 plus 1, which is 23274. Three more
     * multiplications by 37 give 1178897922.
     */
    public int hashCode() {
        int result = 17;
        result = (37 * result) + (indepProdInstId == null ? 0 : indepProdInstId.hashCode());
        result = (37 * result) + (resAssignId == null ? 0 : resAssignId.hashCode());
        result = (37 * result) + (createDate == null ? 0 : createDate.hashCode());
        result = (37 * result) + (state == null ? 0 : state.hashCode());
        result = (37 * result) + (stateDate == null ? 0 : stateDate.hashCode());
        return result;
    }

    public String toString() {
        String result = "";
        result = result + indepProdInstId;
        result = result + ", " + resAssignId;
        result = result + ", " + createDate;
        result = result + ", " + state;
        result = result + ", " + stateDate;
        return result;
    }

	public ResAssignDto getResAssignDto() {
		return resAssignDto;
	}

	public void setResAssignDto(ResAssignDto resAssignDto) {
		this.resAssignDto = resAssignDto;
	}
}
