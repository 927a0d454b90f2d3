/*
 * Carries one record that links an order to a service, a resSvc entry, a product and an evt entry,
 * each held as an ID plus a display name, with a code for the product and the evt, together with
 * an affirmStyle string. Every field is a private Long or String with a plain setter and getter.
 * An unset field reads back as null, and no method checks or converts values.
 */
package com.welvitor.iom.orderaccept.dto;

import java.io.Serializable;

public class ResAffirmStyDto implements Serializable {

	private Long id;
	/**
	 * orderId, like the other Long fields, is a wrapper type, so unboxing an unset value, as in
	 * long x = dto.getOrderId(), throws NullPointerException.
	 */
	private Long orderId;

	private Long serviceId;
	private Long resSvcId;

	/**
	 * affirmStyle is free text, and its setter stores whatever string is passed, including null or
	 * an empty string.
	 */
	private String affirmStyle;
	private String serviceName;
	private String resSvcName;

	private Long prodId;
	private String prodName;
	private String prodCode;

	private Long evtId;
	private String evtName;
	private String evtCode;

	public void setId(Long id) {
		this.id = id;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public void setAffirmStyle(String affirmStyle) {
		this.affirmStyle = affirmStyle;
	}

	public void setResSvcId(Long resSvcId) {
		this.resSvcId = resSvcId;
	}

	public void setServiceId(Long serviceId) {
		this.serviceId = serviceId;
	}

	public void setResSvcName(String resSvcName) {
		this.resSvcName = resSvcName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setProdId(Long prodId) {
		this.prodId = prodId;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void setEvtCode(String evtCode) {
		this.evtCode = evtCode;
	}

	public void setEvtName(String evtName) {
		this.evtName = evtName;
	}

	public void setEvtId(Long evtId) {
		this.evtId = evtId;
	}

	public void setProdCode(String prodCode) {
		this.prodCode = prodCode;
	}

	public Long getId() {
		return id;
	}

	public Long getOrderId() {
		return orderId;
	}

	public String getAffirmStyle() {
		return affirmStyle;
	}

	public Long getResSvcId() {
		return resSvcId;
	}

	public Long getServiceId() {
		return serviceId;
	}

	public String getResSvcName() {
		return resSvcName;
	}

	public String getServiceName() {
		return serviceName;
	}

	public Long getProdId() {
		return prodId;
	}

	public String getProdName() {
		return prodName;
	}

	public String getEvtCode() {
		return evtCode;
	}

	public String getEvtName() {
		return evtName;
	}

	public Long getEvtId() {
		return evtId;
	}

	public String getProdCode() {
		return prodCode;
	}

}
