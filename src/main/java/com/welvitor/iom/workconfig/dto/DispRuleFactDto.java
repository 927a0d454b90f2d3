/*
 * Serializable bean for a dispatch rule factor with its value: rule id, factor type and value,
 * factor group id, the business object id used for the value, and a value script kept as text.
 */
package com.welvitor.iom.workconfig.dto;

import java.io.Serializable;

/**
 * 
 * 类描述：派单规则的因子及其取值对应Dto<br>
 *
 */
public class DispRuleFactDto implements Serializable {
	private Long id;  //规则ID
	private String factorType;  //因子类型
	private String factorValue;  //因子取值
	private Long grpId;  //因子组ID
	private Long businessObjId;  //取值业务对象ID
	/**
	 * The script is only stored as a string here; this class never runs or parses it.
	 */
	private String elementValueScript;  //取值脚本

	public void setId(Long id) {
		this.id = id;
	}

	public String getFactorType() {
		return factorType;
	}

	public void setFactorType(String factorType) {
		this.factorType = factorType;
	}

	public String getFactorValue() {
		return factorValue;
	}

	public void setFactorValue(String factorValue) {
		this.factorValue = factorValue;
	}

	public Long getGrpId() {
		return grpId;
	}

	public void setGrpId(Long grpId) {
		this.grpId = grpId;
	}

	public void setBusinessObjId(Long businessObjId) {
		this.businessObjId = businessObjId;
	}

	public void setElementValueScript(String elementValueScript) {
		this.elementValueScript = elementValueScript;
	}
}
