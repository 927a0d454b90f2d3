/*
 * Holds one record tied to a tool through toolId, with dates, notes, staff ids and staff names,
 * and a state string. ToolDto keeps an array of these. It has only the default constructor, every
 * field starts null, and the accessors store and return values unchanged with no checks.
 */
package com.welvitor.iom.toolmanage.dto;

import java.io.Serializable;
import java.util.Date;

public class ToolDynamicDto implements Serializable {

	private Long id;
	private Long toolId;
	private Long brwStaffId;
	private String usingNotes;
	/**
	 * The three dates are mutable java.util.Date objects kept by reference, so changing a returned
	 * Date changes this object too.
	 */
	private Date lendDate;
	private Date planReturnDate;
	private Date factReturnDate;
	private String returnNotes;
	private String comments;
	/**
	 * Names sit beside the matching id fields, but nothing here keeps a name in line with its id;
	 * each is set on its own.
	 */
	private String brwStaffName;
	/**
	 * Filled by a caller; this class never reads it.
	 */
	private Long workOrderId;

	/**
	 * Three more staff ids, each matched below by a name field of the same prefix, all set on
	 * their own.
	 */
	private Long retStaffId;
	private Long brwRegStaffId;
	private Long retRegStaffId;
	private String retStaffName;
	private String brwRegStaffName;
	private String retRegStaffName;

	/**
	 * Kept as a string; this class puts no limit on its values.
	 */
	private String state;
	
	/**
	 * Has a getter and setter like the other fields and no matching id field.
	 */
	private String brwStaffContact;

	public String getComments() {
		return comments;
	}

	public Date getFactReturnDate() {
		return factReturnDate;
	}

	public Long getId() {
		return id;
	}

	public Date getLendDate() {
		return lendDate;
	}

	public Date getPlanReturnDate() {
		return planReturnDate;
	}

	public String getReturnNotes() {
		return returnNotes;
	}

	public Long getBrwStaffId() {
		return brwStaffId;
	}

	public Long getToolId() {
		return toolId;
	}

	public Long getWorkOrderId() {
		return workOrderId;
	}

	public String getUsingNotes() {
		return usingNotes;
	}

	public String getBrwStaffName() {
		return brwStaffName;
	}

	public Long getRetStaffId() {
		return retStaffId;
	}

	public void setRetStaffId(Long retStaffId) {
		this.retStaffId = retStaffId;
	}

	public Long getBrwRegStaffId() {
		return brwRegStaffId;
	}

	public void setBrwRegStaffId(Long brwRegStaffId) {
		this.brwRegStaffId = brwRegStaffId;
	}

	public Long getRetRegStaffId() {
		return retRegStaffId;
	}

	public void setRetRegStaffId(Long retRegStaffId) {
		this.retRegStaffId = retRegStaffId;
	}

	public String getRetStaffName() {
		return retStaffName;
	}

	public void setRetStaffName(String retStaffName) {
		this.retStaffName = retStaffName;
	}

	public String getBrwRegStaffName() {
		return brwRegStaffName;
	}

	public void setBrwRegStaffName(String brwRegStaffName) {
		this.brwRegStaffName = brwRegStaffName;
	}

	public String getRetRegStaffName() {
		return retRegStaffName;
	}

	public void setRetRegStaffName(String retRegStaffName) {
		this.retRegStaffName = retRegStaffName;
	}

	public String getState() {
		return state;
	}
	
	public String getBrwStaffContact() {
		return brwStaffContact;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setFactReturnDate(Date factReturnDate) {
		this.factReturnDate = factReturnDate;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setPlanReturnDate(Date planReturnDate) {
		this.planReturnDate = planReturnDate;
	}

	public void setLendDate(Date lendDate) {
		this.lendDate = lendDate;
	}

	public void setReturnNotes(String returnNotes) {
		this.returnNotes = returnNotes;
	}

	public void setBrwStaffId(Long brwStaffId) {
		this.brwStaffId = brwStaffId;
	}

	public void setToolId(Long toolId) {
		this.toolId = toolId;
	}

	public void setWorkOrderId(Long workOrderId) {
		this.workOrderId = workOrderId;
	}

	public void setUsingNotes(String usingNotes) {
		this.usingNotes = usingNotes;
	}

	public void setBrwStaffName(String brwStaffName) {
		this.brwStaffName = brwStaffName;
	}
	
	public void setBrwStaffContact(String brwStaffContact) {
		this.brwStaffContact = brwStaffContact;
	}
}
