/*
 * Records one item value and score for a work order under a bokId, as nullable fields with plain
 * getters and setters and identity-based equality.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

public class BokFdbValDto implements Serializable {
	private Long id;
	private Long bokId;
	private Long workOrderId;
	private Long itemId;
	private String itemVal;
	/**
	 * A String like itemVal, so no numeric range is enforced here.
	 */
	private String score;
	
	public Long getId() {
		return id;
	}
	public Long getBokId() {
		return bokId;
	}
	public Long getWorkOrderId() {
		return workOrderId;
	}
	public Long getItemId() {
		return itemId;
	}
	public String getItemVal() {
		return itemVal;
	}
	public String getScore() {
		return score;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public void setBokId(Long bokId) {
		this.bokId = bokId;
	}
	public void setWorkOrderId(Long workOrderId) {
		this.workOrderId = workOrderId;
	}
	public void setItemId(Long itemId) {
		this.itemId = itemId;
	}
	public void setItemVal(String itemVal) {
		this.itemVal = itemVal;
	}
	public void setScore(String score) {
		this.score = score;
	}
	
}
