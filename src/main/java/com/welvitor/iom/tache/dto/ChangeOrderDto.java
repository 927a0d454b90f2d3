/*
 * Holds one page of change-order configuration results: four primitive int paging counters, which
 * read 0 until set, and the ChangeOrderProcCfg array for the current page. No constructor is
 * declared, so Java supplies a public no-argument one.
 */
package com.welvitor.iom.tache.dto;

import java.io.Serializable;

/**
 * 
 * 类描述：改单配置分页查询结果对应Dto<br>
 *
 */
public class ChangeOrderDto implements Serializable {
	private int totalSize;  //总页数
	private int pageSize;  //每页记录数
	private int pageIndex;  //当前页
	private int totalRecords;  //总记录数
	private ChangeOrderProcCfg[] changeOrderProcCfgs;  //当前页的改单配置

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

	public ChangeOrderProcCfg[] getChangeOrderProcCfgs() {
		return changeOrderProcCfgs;
	}

	/**
	 * Stores the given array reference, and the getter returns that same array, so no copy is made
	 * here.
	 */
	public void setChangeOrderProcCfgs(ChangeOrderProcCfg[] changeOrderProcCfgs) {
		this.changeOrderProcCfgs = changeOrderProcCfgs;
	}
}
