/*
 * Holds a staff id with skills in two forms, a raw ArrayList and a String array, which are set
 * separately and never synchronized.
 */
package com.welvitor.iom.workconfig.dto;

import java.util.ArrayList;

public class StaffSkillDto{
	/**
	 * A raw ArrayList, so its element type goes unchecked; getters return the same list and array
	 * objects, not copies.
	 */
	private ArrayList skillAl;
	private Long staffId;
	private String[] skills;
	public void setSkills(String[] skills) {
		this.skills = skills;
	}
	public void setStaffId(Long staffId) {
		this.staffId = staffId;
	}
	public void setSkillAl(ArrayList skillAl) {
		this.skillAl = skillAl;
	}
	public String[] getSkills() {
		return skills;
	}
	public Long getStaffId() {
		return staffId;
	}
	public ArrayList getSkillAl() {
		return skillAl;
	}
	
	
}
