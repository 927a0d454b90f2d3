/*
 * Serializable record of one resource-assignment entry: id, outSystem, the resContent text,
 * creation date and work order id. It also holds a two-dimensional routeResult array and route
 * details for area, work order code, tache name, specId and orderId. Fields are filled only
 * through plain setters. equals, hashCode and toString see only the first five fields, so objects
 * whose route data differ still compare equal and print the same.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;
import java.util.Date;

public class ResAssignDto implements Serializable {
	private Long id;
	private String outSystem;
	private String resContent;
	private Date createdDate;
	private Long workOrderId;
	/**
	 * The setter keeps the caller's array and the getter returns that same array, so cells changed
	 * through any holder are visible to all; rows may differ in length.
	 */
	private String[][] routeResult;
	private String peramInfo;//参数信息
	private Long areaId;
	private String areaName;//当前路由的区域名称
	private String workOrderCode;//当前路由的工单号
	private String tacheName;//当前路由的环节名称
	private Long specId;//当前路由的specId
	private Long orderId;//当前路由的orderId
	/**
	 * 主键
	 * */
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	/**外部系统标识*/
	public String getOutSystem() {
		return outSystem;
	}
	public void setOutSystem(String outSystem) {
		this.outSystem = outSystem;
	}
	/**资源使用内容*/
	public String getResContent() {
		return resContent;
	}
	public void setResContent(String resContent) {
		this.resContent = resContent;
	}
	/**创建时间*/
	public Date getCreatedDate() {
		return createdDate;
	}
	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}
	/**工单id*/
	public Long getWorkOrderId() {
		return workOrderId;
	}
	
	public String[][] getRouteResult() {
		return routeResult;
	}
	public String getPeramInfo() {
		return peramInfo;
	}
	
	public Long getAreaId() {
		return areaId;
	}
	
	public String getWorkOrderCode() {
		return workOrderCode;
	}
	
	public String getAreaName() {
		return areaName;
	}
	
	public String getTacheName() {
		return tacheName;
	}
	
	public Long getSpecId() {
		return specId;
	}
	
	public Long getOrderId() {
		return orderId;
	}
	public void setWorkOrderId(Long workOrderId) {
		this.workOrderId = workOrderId;
	}
	public void setRouteResult(String[][] routeResult) {
		this.routeResult = routeResult;
	}
	public void setPeramInfo(String peramInfo) {
		this.peramInfo = peramInfo;
	}
	public void setAreaId(Long areaId) {
		this.areaId = areaId;
	}
	public void setWorkOrderCode(String workOrderCode) {
		this.workOrderCode = workOrderCode;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public void setTacheName(String tacheName) {
		this.tacheName = tacheName;
	}
	public void setSpecId(Long specId) {
		this.specId = specId;
	}
	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}
	/**
	 * Compares id, outSystem, resContent, createdDate and workOrderId, with null matching only
	 * null; routeResult and every route field are ignored.
	 */
	@Override
	public boolean equals(Object other) {		
		if ( (this == other ) ) return true;
		if ( !(other instanceof ResAssignDto) ) return false;
		ResAssignDto castOther = (ResAssignDto) other;
		
		if (!(castOther.id==null?this.id==null:castOther.id.equals(this.id))) return false;
		if (!(castOther.outSystem==null?this.outSystem==null:castOther.outSystem.equals(this.outSystem))) return false;
		if (!(castOther.resContent==null?this.resContent==null:castOther.resContent.equals(this.resContent))) return false;
		if (!(castOther.createdDate==null?this.createdDate==null:castOther.createdDate.equals(this.createdDate))) return false;
		if (!(castOther.workOrderId==null?this.workOrderId==null:castOther.workOrderId.equals(this.workOrderId))) return false;
		return true;
   }

	/**
	 * Hashes the same five fields as equals, starting at 17 and multiplying by 37 per step with 0
	 * for null, so it stays consistent with equals.
	 */
	@Override
   public int hashCode() {
		int result = 17;
		result = 37 * result + (id == null ? 0 : this.id.hashCode());
		result = 37 * result + (outSystem == null ? 0 : this.outSystem.hashCode());
		result = 37 * result + (resContent == null ? 0 : this.resContent.hashCode());
		result = 37 * result + (createdDate == null ? 0 : this.createdDate.hashCode());
		result = 37 * result + (workOrderId == null ? 0 : this.workOrderId.hashCode());
		return result;
   }

	/**
	 * Joins the five compared fields with ", "; resContent is printed in full, so a long content
	 * string makes the output just as long.
	 */
	@Override
	public String toString() {
		StringBuffer sb =new StringBuffer();
		sb.append("");
		sb.append(id);
		sb.append(", ");
		sb.append(outSystem);
		sb.append(", ");
		sb.append(resContent);
		sb.append(", ");
		sb.append(createdDate);
		sb.append(", ");
		sb.append(workOrderId);
		return sb.toString();
	}

}
