/*
 * Carries one service record: identity, name, code, catalog id, type id, attach, edition,
 * effective and expiry dates, a state with its own date, a creation date and comments. Data moves
 * in and out only through the getters and setters. equals, hashCode and toString each walk all
 * thirteen fields in declaration order, so the three must be kept in step when a field is added.
 * Date values are held as the mutable objects passed in.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;
import java.util.Date;

public class ServiceDto implements Serializable
{
    private Long id;

    private String name;

    private String code;

    private Long catalogId;

    private String typeId;

    private String attach;

    private String edition;

    private Date effDate;

    private Date expDate;

    /**
     * Free text; nothing in this class limits it to a set of values, and equals compares it
     * case-sensitively.
     */
    private String state;

    private Date stateDate;

    private Date createdDate;

    private String comments;

    public Long getId()
    {
        return id;
    }

    public void setId(Long aId)
    {
        id = aId;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String aName)
    {
        name = aName;
    }

    public String getCode()
    {
        return code;
    }

    public void setCode(String aCode)
    {
        code = aCode;
    }

    public Long getCatalogId()
    {
        return catalogId;
    }

    public void setCatalogId(Long aCatalogId)
    {
        catalogId = aCatalogId;
    }

    public String getTypeId()
    {
        return typeId;
    }

    public void setTypeId(String aTypeId)
    {
        typeId = aTypeId;
    }

    public String getAttach()
    {
        return attach;
    }

    public void setAttach(String aAttach)
    {
        attach = aAttach;
    }

    public String getEdition()
    {
        return edition;
    }

    public void setEdition(String aEdition)
    {
        edition = aEdition;
    }

    public Date getEffDate()
    {
        return effDate;
    }

    /**
     * Stores the given Date object itself, so a caller who later changes that Date changes this
     * service as well, including its hash code. An instance already placed in a hash-based
     * collection would then sit under a stale hash.
     */
    public void setEffDate(Date aEffDate)
    {
        effDate = aEffDate;
    }

    public Date getExpDate()
    {
        return expDate;
    }

    public void setExpDate(Date aExpDate)
    {
        expDate = aExpDate;
    }

    public String getState()
    {
        return state;
    }

    public void setState(String aState)
    {
        state = aState;
    }

    public Date getStateDate()
    {
        return stateDate;
    }

    public void setStateDate(Date aStateDate)
    {
        stateDate = aStateDate;
    }

    public Date getCreatedDate()
    {
        return createdDate;
    }

    public void setCreatedDate(Date aCreatedDate)
    {
        createdDate = aCreatedDate;
    }

    public String getComments()
    {
        return comments;
    }

    public void setComments(String aComments)
    {
        comments = aComments;
    }

    /**
     * Compares all thirteen fields in declaration order and returns false at the first mismatch. A
     * null field matches only null, so comments of null on one side and "" on the other make the
     * objects unequal. Strings compare case-sensitively. Dates compare by their millisecond time
     * value, so two separate Date objects for the same instant count as equal.
     */
    public boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }
        else
        {
            if (!(other instanceof ServiceDto))
            {
                return false;
            }
        }
        ServiceDto castOther = (ServiceDto) other;

        if (!(castOther.id == null ? id == null : castOther.id.equals(id)))
        {
            return false;
        }

        if (!(castOther.name == null ? name == null : castOther.name.equals(name)))
        {
            return false;
        }

        if (!(castOther.code == null ? code == null : castOther.code.equals(code)))
        {
            return false;
        }

        if (!(castOther.catalogId == null ? catalogId == null : castOther.catalogId.equals(catalogId)))
        {
            return false;
        }

        if (!(castOther.typeId == null ? typeId == null : castOther.typeId.equals(typeId)))
        {
            return false;
        }

        if (!(castOther.attach == null ? attach == null : castOther.attach.equals(attach)))
        {
            return false;
        }

        if (!(castOther.edition == null ? edition == null : castOther.edition.equals(edition)))
        {
            return false;
        }

        if (!(castOther.effDate == null ? effDate == null : castOther.effDate.equals(effDate)))
        {
            return false;
        }

        if (!(castOther.expDate == null ? expDate == null : castOther.expDate.equals(expDate)))
        {
            return false;
        }

        if (!(castOther.state == null ? state == null : castOther.state.equals(state)))
        {
            return false;
        }

        if (!(castOther.stateDate == null ? stateDate == null : castOther.stateDate.equals(stateDate)))
        {
            return false;
        }

        if (!(castOther.createdDate == null ? createdDate == null : castOther.createdDate.equals(createdDate)))
        {
            return false;
        }

        if (!(castOther.comments == null ? comments == null : castOther.comments.equals(comments)))
        {
            return false;
        }

        return true;
    }

    /**
     * Starts at 17 and, for each field, multiplies by 37 and adds that field's hash, using 0 for
     * null. With only id = 2 set, the first step gives 17 * 37 + 2 = 631, and each of the twelve
     * null fields after it multiplies by 37 again. That wraps past int range silently. Because
     * exactly the fields used by equals feed the hash, equal services always hash alike.
     */
    public int hashCode()
    {
        int result = 17;

        result = result * 37 + (id == null ? 0 : id.hashCode());

        result = result * 37 + (name == null ? 0 : name.hashCode());

        result = result * 37 + (code == null ? 0 : code.hashCode());

        result = result * 37 + (catalogId == null ? 0 : catalogId.hashCode());

        result = result * 37 + (typeId == null ? 0 : typeId.hashCode());

        result = result * 37 + (attach == null ? 0 : attach.hashCode());

        result = result * 37 + (edition == null ? 0 : edition.hashCode());

        result = result * 37 + (effDate == null ? 0 : effDate.hashCode());

        result = result * 37 + (expDate == null ? 0 : expDate.hashCode());

        result = result * 37 + (state == null ? 0 : state.hashCode());

        result = result * 37 + (stateDate == null ? 0 : stateDate.hashCode());

        result = result * 37 + (createdDate == null ? 0 : createdDate.hashCode());

        result = result * 37 + (comments == null ? 0 : comments.hashCode());

        return result;
    }

    /**
     * Lists the fields in declaration order joined by ", ". With id 7 and name "A" and the rest
     * null, the result is "7, A" followed by eleven ", null" parts. Dates print in Date.toString
     * form.
     */
    public String toString()
    {
        String str = "";

        str = str + id;

        str = str + ", " + name;

        str = str + ", " + code;

        str = str + ", " + catalogId;

        str = str + ", " + typeId;

        str = str + ", " + attach;

        str = str + ", " + edition;

        str = str + ", " + effDate;

        str = str + ", " + expDate;

        str = str + ", " + state;

        str = str + ", " + stateDate;

        str = str + ", " + createdDate;

        str = str + ", " + comments;

        return str;
    }

}
