/*
 * Serializable holder for one resource service: id, name, type, resSvcCode, rmCode, state with its
 * date, and remarks, read and written through plain accessors. It declares no equals, hashCode or
 * toString, so two instances are equal only when they are the same object.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;
import java.util.Date;

public class ResSvcDto implements Serializable{
	private Long id;
	private String svcName;
	private String svcType;
	private String resSvcCode;
	private String rmCode;
	private String state;
	/**
	 * The setter keeps the caller's Date object rather than a copy.
	 */
	private Date stateDate;
	private String comments;
	
	/**资源服务编码**/
	public String getResSvcCode() {
		return resSvcCode;
	}
    /**主键**/
	public Long getId() {
		return id;
	}
	public String getSvcName() {
		return svcName;
	}
	public String getState() {
		return state;
	}
	/**资源服务类型**/
	public String getSvcType() {
		return svcType;
	}
	public String getRmCode() {
		return rmCode;
	}
	public Date getStateDate() {
		return stateDate;
	}
	
	public void setComments(String comments) {
		this.comments = comments;
	}
	public void setResSvcCode(String resSvcCode) {
		this.resSvcCode = resSvcCode;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public void setSvcName(String svcName) {
		this.svcName = svcName;
	}
	public void setState(String state) {
		this.state = state;
	}
	public void setSvcType(String svcType) {
		this.svcType = svcType;
	}
	public void setRmCode(String rmCode) {
		this.rmCode = rmCode;
	}
	public void setStateDate(Date stateDate) {
		this.stateDate = stateDate;
	}
	public String getComments() {
		return comments;
	}
}
