/*
 * Holds order details as plain mutable properties: orderCode and productCode, accNbr, a String
 * priority, an area ID, title, accept date, evtWithProdCode, maintenance grade, bespDate and
 * slaComment. It has no id field of its own, and every field starts null until set.
 */
package com.welvitor.iom.orderaccept.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 派工单中的订单信息
 * 
 *
 */
public class OrderInfoDto implements Serializable {
    private String orderCode;
    
    private String productCode;
    
    private String accNbr;
    
    /**
     * A String, so comparing priorities as text would rank "10" before "2".
     */
    private String orderPriority;

    /**
     * The only Long field; unlike DispatchOrderDto and DevPriceDto, no areaName accompanies it.
     */
    private Long areaId;
    
    private String orderTitle;
    
    /**
     * acceptDate and bespDate keep the caller's Date instance, so later changes to that Date show
     * through the getters.
     */
    private Date acceptDate;
    
    private String evtWithProdCode;
    
    private String maintenanceGrade;
    
    private Date bespDate;
    
    private String slaComment;

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getAccNbr() {
		return accNbr;
	}

	public void setAccNbr(String accNbr) {
		this.accNbr = accNbr;
	}

	public String getOrderPriority() {
		return orderPriority;
	}

	public void setOrderPriority(String orderPriority) {
		this.orderPriority = orderPriority;
	}

	public Long getAreaId() {
		return areaId;
	}

	public void setAreaId(Long areaId) {
		this.areaId = areaId;
	}

	public String getOrderTitle() {
		return orderTitle;
	}

	public void setOrderTitle(String orderTitle) {
		this.orderTitle = orderTitle;
	}

	public Date getAcceptDate() {
		return acceptDate;
	}

	public void setAcceptDate(Date acceptDate) {
		this.acceptDate = acceptDate;
	}

	public String getEvtWithProdCode() {
		return evtWithProdCode;
	}

	public void setEvtWithProdCode(String evtWithProdCode) {
		this.evtWithProdCode = evtWithProdCode;
	}

	public String getMaintenanceGrade() {
		return maintenanceGrade;
	}

	public void setMaintenanceGrade(String maintenanceGrade) {
		this.maintenanceGrade = maintenanceGrade;
	}

	public Date getBespDate() {
		return bespDate;
	}

	public void setBespDate(Date bespDate) {
		this.bespDate = bespDate;
	}

	public String getSlaComment() {
		return slaComment;
	}

	public void setSlaComment(String slaComment) {
		this.slaComment = slaComment;
	}
}
