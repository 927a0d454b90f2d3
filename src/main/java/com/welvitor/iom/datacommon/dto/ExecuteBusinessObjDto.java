/*
 * Carries what is needed to call a method on a business object: its id and name, plus parameter
 * types, values and names held in separate arrays.
 */
package com.welvitor.iom.datacommon.dto;

import java.io.Serializable;

/**
 *     持久层对象执行方法对象
 */
public class ExecuteBusinessObjDto implements Serializable{
	//业务对象id
	private Long businessObjId;
	//业务对象名称
	private String businessObjName;
	//参数类型
	private  Class[] parameterType;
	//参数值
	private Object[] parameterValue;
	//参数名称
	private String[] parameterName;

	public ExecuteBusinessObjDto() {
	}

	public void setBusinessObjId(Long businessObjId) {
		this.businessObjId = businessObjId;
	}

	public void setBusinessObjName(String businessObjName) {
		this.businessObjName = businessObjName;
	}

	/**
	 * The arrays are stored and returned by reference without copies, and nothing checks that
	 * their lengths match.
	 */
	public void setParameterType( Class[] parameterType) {
		this.parameterType = parameterType;
	}

	/**
	 * Serializing this object needs every parameter value to be serializable as well.
	 */
	public void setParameterValue( Object[] parameterValue) {
		this.parameterValue = parameterValue;
	}

	public void setParameterName(String[] parameterName) {
		this.parameterName = parameterName;
	}

	public Long getBusinessObjId() {
		return businessObjId;
	}

	public String getBusinessObjName() {
		return businessObjName;
	}

	public Class[] getParameterType() {
		return parameterType;
	}

	public Object[] getParameterValue() {
		return parameterValue;
	}

	public String[] getParameterName() {
		return parameterName;
	}


}
