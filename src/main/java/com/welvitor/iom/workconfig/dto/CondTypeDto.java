/*
 * Serializable bean carrying condType, condTypeName and comments as three independent strings; the
 * setters store values unchecked, so null or empty values pass through.
 */
package com.welvitor.iom.workconfig.dto;

import java.io.Serializable;

/**
 * No constructor is declared, so the default no-arg one leaves all three fields null.
 */
public class CondTypeDto implements Serializable {

	private String condTypeName;

	private String comments;

	private String condType;

	/**
	 * @param condTypeName the condTypeName to set
	 */
	public void setCondTypeName(String condTypeName) {

		this.condTypeName = condTypeName;

	}

	public void setComments(String comments) {

		this.comments = comments;

	}

	public void setCondType(String condType) {

		this.condType = condType;

	}

	public String getCondTypeName() {

		return this.condTypeName;

	}

	public String getComments() {

		return this.comments;

	}

	public String getCondType() {

		return this.condType;

	}
}
