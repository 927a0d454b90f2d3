/*
 * Describes one exch entry by an id, a name, a parent id and a path code, all Strings that start
 * null.
 */
package com.welvitor.iom.workconfig.dto;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ExchDto implements Serializable {

	private String id ;
	private String name;
	/**
	 * The parent is held only as an id String, not as an ExchDto reference, so one entry never
	 * carries its parent object.
	 */
	private String parentExchId ;
	private String pathCode ;
	public String getName() {
		return name;
	}
	public String getId() {
		return id;
	}
	public String getPathCode() {
		return pathCode;
	}
	public String getParentExchId() {
		return parentExchId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setPathCode(String pathCode) {
		this.pathCode = pathCode;
	}
	public void setParentExchId(String parentExchId) {
		this.parentExchId = parentExchId;
	}

	
}
