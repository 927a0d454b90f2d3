/*
 * Serializable bean holding one work order attribute id and its value, both as strings that stay
 * null until their setters run.
 */
package com.welvitor.iom.template.dto;

import java.io.Serializable;

/**
 * 
 * 类描述：工单属性列表项（属性ID及其取值）对应Dto<br>
 *
 */
public class PropertyListDto implements Serializable {
	private String attrId;  //属性ID（业务参数ID）
	private String value;  //属性值

	public String getAttrId() {
		return attrId;
	}

	public void setAttrId(String attrId) {
		this.attrId = attrId;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
