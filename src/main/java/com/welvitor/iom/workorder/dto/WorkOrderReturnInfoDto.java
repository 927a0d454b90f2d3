/*
 * Carries one attribute entry for a work order as a mutable bean. It holds a nested returnItemDto,
 * sizing and default-value settings, the current and old values with their display names, and a
 * set of Long ids. equals, hashCode and toString use only ten fields, from id through isQuery.
 * Every other field, including workOrderId, attrValue and the old values, is ignored, so two
 * entries that differ only there are equal. Three getters return an empty string in place of null,
 * while the other getters return fields as stored.
 */
package com.welvitor.iom.workorder.dto;

import java.io.Serializable;
import java.util.Date;

public class WorkOrderReturnInfoDto implements Serializable {
	private Long id;
	/**
	 * equals and hashCode delegate to returnItemDto's own equals and hashCode, so their result for
	 * this field follows whatever that type defines.
	 */
	private returnItemDto item;
	private Long rowId;
	private Long width;
	private Long height;
	private String defaultValue;
	private String defaultValueDisName;
	private String selfDefLabel;
	private Long relaAttrId;
	/**
	 * isMust and isQuery are Long values, not booleans. This class gives no meaning to any
	 * particular number and only compares them in equals.
	 */
	private Long isMust;
	private Long isQuery;
	private Long ruleId;
	private Long tepId;
	private Long areaId;
	private Long tacheId;
	private Long prodId;
	public Long getProdId() {
		return prodId;
	}

	public void setProdId(Long prodId) {
		this.prodId = prodId;
	}

	private Long serviceId;
	private String tepName;

	private Long baseOrderId;
	private Long workOrderId;
	private String attrValue;
	private Date createDate;

	private String itemCode;

	private String valueName;
	private String oldItemValue;
	private String oldItemDisName;

	private Long staffId;
	private String staffName;
	public WorkOrderReturnInfoDto() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public returnItemDto getItem() {
		return item;
	}

	public void setItem(returnItemDto item) {
		this.item = item;
	}

	public Long getRowId() {
		return rowId;
	}

	public void setRowId(Long rowId) {
		this.rowId = rowId;
	}

	public Long getWidth() {
		return width;
	}

	public void setWidth(Long width) {
		this.width = width;
	}

	public Long getHeight() {
		return height;
	}

	public void setHeight(Long height) {
		this.height = height;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getDefaultValueDisName() {
		return defaultValueDisName;
	}

	public void setDefaultValueDisName(String defaultValueDisName) {
		this.defaultValueDisName = defaultValueDisName;
	}

	public String getSelfDefLabel() {
		return selfDefLabel;
	}

	public void setSelfDefLabel(String selfDefLabel) {
		this.selfDefLabel = selfDefLabel;
	}

	public Long getRelaAttrId() {
		return relaAttrId;
	}

	public void setRelaAttrId(Long relaAttrId) {
		this.relaAttrId = relaAttrId;
	}

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public String getOldItemValue() {
		return oldItemValue;
	}

	public void setOldItemValue(String oldItemValue) {
		this.oldItemValue = oldItemValue;
	}

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	/**
	 * Declared among the methods rather than with the other fields. Like them, it is null until
	 * set and stays outside equals and hashCode.
	 */
	private Long groupId;

	public Long getIsMust() {
		return isMust;
	}

	public void setIsMust(Long isMust) {
		this.isMust = isMust;
	}

	public Long getIsQuery() {
		return isQuery;
	}

	public void setIsQuery(Long isQuery) {
		this.isQuery = isQuery;
	}

	/**
	 * Matches on ten fields, with null equal only to null and a null against a value unequal.
	 * defaultValueDisName is set and read like defaultValue but is not compared.
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof WorkOrderReturnInfoDto)) {
			return false;
		} else {
			WorkOrderReturnInfoDto them = (WorkOrderReturnInfoDto) obj;
			return (them.id == null ? id == null : them.id.equals(id))
					&& (them.item == null ? item == null : them.item.equals(item))
					&& (them.rowId == null ? rowId == null : them.rowId.equals(rowId))
					&& (them.width == null ? width == null : them.width.equals(width))
					&& (them.height == null ? height == null : them.height.equals(height))
					&& (them.defaultValue == null ? defaultValue == null : them.defaultValue
							.equals(defaultValue))
					&& (them.selfDefLabel == null ? selfDefLabel == null : them.selfDefLabel
							.equals(selfDefLabel))
					&& (them.relaAttrId == null ? relaAttrId == null : them.relaAttrId
							.equals(relaAttrId))
					&& (them.isMust == null ? isMust == null : them.isMust.equals(isMust))
					&& (them.isQuery == null ? isQuery == null : them.isQuery.equals(isQuery));
		}
	}

	/**
	 * Matches the fields used by equals. An unset field contributes 0 to the hash.
	 */
	public int hashCode() {
		// For an entry with only id set to 1, the first step gives 37 * 17 + Long.hashCode(1) =
		// 629 + 1 = 630. Each of the nine null fields then multiplies the running result by 37 and
		// adds 0.
		int result = 17;
		result = 37 * result + (id == null ? 0 : id.hashCode());
		result = 37 * result + (item == null ? 0 : item.hashCode());
		result = 37 * result + (rowId == null ? 0 : rowId.hashCode());
		result = 37 * result + (width == null ? 0 : width.hashCode());
		result = 37 * result + (height == null ? 0 : height.hashCode());
		result = 37 * result + (defaultValue == null ? 0 : defaultValue.hashCode());
		result = 37 * result + (selfDefLabel == null ? 0 : selfDefLabel.hashCode());
		result = 37 * result + (relaAttrId == null ? 0 : relaAttrId.hashCode());
		result = 37 * result + (isMust == null ? 0 : isMust.hashCode());
		result = 37 * result + (isQuery == null ? 0 : isQuery.hashCode());
		return result;
	}

	/**
	 * Lists the same ten fields as equals, joined by ", ". item prints through its own toString,
	 * and null fields print as null.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer("");
		sb.append(id);
		sb.append(", ").append(item);
		sb.append(", ").append(rowId);
		sb.append(", ").append(width);
		sb.append(", ").append(height);
		sb.append(", ").append(defaultValue);
		sb.append(", ").append(selfDefLabel);
		sb.append(", ").append(relaAttrId);
		sb.append(", ").append(isMust);
		sb.append(", ").append(isQuery);
		return sb.toString();
	}

	public Long getRuleId() {
		return ruleId;
	}

	public void setRuleId(Long ruleId) {
		this.ruleId = ruleId;
	}

	public Long getTepId() {
		return tepId;
	}

	public void setTepId(Long tepId) {
		this.tepId = tepId;
	}

	public Long getAreaId() {
		return areaId;
	}

	public void setAreaId(Long areaId) {
		this.areaId = areaId;
	}

	public Long getTacheId() {
		return tacheId;
	}

	public void setTacheId(Long tacheId) {
		this.tacheId = tacheId;
	}

	public Long getServiceId() {
		return serviceId;
	}

	public void setServiceId(Long serviceId) {
		this.serviceId = serviceId;
	}

	public String getTepName() {
		return tepName;
	}

	public void setTepName(String tepName) {
		this.tepName = tepName;
	}

	public Long getBaseOrderId() {
		return baseOrderId;
	}

	public void setBaseOrderId(Long baseOrderId) {
		this.baseOrderId = baseOrderId;
	}

	public Long getWorkOrderId() {
		return workOrderId;
	}

	public void setWorkOrderId(Long workOrderId) {
		this.workOrderId = workOrderId;
	}

	public String getAttrValue() {
		// Returns an empty string, never null, so callers can use the result without a null check.
		// A value set to null and a field never set both read back as empty.
		return attrValue==null?"":attrValue;
	}

	public void setAttrValue(String attrValue) {
		this.attrValue = attrValue;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	/**
	 * Declared between methods, and getDisOldValue returns it unchanged, null included.
	 */
	private String disOldValue;
	public String getValueName() {
		// Uses the same null-to-empty substitution as getAttrValue. getDefaultValue,
		// getOldItemValue and getDisOldValue have no such substitution and can return null.
		return valueName==null?"":valueName;
	}

	public void setValueName(String valueName) {
		this.valueName = valueName;
	}

	public String getOldItemDisName() {
		// Also maps null to an empty string, so an unset old display name reads the same as one
		// explicitly set to empty.
		return oldItemDisName==null?"":oldItemDisName;
	}

	public void setOldItemDisName(String oldItemDisName) {
		this.oldItemDisName = oldItemDisName;
	}

	public Long getStaffId() {
		return staffId;
	}

	public void setStaffId(Long staffId) {
		this.staffId = staffId;
	}

	public String getStaffName() {
		return staffName;
	}

	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}

	public String getDisOldValue() {
		return disOldValue;
	}

	public void setDisOldValue(String disOldValue) {
		this.disOldValue = disOldValue;
	}
	/**
	 * Declared next to its accessors. Like queryId below, it is a Long that stays null until set
	 * and plays no part in equals, hashCode or toString.
	 */
	private Long prodInstId;

	public Long getProdInstId() {
		return prodInstId;
	}

	public void setProdInstId(Long prodInstId) {
		this.prodInstId = prodInstId;
	}
	private Long queryId;

	public Long getQueryId() {
		return queryId;
	}

	public void setQueryId(Long queryId) {
		this.queryId = queryId;
	}


}
