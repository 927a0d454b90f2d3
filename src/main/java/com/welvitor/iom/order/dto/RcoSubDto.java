package com.welvitor.iom.order.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable bean for a resource-change sub-record: it links a service order and an independent
 * product instance to a new and an old resource assignment, with its configuration text and state.
 * Nothing is validated and every field may be null.
 */
public class RcoSubDto implements Serializable {
	private Long serviceOrderId;
    private Long indepProdInstId;
    private Date createdDate;
    private Long resAssignId;
    private String resConfig;
	private Long resChangeOrderId;
	private Long id;
	/**
	 * Kept alongside resAssignId so that both the previous and the current assignment for the same
	 * change are available.
	 */
	private Long oldResAssignId;
	private String state;
	/**
	 * @param id the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}
	/**
	 * @param resChangeOrderId the resChangeOrderId to set
	 */
	public void setResChangeOrderId(Long resChangeOrderId) {
		this.resChangeOrderId = resChangeOrderId;
	}
	/**
	 * @param indepProdInstId the indepProdInstId to set
	 */
	public void setIndepProdInstId(Long indepProdInstId) {
		this.indepProdInstId = indepProdInstId;
	}
	/**
	 * @param createdDate the createdDate to set
	 */
	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}
	/**
	 * @param resAssignId the resAssignId to set
	 */
	public void setResAssignId(Long resAssignId) {
		this.resAssignId = resAssignId;
	}
	/**
	 * @param serviceOrderId the serviceOrderId to set
	 */
	public void setServiceOrderId(Long serviceOrderId) {
		this.serviceOrderId = serviceOrderId;
	}
	/**
	 * @param resConfig the resConfig to set
	 */
	public void setResConfig(String resConfig) {
		this.resConfig = resConfig;
	}
	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}
	
	/**
	 * @return the resChangeOrderId
	 */
	public Long getResChangeOrderId() {
		return resChangeOrderId;
	}
	
	/**
	 * @return the indepProdInstId
	 */
	public Long getIndepProdInstId() {
		return indepProdInstId;
	}
	
	/**
	 * @return the createdDate
	 */
	public Date getCreatedDate() {
		return createdDate;
	}
	
	/**
	 * @return the resAssignId
	 */
	public Long getResAssignId() {
		return resAssignId;
	}
	
	/**
	 * @return the serviceOrderId
	 */
	public Long getServiceOrderId() {
		return serviceOrderId;
	}
	
	/**
	 * @return the resConfig
	 */
	public String getResConfig() {
		return resConfig;
	}
	
	/**
	 * @return the oldResAssignId
	 */
	public Long getOldResAssignId() {
		return oldResAssignId;
	}
	
	/**
	 * @return the state
	 */
	public String getState() {
		return state;
	}
	
	/**
	 * @param oldResAssignId the oldResAssignId to set
	 */
	public void setOldResAssignId(Long oldResAssignId) {
		this.oldResAssignId = oldResAssignId;
	}
	
	/**
	 * @param state the state to set
	 */
	public void setState(String state) {
		this.state = state;
	}
		
}
