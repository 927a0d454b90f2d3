/*
 * Carries one page of requirement order results as four int counters, 0 until set, plus the
 * RequireOrderDto rows of that page.
 */
package com.welvitor.iom.orderaccept.dto;

import java.io.Serializable;

/**
 * RequireOrderPageDto.java <br>
 * 需求单分页
 */
public class RequireOrderPageDto implements Serializable {
	// 总页数
	private int totalSize;
	// 每页记录数
	private int pageSize;
	// 当前页
	private int pageIndex;
	// 总记录数
	private int totalRecords;
	// 需求单
	private RequireOrderDto[] requireOrderDtos;

	/**
	 * The setters take any int, including 0 or negative values, and no counter is computed from
	 * another, so the code that fills the page must keep them consistent.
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
	 * The array is shared by reference with the caller and stays null until set.
	 */
	public RequireOrderDto[] getRequireOrderDtos() { return requireOrderDtos; }
	public void setRequireOrderDtos(RequireOrderDto[] requireOrderDtos) { this.requireOrderDtos = requireOrderDtos; }
}
