/*
 * Serializable record of one resource service instance. It holds resource, area, resource service,
 * exchId, staff, work order and order ids, and a creation date. It also holds an array of
 * ResSvcDetailDto entries, the isTrunk flag, object id and number, action type, state, sequence
 * number, and head and tail object ids. Every field is set and read through plain accessors with
 * no checks. No equals, hashCode or toString is declared, so comparisons use object identity and
 * printing shows the default class name and hash.
 */
package com.welvitor.iom.product.dto;

import com.welvitor.iom.order.dto.ResSvcDetailDto;

import java.io.Serializable;
import java.util.Date;

public class ResSvcInstDto implements Serializable {
  private Long id;
  private Long resId;
  private Long areaId;
  private Long resSvcId;
  private String exchId;
  private Long staffId;
  private Long workOrderId;
  private Long orderId;
  private Date createDate;
    /**
     * Starts null, so callers must test for null before reading elements; the setter and getter
     * share the caller's array without copying it.
     */
    private ResSvcDetailDto[] resSvcDetail=null;
    /**
     * A String flag stored as given; nothing in this class checks or converts its value.
     */
    private String isTrunk;
  private String resObjectId;
  private String resObjectNo;
  private String actType;
  private String state;
  /**
   * Held as a String, so sorting by it compares characters: "10" comes before "9".
   */
  private String sequenceNo;
  private String headObjectId;
  private String tailObjectId;
public void setId(Long id) {
	this.id = id;
}
public void setResId(Long resId) {
	this.resId = resId;
}
/**
 * 地区ID
 * @param areaId
 */
public void setAreaId(Long areaId) {
	this.areaId = areaId;
}
/**
 * 资源服务ID
 * @param resSvcId
 */
public void setResSvcId(Long resSvcId) {
	this.resSvcId = resSvcId;
}
/**
 * 交换机ID
 * @param exchId
 */
public void setExchId(String exchId) {
	this.exchId = exchId;
}
/**
 * 操作员ID
 * @param staffId
 */
public void setStaffId(Long staffId) {
	this.staffId = staffId;
}
/**
 * 工单ID
 * @param workOrderId
 */
public void setWorkOrderId(Long workOrderId) {
	this.workOrderId = workOrderId;
}
/**
 * 订单ID
 * @param orderId
 */
public void setOrderId(Long orderId) {
	this.orderId = orderId;
}
public void setCreateDate(Date createDate) {
	this.createDate = createDate;
}
public void setResSvcDetail(ResSvcDetailDto[] resSvcDetail) {
	this.resSvcDetail = resSvcDetail;
}
public void setIsTrunk(String isTrunk) {
	this.isTrunk = isTrunk;
}
public Long getId() {
	return id;
}
public Long getResId() {
	return resId;
}
public Long getAreaId() {
	return areaId;
}
public Long getResSvcId() {
	return resSvcId;
}
public String getExchId() {
	return exchId;
}
public Long getStaffId() {
	return staffId;
}

public Long getWorkOrderId() {
	return workOrderId;
}
public Long getOrderId() {
	return orderId;
}
public Date getCreateDate() {
	return createDate;
}
public ResSvcDetailDto[] getResSvcDetail() {
	return resSvcDetail;
}
public String getIsTrunk() {
	return isTrunk;
}
public String getResObjectId() {
  return resObjectId;
}
public void setResObjectId(String resObjectId) {
  this.resObjectId = resObjectId;
}
public String getResObjectNo() {
  return resObjectNo;
}
public void setResObjectNo(String resObjectNo) {
  this.resObjectNo = resObjectNo;
}
public String getActType() {
  return actType;
}
public void setActType(String actType) {
  this.actType = actType;
}
public String getState() {
  return state;
}
public void setState(String state) {
  this.state = state;
}
public String getSequenceNo() {
  return sequenceNo;
}
public void setSequenceNo(String sequenceNo) {
  this.sequenceNo = sequenceNo;
}
public String getHeadObjectId() {
  return headObjectId;
}
public void setHeadObjectId(String headObjectId) {
  this.headObjectId = headObjectId;
}
public String getTailObjectId() {
  return tailObjectId;
}
public void setTailObjectId(String tailObjectId) {
  this.tailObjectId = tailObjectId;
}
  
}
