/*
 * Carries one prod_inst_group_rela row, which links a product instance group id to an independent
 * product instance id and holds a creation date, a state and a state date. An instance is built
 * empty and filled through its setters. equals, hashCode and toString each use all five fields in
 * the same order, so any field that differs makes two objects unequal.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * Implementation of PO (prod_inst_group_rela).
 */
public class ProdInstGroupRelaDto implements Serializable
{
	/**
	 * Each of the five fields is nullable and stays null after the default constructor until its
	 * setter is called.
	 */
	private Long prodInstGroupId;
	private Long indepProdInstId;
	private Date createDate;
	private String state;
	private Date stateDate;
	
	/** default constructor */
	public ProdInstGroupRelaDto() {

	}
	
	/**
     * return prod_inst_group_id
     */
	public Long getProdInstGroupId()
	{
		return prodInstGroupId;
	}

    /**
     * return indep_prod_inst_id
     */
	public Long getIndepProdInstId()
	{
		return indepProdInstId;
	}

    /**
     * return create_date
     */
	public Date getCreateDate()
	{
		return createDate;
	}

    /**
     * return state
     */
	public String getState()
	{
		return state;
	}

    /**
     * return state_date
     */
	public Date getStateDate()
	{
		return stateDate;
	}

    /**
     * set prod_inst_group_id
     */
	public void setProdInstGroupId(Long prodInstGroupId)
	{
		this.prodInstGroupId=prodInstGroupId;
	}


    /**
     * set indep_prod_inst_id
     */
	public void setIndepProdInstId(Long indepProdInstId)
	{
		this.indepProdInstId=indepProdInstId;
	}

    /**
     * set create_date
     */
	public void setCreateDate(Date createDate)
	{
		this.createDate=createDate;
	}

    /**
     * set state
     */
	public void setState(String state)
	{
		this.state=state;
	}

    /**
     * set state_date
     */
	public void setStateDate(Date stateDate)
	{
		this.stateDate=stateDate;
	}

	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (!(obj instanceof ProdInstGroupRelaDto))
		{
			return false;
		}
		ProdInstGroupRelaDto castOther = (ProdInstGroupRelaDto) obj;

		// Compares each field null-safely: two nulls match, a null and a non-null do not, and
		// otherwise the other object's equals decides. The first mismatch ends the check with
		// false.
		return 			(castOther.prodInstGroupId == null ? this.prodInstGroupId == null : castOther.prodInstGroupId
				.equals(this.prodInstGroupId))
			&&			(castOther.indepProdInstId == null ? this.indepProdInstId == null : castOther.indepProdInstId
				.equals(this.indepProdInstId))
			&&			(castOther.createDate == null ? this.createDate == null : castOther.createDate
				.equals(this.createDate))
			&&			(castOther.state == null ? this.state == null : castOther.state
				.equals(this.state))
			&&			(castOther.stateDate == null ? this.stateDate == null : castOther.stateDate
				.equals(this.stateDate));
				}

	public int hashCode()
	{
		// Starts at 17 and folds in each field as 37 * result + field hash, with null counting as
		// 0, so objects that are equal also hash alike. For example, group id 1 with the rest null
		// gives 17*37+1 = 630, then 23310, 862470, 31911390 and 1180721430. Changing a field while
		// the object sits in a HashSet or is a HashMap key changes this value, and the object can
		// then no longer be found there.
		int result = 17;
					result = 37 * result + (this.prodInstGroupId == null ? 0 : this.prodInstGroupId.hashCode());
			result = 37 * result + (this.indepProdInstId == null ? 0 : this.indepProdInstId.hashCode());
			result = 37 * result + (this.createDate == null ? 0 : this.createDate.hashCode());
			result = 37 * result + (this.state == null ? 0 : this.state.hashCode());
			result = 37 * result + (this.stateDate == null ? 0 : this.stateDate.hashCode());
				return result;
	}

	public String toString()
		{
		    // Joins the fields in declaration order with a comma and a space and gives no field
		    // names. A null field prints as the word null, so a record with only the two ids set
		    // prints as 5, 7, null, null, null.
		    String retValue = "";
			retValue += this.prodInstGroupId ;
						retValue += ", " + this.indepProdInstId;
						retValue += ", " + this.createDate;
						retValue += ", " + this.state;
						retValue += ", " + this.stateDate;
				return retValue;
	}

}
