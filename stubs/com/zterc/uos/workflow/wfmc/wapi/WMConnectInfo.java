/*
 * Stand-in for the workflow engine, which is not in the tree: the identity a client connects with.
 */
package com.zterc.uos.workflow.wfmc.wapi;

import java.io.Serializable;

public class WMConnectInfo implements Serializable {

	private String userId;

	private String password;

	private String positionId;

	private String orgId;

	public WMConnectInfo(String userId, String password, String positionId, String orgId) {
		this.userId = userId;
		this.password = password;
		this.positionId = positionId;
		this.orgId = orgId;
	}

	public String getUserId() {
		return userId;
	}

	public String getPassword() {
		return password;
	}

	public String getPositionId() {
		return positionId;
	}

	public String getOrgId() {
		return orgId;
	}
}
