/*
 * Holds one attribute definition: its id and name, nested data-type and input-type DTOs, a maxLen
 * and min/max bounds, plus an array of AttrValueDto and a catgId. equals, hashCode and toString
 * all cover the same seven fields. All three leave out attrValues and catgId, so two attributes
 * that differ only in those compare equal and hash alike.
 */
package com.welvitor.iom.orderdesign.dto;

import java.io.Serializable;

public class AttrDto implements Serializable
{
    private Long id;
    private String attrName;
    private DataTypeDto dataType;
    private InputTypeDto inputType;
    private Long maxLen;
    /**
     * Bounds are kept as strings, and no numeric comparison on them happens in this class.
     */
    private String minValue;
    private String maxValue;
    
    /**
     * Each element is an AttrValueDto; AttrValueDto.getAttrValuesById can build such an array from
     * a mixed collection. The getter returns the stored array itself, so a change made through it
     * shows here.
     */
    private AttrValueDto[] attrValues;
    private Long catgId;

    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public String getAttrName()
    {
        return attrName;
    }

    public void setAttrName(String attrName)
    {
        this.attrName = attrName;
    }

    public DataTypeDto getDataType()
    {
        return dataType;
    }

    public void setDataType(DataTypeDto dataType)
    {
        this.dataType = dataType;
    }

    public InputTypeDto getInputType()
    {
        return inputType;
    }

    public void setInputType(InputTypeDto inputType)
    {
        this.inputType = inputType;
    }

    public Long getMaxLen()
    {
        return maxLen;
    }

    public void setMaxLen(Long maxLen)
    {
        this.maxLen = maxLen;
    }

    public String getMinValue()
    {
        return minValue;
    }

    public void setMinValue(String minValue)
    {
        this.minValue = minValue;
    }

    public String getMaxValue()
    {
        return maxValue;
    }

    public void setMaxValue(String maxValue)
    {
        this.maxValue = maxValue;
    }

    public AttrValueDto[] getAttrValues()
    {
        return attrValues;
    }

    
    public Long getCatgId()
    {
        return catgId;
    }

    public void setAttrValues(AttrValueDto[] attrValues)
    {
        this.attrValues = attrValues;
    }
    
    public void setCatgId(Long catgId)
    {
        this.catgId = catgId;
    }

    /**
     * Compares field by field, treating two nulls as a match. The nested dataType and inputType go
     * through their own equals, so a DataTypeDto field matches only if all three of its fields do.
     */
    public boolean equals(Object obj)
    {
        if (this == obj)
    	{
    	    return true;
    	}
    	if (!(obj instanceof AttrDto))
    	{
    	    return false;
    	}
    	AttrDto rhs = (AttrDto)obj;
    	if (!(rhs.id == null ? id == null : rhs.id.equals(id)))
    	{
    	    return false;
    	}
    	if (!(rhs.attrName == null ? attrName == null : rhs.attrName.equals(attrName)))
    	{
    	    return false;
    	}
    	if (!(rhs.dataType == null ? dataType == null : rhs.dataType.equals(dataType)))
    	{
    	    return false;
    	}
    	if (!(rhs.inputType == null ? inputType == null : rhs.inputType.equals(inputType)))
    	{
    	    return false;
    	}
    	if (!(rhs.maxLen == null ? maxLen == null : rhs.maxLen.equals(maxLen)))
    	{
    	    return false;
    	}
    	if (!(rhs.minValue == null ? minValue == null : rhs.minValue.equals(minValue)))
    	{
    	    return false;
    	}
    	if (!(rhs.maxValue == null ? maxValue == null : rhs.maxValue.equals(maxValue)))
    	{
    	    return false;
    	}
    	return true;
    }

    /**
     * Like equals, this accepts null in any of the seven fields; a null field contributes 0. Keep
     * it in step with equals if fields are added.
     */
    public int hashCode()
    {
    	int result = 17;
    	result = 37 * result + (id == null ? 0 : id.hashCode());
    	result = 37 * result + (attrName == null ? 0 : attrName.hashCode());
    	result = 37 * result + (dataType == null ? 0 : dataType.hashCode());
    	result = 37 * result + (inputType == null ? 0 : inputType.hashCode());
    	result = 37 * result + (maxLen == null ? 0 : maxLen.hashCode());
    	result = 37 * result + (minValue == null ? 0 : minValue.hashCode());
    	result = 37 * result + (maxValue == null ? 0 : maxValue.hashCode());
    	return result;
    }

    /**
     * Joins the seven fields with ", " and prints null for unset ones; nested DTOs add their own
     * toString text. For example, id 5 and name size with the rest null give 5, size, null, null,
     * null, null, null.
     */
    public String toString()
    {
    	String result = "";
    	result = result + id ;
    	result = result + ", " + attrName ;
    	result = result + ", " + dataType ;
    	result = result + ", " + inputType ;
    	result = result + ", " + maxLen ;
    	result = result + ", " + minValue ;
    	result = result + ", " + maxValue ;
    	return result;
    }
}
