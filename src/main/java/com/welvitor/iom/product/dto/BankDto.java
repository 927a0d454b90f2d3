/*
 * Holds the nine fields as a mutable bean with one getter and setter each, and gives it value
 * semantics: equals and hashCode both cover all nine fields, and toString lists them in
 * declaration order. Every field feeds hashCode, so changing a field through a setter while the
 * object sits in a HashSet or serves as a HashMap key leaves it filed under its old hash.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;
import java.sql.Date;

/**
 * BankDto.java <br>
 * dto类
 */
public class BankDto implements Serializable {
	private Long id;
	private Long parentId;
	private String bankName;
	private String nameAb;
	private String bopomofoAb;
	private String addr;
	private String contactName;
	private String state;
	/**
	 * This is java.sql.Date, unlike the java.util.Date fields of other DTOs here, and equals on it
	 * compares the underlying millisecond value.
	 */
	private Date stateDate;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }

	public Long getParentId() { return parentId; }
	public void setParentId(Long parentId) { this.parentId = parentId; }

	public String getBankName() { return bankName; }
	public void setBankName(String bankName) { this.bankName = bankName; }

	public String getNameAb() { return nameAb; }
	public void setNameAb(String nameAb) { this.nameAb = nameAb; }

	public String getBopomofoAb() { return bopomofoAb; }
	public void setBopomofoAb(String bopomofoAb) { this.bopomofoAb = bopomofoAb; }

	public String getAddr() { return addr; }
	public void setAddr(String addr) { this.addr = addr; }

	public String getContactName() { return contactName; }
	public void setContactName(String contactName) { this.contactName = contactName; }

	public String getState() { return state; }
	public void setState(String state) { this.state = state; }

	public Date getStateDate() { return stateDate; }
	public void setStateDate(Date stateDate) { this.stateDate = stateDate; }

	/**
	 * Two beans are equal only when each field pair is either both null or equal by the field's
	 * own equals. A null or non-BankDto argument fails the instanceof test and returns false,
	 * while a subclass instance can still pass.
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else {
			if (!(obj instanceof BankDto)) return false;
			BankDto castOther = (BankDto) obj;

			return (castOther.id==null? id==null : castOther.id.equals(id))
				&& (castOther.parentId==null? parentId==null : castOther.parentId.equals(parentId))
				&& (castOther.bankName==null? bankName==null : castOther.bankName.equals(bankName))
				&& (castOther.nameAb==null? nameAb==null : castOther.nameAb.equals(nameAb))
				&& (castOther.bopomofoAb==null? bopomofoAb==null : castOther.bopomofoAb.equals(bopomofoAb))
				&& (castOther.addr==null? addr==null : castOther.addr.equals(addr))
				&& (castOther.contactName==null? contactName==null : castOther.contactName.equals(contactName))
				&& (castOther.state==null? state==null : castOther.state.equals(state))
				&& (castOther.stateDate==null? stateDate==null : castOther.stateDate.equals(stateDate));
		}
	}
	/**
	 * A null field contributes 0 as its fieldHash, so nulls are accepted here as in equals.
	 * Each step computes hash = 38 * hash + fieldHash, so the first
	 * step gives 646 + id.hashCode(). Sums past the int range wrap around silently.
	 */
	public int hashCode() {
		int hash = 17;
		hash += 37 * hash + (id == null ? 0 : id.hashCode());
		hash += 37 * hash + (parentId == null ? 0 : parentId.hashCode());
		hash += 37 * hash + (bankName == null ? 0 : bankName.hashCode());
		hash += 37 * hash + (nameAb == null ? 0 : nameAb.hashCode());
		hash += 37 * hash + (bopomofoAb == null ? 0 : bopomofoAb.hashCode());
		hash += 37 * hash + (addr == null ? 0 : addr.hashCode());
		hash += 37 * hash + (contactName == null ? 0 : contactName.hashCode());
		hash += 37 * hash + (state == null ? 0 : state.hashCode());
		hash += 37 * hash + (stateDate == null ? 0 : stateDate.hashCode());

		return hash;
	}
	/**
	 * Joins the fields with ", " in declaration order and prints unset fields as "null". With id 5
	 * and everything else unset, the result is "5, null, null, null, null, null, null, null,
	 * null".
	 */
	public String toString() {
		String ret = "";
		ret += "" + id;
		ret += ", " + parentId;
		ret += ", " + bankName;
		ret += ", " + nameAb;
		ret += ", " + bopomofoAb;
		ret += ", " + addr;
		ret += ", " + contactName;
		ret += ", " + state;
		ret += ", " + stateDate;

		return ret;
	}
}
