package com.zterc.uos.oaas.vo;

import java.io.Serializable;

/**
 * Stand-in for the framework class com.zterc.uos.oaas.vo.StaffLogInfo: the user name found for the certificate number of a staff member, with a return code ("1": none found, "2": several found).
 */
public class StaffLogInfo implements Serializable {

	private String userName;

	private String returnStr;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getReturnStr() {
		return returnStr;
	}

	public void setReturnStr(String returnStr) {
		this.returnStr = returnStr;
	}

}
