/*
 * Holds one type record as an ID, a resInqOrderType string and remarks, with plain accessors and
 * no checks. By contrast, ResInqOrderDto refers to a type through a Long ID and a separate name.
 */
package com.welvitor.iom.orderaccept.dto;

import java.io.Serializable;

/**
 * 资源询单类型实体
 *
 */
public class ResInqTypeDto implements Serializable {

	private Long id; //主键

	private String resInqOrderType; //资源询单类型

	private String comments; //备注

	public void setId(Long id) {
		this.id = id;
	}

	public void setResInqOrderType(String resInqOrderType) {
		this.resInqOrderType = resInqOrderType;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public Long getId() {
		return id;
	}

	public String getResInqOrderType() {
		return resInqOrderType;
	}

	public String getComments() {
		return comments;
	}

}
