/*
 * Pairs an array of Staff with an array of DispatchFormulaDto; both arrays are stored and returned
 * by reference, and nothing here ties their lengths or orders together.
 */
package com.welvitor.iom.workconfig.dto;

import com.zterc.uos.oaas.vo.Staff;

import java.io.Serializable;

public class DispatchStaffDto implements Serializable {
	private Staff[] staffs;
	private DispatchFormulaDto[] dispatchFormulas;

	public Staff[] getStaffs() {
		return staffs;
	}

	public DispatchFormulaDto[] getDispatchFormulas() {
		return dispatchFormulas;
	}

	public void setStaffs(Staff[] staffs) {
		this.staffs = staffs;
	}

	public void setDispatchFormulas(DispatchFormulaDto[] dispatchFormulas) {
		this.dispatchFormulas = dispatchFormulas;
	}
}
