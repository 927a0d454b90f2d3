/*
 * Serializable holder pairing a cert type id with its name; both fields start null and change only
 * through their setters.
 */
package com.welvitor.iom.custorder.dto;

import java.io.Serializable;

public class CertTypeDto implements Serializable {

	private Long certTypeId;

	private String certTypeName;

	public String getCertTypeName() {
		return certTypeName;
	}

	public void setCertTypeId(Long objId) {
		this.certTypeId = objId;
	}


	public void setCertTypeName(String relatedName) {
		this.certTypeName = relatedName;
	}

	public Long getCertTypeId() {
		return this.certTypeId;
	}


}
