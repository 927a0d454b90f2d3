/*
 * Holds the custType, custTypeName and crmCustType strings as a mutable bean; equals, hashCode and
 * toString all cover the three fields in the same order.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;

/**
 * CustTypeDto.java <br>
 * dto类
 */
public class CustTypeDto implements Serializable {
	private String custType;
	private String custTypeName;
	private String crmCustType;

	public String getCustType() { return custType; }
	public void setCustType(String custType) { this.custType = custType; }

	public String getCustTypeName() { return custTypeName; }
	public void setCustTypeName(String custTypeName) { this.custTypeName = custTypeName; }

	public String getCrmCustType() { return crmCustType; }
	public void setCrmCustType(String crmCustType) { this.crmCustType = crmCustType; }

	/**
	 * Matches only when all three strings are equal or both null. String.equals is case-sensitive,
	 * so codes differing only in case are distinct.
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else {
			if (!(obj instanceof CustTypeDto)) return false;
			CustTypeDto castOther = (CustTypeDto) obj;

			return (castOther.custType==null? custType==null : castOther.custType.equals(custType))
				&& (castOther.custTypeName==null? custTypeName==null : castOther.custTypeName.equals(custTypeName))
				&& (castOther.crmCustType==null? crmCustType==null : castOther.crmCustType.equals(crmCustType));
		}
	}
	/**
	 * A null field, crmCustType too, adds 0. The running value
	 * grows as 38 * hash + fieldHash, starting from 17.
	 */
	public int hashCode() {
		int hash = 17;
		hash += 37 * hash + (custType == null ? 0 : custType.hashCode());
		hash += 37 * hash + (custTypeName == null ? 0 : custTypeName.hashCode());
		hash += 37 * hash + (crmCustType == null ? 0 : crmCustType.hashCode());

		return hash;
	}
	/**
	 * Joins the three fields with ", ". With only custType set to "B", the result is "B, null,
	 * null".
	 */
	public String toString() {
		String ret = "";
		ret += "" + custType;
		ret += ", " + custTypeName;
		ret += ", " + crmCustType;

		return ret;
	}
}
