/*
 * Carries the time limit of one step for one area: a limit value, an alert value, their time unit
 * and whether working time applies, each set and read directly.
 */
package com.welvitor.iom.sla.dto;

import java.io.Serializable;

/**
 * 
 * 类描述：环节限时信息对应Dto<br>
 *
 */
public class TacheLimitDto implements Serializable {
	private Long id;  //主键
	private Long tacheId;  //环节ID
	private Long areaId;  //区域ID
	/**
	 * Nothing here checks limitValue against alertValue, or rejects null, zero or negative values.
	 */
	private Long limitValue;  //限时值
	private Long alertValue;  //告警值
	private String timeUnit;  //时间单位
	/**
	 * Set apart from timeUnit, so nothing keeps the name matching the unit.
	 */
	private String timeUnitName;  //时间单位名称
	/**
	 * Stored as any String; only the value 1 is described as meaning yes, and null or any other
	 * text is kept unchanged.
	 */
	private String isWorkTime;  //是否按工作时间计算：1：是

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getTacheId() {
		return tacheId;
	}

	public void setTacheId(Long tacheId) {
		this.tacheId = tacheId;
	}

	public Long getAreaId() {
		return areaId;
	}

	public void setAreaId(Long areaId) {
		this.areaId = areaId;
	}

	public Long getLimitValue() {
		return limitValue;
	}

	public void setLimitValue(Long limitValue) {
		this.limitValue = limitValue;
	}

	public Long getAlertValue() {
		return alertValue;
	}

	public void setAlertValue(Long alertValue) {
		this.alertValue = alertValue;
	}

	public String getTimeUnit() {
		return timeUnit;
	}

	public void setTimeUnit(String timeUnit) {
		this.timeUnit = timeUnit;
	}

	public String getTimeUnitName() {
		return timeUnitName;
	}

	public void setTimeUnitName(String timeUnitName) {
		this.timeUnitName = timeUnitName;
	}

	public String getIsWorkTime() {
		return isWorkTime;
	}

	public void setIsWorkTime(String isWorkTime) {
		this.isWorkTime = isWorkTime;
	}
}
