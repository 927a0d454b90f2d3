/*
 * Serializable bean for one dispatch condition: its type code, type name, condition name and Long
 * id, plus two business object ids, each next to a name field. Accessors store and return values
 * exactly as given, and nothing ties an id to its name, so each pair must be kept in step by the
 * caller.
 */
package com.welvitor.iom.workconfig.dto;

import java.io.Serializable;

public class DispatchConditionDto implements Serializable {

	private String condType;
	
	private String condName;
	
	/**
	 * The id fields and their accessors use the bussObj prefix, but the name fields below use
	 * businessObj, so any mapping by property name must use each spelling as it stands.
	 */
	private Long bussObjId;
	
	private Long bussObjId2;
	
	private String condTypeName;
	
	private Long id;
	
	private String businessObjName;
	
	private String businessObjName2;

	public String getCondType() {
		return condType;
	}

	public String getCondName() {
		return condName;
	}

	public Long getBussObjId() {
		return bussObjId;
	}

	public Long getBussObjId2() {
		return bussObjId2;
	}

	public String getCondTypeName() {
		return condTypeName;
	}

	public String getBusinessObjName() {
		return businessObjName;
	}

	public Long getId() {
		return id;
	}

	public String getBusinessObjName2() {
		return businessObjName2;
	}

	public void setCondType(String condType) {
		this.condType = condType;
	}

	public void setCondName(String condName) {
		this.condName = condName;
	}

	public void setBussObjId(Long bussObjId) {
		this.bussObjId = bussObjId;
	}

	public void setBussObjId2(Long bussObjId2) {
		this.bussObjId2 = bussObjId2;
	}

	public void setCondTypeName(String condTypeName) {
		this.condTypeName = condTypeName;
	}

	public void setBusinessObjName(String businessObjName) {
		this.businessObjName = businessObjName;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setBusinessObjName2(String businessObjName2) {
		this.businessObjName2 = businessObjName2;
	}
	
	
	
}
