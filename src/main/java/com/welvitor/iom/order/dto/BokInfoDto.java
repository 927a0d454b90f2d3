/*
 * Holds one record as a flat bean of boxed numbers, strings and dates that callers fill through
 * setters and read through getters, with no logic joining any two fields. Each setter stores its
 * argument as given and each getter returns the stored reference, so a field reads null until it
 * is set, and no range or format is checked. Ids and their display names sit side by side, as in
 * orgId and orgName or timeId and timeName, and keeping such pairs in step is left to whoever
 * fills the object.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable with no declared serialVersionUID, so the JVM derives one from the class shape.
 * Adding or removing a field changes that value, and streams written before the change then fail
 * to read back. The class keeps Object's equals and hashCode, so two instances holding the same
 * values still compare unequal.
 */
public class BokInfoDto implements Serializable{
	private Long id;
	/**
	 * A Long, held apart from the String bokDateTime; setting one never updates the other.
	 */
	private Long bokDate;
	private Long timeId;
	private Long orgId;
	/**
	 * ordId and workOrdId are separate from orderCode, workOrderCode and workOrderId below; each
	 * is set and read on its own.
	 */
	private Long ordId;
	private Long workOrdId;
	private Long bokStaffId;
	private String bokStaffName;
	private Long procStaffId;
	private String procStaffName;
	private String memo;
	private String feedBack;
	/**
	 * state, orderState and suspendState are three independent strings, and stateDate is not
	 * touched when any of them changes.
	 */
	private String state;
	/**
	 * Date fields store the caller's object itself, so mutating that Date after the setter, or
	 * after reading it through the getter, also changes what this object holds.
	 */
	private Date stateDate;
	private Long staffId;
	private Date procDate;
	private Date performDate;

	/**
	 * Fields from here down sit next to the ids above, such as tacheName next to tacheId and
	 * orgName next to orgId; no code fills a name from its id.
	 */
	private String  timeName;
	private Long wkldNum;
	private Long num;
	private String bokDateTime;
	private String orderCode;
	private String accNbr;
	private String bindNbr;
	private String tacheName;
	private String serviceName;
	private String workOrderCode;
	private String contactNbr;
	private String contactName;
	private String orgName;
	private Long areaId;
	private Long indepProdId;
	private String bokTarget;
	private String staffName;
	private String custName;
	private String addrName;
	private Long tacheId;
	private String comments;
	private String orderState;
	private String orderStateName;
	private String suspendState;
	private Long workOrderId; 
	/**
	 * beginTime and endTime are plain strings with no parsing or ordering check, so nothing stops
	 * an end value that sorts before its begin value.
	 */
	private String beginTime;
	private String endTime;
	private String constructName;
	
	
	public void setConstructName(String constructName) {
		this.constructName = constructName;
	}

	/**
	 * Setters can run in any order; none reads or changes another field.
	 */
	public void setBokDate(Long bokDate) {
		this.bokDate = bokDate;
	}

	public void setTimeId(Long timeId) {
		this.timeId = timeId;
	}

	public void setTimeName(String timeName) {
		this.timeName = timeName;
	}

	public void setWkldNum(Long wkldNum) {
		this.wkldNum = wkldNum;
	}

	public void setNum(Long num) {
		this.num = num;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}

	public void setOrdId(Long ordId) {
		this.ordId = ordId;
	}

	public void setWorkOrdId(Long workOrdId) {
		this.workOrdId = workOrdId;
	}

	public void setBokStaffId(Long bokStaffId) {
		this.bokStaffId = bokStaffId;
	}

	public void setBokStaffName(String bokStaffName) {
		this.bokStaffName = bokStaffName;
	}

	public void setProcStaffId(Long procStaffId) {
		this.procStaffId = procStaffId;
	}

	public void setProcStaffName(String procStaffName) {
		this.procStaffName = procStaffName;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setFeedBack(String feedBack) {
		this.feedBack = feedBack;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setStateDate(Date stateDate) {
		this.stateDate = stateDate;
	}

	public void setBokDateTime(String bokDateTime) {
		this.bokDateTime = bokDateTime;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public void setAccNbr(String accNbr) {
		this.accNbr = accNbr;
	}

	public void setBindNbr(String bindNbr) {
		this.bindNbr = bindNbr;
	}

	public void setTacheName(String tacheName) {
		this.tacheName = tacheName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setWorkOrderCode(String workOrderCode) {
		this.workOrderCode = workOrderCode;
	}

	public void setContactNbr(String contactNbr) {
		this.contactNbr = contactNbr;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public void setAreaId(Long areaId) {
		this.areaId = areaId;
	}

	public void setIndepProdId(Long indepProdId) {
		this.indepProdId = indepProdId;
	}
	
	public void setStaffId(Long staffId) {
		this.staffId = staffId;
	}
	
	public void setProcDate(Date procDate) {
		this.procDate = procDate;
	}
	
	public void setBokTarget(String bokTarget) {
		this.bokTarget = bokTarget;
	}

	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public void setAddrName(String addrName) {
		this.addrName = addrName;
	}

	public void setTacheId(Long tacheId) {
		this.tacheId = tacheId;
	}
	
	public void setComments(String comments) {
		this.comments = comments;
	}
	
	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}
	public void setSuspendState(String suspendState) {
		this.suspendState = suspendState;
	}
	public void setOrderStateName(String orderStateName)
	{
		this.orderStateName = orderStateName;
	}
	
	
	public void setWorkOrderId(Long workOrderId) {
		this.workOrderId = workOrderId;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * Returns a boxed Long that is null until setBokDate runs, so unboxing it straight into a long
	 * throws NullPointerException; the same holds for every Long getter here.
	 */
	public Long getBokDate()
	{
		return bokDate;
	}
	public Long getTimeId()
	{
		return timeId;
	}
	public String getTimeName()
	{
		return timeName;
	}
	public Long getWkldNum()
	{
		return wkldNum;
	}
	public Long getNum()
	{
		return num;
	}
	public Long getId()
	{
		return id;
	}
	public Long getOrgId()
	{
		return orgId;
	}
	public Long getOrdId()
	{
		return ordId;
	}
	public Long getWorkOrdId()
	{
		return workOrdId;
	}
	public Long getBokStaffId()
	{
		return bokStaffId;
	}
	public String getBokStaffName()
	{
		return bokStaffName;
	}
	public Long getProcStaffId()
	{
		return procStaffId;
	}
	public String getProcStaffName()
	{
		return procStaffName;
	}
	public String getMemo()
	{
		return memo;
	}
	public String getFeedBack()
	{
		return feedBack;
	}
	public String getState()
	{
		return state;
	}
	public Date getStateDate()
	{
		return stateDate;
	}
	public String getBokDateTime()
	{
		return bokDateTime;
	}
	public String getOrderCode()
	{
		return orderCode;
	}
	public String getAccNbr()
	{
		return accNbr;
	}
	public String getBindNbr()
	{
		return bindNbr;
	}
	public String getTacheName()
	{
		return tacheName;
	}
	public String getServiceName()
	{
		return serviceName;
	}
	public String getWorkOrderCode()
	{
		return workOrderCode;
	}
	public String getContactNbr()
	{
		return contactNbr;
	}
	public String getContactName()
	{
		return contactName;
	}
	public String getOrgName()
	{
		return orgName;
	}
	public Long getAreaId()
	{
		return areaId;
	}
	public Long getIndepProdId()
	{
		return indepProdId;
	}
	public Long getStaffId()
	{
		return staffId;
	}
	public Date getProcDate()
	{
		return procDate;
	}
	public String getBokTarget()
	{
		return bokTarget;
	}
	public String getStaffName()
	{
		return staffName;
	}
	public String getCustName()
	{
		return custName;
	}
	public String getAddrName()
	{
		return addrName;
	}
	public Long getTacheId()
	{
		return tacheId;
	}
	
	public String getComments(){
		return comments;
	}
	
	public String getOrderState(){
		return orderState;
	}
	public String getOrderStateName(){
		return orderStateName;
	}
	public String getSuspendState(){
		return suspendState;
	}

	public Long getWorkOrderId() {
		return workOrderId;
	}
	
	public String getBeginTime() {
		return beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getConstructName() {
		return constructName;
	}
    
	/**
	 * performDate follows the same rule as the other Date fields: the setter keeps the given
	 * reference and the getter returns it without a copy.
	 */
	public void setPerformDate(Date performDate) {
		this.performDate = performDate;
	}
	
	public Date getPerformDate() {
		return performDate;
	}
	
}
