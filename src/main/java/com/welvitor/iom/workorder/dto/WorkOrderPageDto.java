/*
 * Bundles one page of work-order results: four int counters, the WorkOrderDto array for the page,
 * and a string named for front-end XML. The counters are independent and default to 0. No setter
 * derives one counter from another or checks them, so the caller that fills the object must keep
 * them consistent.
 */
package com.welvitor.iom.workorder.dto;

import java.io.Serializable;

public class WorkOrderPageDto implements Serializable {
	
	private int totalSize = 0;
	private int pageSize = 0;
	private int pageIndex = 0;
	private int totalRecords = 0;
	/**
	 * @return the totalRecords
	 */
	public int getTotalRecords() {
		return totalRecords;
	}

	/**
	 * @param totalRecords the totalRecords to set
	 */
	public void setTotalRecords(int totalRecords) {
		this.totalRecords = totalRecords;
	}

	private WorkOrderDto[] workOrderDtos;
	private String workOrderFrontXML ; 

	public WorkOrderPageDto(){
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
	public WorkOrderDto[] getWorkOrderDtos() {
		return workOrderDtos;
	}
	public String getWorkOrderFrontXML() {
		return workOrderFrontXML;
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

	/**
	 * Stores the array reference itself. It stays null until set, and later edits to the caller's
	 * array show through getWorkOrderDtos.
	 */
	public void setWorkOrderDtos(WorkOrderDto[] workOrderDtos) {
		this.workOrderDtos = workOrderDtos;
	}
	public void setWorkOrderFrontXML(String workOrderFrontXML) {
		this.workOrderFrontXML = workOrderFrontXML;
	}
}
