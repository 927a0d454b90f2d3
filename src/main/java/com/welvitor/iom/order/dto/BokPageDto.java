/*
 * Carries one page of BokInfoDto records with paging counters and an orderFrontXML string, each
 * set and read independently.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

public class BokPageDto implements Serializable
{
	/**
	 * The int counters start at 0 and none is derived from another, so a zero cannot be told apart
	 * from a value never set.
	 */
	private int totalSize=0;
	private int pageSize= 0;
	private int pageIndex = 0;
	private int totalRecords = 0;
	/**
	 * Null until setBokInfoDtos runs; the getter returns this same array, so edits to its elements
	 * are seen by every holder.
	 */
	private BokInfoDto[] bokInfoDtos = null;
	private String orderFrontXML;
	
	public int getTotalRecords() {
		return totalRecords;
	}
	public void setTotalRecords(int totalRecords) {
		this.totalRecords = totalRecords;
	}
	public int getTotalSize() 
	{
		return totalSize;
	}
	public int getPageSize()
	{
		return pageSize;
	}
	public int getPageIndex()
	{
		return pageIndex;
	}
	public BokInfoDto[] getBokInfoDtos()
	{
		return bokInfoDtos;
	}
	
	public String  getOrderFrontXML()
	{
           return  orderFrontXML;
	}
	
	public void setTotalSize(int totalSize) 
	{
		this.totalSize = totalSize;
	}
	public void setPageSize(int pageSize)
	{
		this.pageSize = pageSize;
	}
	public void setPageIndex(int pageIndex)
	{
		this.pageIndex = pageIndex;
	}
	public void setBokInfoDtos(BokInfoDto[] bokInfoDtos)
	{
		this.bokInfoDtos =  bokInfoDtos;
	}
	
	public void setOrderFrontXML(String orderFrontXML)
	{
         this.orderFrontXML =  orderFrontXML;
	}
	
}
