/*
 * Serializable bean for one product attribute. It holds the attribute's id, name and value, the
 * old name and value, an action type, the requirement sub-order id and the original product id.
 * Getters and setters read and write the fields directly with no validation, so any field may be
 * null until it is set.
 */
package com.welvitor.iom.orderaccept.dto;

import java.io.Serializable;

/**
 * 产品属性
 * 
 */
public class ProdAttrDto implements Serializable
{
	/**
	 * 属性ID
	 */
	private java.lang.Long attrId;
	
	/**
	 * 属性值
	 */
	private java.lang.String value;
	
	/**
	 * 属性名称
	 */
	private java.lang.String attrName;

	/**
	 * 需求子单Id
	 */
	private Long reqSubOrderId;
	
	/***
	 * 原产品ID
	 */
	private Long indepProdId;
	
	/**
	 * 原属性值
	 */
	private String oldCharacterValue;
	/**
	 * 操作类型
	 */
	private String actType;
	/**
	 * 原属性名称
	 */
	private String oldCharacterName;

	
	/**
	 * Returns the boxed id as stored; it stays null until setAttrId is called, so unboxing it
	 * without a check throws NullPointerException.
	 */
	public java.lang.Long getAttrId() {
		return attrId;
	}
	public void setAttrId(java.lang.Long attrId) {
		this.attrId = attrId;
	}
	public java.lang.String getValue() {
		return value;
	}
	public void setValue(java.lang.String value) {
		this.value = value;
	}
	public java.lang.String getAttrName() {
		return attrName;
	}
	public void setAttrName(java.lang.String attrName) {
		this.attrName = attrName;
	}
	/**
	 * The action type and the old name and value are free strings; nothing here keeps them
	 * consistent with the current name and value.
	 */
	public String getActType() {
		return actType;
	}
	public String getOldCharacterValue() {
		return oldCharacterValue;
	}
	public Long getIndepProdId() {
		return indepProdId;
	}
	public Long getReqSubOrderId() {
		return reqSubOrderId;
	}
	public String getOldCharacterName() {
		return oldCharacterName;
	}
	public void setActType(String actType) {
		this.actType = actType;
	}
	public void setOldCharacterValue(String oldCharacterValue) {
		this.oldCharacterValue = oldCharacterValue;
	}
	public void setIndepProdId(Long indepProdId) {
		this.indepProdId = indepProdId;
	}
	public void setReqSubOrderId(Long reqSubOrderId) {
		this.reqSubOrderId = reqSubOrderId;
	}
	public void setOldCharacterName(String oldCharacterName) {
		this.oldCharacterName = oldCharacterName;
	}
	
	
	
	
}
