/*
 * Wraps one page of ResChangeOrderDto results with paging counters and an XML string in a
 * serializable bean. All four counters start at 0 and the array starts null, so an unfilled
 * instance reads as a page with no rows; nothing checks that the array length agrees with pageSize
 * or that the counters agree.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

public class ResChangeOrderPageDto implements Serializable {
	/**
	 * totalSize and totalRecords are separate counters; setting one leaves the other at its old
	 * value.
	 */
	private int totalSize=0;
	private int pageSize=0;
	private int pageIndex=0;
	private int totalRecords=0;
	/**
	 * Starts null rather than empty, and the setter keeps the caller's array reference.
	 */
	private ResChangeOrderDto[] resChangeOrderDtos=null;
	private String orderFrontXML;
	
	
	public int getTotalRecords() {
		return totalRecords;
	}
	public void setTotalRecords(int totalRecords) {
		this.totalRecords = totalRecords;
	}
	public int getTotalSize() {
		return totalSize;
	}
	public int getPageSize() {
		return pageSize;
	}
	public int getPageIndex() {
		return pageIndex;
	}
	public ResChangeOrderDto[] getResChangeOrderDtos() {
		return resChangeOrderDtos;
	}
	public String getOrderFrontXML() {
		return orderFrontXML;
	}
	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	public void setResChangeOrderDtos(ResChangeOrderDto[] resChangeOrderDtos) {
		this.resChangeOrderDtos = resChangeOrderDtos;
	}
	public void setOrderFrontXML(String orderFrontXML) {
		this.orderFrontXML = orderFrontXML;
	}
}
