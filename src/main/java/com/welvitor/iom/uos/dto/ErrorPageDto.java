/*
 * Holds one page of flow error results: page position, page size and total counts as primitive
 * ints, 0 until set, plus the ErrorDto array for the page; no count is derived from another.
 */
package com.welvitor.iom.uos.dto;

import java.io.Serializable;

/**
 * 流程错误分页查询结果
 */
public class ErrorPageDto implements Serializable {
	//当前页
	private int pageIndex;

	//每页记录数
	private int pageSize;

	//总记录数
	private int totalRecords;

	//总页数
	private int totalSize;

	//本页错误
	private ErrorDto[] errorDtos;

	public ErrorPageDto() {
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotalRecords() {
		return totalRecords;
	}

	public void setTotalRecords(int totalRecords) {
		this.totalRecords = totalRecords;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	/**
	 * Returns the stored array itself rather than a copy.
	 */
	public ErrorDto[] getErrorDtos() {
		return errorDtos;
	}

	public void setErrorDtos(ErrorDto[] errorDtos) {
		this.errorDtos = errorDtos;
	}
}
