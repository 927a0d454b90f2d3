/*
 * Plain serializable holder for one characteristic of a fee order. It has an owner id, a
 * characteristic id, new and old values and names, an action type and a separate name, each with a
 * getter and setter that store and return the value unchanged. It does not override equals or
 * hashCode, so two instances are equal only when they are the same object, and toString is
 * Object's default.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

public class FeeOrdAttrDto implements Serializable{
	private Long feeOrderId;
	private Long characterId;
	private String characterValue;
	private String characterName;
	private String oldCharacterValue;
	private String oldCharacterName;
	private String actType;
	/**
	 * Kept apart from characterName and oldCharacterName; no method links these fields.
	 */
	private String name;
	
	public Long getFeeOrderId() {
		return feeOrderId;
	}
	public Long getCharacterId() {
		return characterId;
	}
	public String getCharacterValue() {
		return characterValue;
	}
	public String getCharacterName() {
		return characterName;
	}
	public String getOldCharacterValue() {
		return oldCharacterValue;
	}
	public String getActType() {
		return actType;
	}
	public String getOldCharacterName() {
		return oldCharacterName;
	}
	public String getName() {
		return name;
	}
	public void setFeeOrderId(Long feeOrderId) {
		this.feeOrderId = feeOrderId;
	}
	public void setCharacterId(Long characterId) {
		this.characterId = characterId;
	}
	public void setCharacterValue(String characterValue) {
		this.characterValue = characterValue;
	}
	public void setCharacterName(String characterName) {
		this.characterName = characterName;
	}
	public void setOldCharacterValue(String oldCharacterValue) {
		this.oldCharacterValue = oldCharacterValue;
	}
	public void setActType(String actType) {
		this.actType = actType;
	}
	public void setOldCharacterName(String oldCharacterName) {
		this.oldCharacterName = oldCharacterName;
	}
	public void setName(String name) {
		this.name = name;
	}

}
