/*
 * Carries one limit record keyed by work-order, tache, dispatch and staff ids, together with its
 * durations, unit, state, timestamps and names, and is serializable through Java's default
 * mechanism. Ids and durations are primitive long, so an unset value reads as 0 rather than null,
 * unlike the Long fields of FlowLimitDto. Setters accept any value without checks, and nothing
 * here ties alertValue to limitValue or absAlertTime to absLimitTime.
 */
package com.welvitor.iom.sla.dto;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

public class ManualTacheLimitDto implements Serializable {
	/** 主键 */
	private long id;
	/** 告警时长 */
	private long alertValue;
	/** 限制时长 */
	private long limitValue;
	/** 时长单位 */
	private String timeUnit;
	/** 是否工作时间 */
	private String isWorkTime;

	/** 任务id */
	private long workOrderId;
	/** 环节id */
	private long tacheId;

	/** 活动id */
	private long dispatchWorkOrderId;
	/** 员工id */
	private long staffId;
	/** 查询状态 当前有效状态 */
	private String state;
	/** 生成时间 */
	private Date createDate;
	/** 状态时间 */
	private Date stateDate;

	/**
	 * 请求时间
	 */
	private Date absAlertTime;
	/**
	 * 调度限制时间
	 */
	private Date absLimitTime;
	/** 员工姓名**/
	private String staffName;
	
	/**
	 * Nothing in this class derives timeUnitName from timeUnit; it stays null until its setter is
	 * called.
	 */
	private String timeUnitName;
	
	private String tacheName;
	
	private String operF;
	
	/**
	 * Date fields are stored and returned by reference, so mutating a Date passed to a setter or
	 * returned from a getter also changes this object's value.
	 */
	public Date getAbsAlertTime() {
		return absAlertTime;
	}

	public Date getAbsLimitTime() {
		return absLimitTime;
	}

	public long getAlertValue() {
		return alertValue;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public long getDispatchWorkOrderId() {
		return dispatchWorkOrderId;
	}

	public long getId() {
		return id;
	}

	public String getIsWorkTime() {
		return isWorkTime;
	}

	public long getLimitValue() {
		return limitValue;
	}

	public long getStaffId() {
		return staffId;
	}

	public String getStaffName() {
		return staffName;
	}

	public String getState() {
		return state;
	}

	public Date getStateDate() {
		return stateDate;
	}

	public long getTacheId() {
		return tacheId;
	}

	public String getTimeUnit() {
		return timeUnit;
	}

	public long getWorkOrderId() {
		return workOrderId;
	}

	public void setWorkOrderId(long workOrderId) {
		this.workOrderId = workOrderId;
	}

	public void setTimeUnit(String timeUnit) {
		this.timeUnit = timeUnit;
	}

	public void setTacheId(long tacheId) {
		this.tacheId = tacheId;
	}

	public void setStateDate(Date stateDate) {
		this.stateDate = stateDate;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}

	public void setStaffId(long staffId) {
		this.staffId = staffId;
	}

	public void setLimitValue(long limitValue) {
		this.limitValue = limitValue;
	}

	public void setIsWorkTime(String isWorkTime) {
		this.isWorkTime = isWorkTime;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setDispatchWorkOrderId(long dispatchWorkOrderId) {
		this.dispatchWorkOrderId = dispatchWorkOrderId;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setAlertValue(long alertValue) {
		this.alertValue = alertValue;
	}

	public void setAbsLimitTime(Date absLimitTime) {
		this.absLimitTime = absLimitTime;
	}

	public void setAbsAlertTime(Date absAlertTime) {
		this.absAlertTime = absAlertTime;
	}

	/**
	 * Serialization calls this private hook only because of its exact signature;
	 * defaultWriteObject writes every non-static, non-transient field.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();

	}

	/**
	 * Mirrors writeObject through defaultReadObject; if one side stopped calling its default
	 * method, the stream and the fields would no longer line up.
	 */
	private void readObject(ObjectInputStream in)
			throws ClassNotFoundException, IOException {
		in.defaultReadObject();
	}

	public String getTimeUnitName() {
		return timeUnitName;
	}

	public void setTimeUnitName(String timeUnitName) {
		this.timeUnitName = timeUnitName;
	}

	public String getTacheName() {
		return tacheName;
	}

	public String getOperF() {
		return operF;
	}

	public void setTacheName(String tacheName) {
		this.tacheName = tacheName;
	}

	public void setOperF(String operF) {
		this.operF = operF;
	}
	

}
