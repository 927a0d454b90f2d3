/*
 * Serializable bean for one dispatch rule factor value row: its own key, the rule it belongs to,
 * the factor type and value, and the factor group id.
 */
package com.welvitor.iom.workconfig.dto;

import java.io.Serializable;

/**
 * 
 * 类描述：派单规则因子取值（WO_DISP_FACT_VAL）对应Dto<br>
 *
 */
public class DispFactValDto implements Serializable {
	/**
	 * id and ruleId are separate Long fields, both null until set, so a row's key never doubles as
	 * its rule id.
	 */
	private Long id;  //主键
	private Long ruleId;  //规则ID
	private String factorType;  //因子类型
	private String factorValue;  //因子取值
	private Long grpId;  //因子组ID

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getRuleId() {
		return ruleId;
	}

	public void setRuleId(Long ruleId) {
		this.ruleId = ruleId;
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
}
