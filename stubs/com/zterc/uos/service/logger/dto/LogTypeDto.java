package com.zterc.uos.service.logger.dto;

import java.io.Serializable;

/**
 * Stand-in for the framework class com.zterc.uos.service.logger.dto.LogTypeDto: one type of system log.
 */
public class LogTypeDto implements Serializable {

	private String logType;

	private String logTypeName;

	private String comments;

	public String getLogType() {
		return logType;
	}

	public void setLogType(String logType) {
		this.logType = logType;
	}

	public String getLogTypeName() {
		return logTypeName;
	}

	public void setLogTypeName(String logTypeName) {
		this.logTypeName = logTypeName;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

}
