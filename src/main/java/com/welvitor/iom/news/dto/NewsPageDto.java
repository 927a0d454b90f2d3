/*
 * Serializable holder filled field by field through its setters. None of the paging numbers are
 * checked against each other or against the length of the NewsDto array, and unset ints read as 0.
 */
package com.welvitor.iom.news.dto;

import java.io.Serializable;

/**
 * 新闻分页查询结果
 */
public class NewsPageDto implements Serializable {
	//当前页
	private int pageIndex;

	//每页记录数
	private int pageSize;

	//总记录数
	private int totalRecords;

	//本页新闻
	private NewsDto[] newsDtos;

	public NewsPageDto() {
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

	public NewsDto[] getNewsDtos() {
		return newsDtos;
	}

	/**
	 * Stores the array reference as given.
	 */
	public void setNewsDtos(NewsDto[] newsDtos) {
		this.newsDtos = newsDtos;
	}
}
