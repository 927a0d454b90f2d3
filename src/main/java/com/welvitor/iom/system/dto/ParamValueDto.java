/*
 * Serializable bean pairing one component parameter value with its display name; both are strings,
 * null until set, and nothing checks that they belong together.
 */
package com.welvitor.iom.system.dto;

import java.io.Serializable;

/**
 * 组件参数的取值: 取值及其名称
 */
public class ParamValueDto implements Serializable {
	//参数值
	private String paramValue;

	//参数值名称
	private String paramName;

	public ParamValueDto() {
	}

	public String getParamValue() {
		return paramValue;
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}

	public String getParamName() {
		return paramName;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}
}
