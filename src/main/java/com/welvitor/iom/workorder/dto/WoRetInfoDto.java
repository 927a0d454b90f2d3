package com.welvitor.iom.workorder.dto;

import java.util.Date;

/**
 * 返单信息
 *
 */
public class WoRetInfoDto {
	
	/**
	 * Only the Object constructor runs, so every field, ids included, starts null.
	 */
	public WoRetInfoDto(){
		super();
		
	}
	
	/**
	 * Ids are Long wrappers. A null id stays null until set, and unboxing it throws
	 * NullPointerException.
	 */
	private Long seqId;
	private Long baseOrderId;
	private Long workOrderId;
	/**
	 * itemCode, itemValue, itemDisName and itemName are four independent strings. Nothing in this
	 * class fills one from another, so each must be set by the caller.
	 */
	private String itemCode;
	private String itemValue;
	private String itemDisName;
	/**
	 * getCreateDate returns the stored Date itself and setCreateDate keeps the given reference.
	 * Changing that Date afterwards changes this object's value too.
	 */
	private Date createDate;
	private Long staffId;
	private String staffName;
	private Long tacheId;
	private Long prodInstId;
	
	/**
	 * tacheName is set apart from tacheId, and nothing here looks one up from the other, so the
	 * two can disagree.
	 */
	private String itemName;	
	private String tacheName;
	/**
	 * The three phone fields are free strings with no format check, and any of them may be null
	 * while the others are set.
	 */
	private String phsTel;
	private String mobileTel;
	private String officeTel;

	/**
	 * Getter method for prodInstId.
	 * @return the prodInstId
	 */
	public Long getProdInstId() {
		return prodInstId;
	}

	/**
	 * Getter method for tacheId.
	 * @return the tacheId
	 */
	public Long getTacheId() {
		return tacheId;
	}

	/**
	 * Getter method for staffName.
	 * @return the staffName
	 */
	public String getStaffName() {
		return staffName;
	}

	/**
	 * Getter method for staffId.
	 * @return the staffId
	 */
	public Long getStaffId() {
		return staffId;
	}

	/**
	 * Getter method for createDate.
	 * @return the createDate
	 */
	public Date getCreateDate() {
		return createDate;
	}

	/**
	 * Getter method for itemDisName.
	 * @return the itemDisName
	 */
	public String getItemDisName() {
		return itemDisName;
	}

	/**
	 * Getter method for itemValue.
	 * @return the itemValue
	 */
	public String getItemValue() {
		return itemValue;
	}

	/**
	 * Getter method for itemCode.
	 * @return the itemCode
	 */
	public String getItemCode() {
		return itemCode;
	}

	/**
	 * Getter method for workOrderId.
	 * @return the workOrderId
	 */
	public Long getWorkOrderId() {
		return workOrderId;
	}

	/**
	 * Getter method for baseOrderId.
	 * @return the baseOrderId
	 */
	public Long getBaseOrderId() {
		return baseOrderId;
	}

	/**
	 * Setter method for seqId.
	 * @param seqId
	 */
	public void setSeqId(Long seqId) {
		this.seqId = seqId;
	}

	/**
	 * Setter method for prodInstId.
	 * @param prodInstId
	 */
	public void setProdInstId(Long prodInstId) {
		this.prodInstId = prodInstId;
	}

	/**
	 * Setter method for tacheId.
	 * @param tacheId
	 */
	public void setTacheId(Long tacheId) {
		this.tacheId = tacheId;
	}

	/**
	 * Setter method for staffName.
	 * @param staffName
	 */
	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}

	/**
	 * Setter method for staffId.
	 * @param staffId
	 */
	public void setStaffId(Long staffId) {
		this.staffId = staffId;
	}

	/**
	 * Setter method for createDate.
	 * @param createDate
	 */
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	/**
	 * Setter method for itemDisName.
	 * @param itemDisName
	 */
	public void setItemDisName(String itemDisName) {
		this.itemDisName = itemDisName;
	}

	/**
	 * Setter method for itemValue.
	 * @param itemValue
	 */
	public void setItemValue(String itemValue) {
		this.itemValue = itemValue;
	}

	/**
	 * Setter method for itemCode.
	 * @param itemCode
	 */
	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	/**
	 * Setter method for workOrderId.
	 * @param workOrderId
	 */
	public void setWorkOrderId(Long workOrderId) {
		this.workOrderId = workOrderId;
	}

	/**
	 * Setter method for baseOrderId.
	 * @param baseOrderId
	 */
	public void setBaseOrderId(Long baseOrderId) {
		this.baseOrderId = baseOrderId;
	}

	/**
	 * @param itemName the itemName to set
	 */
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	/**
	 * @param tacheName the tacheName to set
	 */
	public void setTacheName(String tacheName) {
		this.tacheName = tacheName;
	}

	/**
	 * @return the seqId
	 */
	public Long getSeqId() {
		return seqId;
	}

	/**
	 * @return the itemName
	 */
	public String getItemName() {
		return itemName;
	}

	/**
	 * @return the tacheName
	 */
	public String getTacheName() {
		return tacheName;
	}

	public String getMobileTel() {
		return mobileTel;
	}

	public void setMobileTel(String mobileTel) {
		this.mobileTel = mobileTel;
	}

	public String getOfficeTel() {
		return officeTel;
	}

	public void setOfficeTel(String officeTel) {
		this.officeTel = officeTel;
	}

	public String getPhsTel() {
		return phsTel;
	}

	public void setPhsTel(String phsTel) {
		this.phsTel = phsTel;
	}

}
