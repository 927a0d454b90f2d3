/*
 * Carries a page of OmResBackFillDto rows along with paging counters and the date, text and code
 * values stored beside them. Every method stores or returns one field without checks.
 */
package com.welvitor.iom.workorder.dto;

import java.util.Date;

public class ResBackFillDto {
	
	/**
	 * The four counters start at 0 and change only through their setters. No method derives one
	 * from another, so callers must keep them consistent.
	 */
	private int totalSize=0;
	private int pageSize=0;
	private int pageIndex=0 ;
	private int totalRecords=0;
	private Date startDate;
	private Date endDate;
	private String resText;
	private String workOrderCode;
	private String orderCode;
	/**
	 * Has no access modifier, so classes in this package can read or replace it without the
	 * accessors. The setter stores the array reference it receives and the getter returns that
	 * same reference, with no copy in between.
	 */
	OmResBackFillDto[] omResBackFillDtos;
	
	
	
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public void setTotalRecords(int totalRecords) {
		this.totalRecords = totalRecords;
	}
	public void setOmResBackFillDtos(OmResBackFillDto[] omResBackFillDtos) {
		this.omResBackFillDtos = omResBackFillDtos;
	}
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public void setResText(String resText) {
		this.resText = resText;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public void setWorkOrderCode(String workOrderCode) {
		this.workOrderCode = workOrderCode;
	}

	public int getPageIndex() {
		return pageIndex;
	}
	public int getTotalSize() {
		return totalSize;
	}
	public int getPageSize() {
		return pageSize;
	}
	public int getTotalRecords() {
		return totalRecords;
	}
	public OmResBackFillDto[] getOmResBackFillDtos() {
		return omResBackFillDtos;
	}
	public Date getEndDate() {
		return endDate;
	}

	public String getResText() {
		return resText;
	}

	public Date getStartDate() {
		return startDate;
	}

	public String getOrderCode() {
		return orderCode;
	}
	public String getWorkOrderCode() {
		return workOrderCode;
	}
	
	
}
