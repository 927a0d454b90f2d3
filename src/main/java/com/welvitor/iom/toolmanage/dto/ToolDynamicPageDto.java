/*
 * Holds one page of tool dynamic query results: four primitive int paging counters, 0 until set,
 * and the ToolDynamicDto array for the current page. With no declared constructor, Java provides
 * the public no-argument one.
 */
package com.welvitor.iom.toolmanage.dto;

import java.io.Serializable;

/**
 * 
 * 类描述：工具动态分页查询结果对应Dto<br>
 *
 */
public class ToolDynamicPageDto implements Serializable {
	private int totalSize;  //总页数
	private int pageSize;  //每页记录数
	private int pageIndex;  //当前页
	private int totalRecords;  //总记录数
	private ToolDynamicDto[] toolDynamicDtos;  //当前页的工具动态记录

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getTotalRecords() {
		return totalRecords;
	}

	public void setTotalRecords(int totalRecords) {
		this.totalRecords = totalRecords;
	}

	/**
	 * Returns the stored array itself; null means the array was never set, which differs from an
	 * empty page.
	 */
	public ToolDynamicDto[] getToolDynamicDtos() {
		return toolDynamicDtos;
	}

	public void setToolDynamicDtos(ToolDynamicDto[] toolDynamicDtos) {
		this.toolDynamicDtos = toolDynamicDtos;
	}
}
