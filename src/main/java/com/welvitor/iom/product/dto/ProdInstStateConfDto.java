/*
 * Carries one prod_inst_state_conf row: an id plus a source and a destination product instance
 * state code, both kept as Strings. An instance is filled through its setters, and equals,
 * hashCode and toString use all three fields in declaration order.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;

/**
 * Implementation of PO (prod_inst_state_conf).
 */
public class ProdInstStateConfDto implements Serializable
{
    private Long id;
    private String srcProdInstState;
    /**
     * The field and its accessors are spelled destProdIntsState, so any lookup by property name
     * must use that spelling.
     */
    private String destProdIntsState;
 
	/** default constructor */
	public ProdInstStateConfDto() {

	}
	
    /**
     * return id
     */
	public Long getId()
	{
		return id;
	}

    /**
     * return src_prod_inst_state
     */
	public String getSrcProdInstState()
	{
		return srcProdInstState;
	}

    /**
     * return dest_prod_ints_state
     */
	public String getDestProdIntsState()
	{
		return destProdIntsState;
	}

    /**
     * set id
     */
	public void setId(Long id)
	{
		this.id=id;
	}

    /**
     * set src_prod_inst_state
     */
	public void setSrcProdInstState(String srcProdInstState)
	{
		this.srcProdInstState=srcProdInstState;
	}

    /**
     * set dest_prod_ints_state
     */
	public void setDestProdIntsState(String destProdIntsState)
	{
		this.destProdIntsState=destProdIntsState;
	}

	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (!(obj instanceof ProdInstStateConfDto))
		{
			return false;
		}
		ProdInstStateConfDto castOther = (ProdInstStateConfDto) obj;

		// Two configs are equal only when id, source state and destination state all match
		// null-safely. The same state pair under two different ids is therefore not equal.
		return 			(castOther.id == null ? this.id == null : castOther.id
				.equals(this.id))
			&&			(castOther.srcProdInstState == null ? this.srcProdInstState == null : castOther.srcProdInstState
				.equals(this.srcProdInstState))
			&&			(castOther.destProdIntsState == null ? this.destProdIntsState == null : castOther.destProdIntsState
				.equals(this.destProdIntsState));
				}

	public int hashCode()
	{
		// For example, id 1 with both states null gives 17*37+1 = 630, then 630*37 = 23310, then
		// 23310*37 = 862470.
		int result = 17;
					result = 37 * result + (this.id == null ? 0 : this.id.hashCode());
			result = 37 * result + (this.srcProdInstState == null ? 0 : this.srcProdInstState.hashCode());
			result = 37 * result + (this.destProdIntsState == null ? 0 : this.destProdIntsState.hashCode());
				return result;
	}

	public String toString()
		{
		    // Prints id, source and destination separated by a comma and a space, for example 1,
		    // null, null.
		    String retValue = "";
			retValue += this.id ;
						retValue += ", " + this.srcProdInstState;
						retValue += ", " + this.destProdIntsState;
				return retValue;
	}
}
