/*
 * Serializable bean pairing a business object's Long id with its name; each field has a plain
 * getter and setter and nothing else.
 */
package com.welvitor.iom.workconfig.dto;

import java.io.Serializable;

public class BusinessObjDto implements Serializable {

	private Long id;
	
	private String businessObjName;

	public Long getId() {
		return id;
	}

	public String getBusinessObjName() {
		return businessObjName;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setBusinessObjName(String businessObjName) {
		this.businessObjName = businessObjName;
	}
	
			
}
