/*
 * Holds one configured alarm-event definition for database monitoring as plain fields with
 * matching getters and setters, none of which check or convert values.
 */
package com.welvitor.iom.monitor.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 数据库监控: 告警事件定义Dto
 * 
 */
public class MonitEvtCfgDto implements Serializable
{
    /**
     * The long fields default to 0 until their setters run, so an id that was never set reads as
     * 0, not null.
     */
    private long id;

    private long monitTypeId;

    private long dbId;

    private String evtName;

    /**
     * The SQL text and SQL head are kept as two separate strings, and nothing here keeps them
     * consistent with each other.
     */
    private String sqlTxt;
    
    private String sqlHead;
    
    private long execCycle;
    
    private long limitVal;
    
    /**
     * These flag, count and state values are kept as raw strings, so any text, including null, is
     * stored exactly as given.
     */
    private String isExecRepeat;
    
    private String excNum;
    
    private String state;
    
    /**
     * The setter stores the caller's Date reference itself, so later changes to that Date object
     * also show up through getStateDate.
     */
    private Date stateDate;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getMonitTypeId() {
		return monitTypeId;
	}

	public void setMonitTypeId(long monitTypeId) {
		this.monitTypeId = monitTypeId;
	}

	public long getDbId() {
		return dbId;
	}

	public void setDbId(long dbId) {
		this.dbId = dbId;
	}

	public String getEvtName() {
		return evtName;
	}

	public void setEvtName(String evtName) {
		this.evtName = evtName;
	}

	public String getSqlTxt() {
		return sqlTxt;
	}

	public void setSqlTxt(String sqlTxt) {
		this.sqlTxt = sqlTxt;
	}

	public long getExecCycle() {
		return execCycle;
	}

	public void setExecCycle(long execCycle) {
		this.execCycle = execCycle;
	}

	public long getLimitVal() {
		return limitVal;
	}

	public void setLimitVal(long limitVal) {
		this.limitVal = limitVal;
	}

	public String getIsExecRepeat() {
		return isExecRepeat;
	}

	public void setIsExecRepeat(String isExecRepeat) {
		this.isExecRepeat = isExecRepeat;
	}

	public String getExcNum() {
		return excNum;
	}

	public void setExcNum(String excNum) {
		this.excNum = excNum;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public Date getStateDate() {
		return stateDate;
	}

	public String getSqlHead() {
		return sqlHead;
	}

	public void setStateDate(Date stateDate) {
		this.stateDate = stateDate;
	}

	public void setSqlHead(String sqlHead) {
		this.sqlHead = sqlHead;
	}
	

}
