/*
 * Carries one work-order statistics query between layers: paging counters, filter criteria such as
 * a date range and customer, organisation, tache and product selectors, and four arrays that hold
 * the result rows of the different count views. Every field is set and read through plain
 * accessors except the customer code and name. Their setters keep the raw text, while their
 * getters return it wrapped in percent signs.
 */
package com.welvitor.iom.workorder.dto;

import java.io.Serializable;
import java.util.Date;

public class OrderWorkOrderCountDto implements Serializable{

	/**
	 * The four paging counters start at 0 and stay 0 until a caller sets them. Nothing here
	 * derives one from another, so totalRecords and totalSize must each be filled in separately.
	 */
	private int totalSize = 0;    
    private int pageSize = 0;    
    private int pageIndex = 0;    
    private int totalRecords = 0;
    
	/**
	 * Result arrays are stored and returned as the same reference the caller passed, so later
	 * changes to the array's slots are visible through the getter.
	 */
	private RuningOrderCountDto[] runingOrderCountDtos;
	private Date startDate;
	private Date endDate;
	/**
	 * The id selectors are each kept as a single string, and this class neither splits nor checks
	 * them.
	 */
	private String areaIdArrs;
	private String custType;
	private String custGradeId;
	private RuningWorkOrderCountDto[] runingWorkOrderCountDtos;
	private String orgIds;
	private String tacheIds;
	private String productIds;
	private String orgPerson;
	private ClientOrderCountDto[] clientOrderCountDtos;
	private Long custId;
	private String custCode;
	private String custName;
	private FinishWorkOrderCountDto[] finishWorkOrderCountDtos;
	
	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public void setTotalRecords(int totalRecords) {
		this.totalRecords = totalRecords;
	}
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	public void setRuningOrderCountDtos(RuningOrderCountDto[] runingOrderCountDtos) {
		this.runingOrderCountDtos = runingOrderCountDtos;
	}
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
	public void setAreaIdArrs(String areaIdArrs) {
		this.areaIdArrs = areaIdArrs;
	}
	public void setCustGradeId(String custGradeId) {
		this.custGradeId = custGradeId;
	}
	public void setCustType(String custType) {
		this.custType = custType;
	}

	public void setProductIds(String productIds) {
		this.productIds = productIds;
	}
	public void setTacheIds(String tacheIds) {
		this.tacheIds = tacheIds;
	}
	public void setRuningWorkOrderCountDtos(RuningWorkOrderCountDto[] runingWorkOrderCountDtos) {
		this.runingWorkOrderCountDtos = runingWorkOrderCountDtos;
	}
	public void setClientOrderCountDtos(ClientOrderCountDto[] clientOrderCountDtos) {
		this.clientOrderCountDtos = clientOrderCountDtos;
	}
	public void setCustId(Long custId) {
		this.custId = custId;
	}
	public void setOrgPerson(String orgPerson) {
		this.orgPerson = orgPerson;
	}
	public void setOrgIds(String orgIds) {
		this.orgIds = orgIds;
	}
	public void setFinishWorkOrderCountDtos(
			FinishWorkOrderCountDto[] finishWorkOrderCountDtos) {
		this.finishWorkOrderCountDtos = finishWorkOrderCountDtos;
	}
	public void setCustCode(String custCode) {
		this.custCode = custCode;
	}
	public void setCustName(String custName) {
		this.custName = custName;
	}
	public int getTotalSize() {
		return totalSize;
	}
	public int getPageSize() {
		return pageSize;
	}
	public int getTotalRecords() {
		return totalRecords;
	}
	public int getPageIndex() {
		return pageIndex;
	}
	public RuningOrderCountDto[] getRuningOrderCountDtos() {
		return runingOrderCountDtos;
	}
	public Date getEndDate() {
		return endDate;
	}
	public Date getStartDate() {
		return startDate;
	}
	public String getAreaIdArrs() {
		return areaIdArrs;
	}
	public String getCustGradeId() {
		return custGradeId;
	}
	public String getCustType() {
		return custType;
	}

	public String getProductIds() {
		return productIds;
	}
	public String getTacheIds() {
		return tacheIds;
	}
	public RuningWorkOrderCountDto[] getRuningWorkOrderCountDtos() {
		return runingWorkOrderCountDtos;
	}
	public ClientOrderCountDto[] getClientOrderCountDtos() {
		return clientOrderCountDtos;
	}
	public Long getCustId() {
		return custId;
	}
	public String getOrgPerson() {
		return orgPerson;
	}
	public String getOrgIds() {
		return orgIds;
	}
	public FinishWorkOrderCountDto[] getFinishWorkOrderCountDtos() {
		return finishWorkOrderCountDtos;
	}
	/**
	 * Returns null when the code is unset; otherwise "ab" comes back as "%ab%", the shape of a SQL
	 * LIKE contains pattern. The field keeps the raw value and each call wraps it again, so
	 * copying with setCustCode(getCustCode()) stores "%ab%" and the next read gives "%%ab%%".
	 */
	public String getCustCode() {
		if(custCode==null) return null;
		return new StringBuffer().append("%").append(custCode).append("%").toString();
	}
	/**
	 * Wraps the customer name the same way, so "Li" reads back as "%Li%" and null stays null.
	 */
	public String getCustName() {
		if(custName==null) return null;
		return new StringBuffer().append("%").append(custName).append("%").toString();
	}
}
