/*
 * Serializable pairing of an order type code with its name and comments. Equality and hashing
 * compare all three fields, with nulls treated as equal to each other.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

/**
 * <p>Class&nbsp;Name:SoTypeDto</p>
 */
public class SoTypeDto implements Serializable {
    
    private String soType;
    private String soTypeName;
    private String comments;
    
    /**
     * @return the soType
     */
    public String getSoType()
    {
        return soType;
    }
    /**
     * @param soType the soType to set
     */
    public void setSoType(String soType)
    {
        this.soType = soType;
    }
    /**
     * @return the soTypeName
     */
    public String getSoTypeName()
    {
        return soTypeName;
    }
    /**
     * @param soTypeName the soTypeName to set
     */
    public void setSoTypeName(String soTypeName)
    {
        this.soTypeName = soTypeName;
    }
    /**
     * @return the comments
     */
    public String getComments()
    {
        return comments;
    }
    /**
     * @param comments the comments to set
     */
    public void setComments(String comments)
    {
        this.comments = comments;
    }
    
    
	/*
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) 
	{
		if (this == obj)
			return true;
	 	if (!(obj instanceof SoTypeDto))
			return false;
	
		final SoTypeDto other = (SoTypeDto) obj;

		// Each of the three checks tests other's field for null first, so equals is never called
		// on null, and a null only matches a null.
		if ((other.soType == null) ?
		 this.soType != null : !other.soType.equals(this.soType))
		return false;
		if ((other.soTypeName == null) ?
		 this.soTypeName != null : !other.soTypeName.equals(this.soTypeName))
		return false;
		if ((other.comments == null) ?
		 this.comments != null : !other.comments.equals(this.comments))
		return false;
		return true;
	}
	
	/*
			 * @see java.lang.Object#hashCode()
			 */
	public int hashCode() {
		// Folds in the three fields in equals order as result = 37*result + hash, using 0 for
		// null. With all three fields null the result is 17*37*37*37 = 861101.
		int result = 17;

		result = 37 * result +
		(this.soType == null ? 0 : this.soType.hashCode());
		result = 37 * result +
		(this.soTypeName == null ? 0 : this.soTypeName.hashCode());
		result = 37 * result +
		(this.comments == null ? 0 : this.comments.hashCode());
		return result;
	}
	
	
	/*
	 * @see java.lang.Object#toString()
	 */
	public String toString() 
	{
		String result = "";
		
		// A null field prints as the text null, for example "A, null, null" when only soType is
		// set.
		result = result + this.soType;
		result = result + ", " + this.soTypeName;
		result = result + ", " + this.comments;		

		return result;
	}    
}
