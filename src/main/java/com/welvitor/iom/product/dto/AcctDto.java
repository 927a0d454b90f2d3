/*
 * Carries one account record: its own id and number, payment type, bank and customer links, bank
 * account number and name, dates, state, postal address and item type, plus an optional nested
 * BankDto. Equality, hashing and the text form cover the fifteen scalar fields and leave out
 * bankDto, so two accounts with different nested bank objects still compare equal. Values are set
 * one by one and kept as given, including nulls.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;
import java.util.Date;

public class AcctDto implements Serializable {

	private Long id;
	
	private Long paymentTypeId;

	/**
	 * bankId and bankDto are independent fields; setting one does not update the other.
	 */
	private Long bankId;
	
	private Long custId;
	
	private String acctNbr;
	
	private String bankAcctNbr;
	
	private String bankAcctName;
	
	/**
	 * createdDate, updateDate and stateDate are mutable Date objects held by reference; changing
	 * one after insertion into a hash-based set changes the hash.
	 */
	private Date createdDate;
	
	private Date updateDate;
	
	private String state;
	
	private Date stateDate;
	
	private String postAddr;

	/**
	 * Stored separately from paymentTypeId and compared on its own, so matching ids with different
	 * names make two accounts unequal.
	 */
	private String paymentTypeName;

	private Long prodInstAcctId;
	
	private Long acctItemTypeId;
	
	private BankDto bankDto;
	
	/**
	 * Every getter returns the field as stored and every setter assigns without checks.
	 */
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
	
		this.id = id;
	}

	public Long getPaymentTypeId() {
		return paymentTypeId;
	}

	public void setPaymentTypeId(Long paymentTypeId) {
	
		this.paymentTypeId = paymentTypeId;
	}

	public Long getBankId() {
		return bankId;
	}

	public void setBankId(Long bankId) {
	
		this.bankId = bankId;
	}

	public Long getCustId() {
		return custId;
	}

	public void setCustId(Long custId) {
	
		this.custId = custId;
	}

	public String getAcctNbr() {
		return acctNbr;
	}

	public void setAcctNbr(String acctNbr) {
	
		this.acctNbr = acctNbr;
	}

	public String getBankAcctNbr() {
		return bankAcctNbr;
	}

	public void setBankAcctNbr(String bankAcctNbr) {
	
		this.bankAcctNbr = bankAcctNbr;
	}

	public String getBankAcctName() {
		return bankAcctName;
	}

	public void setBankAcctName(String bankAcctName) {
	
		this.bankAcctName = bankAcctName;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(Date createdDate) {
	
		this.createdDate = createdDate;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
	
		this.updateDate = updateDate;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
	
		this.state = state;
	}

	public Date getStateDate() {
		return stateDate;
	}

	public void setStateDate(Date stateDate) {
	
		this.stateDate = stateDate;
	}

	public String getPostAddr() {
		return postAddr;
	}

	public void setPostAddr(String postAddr) {
	
		this.postAddr = postAddr;
	}

	public String getPaymentTypeName() {
		return paymentTypeName;
	}

	public void setPaymentTypeName(String paymentTypeName) {
		this.paymentTypeName = paymentTypeName;
	}

	public Long getProdInstAcctId() {
		return prodInstAcctId;
	}

	public void setProdInstAcctId(Long prodInstAcctId) {
		this.prodInstAcctId = prodInstAcctId;
	}

	public Long getAcctItemTypeId() {
		return acctItemTypeId;
	}

	public void setAcctItemTypeId(Long acctItemTypeId) {
		this.acctItemTypeId = acctItemTypeId;
	}

	/**
	 * Each check returns false at the first field that differs; two nulls count as a match, and a
	 * null argument fails instanceof and returns false.
	 */
	public boolean equals(Object another) {
		if (this == another) {
			return true;
		}
		if (!(another instanceof AcctDto))
	 	{
	 		return false;
	 	}
	 	AcctDto otherAcctDto = (AcctDto)another;
	
		if(otherAcctDto.id==null?this.id!=null:!otherAcctDto.id.equals(this.id)){
			return false;
		}
		if(otherAcctDto.paymentTypeId==null?this.paymentTypeId!=null:!otherAcctDto.paymentTypeId.equals(this.paymentTypeId)){
			return false;
		}
		if(otherAcctDto.bankId==null?this.bankId!=null:!otherAcctDto.bankId.equals(this.bankId)){
			return false;
		}
		if(otherAcctDto.custId==null?this.custId!=null:!otherAcctDto.custId.equals(this.custId)){
			return false;
		}
		if(otherAcctDto.acctNbr==null?this.acctNbr!=null:!otherAcctDto.acctNbr.equals(this.acctNbr)){
			return false;
		}
		if(otherAcctDto.bankAcctNbr==null?this.bankAcctNbr!=null:!otherAcctDto.bankAcctNbr.equals(this.bankAcctNbr)){
			return false;
		}
		if(otherAcctDto.bankAcctName==null?this.bankAcctName!=null:!otherAcctDto.bankAcctName.equals(this.bankAcctName)){
			return false;
		}
		if(otherAcctDto.createdDate==null?this.createdDate!=null:!otherAcctDto.createdDate.equals(this.createdDate)){
			return false;
		}
		if(otherAcctDto.updateDate==null?this.updateDate!=null:!otherAcctDto.updateDate.equals(this.updateDate)){
			return false;
		}
		if(otherAcctDto.state==null?this.state!=null:!otherAcctDto.state.equals(this.state)){
			return false;
		}
		// Dates compare by millisecond value, so copies of the same instant match.
		if(otherAcctDto.stateDate==null?this.stateDate!=null:!otherAcctDto.stateDate.equals(this.stateDate)){
			return false;
		}
		if(otherAcctDto.postAddr==null?this.postAddr!=null:!otherAcctDto.postAddr.equals(this.postAddr)){
			return false;
		}
		if(otherAcctDto.paymentTypeName==null ? this.paymentTypeName != null :!otherAcctDto.paymentTypeName.equals(this.paymentTypeName)){
			return false;
		}
		if(otherAcctDto.prodInstAcctId==null?this.prodInstAcctId!=null:!otherAcctDto.prodInstAcctId.equals(this.prodInstAcctId)){
			return false;
		}
		if(otherAcctDto.acctItemTypeId==null?this.acctItemTypeId!=null:!otherAcctDto.acctItemTypeId.equals(this.acctItemTypeId)){
			return false;
		}
		// Reaching here means every field that feeds hashCode agrees, which keeps equal objects on
		// equal hashes.
		return true;
	}

	/**
	 * Uses every scalar field; an unset field contributes 0, matching equals, which treats two
	 * nulls as equal.
	 */
	public int hashCode() {
		final int PRIME = 17;
		// Begins at 646 plus the id hash, then each line computes 38 times the running value plus
		// the next field hash; with all fields null the first two steps give 646 and 24548.
		int result = PRIME + 37*PRIME + (id == null ? 0 : id.hashCode());
		result = result + 37*result + (paymentTypeId == null ? 0 : paymentTypeId.hashCode());
		result = result + 37*result + (bankId == null ? 0 : bankId.hashCode());
		result = result + 37*result + (custId == null ? 0 : custId.hashCode());
		result = result + 37*result + (acctNbr == null ? 0 : acctNbr.hashCode());
		result = result + 37*result + (bankAcctNbr == null ? 0 : bankAcctNbr.hashCode());
		result = result + 37*result + (bankAcctName == null ? 0 : bankAcctName.hashCode());
		result = result + 37*result + (createdDate == null ? 0 : createdDate.hashCode());
		result = result + 37*result + (updateDate == null ? 0 : updateDate.hashCode());
		result = result + 37*result + (state == null ? 0 : state.hashCode());
		result = result + 37*result + (stateDate == null ? 0 : stateDate.hashCode());
		result = result + 37*result + (postAddr == null ? 0 : postAddr.hashCode());
		result = result + 37*result + (paymentTypeName == null ? 0 : paymentTypeName.hashCode());
		result = result + 37*result + (prodInstAcctId == null ? 0 : prodInstAcctId.hashCode());
		result = result + 37*result + (acctItemTypeId == null ? 0 : acctItemTypeId.hashCode());
		// Fifteen rounds of multiplying by 38 can wrap past the int range, so the hash may be
		// negative.
		return result;
	}

	/**
	 * Lists the fifteen fields in declaration order separated by commas, printing null for unset
	 * ones; the nested bank object is not shown.
	 */
	public String toString() {
		String dto = "";
		dto = dto + id ;
		dto = dto + ", " + paymentTypeId ;
		dto = dto + ", " + bankId ;
		dto = dto + ", " + custId ;
		dto = dto + ", " + acctNbr ;
		dto = dto + ", " + bankAcctNbr ;
		dto = dto + ", " + bankAcctName ;
		dto = dto + ", " + createdDate ;
		dto = dto + ", " + updateDate ;
		dto = dto + ", " + state ;
		dto = dto + ", " + stateDate ;
		dto = dto + ", " + postAddr ;
		dto = dto + ", " + paymentTypeName;
		dto = dto + ", " + prodInstAcctId ;
		dto = dto + ", " + acctItemTypeId ;
		return dto;
	}

	/**
	 * Returned by reference, so changes through the returned object alter this account's nested
	 * bank data.
	 */
	public BankDto getBankDto() {
		return bankDto;
	}

	public void setBankDto(BankDto bankDto) {
		this.bankDto = bankDto;
	}
}
