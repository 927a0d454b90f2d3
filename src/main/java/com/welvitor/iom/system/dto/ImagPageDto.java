/*
 * Carries one page of an image query: the page position and size, the total record and page
 * counts, and the ImageDto array for that page. Each counter is set on its own, so nothing here
 * derives totalSize from totalRecords and pageSize.
 */
package com.welvitor.iom.system.dto;

import java.io.Serializable;

/**
 * 图片分页查询结果
 */
public class ImagPageDto implements Serializable {
	//当前页
	private int pageIndex;

	//每页记录数
	private int pageSize;

	//总记录数
	private int totalRecords;

	//总页数
	private int totalSize;

	//本页图片
	private ImageDto[] imageDtos;

	public ImagPageDto() {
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
	 * Returns the stored array itself, not a copy.
	 */
	public ImageDto[] getImageDtos() {
		return imageDtos;
	}

	public void setImageDtos(ImageDto[] imageDtos) {
		this.imageDtos = imageDtos;
	}
}
