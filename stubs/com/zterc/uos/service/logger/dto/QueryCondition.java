package com.zterc.uos.service.logger.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * Stand-in for the framework class com.zterc.uos.service.logger.dto.QueryCondition: the conditions of a system log query or clean-up.
 */
public class QueryCondition implements Serializable {

	private String logType;

	private Long[] moduleIdArr;

	private String moduleIdQueryStr;

	private Long[] actionIdArr;

	private String actionIdQueryStr;

	private String state;

	private Date operBeginDate;

	private Date operEndDate;

	private Long deleteCountOnce;

	public String getLogType() {
		return logType;
	}

	public void setLogType(String logType) {
		this.logType = logType;
	}

	public Long[] getModuleIdArr() {
		return moduleIdArr;
	}

	public void setModuleIdArr(Long[] moduleIdArr) {
		this.moduleIdArr = moduleIdArr;
	}

	public String getModuleIdQueryStr() {
		return moduleIdQueryStr;
	}

	public void setModuleIdQueryStr(String moduleIdQueryStr) {
		this.moduleIdQueryStr = moduleIdQueryStr;
	}

	public Long[] getActionIdArr() {
		return actionIdArr;
	}

	public void setActionIdArr(Long[] actionIdArr) {
		this.actionIdArr = actionIdArr;
	}

	public String getActionIdQueryStr() {
		return actionIdQueryStr;
	}

	public void setActionIdQueryStr(String actionIdQueryStr) {
		this.actionIdQueryStr = actionIdQueryStr;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public Date getOperBeginDate() {
		return operBeginDate;
	}

	public void setOperBeginDate(Date operBeginDate) {
		this.operBeginDate = operBeginDate;
	}

	public Date getOperEndDate() {
		return operEndDate;
	}

	public void setOperEndDate(Date operEndDate) {
		this.operEndDate = operEndDate;
	}

	public Long getDeleteCountOnce() {
		return deleteCountOnce;
	}

	public void setDeleteCountOnce(Long deleteCountOnce) {
		this.deleteCountOnce = deleteCountOnce;
	}

}
