/*
 * Serializable bean for one scheme proposed for a requirement order. It holds the scheme's id, the
 * owning order id, its name and description, the name of its cost table and the value shown for
 * it. Accessors only store and return fields.
 */
package com.welvitor.iom.orderaccept.dto;

import java.io.Serializable;

public class RequireOrderSchemeDto implements Serializable{
	

	/** ID */
	private Long id;
	/** 需求单ID */
	private Long requireOrderId;
	/** 方案名称 */
	private String scmName;
	/** 方案简介 */
	private String scmDecs;
	/** 方案费用表名称 */
	private String scmCost;
	/** 显示值 */
	private String scmCostValue;


	
	public void setId(Long id) {
		this.id = id;
	}

	public void setRequireOrderId(Long requireOrderId) {
		this.requireOrderId = requireOrderId;
	}

	public void setScmName(String scmName) {
		this.scmName = scmName;
	}

	public void setScmDecs(String scmDecs) {
		this.scmDecs = scmDecs;
	}

	/**
	 * scmCost holds the cost table name and scmCostValue the display value; both are plain strings
	 * set independently of each other.
	 */
	public void setScmCost(String scmCost) {
		this.scmCost = scmCost;
	}

	public void setScmCostValue(String scmCostValue) {
		this.scmCostValue = scmCostValue;
	}

	public Long getId() {
		return id;
	}

	public Long getRequireOrderId() {
		return requireOrderId;
	}

	public String getScmName() {
		return scmName;
	}

	public String getScmDecs() {
		return scmDecs;
	}

	public String getScmCost() {
		return scmCost;
	}

	public String getScmCostValue() {
		return scmCostValue;
	}
	
	
}
