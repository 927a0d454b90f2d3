/*
 * Carries one prod_inst_state row: a state code, its display name and free comments, all Strings.
 * An instance is filled through its setters after the no-argument constructor. equals, hashCode
 * and toString use all three fields, so the comments count toward equality.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;

/**
 * Implementation of PO (prod_inst_state).
 */
public class ProdInstStateDto implements Serializable
{
    /**
     * The state code is a String and, like the other two fields, may be null. Nothing in this
     * class checks that it is set.
     */
    private String prodInstState;
    private String prodInstStateName;
    private String comments;
 
	/** default constructor */
	public ProdInstStateDto() {

	}
	
    /**
     * return prod_inst_state
     */
	public String getProdInstState()
	{
		return prodInstState;
	}

    /**
     * return prod_inst_state_name
     */
	public String getProdInstStateName()
	{
		return prodInstStateName;
	}

    /**
     * return comments
     */
	public String getComments()
	{
		return comments;
	}

    /**
     * set prod_inst_state
     */
	public void setProdInstState(String prodInstState)
	{
		this.prodInstState=prodInstState;
	}

    /**
     * set prod_inst_state_name
     */
	public void setProdInstStateName(String prodInstStateName)
	{
		this.prodInstStateName=prodInstStateName;
	}

    /**
     * set comments
     */
	public void setComments(String comments)
	{
		this.comments=comments;
	}

	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (!(obj instanceof ProdInstStateDto))
		{
			return false;
		}
		ProdInstStateDto castOther = (ProdInstStateDto) obj;

		// Equality needs code, name and comments to match null-safely. Two records with the same
		// code but different comments are not equal.
		return 			(castOther.prodInstState == null ? this.prodInstState == null : castOther.prodInstState
				.equals(this.prodInstState))
			&&			(castOther.prodInstStateName == null ? this.prodInstStateName == null : castOther.prodInstStateName
				.equals(this.prodInstStateName))
			&&			(castOther.comments == null ? this.comments == null : castOther.comments
				.equals(this.comments));
				}

	public int hashCode()
	{
		// Folds code, name and comments as 37 * result + hash, with null counting as 0. With all
		// three fields null the result is 17*37*37*37 = 861101.
		int result = 17;
					result = 37 * result + (this.prodInstState == null ? 0 : this.prodInstState.hashCode());
			result = 37 * result + (this.prodInstStateName == null ? 0 : this.prodInstStateName.hashCode());
			result = 37 * result + (this.comments == null ? 0 : this.comments.hashCode());
				return result;
	}

	public String toString()
		{
		    // Gives code, name and comments joined by a comma and a space, with each null part
		    // shown as null.
		    String retValue = "";
			retValue += this.prodInstState ;
						retValue += ", " + this.prodInstStateName;
						retValue += ", " + this.comments;
				return retValue;
	}
}
