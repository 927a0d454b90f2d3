/*
 * Holds a service linked to a product: id, evt id and pro id, plus service, evt and product names
 * and a comSrv string. The accessors sit on both sides of the equality methods. Even so, equals,
 * hashCode and toString all cover the same seven fields in the same order, so every field takes
 * part in comparison, hashing and the text form.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;

public class ServiceWithProductDto implements Serializable
{
    private Long id;

    private Long evtId;

    private Long proId;
    
    private String serviceName;
    
    private String evtName;

    private String prodName;
    
    private String comSrv;

	public Long getId() {
		return id;
	}

	public void setId(Long aId) {
		id = aId;
	}

	public Long getEvtId() {
		return evtId;
	}

	public void setEvtId(Long aEvtId) {
		evtId = aEvtId;
	}

	public Long getProId() {
		return proId;
	}

	public void setProId(Long aProId) {
		proId = aProId;
	}

	/**
	 * Returns false at the first differing field, with a null field matching only null. The names
	 * are compared too, case-sensitively, so two objects with the same three ids but different
	 * display names are unequal.
	 */
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else {
			if (!(other instanceof ServiceWithProductDto)) {
				return false;
			}
		}
		ServiceWithProductDto castOther = (ServiceWithProductDto) other;

		if (!(castOther.id == null ? id == null : castOther.id.equals(id))) {
			return false;
		}

		if (!(castOther.evtId == null ? evtId == null : castOther.evtId
				.equals(evtId))) {
			return false;
		}

		if (!(castOther.proId == null ? proId == null : castOther.proId
				.equals(proId))) {
			return false;
		}

		if (!(castOther.serviceName == null ? serviceName == null
				: castOther.serviceName.equals(serviceName))) {
			return false;
		}

		if (!(castOther.evtName == null ? evtName == null : castOther.evtName
				.equals(evtName))) {
			return false;
		}

		if (!(castOther.prodName == null ? prodName == null
				: castOther.prodName.equals(prodName))) {
			return false;
		}

		if (!(castOther.comSrv == null ? comSrv == null
				: castOther.comSrv.equals(comSrv))) {
			return false;
		}

		return true;
	}

	/**
	 * Multiplies by 37 and adds each field's hash, with 0 for null. For id 1, evtId 2 and proId 3
	 * the first three steps give 630, 23312 and 862547. The four null string fields then each
	 * multiply by 37, leaving int range and wrapping as Java defines.
	 */
	public int hashCode() {
		int result = 17;

		result = result * 37 + (id == null ? 0 : id.hashCode());

		result = result * 37 + (evtId == null ? 0 : evtId.hashCode());

		result = result * 37 + (proId == null ? 0 : proId.hashCode());

		result = result * 37
				+ (serviceName == null ? 0 : serviceName.hashCode());

		result = result * 37 + (evtName == null ? 0 : evtName.hashCode());

		result = result * 37 + (prodName == null ? 0 : prodName.hashCode());

		result = result * 37 + (comSrv == null ? 0 : comSrv.hashCode());

		return result;
	}

	/**
	 * Prints id, evtId, proId, serviceName, evtName, prodName and comSrv, joined by ", ". With
	 * only the three ids set to 1, 2 and 3, the result is "1, 2, 3, null, null, null, null".
	 */
	public String toString() {
		String str = "";

		str = str + id;

		str = str + ", " + evtId;

		str = str + ", " + proId;

		str = str + ", " + serviceName;

		str = str + ", " + evtName;

		str = str + ", " + prodName;

		str = str + ", " + comSrv;

		return str;
	}

	public String getEvtName() {
		return evtName;
	}

	public void setEvtName(String evtName) {
		this.evtName = evtName;
	}

	public String getProdName() {
		return prodName;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getComSrv() {
		return comSrv;
	}

	public void setComSrv(String comSrv) {
		this.comSrv = comSrv;
	}


}
