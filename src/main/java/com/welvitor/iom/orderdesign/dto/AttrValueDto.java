/*
 * Holds one value of an attribute, linked to it by attrId, and offers a static filter that picks
 * one attribute's values out of a mixed collection. equals and hashCode use all four fields.
 */
package com.welvitor.iom.orderdesign.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class AttrValueDto implements Serializable
{
    private Long attrId;
    private Long attrValueId;
    private String valueName;
    private String valueMark;
    
    /**
     * Walks the collection in iteration order and keeps every element whose attrId equals the
     * given one. A null or empty collection, a null attrId argument or no match all give a
     * zero-length array rather than null. Each element must be an AttrValueDto with a non-null
     * attrId, or the cast or the equals call throws. For example, values with attrIds 1, 2, 1 and
     * an attrId of 1 give a two-element array in that order.
     */
    public static AttrValueDto[] getAttrValuesById(Collection values,Long attrId)
    {
        AttrValueDto[] attrValuesById = null;
        ArrayList attrValues = new ArrayList();
        if(values!=null && values.size()>0){
            Iterator it = values.iterator();
            while(it.hasNext()){
                AttrValueDto attrValue = (AttrValueDto)it.next();
                if(attrValue.attrId.equals(attrId)){
		            attrValues.add(attrValue);
                }
	        }
        }
        attrValuesById = new AttrValueDto[attrValues.size()];
        return (AttrValueDto[])attrValues.toArray(attrValuesById);
    }
    
    public Long getAttrId()
    {
        return attrId;
    }

    public void setAttrId(Long attrId) 
    {
        this.attrId = attrId;
    }

    public Long getAttrValueId() 
    {
        return attrValueId;
    }

    public void setAttrValueId(Long attrValueId) 
    {
        this.attrValueId = attrValueId;
    }

    public String getValueName() 
    {
        return valueName;
    }

    public void setValueName(String valueName) 
    {
        this.valueName = valueName;
    }

    public String getValueMark() 
    {
        return valueMark;
    }

    public void setValueMark(String valueMark)
    {
        this.valueMark = valueMark;
    }

    public boolean equals(Object obj)
    {
        if (this == obj)
    	{
    	    return true;
    	}
    	if (!(obj instanceof AttrValueDto))
    	{
    	    return false;
    	}
    	AttrValueDto rhs = (AttrValueDto)obj;
    	if (!(rhs.attrId == null ? attrId == null : rhs.attrId.equals(attrId)))
    	{
    	    return false;
    	}
    	if (!(rhs.attrValueId == null ? attrValueId == null : rhs.attrValueId.equals(attrValueId)))
    	{
    	    return false;
    	}
    	if (!(rhs.valueName == null ? valueName == null : rhs.valueName.equals(valueName)))
    	{
    	    return false;
    	}
    	if (!(rhs.valueMark == null ? valueMark == null : rhs.valueMark.equals(valueMark)))
    	{
    	    return false;
    	}
    	return true;
    }

    /**
     * A null field counts as 0, so nulls are accepted here as they are in equals.
     */
    public int hashCode()
    {
    	int result = 17;
    	result = 37 * result + (attrId == null ? 0 : attrId.hashCode());
    	result = 37 * result + (attrValueId == null ? 0 : attrValueId.hashCode());
    	result = 37 * result + (valueName == null ? 0 : valueName.hashCode());
    	result = 37 * result + (valueMark == null ? 0 : valueMark.hashCode());
    	return result;
    }

    /**
     * Prints the four fields in declaration order, separated by ", ".
     */
    public String toString()
    {
    	String result = "";
    	result = result + attrId ;
    	result = result + ", " + attrValueId ;
    	result = result + ", " + valueName ;
    	result = result + ", " + valueMark ;
    	return result;
    }
}
