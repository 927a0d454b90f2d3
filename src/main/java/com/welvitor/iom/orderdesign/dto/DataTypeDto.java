/*
 * Carries a data-type code, its name and comments, and compares and hashes on all three so that
 * equal objects hash alike.
 */
package com.welvitor.iom.orderdesign.dto;

import java.io.Serializable;

public class DataTypeDto implements Serializable
{
    private String dataType;
    private String dataTypeName;
    private String comments;
    
    public String getDataType()
    {
        return dataType;
    }

    public void setDataType(String dataType)
    {
        this.dataType = dataType;
    }

    public String getDataTypeName()
    {
        return dataTypeName;
    }

    public void setDataTypeName(String dataTypeName)
    {
        this.dataTypeName = dataTypeName;
    }

    public String getComments()
    {
        return comments;
    }

    public void setComments(String comments)
    {
        this.comments = comments;
    }

    /**
     * Two DTOs are equal only if every field matches, two nulls counting as a match;
     * AttrDto.equals relies on this for its dataType field.
     */
    public boolean equals(Object obj)
    {
        if (this == obj)
    	{
    	    return true;
    	}
    	if (!(obj instanceof DataTypeDto))
    	{
    	    return false;
    	}
    	DataTypeDto rhs = (DataTypeDto)obj;
    	if (!(rhs.dataType == null ? dataType == null : rhs.dataType.equals(dataType)))
    	{
    	    return false;
    	}
    	if (!(rhs.dataTypeName == null ? dataTypeName == null : rhs.dataTypeName.equals(dataTypeName)))
    	{
    	    return false;
    	}
    	if (!(rhs.comments == null ? comments == null : rhs.comments.equals(comments)))
    	{
    	    return false;
    	}
    	return true;
    }

    /**
     * A null field, comments included, contributes zero. Equal objects still
     * give equal hashes.
     */
    public int hashCode()
    {
    	int result = 17;
    	result = 37 * result + (dataType == null ? 0 : dataType.hashCode());
    	result = 37 * result + (dataTypeName == null ? 0 : dataTypeName.hashCode());
    	result = 37 * result + (comments == null ? 0 : comments.hashCode());
    	return result;
    }

    /**
     * Gives code, name and comments separated by ", "; for example, with only the code S set the
     * result is S, null, null.
     */
    public String toString()
    {
    	String result = "";
    	result = result + dataType ;
    	result = result + ", " + dataTypeName ;
    	result = result + ", " + comments ;
    	return result;
    }
}
