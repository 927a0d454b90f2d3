/*
 * Carries one input type as its code, its display name and comments, all held as plain strings.
 */
package com.welvitor.iom.orderdesign.dto;

import java.io.Serializable;

/**
 * InputTypeDto.java <br>
 * dto类: 输入方式
 */
public class InputTypeDto implements Serializable {
	/**
	 * The code is a String rather than a number, and the name beside it is set separately, so
	 * nothing here keeps the two in step.
	 */
	private String inputType;
	private String inputTypeName;
	private String comments;

	public String getInputType() { return inputType; }
	public void setInputType(String inputType) { this.inputType = inputType; }

	public String getInputTypeName() { return inputTypeName; }
	public void setInputTypeName(String inputTypeName) { this.inputTypeName = inputTypeName; }

	public String getComments() { return comments; }
	public void setComments(String comments) { this.comments = comments; }
}
