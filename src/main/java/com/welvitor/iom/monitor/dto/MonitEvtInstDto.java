/*
 * Holds one alarm-event occurrence as plain fields with getters and setters. It carries its own
 * copies of the event name and monitor type name next to their ids, so a reader needs no further
 * lookup.
 */
package com.welvitor.iom.monitor.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 数据库监控: 告警事件实例Dto
 * 
 */
public class MonitEvtInstDto implements Serializable
{
    
    private long id;

    /**
     * The event id and the event name are set independently, and nothing here checks that they
     * match.
     */
    private long evtId;
    
    private String evtName;
    
    private String evtVal;
    
    /**
     * The create, alarm and confirm dates are stored as the caller's Date references, not as
     * copies.
     */
    private Date createDate;
    
    private Date alarmDate;
    
    private long alarmNum;
    
    /**
     * The confirm flag, confirm date and confirming staff id are separate fields, and none of the
     * setters keeps them consistent.
     */
    private String isConfirm;
    
    private Date confirmDate;
    
    private String confirmStaffId;
    
    /**
     * Unlike MonitEvtCfgDto, where limitVal is a long, the limit is a String here, so copying a
     * value between the two needs an explicit conversion.
     */
    private String limitVal;
    
    private long monitTypeId;
    
    private String monitTypeName;

	/**
	 * The getters and setters are not grouped by field, so each field's pair can sit far apart in
	 * the class.
	 */
	public Date getCreateDate() {
		return createDate;
	}

	public long getEvtId() {
		return evtId;
	}

	public String getConfirmStaffId() {
		return confirmStaffId;
	}

	public String getMonitTypeName() {
		return monitTypeName;
	}

	public Date getConfirmDate() {
		return confirmDate;
	}

	public long getId() {
		return id;
	}

	public Date getAlarmDate() {
		return alarmDate;
	}

	public String getLimitVal() {
		return limitVal;
	}

	public String getEvtVal() {
		return evtVal;
	}

	public String getIsConfirm() {
		return isConfirm;
	}

	public String getEvtName() {
		return evtName;
	}

	public long getMonitTypeId() {
		return monitTypeId;
	}

	public void setAlarmNum(long alarmNum) {
		this.alarmNum = alarmNum;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setEvtId(long evtId) {
		this.evtId = evtId;
	}

	public void setConfirmStaffId(String confirmStaffId) {
		this.confirmStaffId = confirmStaffId;
	}

	public void setMonitTypeName(String monitTypeName) {
		this.monitTypeName = monitTypeName;
	}

	public void setConfirmDate(Date confirmDate) {
		this.confirmDate = confirmDate;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setAlarmDate(Date alarmDate) {
		this.alarmDate = alarmDate;
	}

	public void setLimitVal(String limitVal) {
		this.limitVal = limitVal;
	}

	public void setEvtVal(String evtVal) {
		this.evtVal = evtVal;
	}

	public void setIsConfirm(String isConfirm) {
		this.isConfirm = isConfirm;
	}

	public void setEvtName(String evtName) {
		this.evtName = evtName;
	}

	public void setMonitTypeId(long monitTypeId) {
		this.monitTypeId = monitTypeId;
	}

	public long getAlarmNum() {
		return alarmNum;
	}
}
