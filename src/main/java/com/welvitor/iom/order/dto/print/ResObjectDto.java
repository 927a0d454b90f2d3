/*
 * Holds the text attributes of one resource object, from its type id and name through instance and
 * code to number class and the dire fields, with a setter and getter per field that store and
 * return the value unchanged. All ten fields are Strings, ids included, so no numeric parsing or
 * range check happens here, and the class keeps Object's identity equality.
 */
package com.welvitor.iom.order.dto.print;

import java.io.Serializable;

public class ResObjectDto implements Serializable {

	private String resTypeId; // 资源类型
	private String resTypeName; // 资源类型名称
	private String resInstance; // 资源实例
	private String resCode; // 资源编码
	private String nbrClass; // 号码类型
	private String otherAttr; // 其他属性
	/**
	 * resDect has no existing description; it is stored and returned as given by setResDect and
	 * getResDect.
	 */
	private String resDect;
	private String direId; // 号段ID
	private String direNo; // 号段号
	private String direName; // 号段名称
	

	public String getResTypeId() {
		return resTypeId;
	}

	public void setResTypeId(String resTypeId) {
		this.resTypeId = resTypeId;
	}

	public String getResTypeName() {
		return resTypeName;
	}

	public void setResTypeName(String resTypeName) {
		this.resTypeName = resTypeName;
	}

	public String getResInstance() {
		return resInstance;
	}

	public void setResInstance(String resInstance) {
		this.resInstance = resInstance;
	}

	public String getResCode() {
		return resCode;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public String getNbrClass() {
		return nbrClass;
	}

	public void setNbrClass(String nbrClass) {
		this.nbrClass = nbrClass;
	}

	public String getOtherAttr() {
		return otherAttr;
	}

	public void setOtherAttr(String otherAttr) {
		this.otherAttr = otherAttr;
	}

	public String getResDect() {
		return resDect;
	}

	public String getDireId() {
		return direId;
	}

	public String getDireNo() {
		return direNo;
	}

	public String getDireName() {
		return direName;
	}

	public void setResDect(String resDect) {
		this.resDect = resDect;
	}

	public void setDireId(String direId) {
		this.direId = direId;
	}

	public void setDireNo(String direNo) {
		this.direNo = direNo;
	}

	public void setDireName(String direName) {
		this.direName = direName;
	}



}
