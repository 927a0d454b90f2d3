/*
 * Serializable and cloneable bean for one dispatch formula. It holds the formula's id, condition
 * id, type and name, priority, must flag with its description, state and dates, and owning
 * dispatch id. It also has two business object ids with names and an array of detail rows.
 * Accessors store and return values as given, so the detail array and the Date fields are shared
 * by reference with callers.
 */
package com.welvitor.iom.workconfig.dto;

import java.io.Serializable;
import java.util.Date;

public class DispatchFormulaDto implements Serializable,Cloneable {

	/**
	 * 规则ID
	 */
	private Long id;
	/**
	 * 条件ID
	 */
	private Long condId;
	/**
	 * 优先级
	 */
	private Long priorGrade;
	/**
	 * 是否必须
	 */
	private String isMust;
	private String isMustDesc;
	/**
	 * 创建时间
	 */
	private Date createDate;
	/**
	 * 状态
	 */
	private String state;
	/**
	 * 状态时间
	 */
	private Date stateDate;
	
	/**
	 * 规则类型
	 */
	private String condType;
	
	private Long businessObjId2;  
	
	private String condName;
	
	private String businessObjName1;
	
	private String businessObjName2;
	
	private Long dispatchId;
	
	/**
	 * This field is null until it is set, and the getter returns the array itself, so changes a
	 * caller makes to its slots or elements change this formula.
	 */
	private DispatchFormulaDetailDto []dispatchFormulaDetailDtos;
	
	public DispatchFormulaDetailDto[] getDispatchFormulaDetailDtos() {
		return dispatchFormulaDetailDtos;
	}

	public void setDispatchFormulaDetailDtos(
			DispatchFormulaDetailDto[] dispatchFormulaDetailDtos) {
		this.dispatchFormulaDetailDtos = dispatchFormulaDetailDtos;
	}

	private Long businessObjId;
	
	/**
	 * This field is spelled condtypeName, so its bean property differs in case from condTypeName
	 * in the condition DTOs.
	 */
	private String condtypeName;
	
	
	
	public Long getId() {
		return id;
	}
	public Long getCondId() {
		return condId;
	}
	public Long getPriorGrade() {
		return priorGrade;
	}
	public String getIsMust() {
		return isMust;
	}
	public Date getCreateDate() {
		return createDate;
	}
	public String getState() {
		return state;
	}
	public Date getStateDate() {
		return stateDate;
	}
	public String getCondType() {
		return condType;
	}
	public String getCondName() {
		return condName;
	}
	public Long getDispatchId() {
		return dispatchId;
	}
	public Long getBusinessObjId2() {
		return businessObjId2;
	}
	public Long getBusinessObjId() {
		return businessObjId;
	}
	public String getBusinessObjName1() {
		return businessObjName1;
	}
	public String getBusinessObjName2() {
		return businessObjName2;
	}
	public String getCondtypeName() {
		return condtypeName;
	}
	public String getIsMustDesc() {
		return isMustDesc;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public void setCondId(Long condId) {
		this.condId = condId;
	}
	public void setPriorGrade(Long priorGrade) {
		this.priorGrade = priorGrade;
	}
	public void setIsMust(String isMust) {
		this.isMust = isMust;
	}
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	public void setState(String state) {
		this.state = state;
	}
	public void setStateDate(Date stateDate) {
		this.stateDate = stateDate;
	}
	public void setCondType(String condType) {
		this.condType = condType;
	}
	public void setCondName(String condName) {
		this.condName = condName;
	}
	public void setDispatchId(Long dispatchId) {
		this.dispatchId = dispatchId;
	}
	public void setBusinessObjId2(Long businessObjId2) {
		this.businessObjId2 = businessObjId2;
	}
	public void setBusinessObjId(Long businessObjId) {
		this.businessObjId = businessObjId;
	}
	public void setBusinessObjName1(String businessObjName1) {
		this.businessObjName1 = businessObjName1;
	}
	public void setBusinessObjName2(String businessObjName2) {
		this.businessObjName2 = businessObjName2;
	}
	public void setCondtypeName(String condtypeName) {
		this.condtypeName = condtypeName;
	}
	public void setIsMustDesc(String isMustDesc) {
		this.isMustDesc = isMustDesc;
	}
	
	
	/**
	 * Object.clone copies the fields one by one, and it works here because the class implements
	 * Cloneable. The detail array and the Date objects are not duplicated, so a clone shares them
	 * with its source. Callers that need independent details must copy them as well and must cast
	 * the Object result.
	 */
	public Object clone() throws CloneNotSupportedException {  
        return super.clone();  
    }  
}
