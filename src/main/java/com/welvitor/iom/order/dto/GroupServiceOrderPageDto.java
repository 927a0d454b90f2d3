/*
 * Wraps one page of group service order results: four int fields that start at 0, the array of
 * orders on the page, and a string field. Setters store values with no range checks, so nothing
 * ties pageIndex or pageSize to the array's length.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

public class GroupServiceOrderPageDto implements Serializable
{
	
	private int totalSize = 0;
	private int pageSize = 0;
	private int pageIndex = 0;
	private int totalRecords = 0;

	/**
	 * Stays null until setGroupServiceOrderDtos is called, so readers should expect null as well
	 * as an empty array.
	 */
	private GroupServiceOrderDto[] groupServiceOrderDtos = null;
	// 业务流水基本数据的Forongxml
	private String groupServiceOrderFrongXML;


	public int getTotalRecords()
	{
		return totalRecords;
	}

	public void setTotalRecords(int totalRecords)
	{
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

	public GroupServiceOrderDto[] getGroupServiceOrderDtos()
	{
		return groupServiceOrderDtos;
	}

	public String getGroupServiceOrderFrongXML()
	{
		return groupServiceOrderFrongXML;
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

	public void setGroupServiceOrderDtos(GroupServiceOrderDto[] groupServiceOrderDtos)
	{
		this.groupServiceOrderDtos = groupServiceOrderDtos;
	}

	public void setGroupServiceOrderFrongXML(String groupServiceOrderFrongXML)
	{
		this.groupServiceOrderFrongXML = groupServiceOrderFrongXML;
	}

}
