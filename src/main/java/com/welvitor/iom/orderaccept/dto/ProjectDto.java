/*
 * Serializable bean for project information. It links a resource assignment, a resource work order
 * and a requirement sub-order to a product specification, with the specification's name and
 * description and an occupation flag. Every accessor reads or writes one field directly, without
 * checks.
 */
package com.welvitor.iom.orderaccept.dto;

import java.io.Serializable;

/**
 * 工程信息
 * 
 */
public class ProjectDto implements Serializable {
	
	/** 工程ID */
	private Long projectId;
	
	/** 校核资源申请ID*/
	private Long resAssignId;
	
	/** 资源工单ID*/
	private Long roId;
	
	/** 规格ID*/
	private Long prodId;
	
	/** 规格名称*/
	private String prodName;
	
	/** 规格描述*/
	private String prodDesc;
	
	/** 占用标记*/
	private String preOccupy;
	
	/** 需求子单号 */
	private Long requireSubOrderId;
	/** 资源工单号*/
	private Long workOrderId;
	
	public Long getProjectId() {
		return projectId;
	}
	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}
	public Long getResAssignId() {
		return resAssignId;
	}
	public void setResAssignId(Long resAssignId) {
		this.resAssignId = resAssignId;
	}
	/**
	 * roId and workOrderId are two separate fields; setting one does not touch the other.
	 */
	public Long getRoId() {
		return roId;
	}
	public void setRoId(Long roId) {
		this.roId = roId;
	}
	public Long getProdId() {
		return prodId;
	}
	public void setProdId(Long prodId) {
		this.prodId = prodId;
	}
	public String getProdName() {
		return prodName;
	}
	public void setProdName(String prodName) {
		this.prodName = prodName;
	}
	public String getProdDesc() {
		return prodDesc;
	}
	public void setProdDesc(String prodDesc) {
		this.prodDesc = prodDesc;
	}
	/**
	 * The occupation flag is a free string; no allowed values are checked here.
	 */
	public String getPreOccupy() {
		return preOccupy;
	}
	public void setPreOccupy(String preOccupy) {
		this.preOccupy = preOccupy;
	}
	/**
	 * Boxed id returned as stored, null until setRequireSubOrderId is called.
	 */
	public Long getRequireSubOrderId() {
		return requireSubOrderId;
	}
	public void setRequireSubOrderId(Long requireSubOrderId) {
		this.requireSubOrderId = requireSubOrderId;
	}
	public Long getWorkOrderId() {
		return workOrderId;
	}
	public void setWorkOrderId(Long workOrderId) {
		this.workOrderId = workOrderId;
	}
	
}
