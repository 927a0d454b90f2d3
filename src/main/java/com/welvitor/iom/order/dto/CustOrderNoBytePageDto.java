/*
 * Holds one page of order results for transfer: four int counters that start at 0, an array of
 * CustOrderNoByteDto rows, and an XML string. No setter checks any relation between the counters,
 * or between pageSize and the array length.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

public class CustOrderNoBytePageDto implements Serializable{
	private int totalSize = 0;
	private int pageSize = 0;
	private int pageIndex = 0;
	private int totalRecords = 0;
	/**
	 * This field is null until set. The getter and setter pass the array reference itself, so
	 * changes to its elements are seen by every holder of that array.
	 */
	private CustOrderNoByteDto[] custOrderNoByteDtos;
	private String custOrderNoByteFrontXML;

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
	public CustOrderNoByteDto[] getCustOrderNoByteDtos() {
		return custOrderNoByteDtos;
	}
	public String getCustOrderNoByteFrontXML() {
		return custOrderNoByteFrontXML;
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
	public void setCustOrderNoByteDtos(CustOrderNoByteDto[] custOrderNoByteDtos) {
		this.custOrderNoByteDtos = custOrderNoByteDtos;
	}
	public void setCustOrderNoByteFrontXML(String custOrderNoByteFrontXML) {
		this.custOrderNoByteFrontXML = custOrderNoByteFrontXML;
	}
	
}
