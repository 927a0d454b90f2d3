/*
 * Pairs an id with an evt id in a serializable bean; equality, hashing and the text form each use
 * both fields, nulls included.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;

public class ServiceWhitoutProductDto implements Serializable
{
	private Long id;

    private Long evtId;

    public Long getId()
    {
        return id;
    }

    public void setId(Long aId)
    {
        id = aId;
    }

    public Long getEvtId()
    {
        return evtId;
    }

    public void setEvtId(Long aEvtId)
    {
        evtId = aEvtId;
    }

    public boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }
        else
        {
            if (!(other instanceof ServiceWhitoutProductDto))
            {
                return false;
            }
        }
        ServiceWhitoutProductDto castOther = (ServiceWhitoutProductDto) other;

        if (!(castOther.id == null ? id == null : castOther.id.equals(id)))
        {
            return false;
        }

        if (!(castOther.evtId == null ? evtId == null : castOther.evtId.equals(evtId)))
        {
            return false;
        }

        return true;
    }

    /**
     * For id = 1 and evtId = 2 this gives 17 * 37 + 1 = 630, then 630 * 37 + 2 = 23312. With both
     * null it gives 629, then 23273.
     */
    public int hashCode()
    {
        int result = 17;

        result = result * 37 + (id == null ? 0 : id.hashCode());

        result = result * 37 + (evtId == null ? 0 : evtId.hashCode());

        return result;
    }

    public String toString()
    {
        String str = "";

        str = str + id;

        str = str + ", " + evtId;

        return str;
    }

}
