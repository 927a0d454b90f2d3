/*
 * Serializable bean for one detail row, holding dispatchFormulaId, a condition name and type, and
 * two operator and parameter value pairs, all as plain values. The accessors do no parsing or
 * checking.
 */
package com.welvitor.iom.workconfig.dto;

import java.io.Serializable;

public class DispatchFormulaDetailDto implements Serializable {
	
	/**
	 * The operator fields start with a capital letter, but their bean accessors expose them as
	 * operator1 and operator2, so tools that map by field name see Operator1 and Operator2.
	 */
	private String Operator2;
	
	private String paramValue2;
	
	private String Operator1;
	
	private Long dispatchFormulaId;
	
	private String paramValue1;
	
	private Long id;
	
	private String condName;
	
	private String condType;
	
	
	public Long getDispatchFormulaId() {
		return dispatchFormulaId;
	}
	public String getParamValue2() {
		return paramValue2;
	}
	public String getParamValue1() {
		return paramValue1;
	}
	public Long getId() {
		return id;
	}
	public String getCondName() {
		return condName;
	}
	public String getCondType() {
		return condType;
	}
	public String getOperator2() {
		return Operator2;
	}
	public String getOperator1() {
		return Operator1;
	}
	public void setDispatchFormulaId(Long dispatchFormulaId) {
		this.dispatchFormulaId = dispatchFormulaId;
	}
	public void setParamValue2(String paramValue2) {
		this.paramValue2 = paramValue2;
	}
	public void setParamValue1(String paramValue1) {
		this.paramValue1 = paramValue1;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public void setCondName(String condName) {
		this.condName = condName;
	}
	public void setCondType(String condType) {
		this.condType = condType;
	}
	public void setOperator2(String operator2) {
		Operator2 = operator2;
	}
	public void setOperator1(String operator1) {
		Operator1 = operator1;
	}
	
	
}
