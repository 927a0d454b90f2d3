/*
 * Carries one prod_inst_party row: a party, given by type, id and name, in some role on an
 * independent product instance, plus a creation date, state, state date and a previous party id.
 * An instance is built empty and filled through its setters. equals, hashCode and toString cover
 * only the first eight fields, so oldPartyId and indepProdInstId play no part in comparison,
 * hashing or the printed form.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * Implementation of PO (prod_inst_party).
 */
public class ProdInstPartyDto implements Serializable
{
	/**
	 * All ten fields are nullable and start as null. partyId and oldPartyId are Strings, while id
	 * and indepProdInstId are Long.
	 */
	private Long id;
    private String roleType;
    private String partyType;
    private String partyId;
    private String partyName;
    private Date createDate;
    private String state;
    private Date stateDate;
    /**
     * This field and indepProdInstId are left out of equals, hashCode and toString. Two records
     * that differ only in these fields compare equal and print the same.
     */
    private String oldPartyId;
    private Long indepProdInstId;
 
	/** default constructor */
	public ProdInstPartyDto() {

	}
	
    /**
     * return id
     */
	public Long getId()
	{
		return id;
	}

    /**
     * return role_type
     */
	public String getRoleType()
	{
		return roleType;
	}

    /**
     * return party_type
     */
	public String getPartyType()
	{
		return partyType;
	}

    /**
     * return party_id
     */
	public String getPartyId()
	{
		return partyId;
	}

    /**
     * return party_name
     */
	public String getPartyName()
	{
		return partyName;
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
     * return old_party_id
     */
	public String getOldPartyId()
	{
		return oldPartyId;
	}

    /**
     * return indep_prod_inst_id
     */
	public Long getIndepProdInstId()
	{
		return indepProdInstId;
	}

    /**
     * set id
     */
	public void setId(Long id)
	{
		this.id=id;
	}

    /**
     * set role_type
     */
	public void setRoleType(String roleType)
	{
		this.roleType=roleType;
	}

    /**
     * set party_type
     */
	public void setPartyType(String partyType)
	{
		this.partyType=partyType;
	}

    /**
     * set party_id
     */
	public void setPartyId(String partyId)
	{
		this.partyId=partyId;
	}

    /**
     * set party_name
     */
	public void setPartyName(String partyName)
	{
		this.partyName=partyName;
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

    /**
     * set old_party_id
     */
	public void setOldPartyId(String oldPartyId)
	{
		this.oldPartyId=oldPartyId;
	}

    /**
     * set indep_prod_inst_id
     */
	public void setIndepProdInstId(Long indepProdInstId)
	{
		this.indepProdInstId=indepProdInstId;
	}

	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (!(obj instanceof ProdInstPartyDto))
		{
			return false;
		}
		ProdInstPartyDto castOther = (ProdInstPartyDto) obj;

		// Compares the eight fields null-safely, in the same order as hashCode. Two nulls match, a
		// single null fails, and otherwise the other object's equals decides. The first mismatch
		// returns false.
		return 			(castOther.id == null ? this.id == null : castOther.id
				.equals(this.id))
			&&			(castOther.roleType == null ? this.roleType == null : castOther.roleType
				.equals(this.roleType))
			&&			(castOther.partyType == null ? this.partyType == null : castOther.partyType
				.equals(this.partyType))
			&&			(castOther.partyId == null ? this.partyId == null : castOther.partyId
				.equals(this.partyId))
			&&			(castOther.partyName == null ? this.partyName == null : castOther.partyName
				.equals(this.partyName))
			&&			(castOther.createDate == null ? this.createDate == null : castOther.createDate
				.equals(this.createDate))
			&&			(castOther.state == null ? this.state == null : castOther.state
				.equals(this.state))
			&&			(castOther.stateDate == null ? this.stateDate == null : castOther.stateDate
				.equals(this.stateDate));
				}

	public int hashCode()
	{
		// Uses the same 17/37 fold as equals over the same eight fields, with null adding 0, so
		// equal objects share a hash. For example, id 2 with the rest null gives 17*37+2 = 631
		// after the first step, and the value is then multiplied by 37 seven more times. Int
		// arithmetic wraps past Integer.MAX_VALUE.
		int result = 17;
					result = 37 * result + (this.id == null ? 0 : this.id.hashCode());
			result = 37 * result + (this.roleType == null ? 0 : this.roleType.hashCode());
			result = 37 * result + (this.partyType == null ? 0 : this.partyType.hashCode());
			result = 37 * result + (this.partyId == null ? 0 : this.partyId.hashCode());
			result = 37 * result + (this.partyName == null ? 0 : this.partyName.hashCode());
			result = 37 * result + (this.createDate == null ? 0 : this.createDate.hashCode());
			result = 37 * result + (this.state == null ? 0 : this.state.hashCode());
			result = 37 * result + (this.stateDate == null ? 0 : this.stateDate.hashCode());
				return result;
	}

	public String toString()
		{
		    // Lists the eight compared fields, separated by a comma and a space and without names,
		    // with null printed as null. oldPartyId and indepProdInstId never appear in this text.
		    String retValue = "";
			retValue += this.id ;
						retValue += ", " + this.roleType;
						retValue += ", " + this.partyType;
						retValue += ", " + this.partyId;
						retValue += ", " + this.partyName;
						retValue += ", " + this.createDate;
						retValue += ", " + this.state;
						retValue += ", " + this.stateDate;
				return retValue;
	}

}
