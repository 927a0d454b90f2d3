package com.zterc.uos.service.logger.dto;

import java.io.Serializable;

/**
 * Stand-in for the framework class com.zterc.uos.service.logger.dto.SystemLogPageDto: one page of system log rows.
 */
public class SystemLogPageDto implements Serializable {

	private SystemLogDto[] systemLogDtos;

	private int pageIndex;

	private int pageSize;

	private int totalSize;

	private int totalRecords;

	public SystemLogDto[] getSystemLogDtos() {
		return systemLogDtos;
	}

	public void setSystemLogDtos(SystemLogDto[] systemLogDtos) {
		this.systemLogDtos = systemLogDtos;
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

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public int getTotalRecords() {
		return totalRecords;
	}

	public void setTotalRecords(int totalRecords) {
		this.totalRecords = totalRecords;
	}

}
