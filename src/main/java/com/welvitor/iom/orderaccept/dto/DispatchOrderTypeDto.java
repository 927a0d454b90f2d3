/*
 * Carries one dispatch order type as a serializable bean of an id, a type value and comments, each
 * set and read directly.
 */
package com.welvitor.iom.orderaccept.dto;

import java.io.Serializable;

/**
 * DispatchOrderTypeDto.java <br>
 * dto类: 派工单类型
 */
public class DispatchOrderTypeDto implements Serializable {
	/**
	 * A Long, so null means the id has not been set yet.
	 */
	private Long id;
	private String disOrderType;
	private String comments;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }

	public String getDisOrderType() { return disOrderType; }
	public void setDisOrderType(String disOrderType) { this.disOrderType = disOrderType; }

	public String getComments() { return comments; }
	public void setComments(String comments) { this.comments = comments; }
}
