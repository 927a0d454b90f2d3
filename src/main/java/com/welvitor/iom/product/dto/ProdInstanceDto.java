/*
 * Carries a view of one product instance (prod_inst): its id, product name, code and id, access
 * number, update date, owning party type, id and name, state, and endtoendFlag, plus an area code,
 * a resource assignment id and an order id and code. An instance is built empty and filled through
 * its setters. equals, hashCode and toString cover the first eleven fields only. areaCode,
 * resAssignId, orderId and orderCode are left out of all three, so they neither change equality
 * nor appear in the printed form.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * Implementation of Vo (prod_inst).
 */
public class ProdInstanceDto implements Serializable
{
	/**
	 * Every field is a nullable reference and starts as null.
	 */
	private Long id;
    private String prodName;
    private String prodCode;
    private String accNbr;
    private Date updateDate;
    private String partyType;
    private String partyId;
    private String partyName;
    private String state;
    private Long prodId;
    /**
     * endtoendFlag is a free String, and this class places no limit on its values.
     */
    private String endtoendFlag;
    /**
     * The last four fields have their accessors after toString and play no part in equals,
     * hashCode or toString.
     */
    private String areaCode;
    private Long resAssignId;
    private Long orderId;
    private String orderCode;
	/** default constructor */
	public ProdInstanceDto() {

	}
	
    /**
     * return id
     */
	public Long getId()
	{
		return id;
	}

    /**
     * return prod_name
     */
	public String getProdName()
	{
		return prodName;
	}

    /**
     * return prod_code
     */
	public String getProdCode()
	{
		return prodCode;
	}

    /**
     * return acc_nbr
     */
	public String getAccNbr()
	{
		return accNbr;
	}

    /**
     * return update_date
     */
	public Date getUpdateDate()
	{
		return updateDate;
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
     * return state
     */
	public String getState()
	{
		return state;
	}
	
    /**
     * return prod_id
     */
	public Long getProdId()
	{
		return prodId;
	}
	
    /**
     * return endtoend_flag
     */
	public String getEndtoendFlag()
	{
		return endtoendFlag;
	}
	
    /**
     * set id
     */
	public void setId(Long id)
	{
		this.id=id;
	}

    /**
     * set prod_name
     */
	public void setProdName(String prodName)
	{
		this.prodName=prodName;
	}

    /**
     * set prod_code
     */
	public void setProdCode(String prodCode)
	{
		this.prodCode=prodCode;
	}

    /**
     * set acc_nbr
     */
	public void setAccNbr(String accNbr)
	{
		this.accNbr=accNbr;
	}

    /**
     * set update_date
     */
	public void setUpdateDate(Date updateDate)
	{
		this.updateDate=updateDate;
	}

    /**
     * set party_id
     */
	public void setPartyId(String partyId)
	{
		this.partyId=partyId;
	}
	
    /**
     * set party_type
     */
	public void setPartyType(String partyType)
	{
		this.partyType=partyType;
	}
	
    /**
     * set party_name
     */
	public void setPartyName(String partyName)
	{
		this.partyName=partyName;
	}
	
    /**
     * set state
     */
	public void setState(String state)
	{
		this.state=state;
	}
	
    /**
     * set prod_id
     */
	public void setProdId(Long prodId)
	{
		this.prodId=prodId;
	}
	
    /**
     * set endtoend_flag
     */
	public void setEndtoendFlag(String endtoendFlag)
	{
		this.endtoendFlag=endtoendFlag;
	}
	
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (!(obj instanceof ProdInstanceDto))
		{
			return false;
		}
		ProdInstanceDto castOther = (ProdInstanceDto) obj;

		// Compares the eleven fields null-safely in declaration order and stops at the first
		// mismatch. Two instances that differ only in area code, resource assignment id or order
		// fields are equal.
		return 			(castOther.id == null ? this.id == null : castOther.id
				.equals(this.id))
			&&			(castOther.prodName == null ? this.prodName == null : castOther.prodName
				.equals(this.prodName))
			&&			(castOther.prodCode == null ? this.prodCode == null : castOther.prodCode
				.equals(this.prodCode))
			&&			(castOther.accNbr == null ? this.accNbr == null : castOther.accNbr
				.equals(this.accNbr))
			&&			(castOther.updateDate == null ? this.updateDate == null : castOther.updateDate
				.equals(this.updateDate))
			&&			(castOther.partyType == null ? this.partyType == null : castOther.partyType
				.equals(this.partyType))
			&&			(castOther.partyId == null ? this.partyId == null : castOther.partyId
				.equals(this.partyId))
			&&			(castOther.partyName == null ? this.partyName == null : castOther.partyName
				.equals(this.partyName))
			&&			(castOther.state == null ? this.state == null : castOther.state
				.equals(this.state))
			&&			(castOther.prodId == null ? this.prodId == null : castOther.prodId
				.equals(this.prodId))
			&&			(castOther.endtoendFlag == null ? this.endtoendFlag == null : castOther.endtoendFlag
				.equals(this.endtoendFlag));
				}

	public int hashCode()
	{
		// Folds the same eleven fields as equals, in the same order, as 37 * result + hash with
		// null counting as 0, so equal objects hash alike. For example, id 1 gives 630 after the
		// first step. Int arithmetic wraps past Integer.MAX_VALUE. Changing any of these fields
		// while the object is in a hash-based collection changes its hash.
		int result = 17;
					result = 37 * result + (this.id == null ? 0 : this.id.hashCode());
			result = 37 * result + (this.prodName == null ? 0 : this.prodName.hashCode());
			result = 37 * result + (this.prodCode == null ? 0 : this.prodCode.hashCode());
			result = 37 * result + (this.accNbr == null ? 0 : this.accNbr.hashCode());
			result = 37 * result + (this.updateDate == null ? 0 : this.updateDate.hashCode());
			result = 37 * result + (this.partyType == null ? 0 : this.partyType.hashCode());
			result = 37 * result + (this.partyId == null ? 0 : this.partyId.hashCode());
			result = 37 * result + (this.partyName == null ? 0 : this.partyName.hashCode());
			result = 37 * result + (this.state == null ? 0 : this.state.hashCode());
			result = 37 * result + (this.prodId == null ? 0 : this.prodId.hashCode());
			result = 37 * result + (this.endtoendFlag == null ? 0 : this.endtoendFlag.hashCode());
				return result;
	}

	public String toString()
		{
		    // Prints the eleven values separated by a comma and a space, without names. updateDate
		    // goes through Date.toString, and nulls print as null.
		    String retValue = "";
			retValue += this.id ;
						retValue += ", " + this.prodName;
						retValue += ", " + this.prodCode;
						retValue += ", " + this.accNbr;
						retValue += ", " + this.updateDate;
						retValue += ", " + this.partyType;
						retValue += ", " + this.partyId;
						retValue += ", " + this.partyName;
						retValue += ", " + this.state;
						retValue += ", " + this.prodId;
						retValue += ", " + this.endtoendFlag;
				return retValue;
	}
	/**
	 * @return the areaCode
	 */
	public String getAreaCode() {
		return areaCode;
	}

	/**
	 * @param areaCode the areaCode to set
	 */
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	/**
	 * @return the resAssignId
	 */
	public Long getResAssignId() {
		// resAssignId, orderId and orderCode are read and written only through their own getters
		// and setters; no other method in the class uses them.
		return resAssignId;
	}

	/**
	 * @return the orderId
	 */
	public Long getOrderId() {
		return orderId;
	}

	/**
	 * @return the orderCode
	 */
	public String getOrderCode() {
		return orderCode;
	}

	/**
	 * @param resAssignId the resAssignId to set
	 */
	public void setResAssignId(Long resAssignId) {
		this.resAssignId = resAssignId;
	}

	/**
	 * @param orderId the orderId to set
	 */
	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	/**
	 * @param orderCode the orderCode to set
	 */
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	
}
