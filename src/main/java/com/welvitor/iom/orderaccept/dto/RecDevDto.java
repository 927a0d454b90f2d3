/*
 * Bean for a device record linked to an order and a device price entry. It holds a borrow date,
 * the borrowing staff and organisation ids, a creation date, a state and a device number. Unlike
 * the other DTOs here it does not implement Serializable, so ObjectOutputStream rejects it with
 * NotSerializableException.
 */
package com.welvitor.iom.orderaccept.dto;

import java.util.Date;

public class RecDevDto {
	
	
	private Long id;

	private Long orderId;

	private Long devPriceId;
	
	/**
	 * brwDate and createDate are separate Date fields, and their getters return the stored objects
	 * themselves rather than copies.
	 */
	private Date brwDate;
	
	private Long brwStaffId;
	
	private Long brwOrgId;

	private Date createDate;

	/**
	 * State is a free string with no allowed values checked here.
	 */
	private String state;

	/**
	 * Boxed count; reads null when never set, so callers must check before unboxing.
	 */
	private Long devNumber;

	
	public Long getDevNumber() {
		return devNumber;
	}

	public String getState() {
		return state;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public Long getBrwOrgId() {
		return brwOrgId;
	}

	public Long getBrwStaffId() {
		return brwStaffId;
	}

	public Date getBrwDate() {
		return brwDate;
	}

	public Long getDevPriceId() {
		return devPriceId;
	}

	public Long getOrderId() {
		return orderId;
	}

	public void setId(Long id) {
		this.id = id;
	}
	public void setDevNumber(Long devNumber) {
		this.devNumber = devNumber;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setBrwOrgId(Long brwOrgId) {
		this.brwOrgId = brwOrgId;
	}

	public void setBrwStaffId(Long brwStaffId) {
		this.brwStaffId = brwStaffId;
	}

	public void setBrwDate(Date brwDate) {
		this.brwDate = brwDate;
	}

	public void setDevPriceId(Long devPriceId) {
		this.devPriceId = devPriceId;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public Long getId() {
		return id;
	}

}
