package com.welvitor.iom.orderdesign.dto;

import java.io.Serializable;

/**
 * PerformerDto.java <br>
 * dto类: 下一环节执行人, type 为执行人类型 (如 STAFF), value 为其标识
 */
public class PerformerDto implements Serializable {
	private String type;
	private String value;

	/**
	 * Type and value are set separately, and nothing here checks that they belong together.
	 */
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }

	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
}
