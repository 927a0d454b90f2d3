/*
 * Holds eighteen fields: a Long id, a Date stateDate and sixteen strings running from accNbrId to
 * nbrFlag. Only the first twelve declared fields, id through param2, take part in equals, hashCode
 * and toString. The six declared after them are carried but ignored by all three. The accessors
 * are plain get/set pairs, though further down they do not follow declaration order.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;
import java.util.Date;

public class NbrDto implements Serializable {
    private Long id;
    private String accNbrId;
    private String accNbr;
    private String priAccNbr;
    private String accNbrAb;
    private String prefix;
    private String password;
    private String accAccNbrType;
    private Date stateDate;
    private String comments;
    private String param1;
    private String param2;
    /**
     * accNbrTypeName and every field below it are outside equality, hashing and the text form. Two
     * records that differ only in these six fields therefore compare equal.
     */
    private String accNbrTypeName; //号码类型
    private String actType;
    private String oldAccNbr;//原号码
    private String oldAccNbrId;//原IOM-ID
    private String groupNbr;//是否集团号码
    private String nbrFlag;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccNbrId() {
        return accNbrId;
    }

    /**
     * The actType accessors sit between getAccNbrId and setAccNbrId, so find accessors by name
     * rather than by field position.
     */
    public void setActType(String actType) {
		this.actType = actType;
	}

	public String getActType() {
		return actType;
	}

	public void setAccNbrId(String accNbrId) {
        this.accNbrId = accNbrId;
    }

    public String getAccNbr() {
        return accNbr;
    }

    public void setAccNbr(String accNbr) {
        this.accNbr = accNbr;
    }

    public String getPriAccNbr() {
        return priAccNbr;
    }

    public void setPriAccNbr(String priAccNbr) {
        this.priAccNbr = priAccNbr;
    }

    public String getAccNbrAb() {
        return accNbrAb;
    }

    public void setAccNbrAb(String accNbrAb) {
        this.accNbrAb = accNbrAb;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccAccNbrType() {
        return accAccNbrType;
    }

    public void setAccAccNbrType(String accAccNbrType) {
        this.accAccNbrType = accAccNbrType;
    }

    public Date getStateDate() {
        return stateDate;
    }

    public void setStateDate(Date stateDate) {
        this.stateDate = stateDate;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getParam1() {
        return param1;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public String getParam2() {
        return param2;
    }

    public String getAccNbrTypeName() {
		return accNbrTypeName;
	}

	public String getOldAccNbr() {
		return oldAccNbr;
	}

	public String getOldAccNbrId() {
		return oldAccNbrId;
	}

	public String getGroupNbr() {
		return groupNbr;
	}

	public String getNbrFlag() {
		return nbrFlag;
	}

	public void setParam2(String param2) {
        this.param2 = param2;
    }

	public void setAccNbrTypeName(String accNbrTypeName) {
		this.accNbrTypeName = accNbrTypeName;
	}

	public void setOldAccNbr(String oldAccNbr) {
		this.oldAccNbr = oldAccNbr;
	}

	public void setOldAccNbrId(String oldAccNbrId) {
		this.oldAccNbrId = oldAccNbrId;
	}

	public void setGroupNbr(String groupNbr) {
		this.groupNbr = groupNbr;
	}

	public void setNbrFlag(String nbrFlag) {
		this.nbrFlag = nbrFlag;
	}

	/**
	 * Compares the twelve fields id through param2 in declaration order, with null matching only
	 * null, and stops at the first difference. The instanceof test returns false for null.
	 */
	public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof NbrDto)) {
            return false;
        }

        NbrDto o = (NbrDto) obj;

        if (((o.id == null) ? (this.id != null)
                            : !o.id.equals(this.id))) {
            return false;
        }

        if (((o.accNbrId == null) ? (this.accNbrId != null)
                                  : !o.accNbrId.equals(this.accNbrId))) {
            return false;
        }

        if (((o.accNbr == null) ? (this.accNbr != null)
                                : !o.accNbr.equals(this.accNbr))) {
            return false;
        }

        if (((o.priAccNbr == null) ? (this.priAccNbr != null)
                                   : !o.priAccNbr.equals(this.priAccNbr))) {
            return false;
        }

        if (((o.accNbrAb == null) ? (this.accNbrAb != null)
                                  : !o.accNbrAb.equals(this.accNbrAb))) {
            return false;
        }

        if (((o.prefix == null) ? (this.prefix != null)
                                : !o.prefix.equals(this.prefix))) {
            return false;
        }

        // The string fields are compared with String.equals, so case and whitespace count; for
        // example "ab" and "AB" differ.
        if (((o.password == null) ? (this.password != null)
                                  : !o.password.equals(this.password))) {
            return false;
        }

        if (((o.accAccNbrType == null) ? (this.accAccNbrType != null)
                                       : !o.accAccNbrType.equals(
                            this.accAccNbrType))) {
            return false;
        }

        // stateDate matches only when both Dates hold the same millisecond value, since
        // Date.equals compares getTime.
        if (((o.stateDate == null) ? (this.stateDate != null)
                                   : !o.stateDate.equals(this.stateDate))) {
            return false;
        }

        if (((o.comments == null) ? (this.comments != null)
                                  : !o.comments.equals(this.comments))) {
            return false;
        }

        if (((o.param1 == null) ? (this.param1 != null)
                                : !o.param1.equals(this.param1))) {
            return false;
        }

        if (((o.param2 == null) ? (this.param2 != null)
                                : !o.param2.equals(this.param2))) {
            return false;
        }

        return true;
    }

    /**
     * Folds the same twelve fields with a seed of 17 and a multiplier of 37, counting nulls as 0.
     * The later six fields are left out here too, matching what equals compares. Over twelve steps
     * even an all-null record overflows int, so hashes wrap and can be negative.
     */
    public int hashCode() {
        int result = 17;
        // Example with only id set to 2: the first step gives 37 times 17 plus 2, which is 631.
        // That total is then multiplied by 37 once for each of the eleven null fields that follow,
        // wrapping in int.
        result = (37 * result) + (id == null ? 0 : id.hashCode());
        result = (37 * result) + (accNbrId == null ? 0 : accNbrId.hashCode());
        result = (37 * result) + (accNbr == null ? 0 : accNbr.hashCode());
        result = (37 * result) + (priAccNbr == null ? 0 : priAccNbr.hashCode());
        result = (37 * result) + (accNbrAb == null ? 0 : accNbrAb.hashCode());
        result = (37 * result) + (prefix == null ? 0 : prefix.hashCode());
        result = (37 * result) + (password == null ? 0 : password.hashCode());
        result = (37 * result) + (accAccNbrType == null ? 0 : accAccNbrType.hashCode());
        result = (37 * result) + (stateDate == null ? 0 : stateDate.hashCode());
        result = (37 * result) + (comments == null ? 0 : comments.hashCode());
        result = (37 * result) + (param1 == null ? 0 : param1.hashCode());
        result = (37 * result) + (param2 == null ? 0 : param2.hashCode());
        return result;
    }

    /**
     * Prints the twelve compared fields in declaration order, separated by ", " with nulls as
     * null, password included. The six later fields do not appear, so the text is not a full dump
     * of the record.
     */
    public String toString() {
        String result = "";
        result = result + id;
        result = result + ", " + accNbrId;
        result = result + ", " + accNbr;
        result = result + ", " + priAccNbr;
        result = result + ", " + accNbrAb;
        result = result + ", " + prefix;
        result = result + ", " + password;
        result = result + ", " + accAccNbrType;
        result = result + ", " + stateDate;
        result = result + ", " + comments;
        result = result + ", " + param1;
        result = result + ", " + param2;
        return result;
    }
}
