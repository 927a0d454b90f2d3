/*
 * Holds one config row that links an org, a staff member, an area and a time slot to a wkldNum and
 * a bokType, with each id carried next to its display name. Every accessor only stores or returns
 * a field. Keeping an id consistent with its name, such as timeId with timeName, is therefore up
 * to the caller.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

public class BokWkldCfgDto implements Serializable{
	private Long orgId;
	private String orgName;
	private Long id;
	private Long timeId;
	private String timeName;
	/**
	 * A boxed Long that is null until set, so unboxing getWkldNum into a long before any set
	 * throws NullPointerException.
	 */
	private Long wkldNum;
	/**
	 * bokType and bokTypeName are set separately; changing one leaves the other as it was.
	 */
	private String bokType;
	private Long staffId;
	private String staffName;
	private Long areaId;
	private String areaName;
	/**
	 * orgStaff and orgStaffName are plain strings separate from orgId, staffId and staffName; no
	 * accessor builds one from the others.
	 */
	private String orgStaffName;
	private String bokTypeName;
	private String orgStaff;
	
	public String getOrgName(){
		return orgName;
	}
	public String getStaffName(){
		return staffName;
	}
	public Long getStaffId(){
		return staffId;
	}
	public String getBokType(){
		return bokType;
	}
	public Long getWkldNum(){
		return wkldNum;
	}
	public String getTimeName(){
		return timeName;
	}
	public Long getTimeId(){
		return timeId;
	}
	public Long getOrgId(){
		return orgId;
	}
	public Long getId(){
		return id;
	}
	public String getAreaName(){
		return areaName;
	}
	public Long getAreaId(){
		return areaId;
	}
	public String getOrgStaffName(){
		return orgStaffName;
	}
	public String getBokTypeName(){
		return bokTypeName;
	}
	public String getOrgStaff(){
		return orgStaff;
	}
	
	public void setOrgName(String orgName){
		this.orgName = orgName;
	}
	public void setStaffName(String staffName){
		this.staffName = staffName;
	}
	public void setStaffId(Long staffId){
		this.staffId = staffId;
	}
	public void setBokType(String bokType){
		this.bokType = bokType;
	}
	public void setWkldNum(Long wkldNum){
		this.wkldNum = wkldNum;
	}
	public void setTimeName(String timeName){
		this.timeName = timeName;
	}
	public void setTimeId(Long timeId){
		this.timeId = timeId;
	}
	public void setOrgId(Long orgId){
		this.orgId = orgId;
	}
	public void setId(Long id){
		this.id = id;
	}
	public void setAreaName(String areaName){
		this.areaName = areaName;
	}
	public void setAreaId(Long areaId){
		this.areaId = areaId;
	}
	public void setOrgStaffName(String orgStaffName){
		this.orgStaffName = orgStaffName;
	}
	public void setBokTypeName(String bokTypeName){
		this.bokTypeName = bokTypeName;
	}
	public void setOrgStaff(String orgStaff){
		this.orgStaff = orgStaff;
	}
}
