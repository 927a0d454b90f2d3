/*
 * Holds one resource set record (an id, an out-system string, raw content bytes, a creation date,
 * a work order id and a two-level string array) as a serializable bean filled through setters and
 * read through getters. Equality, hashing and the text form all draw on the same five scalar
 * fields in the same order. The two-level array takes part in none of the three, so two objects
 * that differ only there compare equal and hash alike.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;
import java.util.Date;

public class ResourceSetDto implements Serializable
{
    private Long id;

    private String outSystem;

    /**
     * Kept as the very array the caller passed; neither the setter nor the getter copies it, so
     * later writes to that array show through this object.
     */
    private byte[] resContent;

    private Date createdDate;

    private Long workOrderId;
    
    /**
     * 路由结果
     */
    private String[][] routeResult;

    public Long getId()
    {
        return id;
    }

    public void setId(Long aId)
    {
        id = aId;
    }

    public String getOutSystem()
    {
        return outSystem;
    }

    public void setOutSystem(String aOutSystem)
    {
        outSystem = aOutSystem;
    }

    public byte[] getResContent()
    {
        return resContent;
    }

    public void setResContent(byte[] aResContent)
    {
        resContent = aResContent;
    }

    public Date getCreatedDate()
    {
        return createdDate;
    }

    public void setCreatedDate(Date aCreatedDate)
    {
        createdDate = aCreatedDate;
    }

    public Long getWorkOrderId()
    {
        return workOrderId;
    }
    
    public String[][] getRouteResult()
    {
        return routeResult;
    }

    public void setWorkOrderId(Long aWorkOrderId)
    {
        workOrderId = aWorkOrderId;
    }

    public void setRouteResult(String[][] aRouteResult)
    {
        routeResult = aRouteResult;
    }

    /**
     * Checks the fields one by one and returns false at the first mismatch, with a null field
     * matching only null. resContent goes through Object.equals on arrays, which tests identity,
     * so two distinct arrays with the same bytes make the objects unequal.
     */
    public boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }
        else
        {
            if (!(other instanceof ResourceSetDto))
            {
                return false;
            }
        }
        ResourceSetDto castOther = (ResourceSetDto) other;

        if (!(castOther.id == null ? id == null : castOther.id.equals(id)))
        {
            return false;
        }

        if (!(castOther.outSystem == null ? outSystem == null : castOther.outSystem.equals(outSystem)))
        {
            return false;
        }

        if (!(castOther.resContent == null ? resContent == null : castOther.resContent.equals(resContent)))
        {
            return false;
        }

        if (!(castOther.createdDate == null ? createdDate == null : castOther.createdDate.equals(createdDate)))
        {
            return false;
        }

        if (!(castOther.workOrderId == null ? workOrderId == null : castOther.workOrderId.equals(workOrderId)))
        {
            return false;
        }

        return true;
    }

    /**
     * Folds each field in as result * 37 + hash, counting null as 0; with every field null the
     * result is 17 * 37^5 = 1178847269. The array hash is identity-based, which keeps it
     * consistent with equals.
     */
    public int hashCode()
    {
        int result = 17;

        result = result * 37 + (id == null ? 0 : id.hashCode());

        result = result * 37 + (outSystem == null ? 0 : outSystem.hashCode());

        result = result * 37 + (resContent == null ? 0 : resContent.hashCode());

        result = result * 37 + (createdDate == null ? 0 : createdDate.hashCode());

        result = result * 37 + (workOrderId == null ? 0 : workOrderId.hashCode());

        return result;
    }

    /**
     * Joins the five fields with ", " and prints null as "null"; the byte array prints in its
     * type-and-hash form, not as its contents.
     */
    public String toString()
    {
        String str = "";

        str = str + id;

        str = str + ", " + outSystem;

        str = str + ", " + resContent;

        str = str + ", " + createdDate;

        str = str + ", " + workOrderId;

        return str;
    }

}
