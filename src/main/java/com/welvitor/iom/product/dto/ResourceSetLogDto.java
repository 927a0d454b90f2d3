/*
 * Carries one logged resource set entry (id, out-system string, content bytes, creation date, work
 * order id and sequence id) through plain getters and setters. equals, hashCode and toString each
 * walk all six fields in declaration order. A field added later must go into all three, or equal
 * objects may hash differently or print incompletely.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;
import java.util.Date;

public class ResourceSetLogDto implements Serializable
{
    private Long id;

    private String outSystem;

    /**
     * Stored as the reference passed in, with no copy on set or get, so a caller's later changes
     * to the array change this entry too.
     */
    private byte[] resContent;

    private Date createdDate;

    private Long workOrderId;

    private Long seqId;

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

    public Long getSeqId()
    {
        return seqId;
    }

    public void setWorkOrderId(Long aWorkOrderId)
    {
        workOrderId = aWorkOrderId;
    }

    public void setSeqId(Long aSeqId)
    {
        seqId = aSeqId;
    }

    /**
     * Returns false at the first field that differs, with seqId checked last; a null field equals
     * only null. The byte array is compared by identity, since arrays inherit Object.equals, so
     * equal bytes in separate arrays still fail the check.
     */
    public boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }
        else
        {
            if (!(other instanceof ResourceSetLogDto))
            {
                return false;
            }
        }
        ResourceSetLogDto castOther = (ResourceSetLogDto) other;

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

        if (!(castOther.seqId == null ? seqId == null : castOther.seqId.equals(seqId)))
        {
            return false;
        }

        return true;
    }

    /**
     * Each step multiplies by 37 and adds the field's hash, with 0 for null. Even small ids give
     * products beyond int range after six steps. Java wraps int overflow silently, so the result
     * stays deterministic, and objects equal under equals still get equal hashes.
     */
    public int hashCode()
    {
        int result = 17;

        result = result * 37 + (id == null ? 0 : id.hashCode());

        result = result * 37 + (outSystem == null ? 0 : outSystem.hashCode());

        result = result * 37 + (resContent == null ? 0 : resContent.hashCode());

        result = result * 37 + (createdDate == null ? 0 : createdDate.hashCode());

        result = result * 37 + (workOrderId == null ? 0 : workOrderId.hashCode());

        result = result * 37 + (seqId == null ? 0 : seqId.hashCode());

        return result;
    }

    /**
     * Gives the six fields in declaration order, separated by ", ", with null shown as "null" and
     * the byte array shown by type and hash, not by its bytes.
     */
    public String toString()
    {
        String str = "";

        str = str + id;

        str = str + ", " + outSystem;

        str = str + ", " + resContent;

        str = str + ", " + createdDate;

        str = str + ", " + workOrderId;

        str = str + ", " + seqId;

        return str;
    }

}
