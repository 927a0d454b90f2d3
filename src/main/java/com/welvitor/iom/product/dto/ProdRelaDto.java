/*
 * Carries one prod_rela row that relates product A to product B under a relation type id; the two
 * product ids are Long and the type id is a String. equals, hashCode and toString use all three
 * fields in order, so the relation is directional: A=1, B=2 is not equal to A=2, B=1.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;

/**
 * Implementation of PO (prod_rela).
 */
public class ProdRelaDto implements Serializable
{
    private Long prodAId;
    private Long prodBId;
    private String prodRelTypeId;
 
	/** default constructor */
	public ProdRelaDto() {

	}
	
    /**
     * return prod_a_id
     */
	public Long getProdAId()
	{
		return prodAId;
	}

    /**
     * return prod_b_id
     */
	public Long getProdBId()
	{
		return prodBId;
	}

    /**
     * return prod_rel_type_id
     */
	public String getProdRelTypeId()
	{
		return prodRelTypeId;
	}

    /**
     * set prod_a_id
     */
	public void setProdAId(Long prodAId)
	{
		this.prodAId=prodAId;
	}

    /**
     * set prod_b_id
     */
	public void setProdBId(Long prodBId)
	{
		this.prodBId=prodBId;
	}

    /**
     * set prod_rel_type_id
     */
	public void setProdRelTypeId(String prodRelTypeId)
	{
		this.prodRelTypeId=prodRelTypeId;
	}

	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (!(obj instanceof ProdRelaDto))
		{
			return false;
		}
		ProdRelaDto castOther = (ProdRelaDto) obj;

		// Compares A, B and the type null-safely. A mismatch in any one of them gives false.
		return 			(castOther.prodAId == null ? this.prodAId == null : castOther.prodAId
				.equals(this.prodAId))
			&&			(castOther.prodBId == null ? this.prodBId == null : castOther.prodBId
				.equals(this.prodBId))
			&&			(castOther.prodRelTypeId == null ? this.prodRelTypeId == null : castOther.prodRelTypeId
				.equals(this.prodRelTypeId));
				}

	public int hashCode()
	{
		// For example, A=1, B=2 and a null type give 630, then 23312, then 862544. Swapping A and
		// B gives 631, 23348 and 863876, so the order of the pair changes the hash too.
		int result = 17;
					result = 37 * result + (this.prodAId == null ? 0 : this.prodAId.hashCode());
			result = 37 * result + (this.prodBId == null ? 0 : this.prodBId.hashCode());
			result = 37 * result + (this.prodRelTypeId == null ? 0 : this.prodRelTypeId.hashCode());
				return result;
	}

	public String toString()
		{
		    // Prints A, B and the type in that order, for example 1, 2, null.
		    String retValue = "";
			retValue += this.prodAId ;
						retValue += ", " + this.prodBId;
						retValue += ", " + this.prodRelTypeId;
				return retValue;
	}
}
