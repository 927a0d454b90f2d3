/*
 * Serializable bean for one specialty: a Long id with its name, code and comments, all null until
 * set.
 */
package com.welvitor.iom.uos.dto;

import java.io.Serializable;

/**
 * 专业
 */
public class SpecialtyDto implements Serializable {
	//专业id
	private Long specialty;

	//专业名称
	private String specialtyName;

	//专业编码
	private String specialtyCode;

	//备注
	private String comments;

	public SpecialtyDto() {
	}

	/**
	 * The id lives in the field named specialty, a Long, not in specialtyName; unboxing it while
	 * null throws NullPointerException.
	 */
	public Long getSpecialty() {
		return specialty;
	}

	public void setSpecialty(Long specialty) {
		this.specialty = specialty;
	}

	public String getSpecialtyName() {
		return specialtyName;
	}

	public void setSpecialtyName(String specialtyName) {
		this.specialtyName = specialtyName;
	}

	public String getSpecialtyCode() {
		return specialtyCode;
	}

	public void setSpecialtyCode(String specialtyCode) {
		this.specialtyCode = specialtyCode;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}
}
