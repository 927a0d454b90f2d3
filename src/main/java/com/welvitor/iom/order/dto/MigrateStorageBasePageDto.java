/*
 * Wraps one page of MigrateStorageBaseDto rows together with paging counters and the old and new
 * side data shown with them: two XML strings and two MigrateASliceDto arrays. The four int
 * counters start at 0, and the arrays and strings start at null. A page that was never filled
 * therefore reports zero sizes and null arrays rather than empty ones, and readers must check for
 * null before looping.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

public class MigrateStorageBasePageDto implements Serializable{
	/**
	 * totalSize and totalRecords are separate counters with separate setters; nothing here derives
	 * either from the other or from the length of the row array.
	 */
	private int totalSize = 0;
	private int pageSize = 0;
	/**
	 * Stored exactly as given; whether page numbering starts at 0 or 1 is decided by the code that
	 * sets it, not here.
	 */
	private int pageIndex = 0;
	private int totalRecords = 0;
	private MigrateStorageBaseDto[] migrateStorageBaseDto = null;
	private String oldResXml;
	private String newResXml;
	private MigrateASliceDto[] migrateNewSliceDto;
	private MigrateASliceDto[] migrateOldSliceDto;

	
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
	/**
	 * Returns the array itself, so writing into it changes this page's rows.
	 */
	public MigrateStorageBaseDto[] getMigrateStorageBaseDto() {
		return migrateStorageBaseDto;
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
	public void setMigrateStorageBaseDto(
			MigrateStorageBaseDto[] migrateStorageBaseDto) {
		this.migrateStorageBaseDto = migrateStorageBaseDto;
	}
	public void setOldResXml(String oldResXml) {
		this.oldResXml = oldResXml;
	}
	public String getOldResXml() {
		return oldResXml;
	}
	public void setNewResXml(String newResXml) {
		this.newResXml = newResXml;
	}
	public String getNewResXml() {
		return newResXml;
	}
	public void setMigrateNewSliceDto(MigrateASliceDto[] migrateNewSliceDto) {
		this.migrateNewSliceDto = migrateNewSliceDto;
	}
	public MigrateASliceDto[] getMigrateNewSliceDto() {
		return migrateNewSliceDto;
	}
	public void setMigrateOldSliceDto(MigrateASliceDto[] migrateOldSliceDto) {
		this.migrateOldSliceDto = migrateOldSliceDto;
	}
	public MigrateASliceDto[] getMigrateOldSliceDto() {
		return migrateOldSliceDto;
	}
	
}
