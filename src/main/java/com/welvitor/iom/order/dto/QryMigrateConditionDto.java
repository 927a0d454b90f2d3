package com.welvitor.iom.order.dto;

import com.zterc.uos.util.StringUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * 运营人员通过界面输入查询条件
 */
public class QryMigrateConditionDto implements Serializable {
	

	private String[] areaIds;
	private Date startDate;
	private Date endDate;
	private String orderCode;
	private String[] migrateTypeIds;
	private String projName;
	private String projNo;
	
	/**
	 * @param areaIds the areaIds to set
	 */
	public void setAreaIds(String[] areaIds) {
		this.areaIds = areaIds;
	}

	/**
	 * @param migrateTypeIds the migrateTypeIds to set
	 */
	public void setMigrateTypeIds(String[] migrateTypeIds) {
		this.migrateTypeIds = migrateTypeIds;
	}

	/**
	 * @param startDate the startDate to set
	 */
	public void setStartDate(Date startDate) {
		this.startDate = startDate;

	}
	
	/**
	 * @param endDate the endDate to set
	 */
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
	
	/**
	 * @param orderCode the orderCode to set
	 */
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	/**
	 * @param projName the projName to set
	 */
	public void setProjName(String projName) {
		this.projName = projName;
	}

	/**
	 * @param projNo the projNo to set
	 */
	public void setProjNo(String projNo) {
		this.projNo = projNo;
	}
	
	/**
	 * @return the startDate
	 */
	public Date getStartDate() {
		return startDate;
	}
	/**
	 * @return the endDate
	 */
	public Date getEndDate() {
		return endDate;
	}
	/**
	 * @return the orderCode
	 */
	public String getOrderCode() {
		// Wrapping always happens and is not stored, so repeated calls give the same value, for
		// example "X" becomes "%X%".
		if (this.orderCode == null) {
			return null;
		}
		return new StringBuffer().append("%").append(orderCode).append("%").toString();
	}
	

	/**
	 * @return the migrateTypeIds
	 */
	public String getMigrateTypeIds() {
		// No null check is made here; the quotes from getQryCondtion are kept.
		return StringUtils.getQryCondtion(migrateTypeIds,true);
	}

	/**
	 * @return the areaIds
	 */
	public String getAreaIds() {
		if (this.areaIds == null) {
			return null;
		}
		// Quotes are removed so the ids can be used as a numeric list.
		String  areaIds= StringUtils.getQryCondtion(this.areaIds,true).replaceAll("\\'", "");
		return areaIds;
	}

	/**
	 * @return the projName
	 */
	public String getProjName() {
		if (this.projName == null) {
			return null;
		}
		return new StringBuffer().append("%").append(projName).append("%").toString();
	}

	/**
	 * @return the projNo
	 */
	public String getProjNo() {
		if (this.projNo == null) {
			return null;
		}
		return new StringBuffer().append("%").append(projNo).append("%").toString();
	}

	
}
