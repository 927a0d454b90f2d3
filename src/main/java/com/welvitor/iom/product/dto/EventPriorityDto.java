/*
 * Serializable bean of five independent fields: a record id, a numeric event priority, an event
 * name and two string flags. It has only the implicit no-argument constructor and plain accessors,
 * with no equals, hashCode or toString of its own, so comparison falls back to object identity.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;

public class EventPriorityDto implements Serializable
{
	
	private Long id;

	private Long evtPriority;
	
	private String evtName;
	
	private String evtModFlag;
	
	private String resFlag;

	public Long getId() {
		return id;
	}

	public Long getEvtPriority() {
		return evtPriority;
	}

	public String getEvtName() {
		return evtName;
	}

	public String getEvtModFlag() {
		return evtModFlag;
	}

	public String getResFlag() {
		return resFlag;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setEvtPriority(Long evtPriority) {
		this.evtPriority = evtPriority;
	}

	public void setEvtName(String evtName) {
		this.evtName = evtName;
	}

	public void setEvtModFlag(String evtModFlag) {
		this.evtModFlag = evtModFlag;
	}

	public void setResFlag(String resFlag) {
		this.resFlag = resFlag;
	}

}
