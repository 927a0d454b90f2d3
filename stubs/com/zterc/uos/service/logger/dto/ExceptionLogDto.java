package com.zterc.uos.service.logger.dto;

import java.io.Serializable;

/**
 * Stand-in for the framework class com.zterc.uos.service.logger.dto.ExceptionLogDto: one row of the exception log.
 */
public class ExceptionLogDto implements Serializable {

	private Long logId;

	private String exceptionProject;

	private String exceptionCode;

	private String exceptionReason;

	private String className;

	private String methodName;

	private String stack;

	public Long getLogId() {
		return logId;
	}

	public void setLogId(Long logId) {
		this.logId = logId;
	}

	public String getExceptionProject() {
		return exceptionProject;
	}

	public void setExceptionProject(String exceptionProject) {
		this.exceptionProject = exceptionProject;
	}

	public String getExceptionCode() {
		return exceptionCode;
	}

	public void setExceptionCode(String exceptionCode) {
		this.exceptionCode = exceptionCode;
	}

	public String getExceptionReason() {
		return exceptionReason;
	}

	public void setExceptionReason(String exceptionReason) {
		this.exceptionReason = exceptionReason;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getStack() {
		return stack;
	}

	public void setStack(String stack) {
		this.stack = stack;
	}

}
