/*
 * Carries one page of product instance results: four int counters that start at 0, and the
 * ProdInstanceDto rows shown on that page.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;

/**
 * ProdInstPageDto.java <br>
 * 产品实例分页
 */
public class ProdInstPageDto implements Serializable {
	// 总页数
	private int totalSize;
	// 每页记录数
	private int pageSize;
	// 当前页
	private int pageIndex;
	// 总记录数
	private int totalRecords;
	// 产品实例
	private ProdInstanceDto[] prodInstanceDtos;

	/**
	 * Each setter stores its int as given and none updates another, so the code that fills the
	 * page must set every counter itself.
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
	 * The array is kept and handed back by reference, so changes made on either side are shared;
	 * it is null until set.
	 */
	public ProdInstanceDto[] getProdInstanceDtos() { return prodInstanceDtos; }
	public void setProdInstanceDtos(ProdInstanceDto[] prodInstanceDtos) { this.prodInstanceDtos = prodInstanceDtos; }
}
