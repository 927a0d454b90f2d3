/*
 * Describes a time slot with a name, comments, area and product ids and their names, plus begin
 * and end times, as a bean of getters and setters with no logic between fields.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

public class BokTimeDto implements Serializable {
	private Long id;
	private String timeName;
	private String comments;
	private Long areaId;
	private Long prodId;
	/**
	 * areaName and prodName are not looked up from areaId and prodId; the caller sets each pair.
	 */
	private String areaName;
	private String prodName;
	/**
	 * beginTime and endTime are kept as strings exactly as set, with no parsing, so their format
	 * is whatever the caller supplies.
	 */
	private String beginTime;
	private String endTime;
	
	public Long getId(){
		return id;
	}
	public String getTimeName(){
		return timeName;
	}
	public String getComments(){
		return comments;
	}
	public Long getAreaId(){
		return areaId;
	}
	public Long getProdId(){
		return prodId;
	}
	public String getAreaName(){
		return areaName;
	}
	public String getProdName(){
		return prodName;
	}
	public void setId(Long id){
		this.id = id;
	}
	public void setTimeName(String timeName){
		this.timeName = timeName;
	}
	public void setComments(String comments){
		this.comments = comments;
	}
	public void setAreaId(Long areaId){
		this.areaId = areaId;
	}
	public void setProdId(Long prodId){
		this.prodId = prodId;
	}
	public void setAreaName(String areaName){
		this.areaName = areaName;
	}
	public void setProdName(String prodName){
		this.prodName = prodName;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}
	public String getBeginTime() {
		return beginTime;
	}
}
