/*
 * Stand-in for the workflow engine, which is not in the tree: a participant of a work item: a staff member
 * (type 1, STA), a position (type 2, JOB) or an organization (type 3, ORG).
 */
package com.zterc.uos.workflow.wmbase;

import java.io.Serializable;

public class WMParticipantImpl implements Serializable {

	public static final int STAFF = 1;

	public static final int POSITION = 2;

	public static final int ORGANIZATION = 3;

	private int id;

	private int type;

	private int positionId;

	public WMParticipantImpl() {
	}

	public WMParticipantImpl(int id, int type) {
		setId(id, type);
	}

	/** partyType is STA, JOB or ORG. */
	public WMParticipantImpl(int id, String partyType) {
		this(id, "JOB".equals(partyType) ? POSITION : ("ORG".equals(partyType) ? ORGANIZATION : STAFF));
	}

	public void setId(int id, int type) {
		this.id = id;
		this.type = type;
		if (type == POSITION) {
			this.positionId = id;
		}
	}

	public void setPositionId(int positionId) {
		this.positionId = positionId;
	}

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public int getPositionId() {
		return positionId;
	}

	/** The party type the project uses: STA, JOB or ORG. */
	public String getPartyType() {
		return type == POSITION ? "JOB" : (type == ORGANIZATION ? "ORG" : "STA");
	}
}
