/*
 * Pairs a Long specialty value with its name; the two are set independently and both start null.
 */
package com.welvitor.iom.workconfig.dto;

import java.io.Serializable;

public class UOSSpecialtyDto implements Serializable{
    /**
     * Long wrapper, so an unset specialty reads back as null.
     */
    private Long specialty;
    private String specialtyName;
	public void setSpecialty(Long specialty) {
		this.specialty = specialty;
	}
	public void setSpecialtyName(String specialtyName) {
		this.specialtyName = specialtyName;
	}
	public Long getSpecialty() {
		return specialty;
	}
	public String getSpecialtyName() {
		return specialtyName;
	}
    
    

}
