/*
 * Is passed into and returned by ResInqOrderDAO.queryOrderRecDevPage: callers fill the date range,
 * brwStaffId, the brwOrgIds and devTypeIds strings and orderCode as filters, and the object also
 * has room for an OrderRecDevDto array plus size and count values.
 */
package com.welvitor.iom.orderaccept.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 派工单—设备申请(资源借用单)详细信息分页
 * 
 *
 */
public class OrderRecDevPageDto implements Serializable {
	// 总记录数
	private int totalSize = 0;
	// 每页记录数
	private int pageSize = 0;
	// 当前页
	private int pageIndex = 0;
	// 总页数
	private int totalRecords = 0;
	// 开始时间
	private Date startDate;
    // 结束时间
	private Date endDate;
	// 借用人ID
	private Long brwStaffId;
	// 借用部门ID组
	private String brwOrgIds;
	// 设备类型ID组
	private String devTypeIds;
	// 订单编码
	private String orderCode;
	// 设备借用DTO数组
	private OrderRecDevDto[] orderRecDevDtos = null;
    
    

    /**
     * The four int counters start at 0 and their setters accept any value, negatives included;
     * none is derived from another, so totalRecords and totalSize each hold only what was set.
     */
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
	 * Returns null until setOrderRecDevDtos is called, since the field starts null rather than
	 * empty, and hands back the stored array itself, so edits to its elements show through.
	 */
	public OrderRecDevDto[] getOrderRecDevDtos() {
		return orderRecDevDtos;
	}

	public Date getEndDate() {
		return endDate;
	}

	public Long getBrwStaffId() {
		return brwStaffId;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public Date getStartDate() {
		return startDate;
	}

	/**
	 * Several IDs share one String here and in getDevTypeIds; the separator is whatever the code
	 * building and reading them uses, and this class does not check it.
	 */
	public String getBrwOrgIds() {
		return brwOrgIds;
	}

	public String getDevTypeIds() {
		return devTypeIds;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * Whether pageIndex counts from 0 or 1 is not fixed here, and queryOrderRecDevPage takes its
	 * own firstIndex and pageSize besides this object.
	 */
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setOrderRecDevDtos(OrderRecDevDto[] orderRecDevDtos) {
		this.orderRecDevDtos = orderRecDevDtos;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public void setBrwStaffId(Long brwStaffId) {
		this.brwStaffId = brwStaffId;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public void setBrwOrgIds(String brwOrgIds) {
		this.brwOrgIds = brwOrgIds;
	}

	public void setDevTypeIds(String devTypeIds) {
		this.devTypeIds = devTypeIds;
	}
}
