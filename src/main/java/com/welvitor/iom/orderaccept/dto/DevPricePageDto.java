/*
 * Carries one page of device price results: four int counters, which start at 0, and the array of
 * rows for that page.
 */
package com.welvitor.iom.orderaccept.dto;

import java.io.Serializable;

/**
 * DevPricePageDto.java <br>
 * 设备价格分页
 */
public class DevPricePageDto implements Serializable {
	// 总页数
	private int totalSize;
	// 每页记录数
	private int pageSize;
	// 当前页
	private int pageIndex;
	// 总记录数
	private int totalRecords;
	// 设备价格
	private DevPriceDto[] devPriceDtos;

	/**
	 * No counter is derived from another here, so whoever fills this page must set all four so
	 * that they agree with one another.
	 */
	public int getTotalSize() { return totalSize; }
	public void setTotalSize(int totalSize) { this.totalSize = totalSize; }

	public int getPageSize() { return pageSize; }
	public void setPageSize(int pageSize) { this.pageSize = pageSize; }

	public int getPageIndex() { return pageIndex; }
	public void setPageIndex(int pageIndex) { this.pageIndex = pageIndex; }

	public int getTotalRecords() { return totalRecords; }
	public void setTotalRecords(int totalRecords) { this.totalRecords = totalRecords; }

	/**
	 * The caller's own array is stored and returned as is, and it stays null until set.
	 */
	public DevPriceDto[] getDevPriceDtos() { return devPriceDtos; }
	public void setDevPriceDtos(DevPriceDto[] devPriceDtos) { this.devPriceDtos = devPriceDtos; }
}
