/*
 * Links a staff id to an id and a creation date. Unlike the other DTOs here, equality and hashing
 * both use all three fields, and equals and hashCode agree with each other.
 */
package com.welvitor.iom.funcmanager.dto;

import java.io.Serializable;
import java.util.Date;

public class MyMenuDto implements Serializable
{
    private Long id;
    private Long staffId;
    private Date createDate;

    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public Long getStaffId()
    {
        return staffId;
    }

    public void setStaffId(Long staffId)
    {
        this.staffId = staffId;
    }

    public Date getCreateDate()
    {
        return createDate;
    }

    public void setCreateDate(Date createDate)
    {
        this.createDate = createDate;
    }

    /**
     * Each field matches when both sides are null, or both are non-null and equal. A null on one
     * side and a value on the other makes the objects unequal.
     */
    public boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }
        if (!(other instanceof MyMenuDto))
        {
            return false;
        }

        MyMenuDto castOther = (MyMenuDto) other;

        return ((this.id == castOther.id) || (this.id != null
                && castOther.id != null && castOther.id.equals(this.id)))
                && ((this.staffId == castOther.staffId) || (this.staffId != null
                        && castOther.staffId != null && castOther.staffId
                            .equals(this.staffId)))
                && ((this.createDate == castOther.createDate) || (this.createDate != null
                        && castOther.createDate != null && castOther.createDate
                            .equals(this.createDate)));
    }

    /**
     * Folds the three field hashes into one value, starting from 17 and multiplying by 37 at each
     * step, with null counting as 0. With all fields null the result is 17*37*37*37 = 861101.
     */
    public int hashCode()
    {
        int result = 17;

        result = 37 * result + ((this.id == null) ? 0 : this.id.hashCode());
        result = 37 * result
                + ((this.staffId == null) ? 0 : this.staffId.hashCode());
        result = 37 * result
                + ((this.createDate == null) ? 0 : this.createDate.hashCode());
        return result;
    }

    /**
     * Produces "id, staffId, createDate"; a null field prints as null.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("").append(this.id);
        sb.append(", ").append(this.staffId);
        sb.append(", ").append(this.createDate);
        return sb.toString();
    }
}
